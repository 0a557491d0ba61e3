package com.ixronex.ssp.activities;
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

/**
 * Resolves a binding object from two inputs: a small integer layout id and the tag string found on
 * the root view. The id selects the layout, and the tag selects which resource-folder variant of
 * that layout was inflated. Both must agree, or no binding is produced.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps layout ids 1 to 50 and their view tags to the matching generated
   * binding class, throwing when the tag does not match and returning null
   * for ids outside this range.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // Each case accepts only its own fixed tag strings. Because the literal is the receiver of
    // equals, a null tag compares false instead of throwing NullPointerException. It then falls
    // through to the IllegalArgumentException for that id.
    switch (layoutId) {
        case 1: {
          // The match is exact and whole-string, including the "layout/" folder prefix and the
          // "_0" suffix. A tag with a different folder, a different suffix, or different letter
          // case is rejected. It is not mapped to the nearest layout.
          if ("layout/account_view_0".equals(tag)) {
            return new AccountViewBindingImpl(component, view);
          }
          // The received tag is concatenated into the message as is, so a null tag shows up as the
          // text "null". This makes a missing tag distinguishable from a wrong one when reading
          // the exception.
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
        // Ids 12 and 13 are separate layouts with separate binding classes, even though one name
        // extends the other. Each accepts only its own tag.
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
        case 17: {
          if ("layout/call_card_preview_order_fragment_0".equals(tag)) {
            return new CallCardPreviewOrderFragmentBindingImpl(component, view);
          }
          // The same id can map to more than one class when the layout exists in several resource
          // folders. Here the default folder and the sw400dp folder each have their own binding
          // class, chosen purely by the folder prefix in the tag.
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
        case 29: {
          // Four folder variants share id 29. The order of these checks does not change the
          // result, because the tags are distinct exact strings and at most one can match. If a
          // layout gains a new qualified folder, it needs its own branch here; otherwise views
          // inflated from that folder reach the throw below.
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
        case 32: {
          // Only the sw480dp and default folders are accepted for id 32. A view inflated from any
          // other qualified folder, such as sw400dp, fails the tag check and throws.
          if ("layout-sw480dp/callcard_order_promo_dtl_subview_0".equals(tag)) {
            return new CallcardOrderPromoDtlSubviewBindingSw480dpImpl(component, view);
          }
          if ("layout/callcard_order_promo_dtl_subview_0".equals(tag)) {
            return new CallcardOrderPromoDtlSubviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for callcard_order_promo_dtl_subview is invalid. Received: " + tag);
        }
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
        case 35: {
          // Three variants for id 35. There is no sw720dp entry, so a tag naming that folder would
          // be treated as invalid rather than falling back to the default class.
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
        case 37: {
          if ("layout/callcard_row_subview_a19_0".equals(tag)) {
            return new CallcardRowSubviewA19BindingImpl(component, view);
          }
          // The sw720dp and sw480dp checks follow the sw400dp one, but since each comparison is
          // exact, the listing order carries no priority between screen sizes.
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
        case 38: {
          if ("layout/callcard_set_batch_info_0".equals(tag)) {
            return new CallcardSetBatchInfoBindingImpl(component, view);
          }
          // Id 38 accepts the default, sw400dp and sw480dp folders, each producing a distinct
          // class. Any other tag, including null, ends in the exception below.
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
        // This is the highest id this method handles. Any id above it, or zero or negative, skips
        // every case and reaches the null return after the switch. It does not throw.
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

}
