/*
 * Exposes the application's system settings as typed getters on top of BaseSysSettings. Each
 * getter reads one settings key (or two, in a few cases) through an inherited helper and turns the
 * stored text into a boolean, int, long, double, string or list. Boolean flags compare the stored
 * value with a fixed string using either isNotNullAndEquals or isNullOrEquals, and which of the
 * two is used decides how an unset key is treated. Numeric getters pass their own fallback to
 * getInt or getDouble, and list getters split a comma-separated value with getStrings. The class
 * declares no fields of its own, so every call reads through the base class again. Only the
 * customer-category label getters also use the inherited context, to resolve their resource
 * fallbacks.
 */
package com.ixronex.ssp.settings;

import android.content.Context;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.MyApplication;

import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SysSettings extends BaseSysSettings {

    /**
     * Builds the settings without a Context. getCustCatLbl and its two siblings dereference the
     * inherited context field for their fallback labels, so those getters depend on how the base
     * class initializes that field.
     */
    public SysSettings() {
        super();
    }

    /**
     * Hands the Context to BaseSysSettings. The customer-category label getters further down take
     * their resource-string fallbacks from the inherited context field.
     */
    public SysSettings(Context context) {
        super(context);
    }

    // --- system setting shortcut methods --- //
    public int getMoTaxInfoReqPhotos() {
        // Returns the stored count unchanged, with 0 as the fallback for an unset key. Unlike
        // getMaxPrintCnt, a non-positive value is not clamped here.
        return getInt("moTaxInfoReqPhotos", 0);
    }

    /**
     * Treats any non-positive count as unlimited. With the key unset the fallback is
     * Integer.MAX_VALUE, and a stored 3 returns 3. A stored 0 or -1 fails the > 0 test and also
     * becomes Integer.MAX_VALUE, so callers can compare a print counter against the result without
     * a special case for "no limit".
     */
    public int getMaxPrintCnt(String sysSettingKey) {
        int maxPrintCnt = getInt(sysSettingKey, Integer.MAX_VALUE);
        return maxPrintCnt > 0 ? maxPrintCnt : Integer.MAX_VALUE;
    }

    public boolean isVanSales() {
        // A flag read through isNotNullAndEquals is on only when a value is stored and it equals
        // the given text, here "1". This is the pattern for most boolean getters below, so an
        // unset key or any other stored text such as "0" gives false.
        return isNotNullAndEquals("moVanSales", "1");
    }

    public boolean isStoreUser() {
        return isNotNullAndEquals("moStoreUser", "1");
    }

    public boolean isMerchTask() {
        return isNotNullAndEquals("moMerchTask", "1");
    }

    public boolean isMoHideStkCntBal() {
        return isNotNullAndEquals("moHideStkCntBal", "1");
    }

    public boolean isScpMode() {
        return isNotNullAndEquals("scpMode", "1");
    }

    public boolean isMerch() {
        return isNotNullAndEquals("moMerch", "1");
    }

    public boolean isDeliveryMode() {
        return isNotNullAndEquals("deliveryMode", "1");
    }

    /**
     * Reads the same moSalesReturnRemark key as isMoSalesReturnRemark, so the two getters always
     * return the same value.
     */
    public boolean isSalesRetRemark() {
        return isNotNullAndEquals("moSalesReturnRemark", "1");
    }

    public int getMaxDiscLvl() {
        // Falls back to the MyApplication.MAX_DISC_LEVEL constant when the key is unset, so the
        // discount cap follows that constant unless the settings override it.
        return getInt("moMaxDiscLvl", MyApplication.MAX_DISC_LEVEL);
    }

    public String getPriceAdjCode() {
        return getString("moPriceAdjCode");
    }

    public List<String> getSalesCNTypes() {
        List<String> codes = getStrings("SalesCNType", ",");

        // Replaces a null from getStrings with a new empty list, so callers can iterate without a
        // null check. The list is created on each call, so changes made to it are not kept between
        // calls.
        return codes != null ? codes : new ArrayList<>();
    }

    public boolean isPrintStripZero() {
        return isNotNullAndEquals("moPrintStripZero", "1");
    }

    public boolean isPrintPdf(String type) {
        // True when type appears among the comma-separated entries stored under moPrintPdf, using
        // the base contains helper. isDownloadDoc and isPrintHistDoc apply the same membership
        // test to their own keys.
        return contains("moPrintPdf", type, ",");
    }

    public boolean isDownloadDoc(String type) {
        return contains("moDownloadDoc", type, ",");
    }

    public boolean isPrintHistDoc(String type) {
        return contains("moPrintHistDoc", type, ",");
    }

    /**
     * Same non-positive-means-unlimited rule as getMaxPrintCnt. A stored 0 or negative count, or
     * an unset key, returns Integer.MAX_VALUE.
     */
    public int getMaxPrint(String sysSettingKey) {
        int maxPrint = getInt(sysSettingKey, Integer.MAX_VALUE);
        return maxPrint > 0 ? maxPrint : Integer.MAX_VALUE;
    }

    public int getCNMaxPrint() {
        // Routed through getMaxPrint, so an unset or non-positive moVanCNPrintCnt means there is
        // no print limit.
        return getMaxPrint("moVanCNPrintCnt");
    }

    public boolean isAllowStkTransfer() {
        // The stored key records a block, so the result is inverted. Transfer is allowed when
        // moBlockStkTfr is unset or "0", and refused for any other stored value such as "1".
        return isNullOrEquals("moBlockStkTfr", "0");
    }

    public boolean isAllowStkCount() {
        return isNotNullAndEquals("moStkCount", "1");
    }

    public boolean isCommission() {
        return isNotNullAndEquals("moCommission", "1");
    }

    public boolean isShowPfrmDsh() {
        return isNotNullAndEquals("moShowPfrmDsh", "1");
    }

    public boolean isShowTtlColAll() {
        return isNotNullAndEquals("moShowTtlColAll", "1");
    }

    public boolean isItemListV2() {
        return isNotNullAndEquals("moItemListV2", "1");
    }

    public String getDashboardMode() {
        return getString("moDashboardMode");
    }

    public String getMoSyncLock() {
        return getString("moLockSync");
    }

    public int getServiceTarget() {
        return getInt("moServiceTarget", 20);
    }

    public int getMoCommRate() {
        return getInt("moCommRate", 7);
    }

    public int getMoCheckMinPrice() {
        // moCheckMinPrice is read as a number here and as text by isCheckMinPrice and
        // isCheckSalesMinPrice. Of its values, only "2" switches isCheckMinPrice on.
        return getInt("moCheckMinPrice", 0);
    }

    public boolean getBlockBelowCost() {
        // Reads the same key as isMoBlockBelowCost, so both getters always agree.
        return isNotNullAndEquals("moBlockBelowCost", "1");
    }

    public boolean isCheckMinPrice() {
        return isNotNullAndEquals("moCheckMinPrice", "2");
    }

    /**
     * Chooses between two settings. When moCheckMinPrice is unset or "0", the answer comes from
     * salesMinimumPrice being "1"; otherwise it is true only when moCheckMinPrice is "2". For
     * example, moCheckMinPrice=0 with salesMinimumPrice=1 gives true. moCheckMinPrice=2 gives true
     * whatever salesMinimumPrice holds, and moCheckMinPrice=1 gives false.
     */
    public boolean isCheckSalesMinPrice() {
        if(isNullOrEquals("moCheckMinPrice","0")){
            return isNotNullAndEquals("salesMinimumPrice", "1");
        }
        else {
            return isCheckMinPrice();
        }
    }

    public List<String> getItemModeFilters() {
        List<String> filters = getStrings("moItemModeFilters", ",");
        return filters != null ? filters : new ArrayList<>();
    }

    public boolean isBlockSmUom() {
        // isNullOrEquals makes this flag on when moBlockSmUom is unset as well as when it is "1",
        // so the feature is on by default. Any other stored value turns it off.
        return isNullOrEquals("moBlockSmUom", "1");
    }

    public boolean isEditPrice() {
        // Default-on in the same way as isBlockSmUom. isMoEditPrice reads the same key and returns
        // the same value.
        return isNullOrEquals("moEditPrice", "1");
    }

    public boolean isInvLastPrice() {
        // Same key as isMoInvLastPrice, so the two always agree.
        return isNotNullAndEquals("moInvLastPrice", "1");
    }

    public boolean isVanSalesCC() {
        // Same key as isMoVanSalesCC, so the two always agree.
        return isNotNullAndEquals("moVanSalesCC", "1");
    }

    public String getItemGroupLabel(){
        // Uses the one-argument getString, so no fallback label is supplied here, unlike the
        // customer-category label getters that fall back to resource strings.
        return getString("moLblItemGroup");
    }

    public String getItemGroup1Label(){
        return getString("moLblItemGroup1");
    }

    public String getItemGroup2Label(){
        return getString("moLblItemGroup2");
    }

    public boolean isUnblockDOItem(){
        return isNotNullAndEquals("moUnblockDoItem", "1");
    }

    public boolean isMoShowImgCatalog(){
        return isNotNullAndEquals("moShowImgCatalog", "1");
    }

    public boolean isMoShowTtlQty(){
        return isNotNullAndEquals("moShowTtlQty", "1");
    }

    public boolean isMoPrintSalesReturn(){
        return isNotNullAndEquals("moPrintSalesReturn", "1");
    }

    public boolean isMoShowFooterDisc(){
        return isNullOrEquals("moShowFooterDisc", "1");
    }

    public boolean isMoSREditTaxCode(){
        return isNotNullAndEquals("moSREditTaxCode", "1");
    }

    public boolean isMoSalesReturnRemark(){
        return isNotNullAndEquals("moSalesReturnRemark", "1");
    }

    public boolean isMoNeedReturnReason(){
        return isNotNullAndEquals("moNeedReturnReason", "1");
    }

    public boolean isMoSalesReturnBatch(){
        return isNotNullAndEquals("moSalesReturnBatch", "1");
    }

    public boolean isMoCNBatch(){
        return isNotNullAndEquals("moCNBatch", "1");
    }

    public boolean isMoStkTfrBatch(){
        return isNotNullAndEquals("moStkTfrBatch", "1");
    }

    public boolean isMoShowDtlDisc(){
        return isNullOrEquals("moShowDtlDisc", "1");
    }
    
    public boolean isMoEditSalesRetPrice(){
        return isNullOrEquals("moEditSalesRetPrice", "1");
    }
    
    public boolean isMoIsAboveUnitPrice(){
        return isNotNullAndEquals("moIsAboveUnitPrice", "1");
    }

    public boolean isMoStkTfrPrice() {
        return isNotNullAndEquals("moStkTfrPrice", "1");
    }

    public boolean isMoStkTfrAllLoc() {
        return isNotNullAndEquals("moStkTfrAllLoc", "1");
    }

    public boolean isMoSRInvPrice() {
        return isNotNullAndEquals("moSRInvPrice", "1");
    }

    public boolean isMoVanCNLocBad() {
        return isNotNullAndEquals("moVanCNLocBad", "1");
    }
    
    public boolean isMoIPHistSortDesc() {
        // On when moIPHistSortDesc is unset or stored as "0", so storing "1" makes this return
        // false. Its comparison value is "0", not the "1" used by most default-on flags here.
        return isNullOrEquals("moIPHistSortDesc", "0");
    }
    
    public int getMoPrintUomBarcode() {
        return getInt("moPrintUomBarcode",0);
    }
    
    public String getMoPrintCurrencyFmt() {
        return getString("moPrintCurrencyFmt","0.00");
    }
    
    public String getMoPrtCurWordsFmt() {
        return getString("moPrtCurWordsFmt","{{CURRENCY}}");
    }
    
    public List<Boolean> getMoStoreUIActions() {
        // Nine slots, all false by default. Arrays.asList gives a fixed-size list, so callers that
        // receive this default cannot add or remove entries, whereas a configured value yields a
        // new ArrayList.
        List<Boolean> out = Arrays.asList(false,false,false,false,false,false,false,false,false);
        List<String> actions = getStrings("moStoreUIActions", ",");
        if(actions!=null) {
            // configured flags override the defaults; missing ones keep the default
            List<Boolean> values = new ArrayList<>();
            
            // Loops over the nine default slots rather than the configured entries, so the result
            // always has nine elements. For example, "1,0,1" gives true, false, true followed by
            // six false values, and entries after the ninth are ignored. The comparison ignores
            // case, and anything other than "1" counts as false.
            for(int i=0; i<out.size(); i++) {
                values.add(
                    i<actions.size() ? "1".equalsIgnoreCase(actions.get(i)) : out.get(i)
                );
            }
            return values;
        }
        
        return out;
    }
    
    public String[] getDefaultCashTerms() {
        List<String> cashTerms = getStrings("moDefCashTerms", ",");
        // A null from getStrings means no terms are configured. The built-in cash terms are still
        // added below, so the result is never empty.
        if (cashTerms == null) {
            cashTerms = new ArrayList<>();
        }

        // The built-in terms are appended after the configured ones, so configured terms keep
        // their positions at the front of the array.
        cashTerms.addAll(Arrays.asList("COD", "C.O.D.", "CASH"));

        // distinct keeps the first occurrence of each term in order, so a configured "CASH,BANK"
        // returns CASH, BANK, COD, C.O.D. String equality is case-sensitive, so "cash" and "CASH"
        // would both remain.
        return cashTerms.stream().distinct().collect(Collectors.toList()).toArray(new String[0]);
    }

    public boolean isMoMustCheckout(){
        return isNotNullAndEquals("moMustCheckout", "1");
    }

    public boolean isMoVanShowSO(){
        return isNotNullAndEquals("moVanShowSO", "1");
    }

    public boolean isMoVanCreditBlock(){
        return isNotNullAndEquals("moVanCreditBlock", "1");
    }

    public boolean isMoHideCustNote(){
        // Default-on with "0" as the matching value, so only a stored value other than "0", such
        // as "1", makes this return false.
        return isNullOrEquals("moHideCustNote", "0");
    }

    public boolean isMoUnblockCustByPw(){
        return isNotNullAndEquals("moUnblockCustByPw", "1");
    }

    public boolean isMoShowOpenBills(){
        return isNullOrEquals("moShowOpenBills", "1");
    }

    public boolean isMoUnblockCreditByPw(){
        return isNotNullAndEquals("moUnblockCreditByPw", "1");
    }

    public boolean isMoHideCustOpBills(){
        return isNotNullAndEquals("moHideCustOpBills", "1");
    }

    public int getMoCustBlckSls(){
        return getInt("moCustBlckSls", 0);
    }

    public boolean isMoCLStrict(){
        return isNotNullAndEquals("moCLStrict", "1");
    }

    public boolean isMoCalCollection(){
        return isNotNullAndEquals("moCalCollection", "1");
    }

    public boolean isMoPrintStkTransfer(){
        return isNotNullAndEquals("moPrintStkTransfer", "1");
    }

    public boolean isMoPrintDraftStkTrf(){
        return isNotNullAndEquals("moPrintDraftStkTrf", "1");
    }

    public boolean isMoBlockTransferAll() {
        return isNotNullAndEquals("moBlockTransferAll", "1");
    }

    public String getMoCheckCredit(){
        // Passes an empty string as the fallback, so an unset key yields "" rather than null.
        return getString("moCheckCredit", "");
    }

    public boolean isMoCCAlwProposed(){
        return isNullOrEquals("moCCAlwProposed", "0");
    }

    public boolean isMoEditPrice() {
        // Reads the same key as isEditPrice and returns the same value.
        return isNullOrEquals("moEditPrice", "1");
    }

    public boolean isMoVanSalesCC(){
        return isNotNullAndEquals("moVanSalesCC", "1");
    }

    public boolean isMoShowRemark(){
        return isNotNullAndEquals("moShowRemark", "1");
    }

    public boolean isMoCCPastOrder(){
        return isNullOrEquals("moCCPastOrder", "1");
    }

    public boolean isMoCCInventory(){
        return isNullOrEquals("moCCInventory", "1");
    }

    public boolean isMoInvLastPrice(){
        return isNotNullAndEquals("moInvLastPrice", "1");
    }

    public boolean isMoCCPastRet(){
        return isNotNullAndEquals("moCCPastRet", "1");
    }

    public boolean isMoBlockBelowCost(){
        return isNotNullAndEquals("moBlockBelowCost", "1");
    }

    public boolean isMoHideCostPrice(){
        return isNotNullAndEquals("moHideCostPrice", "1");
    }

    public boolean isCcHideItemImg(){
        return isNotNullAndEquals("ccHideItemImg", "1");
    }

    public boolean isMoCCShowBlckRet() {
        return isNotNullAndEquals("moCCShowBlckRet", "1");
    }

    public boolean isSalesMinimumPrice() {
        return isNotNullAndEquals("salesMinimumPrice", "1");
    }

    public boolean isMoCCFOC() {
        // Compared with "0" rather than "1", so this is true only when a value is stored and it is
        // "0", and false when the key is unset. isMoCCDiscount applies the same test to its own
        // key.
        return isNotNullAndEquals("moCCFOC", "0");
    }

    public boolean isMoCCDiscount() {
        return isNotNullAndEquals("moCCDiscount", "0");
    }

    public boolean isMoSalesReturnDel(){
        return isNullOrEquals("moSalesReturnDel", "1");
    }

    public boolean isMoPreviewCC(){
        return isNotNullAndEquals("moPreviewCC", "1");
    }

    public boolean isMoShowSalesHist(){
        return isNullOrEquals("moShowSalesHist", "1");
    }

    public boolean isMoSOHist(){
        return isNullOrEquals("moSOHist", "1");
    }

    public boolean isMoStkTfrHideImg(){
        return isNotNullAndEquals("moStkTfrHideImg", "1");
    }

    public boolean isMoCCDel(){
        return isNullOrEquals("moCCDel", "1");
    }

    public boolean isMoHideVoidVanSales(){
        return isNotNullAndEquals("moHideVoidVanSales", "1");
    }

    public boolean isMoVoidReason(){
        return isNotNullAndEquals("moVoidReason", "1");
    }

    public boolean isMoCustTaxDraft(){
        return isNotNullAndEquals("moCustTaxDraft", "1");
    }

    public int getMoPrtBCWidth(){
        return getInt("moPrtBCWidth", 2);
    }

    public int getMoPrtBCHeight(){
        return getInt("moPrtBCHeight", 100);
    }

    public int getMoPrtBCType(){
        return getInt("moPrtBCType", 73);
    }

    public int getMoPrtQRMaxWidth(){
        return getInt("moPrtQRMaxWidth", 600);
    }

    public int getMoSRPhotos() {
        return getInt("moSRPhotos",0);
    }

    public boolean isMoOpenBillSlsman() {
        return isNotNullAndEquals("moOpenBillSlsman", "1");
    }

    public boolean isMoDlDocAttachment() {
        return isNotNullAndEquals("moDlDocAttachment", "1");
    }

    public int getMoColPrintCnt() {
        // Goes through getMaxPrintCnt, so an unset or non-positive moColPrintCnt means there is no
        // limit.
        return getMaxPrintCnt("moColPrintCnt");
    }

    public boolean isMoPrintInvAsDO() {
        return isNotNullAndEquals("moPrintInvAsDO", "1");
    }

    public boolean isMoForceRounding(String docType) {
        // Same membership test as isPrintPdf, applied to moForceRounding. getMoForceRounding
        // returns the raw comma-separated text of that same key.
        return contains("moForceRounding", docType, ",");
    }
    
    public boolean isMoRoundUp() {
        // True only when the stored rounding type is ROUND_HALF_UP. Any other stored type, or no
        // value at all, yields false.
        return isNotNullAndEquals("moRoundType", "ROUND_HALF_UP");
    }

    public String getCustCatLbl() {
        // Falls back to a resource string from the inherited context when moLblCustCat is unset.
        // Java evaluates the fallback argument before getString runs, so context.getString is
        // called even when a label is stored.
        return getString("moLblCustCat", context.getString(R.string.customer_category_1));
    }

    public String getCustCat1Lbl() {
        // The key is moLblCust1Cat, with the digit placed before Cat, unlike moLblItemGroup1.
        // getCustCat2Lbl follows the same shape with moLblCust2Cat.
        return getString("moLblCust1Cat", context.getString(R.string.customer_category_2));
    }

    public String getCustCat2Lbl() {
        return getString("moLblCust2Cat", context.getString(R.string.customer_category_3));
    }

    public boolean isMoShowStock(){
        return isNotNullAndEquals("moShowStock", "1");
    }

    public boolean isMoShowCost(){
        return isNotNullAndEquals("moShowCost", "1");
    }

    public boolean isMoItemBalShowZero(){
        return isNullOrEquals("moItemBalShowZero", "1");
    }

    public boolean isMoCCItemStkBal(){
        return isNotNullAndEquals("moCCItemStkBal", "1");
    }

    public boolean isBlacklistItems() {
        // Gates the three blacklist group lists below. Those getters read their keys whether or
        // not this flag is on, so callers must check it themselves.
        return isNotNullAndEquals("intgRitmaPoisonCtr", "1");
    }

    public List<String> getBlackListItemGrps1() {
        // Each of the three group getters turns an unset key into a new empty list in the same
        // way.
        List<String> grps = getStrings("intgRitmaPoisonG1", ",");
        return grps != null ? grps : new ArrayList<>();
    }

    public List<String> getBlackListItemGrps2() {
        List<String> grps = getStrings("intgRitmaPoisonG2", ",");
        return grps != null ? grps : new ArrayList<>();
    }

    public List<String> getBlackListItemGrps3() {
        List<String> grps = getStrings("intgRitmaPoisonG3", ",");
        return grps != null ? grps : new ArrayList<>();
    }

    public boolean isMoAutoSave(){
        return isNotNullAndEquals("moAutoSave", "1");
    }

    public boolean isMoPrintCC(){
        return isNotNullAndEquals("moPrintCC", "1");
    }

    public boolean isMoCustInv(){
        return isNotNullAndEquals("moCustInv", "1");
    }

    public boolean isMoPrintVoidInv(){
        return isNotNullAndEquals("moPrintVoidInv", "1");
    }

    public boolean isMoPaymentRemark(){
        return isNotNullAndEquals("moPaymentRemark", "1");
    }

    public boolean isMoBlockNegativeStk(){return isNotNullAndEquals("moBlockNegativeStk", "1"); }

    public int getPriceGrpCusCat(){
        return getInt("priceGrpCusCat", 0);
    }

    public boolean isPriceZero(){
        return isNullOrEquals("priceZero", "0");
    }

    public boolean isRitmaHdrDisc(){
        return isNotNullAndEquals("ritmaHdrDisc", "1");
    }

    public boolean isMoShowItemList(){
        return isNullOrEquals("moShowItemList", "1");
    }

    public boolean isMoShowItemPrice(){
        return isNullOrEquals("moShowItemPrice", "1");
    }

    public boolean isMoShowCustBrch(){
        return isNullOrEquals("moShowCustBrch", "1");
    }

    public boolean isMoCCDelv(){
        return isNotNullAndEquals("moCCDelv", "1");
    }

    public boolean isMoColVoid(){
        return isNotNullAndEquals("moColVoid", "1");
    }

    public int getMoMinDebtorPhotos(){
        return getInt("moMinDebtorPhotos", 0);
    }


    public boolean isMoAutoCollectionNo(){
        return isNotNullAndEquals("moAutoCollectionNo", "1");
    }

    public boolean isMoOffInvRef(){
        return isNotNullAndEquals("moOffInvRef", "1");
    }

    public boolean isMoOffCNRef(){
        return isNotNullAndEquals("moOffCNRef", "1");
    }

    public boolean isMoDORef(){
        return isNotNullAndEquals("moDORef", "1");
    }

    public boolean isMoReqInvRef() {
        return isNotNullAndEquals("moReqInvRef", "1");
    }

    public boolean isMoPrintCollection(){
        return isNotNullAndEquals("moPrintCollection", "1");
    }

    public int getMoDebtorPhotos(){
        return getInt("moDebtorPhotos", 0);
    }

    public boolean isMoPrintOnce(){
        return isNotNullAndEquals("moPrintOnce", "1");
    }

    public int getMoColEdit(){
        return getInt("moColEdit", 0);
    }

    public int getInvRefPrice(){
        return getInt("invRefPrice", 0);
    }

    public boolean isMoColPhotoUpload(){
        return isNotNullAndEquals("moColPhotoUpload", "1");
    }

    public List<String> getMoCCDsHdr() {
        List<String> hdrs = getStrings("moCCDsHdr", ",");

        return hdrs != null ? hdrs : new ArrayList<>();
    }

    public List<String> getMoSRDsHdr() {
        List<String> hdrs = getStrings("moSRDsHdr", ",");

        return hdrs != null ? hdrs : new ArrayList<>();
    }

    public List<String> getMoHomeDs() {
        List<String> dashboardSettings = getStrings("moHomeDs", ",");

        return dashboardSettings != null ? dashboardSettings : new ArrayList<>();
    }

    public int getMoColMxSize(){
        return getInt("moColMxSize", 5);
    }

    public int getMoColAtchMode(){
        return getInt("moColAtchMode", 0);
    }

    public boolean isMoStkTfrVoid(){
        return isNullOrEquals("moStkTfrVoid", "1");
    }

    public boolean isMoCCFixArea(){
        return isNullOrEquals("moCCFixArea", "1");
    }

    public boolean isMoGrReplcTaxCode(){
        return isNotNullAndEquals("moGrReplcTaxCode", "1");
    }

    public boolean isMoGrReplcRemark(){
        return isNotNullAndEquals("moGrReplcRemark", "1");
    }

    public boolean isMoNeedGrReplcReason(){
        return isNotNullAndEquals("moNeedGrReplcReason", "1");
    }

    public boolean isMoGrReplcInvPrice(){
        return isNotNullAndEquals("moGrReplcInvPrice", "1");
    }

    public boolean isMoGrReplcBatch(){
        return isNotNullAndEquals("moGrReplcBatch", "1");
    }

    public boolean isMoEditGrReplcPrice(){
        return isNullOrEquals("moEditGrReplcPrice", "1");
    }

    public boolean isMoBranchBlock(){
        return isNotNullAndEquals("moBranchBlock", "1");
    }

    public boolean isMoGenBranch(){
        return isNotNullAndEquals("moGenBranch", "1");
    }

    public boolean isMoSRReqInv(){
        // The key string keeps the "is" prefix of the method name, unlike the other keys read
        // here.
        return isNotNullAndEquals("isMoSRReqInv", "1");
    }

    public boolean isMoPrintStkCg(){
        return isNotNullAndEquals("moPrintStkCg", "1");
    }

    public int getMoEstDelivery() {
        return getInt("moEstDelivery", 0);
    }

    public boolean isMoPTDsh() {
        return isNotNullAndEquals("moPTDsh", "1");
    }

    public int getMoAutoSaveTime(){
        // 10000 is the fallback when the key is unset. The stored value is returned with no lower
        // bound applied.
        return getInt("moAutoSaveTime",10000 );
    }

    public int getSoDefaultEDT(){
        return getInt("soDefaultEDT",1);
    }

    public boolean isMoChckOutPrint(){
        return isNotNullAndEquals("moChckOutPrint", "1");
    }

    public boolean isMoSRAutoSave(){
        return isNotNullAndEquals("moSRAutoSave", "1");
    }

    public boolean isMoSRNegSI(){
        return isNotNullAndEquals("moSRNegSI", "1");
    }

    public boolean isMoCCFilterStock(){
        return isNotNullAndEquals("moCCFilterStock", "1");
    }

    public boolean isMoCCVanFilterStock(){
        return isNotNullAndEquals("moCCVanFilterStock", "1");
    }

    public boolean isMoCCPromoStock(){
        return isNotNullAndEquals("moCCPromoStock", "1");
    }

    public boolean isMoSortByInputSeq(){
        return isNotNullAndEquals("moSortByInputSeq", "1");
    }

    public boolean isMoGrPoDtl(){
        return isNotNullAndEquals("moGrPoDtl", "1");
    }

    public boolean isMoShowCustSlsman(){
        return isNotNullAndEquals("moShowCustSlsman", "1");
    }

    public boolean isMoSRExcRefAmt(){
        return isNotNullAndEquals("moSRExcRefAmt", "1");
    }

    public boolean isMoSRCopyInv(){
        return isNotNullAndEquals("moSRCopyInv", "1");
    }

    public boolean isMoStkBalColor(){
        return isNotNullAndEquals("moStkBalColor", "1");
    }

    public boolean isMoSRApprove(){
        return isNotNullAndEquals("moSRApprove", "1");
    }

    public boolean isMoOrderTrkRpt(){
        return isNotNullAndEquals("moOrderTrkRpt", "1");
    }

    public String getMoBtPrinterUuid(){
        return getString("moBtPrinterUuid", "");
    }

    public int getMoBtPrinterTfrRate(){
        return getInt("moBtPrinterTfrRate", 16);
    }

    public List<String> getMoCopyInv() {
        // Returns getStrings' result directly, without the empty-list substitution used by
        // getSalesCNTypes, so callers see whatever getStrings gives for an unset key.
        // getMoPaymentTypes, getCcTabs, getCcVanTabs and getMoPrintReports behave the same way.
        return getStrings("moCopyInv", ",");
    }

    public boolean isMoShowCustRemarks(){
        return isNotNullAndEquals("moShowCustRemarks", "1");
    }

    public boolean isMoStkCntBlckItem(){
        return isNotNullAndEquals("moStkCntBlckItem", "1");
    }

    public boolean isMoSRFApprove(){
        return isNotNullAndEquals("moSRFApprove", "1");
    }

    public boolean isMoSRFHist(){
        return isNotNullAndEquals("moSRFHist", "1");
    }

    public boolean isMoSRHist(){
        return isNotNullAndEquals("moSRHist", "1");
    }

    public List<String> getMoPaymentTypes(){
        return getStrings("moPaymentTypes",",");
    }

    public boolean isMoSRAllowRemark01() {
        return isNullOrEquals("moSRAllowRemark01", "1");
    }

    public boolean isMoColHideDeposit() {
        return isNullOrEquals("moColHideDeposit", "1");
    }

    public boolean isMoInvUpload(){
        return isNotNullAndEquals("moInvUpload", "1");
    }

    public boolean isMoCNUpload(){
        return isNotNullAndEquals("moCNUpload", "1");
    }

    public boolean isMoPrsnlTarget(){
        return isNotNullAndEquals("moPrsnlTarget", "1");
    }

    public boolean isMoDNRef(){
        return isNotNullAndEquals("moDNRef", "1");
    }

    public boolean isMoCNNegSI() {
        return isNullOrEquals("moCNNegSI", "1");
    }

    public boolean isMoSONegSI() {
        return isNullOrEquals("moSONegSI", "1");
    }

    public boolean isMoInvNegSI(){
        return isNullOrEquals("moInvNegSI", "1");
    }

    public boolean isMoStmtAcctRpt() {
        return isNotNullAndEquals("moStmtAcctRpt", "1");
    }

    public boolean isMoChkInEditImage() {
        return isNotNullAndEquals("moChkInEditImage", "1");
    }

    public boolean isMoCgnEditPrice(){
        return isNotNullAndEquals("moCgnEditPrice", "1");
    }

    public boolean isMoPrintStkCgRet() {
        return isNotNullAndEquals("moPrintStkCgRet", "1");

    }

    public boolean isMoSavePaymentCashInv(){
        return isNotNullAndEquals("moSavePaymentCashInv", "1");
    }

    public boolean isMoCustReqBranch(){
        return isNotNullAndEquals("moCustReqBranch", "1");
    }

    public boolean isMoCashVanSalesType(){
        return isNotNullAndEquals("moCashVanSalesType", "1");
    }

    public boolean isMoCreditSalesType(){
        return isNotNullAndEquals("moCreditSalesType", "1");
    }

    public boolean isMoMaxDisByPriceGroup(){
        return isNotNullAndEquals("moMaxDisByPriceGroup", "1");
    }

    public boolean isMoCCTermLock(){
        return isNotNullAndEquals("moCCTermLock", "1");
    }

    public boolean isMoAutoHideSalesType(){
        return isNotNullAndEquals("moAutoHideSalesType", "1");
    }

    public String getMoCCDesc(){
        // Passes null as the fallback, so an unset key returns null rather than an empty string.
        return getString("moCCDesc", null);
    }

    public boolean isMoProjectMand(){
        return isNotNullAndEquals("moProjectMand", "1");
    }

    public boolean isMoCashVanSalesCS(){
        return isNotNullAndEquals("moCashVanSalesCS", "1");
    }

    public String getMoForceRounding() {
        // Raw comma-separated value behind isMoForceRounding, or null when the key is unset.
        return getString("moForceRounding", null);
    }

    public boolean isMoVanSlsPswd(){
        return isNotNullAndEquals("moVanSlsPswd", "1");
    }

    public boolean isMoCgnRetLocToBad(){
        return isNotNullAndEquals("moCgnRetLocToBad", "1");
    }

    public boolean isMoIsGeneral(){
        return isNotNullAndEquals("moIsGeneral", "1");
    }

    public String getMoBtPrintLang(){
        return getString("moBtPrintLang", "ESCP");
    }

    public int getMoPrtQRHeight(){
        return getInt("moPrtQRHeight", 200);
    }

    public int getMoPrtQRUnit(){
        return getInt("moPrtQRUnit", 6);
    }

    public int getMoPrtQRSize(){
        return getInt("moPrtQRSize", 2);
    }

    public boolean isMoPrintEInv(){
        return isNotNullAndEquals("moPrintEInv", "1");
    }

    public boolean isMoShowConCust(){
        return isNotNullAndEquals("moShowConCust", "1");
    }

    public boolean isMoShowEInvoices(){
        return isNotNullAndEquals("moShowEInvoices", "1");
    }

    public long getMoEInvPollInterval(){
        // Read as an int and widened to long on return. The 30000 fallback applies when the key is
        // unset.
        return getInt("moEInvPollInterval", 30000);
    }

    public boolean isMoSyncFrCust(){
        return isNotNullAndEquals("moSyncFrCust", "1");
    }

    public boolean isMoColPayMtd(){
        return isNotNullAndEquals("moColPayMtd", "1");
    }

    public List<String> getCcTabs() {
        return getStrings("ccTabs", ",");
    }

    public List<String> getCcVanTabs() {
        return getStrings("ccVanTabs", ",");
    }

    public List<String> getMoPrintReports(){
        return getStrings("moPrintReports", ",");
    }

    public boolean isMoPrintEInvAll(){
        return isNotNullAndEquals("moPrintEInvAll", "1");
    }

    public List<String> getMoTaxInfoReqCols() {
        List<String> names = getStrings("moTaxInfoReqCols", ",");
        // An unset key becomes a new empty list, so callers can loop over required columns without
        // a null check.
        return names != null ? names : new ArrayList<>();
    }

    public String getMoEInvMQRUrl() {
        return getString("moEInvMQRUrl");
    }

    public String getMoEInvMQRId() {
        return getString("moEInvMQRId");
    }

    public boolean isMoVoidCN() {
        return isNotNullAndEquals("moVoidCN", "1");
    }

    public boolean isMoSOFOC() {
        return isNullOrEquals("moSOFOC", "1");
    }

    public String getMoAdaptiveGST() {
        return getString("moAdaptiveGST");
    }
    public boolean isMoDiscType(){
        return isNotNullAndEquals("moDiscType", "1");
    }

    public boolean isMoCLSO(){
        return isNotNullAndEquals("moCLSO", "1");
    }

    public boolean isMoCCDelvAddrLock(){
        return isNotNullAndEquals("moCCDelvAddrLock", "1");
    }

    public boolean isMoSRDelvAddrLock(){
        return isNotNullAndEquals("moSRDelvAddrLock", "1");
    }

    public boolean isMoPromoItemImage(){
        return isNotNullAndEquals("moPromoItemImage", "1");
    }

    public boolean isMoVanSlsNoStk(){
        return isNotNullAndEquals("moVanSlsNoStk", "1");
    }

    public boolean isMoSRInvRefCap(){
        return isNotNullAndEquals("moSRInvRefCap", "1");
    }

    /**
     * Uses the getStrings overload that takes ArrayList::new, instead of the null check the other
     * list getters do after the call.
     */
    public List<String> getMoDocFields(){ return getStrings("moDocFields", ",", ArrayList::new); }

    /**
     * Combines two settings. consolidateAmt is read only when consolidate10K is "1"; otherwise the
     * result is 0.0 whatever consolidateAmt holds, and 0.0 is also the fallback when
     * consolidateAmt is unset. For example, consolidate10K=1 with consolidateAmt=10000 gives
     * 10000.0, while consolidate10K=0 gives 0.0.
     */
    public double getConsolidatedEInvMaxAmt() { return isNotNullAndEquals("consolidate10K", "1")? getDouble("consolidateAmt", 0.0): 0.0; }

    public int getMoStkBalOrder() {
        return getInt("moStkBalOrder", 0);
    }

    public boolean getMoPDPriceGroup(){
        // Returns a boolean flag despite the get prefix. It is on only when moPDPriceGroup is "1".
        return isNotNullAndEquals("moPDPriceGroup", "1");
    }

    public boolean isMoCCHideMinPrice() {
        return isNotNullAndEquals("moCCHideMinPrice","1");
    }

    public boolean isMoCgnBatchEdit(){
        return isNotNullAndEquals("moCgnBatchEdit", "1");
    }

    public boolean isMoCgnRetAll(){
        return isNotNullAndEquals("moCgnRetAll", "1");
    }

    public boolean isMoCheckinTempCust(){
        return isNotNullAndEquals("moCheckinTempCust", "1");
    }

    public boolean isAutoPromoSales() {
        return isNotNullAndEquals("autoPromoSales", "1");
    }

    public boolean isMoCCAiOrder(){
        return isNotNullAndEquals("moCCAiOrder", "1");
    }

    /**
     * Scales a customer's average monthly sales into the monthly quantity a call card may order
     * (AmsDb); zero, the default, turns the check off.
     */
    public double getAmsMultiplier() { return getDouble("moAmsMultiplier", 0.0); }
}
