/*
 * Turns Android layout resource ids and root-view tags into instances of this app's data-binding
 * classes. A static SparseIntArray first maps each R.layout id to a dense internal key from 1 to
 * 329. getDataBinder then reads the view's tag and sends the key to one of seven helper methods,
 * chosen by the key's band of fifty. That helper compares the tag with the folder-qualified
 * strings it expects, then either builds a binding or throws. getLayoutId runs the reverse lookup,
 * from tag text to R.layout id, through a HashMap built on first use, and every table is filled
 * once during class initialization and only read afterwards.
 */
package com.ixronex.ssp.activities;

import android.util.SparseArray;
import com.ixronex.ssp.activities.databinding.ViewSalesHistItemBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewBasketFocDetailBindingImpl;
import com.ixronex.ssp.activities.databinding.TabsViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SyncViewBindingSw600dpImpl;
import com.ixronex.ssp.activities.databinding.SyncViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesReturnDetailViewBindingImpl;
import com.ixronex.ssp.activities.databinding.LoginViewBindingImpl;
import com.ixronex.ssp.activities.databinding.HomeMerchTaskFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.CustContactDetailsViewBindingImpl;
import com.ixronex.ssp.activities.databinding.ActivitySyncBindingImpl;
import com.ixronex.ssp.activities.databinding.ActivitySalesHistItemBindingImpl;
import com.ixronex.ssp.activities.databinding.HomeStoreFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentBasketFocHdrBindingImpl;
import com.ixronex.ssp.activities.databinding.DmsCustomerDetailViewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardPreviewViewV2BindingImpl;
import com.ixronex.ssp.activities.databinding.AmsSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.AmsHdrViewBindingImpl;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixronex.ssp.activities.databinding.AccountViewBindingImpl;
import com.ixronex.ssp.activities.databinding.ActivityManageDbBindingImpl;
import com.ixronex.ssp.activities.databinding.AreaSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.AttachmentSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.AutoPromotionButtonsBindingImpl;
import com.ixronex.ssp.activities.databinding.AutoPromotionSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.BaseListViewBindingImpl;
import com.ixronex.ssp.activities.databinding.BillSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.BottomSheetFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.BranchSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.BulletinRowSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CalculatorBindingImpl;
import com.ixronex.ssp.activities.databinding.CalculatorViewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardActivityBindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2BindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardInventoryListViewA19BindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardPreviewOrderFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardPreviewOrderFragmentBindingSw400dpImpl;
import com.ixronex.ssp.activities.databinding.CallCardProductListViewA19BindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardPromoAlertsViewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardPromoPreviewViewV2BindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardPromotionsFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardSearchSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardSearchbarViewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardStkFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardStkSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallCardSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardEditPriceSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardEditPriceUomSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardInventoryRowSubviewA19BindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardInventoryRowSubviewA19BindingSw400dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardInventoryRowSubviewA19BindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardInventoryRowSubviewA19BindingSw720dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardOrderAdjFocBindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardOrderPromoAdjFlexiDiscBindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardOrderPromoDtlSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardOrderPromoDtlSubviewBindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardOrderPromoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardOrderPromoSubviewBindingSw400dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardPreviewRowSubviewV2BindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardPreviewRowSubviewV3BindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardPreviewRowSubviewV3BindingSw400dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardPreviewRowSubviewV3BindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardPromoImgSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardRowSubviewA19BindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardRowSubviewA19BindingSw400dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardRowSubviewA19BindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardRowSubviewA19BindingSw720dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardSetBatchInfoBindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardSetBatchInfoBindingSw400dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardSetBatchInfoBindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.CallcardStkFilterSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardStkQtyButtonsBindingImpl;
import com.ixronex.ssp.activities.databinding.CallcardStkQtySubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CameraViewBindingImpl;
import com.ixronex.ssp.activities.databinding.CgnOrderSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CheckCreditBillSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CheckInSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CheckPickingFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.CheckPickingSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CnDetailSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CnSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CnUploadDetailsSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CnUploadHeaderFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.CnUploadSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ColAttachmentMenuViewBindingImpl;
import com.ixronex.ssp.activities.databinding.ColUploadHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.ColUploadImageSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ColUploadPhotoFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.ColUploadSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CollectionHeaderFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.CollectionPhotosViewBindingImpl;
import com.ixronex.ssp.activities.databinding.CollectionSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CollectionSummaryHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.ConnectivityFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.ConsignmentButtonsViewBindingImpl;
import com.ixronex.ssp.activities.databinding.ConsignmentDtlSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ConsignmentHdrFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.ConsignmentProductViewBindingImpl;
import com.ixronex.ssp.activities.databinding.ConsignmentQtyButtonsBindingImpl;
import com.ixronex.ssp.activities.databinding.ConsignmentQtySubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ConsignmentSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CreditCheckBillHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.CreditNoteFilterSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CreditNoteProductViewBindingImpl;
import com.ixronex.ssp.activities.databinding.CurrencySubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CustAddressViewBindingImpl;
import com.ixronex.ssp.activities.databinding.CustFilterSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CustLocationSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CustRowGroupBindingImpl;
import com.ixronex.ssp.activities.databinding.CustRowGroupBindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.CustRowSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.CustomerHistoryViewBindingImpl;
import com.ixronex.ssp.activities.databinding.CustomerListViewA19BindingImpl;
import com.ixronex.ssp.activities.databinding.CustomerSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DbAddDialogViewBindingImpl;
import com.ixronex.ssp.activities.databinding.DebtorTransListViewBindingImpl;
import com.ixronex.ssp.activities.databinding.DeliveryAddrRowSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DeliveryAssignFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.DeliveryDetailsViewBindingImpl;
import com.ixronex.ssp.activities.databinding.DialogErrorSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DialogInfoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DialogProcessSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DialogSuccessSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DialogWarningSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DivisionHistoryViewBindingImpl;
import com.ixronex.ssp.activities.databinding.DivisionSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DocAttachmentSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DocNoFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.DocTextfieldSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DraftProductBarcodeHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.DraftProductBarcodeSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DraftProductDivSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DraftProductHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.DraftProductImageSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DraftProductPhotoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DraftProductSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.DraftProductUomHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.DraftProductUomSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.EInvoiceSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.EditPrdBarcodeSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.EditPrdFooterViewBindingImpl;
import com.ixronex.ssp.activities.databinding.EditPrdHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.EditPrdSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.EpaymentFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.FilterListSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.FilterListViewBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentCollectionDashboardBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentCommissionBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentCustomerBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentCustomerInfoBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentDmsCustomerBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentLoginBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentLoginBindingSw400dpImpl;
import com.ixronex.ssp.activities.databinding.FragmentLoginBindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.FragmentLoginBindingSw720dpImpl;
import com.ixronex.ssp.activities.databinding.FragmentMerchTaskCustomerBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentProductStockBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentRoutePlanSummaryBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentSyncBindingImpl;
import com.ixronex.ssp.activities.databinding.FragmentSyncBindingSw400dpImpl;
import com.ixronex.ssp.activities.databinding.FragmentVanCustomerBindingImpl;
import com.ixronex.ssp.activities.databinding.GrNoteHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.GrNotePoDetailSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.GrNoteProductViewBindingImpl;
import com.ixronex.ssp.activities.databinding.GrNoteSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.GrNoteVendorViewBindingImpl;
import com.ixronex.ssp.activities.databinding.GroupItemRowSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.HomeFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.HomeSalesFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.ImageDisplayViewBindingImpl;
import com.ixronex.ssp.activities.databinding.IntroBindingImpl;
import com.ixronex.ssp.activities.databinding.IntroTabBindingImpl;
import com.ixronex.ssp.activities.databinding.InvSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.InvoiceAttachmentsViewBindingImpl;
import com.ixronex.ssp.activities.databinding.InvoiceDetailSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.InvoiceFilterSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.InvoiceHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.InvoiceUploadHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.InvoicesHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.InvoicesSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ItemBalHistHdrBindingImpl;
import com.ixronex.ssp.activities.databinding.ItemBalanceHistorySubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ItemBarcodesViewBindingImpl;
import com.ixronex.ssp.activities.databinding.ItemCostHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.ItemCostSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ItemGroupSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ItemInventoryViewBindingImpl;
import com.ixronex.ssp.activities.databinding.ItemPriceHistSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ItemPriceHistoryViewBindingImpl;
import com.ixronex.ssp.activities.databinding.LaserBarcodeScannerActivityBindingImpl;
import com.ixronex.ssp.activities.databinding.ListItemSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.LocationCheckinPhotoButtonsBindingImpl;
import com.ixronex.ssp.activities.databinding.LocationCheckinPhotoSubview2BindingImpl;
import com.ixronex.ssp.activities.databinding.LocationCheckinPhotoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.LocationCheckinViewBindingImpl;
import com.ixronex.ssp.activities.databinding.LocationCheckoutViewBindingImpl;
import com.ixronex.ssp.activities.databinding.LocationSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.LocationUtilViewBindingImpl;
import com.ixronex.ssp.activities.databinding.LogSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.MobileBulletinFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.NumpadFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.OpenBillsSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.OrderSuggestionDetailSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.OrderSuggestionFormFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.OrderSuggestionOptionSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.OrderSuggestionReviewButtonsBindingImpl;
import com.ixronex.ssp.activities.databinding.OrderSuggestionReviewSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.OverviewchartFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.PendingSyncFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.PendingSyncHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.PendingTrxnSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PermissionsFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.PickingDetailSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PickingDetailsHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.PickingHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.PickingItemSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PickingOrderSummarySubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PickingSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PickingUomQtySubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PriceUomSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PrintViewBindingImpl;
import com.ixronex.ssp.activities.databinding.ProductGridItemBindingImpl;
import com.ixronex.ssp.activities.databinding.ProductGridItemBindingSw400dpImpl;
import com.ixronex.ssp.activities.databinding.ProductGridItemBindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.ProductGridItemBindingSw720dpImpl;
import com.ixronex.ssp.activities.databinding.ProductImageRowSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ProductImageRowSubviewBindingSw400dpImpl;
import com.ixronex.ssp.activities.databinding.ProductImageRowSubviewBindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.ProductInfoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ProductListViewA19BindingImpl;
import com.ixronex.ssp.activities.databinding.ProductListViewA19BindingSw400dpImpl;
import com.ixronex.ssp.activities.databinding.ProductListViewA19BindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.ProductSearchSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ProductSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ProjectRowSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PromoCartQtySubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PromoGroupSelectionViewBindingImpl;
import com.ixronex.ssp.activities.databinding.PromoHdrFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.PromoHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.PromoOrderGroupSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PromoOrderInfoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PromoOrderQtySubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PromoQtyDiscRowSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PromoQtyDiscRowSubviewV2BindingImpl;
import com.ixronex.ssp.activities.databinding.PromoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PromoTierInfoHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.PromoTierInfoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.PromotionHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.PurchaseReturnHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.PurchaseReturnProductViewBindingImpl;
import com.ixronex.ssp.activities.databinding.PurchaseReturnSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.RefDocSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ReportWebResultBindingImpl;
import com.ixronex.ssp.activities.databinding.ReportWebViewBindingImpl;
import com.ixronex.ssp.activities.databinding.RestoreFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.RoutePlanViewBindingImpl;
import com.ixronex.ssp.activities.databinding.RouteplanSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesDetailViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesOrderButtonsViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesOrderHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesOrderHistSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesOrderListViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesOrderRowSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesOrderSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesProdRowSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesProductViewV2BindingImpl;
import com.ixronex.ssp.activities.databinding.SalesRetImageSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesRetProductViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesReturnInvFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesReturnSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesSuggestSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesSuggestViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesSummaryByItemGroupSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesSummaryListHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesSummaryListHdrViewBindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.SalesSummarySubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SalesSummarySubviewBindingSw480dpImpl;
import com.ixronex.ssp.activities.databinding.SalesmanSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ScanBarcodeMatchSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SimpleDialogViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SpReqApprovalSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SpReqDtlApproveSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SrApprovalSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SrApprovalsHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SrDetailSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SrDtlApproveImageSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SrDtlApproveSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SrFilterViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SrHdrApproveFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.SrStatusesSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SrfDetailActionsBindingImpl;
import com.ixronex.ssp.activities.databinding.SrfDetailFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.SrfDetailSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SrfFilterViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SrfHdrFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.SrfPromoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.SrfRemarkFragmentBindingImpl;
import com.ixronex.ssp.activities.databinding.SrfSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.StkBalanceHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.StkBatchSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.StkCountDetailSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.StkCountProductViewBindingImpl;
import com.ixronex.ssp.activities.databinding.StkCountSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.StkExpiryHdrViewBindingImpl;
import com.ixronex.ssp.activities.databinding.StkExpirySubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.StkTransferProdRowSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.StkTransferProductViewBindingImpl;
import com.ixronex.ssp.activities.databinding.StkTransferQtyButtonsBindingImpl;
import com.ixronex.ssp.activities.databinding.StkTransferQtySubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.StkTransferSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.StockBalanceSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.StockCountHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.StockTransferHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SubtaskViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SubviewCollectionSummaryBindingImpl;
import com.ixronex.ssp.activities.databinding.SubviewCommissionBindingImpl;
import com.ixronex.ssp.activities.databinding.SubviewCommissionDtlBindingImpl;
import com.ixronex.ssp.activities.databinding.SubviewCommissionRptBindingImpl;
import com.ixronex.ssp.activities.databinding.SubviewStkBatchBalanceBindingImpl;
import com.ixronex.ssp.activities.databinding.SummaryListViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SummaryViewBindingImpl;
import com.ixronex.ssp.activities.databinding.SyncDetailLogSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.TabsActivityBindingImpl;
import com.ixronex.ssp.activities.databinding.TaskHeaderViewBindingImpl;
import com.ixronex.ssp.activities.databinding.TaskSubtaskSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.TaskSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.TaxInfoRequestPhotoSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.TaxInfoRequestSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.TaxInfoRequestViewBindingImpl;
import com.ixronex.ssp.activities.databinding.TermRowSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.TransactionsViewBindingImpl;
import com.ixronex.ssp.activities.databinding.TransferAllButtonsBindingImpl;
import com.ixronex.ssp.activities.databinding.TransferAllHeaderBindingImpl;
import com.ixronex.ssp.activities.databinding.TransferSuggestViewBindingImpl;
import com.ixronex.ssp.activities.databinding.UomSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.VanSalesReportViewBindingImpl;
import com.ixronex.ssp.activities.databinding.VendorSubviewBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewDatePickerBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewHdrCommissionsBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewHdrCreditNotesBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewHdrProductPriceHistBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewHdrProductSalesHistBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewIndexSidebarBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewIndexToastBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewListButtonsBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewProductPriceHistoryBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewProductReturnHistoryBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewProductSalesHistoryBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewProductUomBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewPurchaseReturnActionsBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewReleaseNoteBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewReleaseNotesBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewSalesReturnActionsBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewStkCountButtonsBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewStkTransferButtonsBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewUserDatabaseBindingImpl;
import com.ixronex.ssp.activities.databinding.ViewVanCreditNoteBindingImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper, which maps layouts to their binding classes. Each LAYOUT_
 * constant below is a private int key for one layout. The keys run from 1 to 329 in declaration
 * order, with no gaps and no repeats. Two layouts sharing a value could not be told apart wherever
 * these keys are compared, so every new entry needs a value not already used.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys start at 1 because the lookup needs 0 left free. SparseIntArray.get returns 0 for an
   * R.layout id it does not hold, and getDataBinder treats any result not above 0 as a layout this
   * mapper does not know, so a layout given key 0 could never be bound. Key 1 also falls in band
   * (1 - 1) / 50 = 0, so its case lives in internalGetViewDataBinding0 as the literal 1.
   */
  private static final int LAYOUT_ACCOUNTVIEW = 1;

  /**
   * Each key is used in three places. It is the value stored against R.layout.activity_manage_db
   * in INTERNAL_LAYOUT_ID_LOOKUP, it picks the helper method through (key - 1) / 50, and it is the
   * case label inside that helper. Here 2 gives band 1 / 50 = 0 and case 2 in
   * internalGetViewDataBinding0, and all three must agree for the view to reach the right tag
   * check.
   */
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

  /**
   * calculator at 12 and calculator_view at 13 are separate layouts with separate keys. Their
   * tags, layout/calculator_0 and layout/calculator_view_0, are compared as whole strings, so
   * neither can be accepted in place of the other even though one name is a prefix of the other.
   */
  private static final int LAYOUT_CALCULATORVIEW = 13;

  private static final int LAYOUT_CALLCARDACTIVITY = 14;

  private static final int LAYOUT_CALLCARDHEADERVIEWV2 = 15;

  private static final int LAYOUT_CALLCARDINVENTORYLISTVIEWA19 = 16;

  /**
   * Two layout folders share this key: the default folder and its sw400dp variant. Both carry the
   * same R.layout id, so one key and one put entry serve both. Case 17 in
   * internalGetViewDataBinding0 tells them apart by tag and builds
   * CallCardPreviewOrderFragmentBindingImpl or CallCardPreviewOrderFragmentBindingSw400dpImpl.
   */
  private static final int LAYOUT_CALLCARDPREVIEWORDERFRAGMENT = 17;

  private static final int LAYOUT_CALLCARDPRODUCTLISTVIEWA19 = 18;

  private static final int LAYOUT_CALLCARDPROMOALERTSVIEW = 19;

  private static final int LAYOUT_CALLCARDPROMOPREVIEWVIEWV2 = 20;

  private static final int LAYOUT_CALLCARDPROMOTIONSFRAGMENT = 21;

  private static final int LAYOUT_CALLCARDSEARCHSUBVIEW = 22;

  /**
   * Constant names are layout names upper-cased with the underscores removed:
   * call_card_search_subview becomes CALLCARDSEARCHSUBVIEW and call_card_searchbar_view becomes
   * CALLCARDSEARCHBARVIEW. Two layouts that differ only in underscores would give the same field
   * name, which Java rejects at compile time, so a new layout needs a name that stays distinct
   * after that reduction.
   */
  private static final int LAYOUT_CALLCARDSEARCHBARVIEW = 23;

  private static final int LAYOUT_CALLCARDSTKFRAGMENT = 24;

  private static final int LAYOUT_CALLCARDSTKSUBVIEW = 25;

  private static final int LAYOUT_CALLCARDSUBVIEW = 26;

  /**
   * callcard_edit_price_subview is spelled without the underscore that keys 14 to 26 have in
   * call_card_. Both spellings reduce to CALLCARD, so a layout named call_card_edit_price_subview
   * could not get a constant of its own beside this one.
   */
  private static final int LAYOUT_CALLCARDEDITPRICESUBVIEW = 27;

  private static final int LAYOUT_CALLCARDEDITPRICEUOMSUBVIEW = 28;

  /**
   * Key 29 serves four folder variants of callcard_inventory_row_subview_a19: default, sw400dp,
   * sw480dp and sw720dp. All four share this one key and one put entry. Case 29 in
   * internalGetViewDataBinding0 picks one of four binding classes from the tag, and any other
   * folder name for this layout ends in an IllegalArgumentException.
   */
  private static final int LAYOUT_CALLCARDINVENTORYROWSUBVIEWA19 = 29;

  private static final int LAYOUT_CALLCARDORDERADJFOC = 30;

  private static final int LAYOUT_CALLCARDORDERPROMOADJFLEXIDISC = 31;

  /**
   * callcard_order_promo_dtl_subview has a default and a sw480dp variant, both under key 32. A tag
   * naming a sw400dp folder for this layout is not among the two strings case 32 accepts, so such
   * a view is rejected even though neighbouring layouts do accept sw400dp.
   */
  private static final int LAYOUT_CALLCARDORDERPROMODTLSUBVIEW = 32;

  /**
   * callcard_order_promo_subview has a default and a sw400dp variant, both under key 33. Its
   * neighbour at 32 uses sw480dp instead, so the accepted folders differ from layout to layout and
   * have to be read from each case rather than assumed from the one beside it.
   */
  private static final int LAYOUT_CALLCARDORDERPROMOSUBVIEW = 33;

  private static final int LAYOUT_CALLCARDPREVIEWROWSUBVIEWV2 = 34;

  /**
   * callcard_preview_row_subview_v3 has three variants, default, sw400dp and sw480dp, all keyed
   * 35. The _v2 layout at key 34 has only the default folder, and the two are separate layouts
   * whose tags differ in the v2 or v3 part.
   */
  private static final int LAYOUT_CALLCARDPREVIEWROWSUBVIEWV3 = 35;

  private static final int LAYOUT_CALLCARDPROMOIMGSUBVIEW = 36;

  /**
   * callcard_row_subview_a19 has four variants, default, sw400dp, sw480dp and sw720dp, like the
   * inventory row at key 29. Each variant gets its own binding class, chosen in case 37 by exact
   * tag match.
   */
  private static final int LAYOUT_CALLCARDROWSUBVIEWA19 = 37;

  /**
   * callcard_set_batch_info has three variants, default, sw400dp and sw480dp, all keyed 38. A
   * sw720dp tag for it is not accepted, so case 38 would throw for a view inflated from such a
   * folder.
   */
  private static final int LAYOUT_CALLCARDSETBATCHINFO = 38;

  private static final int LAYOUT_CALLCARDSTKFILTERSUBVIEW = 39;

  private static final int LAYOUT_CALLCARDSTKQTYBUTTONS = 40;

  private static final int LAYOUT_CALLCARDSTKQTYSUBVIEW = 41;

  private static final int LAYOUT_CAMERAVIEW = 42;

  private static final int LAYOUT_CGNORDERSUBVIEW = 43;

  private static final int LAYOUT_CHECKCREDITBILLSUBVIEW = 44;

  private static final int LAYOUT_CHECKINSUBVIEW = 45;

  private static final int LAYOUT_CHECKPICKINGFRAGMENT = 46;

  private static final int LAYOUT_CHECKPICKINGSUBVIEW = 47;

  private static final int LAYOUT_CNDETAILSUBVIEW = 48;

  private static final int LAYOUT_CNSUBVIEW = 49;

  /**
   * Last key of band 0: (50 - 1) / 50 = 0 keeps it in internalGetViewDataBinding0, while 51 gives
   * 50 / 50 = 1. Inserting a layout before this one and shifting the numbers would push
   * cn_upload_details_subview to 51. Its case would then have to move to
   * internalGetViewDataBinding1 as well, or getDataBinder would send it to a helper with no case
   * for it and return null.
   */
  private static final int LAYOUT_CNUPLOADDETAILSSUBVIEW = 50;

  /**
   * First key of band 1, routed to internalGetViewDataBinding1. The band of any key k is (k - 1) /
   * 50, so band edges fall after 50, 100, 150, 200, 250 and 300, and each helper method holds
   * exactly the keys of one band.
   */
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

  /**
   * cust_row_group has a default and a sw480dp variant. Key 77 covers both, and case 77 in
   * internalGetViewDataBinding1 chooses between CustRowGroupBindingImpl and
   * CustRowGroupBindingSw480dpImpl by tag.
   */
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

  /**
   * Key 100 ends band 1, since 99 / 50 = 1. draft_product_div_subview is the last layout handled
   * by internalGetViewDataBinding1; renumbering it to 101 would move it to the next helper.
   */
  private static final int LAYOUT_DRAFTPRODUCTDIVSUBVIEW = 100;

  /**
   * Key 101 starts band 2, since 100 / 50 = 2, so draft_product_header_view is handled by
   * internalGetViewDataBinding2. Subtracting 1 before dividing is what puts 100 and 101 on
   * different sides of the edge.
   */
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

  /**
   * fragment_login has four variants under key 120: default, sw400dp, sw480dp and sw720dp.
   * Together with keys 29, 37 and 187 it carries the most folders of any single key here. Case 120
   * builds one of four binding classes depending on the folder named in the tag.
   */
  private static final int LAYOUT_FRAGMENTLOGIN = 120;

  private static final int LAYOUT_FRAGMENTMERCHTASKCUSTOMER = 121;

  private static final int LAYOUT_FRAGMENTPRODUCTSTOCK = 122;

  private static final int LAYOUT_FRAGMENTROUTEPLANSUMMARY = 123;

  /**
   * fragment_sync has a default and a sw400dp variant under key 124. It is a different layout from
   * activity_sync at 315, with its own key and binding classes.
   */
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

  /**
   * Key 150 ends band 2, since 149 / 50 = 2, so item_group_subview is the last case in
   * internalGetViewDataBinding2.
   */
  private static final int LAYOUT_ITEMGROUPSUBVIEW = 150;

  /**
   * Key 151 starts band 3, since 150 / 50 = 3, so item_inventory_view is the first case in
   * internalGetViewDataBinding3, the helper written with brace-less case labels.
   */
  private static final int LAYOUT_ITEMINVENTORYVIEW = 151;

  private static final int LAYOUT_ITEMPRICEHISTSUBVIEW = 152;

  private static final int LAYOUT_ITEMPRICEHISTORYVIEW = 153;

  private static final int LAYOUT_LASERBARCODESCANNERACTIVITY = 154;

  /**
   * list_item_subview sits at 155 inside band 3, which takes every key up to 200: 154 / 50 = 3.
   */
  private static final int LAYOUT_LISTITEMSUBVIEW = 155;

  /**
   * Key 156; the keys after it continue from 157 to keep the sequence dense.
   * Removing a layout in the middle would leave a gap instead of shifting the later values, so
   * those values stay as they are.
   */
  private static final int LAYOUT_LOCATIONCHECKINPHOTOBUTTONS = 156;

  private static final int LAYOUT_LOCATIONCHECKINPHOTOSUBVIEW = 157;
  /**
   * The trailing 2 of location_checkin_photo_subview2 survives in the constant name, keeping it
   * apart from LAYOUT_LOCATIONCHECKINPHOTOSUBVIEW at 157. Their tags differ in the same way, so
   * each key accepts only its own layout.
   */
  private static final int LAYOUT_LOCATIONCHECKINPHOTOSUBVIEW2 = 158;
  private static final int LAYOUT_LOCATIONCHECKINVIEW = 159;
  private static final int LAYOUT_LOCATIONCHECKOUTVIEW = 160;
  private static final int LAYOUT_LOCATIONSUBVIEW = 161;
  private static final int LAYOUT_LOCATIONUTILVIEW = 162;
  private static final int LAYOUT_LOGSUBVIEW = 163;
  private static final int LAYOUT_MOBILEBULLETINFRAGMENT = 164;
  private static final int LAYOUT_NUMPADFRAGMENT = 165;
  private static final int LAYOUT_OPENBILLSSUBVIEW = 166;
  private static final int LAYOUT_ORDERSUGGESTIONDETAILSUBVIEW = 167;
  private static final int LAYOUT_ORDERSUGGESTIONFORMFRAGMENT = 168;
  private static final int LAYOUT_ORDERSUGGESTIONOPTIONSUBVIEW = 169;
  private static final int LAYOUT_ORDERSUGGESTIONREVIEWBUTTONS = 170;
  private static final int LAYOUT_ORDERSUGGESTIONREVIEWSUBVIEW = 171;
  private static final int LAYOUT_OVERVIEWCHARTFRAGMENT = 172;
  private static final int LAYOUT_PENDINGSYNCFRAGMENT = 173;
  private static final int LAYOUT_PENDINGSYNCHDRVIEW = 174;
  private static final int LAYOUT_PENDINGTRXNSUBVIEW = 175;
  private static final int LAYOUT_PERMISSIONSFRAGMENT = 176;
  private static final int LAYOUT_PICKINGDETAILSUBVIEW = 177;
  private static final int LAYOUT_PICKINGDETAILSHDRVIEW = 178;
  private static final int LAYOUT_PICKINGHEADERVIEW = 179;
  private static final int LAYOUT_PICKINGITEMSUBVIEW = 180;
  private static final int LAYOUT_PICKINGORDERSUMMARYSUBVIEW = 181;
  private static final int LAYOUT_PICKINGSUBVIEW = 182;
  private static final int LAYOUT_PICKINGUOMQTYSUBVIEW = 183;
  private static final int LAYOUT_POSUBVIEW = 184;
  private static final int LAYOUT_PRICEUOMSUBVIEW = 185;
  private static final int LAYOUT_PRINTVIEW = 186;
  /**
   * product_grid_item has four variants under key 187: default, sw400dp, sw480dp and sw720dp. Case
   * 187 in internalGetViewDataBinding3 tests them in the order sw720dp, sw480dp, default, sw400dp.
   */
  private static final int LAYOUT_PRODUCTGRIDITEM = 187;
  /**
   * product_image_row_subview has three variants under key 188, default, sw400dp and sw480dp, and
   * no sw720dp folder is accepted for it.
   */
  private static final int LAYOUT_PRODUCTIMAGEROWSUBVIEW = 188;
  private static final int LAYOUT_PRODUCTINFOSUBVIEW = 189;
  /**
   * product_list_view_a19 likewise has default, sw400dp and sw480dp variants, all under key 190.
   */
  private static final int LAYOUT_PRODUCTLISTVIEWA19 = 190;
  private static final int LAYOUT_PRODUCTSEARCHSUBVIEW = 191;
  private static final int LAYOUT_PRODUCTSUBVIEW = 192;
  private static final int LAYOUT_PROJECTROWSUBVIEW = 193;
  private static final int LAYOUT_PROMOCARTQTYSUBVIEW = 194;
  private static final int LAYOUT_PROMOGROUPSELECTIONVIEW = 195;
  private static final int LAYOUT_PROMOHDRFRAGMENT = 196;
  private static final int LAYOUT_PROMOHDRVIEW = 197;
  private static final int LAYOUT_PROMOORDERGROUPSUBVIEW = 198;
  private static final int LAYOUT_PROMOORDERINFOSUBVIEW = 199;
  /**
   * Key 200 ends band 3, since 199 / 50 = 3, so promo_order_qty_subview is the last case of
   * internalGetViewDataBinding3 before its default branch.
   */
  private static final int LAYOUT_PROMOORDERQTYSUBVIEW = 200;
  /**
   * Key 201 starts band 4, since 200 / 50 = 4, and is handled by internalGetViewDataBinding4.
   */
  private static final int LAYOUT_PROMOQTYDISCROWSUBVIEW = 201;
  private static final int LAYOUT_PROMOQTYDISCROWSUBVIEWV2 = 202;
  private static final int LAYOUT_PROMOSUBVIEW = 203;
  private static final int LAYOUT_PROMOTIERINFOHDRVIEW = 204;
  private static final int LAYOUT_PROMOTIERINFOSUBVIEW = 205;
  private static final int LAYOUT_PROMOTIONHEADERVIEW = 206;
  private static final int LAYOUT_PURCHASERETURNHEADERVIEW = 207;
  private static final int LAYOUT_PURCHASERETURNPRODUCTVIEW = 208;
  private static final int LAYOUT_PURCHASERETURNSUBVIEW = 209;
  private static final int LAYOUT_REFDOCSUBVIEW = 210;
  private static final int LAYOUT_REPORTWEBRESULT = 211;
  private static final int LAYOUT_REPORTWEBVIEW = 212;
  private static final int LAYOUT_RESTOREFRAGMENT = 213;
  private static final int LAYOUT_ROUTEPLANVIEW = 214;
  private static final int LAYOUT_ROUTEPLANSUBVIEW = 215;
  private static final int LAYOUT_SALESDETAILVIEW = 216;
  private static final int LAYOUT_SALESORDERBUTTONSVIEW = 217;
  private static final int LAYOUT_SALESORDERHEADERVIEW = 218;
  private static final int LAYOUT_SALESORDERHISTSUBVIEW = 219;
  private static final int LAYOUT_SALESORDERLISTVIEW = 220;
  private static final int LAYOUT_SALESORDERROWSUBVIEW = 221;
  private static final int LAYOUT_SALESORDERSUBVIEW = 222;
  private static final int LAYOUT_SALESPRODROWSUBVIEW = 223;
  private static final int LAYOUT_SALESPRODUCTVIEWV2 = 224;
  private static final int LAYOUT_SALESRETIMAGESUBVIEW = 225;
  private static final int LAYOUT_SALESRETPRODUCTVIEW = 226;
  private static final int LAYOUT_SALESRETURNINVFRAGMENT = 227;
  private static final int LAYOUT_SALESRETURNSUBVIEW = 228;
  private static final int LAYOUT_SALESSUGGESTSUBVIEW = 229;
  private static final int LAYOUT_SALESSUGGESTVIEW = 230;
  private static final int LAYOUT_SALESSUMMARYBYITEMGROUPSUBVIEW = 231;
  /**
   * sales_summary_list_hdr_view has a default and a sw480dp variant, both under key 232.
   */
  private static final int LAYOUT_SALESSUMMARYLISTHDRVIEW = 232;
  /**
   * sales_summary_subview also has a default and a sw480dp variant, both under key 233. Case 233
   * tests the sw480dp tag first, the reverse of case 232, which makes no difference to the result.
   */
  private static final int LAYOUT_SALESSUMMARYSUBVIEW = 233;
  private static final int LAYOUT_SALESMANSUBVIEW = 234;
  private static final int LAYOUT_SCANBARCODEMATCHSUBVIEW = 235;
  private static final int LAYOUT_SIMPLEDIALOGVIEW = 236;
  private static final int LAYOUT_SPREQAPPROVALSUBVIEW = 237;
  private static final int LAYOUT_SPREQDTLAPPROVESUBVIEW = 238;
  private static final int LAYOUT_SRAPPROVALSUBVIEW = 239;
  private static final int LAYOUT_SRAPPROVALSHDRVIEW = 240;
  private static final int LAYOUT_SRDETAILSUBVIEW = 241;
  private static final int LAYOUT_SRDTLAPPROVEIMAGESUBVIEW = 242;
  private static final int LAYOUT_SRDTLAPPROVESUBVIEW = 243;
  private static final int LAYOUT_SRFILTERVIEW = 244;
  private static final int LAYOUT_SRHDRAPPROVEFRAGMENT = 245;
  private static final int LAYOUT_SRSTATUSESSUBVIEW = 246;
  private static final int LAYOUT_SRFDETAILACTIONS = 247;
  private static final int LAYOUT_SRFDETAILFRAGMENT = 248;
  private static final int LAYOUT_SRFDETAILSUBVIEW = 249;
  /**
   * Key 250 ends band 4, since 249 / 50 = 4, so srf_filter_view is the last case in
   * internalGetViewDataBinding4.
   */
  private static final int LAYOUT_SRFFILTERVIEW = 250;
  /**
   * Key 251 starts band 5, since 250 / 50 = 5, and srf_hdr_fragment is the first case in
   * internalGetViewDataBinding5.
   */
  private static final int LAYOUT_SRFHDRFRAGMENT = 251;
  private static final int LAYOUT_SRFPROMOSUBVIEW = 252;
  private static final int LAYOUT_SRFREMARKFRAGMENT = 253;
  private static final int LAYOUT_SRFSUBVIEW = 254;
  private static final int LAYOUT_STKBALANCEHDRVIEW = 255;
  private static final int LAYOUT_STKBATCHSUBVIEW = 256;
  private static final int LAYOUT_STKCOUNTDETAILSUBVIEW = 257;
  private static final int LAYOUT_STKCOUNTPRODUCTVIEW = 258;
  private static final int LAYOUT_STKCOUNTSUBVIEW = 259;
  private static final int LAYOUT_STKEXPIRYHDRVIEW = 260;
  private static final int LAYOUT_STKEXPIRYSUBVIEW = 261;
  private static final int LAYOUT_STKTRANSFERPRODROWSUBVIEW = 262;
  private static final int LAYOUT_STKTRANSFERPRODUCTVIEW = 263;
  private static final int LAYOUT_STKTRANSFERQTYBUTTONS = 264;
  private static final int LAYOUT_STKTRANSFERQTYSUBVIEW = 265;
  private static final int LAYOUT_STKTRANSFERSUBVIEW = 266;
  private static final int LAYOUT_STOCKBALANCESUBVIEW = 267;
  private static final int LAYOUT_STOCKCOUNTHEADERVIEW = 268;
  private static final int LAYOUT_STOCKTRANSFERHEADERVIEW = 269;
  private static final int LAYOUT_SUBTASKVIEW = 270;
  private static final int LAYOUT_SUBVIEWCOLLECTIONSUMMARY = 271;
  private static final int LAYOUT_SUBVIEWCOMMISSION = 272;
  private static final int LAYOUT_SUBVIEWCOMMISSIONDTL = 273;
  private static final int LAYOUT_SUBVIEWCOMMISSIONRPT = 274;
  private static final int LAYOUT_SUBVIEWSTKBATCHBALANCE = 275;
  private static final int LAYOUT_SUMMARYLISTVIEW = 276;
  private static final int LAYOUT_SUMMARYVIEW = 277;
  private static final int LAYOUT_SYNCDETAILLOGSUBVIEW = 278;
  /**
   * tabs_activity at 279 and tabs_view at 327 are distinct layouts with distinct keys and binding
   * classes, TabsActivityBindingImpl and TabsViewBindingImpl. The similar names share nothing in
   * these tables.
   */
  private static final int LAYOUT_TABSACTIVITY = 279;
  private static final int LAYOUT_TASKHEADERVIEW = 280;
  private static final int LAYOUT_TASKSUBTASKSUBVIEW = 281;
  private static final int LAYOUT_TASKSUBVIEW = 282;
  private static final int LAYOUT_TAXINFOREQUESTPHOTOSUBVIEW = 283;
  private static final int LAYOUT_TAXINFOREQUESTSUBVIEW = 284;
  private static final int LAYOUT_TAXINFOREQUESTVIEW = 285;
  private static final int LAYOUT_TERMROWSUBVIEW = 286;
  private static final int LAYOUT_TRANSACTIONSVIEW = 287;
  private static final int LAYOUT_TRANSFERALLBUTTONS = 288;
  private static final int LAYOUT_TRANSFERALLHEADER = 289;
  private static final int LAYOUT_TRANSFERSUGGESTVIEW = 290;
  private static final int LAYOUT_UOMSUBVIEW = 291;
  private static final int LAYOUT_VANSALESREPORTVIEW = 292;
  private static final int LAYOUT_VENDORSUBVIEW = 293;
  private static final int LAYOUT_VIEWDATEPICKER = 294;
  private static final int LAYOUT_VIEWHDRCOMMISSIONS = 295;
  private static final int LAYOUT_VIEWHDRCREDITNOTES = 296;
  private static final int LAYOUT_VIEWHDRPRODUCTPRICEHIST = 297;
  private static final int LAYOUT_VIEWHDRPRODUCTSALESHIST = 298;
  private static final int LAYOUT_VIEWINDEXSIDEBAR = 299;
  /**
   * Key 300 ends band 5, since 299 / 50 = 5, so view_index_toast is the last case of
   * internalGetViewDataBinding5 before its default.
   */
  private static final int LAYOUT_VIEWINDEXTOAST = 300;


  /**
   * Key 301 starts band 6, since 300 / 50 = 6. From here on internalGetViewDataBinding6 uses these
   * constants directly as case labels, so for keys 301 and above the number is written only once,
   * here, and both the put entry and the case follow it.
   */
  private static final int LAYOUT_VIEWLISTBUTTONS = 301;

  private static final int LAYOUT_VIEWPRODUCTPRICEHISTORY = 302;

  private static final int LAYOUT_VIEWPRODUCTRETURNHISTORY = 303;

  private static final int LAYOUT_VIEWPRODUCTSALESHISTORY = 304;

  private static final int LAYOUT_VIEWPRODUCTUOM = 305;

  private static final int LAYOUT_VIEWPURCHASERETURNACTIONS = 306;

  private static final int LAYOUT_VIEWRELEASENOTE = 307;

  private static final int LAYOUT_VIEWRELEASENOTES = 308;

  private static final int LAYOUT_VIEWSALESRETURNACTIONS = 309;

  private static final int LAYOUT_VIEWSTKCOUNTBUTTONS = 310;

  private static final int LAYOUT_VIEWSTKTRANSFERBUTTONS = 311;

  private static final int LAYOUT_VIEWUSERDATABASE = 312;

  /**
   * view_van_credit_note at 313 is the last key in alphabetical order with those before it. The
   * next key, 314, belongs to activity_sales_hist_item, which would sort near the top of the list
   * by name.
   */
  private static final int LAYOUT_VIEWVANCREDITNOTE = 313;

  // Layouts whose bindings the code uses, registered after the generated list.
  private static final int LAYOUT_ACTIVITYSALESHISTITEM = 314;
  /**
   * activity_sync at 315 and fragment_sync at 124 are different layouts with their own keys, tags
   * and binding classes.
   */
  private static final int LAYOUT_ACTIVITYSYNC = 315;
  private static final int LAYOUT_AMSHDRVIEW = 316;
  private static final int LAYOUT_AMSSUBVIEW = 317;
  private static final int LAYOUT_CALLCARDPREVIEWVIEWV2 = 318;
  private static final int LAYOUT_CUSTCONTACTDETAILSVIEW = 319;
  private static final int LAYOUT_DMSCUSTOMERDETAILVIEW = 320;
  private static final int LAYOUT_FRAGMENTBASKETFOCHDR = 321;
  private static final int LAYOUT_HOMEMERCHTASKFRAGMENT = 322;
  private static final int LAYOUT_HOMESTOREFRAGMENT = 323;
  private static final int LAYOUT_LOGINVIEW = 324;
  private static final int LAYOUT_SALESRETURNDETAILVIEW = 325;
  /**
   * sync_view has a default and a sw600dp variant, both under key 326. It is the only sw600dp
   * folder among these layouts; every other variant uses sw400dp, sw480dp or sw720dp.
   */
  private static final int LAYOUT_SYNCVIEW = 326;
  private static final int LAYOUT_TABSVIEW = 327;
  private static final int LAYOUT_VIEWBASKETFOCDETAIL = 328;
  /**
   * Highest key in use. Band 6 holds keys 301 to 350, so 21 more layouts fit before
   * getDataBinder's switch, which stops at case 6, would need another case and another helper. Key
   * 351 would compute band 350 / 50 = 7 and get null back without any error.
   */
  private static final int LAYOUT_VIEWSALESHISTITEM = 329;

  /**
   * Capacity 329 matches the number of puts in the static block, one per key, so the backing
   * arrays start large enough for all of them. The table is private and written only inside that
   * block, so after class initialization it is only read.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(329);

  static {
    // Fills the table before any lookup can happen. The block runs once during class
    // initialization, and the Java runtime makes other threads wait until it finishes.
    // SparseIntArray keeps its keys sorted as they are put, so the alphabetical order of these
    // calls has no bearing on lookups, which binary-search by R.layout id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_view, LAYOUT_ACCOUNTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_db, LAYOUT_ACTIVITYMANAGEDB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.area_subview, LAYOUT_AREASUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attachment_subview, LAYOUT_ATTACHMENTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auto_promotion_buttons, LAYOUT_AUTOPROMOTIONBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auto_promotion_subview, LAYOUT_AUTOPROMOTIONSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_list_view, LAYOUT_BASELISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bill_subview, LAYOUT_BILLSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_fragment, LAYOUT_BOTTOMSHEETFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.branch_subview, LAYOUT_BRANCHSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bulletin_row_subview, LAYOUT_BULLETINROWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calculator, LAYOUT_CALCULATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calculator_view, LAYOUT_CALCULATORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_activity, LAYOUT_CALLCARDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_header_view_v2, LAYOUT_CALLCARDHEADERVIEWV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_inventory_list_view_a19, LAYOUT_CALLCARDINVENTORYLISTVIEWA19);
    // call_card_preview_order_fragment exists in two folders but is put once. Every folder variant
    // shares the single R.layout id, so this table cannot and need not tell them apart. The
    // distinction is made later from the view's tag, inside case 17.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_preview_order_fragment, LAYOUT_CALLCARDPREVIEWORDERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_product_list_view_a19, LAYOUT_CALLCARDPRODUCTLISTVIEWA19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_promo_alerts_view, LAYOUT_CALLCARDPROMOALERTSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_promo_preview_view_v2, LAYOUT_CALLCARDPROMOPREVIEWVIEWV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_promotions_fragment, LAYOUT_CALLCARDPROMOTIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_search_subview, LAYOUT_CALLCARDSEARCHSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_searchbar_view, LAYOUT_CALLCARDSEARCHBARVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_stk_fragment, LAYOUT_CALLCARDSTKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_stk_subview, LAYOUT_CALLCARDSTKSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_subview, LAYOUT_CALLCARDSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_edit_price_subview, LAYOUT_CALLCARDEDITPRICESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_edit_price_uom_subview, LAYOUT_CALLCARDEDITPRICEUOMSUBVIEW);
    // callcard_inventory_row_subview_a19 has four folder variants but still one entry here. If the
    // same R.layout id were put twice with different keys, SparseIntArray would keep only the
    // second value and silently send the layout to another case, so each layout must appear
    // exactly once in this block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_inventory_row_subview_a19, LAYOUT_CALLCARDINVENTORYROWSUBVIEWA19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_order_adj_foc, LAYOUT_CALLCARDORDERADJFOC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_order_promo_adj_flexi_disc, LAYOUT_CALLCARDORDERPROMOADJFLEXIDISC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_order_promo_dtl_subview, LAYOUT_CALLCARDORDERPROMODTLSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_order_promo_subview, LAYOUT_CALLCARDORDERPROMOSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_preview_row_subview_v2, LAYOUT_CALLCARDPREVIEWROWSUBVIEWV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_preview_row_subview_v3, LAYOUT_CALLCARDPREVIEWROWSUBVIEWV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_promo_img_subview, LAYOUT_CALLCARDPROMOIMGSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_row_subview_a19, LAYOUT_CALLCARDROWSUBVIEWA19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_set_batch_info, LAYOUT_CALLCARDSETBATCHINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_stk_filter_subview, LAYOUT_CALLCARDSTKFILTERSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_stk_qty_buttons, LAYOUT_CALLCARDSTKQTYBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.callcard_stk_qty_subview, LAYOUT_CALLCARDSTKQTYSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_view, LAYOUT_CAMERAVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cgn_order_subview, LAYOUT_CGNORDERSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_credit_bill_subview, LAYOUT_CHECKCREDITBILLSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_in_subview, LAYOUT_CHECKINSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_picking_fragment, LAYOUT_CHECKPICKINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_picking_subview, LAYOUT_CHECKPICKINGSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cn_detail_subview, LAYOUT_CNDETAILSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cn_subview, LAYOUT_CNSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cn_upload_details_subview, LAYOUT_CNUPLOADDETAILSSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cn_upload_header_fragment, LAYOUT_CNUPLOADHEADERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cn_upload_subview, LAYOUT_CNUPLOADSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.col_attachment_menu_view, LAYOUT_COLATTACHMENTMENUVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.col_upload_header_view, LAYOUT_COLUPLOADHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.col_upload_image_subview, LAYOUT_COLUPLOADIMAGESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.col_upload_photo_fragment, LAYOUT_COLUPLOADPHOTOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.col_upload_subview, LAYOUT_COLUPLOADSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collection_header_fragment, LAYOUT_COLLECTIONHEADERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collection_photos_view, LAYOUT_COLLECTIONPHOTOSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collection_subview, LAYOUT_COLLECTIONSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collection_summary_hdr_view, LAYOUT_COLLECTIONSUMMARYHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.connectivity_fragment, LAYOUT_CONNECTIVITYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consignment_buttons_view, LAYOUT_CONSIGNMENTBUTTONSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consignment_dtl_subview, LAYOUT_CONSIGNMENTDTLSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consignment_hdr_fragment, LAYOUT_CONSIGNMENTHDRFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consignment_product_view, LAYOUT_CONSIGNMENTPRODUCTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consignment_qty_buttons, LAYOUT_CONSIGNMENTQTYBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consignment_qty_subview, LAYOUT_CONSIGNMENTQTYSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consignment_subview, LAYOUT_CONSIGNMENTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.credit_check_bill_hdr_view, LAYOUT_CREDITCHECKBILLHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.credit_note_filter_subview, LAYOUT_CREDITNOTEFILTERSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.credit_note_product_view, LAYOUT_CREDITNOTEPRODUCTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.currency_subview, LAYOUT_CURRENCYSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cust_address_view, LAYOUT_CUSTADDRESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cust_filter_subview, LAYOUT_CUSTFILTERSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cust_location_subview, LAYOUT_CUSTLOCATIONSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cust_row_group, LAYOUT_CUSTROWGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cust_row_subview, LAYOUT_CUSTROWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customer_history_view, LAYOUT_CUSTOMERHISTORYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customer_list_view_a19, LAYOUT_CUSTOMERLISTVIEWA19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customer_subview, LAYOUT_CUSTOMERSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.db_add_dialog_view, LAYOUT_DBADDDIALOGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.debtor_trans_list_view, LAYOUT_DEBTORTRANSLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delivery_addr_row_subview, LAYOUT_DELIVERYADDRROWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delivery_assign_fragment, LAYOUT_DELIVERYASSIGNFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delivery_details_view, LAYOUT_DELIVERYDETAILSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_error_subview, LAYOUT_DIALOGERRORSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_info_subview, LAYOUT_DIALOGINFOSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_process_subview, LAYOUT_DIALOGPROCESSSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_success_subview, LAYOUT_DIALOGSUCCESSSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_warning_subview, LAYOUT_DIALOGWARNINGSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.division_history_view, LAYOUT_DIVISIONHISTORYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.division_subview, LAYOUT_DIVISIONSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.do_subview, LAYOUT_DOSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doc_attachment_subview, LAYOUT_DOCATTACHMENTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doc_no_fragment, LAYOUT_DOCNOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doc_textfield_subview, LAYOUT_DOCTEXTFIELDSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draft_product_barcode_hdr_view, LAYOUT_DRAFTPRODUCTBARCODEHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draft_product_barcode_subview, LAYOUT_DRAFTPRODUCTBARCODESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draft_product_div_subview, LAYOUT_DRAFTPRODUCTDIVSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draft_product_header_view, LAYOUT_DRAFTPRODUCTHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draft_product_image_subview, LAYOUT_DRAFTPRODUCTIMAGESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draft_product_photo_subview, LAYOUT_DRAFTPRODUCTPHOTOSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draft_product_subview, LAYOUT_DRAFTPRODUCTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draft_product_uom_hdr_view, LAYOUT_DRAFTPRODUCTUOMHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draft_product_uom_subview, LAYOUT_DRAFTPRODUCTUOMSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.e_invoice_subview, LAYOUT_EINVOICESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_prd_barcode_subview, LAYOUT_EDITPRDBARCODESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_prd_footer_view, LAYOUT_EDITPRDFOOTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_prd_header_view, LAYOUT_EDITPRDHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_prd_subview, LAYOUT_EDITPRDSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epayment_fragment, LAYOUT_EPAYMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_list_subview, LAYOUT_FILTERLISTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_list_view, LAYOUT_FILTERLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_collection_dashboard, LAYOUT_FRAGMENTCOLLECTIONDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_commission, LAYOUT_FRAGMENTCOMMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer, LAYOUT_FRAGMENTCUSTOMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_info, LAYOUT_FRAGMENTCUSTOMERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dms_customer, LAYOUT_FRAGMENTDMSCUSTOMER);
    // fragment_login maps to key 120, which lands in band (120 - 1) / 50 = 2. Case 120 in
    // internalGetViewDataBinding2 then chooses among four bindings by tag: default, sw400dp,
    // sw720dp and sw480dp.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_merch_task_customer, LAYOUT_FRAGMENTMERCHTASKCUSTOMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_stock, LAYOUT_FRAGMENTPRODUCTSTOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_route_plan_summary, LAYOUT_FRAGMENTROUTEPLANSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync, LAYOUT_FRAGMENTSYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_van_customer, LAYOUT_FRAGMENTVANCUSTOMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gr_note_header_view, LAYOUT_GRNOTEHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gr_note_po_detail_subview, LAYOUT_GRNOTEPODETAILSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gr_note_product_view, LAYOUT_GRNOTEPRODUCTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gr_note_subview, LAYOUT_GRNOTESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gr_note_vendor_view, LAYOUT_GRNOTEVENDORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_item_row_subview, LAYOUT_GROUPITEMROWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment, LAYOUT_HOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_sales_fragment, LAYOUT_HOMESALESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_display_view, LAYOUT_IMAGEDISPLAYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intro, LAYOUT_INTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intro_tab, LAYOUT_INTROTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inv_subview, LAYOUT_INVSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invoice_attachments_view, LAYOUT_INVOICEATTACHMENTSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invoice_detail_subview, LAYOUT_INVOICEDETAILSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invoice_filter_subview, LAYOUT_INVOICEFILTERSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invoice_header_view, LAYOUT_INVOICEHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invoice_upload_header_view, LAYOUT_INVOICEUPLOADHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invoices_header_view, LAYOUT_INVOICESHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invoices_subview, LAYOUT_INVOICESSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bal_hist_hdr, LAYOUT_ITEMBALHISTHDR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_balance_history_subview, LAYOUT_ITEMBALANCEHISTORYSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_barcodes_view, LAYOUT_ITEMBARCODESVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cost_hdr_view, LAYOUT_ITEMCOSTHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cost_subview, LAYOUT_ITEMCOSTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_subview, LAYOUT_ITEMGROUPSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_inventory_view, LAYOUT_ITEMINVENTORYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_price_hist_subview, LAYOUT_ITEMPRICEHISTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_price_history_view, LAYOUT_ITEMPRICEHISTORYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.laser_barcode_scanner_activity, LAYOUT_LASERBARCODESCANNERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_subview, LAYOUT_LISTITEMSUBVIEW);
    // Key 156 maps to band (156 - 1) / 50 = 3. This layout is therefore handled by
    // internalGetViewDataBinding3, whose switch has no braces but performs the same tag check as
    // the other helpers.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_checkin_photo_buttons, LAYOUT_LOCATIONCHECKINPHOTOBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_checkin_photo_subview, LAYOUT_LOCATIONCHECKINPHOTOSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_checkin_photo_subview2, LAYOUT_LOCATIONCHECKINPHOTOSUBVIEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_checkin_view, LAYOUT_LOCATIONCHECKINVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_checkout_view, LAYOUT_LOCATIONCHECKOUTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_subview, LAYOUT_LOCATIONSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_util_view, LAYOUT_LOCATIONUTILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.log_subview, LAYOUT_LOGSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mobile_bulletin_fragment, LAYOUT_MOBILEBULLETINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.numpad_fragment, LAYOUT_NUMPADFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.open_bills_subview, LAYOUT_OPENBILLSSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_suggestion_detail_subview, LAYOUT_ORDERSUGGESTIONDETAILSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_suggestion_form_fragment, LAYOUT_ORDERSUGGESTIONFORMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_suggestion_option_subview, LAYOUT_ORDERSUGGESTIONOPTIONSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_suggestion_review_buttons, LAYOUT_ORDERSUGGESTIONREVIEWBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_suggestion_review_subview, LAYOUT_ORDERSUGGESTIONREVIEWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overviewchart_fragment, LAYOUT_OVERVIEWCHARTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pending_sync_fragment, LAYOUT_PENDINGSYNCFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pending_sync_hdr_view, LAYOUT_PENDINGSYNCHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pending_trxn_subview, LAYOUT_PENDINGTRXNSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permissions_fragment, LAYOUT_PERMISSIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picking_detail_subview, LAYOUT_PICKINGDETAILSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picking_details_hdr_view, LAYOUT_PICKINGDETAILSHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picking_header_view, LAYOUT_PICKINGHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picking_item_subview, LAYOUT_PICKINGITEMSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picking_order_summary_subview, LAYOUT_PICKINGORDERSUMMARYSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picking_subview, LAYOUT_PICKINGSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picking_uom_qty_subview, LAYOUT_PICKINGUOMQTYSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.po_subview, LAYOUT_POSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.price_uom_subview, LAYOUT_PRICEUOMSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.print_view, LAYOUT_PRINTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_grid_item, LAYOUT_PRODUCTGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_image_row_subview, LAYOUT_PRODUCTIMAGEROWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_info_subview, LAYOUT_PRODUCTINFOSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_list_view_a19, LAYOUT_PRODUCTLISTVIEWA19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_search_subview, LAYOUT_PRODUCTSEARCHSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_subview, LAYOUT_PRODUCTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.project_row_subview, LAYOUT_PROJECTROWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_cart_qty_subview, LAYOUT_PROMOCARTQTYSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_group_selection_view, LAYOUT_PROMOGROUPSELECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_hdr_fragment, LAYOUT_PROMOHDRFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_hdr_view, LAYOUT_PROMOHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_order_group_subview, LAYOUT_PROMOORDERGROUPSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_order_info_subview, LAYOUT_PROMOORDERINFOSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_order_qty_subview, LAYOUT_PROMOORDERQTYSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_qty_disc_row_subview, LAYOUT_PROMOQTYDISCROWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_qty_disc_row_subview_v2, LAYOUT_PROMOQTYDISCROWSUBVIEWV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_subview, LAYOUT_PROMOSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_tier_info_hdr_view, LAYOUT_PROMOTIERINFOHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promo_tier_info_subview, LAYOUT_PROMOTIERINFOSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.promotion_header_view, LAYOUT_PROMOTIONHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_return_header_view, LAYOUT_PURCHASERETURNHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_return_product_view, LAYOUT_PURCHASERETURNPRODUCTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_return_subview, LAYOUT_PURCHASERETURNSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ref_doc_subview, LAYOUT_REFDOCSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_web_result, LAYOUT_REPORTWEBRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_web_view, LAYOUT_REPORTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.restore_fragment, LAYOUT_RESTOREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.route_plan_view, LAYOUT_ROUTEPLANVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.routeplan_subview, LAYOUT_ROUTEPLANSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_detail_view, LAYOUT_SALESDETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_order_buttons_view, LAYOUT_SALESORDERBUTTONSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_order_header_view, LAYOUT_SALESORDERHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_order_hist_subview, LAYOUT_SALESORDERHISTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_order_list_view, LAYOUT_SALESORDERLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_order_row_subview, LAYOUT_SALESORDERROWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_order_subview, LAYOUT_SALESORDERSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_prod_row_subview, LAYOUT_SALESPRODROWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_product_view_v2, LAYOUT_SALESPRODUCTVIEWV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_ret_image_subview, LAYOUT_SALESRETIMAGESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_ret_product_view, LAYOUT_SALESRETPRODUCTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_return_inv_fragment, LAYOUT_SALESRETURNINVFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_return_subview, LAYOUT_SALESRETURNSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_suggest_subview, LAYOUT_SALESSUGGESTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_suggest_view, LAYOUT_SALESSUGGESTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_summary_by_item_group_subview, LAYOUT_SALESSUMMARYBYITEMGROUPSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_summary_list_hdr_view, LAYOUT_SALESSUMMARYLISTHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_summary_subview, LAYOUT_SALESSUMMARYSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.salesman_subview, LAYOUT_SALESMANSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_barcode_match_subview, LAYOUT_SCANBARCODEMATCHSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_dialog_view, LAYOUT_SIMPLEDIALOGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sp_req_approval_subview, LAYOUT_SPREQAPPROVALSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sp_req_dtl_approve_subview, LAYOUT_SPREQDTLAPPROVESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sr_approval_subview, LAYOUT_SRAPPROVALSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sr_approvals_hdr_view, LAYOUT_SRAPPROVALSHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sr_detail_subview, LAYOUT_SRDETAILSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sr_dtl_approve_image_subview, LAYOUT_SRDTLAPPROVEIMAGESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sr_dtl_approve_subview, LAYOUT_SRDTLAPPROVESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sr_filter_view, LAYOUT_SRFILTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sr_hdr_approve_fragment, LAYOUT_SRHDRAPPROVEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sr_statuses_subview, LAYOUT_SRSTATUSESSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.srf_detail_actions, LAYOUT_SRFDETAILACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.srf_detail_fragment, LAYOUT_SRFDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.srf_detail_subview, LAYOUT_SRFDETAILSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.srf_filter_view, LAYOUT_SRFFILTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.srf_hdr_fragment, LAYOUT_SRFHDRFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.srf_promo_subview, LAYOUT_SRFPROMOSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.srf_remark_fragment, LAYOUT_SRFREMARKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.srf_subview, LAYOUT_SRFSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_balance_hdr_view, LAYOUT_STKBALANCEHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_batch_subview, LAYOUT_STKBATCHSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_count_detail_subview, LAYOUT_STKCOUNTDETAILSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_count_product_view, LAYOUT_STKCOUNTPRODUCTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_count_subview, LAYOUT_STKCOUNTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_expiry_hdr_view, LAYOUT_STKEXPIRYHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_expiry_subview, LAYOUT_STKEXPIRYSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_transfer_prod_row_subview, LAYOUT_STKTRANSFERPRODROWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_transfer_product_view, LAYOUT_STKTRANSFERPRODUCTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_transfer_qty_buttons, LAYOUT_STKTRANSFERQTYBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_transfer_qty_subview, LAYOUT_STKTRANSFERQTYSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stk_transfer_subview, LAYOUT_STKTRANSFERSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stock_balance_subview, LAYOUT_STOCKBALANCESUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stock_count_header_view, LAYOUT_STOCKCOUNTHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stock_transfer_header_view, LAYOUT_STOCKTRANSFERHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subtask_view, LAYOUT_SUBTASKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subview_collection_summary, LAYOUT_SUBVIEWCOLLECTIONSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subview_commission, LAYOUT_SUBVIEWCOMMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subview_commission_dtl, LAYOUT_SUBVIEWCOMMISSIONDTL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subview_commission_rpt, LAYOUT_SUBVIEWCOMMISSIONRPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subview_stk_batch_balance, LAYOUT_SUBVIEWSTKBATCHBALANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.summary_list_view, LAYOUT_SUMMARYLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.summary_view, LAYOUT_SUMMARYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sync_detail_log_subview, LAYOUT_SYNCDETAILLOGSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tabs_activity, LAYOUT_TABSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_header_view, LAYOUT_TASKHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_subtask_subview, LAYOUT_TASKSUBTASKSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_subview, LAYOUT_TASKSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tax_info_request_photo_subview, LAYOUT_TAXINFOREQUESTPHOTOSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tax_info_request_subview, LAYOUT_TAXINFOREQUESTSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tax_info_request_view, LAYOUT_TAXINFOREQUESTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.term_row_subview, LAYOUT_TERMROWSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transactions_view, LAYOUT_TRANSACTIONSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transfer_all_buttons, LAYOUT_TRANSFERALLBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transfer_all_header, LAYOUT_TRANSFERALLHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transfer_suggest_view, LAYOUT_TRANSFERSUGGESTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.uom_subview, LAYOUT_UOMSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.van_sales_report_view, LAYOUT_VANSALESREPORTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vendor_subview, LAYOUT_VENDORSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_date_picker, LAYOUT_VIEWDATEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_hdr_commissions, LAYOUT_VIEWHDRCOMMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_hdr_credit_notes, LAYOUT_VIEWHDRCREDITNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_hdr_product_price_hist, LAYOUT_VIEWHDRPRODUCTPRICEHIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_hdr_product_sales_hist, LAYOUT_VIEWHDRPRODUCTSALESHIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_index_sidebar, LAYOUT_VIEWINDEXSIDEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_index_toast, LAYOUT_VIEWINDEXTOAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_list_buttons, LAYOUT_VIEWLISTBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_product_price_history, LAYOUT_VIEWPRODUCTPRICEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_product_return_history, LAYOUT_VIEWPRODUCTRETURNHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_product_sales_history, LAYOUT_VIEWPRODUCTSALESHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_product_uom, LAYOUT_VIEWPRODUCTUOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_purchase_return_actions, LAYOUT_VIEWPURCHASERETURNACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_release_note, LAYOUT_VIEWRELEASENOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_release_notes, LAYOUT_VIEWRELEASENOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_sales_return_actions, LAYOUT_VIEWSALESRETURNACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_stk_count_buttons, LAYOUT_VIEWSTKCOUNTBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_stk_transfer_buttons, LAYOUT_VIEWSTKTRANSFERBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_user_database, LAYOUT_VIEWUSERDATABASE);
    // Last put of the run from 1 to 313. Across the whole block every key from 1 to 329 appears
    // exactly once, so INTERNAL_LAYOUT_ID_LOOKUP ends with 329 entries, matching the capacity
    // given at construction.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_van_credit_note, LAYOUT_VIEWVANCREDITNOTE);
    // The final sixteen puts, keys 314 to 329, follow the order of their constants rather than the
    // alphabet. Order does not matter to SparseIntArray. A layout that had a constant and a case
    // but no put here would still be unbound: get would return 0 and getDataBinder would return
    // null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sales_hist_item, LAYOUT_ACTIVITYSALESHISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sync, LAYOUT_ACTIVITYSYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ams_hdr_view, LAYOUT_AMSHDRVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ams_subview, LAYOUT_AMSSUBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_card_preview_view_v2, LAYOUT_CALLCARDPREVIEWVIEWV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cust_contact_details_view, LAYOUT_CUSTCONTACTDETAILSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dms_customer_detail_view, LAYOUT_DMSCUSTOMERDETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basket_foc_hdr, LAYOUT_FRAGMENTBASKETFOCHDR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_merch_task_fragment, LAYOUT_HOMEMERCHTASKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_store_fragment, LAYOUT_HOMESTOREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_view, LAYOUT_LOGINVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sales_return_detail_view, LAYOUT_SALESRETURNDETAILVIEW);
    // sync_view has a sw600dp variant as well, yet one put is enough, as for the other
    // multi-folder layouts. The tag, not the R.layout id, separates layout/sync_view_0 from
    // layout-sw600dp/sync_view_0 in the band-6 helper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sync_view, LAYOUT_SYNCVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tabs_view, LAYOUT_TABSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_basket_foc_detail, LAYOUT_VIEWBASKETFOCDETAIL);
    // Key 329 is the highest in use and maps to band (329 - 1) / 50 = 6, the last band
    // getDataBinder dispatches. That band can hold keys up to 350. Key 351 would compute band 7,
    // which has no case, and getDataBinder would return null for it without error.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_sales_hist_item, LAYOUT_VIEWSALESHISTITEM);
  }


  /**
   * Maps layout ids 1 to 50 and their view tags to the matching generated
   * binding class, throwing when the tag does not match and returning null
   * for ids outside this range.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // layoutId is the internal key from INTERNAL_LAYOUT_ID_LOOKUP, not an R.layout id, which is
    // why the cases are small numbers. These labels are literals rather than the LAYOUT_
    // constants, so renumbering a constant leaves them unchanged. The constant, its put entry and
    // the literal here must change together, or a view will reach the wrong case and fail its tag
    // check.
    switch (layoutId) {
        // Every case follows the same shape: compare the expected tag, build the binding if it
        // matches, otherwise throw with the tag that arrived. Every path leaves the block by
        // return or throw, so no case can fall through into the next.
        case 1: {
          // The literal is on the left of equals, so a tag that is not a String simply compares
          // false and reaches the throw. A null tag never gets this far because getDataBinder has
          // already rejected it.
          if ("layout/account_view_0".equals(tag)) {
            return new AccountViewBindingImpl(component, view);
          }
          // Concatenation renders the received tag with its toString. A view tagged
          // layout/area_subview_0 but passed with key 1 therefore fails with "The tag for
          // account_view is invalid. Received: layout/area_subview_0", naming both sides of the
          // mismatch.
          throw new IllegalArgumentException("The tag for account_view is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/activity_manage_db_0".equals(tag)) {
            return new ActivityManageDbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manage_db is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/area_subview_0".equals(tag)) {
            return new AreaSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for area_subview is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/attachment_subview_0".equals(tag)) {
            return new AttachmentSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attachment_subview is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/auto_promotion_buttons_0".equals(tag)) {
            return new AutoPromotionButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for auto_promotion_buttons is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/auto_promotion_subview_0".equals(tag)) {
            return new AutoPromotionSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for auto_promotion_subview is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/base_list_view_0".equals(tag)) {
            return new BaseListViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_list_view is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/bill_subview_0".equals(tag)) {
            return new BillSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bill_subview is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/bottom_sheet_fragment_0".equals(tag)) {
            return new BottomSheetFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_fragment is invalid. Received: " + tag);
        }
        case 10: {
          if ("layout/branch_subview_0".equals(tag)) {
            return new BranchSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for branch_subview is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/bulletin_row_subview_0".equals(tag)) {
            return new BulletinRowSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bulletin_row_subview is invalid. Received: " + tag);
        }
        case 12: {
          if ("layout/calculator_0".equals(tag)) {
            return new CalculatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calculator is invalid. Received: " + tag);
        }
        case 13: {
          if ("layout/calculator_view_0".equals(tag)) {
            return new CalculatorViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calculator_view is invalid. Received: " + tag);
        }
        case 14: {
          if ("layout/call_card_activity_0".equals(tag)) {
            return new CallCardActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_activity is invalid. Received: " + tag);
        }
        case 15: {
          if ("layout/call_card_header_view_v2_0".equals(tag)) {
            return new CallCardHeaderViewV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_header_view_v2 is invalid. Received: " + tag);
        }
        case 16: {
          if ("layout/call_card_inventory_list_view_a19_0".equals(tag)) {
            return new CallCardInventoryListViewA19BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_inventory_list_view_a19 is invalid. Received: " + tag);
        }
        // Two accepted tags: the default folder and layout-sw400dp. Whichever folder the view was
        // inflated from decides the class, so a sw400dp tag yields
        // CallCardPreviewOrderFragmentBindingSw400dpImpl. The two checks cannot both match because
        // equals is exact.
        case 17: {
          if ("layout/call_card_preview_order_fragment_0".equals(tag)) {
            return new CallCardPreviewOrderFragmentBindingImpl(component, view);
          }
          if ("layout-sw400dp/call_card_preview_order_fragment_0".equals(tag)) {
            return new CallCardPreviewOrderFragmentBindingSw400dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_preview_order_fragment is invalid. Received: " + tag);
        }
        case 18: {
          if ("layout/call_card_product_list_view_a19_0".equals(tag)) {
            return new CallCardProductListViewA19BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_product_list_view_a19 is invalid. Received: " + tag);
        }
        case 19: {
          if ("layout/call_card_promo_alerts_view_0".equals(tag)) {
            return new CallCardPromoAlertsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_promo_alerts_view is invalid. Received: " + tag);
        }
        case 20: {
          if ("layout/call_card_promo_preview_view_v2_0".equals(tag)) {
            return new CallCardPromoPreviewViewV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_promo_preview_view_v2 is invalid. Received: " + tag);
        }
        case 21: {
          if ("layout/call_card_promotions_fragment_0".equals(tag)) {
            return new CallCardPromotionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_promotions_fragment is invalid. Received: " + tag);
        }
        case 22: {
          if ("layout/call_card_search_subview_0".equals(tag)) {
            return new CallCardSearchSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_search_subview is invalid. Received: " + tag);
        }
        case 23: {
          if ("layout/call_card_searchbar_view_0".equals(tag)) {
            return new CallCardSearchbarViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_searchbar_view is invalid. Received: " + tag);
        }
        case 24: {
          if ("layout/call_card_stk_fragment_0".equals(tag)) {
            return new CallCardStkFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_stk_fragment is invalid. Received: " + tag);
        }
        case 25: {
          if ("layout/call_card_stk_subview_0".equals(tag)) {
            return new CallCardStkSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_stk_subview is invalid. Received: " + tag);
        }
        case 26: {
          if ("layout/call_card_subview_0".equals(tag)) {
            return new CallCardSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for call_card_subview is invalid. Received: " + tag);
        }
        case 27: {
          if ("layout/callcard_edit_price_subview_0".equals(tag)) {
            return new CallcardEditPriceSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_edit_price_subview is invalid. Received: " + tag);
        }
        case 28: {
          if ("layout/callcard_edit_price_uom_subview_0".equals(tag)) {
            return new CallcardEditPriceUomSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_edit_price_uom_subview is invalid. Received: " + tag);
        }
        // Four folders map to four classes here. The checks run in sequence, so a layout-sw720dp
        // tag costs three failed comparisons before the fourth matches. Reordering them changes
        // only that cost, not the result, since no two of these strings are equal.
        case 29: {
          if ("layout-sw400dp/callcard_inventory_row_subview_a19_0".equals(tag)) {
            return new CallcardInventoryRowSubviewA19BindingSw400dpImpl(component, view);
          }
          if ("layout/callcard_inventory_row_subview_a19_0".equals(tag)) {
            return new CallcardInventoryRowSubviewA19BindingImpl(component, view);
          }
          if ("layout-sw480dp/callcard_inventory_row_subview_a19_0".equals(tag)) {
            return new CallcardInventoryRowSubviewA19BindingSw480dpImpl(component, view);
          }
          if ("layout-sw720dp/callcard_inventory_row_subview_a19_0".equals(tag)) {
            return new CallcardInventoryRowSubviewA19BindingSw720dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_inventory_row_subview_a19 is invalid. Received: " + tag);
        }
        case 30: {
          if ("layout/callcard_order_adj_foc_0".equals(tag)) {
            return new CallcardOrderAdjFocBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_order_adj_foc is invalid. Received: " + tag);
        }
        case 31: {
          if ("layout/callcard_order_promo_adj_flexi_disc_0".equals(tag)) {
            return new CallcardOrderPromoAdjFlexiDiscBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_order_promo_adj_flexi_disc is invalid. Received: " + tag);
        }
        // The sw480dp tag is tested before the default one. Only these two folders are accepted
        // for callcard_order_promo_dtl_subview, so a tag from a sw400dp folder of this layout
        // would reach the exception below.
        case 32: {
          if ("layout-sw480dp/callcard_order_promo_dtl_subview_0".equals(tag)) {
            return new CallcardOrderPromoDtlSubviewBindingSw480dpImpl(component, view);
          }
          if ("layout/callcard_order_promo_dtl_subview_0".equals(tag)) {
            return new CallcardOrderPromoDtlSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_order_promo_dtl_subview is invalid. Received: " + tag);
        }
        // Accepts the default and sw400dp folders only, building
        // CallcardOrderPromoSubviewBindingImpl or CallcardOrderPromoSubviewBindingSw400dpImpl.
        // sw480dp and sw720dp tags for this layout end in the exception.
        case 33: {
          if ("layout/callcard_order_promo_subview_0".equals(tag)) {
            return new CallcardOrderPromoSubviewBindingImpl(component, view);
          }
          if ("layout-sw400dp/callcard_order_promo_subview_0".equals(tag)) {
            return new CallcardOrderPromoSubviewBindingSw400dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_order_promo_subview is invalid. Received: " + tag);
        }
        case 34: {
          if ("layout/callcard_preview_row_subview_v2_0".equals(tag)) {
            return new CallcardPreviewRowSubviewV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_preview_row_subview_v2 is invalid. Received: " + tag);
        }
        // Three folders, tested in the order sw480dp, sw400dp, default. A default tag therefore
        // costs two failed comparisons before it matches. The order affects only that cost,
        // because at most one string can equal the tag.
        case 35: {
          if ("layout-sw480dp/callcard_preview_row_subview_v3_0".equals(tag)) {
            return new CallcardPreviewRowSubviewV3BindingSw480dpImpl(component, view);
          }
          if ("layout-sw400dp/callcard_preview_row_subview_v3_0".equals(tag)) {
            return new CallcardPreviewRowSubviewV3BindingSw400dpImpl(component, view);
          }
          if ("layout/callcard_preview_row_subview_v3_0".equals(tag)) {
            return new CallcardPreviewRowSubviewV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_preview_row_subview_v3 is invalid. Received: " + tag);
        }
        case 36: {
          if ("layout/callcard_promo_img_subview_0".equals(tag)) {
            return new CallcardPromoImgSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_promo_img_subview is invalid. Received: " + tag);
        }
        // Four folders for callcard_row_subview_a19, tested in the order default, sw400dp,
        // sw720dp, sw480dp, each leading to its own binding class.
        case 37: {
          if ("layout/callcard_row_subview_a19_0".equals(tag)) {
            return new CallcardRowSubviewA19BindingImpl(component, view);
          }
          if ("layout-sw400dp/callcard_row_subview_a19_0".equals(tag)) {
            return new CallcardRowSubviewA19BindingSw400dpImpl(component, view);
          }
          if ("layout-sw720dp/callcard_row_subview_a19_0".equals(tag)) {
            return new CallcardRowSubviewA19BindingSw720dpImpl(component, view);
          }
          if ("layout-sw480dp/callcard_row_subview_a19_0".equals(tag)) {
            return new CallcardRowSubviewA19BindingSw480dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_row_subview_a19 is invalid. Received: " + tag);
        }
        // Three folders are accepted: default, sw400dp and sw480dp. A sw720dp tag for this layout
        // is not among them and ends in the exception.
        case 38: {
          if ("layout/callcard_set_batch_info_0".equals(tag)) {
            return new CallcardSetBatchInfoBindingImpl(component, view);
          }
          if ("layout-sw400dp/callcard_set_batch_info_0".equals(tag)) {
            return new CallcardSetBatchInfoBindingSw400dpImpl(component, view);
          }
          if ("layout-sw480dp/callcard_set_batch_info_0".equals(tag)) {
            return new CallcardSetBatchInfoBindingSw480dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_set_batch_info is invalid. Received: " + tag);
        }
        case 39: {
          if ("layout/callcard_stk_filter_subview_0".equals(tag)) {
            return new CallcardStkFilterSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_stk_filter_subview is invalid. Received: " + tag);
        }
        case 40: {
          if ("layout/callcard_stk_qty_buttons_0".equals(tag)) {
            return new CallcardStkQtyButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_stk_qty_buttons is invalid. Received: " + tag);
        }
        case 41: {
          if ("layout/callcard_stk_qty_subview_0".equals(tag)) {
            return new CallcardStkQtySubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_stk_qty_subview is invalid. Received: " + tag);
        }
        case 42: {
          if ("layout/camera_view_0".equals(tag)) {
            return new CameraViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_view is invalid. Received: " + tag);
        }
        case 43: {
          if ("layout/cgn_order_subview_0".equals(tag)) {
            return new CgnOrderSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cgn_order_subview is invalid. Received: " + tag);
        }
        case 44: {
          if ("layout/check_credit_bill_subview_0".equals(tag)) {
            return new CheckCreditBillSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for check_credit_bill_subview is invalid. Received: " + tag);
        }
        case 45: {
          if ("layout/check_in_subview_0".equals(tag)) {
            return new CheckInSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for check_in_subview is invalid. Received: " + tag);
        }
        case 46: {
          if ("layout/check_picking_fragment_0".equals(tag)) {
            return new CheckPickingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for check_picking_fragment is invalid. Received: " + tag);
        }
        case 47: {
          if ("layout/check_picking_subview_0".equals(tag)) {
            return new CheckPickingSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for check_picking_subview is invalid. Received: " + tag);
        }
        case 48: {
          if ("layout/cn_detail_subview_0".equals(tag)) {
            return new CnDetailSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cn_detail_subview is invalid. Received: " + tag);
        }
        case 49: {
          if ("layout/cn_subview_0".equals(tag)) {
            return new CnSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cn_subview is invalid. Received: " + tag);
        }
        // Highest case of this helper. A key of 51 or more never arrives here from getDataBinder;
        // if one is passed directly, it matches nothing and the method returns null.
        case 50: {
          if ("layout/cn_upload_details_subview_0".equals(tag)) {
            return new CnUploadDetailsSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cn_upload_details_subview is invalid. Received: " + tag);
        }
    }
    // Layout ids outside 1 to 50 are not handled here.
    return null;
  }

  // Maps a layout id to the binding implementation generated for that layout. Each branch also
  // checks the root view's tag, so a view inflated from some other layout is rejected rather than
  // bound to the wrong class.
  // Checks the layout tag for layout ids 51 to 100 and returns the matching binding
  // implementation, or null for any other id.
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
        View view, int internalId, Object tag) {
    // Reached only for keys 51 to 100, the values for which (key - 1) / 50 is 1. A key outside
    // that range passed directly matches no case and gives null rather than an exception.
    switch(internalId) {
      // Key 51 is cn_upload_header_fragment, the first layout past band 0. Its label must equal
      // LAYOUT_CNUPLOADHEADERFRAGMENT, since nothing in the code links the two.
      case  51: {
        if ("layout/cn_upload_header_fragment_0".equals(tag)) {
          return new CnUploadHeaderFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cn_upload_header_fragment is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/cn_upload_subview_0".equals(tag)) {
          return new CnUploadSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cn_upload_subview is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/col_attachment_menu_view_0".equals(tag)) {
          return new ColAttachmentMenuViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for col_attachment_menu_view is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/col_upload_header_view_0".equals(tag)) {
          return new ColUploadHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for col_upload_header_view is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/col_upload_image_subview_0".equals(tag)) {
          return new ColUploadImageSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for col_upload_image_subview is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/col_upload_photo_fragment_0".equals(tag)) {
          return new ColUploadPhotoFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for col_upload_photo_fragment is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/col_upload_subview_0".equals(tag)) {
          return new ColUploadSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for col_upload_subview is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/collection_header_fragment_0".equals(tag)) {
          return new CollectionHeaderFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for collection_header_fragment is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/collection_photos_view_0".equals(tag)) {
          return new CollectionPhotosViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for collection_photos_view is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/collection_subview_0".equals(tag)) {
          return new CollectionSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for collection_subview is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/collection_summary_hdr_view_0".equals(tag)) {
          return new CollectionSummaryHdrViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for collection_summary_hdr_view is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/connectivity_fragment_0".equals(tag)) {
          return new ConnectivityFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for connectivity_fragment is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/consignment_buttons_view_0".equals(tag)) {
          return new ConsignmentButtonsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consignment_buttons_view is invalid. Received: " + tag);
      }
      case  64: {
        if ("layout/consignment_dtl_subview_0".equals(tag)) {
          return new ConsignmentDtlSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consignment_dtl_subview is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/consignment_hdr_fragment_0".equals(tag)) {
          return new ConsignmentHdrFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consignment_hdr_fragment is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/consignment_product_view_0".equals(tag)) {
          return new ConsignmentProductViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consignment_product_view is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/consignment_qty_buttons_0".equals(tag)) {
          return new ConsignmentQtyButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consignment_qty_buttons is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/consignment_qty_subview_0".equals(tag)) {
          return new ConsignmentQtySubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consignment_qty_subview is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/consignment_subview_0".equals(tag)) {
          return new ConsignmentSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consignment_subview is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/credit_check_bill_hdr_view_0".equals(tag)) {
          return new CreditCheckBillHdrViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for credit_check_bill_hdr_view is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout/credit_note_filter_subview_0".equals(tag)) {
          return new CreditNoteFilterSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for credit_note_filter_subview is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/credit_note_product_view_0".equals(tag)) {
          return new CreditNoteProductViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for credit_note_product_view is invalid. Received: " + tag);
      }
      case  73: {
        if ("layout/currency_subview_0".equals(tag)) {
          return new CurrencySubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for currency_subview is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/cust_address_view_0".equals(tag)) {
          return new CustAddressViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cust_address_view is invalid. Received: " + tag);
      }
      case  75: {
        if ("layout/cust_filter_subview_0".equals(tag)) {
          return new CustFilterSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cust_filter_subview is invalid. Received: " + tag);
      }
      case  76: {
        if ("layout/cust_location_subview_0".equals(tag)) {
          return new CustLocationSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cust_location_subview is invalid. Received: " + tag);
      }
      // cust_row_group has a sw480dp variant, which is tested first, then the default. Each yields
      // a different binding class: CustRowGroupBindingSw480dpImpl or CustRowGroupBindingImpl.
      case  77: {
        if ("layout-sw480dp/cust_row_group_0".equals(tag)) {
          return new CustRowGroupBindingSw480dpImpl(component, view);
        }
        if ("layout/cust_row_group_0".equals(tag)) {
          return new CustRowGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cust_row_group is invalid. Received: " + tag);
      }
      case  78: {
        if ("layout/cust_row_subview_0".equals(tag)) {
          return new CustRowSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cust_row_subview is invalid. Received: " + tag);
      }
      case  79: {
        if ("layout/customer_history_view_0".equals(tag)) {
          return new CustomerHistoryViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for customer_history_view is invalid. Received: " + tag);
      }
      case  80: {
        if ("layout/customer_list_view_a19_0".equals(tag)) {
          return new CustomerListViewA19BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for customer_list_view_a19 is invalid. Received: " + tag);
      }
      case  81: {
        if ("layout/customer_subview_0".equals(tag)) {
          return new CustomerSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for customer_subview is invalid. Received: " + tag);
      }
      case  82: {
        if ("layout/db_add_dialog_view_0".equals(tag)) {
          return new DbAddDialogViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for db_add_dialog_view is invalid. Received: " + tag);
      }
      case  83: {
        if ("layout/debtor_trans_list_view_0".equals(tag)) {
          return new DebtorTransListViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for debtor_trans_list_view is invalid. Received: " + tag);
      }
      case  84: {
        if ("layout/delivery_addr_row_subview_0".equals(tag)) {
          return new DeliveryAddrRowSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for delivery_addr_row_subview is invalid. Received: " + tag);
      }
      case  85: {
        if ("layout/delivery_assign_fragment_0".equals(tag)) {
          return new DeliveryAssignFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for delivery_assign_fragment is invalid. Received: " + tag);
      }
      case  86: {
        if ("layout/delivery_details_view_0".equals(tag)) {
          return new DeliveryDetailsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for delivery_details_view is invalid. Received: " + tag);
      }
      case  87: {
        if ("layout/dialog_error_subview_0".equals(tag)) {
          return new DialogErrorSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_error_subview is invalid. Received: " + tag);
      }
      case  88: {
        if ("layout/dialog_info_subview_0".equals(tag)) {
          return new DialogInfoSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_info_subview is invalid. Received: " + tag);
      }
      case  89: {
        if ("layout/dialog_process_subview_0".equals(tag)) {
          return new DialogProcessSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_process_subview is invalid. Received: " + tag);
      }
      case  90: {
        if ("layout/dialog_success_subview_0".equals(tag)) {
          return new DialogSuccessSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_success_subview is invalid. Received: " + tag);
      }
      case  91: {
        if ("layout/dialog_warning_subview_0".equals(tag)) {
          return new DialogWarningSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_warning_subview is invalid. Received: " + tag);
      }
      case  92: {
        if ("layout/division_history_view_0".equals(tag)) {
          return new DivisionHistoryViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for division_history_view is invalid. Received: " + tag);
      }
      case  93: {
        if ("layout/division_subview_0".equals(tag)) {
          return new DivisionSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for division_subview is invalid. Received: " + tag);
      }
      case  94: {
        if ("layout/do_subview_0".equals(tag)) {
          return new DoSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for do_subview is invalid. Received: " + tag);
      }
      case  95: {
        if ("layout/doc_attachment_subview_0".equals(tag)) {
          return new DocAttachmentSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for doc_attachment_subview is invalid. Received: " + tag);
      }
      case  96: {
        if ("layout/doc_no_fragment_0".equals(tag)) {
          return new DocNoFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for doc_no_fragment is invalid. Received: " + tag);
      }
      case  97: {
        if ("layout/doc_textfield_subview_0".equals(tag)) {
          return new DocTextfieldSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for doc_textfield_subview is invalid. Received: " + tag);
      }
      case  98: {
        if ("layout/draft_product_barcode_hdr_view_0".equals(tag)) {
          return new DraftProductBarcodeHdrViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for draft_product_barcode_hdr_view is invalid. Received: " + tag);
      }
      case  99: {
        if ("layout/draft_product_barcode_subview_0".equals(tag)) {
          return new DraftProductBarcodeSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for draft_product_barcode_subview is invalid. Received: " + tag);
      }
      // Key 100 closes band 1, since 99 / 50 = 1. Key 101 gives 100 / 50 = 2 and is handled by
      // internalGetViewDataBinding2 instead.
      case  100: {
        if ("layout/draft_product_div_subview_0".equals(tag)) {
          return new DraftProductDivSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for draft_product_div_subview is invalid. Received: " + tag);
      }
    }
    // Only keys outside 51 to 100 reach this line. Every key inside the band either returns a
    // binding or throws above, so null here never signals a tag mismatch.
    return null;
  }

  /**
   * Maps layout ids 101 to 150 and their tags to the generated binding implementations.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Covers keys 101 to 150. Like the other helpers, it receives only keys of its own band from
    // getDataBinder, and its labels are literal numbers tied by hand to the LAYOUT_ constants.
    switch(internalId) {
      // Key 101 is draft_product_header_view; 101 is the first key for which (key - 1) / 50 equals
      // 2.
      case  101: {
        if ("layout/draft_product_header_view_0".equals(tag)) {
          return new DraftProductHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for draft_product_header_view is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/draft_product_image_subview_0".equals(tag)) {
          return new DraftProductImageSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for draft_product_image_subview is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/draft_product_photo_subview_0".equals(tag)) {
          return new DraftProductPhotoSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for draft_product_photo_subview is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/draft_product_subview_0".equals(tag)) {
          return new DraftProductSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for draft_product_subview is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/draft_product_uom_hdr_view_0".equals(tag)) {
          return new DraftProductUomHdrViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for draft_product_uom_hdr_view is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/draft_product_uom_subview_0".equals(tag)) {
          return new DraftProductUomSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for draft_product_uom_subview is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/e_invoice_subview_0".equals(tag)) {
          return new EInvoiceSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for e_invoice_subview is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/edit_prd_barcode_subview_0".equals(tag)) {
          return new EditPrdBarcodeSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_prd_barcode_subview is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/edit_prd_footer_view_0".equals(tag)) {
          return new EditPrdFooterViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_prd_footer_view is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/edit_prd_header_view_0".equals(tag)) {
          return new EditPrdHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_prd_header_view is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/edit_prd_subview_0".equals(tag)) {
          return new EditPrdSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_prd_subview is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/epayment_fragment_0".equals(tag)) {
          return new EpaymentFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for epayment_fragment is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/filter_list_subview_0".equals(tag)) {
          return new FilterListSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for filter_list_subview is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/filter_list_view_0".equals(tag)) {
          return new FilterListViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for filter_list_view is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/fragment_collection_dashboard_0".equals(tag)) {
          return new FragmentCollectionDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collection_dashboard is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/fragment_commission_0".equals(tag)) {
          return new FragmentCommissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_commission is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/fragment_customer_0".equals(tag)) {
          return new FragmentCustomerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/fragment_customer_info_0".equals(tag)) {
          return new FragmentCustomerInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_info is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/fragment_dms_customer_0".equals(tag)) {
          return new FragmentDmsCustomerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dms_customer is invalid. Received: " + tag);
      }
      // fragment_login accepts four tags, tested in the order default, sw400dp, sw720dp, sw480dp.
      // The folder Android picked for the device determines the tag, and therefore which of the
      // four classes is built.
      case  120: {
        if ("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBindingImpl(component, view);
        }
        if ("layout-sw400dp/fragment_login_0".equals(tag)) {
          return new FragmentLoginBindingSw400dpImpl(component, view);
        }
        if ("layout-sw720dp/fragment_login_0".equals(tag)) {
          return new FragmentLoginBindingSw720dpImpl(component, view);
        }
        if ("layout-sw480dp/fragment_login_0".equals(tag)) {
          return new FragmentLoginBindingSw480dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      case  121: {
        if ("layout/fragment_merch_task_customer_0".equals(tag)) {
          return new FragmentMerchTaskCustomerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_merch_task_customer is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/fragment_product_stock_0".equals(tag)) {
          return new FragmentProductStockBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_stock is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/fragment_route_plan_summary_0".equals(tag)) {
          return new FragmentRoutePlanSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_route_plan_summary is invalid. Received: " + tag);
      }
      // fragment_sync accepts only the default or sw400dp tag. A tag from a larger folder, such as
      // layout-sw480dp/fragment_sync_0, is not accepted and leads to the exception.
      case  124: {
        if ("layout/fragment_sync_0".equals(tag)) {
          return new FragmentSyncBindingImpl(component, view);
        }
        if ("layout-sw400dp/fragment_sync_0".equals(tag)) {
          return new FragmentSyncBindingSw400dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sync is invalid. Received: " + tag);
      }
      case  125: {
        if ("layout/fragment_van_customer_0".equals(tag)) {
          return new FragmentVanCustomerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_van_customer is invalid. Received: " + tag);
      }
      case  126: {
        if ("layout/gr_note_header_view_0".equals(tag)) {
          return new GrNoteHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for gr_note_header_view is invalid. Received: " + tag);
      }
      case  127: {
        if ("layout/gr_note_po_detail_subview_0".equals(tag)) {
          return new GrNotePoDetailSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for gr_note_po_detail_subview is invalid. Received: " + tag);
      }
      case  128: {
        if ("layout/gr_note_product_view_0".equals(tag)) {
          return new GrNoteProductViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for gr_note_product_view is invalid. Received: " + tag);
      }
      case  129: {
        if ("layout/gr_note_subview_0".equals(tag)) {
          return new GrNoteSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for gr_note_subview is invalid. Received: " + tag);
      }
      case  130: {
        if ("layout/gr_note_vendor_view_0".equals(tag)) {
          return new GrNoteVendorViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for gr_note_vendor_view is invalid. Received: " + tag);
      }
      case  131: {
        if ("layout/group_item_row_subview_0".equals(tag)) {
          return new GroupItemRowSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for group_item_row_subview is invalid. Received: " + tag);
      }
      case  132: {
        if ("layout/home_fragment_0".equals(tag)) {
          return new HomeFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
      }
      case  133: {
        if ("layout/home_sales_fragment_0".equals(tag)) {
          return new HomeSalesFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_sales_fragment is invalid. Received: " + tag);
      }
      case  134: {
        if ("layout/image_display_view_0".equals(tag)) {
          return new ImageDisplayViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for image_display_view is invalid. Received: " + tag);
      }
      case  135: {
        if ("layout/intro_0".equals(tag)) {
          return new IntroBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for intro is invalid. Received: " + tag);
      }
      case  136: {
        if ("layout/intro_tab_0".equals(tag)) {
          return new IntroTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for intro_tab is invalid. Received: " + tag);
      }
      case  137: {
        if ("layout/inv_subview_0".equals(tag)) {
          return new InvSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for inv_subview is invalid. Received: " + tag);
      }
      case  138: {
        if ("layout/invoice_attachments_view_0".equals(tag)) {
          return new InvoiceAttachmentsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for invoice_attachments_view is invalid. Received: " + tag);
      }
      case  139: {
        if ("layout/invoice_detail_subview_0".equals(tag)) {
          return new InvoiceDetailSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for invoice_detail_subview is invalid. Received: " + tag);
      }
      case  140: {
        if ("layout/invoice_filter_subview_0".equals(tag)) {
          return new InvoiceFilterSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for invoice_filter_subview is invalid. Received: " + tag);
      }
      case  141: {
        if ("layout/invoice_header_view_0".equals(tag)) {
          return new InvoiceHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for invoice_header_view is invalid. Received: " + tag);
      }
      case  142: {
        if ("layout/invoice_upload_header_view_0".equals(tag)) {
          return new InvoiceUploadHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for invoice_upload_header_view is invalid. Received: " + tag);
      }
      case  143: {
        if ("layout/invoices_header_view_0".equals(tag)) {
          return new InvoicesHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for invoices_header_view is invalid. Received: " + tag);
      }
      case  144: {
        if ("layout/invoices_subview_0".equals(tag)) {
          return new InvoicesSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for invoices_subview is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/item_bal_hist_hdr_0".equals(tag)) {
          return new ItemBalHistHdrBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bal_hist_hdr is invalid. Received: " + tag);
      }
      case  146: {
        if ("layout/item_balance_history_subview_0".equals(tag)) {
          return new ItemBalanceHistorySubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_balance_history_subview is invalid. Received: " + tag);
      }
      case  147: {
        if ("layout/item_barcodes_view_0".equals(tag)) {
          return new ItemBarcodesViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_barcodes_view is invalid. Received: " + tag);
      }
      case  148: {
        if ("layout/item_cost_hdr_view_0".equals(tag)) {
          return new ItemCostHdrViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cost_hdr_view is invalid. Received: " + tag);
      }
      case  149: {
        if ("layout/item_cost_subview_0".equals(tag)) {
          return new ItemCostSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cost_subview is invalid. Received: " + tag);
      }
      // Key 150 is the last of the band, since 149 / 50 = 2; item_group_subview has a single
      // folder.
      case  150: {
        if ("layout/item_group_subview_0".equals(tag)) {
          return new ItemGroupSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_subview is invalid. Received: " + tag);
      }
    }
    // Only keys outside 101 to 150 get here; inside the band every case returns or throws.
    return null;
  }
    /**
     * Does the same job as the other helpers for keys 151 to 200, using case labels without
     * braces. Fall-through cannot occur only because each case ends in return or throw. A new case
     * added here must keep that property, or its code would run on into the next case.
     */
    private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent dataBindingComponent, View view, int layoutId, Object tag) {
        switch (layoutId) {
            // Key 151, item_inventory_view, opens band 3, since (151 - 1) / 50 = 3.
            case 151:
                if ("layout/item_inventory_view_0".equals(tag)) {
                    return new ItemInventoryViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_inventory_view is invalid. Received: " + tag);
            case 152:
                if ("layout/item_price_hist_subview_0".equals(tag)) {
                    return new ItemPriceHistSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_price_hist_subview is invalid. Received: " + tag);
            case 153:
                if ("layout/item_price_history_view_0".equals(tag)) {
                    return new ItemPriceHistoryViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_price_history_view is invalid. Received: " + tag);
            case 154:
                if ("layout/laser_barcode_scanner_activity_0".equals(tag)) {
                    return new LaserBarcodeScannerActivityBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for laser_barcode_scanner_activity is invalid. Received: " + tag);
            case 155:
                if ("layout/list_item_subview_0".equals(tag)) {
                    return new ListItemSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_subview is invalid. Received: " + tag);
            // Key 156 is location_checkin_photo_buttons. Its tag and binding class follow the same
            // single-folder pattern as most layouts.
            case 156:
                if ("layout/location_checkin_photo_buttons_0".equals(tag)) {
                    return new LocationCheckinPhotoButtonsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for location_checkin_photo_buttons is invalid. Received: " + tag);
            case 157:
                if ("layout/location_checkin_photo_subview_0".equals(tag)) {
                    return new LocationCheckinPhotoSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for location_checkin_photo_subview is invalid. Received: " + tag);
            // Key 158 checks layout/location_checkin_photo_subview2_0. The 2 sits before the _0
            // suffix, so this tag cannot be confused with key 157's tag.
            case 158:
                if ("layout/location_checkin_photo_subview2_0".equals(tag)) {
                    return new LocationCheckinPhotoSubview2BindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for location_checkin_photo_subview2 is invalid. Received: " + tag);
            case 159:
                if ("layout/location_checkin_view_0".equals(tag)) {
                    return new LocationCheckinViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for location_checkin_view is invalid. Received: " + tag);
            case 160:
                if ("layout/location_checkout_view_0".equals(tag)) {
                    return new LocationCheckoutViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for location_checkout_view is invalid. Received: " + tag);
            case 161:
                if ("layout/location_subview_0".equals(tag)) {
                    return new LocationSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for location_subview is invalid. Received: " + tag);
            case 162:
                if ("layout/location_util_view_0".equals(tag)) {
                    return new LocationUtilViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for location_util_view is invalid. Received: " + tag);
            case 163:
                if ("layout/log_subview_0".equals(tag)) {
                    return new LogSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for log_subview is invalid. Received: " + tag);
            case 164:
                if ("layout/mobile_bulletin_fragment_0".equals(tag)) {
                    return new MobileBulletinFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for mobile_bulletin_fragment is invalid. Received: " + tag);
            case 165:
                if ("layout/numpad_fragment_0".equals(tag)) {
                    return new NumpadFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for numpad_fragment is invalid. Received: " + tag);
            case 166:
                if ("layout/open_bills_subview_0".equals(tag)) {
                    return new OpenBillsSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for open_bills_subview is invalid. Received: " + tag);
            case 167:
                if ("layout/order_suggestion_detail_subview_0".equals(tag)) {
                    return new OrderSuggestionDetailSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_suggestion_detail_subview is invalid. Received: " + tag);
            case 168:
                if ("layout/order_suggestion_form_fragment_0".equals(tag)) {
                    return new OrderSuggestionFormFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_suggestion_form_fragment is invalid. Received: " + tag);
            case 169:
                if ("layout/order_suggestion_option_subview_0".equals(tag)) {
                    return new OrderSuggestionOptionSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_suggestion_option_subview is invalid. Received: " + tag);
            case 170:
                if ("layout/order_suggestion_review_buttons_0".equals(tag)) {
                    return new OrderSuggestionReviewButtonsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_suggestion_review_buttons is invalid. Received: " + tag);
            case 171:
                if ("layout/order_suggestion_review_subview_0".equals(tag)) {
                    return new OrderSuggestionReviewSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for order_suggestion_review_subview is invalid. Received: " + tag);
            case 172:
                if ("layout/overviewchart_fragment_0".equals(tag)) {
                    return new OverviewchartFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for overviewchart_fragment is invalid. Received: " + tag);
            case 173:
                if ("layout/pending_sync_fragment_0".equals(tag)) {
                    return new PendingSyncFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pending_sync_fragment is invalid. Received: " + tag);
            case 174:
                if ("layout/pending_sync_hdr_view_0".equals(tag)) {
                    return new PendingSyncHdrViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pending_sync_hdr_view is invalid. Received: " + tag);
            case 175:
                if ("layout/pending_trxn_subview_0".equals(tag)) {
                    return new PendingTrxnSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for pending_trxn_subview is invalid. Received: " + tag);
            case 176:
                if ("layout/permissions_fragment_0".equals(tag)) {
                    return new PermissionsFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for permissions_fragment is invalid. Received: " + tag);
            case 177:
                if ("layout/picking_detail_subview_0".equals(tag)) {
                    return new PickingDetailSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for picking_detail_subview is invalid. Received: " + tag);
            case 178:
                if ("layout/picking_details_hdr_view_0".equals(tag)) {
                    return new PickingDetailsHdrViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for picking_details_hdr_view is invalid. Received: " + tag);
            case 179:
                if ("layout/picking_header_view_0".equals(tag)) {
                    return new PickingHeaderViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for picking_header_view is invalid. Received: " + tag);
            case 180:
                if ("layout/picking_item_subview_0".equals(tag)) {
                    return new PickingItemSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for picking_item_subview is invalid. Received: " + tag);
            case 181:
                if ("layout/picking_order_summary_subview_0".equals(tag)) {
                    return new PickingOrderSummarySubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for picking_order_summary_subview is invalid. Received: " + tag);
            case 182:
                if ("layout/picking_subview_0".equals(tag)) {
                    return new PickingSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for picking_subview is invalid. Received: " + tag);
            case 183:
                if ("layout/picking_uom_qty_subview_0".equals(tag)) {
                    return new PickingUomQtySubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for picking_uom_qty_subview is invalid. Received: " + tag);
            case 184:
                if ("layout/po_subview_0".equals(tag)) {
                    return new PoSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for po_subview is invalid. Received: " + tag);
            case 185:
                if ("layout/price_uom_subview_0".equals(tag)) {
                    return new PriceUomSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for price_uom_subview is invalid. Received: " + tag);
            case 186:
                if ("layout/print_view_0".equals(tag)) {
                    return new PrintViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for print_view is invalid. Received: " + tag);
            // product_grid_item accepts four folders, tested sw720dp first and sw400dp last. A
            // default-folder tag passes two failed comparisons before it matches, and each folder
            // builds a different binding class.
            case 187:
                if ("layout-sw720dp/product_grid_item_0".equals(tag)) {
                    return new ProductGridItemBindingSw720dpImpl(dataBindingComponent, view);
                }
                if ("layout-sw480dp/product_grid_item_0".equals(tag)) {
                    return new ProductGridItemBindingSw480dpImpl(dataBindingComponent, view);
                }
                if ("layout/product_grid_item_0".equals(tag)) {
                    return new ProductGridItemBindingImpl(dataBindingComponent, view);
                }
                if ("layout-sw400dp/product_grid_item_0".equals(tag)) {
                    return new ProductGridItemBindingSw400dpImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_grid_item is invalid. Received: " + tag);
            // product_image_row_subview accepts sw480dp, default or sw400dp, each with its own
            // binding class; a sw720dp tag is not accepted.
            case 188:
                if ("layout-sw480dp/product_image_row_subview_0".equals(tag)) {
                    return new ProductImageRowSubviewBindingSw480dpImpl(dataBindingComponent, view);
                }
                if ("layout/product_image_row_subview_0".equals(tag)) {
                    return new ProductImageRowSubviewBindingImpl(dataBindingComponent, view);
                }
                if ("layout-sw400dp/product_image_row_subview_0".equals(tag)) {
                    return new ProductImageRowSubviewBindingSw400dpImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_image_row_subview is invalid. Received: " + tag);
            case 189:
                if ("layout/product_info_subview_0".equals(tag)) {
                    return new ProductInfoSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_info_subview is invalid. Received: " + tag);
            // product_list_view_a19 accepts sw480dp, sw400dp or default, tested in that order.
            case 190:
                if ("layout-sw480dp/product_list_view_a19_0".equals(tag)) {
                    return new ProductListViewA19BindingSw480dpImpl(dataBindingComponent, view);
                }
                if ("layout-sw400dp/product_list_view_a19_0".equals(tag)) {
                    return new ProductListViewA19BindingSw400dpImpl(dataBindingComponent, view);
                }
                if ("layout/product_list_view_a19_0".equals(tag)) {
                    return new ProductListViewA19BindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_list_view_a19 is invalid. Received: " + tag);
            case 191:
                if ("layout/product_search_subview_0".equals(tag)) {
                    return new ProductSearchSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_search_subview is invalid. Received: " + tag);
            case 192:
                if ("layout/product_subview_0".equals(tag)) {
                    return new ProductSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_subview is invalid. Received: " + tag);
            case 193:
                if ("layout/project_row_subview_0".equals(tag)) {
                    return new ProjectRowSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for project_row_subview is invalid. Received: " + tag);
            case 194:
                if ("layout/promo_cart_qty_subview_0".equals(tag)) {
                    return new PromoCartQtySubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for promo_cart_qty_subview is invalid. Received: " + tag);
            case 195:
                if ("layout/promo_group_selection_view_0".equals(tag)) {
                    return new PromoGroupSelectionViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for promo_group_selection_view is invalid. Received: " + tag);
            case 196:
                if ("layout/promo_hdr_fragment_0".equals(tag)) {
                    return new PromoHdrFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for promo_hdr_fragment is invalid. Received: " + tag);
            case 197:
                if ("layout/promo_hdr_view_0".equals(tag)) {
                    return new PromoHdrViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for promo_hdr_view is invalid. Received: " + tag);
            case 198:
                if ("layout/promo_order_group_subview_0".equals(tag)) {
                    return new PromoOrderGroupSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for promo_order_group_subview is invalid. Received: " + tag);
            case 199:
                if ("layout/promo_order_info_subview_0".equals(tag)) {
                    return new PromoOrderInfoSubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for promo_order_info_subview is invalid. Received: " + tag);
            // Key 200 ends the band, since 199 / 50 = 3.
            case 200:
                if ("layout/promo_order_qty_subview_0".equals(tag)) {
                    return new PromoOrderQtySubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for promo_order_qty_subview is invalid. Received: " + tag);
            // Keys outside 151 to 200 return null here, the same outcome as the trailing return in
            // the other helpers.
            default:
                return null;
        }
    }

  // Layout ids 201 to 250: checks the layout tag and returns the matching binding
  // implementation, or null for other ids.
  private final ViewDataBinding internalGetViewDataBinding4(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Key 201 gives (201 - 1) / 50 = 4 and key 250 gives 249 / 50 = 4, so the whole run from 201
    // to 250 arrives here from getDataBinder.
    switch(internalId) {
      // promo_qty_disc_row_subview here and promo_qty_disc_row_subview_v2 at 202 are separate
      // layouts. The _v2 lies inside the tag, so the strings differ and each key accepts only its
      // own layout.
      case  201: {
        if ("layout/promo_qty_disc_row_subview_0".equals(tag)) {
          return new PromoQtyDiscRowSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for promo_qty_disc_row_subview is invalid. Received: " + tag);
      }
      case  202: {
        if ("layout/promo_qty_disc_row_subview_v2_0".equals(tag)) {
          return new PromoQtyDiscRowSubviewV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for promo_qty_disc_row_subview_v2 is invalid. Received: " + tag);
      }
      case  203: {
        if ("layout/promo_subview_0".equals(tag)) {
          return new PromoSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for promo_subview is invalid. Received: " + tag);
      }
      case  204: {
        if ("layout/promo_tier_info_hdr_view_0".equals(tag)) {
          return new PromoTierInfoHdrViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for promo_tier_info_hdr_view is invalid. Received: " + tag);
      }
      case  205: {
        if ("layout/promo_tier_info_subview_0".equals(tag)) {
          return new PromoTierInfoSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for promo_tier_info_subview is invalid. Received: " + tag);
      }
      case  206: {
        if ("layout/promotion_header_view_0".equals(tag)) {
          return new PromotionHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for promotion_header_view is invalid. Received: " + tag);
      }
      case  207: {
        if ("layout/purchase_return_header_view_0".equals(tag)) {
          return new PurchaseReturnHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for purchase_return_header_view is invalid. Received: " + tag);
      }
      case  208: {
        if ("layout/purchase_return_product_view_0".equals(tag)) {
          return new PurchaseReturnProductViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for purchase_return_product_view is invalid. Received: " + tag);
      }
      case  209: {
        if ("layout/purchase_return_subview_0".equals(tag)) {
          return new PurchaseReturnSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for purchase_return_subview is invalid. Received: " + tag);
      }
      case  210: {
        if ("layout/ref_doc_subview_0".equals(tag)) {
          return new RefDocSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ref_doc_subview is invalid. Received: " + tag);
      }
      case  211: {
        if ("layout/report_web_result_0".equals(tag)) {
          return new ReportWebResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for report_web_result is invalid. Received: " + tag);
      }
      case  212: {
        if ("layout/report_web_view_0".equals(tag)) {
          return new ReportWebViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for report_web_view is invalid. Received: " + tag);
      }
      case  213: {
        if ("layout/restore_fragment_0".equals(tag)) {
          return new RestoreFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for restore_fragment is invalid. Received: " + tag);
      }
      case  214: {
        if ("layout/route_plan_view_0".equals(tag)) {
          return new RoutePlanViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for route_plan_view is invalid. Received: " + tag);
      }
      case  215: {
        if ("layout/routeplan_subview_0".equals(tag)) {
          return new RouteplanSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for routeplan_subview is invalid. Received: " + tag);
      }
      case  216: {
        if ("layout/sales_detail_view_0".equals(tag)) {
          return new SalesDetailViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_detail_view is invalid. Received: " + tag);
      }
      case  217: {
        if ("layout/sales_order_buttons_view_0".equals(tag)) {
          return new SalesOrderButtonsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_order_buttons_view is invalid. Received: " + tag);
      }
      case  218: {
        if ("layout/sales_order_header_view_0".equals(tag)) {
          return new SalesOrderHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_order_header_view is invalid. Received: " + tag);
      }
      case  219: {
        if ("layout/sales_order_hist_subview_0".equals(tag)) {
          return new SalesOrderHistSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_order_hist_subview is invalid. Received: " + tag);
      }
      case  220: {
        if ("layout/sales_order_list_view_0".equals(tag)) {
          return new SalesOrderListViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_order_list_view is invalid. Received: " + tag);
      }
      case  221: {
        if ("layout/sales_order_row_subview_0".equals(tag)) {
          return new SalesOrderRowSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_order_row_subview is invalid. Received: " + tag);
      }
      case  222: {
        if ("layout/sales_order_subview_0".equals(tag)) {
          return new SalesOrderSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_order_subview is invalid. Received: " + tag);
      }
      case  223: {
        if ("layout/sales_prod_row_subview_0".equals(tag)) {
          return new SalesProdRowSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_prod_row_subview is invalid. Received: " + tag);
      }
      case  224: {
        if ("layout/sales_product_view_v2_0".equals(tag)) {
          return new SalesProductViewV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_product_view_v2 is invalid. Received: " + tag);
      }
      case  225: {
        if ("layout/sales_ret_image_subview_0".equals(tag)) {
          return new SalesRetImageSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_ret_image_subview is invalid. Received: " + tag);
      }
      case  226: {
        if ("layout/sales_ret_product_view_0".equals(tag)) {
          return new SalesRetProductViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_ret_product_view is invalid. Received: " + tag);
      }
      case  227: {
        if ("layout/sales_return_inv_fragment_0".equals(tag)) {
          return new SalesReturnInvFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_return_inv_fragment is invalid. Received: " + tag);
      }
      case  228: {
        if ("layout/sales_return_subview_0".equals(tag)) {
          return new SalesReturnSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_return_subview is invalid. Received: " + tag);
      }
      case  229: {
        if ("layout/sales_suggest_subview_0".equals(tag)) {
          return new SalesSuggestSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_suggest_subview is invalid. Received: " + tag);
      }
      case  230: {
        if ("layout/sales_suggest_view_0".equals(tag)) {
          return new SalesSuggestViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_suggest_view is invalid. Received: " + tag);
      }
      case  231: {
        if ("layout/sales_summary_by_item_group_subview_0".equals(tag)) {
          return new SalesSummaryByItemGroupSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_summary_by_item_group_subview is invalid. Received: " + tag);
      }
      // sales_summary_list_hdr_view accepts the default tag first, then sw480dp.
      case  232: {
        if ("layout/sales_summary_list_hdr_view_0".equals(tag)) {
          return new SalesSummaryListHdrViewBindingImpl(component, view);
        }
        if ("layout-sw480dp/sales_summary_list_hdr_view_0".equals(tag)) {
          return new SalesSummaryListHdrViewBindingSw480dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_summary_list_hdr_view is invalid. Received: " + tag);
      }
      // sales_summary_subview tests sw480dp first. This layout and the one at 232 accept exactly
      // the same two folders.
      case  233: {
        if ("layout-sw480dp/sales_summary_subview_0".equals(tag)) {
          return new SalesSummarySubviewBindingSw480dpImpl(component, view);
        }
        if ("layout/sales_summary_subview_0".equals(tag)) {
          return new SalesSummarySubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_summary_subview is invalid. Received: " + tag);
      }
      case  234: {
        if ("layout/salesman_subview_0".equals(tag)) {
          return new SalesmanSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for salesman_subview is invalid. Received: " + tag);
      }
      case  235: {
        if ("layout/scan_barcode_match_subview_0".equals(tag)) {
          return new ScanBarcodeMatchSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for scan_barcode_match_subview is invalid. Received: " + tag);
      }
      case  236: {
        if ("layout/simple_dialog_view_0".equals(tag)) {
          return new SimpleDialogViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for simple_dialog_view is invalid. Received: " + tag);
      }
      case  237: {
        if ("layout/sp_req_approval_subview_0".equals(tag)) {
          return new SpReqApprovalSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sp_req_approval_subview is invalid. Received: " + tag);
      }
      case  238: {
        if ("layout/sp_req_dtl_approve_subview_0".equals(tag)) {
          return new SpReqDtlApproveSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sp_req_dtl_approve_subview is invalid. Received: " + tag);
      }
      case  239: {
        if ("layout/sr_approval_subview_0".equals(tag)) {
          return new SrApprovalSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sr_approval_subview is invalid. Received: " + tag);
      }
      case  240: {
        if ("layout/sr_approvals_hdr_view_0".equals(tag)) {
          return new SrApprovalsHdrViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sr_approvals_hdr_view is invalid. Received: " + tag);
      }
      case  241: {
        if ("layout/sr_detail_subview_0".equals(tag)) {
          return new SrDetailSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sr_detail_subview is invalid. Received: " + tag);
      }
      case  242: {
        if ("layout/sr_dtl_approve_image_subview_0".equals(tag)) {
          return new SrDtlApproveImageSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sr_dtl_approve_image_subview is invalid. Received: " + tag);
      }
      case  243: {
        if ("layout/sr_dtl_approve_subview_0".equals(tag)) {
          return new SrDtlApproveSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sr_dtl_approve_subview is invalid. Received: " + tag);
      }
      case  244: {
        if ("layout/sr_filter_view_0".equals(tag)) {
          return new SrFilterViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sr_filter_view is invalid. Received: " + tag);
      }
      case  245: {
        if ("layout/sr_hdr_approve_fragment_0".equals(tag)) {
          return new SrHdrApproveFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sr_hdr_approve_fragment is invalid. Received: " + tag);
      }
      case  246: {
        if ("layout/sr_statuses_subview_0".equals(tag)) {
          return new SrStatusesSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sr_statuses_subview is invalid. Received: " + tag);
      }
      case  247: {
        if ("layout/srf_detail_actions_0".equals(tag)) {
          return new SrfDetailActionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for srf_detail_actions is invalid. Received: " + tag);
      }
      case  248: {
        if ("layout/srf_detail_fragment_0".equals(tag)) {
          return new SrfDetailFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for srf_detail_fragment is invalid. Received: " + tag);
      }
      case  249: {
        if ("layout/srf_detail_subview_0".equals(tag)) {
          return new SrfDetailSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for srf_detail_subview is invalid. Received: " + tag);
      }
      // Key 250 is the last of band 4; srf_filter_view has one folder.
      case  250: {
        if ("layout/srf_filter_view_0".equals(tag)) {
          return new SrfFilterViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for srf_filter_view is invalid. Received: " + tag);
      }
    }
    // Null here means the key was outside 201 to 250.
    return null;
  }

  // Maps a layout ID and its root tag to the binding class for that layout, for IDs 251 to 300 only.
  // Each successful call builds a new binding object for the given view, so nothing here is cached
  // or shared between views.
  // Picks a binding implementation for layout IDs 251 to 300, checking the layout tag of each
  // match and returning null when the ID is unknown.
  private final ViewDataBinding internalGetViewDataBinding5(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Keys 251 to 300 arrive here, because (key - 1) / 50 is 5 for each of them.
    switch (internalId) {
      // srf_hdr_fragment, key 251, is the first layout past the boundary after 250.
      case 251: {
        if ("layout/srf_hdr_fragment_0".equals(tag)) {
          return new SrfHdrFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for srf_hdr_fragment is invalid. Received: " + tag);
      }
      case 252: {
        if ("layout/srf_promo_subview_0".equals(tag)) {
          return new SrfPromoSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for srf_promo_subview is invalid. Received: " + tag);
      }
      case 253: {
        if ("layout/srf_remark_fragment_0".equals(tag)) {
          return new SrfRemarkFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for srf_remark_fragment is invalid. Received: " + tag);
      }
      case 254: {
        if ("layout/srf_subview_0".equals(tag)) {
          return new SrfSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for srf_subview is invalid. Received: " + tag);
      }
      case 255: {
        if ("layout/stk_balance_hdr_view_0".equals(tag)) {
          return new StkBalanceHdrViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_balance_hdr_view is invalid. Received: " + tag);
      }
      case 256: {
        if ("layout/stk_batch_subview_0".equals(tag)) {
          return new StkBatchSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_batch_subview is invalid. Received: " + tag);
      }
      case 257: {
        if ("layout/stk_count_detail_subview_0".equals(tag)) {
          return new StkCountDetailSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_count_detail_subview is invalid. Received: " + tag);
      }
      case 258: {
        if ("layout/stk_count_product_view_0".equals(tag)) {
          return new StkCountProductViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_count_product_view is invalid. Received: " + tag);
      }
      case 259: {
        if ("layout/stk_count_subview_0".equals(tag)) {
          return new StkCountSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_count_subview is invalid. Received: " + tag);
      }
      case 260: {
        if ("layout/stk_expiry_hdr_view_0".equals(tag)) {
          return new StkExpiryHdrViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_expiry_hdr_view is invalid. Received: " + tag);
      }
      case 261: {
        if ("layout/stk_expiry_subview_0".equals(tag)) {
          return new StkExpirySubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_expiry_subview is invalid. Received: " + tag);
      }
      case 262: {
        if ("layout/stk_transfer_prod_row_subview_0".equals(tag)) {
          return new StkTransferProdRowSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_transfer_prod_row_subview is invalid. Received: " + tag);
      }
      case 263: {
        if ("layout/stk_transfer_product_view_0".equals(tag)) {
          return new StkTransferProductViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_transfer_product_view is invalid. Received: " + tag);
      }
      case 264: {
        if ("layout/stk_transfer_qty_buttons_0".equals(tag)) {
          return new StkTransferQtyButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_transfer_qty_buttons is invalid. Received: " + tag);
      }
      case 265: {
        if ("layout/stk_transfer_qty_subview_0".equals(tag)) {
          return new StkTransferQtySubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_transfer_qty_subview is invalid. Received: " + tag);
      }
      case 266: {
        if ("layout/stk_transfer_subview_0".equals(tag)) {
          return new StkTransferSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stk_transfer_subview is invalid. Received: " + tag);
      }
      case 267: {
        if ("layout/stock_balance_subview_0".equals(tag)) {
          return new StockBalanceSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stock_balance_subview is invalid. Received: " + tag);
      }
      case 268: {
        if ("layout/stock_count_header_view_0".equals(tag)) {
          return new StockCountHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stock_count_header_view is invalid. Received: " + tag);
      }
      case 269: {
        if ("layout/stock_transfer_header_view_0".equals(tag)) {
          return new StockTransferHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for stock_transfer_header_view is invalid. Received: " + tag);
      }
      case 270: {
        if ("layout/subtask_view_0".equals(tag)) {
          return new SubtaskViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subtask_view is invalid. Received: " + tag);
      }
      case 271: {
        if ("layout/subview_collection_summary_0".equals(tag)) {
          return new SubviewCollectionSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subview_collection_summary is invalid. Received: " + tag);
      }
      case 272: {
        if ("layout/subview_commission_0".equals(tag)) {
          return new SubviewCommissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subview_commission is invalid. Received: " + tag);
      }
      case 273: {
        if ("layout/subview_commission_dtl_0".equals(tag)) {
          return new SubviewCommissionDtlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subview_commission_dtl is invalid. Received: " + tag);
      }
      case 274: {
        if ("layout/subview_commission_rpt_0".equals(tag)) {
          return new SubviewCommissionRptBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subview_commission_rpt is invalid. Received: " + tag);
      }
      case 275: {
        if ("layout/subview_stk_batch_balance_0".equals(tag)) {
          return new SubviewStkBatchBalanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subview_stk_batch_balance is invalid. Received: " + tag);
      }
      case 276: {
        if ("layout/summary_list_view_0".equals(tag)) {
          return new SummaryListViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for summary_list_view is invalid. Received: " + tag);
      }
      case 277: {
        if ("layout/summary_view_0".equals(tag)) {
          return new SummaryViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for summary_view is invalid. Received: " + tag);
      }
      case 278: {
        if ("layout/sync_detail_log_subview_0".equals(tag)) {
          return new SyncDetailLogSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sync_detail_log_subview is invalid. Received: " + tag);
      }
      case 279: {
        if ("layout/tabs_activity_0".equals(tag)) {
          return new TabsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tabs_activity is invalid. Received: " + tag);
      }
      case 280: {
        if ("layout/task_header_view_0".equals(tag)) {
          return new TaskHeaderViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for task_header_view is invalid. Received: " + tag);
      }
      case 281: {
        if ("layout/task_subtask_subview_0".equals(tag)) {
          return new TaskSubtaskSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for task_subtask_subview is invalid. Received: " + tag);
      }
      case 282: {
        if ("layout/task_subview_0".equals(tag)) {
          return new TaskSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for task_subview is invalid. Received: " + tag);
      }
      case 283: {
        if ("layout/tax_info_request_photo_subview_0".equals(tag)) {
          return new TaxInfoRequestPhotoSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tax_info_request_photo_subview is invalid. Received: " + tag);
      }
      case 284: {
        if ("layout/tax_info_request_subview_0".equals(tag)) {
          return new TaxInfoRequestSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tax_info_request_subview is invalid. Received: " + tag);
      }
      case 285: {
        if ("layout/tax_info_request_view_0".equals(tag)) {
          return new TaxInfoRequestViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tax_info_request_view is invalid. Received: " + tag);
      }
      case 286: {
        if ("layout/term_row_subview_0".equals(tag)) {
          return new TermRowSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for term_row_subview is invalid. Received: " + tag);
      }
      case 287: {
        if ("layout/transactions_view_0".equals(tag)) {
          return new TransactionsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for transactions_view is invalid. Received: " + tag);
      }
      case 288: {
        if ("layout/transfer_all_buttons_0".equals(tag)) {
          return new TransferAllButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for transfer_all_buttons is invalid. Received: " + tag);
      }
      case 289: {
        if ("layout/transfer_all_header_0".equals(tag)) {
          return new TransferAllHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for transfer_all_header is invalid. Received: " + tag);
      }
      case 290: {
        if ("layout/transfer_suggest_view_0".equals(tag)) {
          return new TransferSuggestViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for transfer_suggest_view is invalid. Received: " + tag);
      }
      case 291: {
        if ("layout/uom_subview_0".equals(tag)) {
          return new UomSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for uom_subview is invalid. Received: " + tag);
      }
      case 292: {
        if ("layout/van_sales_report_view_0".equals(tag)) {
          return new VanSalesReportViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for van_sales_report_view is invalid. Received: " + tag);
      }
      case 293: {
        if ("layout/vendor_subview_0".equals(tag)) {
          return new VendorSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vendor_subview is invalid. Received: " + tag);
      }
      case 294: {
        if ("layout/view_date_picker_0".equals(tag)) {
          return new ViewDatePickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_date_picker is invalid. Received: " + tag);
      }
      case 295: {
        if ("layout/view_hdr_commissions_0".equals(tag)) {
          return new ViewHdrCommissionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_hdr_commissions is invalid. Received: " + tag);
      }
      case 296: {
        if ("layout/view_hdr_credit_notes_0".equals(tag)) {
          return new ViewHdrCreditNotesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_hdr_credit_notes is invalid. Received: " + tag);
      }
      case 297: {
        if ("layout/view_hdr_product_price_hist_0".equals(tag)) {
          return new ViewHdrProductPriceHistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_hdr_product_price_hist is invalid. Received: " + tag);
      }
      case 298: {
        if ("layout/view_hdr_product_sales_hist_0".equals(tag)) {
          return new ViewHdrProductSalesHistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_hdr_product_sales_hist is invalid. Received: " + tag);
      }
      case 299: {
        if ("layout/view_index_sidebar_0".equals(tag)) {
          return new ViewIndexSidebarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_index_sidebar is invalid. Received: " + tag);
      }
      // view_index_toast at key 300 is the last case of this helper, since 299 / 50 = 5.
      case 300: {
        if ("layout/view_index_toast_0".equals(tag)) {
          return new ViewIndexToastBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_index_toast is invalid. Received: " + tag);
      }
      // An explicit default rather than a trailing return; keys outside 251 to 300 give null.
      default: {
        return null;
      }
    }
  }
  /**
   * Handles keys 301 to 329. Unlike the other helpers, its case labels are the LAYOUT_ constants
   * themselves, so renumbering a constant moves the case with it. Its band can take keys up to 350
   * before getDataBinder would need an eighth helper.
   */
  private final ViewDataBinding internalGetViewDataBinding6(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    // The constants are compile-time values, so Java accepts them as case labels. Two constants
    // with the same value would make this switch fail to compile, which catches a duplicate key
    // among the layouts listed here.
    switch(localizedLayoutId) {
      // LAYOUT_VIEWLISTBUTTONS is 301, the first key of band 6.
      case  LAYOUT_VIEWLISTBUTTONS: {
        if ("layout/view_list_buttons_0".equals(tag)) {
          return new ViewListButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_list_buttons is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPRODUCTPRICEHISTORY: {
        if ("layout/view_product_price_history_0".equals(tag)) {
          return new ViewProductPriceHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_product_price_history is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPRODUCTRETURNHISTORY: {
        if ("layout/view_product_return_history_0".equals(tag)) {
          return new ViewProductReturnHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_product_return_history is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPRODUCTSALESHISTORY: {
        if ("layout/view_product_sales_history_0".equals(tag)) {
          return new ViewProductSalesHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_product_sales_history is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPRODUCTUOM: {
        if ("layout/view_product_uom_0".equals(tag)) {
          return new ViewProductUomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_product_uom is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPURCHASERETURNACTIONS: {
        if ("layout/view_purchase_return_actions_0".equals(tag)) {
          return new ViewPurchaseReturnActionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_purchase_return_actions is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWRELEASENOTE: {
        if ("layout/view_release_note_0".equals(tag)) {
          return new ViewReleaseNoteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_release_note is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWRELEASENOTES: {
        if ("layout/view_release_notes_0".equals(tag)) {
          return new ViewReleaseNotesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_release_notes is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSALESRETURNACTIONS: {
        if ("layout/view_sales_return_actions_0".equals(tag)) {
          return new ViewSalesReturnActionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_sales_return_actions is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSTKCOUNTBUTTONS: {
        if ("layout/view_stk_count_buttons_0".equals(tag)) {
          return new ViewStkCountButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_stk_count_buttons is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSTKTRANSFERBUTTONS: {
        if ("layout/view_stk_transfer_buttons_0".equals(tag)) {
          return new ViewStkTransferButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_stk_transfer_buttons is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWUSERDATABASE: {
        if ("layout/view_user_database_0".equals(tag)) {
          return new ViewUserDatabaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_user_database is invalid. Received: " + tag);
      }
      // LAYOUT_VIEWVANCREDITNOTE, key 313, is the last of the alphabetical run. The cases below
      // cover the sixteen layouts keyed 314 to 329.
      case  LAYOUT_VIEWVANCREDITNOTE: {
        if ("layout/view_van_credit_note_0".equals(tag)) {
          return new ViewVanCreditNoteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_van_credit_note is invalid. Received: " + tag);
      }
      // LAYOUT_ACTIVITYSALESHISTITEM, key 314, is the first layout keyed after the alphabetical
      // run. Its case follows the same single-tag pattern.
      case  LAYOUT_ACTIVITYSALESHISTITEM: {
        if ("layout/activity_sales_hist_item_0".equals(tag)) {
          return new ActivitySalesHistItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sales_hist_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSYNC: {
        if ("layout/activity_sync_0".equals(tag)) {
          return new ActivitySyncBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sync is invalid. Received: " + tag);
      }
      case  LAYOUT_AMSHDRVIEW: {
        if ("layout/ams_hdr_view_0".equals(tag)) {
          return new AmsHdrViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ams_hdr_view is invalid. Received: " + tag);
      }
      case  LAYOUT_AMSSUBVIEW: {
        if ("layout/ams_subview_0".equals(tag)) {
          return new AmsSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ams_subview is invalid. Received: " + tag);
      }
      case  LAYOUT_CALLCARDPREVIEWVIEWV2: {
        if ("layout/call_card_preview_view_v2_0".equals(tag)) {
          return new CallCardPreviewViewV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for call_card_preview_view_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTCONTACTDETAILSVIEW: {
        if ("layout/cust_contact_details_view_0".equals(tag)) {
          return new CustContactDetailsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cust_contact_details_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DMSCUSTOMERDETAILVIEW: {
        if ("layout/dms_customer_detail_view_0".equals(tag)) {
          return new DmsCustomerDetailViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dms_customer_detail_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASKETFOCHDR: {
        if ("layout/fragment_basket_foc_hdr_0".equals(tag)) {
          return new FragmentBasketFocHdrBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basket_foc_hdr is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMEMERCHTASKFRAGMENT: {
        if ("layout/home_merch_task_fragment_0".equals(tag)) {
          return new HomeMerchTaskFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_merch_task_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMESTOREFRAGMENT: {
        if ("layout/home_store_fragment_0".equals(tag)) {
          return new HomeStoreFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_store_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LOGINVIEW: {
        if ("layout/login_view_0".equals(tag)) {
          return new LoginViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for login_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SALESRETURNDETAILVIEW: {
        if ("layout/sales_return_detail_view_0".equals(tag)) {
          return new SalesReturnDetailViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_return_detail_view is invalid. Received: " + tag);
      }
      // sync_view accepts the default tag or the sw600dp one, building SyncViewBindingImpl or
      // SyncViewBindingSw600dpImpl. Tags naming any other folder are rejected.
      case  LAYOUT_SYNCVIEW: {
        if ("layout/sync_view_0".equals(tag)) {
          return new SyncViewBindingImpl(component, view);
        }
        if ("layout-sw600dp/sync_view_0".equals(tag)) {
          return new SyncViewBindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sync_view is invalid. Received: " + tag);
      }
      case  LAYOUT_TABSVIEW: {
        if ("layout/tabs_view_0".equals(tag)) {
          return new TabsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tabs_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWBASKETFOCDETAIL: {
        if ("layout/view_basket_foc_detail_0".equals(tag)) {
          return new ViewBasketFocDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_basket_foc_detail is invalid. Received: " + tag);
      }
      // LAYOUT_VIEWSALESHISTITEM, key 329, is the last case. A layout added after it would get 330
      // and still land in this helper.
      case  LAYOUT_VIEWSALESHISTITEM: {
        if ("layout/view_sales_hist_item_0".equals(tag)) {
          return new ViewSalesHistItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_sales_hist_item is invalid. Received: " + tag);
      }
    }
    // Keys outside 301 to 329 reach here and give null.
    return null;
  }

  /**
   * Entry point for a layout with one root view. layoutId is an R.layout id; it is first narrowed
   * to an internal key, then the root's tag picks the exact folder variant inside the helper for
   * that key's band. The result is null for any layout this mapper does not list, a new binding
   * when the tag matches, and an exception when the tag is absent or names a different layout or
   * folder.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an R.layout id that was never put, for example a layout
    // from another module. Keys here start at 1, so 0 can only mean the layout is not listed.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts skip the tag check entirely and fall to the final return null. A view
    // without a tag is therefore an error only for layouts this mapper owns.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in. The helpers compare it by value against
      // strings such as layout/account_view_0.
      final Object tag = view.getTag();
      // Checked once here, so none of the helpers needs its own null test. The RuntimeException is
      // thrown before any band is chosen.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Bindings are split into groups of 50 local layout ids per method
      switch((localizedLayoutId - 1) / 50) {
        // Band 0 covers keys 1 to 50. (key - 1) / 50 uses integer division, so key 1 gives 0 / 50
        // = 0 and key 50 gives 49 / 50 = 0. Subtracting 1 first is what keeps key 50 out of band
        // 1.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Band 1 covers keys 51 to 100. Key 77, cust_row_group, gives 76 / 50 = 1 and reaches
        // internalGetViewDataBinding1.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        // Band 2 covers keys 101 to 150. Key 120, fragment_login, gives 119 / 50 = 2.
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        // Band 3 covers keys 151 to 200. Key 187, product_grid_item, gives 186 / 50 = 3, and
        // internalGetViewDataBinding3 then picks one of its four folder variants.
        case 3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
        // Band 4 covers keys 201 to 250. Key 232 gives 231 / 50 = 4.
        case 4: {
          return internalGetViewDataBinding4(component, view, localizedLayoutId, tag);
        }
        // Band 5 covers keys 251 to 300. Key 300 gives 299 / 50 = 5, the last key of the band,
        // while key 301 gives 300 / 50 = 6.
        case 5: {
          return internalGetViewDataBinding5(component, view, localizedLayoutId, tag);
        }
        // Band 6 covers keys 301 to 350, of which 301 to 329 are used. There is no case for band 7
        // or higher, so a key above 350 would leave this switch without a match and reach return
        // null.
        case 6: {
          return internalGetViewDataBinding6(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layouts absent from INTERNAL_LAYOUT_ID_LOOKUP, and for a listed key whose band
    // or helper has no matching case. A listed key with a wrong tag never gets here, because the
    // helper throws.
    return null;
  }

  /**
   * Overload for a binding spread over several root views. It applies the same lookup and null-tag
   * rule as the single-view method, but no branch constructs a binding. Each path throws or
   * returns null, so for this app's layouts callers receive null from it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same SparseIntArray lookup as the single-view method; an unlisted R.layout id gives 0 and
    // skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; tags on views[1] onward are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A listed layout whose first view has no tag fails here with the same message as the
        // single-view method.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached with a listed layout and a tagged first view, or with an unlisted layout; in both
    // cases the result is null.
    return null;
  }

  /**
   * Reverse of getDataBinder's first step: it goes from tag text such as
   * layout-sw480dp/cust_row_group_0 to the R.layout id. Every folder variant of a layout returns
   * the same id, so the answer names the layout but not the folder. Unknown or null tags yield 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. The first non-null call is what triggers
    // InnerLayoutIdLookup's static block and fills its entries.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static block, so the map is
    // built on the first call here rather than when DataBinderMapperImpl loads. The lookup is by
    // exact string, so both the layout name and the folder name must match.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for an unknown tag. That null is turned into 0 instead of being
    // unboxed, which would throw a NullPointerException, and 0 then stands for no layout.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a numeric binding-variable id back to its name. The table behind it holds a single
   * id, 0 for _all, and every other id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so ids other than 0 come back as null rather
    // than raising an error.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // Returned as is, so callers receive either _all or null.
    return tmpVal;
  }

  /**
   * Lists further mappers that cover layouts outside this class's tables. Each call builds new
   * mapper instances rather than reusing earlier ones.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 equals the three adds below, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The androidx base-adapters mapper comes first in the list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The next two entries are mappers from two library modules, named by fully qualified class so
    // that no import is needed for them.
    result.add(new com.rallevia.barcode.DataBinderMapperImpl());
    result.add(new com.rallevia.frameworkui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the binding-variable name table. As a nested static class, it is initialized only
   * when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 for the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only binding-variable id this mapper can name.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map used by getLayoutId. As a separate nested class, it is loaded
   * and filled on first use rather than with the outer class, so the 357-entry map is built only
   * if getLayoutId is called with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 357 equals the number of entries put below. HashMap rounds it up to a
     * 512-slot table with a resize threshold of 512 × 0.75 = 384, so all 357 entries fit without
     * rehashing. If more than 27 entries are added, the table resizes once during class
     * initialization. That is harmless, but raising this number keeps the sizing in step with the
     * entry count.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(357);

    static {
      // Keys are the exact tag strings the helpers compare against, and values are R.layout ids,
      // not the internal keys 1 to 329. A tag accepted by a helper but absent here would still
      // bind, yet getLayoutId would return 0 for it, so the two lists have to be kept in step.
      sKeys.put("layout/account_view_0", R.layout.account_view);
      sKeys.put("layout/activity_manage_db_0", R.layout.activity_manage_db);
      sKeys.put("layout/area_subview_0", R.layout.area_subview);
      sKeys.put("layout/attachment_subview_0", R.layout.attachment_subview);
      sKeys.put("layout/auto_promotion_buttons_0", R.layout.auto_promotion_buttons);
      sKeys.put("layout/auto_promotion_subview_0", R.layout.auto_promotion_subview);
      sKeys.put("layout/base_list_view_0", R.layout.base_list_view);
      sKeys.put("layout/bill_subview_0", R.layout.bill_subview);
      sKeys.put("layout/bottom_sheet_fragment_0", R.layout.bottom_sheet_fragment);
      sKeys.put("layout/branch_subview_0", R.layout.branch_subview);
      sKeys.put("layout/bulletin_row_subview_0", R.layout.bulletin_row_subview);
      sKeys.put("layout/calculator_0", R.layout.calculator);
      sKeys.put("layout/calculator_view_0", R.layout.calculator_view);
      sKeys.put("layout/call_card_activity_0", R.layout.call_card_activity);
      sKeys.put("layout/call_card_header_view_v2_0", R.layout.call_card_header_view_v2);
      sKeys.put("layout/call_card_inventory_list_view_a19_0", R.layout.call_card_inventory_list_view_a19);
      sKeys.put("layout/call_card_preview_order_fragment_0", R.layout.call_card_preview_order_fragment);
      // call_card_preview_order_fragment appears twice, once per folder, and both entries hold the
      // same R.layout id. This is the first of 28 extra entries that lift the count from 329
      // layouts to 357 tags.
      sKeys.put("layout-sw400dp/call_card_preview_order_fragment_0", R.layout.call_card_preview_order_fragment);
      sKeys.put("layout/call_card_product_list_view_a19_0", R.layout.call_card_product_list_view_a19);
      sKeys.put("layout/call_card_promo_alerts_view_0", R.layout.call_card_promo_alerts_view);
      sKeys.put("layout/call_card_promo_preview_view_v2_0", R.layout.call_card_promo_preview_view_v2);
      sKeys.put("layout/call_card_promotions_fragment_0", R.layout.call_card_promotions_fragment);
      sKeys.put("layout/call_card_search_subview_0", R.layout.call_card_search_subview);
      sKeys.put("layout/call_card_searchbar_view_0", R.layout.call_card_searchbar_view);
      sKeys.put("layout/call_card_stk_fragment_0", R.layout.call_card_stk_fragment);
      sKeys.put("layout/call_card_stk_subview_0", R.layout.call_card_stk_subview);
      sKeys.put("layout/call_card_subview_0", R.layout.call_card_subview);
      sKeys.put("layout/callcard_edit_price_subview_0", R.layout.callcard_edit_price_subview);
      sKeys.put("layout/callcard_edit_price_uom_subview_0", R.layout.callcard_edit_price_uom_subview);
      // Four tags for one layout, listed in the same order as the checks in case 29. HashMap order
      // does not matter for lookups; only the set of strings has to equal the set the helper
      // accepts.
      sKeys.put("layout-sw400dp/callcard_inventory_row_subview_a19_0", R.layout.callcard_inventory_row_subview_a19);
      sKeys.put("layout/callcard_inventory_row_subview_a19_0", R.layout.callcard_inventory_row_subview_a19);
      sKeys.put("layout-sw480dp/callcard_inventory_row_subview_a19_0", R.layout.callcard_inventory_row_subview_a19);
      sKeys.put("layout-sw720dp/callcard_inventory_row_subview_a19_0", R.layout.callcard_inventory_row_subview_a19);
      sKeys.put("layout/callcard_order_adj_foc_0", R.layout.callcard_order_adj_foc);
      sKeys.put("layout/callcard_order_promo_adj_flexi_disc_0", R.layout.callcard_order_promo_adj_flexi_disc);
      // The sw480dp tag comes before the default, mirroring case 32. No sw400dp tag exists for
      // this layout, so getLayoutId returns 0 for one, just as the helper would reject it.
      sKeys.put("layout-sw480dp/callcard_order_promo_dtl_subview_0", R.layout.callcard_order_promo_dtl_subview);
      sKeys.put("layout/callcard_order_promo_dtl_subview_0", R.layout.callcard_order_promo_dtl_subview);
      sKeys.put("layout/callcard_order_promo_subview_0", R.layout.callcard_order_promo_subview);
      sKeys.put("layout-sw400dp/callcard_order_promo_subview_0", R.layout.callcard_order_promo_subview);
      sKeys.put("layout/callcard_preview_row_subview_v2_0", R.layout.callcard_preview_row_subview_v2);
      // callcard_preview_row_subview_v3 contributes three tags, two beyond its base entry.
      sKeys.put("layout-sw480dp/callcard_preview_row_subview_v3_0", R.layout.callcard_preview_row_subview_v3);
      sKeys.put("layout-sw400dp/callcard_preview_row_subview_v3_0", R.layout.callcard_preview_row_subview_v3);
      sKeys.put("layout/callcard_preview_row_subview_v3_0", R.layout.callcard_preview_row_subview_v3);
      sKeys.put("layout/callcard_promo_img_subview_0", R.layout.callcard_promo_img_subview);
      sKeys.put("layout/callcard_row_subview_a19_0", R.layout.callcard_row_subview_a19);
      sKeys.put("layout-sw400dp/callcard_row_subview_a19_0", R.layout.callcard_row_subview_a19);
      sKeys.put("layout-sw720dp/callcard_row_subview_a19_0", R.layout.callcard_row_subview_a19);
      sKeys.put("layout-sw480dp/callcard_row_subview_a19_0", R.layout.callcard_row_subview_a19);
      sKeys.put("layout/callcard_set_batch_info_0", R.layout.callcard_set_batch_info);
      sKeys.put("layout-sw400dp/callcard_set_batch_info_0", R.layout.callcard_set_batch_info);
      sKeys.put("layout-sw480dp/callcard_set_batch_info_0", R.layout.callcard_set_batch_info);
      sKeys.put("layout/callcard_stk_filter_subview_0", R.layout.callcard_stk_filter_subview);
      sKeys.put("layout/callcard_stk_qty_buttons_0", R.layout.callcard_stk_qty_buttons);
      sKeys.put("layout/callcard_stk_qty_subview_0", R.layout.callcard_stk_qty_subview);
      sKeys.put("layout/camera_view_0", R.layout.camera_view);
      sKeys.put("layout/cgn_order_subview_0", R.layout.cgn_order_subview);
      sKeys.put("layout/check_credit_bill_subview_0", R.layout.check_credit_bill_subview);
      sKeys.put("layout/check_in_subview_0", R.layout.check_in_subview);
      sKeys.put("layout/check_picking_fragment_0", R.layout.check_picking_fragment);
      sKeys.put("layout/check_picking_subview_0", R.layout.check_picking_subview);
      sKeys.put("layout/cn_detail_subview_0", R.layout.cn_detail_subview);
      sKeys.put("layout/cn_subview_0", R.layout.cn_subview);
      sKeys.put("layout/cn_upload_details_subview_0", R.layout.cn_upload_details_subview);
      sKeys.put("layout/cn_upload_header_fragment_0", R.layout.cn_upload_header_fragment);
      sKeys.put("layout/cn_upload_subview_0", R.layout.cn_upload_subview);
      sKeys.put("layout/col_attachment_menu_view_0", R.layout.col_attachment_menu_view);
      sKeys.put("layout/col_upload_header_view_0", R.layout.col_upload_header_view);
      sKeys.put("layout/col_upload_image_subview_0", R.layout.col_upload_image_subview);
      sKeys.put("layout/col_upload_photo_fragment_0", R.layout.col_upload_photo_fragment);
      sKeys.put("layout/col_upload_subview_0", R.layout.col_upload_subview);
      sKeys.put("layout/collection_header_fragment_0", R.layout.collection_header_fragment);
      sKeys.put("layout/collection_photos_view_0", R.layout.collection_photos_view);
      sKeys.put("layout/collection_subview_0", R.layout.collection_subview);
      sKeys.put("layout/collection_summary_hdr_view_0", R.layout.collection_summary_hdr_view);
      sKeys.put("layout/connectivity_fragment_0", R.layout.connectivity_fragment);
      sKeys.put("layout/consignment_buttons_view_0", R.layout.consignment_buttons_view);
      sKeys.put("layout/consignment_dtl_subview_0", R.layout.consignment_dtl_subview);
      sKeys.put("layout/consignment_hdr_fragment_0", R.layout.consignment_hdr_fragment);
      sKeys.put("layout/consignment_product_view_0", R.layout.consignment_product_view);
      sKeys.put("layout/consignment_qty_buttons_0", R.layout.consignment_qty_buttons);
      sKeys.put("layout/consignment_qty_subview_0", R.layout.consignment_qty_subview);
      sKeys.put("layout/consignment_subview_0", R.layout.consignment_subview);
      sKeys.put("layout/credit_check_bill_hdr_view_0", R.layout.credit_check_bill_hdr_view);
      sKeys.put("layout/credit_note_filter_subview_0", R.layout.credit_note_filter_subview);
      sKeys.put("layout/credit_note_product_view_0", R.layout.credit_note_product_view);
      sKeys.put("layout/currency_subview_0", R.layout.currency_subview);
      sKeys.put("layout/cust_address_view_0", R.layout.cust_address_view);
      sKeys.put("layout/cust_filter_subview_0", R.layout.cust_filter_subview);
      sKeys.put("layout/cust_location_subview_0", R.layout.cust_location_subview);
      // cust_row_group's sw480dp and default tags both point to the same R.layout id.
      sKeys.put("layout-sw480dp/cust_row_group_0", R.layout.cust_row_group);
      sKeys.put("layout/cust_row_group_0", R.layout.cust_row_group);
      sKeys.put("layout/cust_row_subview_0", R.layout.cust_row_subview);
      sKeys.put("layout/customer_history_view_0", R.layout.customer_history_view);
      sKeys.put("layout/customer_list_view_a19_0", R.layout.customer_list_view_a19);
      sKeys.put("layout/customer_subview_0", R.layout.customer_subview);
      sKeys.put("layout/db_add_dialog_view_0", R.layout.db_add_dialog_view);
      sKeys.put("layout/debtor_trans_list_view_0", R.layout.debtor_trans_list_view);
      sKeys.put("layout/delivery_addr_row_subview_0", R.layout.delivery_addr_row_subview);
      sKeys.put("layout/delivery_assign_fragment_0", R.layout.delivery_assign_fragment);
      sKeys.put("layout/delivery_details_view_0", R.layout.delivery_details_view);
      sKeys.put("layout/dialog_error_subview_0", R.layout.dialog_error_subview);
      sKeys.put("layout/dialog_info_subview_0", R.layout.dialog_info_subview);
      sKeys.put("layout/dialog_process_subview_0", R.layout.dialog_process_subview);
      sKeys.put("layout/dialog_success_subview_0", R.layout.dialog_success_subview);
      sKeys.put("layout/dialog_warning_subview_0", R.layout.dialog_warning_subview);
      sKeys.put("layout/division_history_view_0", R.layout.division_history_view);
      sKeys.put("layout/division_subview_0", R.layout.division_subview);
      sKeys.put("layout/do_subview_0", R.layout.do_subview);
      sKeys.put("layout/doc_attachment_subview_0", R.layout.doc_attachment_subview);
      sKeys.put("layout/doc_no_fragment_0", R.layout.doc_no_fragment);
      sKeys.put("layout/doc_textfield_subview_0", R.layout.doc_textfield_subview);
      sKeys.put("layout/draft_product_barcode_hdr_view_0", R.layout.draft_product_barcode_hdr_view);
      sKeys.put("layout/draft_product_barcode_subview_0", R.layout.draft_product_barcode_subview);
      sKeys.put("layout/draft_product_div_subview_0", R.layout.draft_product_div_subview);
      sKeys.put("layout/draft_product_header_view_0", R.layout.draft_product_header_view);
      sKeys.put("layout/draft_product_image_subview_0", R.layout.draft_product_image_subview);
      sKeys.put("layout/draft_product_photo_subview_0", R.layout.draft_product_photo_subview);
      sKeys.put("layout/draft_product_subview_0", R.layout.draft_product_subview);
      sKeys.put("layout/draft_product_uom_hdr_view_0", R.layout.draft_product_uom_hdr_view);
      sKeys.put("layout/draft_product_uom_subview_0", R.layout.draft_product_uom_subview);
      sKeys.put("layout/e_invoice_subview_0", R.layout.e_invoice_subview);
      sKeys.put("layout/edit_prd_barcode_subview_0", R.layout.edit_prd_barcode_subview);
      sKeys.put("layout/edit_prd_footer_view_0", R.layout.edit_prd_footer_view);
      sKeys.put("layout/edit_prd_header_view_0", R.layout.edit_prd_header_view);
      sKeys.put("layout/edit_prd_subview_0", R.layout.edit_prd_subview);
      sKeys.put("layout/epayment_fragment_0", R.layout.epayment_fragment);
      sKeys.put("layout/filter_list_subview_0", R.layout.filter_list_subview);
      sKeys.put("layout/filter_list_view_0", R.layout.filter_list_view);
      sKeys.put("layout/fragment_collection_dashboard_0", R.layout.fragment_collection_dashboard);
      sKeys.put("layout/fragment_commission_0", R.layout.fragment_commission);
      sKeys.put("layout/fragment_customer_0", R.layout.fragment_customer);
      sKeys.put("layout/fragment_customer_info_0", R.layout.fragment_customer_info);
      sKeys.put("layout/fragment_dms_customer_0", R.layout.fragment_dms_customer);
            // Four folder tags for fragment_login, matching the four checks in case 120; three of
            // them are extras beyond the base count.
            sKeys.put("layout/fragment_login_0",
                    R.layout.fragment_login);
            sKeys.put("layout-sw400dp/fragment_login_0",
                    R.layout.fragment_login);
            sKeys.put("layout-sw720dp/fragment_login_0",
                    R.layout.fragment_login);
            sKeys.put("layout-sw480dp/fragment_login_0",
                    R.layout.fragment_login);
      sKeys.put("layout/fragment_merch_task_customer_0", R.layout.fragment_merch_task_customer);
      sKeys.put("layout/fragment_product_stock_0", R.layout.fragment_product_stock);
      sKeys.put("layout/fragment_route_plan_summary_0", R.layout.fragment_route_plan_summary);
            // fragment_sync adds one extra tag, for its sw400dp folder.
            sKeys.put("layout/fragment_sync_0",
                    R.layout.fragment_sync);
            sKeys.put("layout-sw400dp/fragment_sync_0",
                    R.layout.fragment_sync);
      sKeys.put("layout/fragment_van_customer_0", R.layout.fragment_van_customer);
      sKeys.put("layout/gr_note_header_view_0", R.layout.gr_note_header_view);
      sKeys.put("layout/gr_note_po_detail_subview_0", R.layout.gr_note_po_detail_subview);
      sKeys.put("layout/gr_note_product_view_0", R.layout.gr_note_product_view);
      sKeys.put("layout/gr_note_subview_0", R.layout.gr_note_subview);
      sKeys.put("layout/gr_note_vendor_view_0", R.layout.gr_note_vendor_view);
      sKeys.put("layout/group_item_row_subview_0", R.layout.group_item_row_subview);
      sKeys.put("layout/home_fragment_0", R.layout.home_fragment);
      sKeys.put("layout/home_sales_fragment_0", R.layout.home_sales_fragment);
      sKeys.put("layout/image_display_view_0", R.layout.image_display_view);
      // layout/intro_0 and layout/intro_tab_0 are different keys. HashMap compares whole strings,
      // so a prefix never matches.
      sKeys.put("layout/intro_0", R.layout.intro);
      sKeys.put("layout/intro_tab_0", R.layout.intro_tab);
      sKeys.put("layout/inv_subview_0", R.layout.inv_subview);
      sKeys.put("layout/invoice_attachments_view_0", R.layout.invoice_attachments_view);
      sKeys.put("layout/invoice_detail_subview_0", R.layout.invoice_detail_subview);
      sKeys.put("layout/invoice_filter_subview_0", R.layout.invoice_filter_subview);
      sKeys.put("layout/invoice_header_view_0", R.layout.invoice_header_view);
      sKeys.put("layout/invoice_upload_header_view_0", R.layout.invoice_upload_header_view);
      sKeys.put("layout/invoices_header_view_0", R.layout.invoices_header_view);
      sKeys.put("layout/invoices_subview_0", R.layout.invoices_subview);
      sKeys.put("layout/item_bal_hist_hdr_0", R.layout.item_bal_hist_hdr);
      sKeys.put("layout/item_balance_history_subview_0", R.layout.item_balance_history_subview);
      sKeys.put("layout/item_barcodes_view_0", R.layout.item_barcodes_view);
      sKeys.put("layout/item_cost_hdr_view_0", R.layout.item_cost_hdr_view);
      sKeys.put("layout/item_cost_subview_0", R.layout.item_cost_subview);
      sKeys.put("layout/item_group_subview_0", R.layout.item_group_subview);
      sKeys.put("layout/item_inventory_view_0", R.layout.item_inventory_view);
      sKeys.put("layout/item_price_hist_subview_0", R.layout.item_price_hist_subview);
      sKeys.put("layout/item_price_history_view_0", R.layout.item_price_history_view);
      sKeys.put("layout/laser_barcode_scanner_activity_0", R.layout.laser_barcode_scanner_activity);
      sKeys.put("layout/list_item_subview_0", R.layout.list_item_subview);
      sKeys.put("layout/location_checkin_photo_buttons_0", R.layout.location_checkin_photo_buttons);
      sKeys.put("layout/location_checkin_photo_subview_0", R.layout.location_checkin_photo_subview);
      sKeys.put("layout/location_checkin_photo_subview2_0", R.layout.location_checkin_photo_subview2);
      sKeys.put("layout/location_checkin_view_0", R.layout.location_checkin_view);
      sKeys.put("layout/location_checkout_view_0", R.layout.location_checkout_view);
      sKeys.put("layout/location_subview_0", R.layout.location_subview);
      sKeys.put("layout/location_util_view_0", R.layout.location_util_view);
      sKeys.put("layout/log_subview_0", R.layout.log_subview);
      sKeys.put("layout/mobile_bulletin_fragment_0", R.layout.mobile_bulletin_fragment);
      sKeys.put("layout/numpad_fragment_0", R.layout.numpad_fragment);
      sKeys.put("layout/open_bills_subview_0", R.layout.open_bills_subview);
      sKeys.put("layout/order_suggestion_detail_subview_0", R.layout.order_suggestion_detail_subview);
      sKeys.put("layout/order_suggestion_form_fragment_0", R.layout.order_suggestion_form_fragment);
      sKeys.put("layout/order_suggestion_option_subview_0", R.layout.order_suggestion_option_subview);
      sKeys.put("layout/order_suggestion_review_buttons_0", R.layout.order_suggestion_review_buttons);
      sKeys.put("layout/order_suggestion_review_subview_0", R.layout.order_suggestion_review_subview);
      sKeys.put("layout/overviewchart_fragment_0", R.layout.overviewchart_fragment);
      sKeys.put("layout/pending_sync_fragment_0", R.layout.pending_sync_fragment);
      sKeys.put("layout/pending_sync_hdr_view_0", R.layout.pending_sync_hdr_view);
      sKeys.put("layout/pending_trxn_subview_0", R.layout.pending_trxn_subview);
      sKeys.put("layout/permissions_fragment_0", R.layout.permissions_fragment);
      sKeys.put("layout/picking_detail_subview_0", R.layout.picking_detail_subview);
      sKeys.put("layout/picking_details_hdr_view_0", R.layout.picking_details_hdr_view);
      sKeys.put("layout/picking_header_view_0", R.layout.picking_header_view);
      sKeys.put("layout/picking_item_subview_0", R.layout.picking_item_subview);
      sKeys.put("layout/picking_order_summary_subview_0", R.layout.picking_order_summary_subview);
      sKeys.put("layout/picking_subview_0", R.layout.picking_subview);
      sKeys.put("layout/picking_uom_qty_subview_0", R.layout.picking_uom_qty_subview);
      sKeys.put("layout/po_subview_0", R.layout.po_subview);
      sKeys.put("layout/price_uom_subview_0", R.layout.price_uom_subview);
      sKeys.put("layout/print_view_0", R.layout.print_view);
            // product_grid_item's four tags, three of them extra, appear in the same order as the
            // checks in case 187.
            sKeys.put("layout-sw720dp/product_grid_item_0",
                    R.layout.product_grid_item);
            sKeys.put("layout-sw480dp/product_grid_item_0",
                    R.layout.product_grid_item);
            sKeys.put("layout/product_grid_item_0",
                    R.layout.product_grid_item);
            sKeys.put("layout-sw400dp/product_grid_item_0",
                    R.layout.product_grid_item);
            // product_image_row_subview has sw480dp, default and sw400dp tags.
            sKeys.put("layout-sw480dp/product_image_row_subview_0",
                    R.layout.product_image_row_subview);
            sKeys.put("layout/product_image_row_subview_0",
                    R.layout.product_image_row_subview);
            sKeys.put("layout-sw400dp/product_image_row_subview_0",
                    R.layout.product_image_row_subview);
      sKeys.put("layout/product_info_subview_0", R.layout.product_info_subview);
            // product_list_view_a19 likewise has three tags for the same R.layout id.
            sKeys.put("layout-sw480dp/product_list_view_a19_0",
                    R.layout.product_list_view_a19);
            sKeys.put("layout-sw400dp/product_list_view_a19_0",
                    R.layout.product_list_view_a19);
            sKeys.put("layout/product_list_view_a19_0",
                    R.layout.product_list_view_a19);
      sKeys.put("layout/product_search_subview_0", R.layout.product_search_subview);
      sKeys.put("layout/product_subview_0", R.layout.product_subview);
      sKeys.put("layout/project_row_subview_0", R.layout.project_row_subview);
      sKeys.put("layout/promo_cart_qty_subview_0", R.layout.promo_cart_qty_subview);
      sKeys.put("layout/promo_group_selection_view_0", R.layout.promo_group_selection_view);
      sKeys.put("layout/promo_hdr_fragment_0", R.layout.promo_hdr_fragment);
      sKeys.put("layout/promo_hdr_view_0", R.layout.promo_hdr_view);
      sKeys.put("layout/promo_order_group_subview_0", R.layout.promo_order_group_subview);
      sKeys.put("layout/promo_order_info_subview_0", R.layout.promo_order_info_subview);
      sKeys.put("layout/promo_order_qty_subview_0", R.layout.promo_order_qty_subview);
      sKeys.put("layout/promo_qty_disc_row_subview_0", R.layout.promo_qty_disc_row_subview);
      sKeys.put("layout/promo_qty_disc_row_subview_v2_0", R.layout.promo_qty_disc_row_subview_v2);
      sKeys.put("layout/promo_subview_0", R.layout.promo_subview);
      sKeys.put("layout/promo_tier_info_hdr_view_0", R.layout.promo_tier_info_hdr_view);
      sKeys.put("layout/promo_tier_info_subview_0", R.layout.promo_tier_info_subview);
      sKeys.put("layout/promotion_header_view_0", R.layout.promotion_header_view);
      sKeys.put("layout/purchase_return_header_view_0", R.layout.purchase_return_header_view);
      sKeys.put("layout/purchase_return_product_view_0", R.layout.purchase_return_product_view);
      sKeys.put("layout/purchase_return_subview_0", R.layout.purchase_return_subview);
      sKeys.put("layout/ref_doc_subview_0", R.layout.ref_doc_subview);
      sKeys.put("layout/report_web_result_0", R.layout.report_web_result);
      sKeys.put("layout/report_web_view_0", R.layout.report_web_view);
      sKeys.put("layout/restore_fragment_0", R.layout.restore_fragment);
      sKeys.put("layout/route_plan_view_0", R.layout.route_plan_view);
      sKeys.put("layout/routeplan_subview_0", R.layout.routeplan_subview);
      sKeys.put("layout/sales_detail_view_0", R.layout.sales_detail_view);
      sKeys.put("layout/sales_order_buttons_view_0", R.layout.sales_order_buttons_view);
      sKeys.put("layout/sales_order_header_view_0", R.layout.sales_order_header_view);
      sKeys.put("layout/sales_order_hist_subview_0", R.layout.sales_order_hist_subview);
      sKeys.put("layout/sales_order_list_view_0", R.layout.sales_order_list_view);
      sKeys.put("layout/sales_order_row_subview_0", R.layout.sales_order_row_subview);
      sKeys.put("layout/sales_order_subview_0", R.layout.sales_order_subview);
      sKeys.put("layout/sales_prod_row_subview_0", R.layout.sales_prod_row_subview);
      sKeys.put("layout/sales_product_view_v2_0", R.layout.sales_product_view_v2);
      sKeys.put("layout/sales_ret_image_subview_0", R.layout.sales_ret_image_subview);
      sKeys.put("layout/sales_ret_product_view_0", R.layout.sales_ret_product_view);
      sKeys.put("layout/sales_return_inv_fragment_0", R.layout.sales_return_inv_fragment);
      sKeys.put("layout/sales_return_subview_0", R.layout.sales_return_subview);
      sKeys.put("layout/sales_suggest_subview_0", R.layout.sales_suggest_subview);
      sKeys.put("layout/sales_suggest_view_0", R.layout.sales_suggest_view);
      sKeys.put("layout/sales_summary_by_item_group_subview_0", R.layout.sales_summary_by_item_group_subview);
            // sales_summary_list_hdr_view has default and sw480dp tags.
            sKeys.put("layout/sales_summary_list_hdr_view_0",
                    R.layout.sales_summary_list_hdr_view);
            sKeys.put("layout-sw480dp/sales_summary_list_hdr_view_0",
                    R.layout.sales_summary_list_hdr_view);
            // sales_summary_subview lists the same two folders in the opposite order, sw480dp
            // first; order within the map carries no meaning.
            sKeys.put("layout-sw480dp/sales_summary_subview_0",
                    R.layout.sales_summary_subview);
            sKeys.put("layout/sales_summary_subview_0",
                    R.layout.sales_summary_subview);
      sKeys.put("layout/salesman_subview_0", R.layout.salesman_subview);
      sKeys.put("layout/scan_barcode_match_subview_0", R.layout.scan_barcode_match_subview);
      sKeys.put("layout/simple_dialog_view_0", R.layout.simple_dialog_view);
      sKeys.put("layout/sp_req_approval_subview_0", R.layout.sp_req_approval_subview);
      sKeys.put("layout/sp_req_dtl_approve_subview_0", R.layout.sp_req_dtl_approve_subview);
      sKeys.put("layout/sr_approval_subview_0", R.layout.sr_approval_subview);
      sKeys.put("layout/sr_approvals_hdr_view_0", R.layout.sr_approvals_hdr_view);
      sKeys.put("layout/sr_detail_subview_0", R.layout.sr_detail_subview);
      sKeys.put("layout/sr_dtl_approve_image_subview_0", R.layout.sr_dtl_approve_image_subview);
      sKeys.put("layout/sr_dtl_approve_subview_0", R.layout.sr_dtl_approve_subview);
      sKeys.put("layout/sr_filter_view_0", R.layout.sr_filter_view);
      sKeys.put("layout/sr_hdr_approve_fragment_0", R.layout.sr_hdr_approve_fragment);
      sKeys.put("layout/sr_statuses_subview_0", R.layout.sr_statuses_subview);
      sKeys.put("layout/srf_detail_actions_0", R.layout.srf_detail_actions);
      sKeys.put("layout/srf_detail_fragment_0", R.layout.srf_detail_fragment);
      sKeys.put("layout/srf_detail_subview_0", R.layout.srf_detail_subview);
      sKeys.put("layout/srf_filter_view_0", R.layout.srf_filter_view);
      sKeys.put("layout/srf_hdr_fragment_0", R.layout.srf_hdr_fragment);
      sKeys.put("layout/srf_promo_subview_0", R.layout.srf_promo_subview);
      sKeys.put("layout/srf_remark_fragment_0", R.layout.srf_remark_fragment);
      sKeys.put("layout/srf_subview_0", R.layout.srf_subview);
      sKeys.put("layout/stk_balance_hdr_view_0", R.layout.stk_balance_hdr_view);
      sKeys.put("layout/stk_batch_subview_0", R.layout.stk_batch_subview);
      sKeys.put("layout/stk_count_detail_subview_0", R.layout.stk_count_detail_subview);
      sKeys.put("layout/stk_count_product_view_0", R.layout.stk_count_product_view);
      sKeys.put("layout/stk_count_subview_0", R.layout.stk_count_subview);
      sKeys.put("layout/stk_expiry_hdr_view_0", R.layout.stk_expiry_hdr_view);
      sKeys.put("layout/stk_expiry_subview_0", R.layout.stk_expiry_subview);
      sKeys.put("layout/stk_transfer_prod_row_subview_0", R.layout.stk_transfer_prod_row_subview);
      sKeys.put("layout/stk_transfer_product_view_0", R.layout.stk_transfer_product_view);
      sKeys.put("layout/stk_transfer_qty_buttons_0", R.layout.stk_transfer_qty_buttons);
      sKeys.put("layout/stk_transfer_qty_subview_0", R.layout.stk_transfer_qty_subview);
      sKeys.put("layout/stk_transfer_subview_0", R.layout.stk_transfer_subview);
      sKeys.put("layout/stock_balance_subview_0", R.layout.stock_balance_subview);
      sKeys.put("layout/stock_count_header_view_0", R.layout.stock_count_header_view);
      sKeys.put("layout/stock_transfer_header_view_0", R.layout.stock_transfer_header_view);
      sKeys.put("layout/subtask_view_0", R.layout.subtask_view);
      sKeys.put("layout/subview_collection_summary_0", R.layout.subview_collection_summary);
      sKeys.put("layout/subview_commission_0", R.layout.subview_commission);
      sKeys.put("layout/subview_commission_dtl_0", R.layout.subview_commission_dtl);
      sKeys.put("layout/subview_commission_rpt_0", R.layout.subview_commission_rpt);
      sKeys.put("layout/subview_stk_batch_balance_0", R.layout.subview_stk_batch_balance);
      sKeys.put("layout/summary_list_view_0", R.layout.summary_list_view);
      sKeys.put("layout/summary_view_0", R.layout.summary_view);
      sKeys.put("layout/sync_detail_log_subview_0", R.layout.sync_detail_log_subview);
      sKeys.put("layout/tabs_activity_0", R.layout.tabs_activity);
      sKeys.put("layout/task_header_view_0", R.layout.task_header_view);
      sKeys.put("layout/task_subtask_subview_0", R.layout.task_subtask_subview);
      sKeys.put("layout/task_subview_0", R.layout.task_subview);
      sKeys.put("layout/tax_info_request_photo_subview_0", R.layout.tax_info_request_photo_subview);
      sKeys.put("layout/tax_info_request_subview_0", R.layout.tax_info_request_subview);
      sKeys.put("layout/tax_info_request_view_0", R.layout.tax_info_request_view);
      sKeys.put("layout/term_row_subview_0", R.layout.term_row_subview);
      sKeys.put("layout/transactions_view_0", R.layout.transactions_view);
      sKeys.put("layout/transfer_all_buttons_0", R.layout.transfer_all_buttons);
      sKeys.put("layout/transfer_all_header_0", R.layout.transfer_all_header);
      sKeys.put("layout/transfer_suggest_view_0", R.layout.transfer_suggest_view);
      sKeys.put("layout/uom_subview_0", R.layout.uom_subview);
      sKeys.put("layout/van_sales_report_view_0", R.layout.van_sales_report_view);
      sKeys.put("layout/vendor_subview_0", R.layout.vendor_subview);
      sKeys.put("layout/view_date_picker_0", R.layout.view_date_picker);
      sKeys.put("layout/view_hdr_commissions_0", R.layout.view_hdr_commissions);
      sKeys.put("layout/view_hdr_credit_notes_0", R.layout.view_hdr_credit_notes);
      sKeys.put("layout/view_hdr_product_price_hist_0", R.layout.view_hdr_product_price_hist);
      sKeys.put("layout/view_hdr_product_sales_hist_0", R.layout.view_hdr_product_sales_hist);
      sKeys.put("layout/view_index_sidebar_0", R.layout.view_index_sidebar);
      sKeys.put("layout/view_index_toast_0", R.layout.view_index_toast);
      sKeys.put("layout/view_list_buttons_0", R.layout.view_list_buttons);
      sKeys.put("layout/view_product_price_history_0", R.layout.view_product_price_history);
      sKeys.put("layout/view_product_return_history_0", R.layout.view_product_return_history);
      sKeys.put("layout/view_product_sales_history_0", R.layout.view_product_sales_history);
      sKeys.put("layout/view_product_uom_0", R.layout.view_product_uom);
      sKeys.put("layout/view_purchase_return_actions_0", R.layout.view_purchase_return_actions);
      sKeys.put("layout/view_release_note_0", R.layout.view_release_note);
      sKeys.put("layout/view_release_notes_0", R.layout.view_release_notes);
      sKeys.put("layout/view_sales_return_actions_0", R.layout.view_sales_return_actions);
      sKeys.put("layout/view_stk_count_buttons_0", R.layout.view_stk_count_buttons);
      sKeys.put("layout/view_stk_transfer_buttons_0", R.layout.view_stk_transfer_buttons);
      sKeys.put("layout/view_user_database_0", R.layout.view_user_database);
      // Last tag of the first 313 layouts. The count so far is 313 base tags plus 27 folder
      // extras, which gives 340 entries.
      sKeys.put("layout/view_van_credit_note_0", R.layout.view_van_credit_note);
      // The layouts whose bindings the code uses beyond the list above. Together they make the
      // 357 entries counted for the capacity on the sKeys declaration.
      sKeys.put("layout/activity_sales_hist_item_0", R.layout.activity_sales_hist_item);
      sKeys.put("layout/activity_sync_0", R.layout.activity_sync);
      sKeys.put("layout/ams_hdr_view_0", R.layout.ams_hdr_view);
      sKeys.put("layout/ams_subview_0", R.layout.ams_subview);
      sKeys.put("layout/call_card_preview_view_v2_0", R.layout.call_card_preview_view_v2);
      sKeys.put("layout/cust_contact_details_view_0", R.layout.cust_contact_details_view);
      sKeys.put("layout/dms_customer_detail_view_0", R.layout.dms_customer_detail_view);
      sKeys.put("layout/fragment_basket_foc_hdr_0", R.layout.fragment_basket_foc_hdr);
      sKeys.put("layout/home_merch_task_fragment_0", R.layout.home_merch_task_fragment);
      sKeys.put("layout/home_store_fragment_0", R.layout.home_store_fragment);
      sKeys.put("layout/login_view_0", R.layout.login_view);
      sKeys.put("layout/sales_return_detail_view_0", R.layout.sales_return_detail_view);
      sKeys.put("layout/sync_view_0", R.layout.sync_view);
      // The 28th and last extra tag: sync_view's sw600dp folder, the only sw600dp variant in these
      // tables.
      sKeys.put("layout-sw600dp/sync_view_0", R.layout.sync_view);
      sKeys.put("layout/tabs_view_0", R.layout.tabs_view);
      sKeys.put("layout/view_basket_foc_detail_0", R.layout.view_basket_foc_detail);
      // Entry 357. A further put after this one still works, but a new tag also needs a matching
      // check in a helper method before getDataBinder can build its binding.
      sKeys.put("layout/view_sales_hist_item_0", R.layout.view_sales_hist_item);
    }
  }
}
