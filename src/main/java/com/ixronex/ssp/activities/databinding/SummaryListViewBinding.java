/*
 * Exposes nine views of the summary_list_view layout (buttons, a date panel and text, an
 * empty-state text, a Spinner, a header panel and an ExpandableListView) as public final fields.
 * Static factories either inflate summary_list_view or bind a view already inflated from it.
 * Component-less overloads pass DataBindingUtil.getDefaultComponent() on to the component-taking
 * ones. A subclass must pass the views to the protected constructor in its fixed parameter order.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SummaryListViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnNextDate;

  @NonNull
  public final ImageButton btnPrevDate;

  @NonNull
  public final LinearLayout datePanel;

  @NonNull
  public final TextView datePicker;

  @NonNull
  public final TextView empty;

  @NonNull
  public final Spinner filterSpinner;

  @NonNull
  public final LinearLayout header;

  /**
   * Typed ExpandableListView, so callers can use group and child list APIs on it directly.
   */
  @NonNull
  public final ExpandableListView listview;

  @NonNull
  public final Button pickDate;

  protected SummaryListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnNextDate,
      ImageButton btnPrevDate,
      LinearLayout datePanel,
      TextView datePicker,
      TextView empty,
      Spinner filterSpinner,
      LinearLayout header,
      ExpandableListView listview,
      Button pickDate) {
    // The local field count is handed to ViewDataBinding unchanged; the views follow in
    // alphabetical order of the field names.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNextDate = btnNextDate;
    this.btnPrevDate = btnPrevDate;
    this.datePanel = datePanel;
    this.datePicker = datePicker;
    this.empty = empty;
    this.filterSpinner = filterSpinner;
    this.header = header;
    this.listview = listview;
    // Every field is final and assigned once here, so these references never change for the life
    // of the binding.
    this.pickDate = pickDate;
  }

  @NonNull
  public static SummaryListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SummaryListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates summary_list_view; with attachToRoot true the result is added to root, otherwise
    // root only supplies layout parameters.
    return ViewDataBinding.<SummaryListViewBinding>inflateInternal(inflater, R.layout.summary_list_view, root, attachToRoot, component);
  }

  @NonNull
  public static SummaryListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the four-argument inflate with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SummaryListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view carries no parent layout parameters until it is
    // attached.
    return ViewDataBinding.<SummaryListViewBinding>inflateInternal(inflater, R.layout.summary_list_view, null, false, component);
  }

  @NonNull
  public static SummaryListViewBinding bind(@NonNull View view) {
    // Uses the default component, like the one-argument inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SummaryListViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree; the cast assumes view came from summary_list_view.
    return (SummaryListViewBinding)bind(component, view, R.layout.summary_list_view);
  }
}
