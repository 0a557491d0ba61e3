package com.ixronex.ssp.activities;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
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

/**
 * Picks the binding class for an inflated layout root using two keys: the integer layout id and
 * the tag string on the root view. The id selects the case, and the tag selects the exact
 * implementation class within it. Every successful call constructs a new binding object, so
 * nothing is cached or shared between views.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Handles layout ids 151 through 200 inclusive and no others. For an id in that range it
     * either returns a new binding for the given view or throws. It never returns null for an id
     * it knows. Ids outside the range fall to the default branch and return null, so a null result
     * here means the id is not in this range, not that binding failed. The dataBindingComponent is
     * passed to the binding constructor unchanged.
     */
    private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent dataBindingComponent, View view, int layoutId, Object tag) {
        // Each case number is tied to one layout name by the tag strings beneath it. If layouts
        // are added, removed or renumbered, change the number and the tag text in a case together.
        // A number that points at the wrong layout still compiles and only fails at runtime, by
        // reaching the exception at the end of that case.
        switch (layoutId) {
            case 151:
                // Tags are compared as "literal".equals(tag), so a null tag causes no
                // NullPointerException; it just fails the match and reaches the throw. The match
                // is exact and case sensitive, including the resource folder prefix and the
                // trailing _0. A tag such as "layout/item_inventory_view", without the suffix, is
                // rejected.
                if ("layout/item_inventory_view_0".equals(tag)) {
                    return new ItemInventoryViewBindingImpl(dataBindingComponent, view);
                }
                // A known id with an unexpected tag is treated as an error and is not skipped. The
                // message names the layout and echoes the received tag, printed as "null" when
                // there is no tag. That shows whether the view came from another layout or another
                // resource folder.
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
            // This layout exists in four resource folders: the default one and three
            // smallest-width qualifiers (sw400dp, sw480dp, sw720dp). The platform picks which file
            // to inflate from the device's smallest width, and the root's tag records that choice,
            // so each folder needs its own branch and binding class. The order of the four checks
            // does not change the result, because the tag strings are distinct and only one can be
            // equal. Adding the layout to another qualified folder without a matching branch here
            // makes devices that resolve to that folder throw.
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
            // Three variants only: default, sw400dp and sw480dp. There is no sw720dp branch, so a
            // root tagged "layout-sw720dp/product_image_row_subview_0" throws here. Keep the
            // branches in step with the set of folders that hold this layout.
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
            // Same three-folder arrangement as product_image_row_subview: default, sw400dp and
            // sw480dp, with no sw720dp branch. Each folder's file can declare different views, so
            // each gets its own binding class. The concrete type returned for this one layout id
            // therefore varies with device width, and callers should not cast the result to a
            // particular Impl class.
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
            case 200:
                if ("layout/promo_order_qty_subview_0".equals(tag)) {
                    return new PromoOrderQtySubviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for promo_order_qty_subview is invalid. Received: " + tag);
            // Any id not listed, below 151 or above 200, returns null without looking at the tag.
            default:
                return null;
        }
    }
}
