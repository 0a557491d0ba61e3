package com.ixronex.ssp.activities;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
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

/**
 * Maps layout ids 201 to 250 to their binding classes. Each id accepts only the tag strings listed
 * under it; a view carrying any other tag for that id is rejected with an exception rather than
 * bound to the wrong class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Layout ids 201 to 250: checks the layout tag and returns the matching binding
  // implementation, or null for other ids.
  private final ViewDataBinding internalGetViewDataBinding4(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Only ids 201 to 250 have a case here. Any other id, including zero or a negative value,
    // skips every case and reaches the null return at the end, so no exception is thrown for an id
    // outside this range.
    switch(internalId) {
      case  201: {
        // The literal is the receiver of equals, so a null tag compares false instead of throwing
        // NullPointerException. It then reaches the IllegalArgumentException below, which reports
        // "Received: null". The match is exact and case-sensitive, including the "layout/" folder
        // prefix and the "_0" suffix.
        if ("layout/promo_qty_disc_row_subview_0".equals(tag)) {
          return new PromoQtyDiscRowSubviewBindingImpl(component, view);
        }
        // A known id with an unexpected tag throws instead of returning null. This keeps a
        // mismatched view apart from an id this method does not handle, which is the only case
        // that returns null.
        throw new IllegalArgumentException("The tag for promo_qty_disc_row_subview is invalid. Received: " + tag);
      }
      case  202: {
        // This v2 layout has its own id and tag, separate from id 201. A view tagged for
        // promo_qty_disc_row_subview but passed with id 202 fails the check and throws. The
        // reverse pairing throws as well.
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
        // route_plan_view and routeplan_subview spell "route plan" differently. Each tag has to
        // match its layout name exactly as written, so adding or removing an underscore makes the
        // check fail.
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
      // Two tags are valid for this id: one from the default layout folder and one from
      // "layout-sw480dp". Each tag builds the binding class for its own folder. The checks use
      // exact equality on distinct strings, so their order does not change the result.
      case  232: {
        if ("layout/sales_summary_list_hdr_view_0".equals(tag)) {
          return new SalesSummaryListHdrViewBindingImpl(component, view);
        }
        // The sw480dp variant has a separate implementation class. A view inflated from that
        // folder must not be bound with the default class, and the other way round. If a variant
        // is added in another qualified folder, it needs its own check here. Without one, its tag
        // falls through to the exception.
        if ("layout-sw480dp/sales_summary_list_hdr_view_0".equals(tag)) {
          return new SalesSummaryListHdrViewBindingSw480dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_summary_list_hdr_view is invalid. Received: " + tag);
      }
      // Here the sw480dp tag is checked before the default tag, the opposite of id 232. The two
      // strings can never both match, so the order has no effect. Either order may be used when
      // adding further variants.
      case  233: {
        // The folder prefix is part of the tag. "layout-sw480dp/sales_summary_subview_0" and
        // "layout/sales_summary_subview_0" pick different classes even though the layout name is
        // the same.
        if ("layout-sw480dp/sales_summary_subview_0".equals(tag)) {
          return new SalesSummarySubviewBindingSw480dpImpl(component, view);
        }
        if ("layout/sales_summary_subview_0".equals(tag)) {
          return new SalesSummarySubviewBindingImpl(component, view);
        }
        // The message names only the layout, not the folder. A failure on this id can come from
        // either variant's view, so the received tag in the message is what tells them apart.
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
        // Every other case follows the same pattern: one exact tag gives one binding class, and
        // anything else throws. When a layout is added or renamed, its id, tag string, class and
        // message must all be changed together here.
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
      case  250: {
        if ("layout/srf_filter_view_0".equals(tag)) {
          return new SrfFilterViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for srf_filter_view is invalid. Received: " + tag);
      }
    }
    // This is reached only when no case matches, which means the id is outside 201 to 250. Every
    // case inside the range either returns a binding or throws, so a null result from this method
    // always means the id was not handled here.
    return null;
  }

}
