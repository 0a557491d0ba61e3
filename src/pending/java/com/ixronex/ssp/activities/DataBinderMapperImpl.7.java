package com.ixronex.ssp.activities;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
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

/**
 * Maps a layout ID and its root tag to the binding class for that layout, for IDs 251 to 300 only.
 * Each successful call builds a new binding object for the given view, so nothing here is cached
 * or shared between views.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Picks a binding implementation for layout IDs 251 to 300, checking the layout tag of each
  // match and returning null when the ID is unknown.
  private final ViewDataBinding internalGetViewDataBinding5(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Each ID from 251 to 300 names exactly one layout. The cases run in ascending ID order, with
    // the layout names in alphabetical order. An ID, its tag string and its binding class must
    // change together. If a number moves without its tag, a correctly tagged view fails the check
    // and throws.
    switch (internalId) {
      // 251 is the lowest ID handled here; 250 and below fall through to the default and give
      // null.
      case 251: {
        // The literal is the receiver of equals, so a null tag simply fails the match instead of
        // raising a NullPointerException; it then reaches the throw below as "Received: null". The
        // match is exact and case-sensitive, including the "layout/" prefix and the "_0" suffix.
        if ("layout/srf_hdr_fragment_0".equals(tag)) {
          return new SrfHdrFragmentBindingImpl(component, view);
        }
        // A known ID with the wrong tag is an error, not a miss. It throws instead of returning
        // null, so a view whose tag does not fit its ID stays distinct from an ID this method does
        // not handle. The message includes the received tag to show what the view actually held.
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
      // Example: ID 258 with tag "layout/stk_count_product_view_0" returns a new
      // StkCountProductViewBindingImpl. The same ID with "layout/stk_count_subview_0" throws,
      // because that tag belongs to ID 259.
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
      // 300 is the highest ID handled here; 301 and above fall through to the default and give
      // null.
      case 300: {
        if ("layout/view_index_toast_0".equals(tag)) {
          return new ViewIndexToastBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_index_toast is invalid. Received: " + tag);
      }
      // Null is returned only for IDs outside 251 to 300, such as 250, 301, zero or a negative
      // number. No tag check runs on this path, so even a null tag gives null here rather than an
      // exception.
      default: {
        return null;
      }
    }
  }
}
