package com.ixronex.ssp.activities;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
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
 * Maps layout resource ids to binding classes for this module. Layouts from other modules are
 * handled by the mappers in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids 301 to 313 must stay distinct and within 301..350, because (id - 1) / 50 routes
   * every one of them to group 6.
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

  private static final int LAYOUT_VIEWVANCREDITNOTE = 313;

  /**
   * Keys are layout resource ids and values are local ids. A missing key reads back as 0, which
   * callers treat as "not handled here". The initial capacity only presizes the array and does not
   * limit it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(313);

  /**
   * Handles local ids 301 to 350. The view tag must name the exact layout with the "_0" suffix, or
   * an IllegalArgumentException is thrown.
   */
  private final ViewDataBinding internalGetViewDataBinding6(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_VIEWLISTBUTTONS: {
        // Calling equals on the literal means a tag that is not a String fails the comparison and
        // throws, with no ClassCastException.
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
      case  LAYOUT_VIEWVANCREDITNOTE: {
        if ("layout/view_van_credit_note_0".equals(tag)) {
          return new ViewVanCreditNoteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_van_credit_note is invalid. Received: " + tag);
      }
    }
    // Reached only for an id in this group that has no case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Local ids start at 1, so 0 (SparseIntArray's default for a missing key) means the layout is
    // unknown and null is returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag fails here, before any group is chosen, as a RuntimeException rather than an
      // IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Bindings are split into groups of 50 local layout ids per method
      switch((localizedLayoutId - 1) / 50) {
        // For example, local id 50 gives 49 / 50 = 0, id 51 gives 50 / 50 = 1, and id 313 gives
        // 312 / 50 = 6.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        case 3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
        case 4: {
          return internalGetViewDataBinding4(component, view, localizedLayoutId, tag);
        }
        case 5: {
          return internalGetViewDataBinding5(component, view, localizedLayoutId, tag);
        }
        case 6: {
          return internalGetViewDataBinding6(component, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for a null or empty array before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout this only requires a tag on the first view. It then returns null, the
    // same as for an unknown layout.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null or unmatched tag, the same "not found" value used for local ids.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null when no entry exists for localId.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rallevia.barcode.DataBinderMapperImpl());
    result.add(new com.rallevia.frameworkui.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(340);
  }
}
