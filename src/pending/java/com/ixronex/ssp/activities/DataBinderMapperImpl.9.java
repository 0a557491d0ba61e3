package com.ixronex.ssp.activities;

import android.util.SparseArray;

import androidx.databinding.DataBinderMapper;
import java.util.HashMap;

/**
 * Maps layout tag strings and integer ids to names, using two lookup tables. Each table sits in
 * its own nested class, so Java class initialization fills it only the first time that holder
 * class is touched. Loading this outer class does not build either table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Table from integer id to name. It holds only id 0, so looking up any other id in sKeys returns
   * null.
   */
  private static class InnerBrLookup {
    /**
     * The initial capacity of 1 matches the single entry added below, so put never has to grow the
     * backing arrays.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is paired with the name "_all". No other id is registered in this table.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Table from layout tag string to layout resource id. A key has the form "<resource
   * folder>/<layout name>_0", for example "layout-sw400dp/fragment_login_0". A lookup must use
   * that exact string, folder prefix and suffix included. A key that is absent makes HashMap.get
   * return null, and so does a null key, because nothing is stored under null. Several keys from
   * different folders can share one value, so the same id comes back whichever folder variant
   * supplied the tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 340 equals the number of entries put below. HashMap rounds it up to a
     * 512-slot table with a resize threshold of 512 × 0.75 = 384, so all 340 entries fit without
     * rehashing. If more than 44 entries are added, the table resizes once during class
     * initialization. That is harmless, but raising this number keeps the sizing in step with the
     * entry count.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(340);

    static {
      // All puts run inside the static initializer. The JVM finishes class initialization before
      // any thread can read sKeys through this class, so every entry is visible to later readers.
      // Entries can be added here in any order, because HashMap keeps no insertion order. Each key
      // must be distinct, because a repeated key would overwrite the earlier value without any
      // error.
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
      // The "layout-sw400dp" prefix is the Android smallest-width qualifier folder for screens at
      // least 400dp wide. This layout has both a default and an sw400dp file, so both tags need an
      // entry. Both resolve to the same R.layout.call_card_preview_order_fragment id.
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
      // The qualified variants of this layout appear before the default entry. This ordering has
      // no effect on lookups. Each of the four folders (sw400dp, default, sw480dp, sw720dp) needs
      // its own key, and all of them map to one id.
      sKeys.put("layout-sw400dp/callcard_inventory_row_subview_a19_0", R.layout.callcard_inventory_row_subview_a19);
      sKeys.put("layout/callcard_inventory_row_subview_a19_0", R.layout.callcard_inventory_row_subview_a19);
      sKeys.put("layout-sw480dp/callcard_inventory_row_subview_a19_0", R.layout.callcard_inventory_row_subview_a19);
      sKeys.put("layout-sw720dp/callcard_inventory_row_subview_a19_0", R.layout.callcard_inventory_row_subview_a19);
      sKeys.put("layout/callcard_order_adj_foc_0", R.layout.callcard_order_adj_foc);
      sKeys.put("layout/callcard_order_promo_adj_flexi_disc_0", R.layout.callcard_order_promo_adj_flexi_disc);
      // Only the sw480dp and default folders are listed for this layout. A tag from any other
      // qualified folder, such as sw400dp, would not be found.
      sKeys.put("layout-sw480dp/callcard_order_promo_dtl_subview_0", R.layout.callcard_order_promo_dtl_subview);
      sKeys.put("layout/callcard_order_promo_dtl_subview_0", R.layout.callcard_order_promo_dtl_subview);
      sKeys.put("layout/callcard_order_promo_subview_0", R.layout.callcard_order_promo_subview);
      sKeys.put("layout-sw400dp/callcard_order_promo_subview_0", R.layout.callcard_order_promo_subview);
      // The v2 and v3 preview row layouts are separate resources with separate ids. v2 has only a
      // default-folder key, while v3 (below) also has sw480dp and sw400dp keys. Folder variants
      // are therefore tracked per layout, not per family of names.
      sKeys.put("layout/callcard_preview_row_subview_v2_0", R.layout.callcard_preview_row_subview_v2);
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
      // The cust_row_group layout has an sw480dp variant and a default one. The two keys differ
      // only in the folder prefix and share one id.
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
            // The login layout has a file in four folders: default, sw400dp, sw720dp and sw480dp.
            // Each folder needs its own key. Leaving one out would make a tag from that folder
            // miss in the lookup, while the other three would still resolve.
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
            // The sync fragment exists only in the default and sw400dp folders.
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
            // The product grid item has four folder variants, all mapping to
            // R.layout.product_grid_item. When a new smallest-width folder is added for this
            // layout, it needs a matching key here.
            sKeys.put("layout-sw720dp/product_grid_item_0",
                    R.layout.product_grid_item);
            sKeys.put("layout-sw480dp/product_grid_item_0",
                    R.layout.product_grid_item);
            sKeys.put("layout/product_grid_item_0",
                    R.layout.product_grid_item);
            sKeys.put("layout-sw400dp/product_grid_item_0",
                    R.layout.product_grid_item);
            // The product image row has three variants: sw480dp, default and sw400dp. There is no
            // sw720dp key for it, unlike the grid item above.
            sKeys.put("layout-sw480dp/product_image_row_subview_0",
                    R.layout.product_image_row_subview);
            sKeys.put("layout/product_image_row_subview_0",
                    R.layout.product_image_row_subview);
            sKeys.put("layout-sw400dp/product_image_row_subview_0",
                    R.layout.product_image_row_subview);
      sKeys.put("layout/product_info_subview_0", R.layout.product_info_subview);
            // The product list view has three variants, all pointing to one id. The default-folder
            // key comes last, which does not matter for a HashMap.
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
            // The summary header and summary row layouts each have a default and an sw480dp key.
            // These are two separate layouts, so there are four entries in all.
            sKeys.put("layout/sales_summary_list_hdr_view_0",
                    R.layout.sales_summary_list_hdr_view);
            sKeys.put("layout-sw480dp/sales_summary_list_hdr_view_0",
                    R.layout.sales_summary_list_hdr_view);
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
      // This is the last of the 340 entries counted for the capacity on the sKeys declaration.
      // Adding or removing layouts changes that count.
      sKeys.put("layout/view_van_credit_note_0", R.layout.view_van_credit_note);
    }
  }
}
