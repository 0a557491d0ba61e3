package com.ixronex.ssp.activities;

import androidx.databinding.DataBinderMapper;

/**
 * Extends the androidx DataBinderMapper, which maps layouts to their binding classes. Each LAYOUT_
 * constant below is a private int key for one layout. The keys run from 1 to 156 in declaration
 * order, with no gaps and no repeats. Two layouts sharing a value could not be told apart wherever
 * these keys are compared, so every new entry needs a value not already used.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1, not 0. Keep that start if entries are renumbered, so existing keys stay
   * where they are.
   */
  private static final int LAYOUT_ACCOUNTVIEW = 1;

  private static final int LAYOUT_ACTIVITYMANAGEDB = 2;

  private static final int LAYOUT_AREASUBVIEW = 3;

  private static final int LAYOUT_ATTACHMENTSUBVIEW = 4;

  private static final int LAYOUT_AUTOPROMOTIONBUTTONS = 5;

  private static final int LAYOUT_AUTOPROMOTIONSUBVIEW = 6;

  private static final int LAYOUT_BASELISTVIEW = 7;

  private static final int LAYOUT_BILLSUBVIEW = 8;

  private static final int LAYOUT_BOTTOMSHEETFRAGMENT = 9;

  private static final int LAYOUT_BRANCHSUBVIEW = 10;

  private static final int LAYOUT_BULLETINROWSUBVIEW = 11;

  private static final int LAYOUT_CALCULATOR = 12;

  private static final int LAYOUT_CALCULATORVIEW = 13;

  private static final int LAYOUT_CALLCARDACTIVITY = 14;

  /**
   * The V2 and V3 preview rows are separate layouts with separate keys. Changing one key never
   * affects the other.
   */
  private static final int LAYOUT_CALLCARDHEADERVIEWV2 = 15;

  private static final int LAYOUT_CALLCARDINVENTORYLISTVIEWA19 = 16;

  private static final int LAYOUT_CALLCARDPREVIEWORDERFRAGMENT = 17;

  private static final int LAYOUT_CALLCARDPRODUCTLISTVIEWA19 = 18;

  private static final int LAYOUT_CALLCARDPROMOALERTSVIEW = 19;

  private static final int LAYOUT_CALLCARDPROMOPREVIEWVIEWV2 = 20;

  private static final int LAYOUT_CALLCARDPROMOTIONSFRAGMENT = 21;

  private static final int LAYOUT_CALLCARDSEARCHSUBVIEW = 22;

  /**
   * The declaration order here is not strictly alphabetical by name, but the values still rise by
   * one per line. Keep a value with its layout when lines move, rather than renumbering by
   * position.
   */
  private static final int LAYOUT_CALLCARDSEARCHBARVIEW = 23;

  private static final int LAYOUT_CALLCARDSTKFRAGMENT = 24;

  private static final int LAYOUT_CALLCARDSTKSUBVIEW = 25;

  private static final int LAYOUT_CALLCARDSUBVIEW = 26;

  /**
   * From this point the names drop the plain prefix ordering used above. Each key still stands for
   * exactly one layout, and its value is the only thing that identifies it.
   */
  private static final int LAYOUT_CALLCARDEDITPRICESUBVIEW = 27;

  private static final int LAYOUT_CALLCARDEDITPRICEUOMSUBVIEW = 28;

  private static final int LAYOUT_CALLCARDINVENTORYROWSUBVIEWA19 = 29;

  private static final int LAYOUT_CALLCARDORDERADJFOC = 30;

  private static final int LAYOUT_CALLCARDORDERPROMOADJFLEXIDISC = 31;

  private static final int LAYOUT_CALLCARDORDERPROMODTLSUBVIEW = 32;

  private static final int LAYOUT_CALLCARDORDERPROMOSUBVIEW = 33;

  private static final int LAYOUT_CALLCARDPREVIEWROWSUBVIEWV2 = 34;

  private static final int LAYOUT_CALLCARDPREVIEWROWSUBVIEWV3 = 35;

  private static final int LAYOUT_CALLCARDPROMOIMGSUBVIEW = 36;

  private static final int LAYOUT_CALLCARDROWSUBVIEWA19 = 37;

  private static final int LAYOUT_CALLCARDSETBATCHINFO = 38;

  private static final int LAYOUT_CALLCARDSTKFILTERSUBVIEW = 39;

  private static final int LAYOUT_CALLCARDSTKQTYBUTTONS = 40;

  private static final int LAYOUT_CALLCARDSTKQTYSUBVIEW = 41;

  /**
   * Values here continue the same sequence: 42 follows 41 with no skipped number.
   */
  private static final int LAYOUT_CAMERAVIEW = 42;

  private static final int LAYOUT_CGNORDERSUBVIEW = 43;

  private static final int LAYOUT_CHECKCREDITBILLSUBVIEW = 44;

  private static final int LAYOUT_CHECKINSUBVIEW = 45;

  private static final int LAYOUT_CHECKPICKINGFRAGMENT = 46;

  private static final int LAYOUT_CHECKPICKINGSUBVIEW = 47;

  private static final int LAYOUT_CNDETAILSUBVIEW = 48;

  private static final int LAYOUT_CNSUBVIEW = 49;

  private static final int LAYOUT_CNUPLOADDETAILSSUBVIEW = 50;

  private static final int LAYOUT_CNUPLOADHEADERFRAGMENT = 51;

  private static final int LAYOUT_CNUPLOADSUBVIEW = 52;

  private static final int LAYOUT_COLATTACHMENTMENUVIEW = 53;

  private static final int LAYOUT_COLUPLOADHEADERVIEW = 54;

  private static final int LAYOUT_COLUPLOADIMAGESUBVIEW = 55;

  private static final int LAYOUT_COLUPLOADPHOTOFRAGMENT = 56;

  private static final int LAYOUT_COLUPLOADSUBVIEW = 57;

  private static final int LAYOUT_COLLECTIONHEADERFRAGMENT = 58;

  private static final int LAYOUT_COLLECTIONPHOTOSVIEW = 59;

  private static final int LAYOUT_COLLECTIONSUBVIEW = 60;

  private static final int LAYOUT_COLLECTIONSUMMARYHDRVIEW = 61;

  private static final int LAYOUT_CONNECTIVITYFRAGMENT = 62;

  private static final int LAYOUT_CONSIGNMENTBUTTONSVIEW = 63;

  private static final int LAYOUT_CONSIGNMENTDTLSUBVIEW = 64;

  private static final int LAYOUT_CONSIGNMENTHDRFRAGMENT = 65;

  private static final int LAYOUT_CONSIGNMENTPRODUCTVIEW = 66;

  private static final int LAYOUT_CONSIGNMENTQTYBUTTONS = 67;

  private static final int LAYOUT_CONSIGNMENTQTYSUBVIEW = 68;

  private static final int LAYOUT_CONSIGNMENTSUBVIEW = 69;

  private static final int LAYOUT_CREDITCHECKBILLHDRVIEW = 70;

  private static final int LAYOUT_CREDITNOTEFILTERSUBVIEW = 71;

  private static final int LAYOUT_CREDITNOTEPRODUCTVIEW = 72;

  private static final int LAYOUT_CURRENCYSUBVIEW = 73;

  private static final int LAYOUT_CUSTADDRESSVIEW = 74;

  private static final int LAYOUT_CUSTFILTERSUBVIEW = 75;

  private static final int LAYOUT_CUSTLOCATIONSUBVIEW = 76;

  private static final int LAYOUT_CUSTROWGROUP = 77;

  private static final int LAYOUT_CUSTROWSUBVIEW = 78;

  private static final int LAYOUT_CUSTOMERHISTORYVIEW = 79;

  private static final int LAYOUT_CUSTOMERLISTVIEWA19 = 80;

  private static final int LAYOUT_CUSTOMERSUBVIEW = 81;

  private static final int LAYOUT_DBADDDIALOGVIEW = 82;

  private static final int LAYOUT_DEBTORTRANSLISTVIEW = 83;

  private static final int LAYOUT_DELIVERYADDRROWSUBVIEW = 84;

  private static final int LAYOUT_DELIVERYASSIGNFRAGMENT = 85;

  private static final int LAYOUT_DELIVERYDETAILSVIEW = 86;

  private static final int LAYOUT_DIALOGERRORSUBVIEW = 87;

  private static final int LAYOUT_DIALOGINFOSUBVIEW = 88;

  private static final int LAYOUT_DIALOGPROCESSSUBVIEW = 89;

  private static final int LAYOUT_DIALOGSUCCESSSUBVIEW = 90;

  private static final int LAYOUT_DIALOGWARNINGSUBVIEW = 91;

  private static final int LAYOUT_DIVISIONHISTORYVIEW = 92;

  private static final int LAYOUT_DIVISIONSUBVIEW = 93;

  private static final int LAYOUT_DOSUBVIEW = 94;

  private static final int LAYOUT_DOCATTACHMENTSUBVIEW = 95;

  private static final int LAYOUT_DOCNOFRAGMENT = 96;

  private static final int LAYOUT_DOCTEXTFIELDSUBVIEW = 97;

  private static final int LAYOUT_DRAFTPRODUCTBARCODEHDRVIEW = 98;

  private static final int LAYOUT_DRAFTPRODUCTBARCODESUBVIEW = 99;

  private static final int LAYOUT_DRAFTPRODUCTDIVSUBVIEW = 100;

  private static final int LAYOUT_DRAFTPRODUCTHEADERVIEW = 101;

  private static final int LAYOUT_DRAFTPRODUCTIMAGESUBVIEW = 102;

  private static final int LAYOUT_DRAFTPRODUCTPHOTOSUBVIEW = 103;

  private static final int LAYOUT_DRAFTPRODUCTSUBVIEW = 104;

  private static final int LAYOUT_DRAFTPRODUCTUOMHDRVIEW = 105;

  private static final int LAYOUT_DRAFTPRODUCTUOMSUBVIEW = 106;

  private static final int LAYOUT_EINVOICESUBVIEW = 107;

  private static final int LAYOUT_EDITPRDBARCODESUBVIEW = 108;

  private static final int LAYOUT_EDITPRDFOOTERVIEW = 109;

  private static final int LAYOUT_EDITPRDHEADERVIEW = 110;

  private static final int LAYOUT_EDITPRDSUBVIEW = 111;

  private static final int LAYOUT_EPAYMENTFRAGMENT = 112;

  private static final int LAYOUT_FILTERLISTSUBVIEW = 113;

  private static final int LAYOUT_FILTERLISTVIEW = 114;

  private static final int LAYOUT_FRAGMENTCOLLECTIONDASHBOARD = 115;

  private static final int LAYOUT_FRAGMENTCOMMISSION = 116;

  private static final int LAYOUT_FRAGMENTCUSTOMER = 117;

  private static final int LAYOUT_FRAGMENTCUSTOMERINFO = 118;

  private static final int LAYOUT_FRAGMENTDMSCUSTOMER = 119;

  private static final int LAYOUT_FRAGMENTLOGIN = 120;

  private static final int LAYOUT_FRAGMENTMERCHTASKCUSTOMER = 121;

  private static final int LAYOUT_FRAGMENTPRODUCTSTOCK = 122;

  private static final int LAYOUT_FRAGMENTROUTEPLANSUMMARY = 123;

  private static final int LAYOUT_FRAGMENTSYNC = 124;

  private static final int LAYOUT_FRAGMENTVANCUSTOMER = 125;

  private static final int LAYOUT_GRNOTEHEADERVIEW = 126;

  private static final int LAYOUT_GRNOTEPODETAILSUBVIEW = 127;

  private static final int LAYOUT_GRNOTEPRODUCTVIEW = 128;

  private static final int LAYOUT_GRNOTESUBVIEW = 129;

  private static final int LAYOUT_GRNOTEVENDORVIEW = 130;

  private static final int LAYOUT_GROUPITEMROWSUBVIEW = 131;

  private static final int LAYOUT_HOMEFRAGMENT = 132;

  private static final int LAYOUT_HOMESALESFRAGMENT = 133;

  private static final int LAYOUT_IMAGEDISPLAYVIEW = 134;

  private static final int LAYOUT_INTRO = 135;

  private static final int LAYOUT_INTROTAB = 136;

  private static final int LAYOUT_INVSUBVIEW = 137;

  private static final int LAYOUT_INVOICEATTACHMENTSVIEW = 138;

  private static final int LAYOUT_INVOICEDETAILSUBVIEW = 139;

  private static final int LAYOUT_INVOICEFILTERSUBVIEW = 140;

  private static final int LAYOUT_INVOICEHEADERVIEW = 141;

  private static final int LAYOUT_INVOICEUPLOADHEADERVIEW = 142;

  private static final int LAYOUT_INVOICESHEADERVIEW = 143;

  private static final int LAYOUT_INVOICESSUBVIEW = 144;

  private static final int LAYOUT_ITEMBALHISTHDR = 145;

  private static final int LAYOUT_ITEMBALANCEHISTORYSUBVIEW = 146;

  private static final int LAYOUT_ITEMBARCODESVIEW = 147;

  private static final int LAYOUT_ITEMCOSTHDRVIEW = 148;

  private static final int LAYOUT_ITEMCOSTSUBVIEW = 149;

  private static final int LAYOUT_ITEMGROUPSUBVIEW = 150;

  private static final int LAYOUT_ITEMINVENTORYVIEW = 151;

  private static final int LAYOUT_ITEMPRICEHISTSUBVIEW = 152;

  private static final int LAYOUT_ITEMPRICEHISTORYVIEW = 153;

  private static final int LAYOUT_LASERBARCODESCANNERACTIVITY = 154;

  private static final int LAYOUT_LISTITEMSUBVIEW = 155;

  /**
   * This is the last key, 156. A layout added after it takes 157 to keep the sequence dense.
   * Removing a layout in the middle would leave a gap instead of shifting the later values, so
   * those values stay as they are.
   */
  private static final int LAYOUT_LOCATIONCHECKINPHOTOBUTTONS = 156;

}
