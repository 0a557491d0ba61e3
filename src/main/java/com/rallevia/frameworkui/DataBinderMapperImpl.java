/*
 * Resolves data binding classes for six layouts of this module. getDataBinder turns a layout
 * resource id into a local constant from 1 to 6, checks that the root view's tag names the same
 * layout, and builds the matching binding. getLayoutId does the reverse lookup from tag to
 * resource id. Layouts it does not know yield null or 0, and collectDependencies adds the base
 * adapters mapper so its layouts can also be resolved.
 */
package com.rallevia.frameworkui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rallevia.frameworkui.databinding.FragmentListBindingImpl;
import com.rallevia.frameworkui.databinding.FragmentPlaceholderBindingImpl;
import com.rallevia.frameworkui.databinding.FragmentRecycleViewBindingImpl;
import com.rallevia.frameworkui.databinding.SubviewSectionIndexBindingImpl;
import com.rallevia.frameworkui.databinding.ViewLoadingDialogBindingImpl;
import com.rallevia.frameworkui.databinding.ViewNumberPickerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * All local constants are positive, because SparseIntArray.get returns 0 for a missing key and 0
   * is treated as an unknown layout.
   */
  private static final int LAYOUT_FRAGMENTLIST = 1;

  private static final int LAYOUT_FRAGMENTPLACEHOLDER = 2;

  private static final int LAYOUT_FRAGMENTRECYCLEVIEW = 3;

  private static final int LAYOUT_SUBVIEWSECTIONINDEX = 4;

  private static final int LAYOUT_VIEWLOADINGDIALOG = 5;

  private static final int LAYOUT_VIEWNUMBERPICKER = 6;

  /**
   * Maps a resource id to a local constant, filled once in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_list, LAYOUT_FRAGMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_placeholder, LAYOUT_FRAGMENTPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycle_view, LAYOUT_FRAGMENTRECYCLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subview_section_index, LAYOUT_SUBVIEWSECTIONINDEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_loading_dialog, LAYOUT_VIEWLOADINGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_number_picker, LAYOUT_VIEWNUMBERPICKER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: a resource id from another module maps to 0, skips the switch and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A root with no tag cannot be matched to a layout, so this throws instead of returning
        // null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTLIST: {
          // The tag must equal "layout/<name>_0", the same key that InnerLayoutIdLookup maps back
          // to this layout.
          if("layout/fragment_list_0".equals(tag)) {
            return new FragmentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLACEHOLDER: {
          if("layout/fragment_placeholder_0".equals(tag)) {
            return new FragmentPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLEVIEW: {
          if("layout/fragment_recycle_view_0".equals(tag)) {
            return new FragmentRecycleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycle_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBVIEWSECTIONINDEX: {
          if("layout/subview_section_index_0".equals(tag)) {
            return new SubviewSectionIndexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subview_section_index is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLOADINGDIALOG: {
          if("layout/view_loading_dialog_0".equals(tag)) {
            return new ViewLoadingDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_loading_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNUMBERPICKER: {
          if("layout/view_number_picker_0".equals(tag)) {
            // This binding's constructor takes a view array, so the single root is wrapped.
            return new ViewNumberPickerBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_number_picker is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, since views[0] is read for the tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only view_number_picker is built from several root views; the other five layouts fall
      // through to null here.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWNUMBERPICKER: {
          if("layout/view_number_picker_0".equals(tag)) {
            return new ViewNumberPickerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_number_picker is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unknown tags give 0, meaning no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns "_all" for 0 and null for any other id, as SparseArray.get does for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the androidx base adapters mapper so lookups can also reach its layouts.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so the table is built only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class, built on the first getLayoutId call; its keys match the tags checked in
   * getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/fragment_list_0", R.layout.fragment_list);
      sKeys.put("layout/fragment_placeholder_0", R.layout.fragment_placeholder);
      sKeys.put("layout/fragment_recycle_view_0", R.layout.fragment_recycle_view);
      sKeys.put("layout/subview_section_index_0", R.layout.subview_section_index);
      sKeys.put("layout/view_loading_dialog_0", R.layout.view_loading_dialog);
      sKeys.put("layout/view_number_picker_0", R.layout.view_number_picker);
    }
  }
}
