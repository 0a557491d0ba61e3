package com.ixronex.ssp.activities;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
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

/**
 * Resolves a binding object for an inflated view from a numeric layout id and the view's tag. This
 * method covers only ids 101 to 150. Each id accepts a fixed set of tag strings, and each accepted
 * tag maps to exactly one binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout ids 101 to 150 and their tags to the generated binding implementations.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // The cases run in alphabetical order of layout name with consecutive ids. A layout added or
    // removed in this range shifts the ids of the others, so every case after it must stay aligned
    // with its tag.
    switch(internalId) {
      case  101: {
        // The tag must match character for character, including the folder prefix and the trailing
        // "_0". Renaming the layout or moving it to another folder changes the tag, so this string
        // and the id must change together.
        if ("layout/draft_product_header_view_0".equals(tag)) {
          return new DraftProductHeaderViewBindingImpl(component, view);
        }
        // A known id whose tag does not match throws instead of returning null, so a view that
        // does not belong to the layout fails loudly. For example, id 136 with tag
        // "layout/intro_0" throws here, because 136 only accepts "layout/intro_tab_0". A null tag
        // also lands here, since equals on a string literal returns false for null, and the
        // message then reads "Received: null".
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
      // fragment_login has four layout variants, one per resource folder (default, sw400dp,
      // sw720dp, sw480dp), and each variant gets its own binding class. The tag names the folder
      // the view was inflated from, so it picks the class. Because every check is an exact equals
      // on distinct strings, the order of these checks does not change the result. A new folder
      // variant of this layout needs its own tag check here, or inflating it will throw.
      case  120: {
        if ("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBindingImpl(component, view);
        }
        // Tags for folder variants keep the qualifier in the prefix, so "layout-sw400dp/..." never
        // matches the default "layout/..." check above it.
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
      // fragment_sync has only a default and an sw400dp variant. A tag from any other folder, such
      // as "layout-sw720dp/fragment_sync_0", reaches the throw below.
      case  124: {
        if ("layout/fragment_sync_0".equals(tag)) {
          return new FragmentSyncBindingImpl(component, view);
        }
        // As with fragment_login, the sw400dp variant of fragment_sync has its own binding class,
        // selected only by its exact tag.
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
      case  150: {
        if ("layout/item_group_subview_0".equals(tag)) {
          return new ItemGroupSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_subview is invalid. Received: " + tag);
      }
    }
    // Only ids outside 101 to 150 get here, because every case either returns a binding or throws.
    // A caller must handle null as "this id is not in this range", which differs from the
    // exception thrown for a known id with a wrong tag.
    return null;
  }
}
