package com.ixronex.ssp.activities;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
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

/**
 * Maps a layout id to the binding implementation generated for that layout. Each branch also
 * checks the root view's tag, so a view inflated from some other layout is rejected rather than
 * bound to the wrong class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Checks the layout tag for layout ids 51 to 100 and returns the matching binding
  // implementation, or null for any other id.
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
        View view, int internalId, Object tag) {
    // There is no default branch. Unmatched ids fall out of the switch to the null return, so a
    // new layout in this range needs its own case with the same tag check and throw.
    switch(internalId) {
      // Ids run contiguously from 51 to 100, one case each. Each case number must stay paired with
      // the layout whose tag it checks, or views will be rejected or bound to the wrong class.
      case  51: {
        // The literal is the receiver of equals, so a null tag compares false and ends in the
        // IllegalArgumentException below instead of a NullPointerException. The "_0" suffix is
        // part of the expected tag and must match exactly.
        if ("layout/cn_upload_header_fragment_0".equals(tag)) {
          return new CnUploadHeaderFragmentBindingImpl(component, view);
        }
        // An id inside the range with a non-matching tag is treated as an error, not a miss. The
        // message names the expected layout and echoes the received tag, which may print as
        // "null".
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
      case  77: {
        // Layout id 77 has two resource variants that share one id. The tag carries the resource
        // directory name, which selects the Sw480dp binding for the layout-sw480dp variant and the
        // plain binding for the default one. Both checks are exact string matches, so their order
        // does not change the result. Any other tag, including null, reaches the throw below.
        if ("layout-sw480dp/cust_row_group_0".equals(tag)) {
          return new CustRowGroupBindingSw480dpImpl(component, view);
        }
        // This is the default-directory variant. It is checked after the sw480dp tag, but only an
        // exact match selects it.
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
      // This is the upper bound of the block. Ids above 100 are not handled here and fall through
      // to null.
      case  100: {
        if ("layout/draft_product_div_subview_0".equals(tag)) {
          return new DraftProductDivSubviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for draft_product_div_subview is invalid. Received: " + tag);
      }
    }
    // Only ids outside 51 to 100 get here, because every case inside the range either returns a
    // binding or throws. So null means "not an id in this block", never "tag mismatch".
    return null;
  }

}
