/*
 * Binds a MenuViewHolder to the views inside the search action view. The constructor looks up each
 * required view by id and casts it into the holder's field. It then attaches listeners that
 * forward clicks and focus changes to the holder's handler methods. The three autocomplete views
 * share the same click and focus handlers, and the two buttons forward to the search and clear
 * handlers. Each view that carries a listener is also kept in a field so unbind can detach it
 * later. unbind may run only once, because it clears the target and a second call then throws.
 */
package com.ixronex.ssp.product;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.InstantAutoComplete;

public class ProductListViewA19$MenuViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ProductListViewA19.MenuViewHolder target;

  /**
   * This field and the four below exist only so unbind can reach the views again and remove their
   * listeners.
   */
  private View groupAutoCompleteView;

  private View catAutoCompleteView;

  private View brandAutoCompleteView;

  private View searchButtonView;

  private View clearButtonView;

  public ProductListViewA19$MenuViewHolder_ViewBinding(final ProductListViewA19.MenuViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws, quoting the given description, when source has no view
    // with this id, so a layout missing the view fails here instead of leaving a null field.
    target.modeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_mode, "field 'modeSpinner'", Spinner.class);
    target.keywordField = Utils.findRequiredViewAsType(source, R.id.input_keyword, "field 'keywordField'", EditText.class);
    // The view is fetched once as a plain View and then cast for the field, so the same object
    // fills the field, is remembered for unbind and receives the listeners.
    view = Utils.findRequiredView(source, R.id.groupAutoComplete, "field 'groupAutoComplete', method 'onClickShowDropDown', and method 'onFocusShowDropDown'");
    target.groupAutoComplete = Utils.castView(view, R.id.groupAutoComplete, "field 'groupAutoComplete'", InstantAutoComplete.class);
    groupAutoCompleteView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // released, so a fast double tap reaches onClickShowDropDown once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowDropDown(p0);
      }
    });
    // The hasFocus flag is passed through, and the holder opens the dropdown only when focus is
    // gained.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusShowDropDown(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.categoryAutoComplete, "field 'catAutoComplete', method 'onClickShowDropDown', and method 'onFocusShowDropDown'");
    target.catAutoComplete = Utils.castView(view, R.id.categoryAutoComplete, "field 'catAutoComplete'", InstantAutoComplete.class);
    catAutoCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowDropDown(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusShowDropDown(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.brandAutoComplete, "field 'brandAutoComplete', method 'onClickShowDropDown', and method 'onFocusShowDropDown'");
    target.brandAutoComplete = Utils.castView(view, R.id.brandAutoComplete, "field 'brandAutoComplete'", InstantAutoComplete.class);
    brandAutoCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowDropDown(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusShowDropDown(p0, p1);
      }
    });
    // Buttons get only a click listener, so unbind clears just that listener for them.
    view = Utils.findRequiredView(source, R.id.button_search, "field 'searchButton' and method 'onClickSearchButton'");
    target.searchButton = Utils.castView(view, R.id.button_search, "field 'searchButton'", ImageButton.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear, "field 'clearButton' and method 'onClickClearButton'");
    target.clearButton = Utils.castView(view, R.id.button_clear, "field 'clearButton'", ImageButton.class);
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearButton();
      }
    });
  }

  @Override
  public void unbind() {
    ProductListViewA19.MenuViewHolder target = this.target;
    // Reached on a second unbind call, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.modeSpinner = null;
    target.keywordField = null;
    target.groupAutoComplete = null;
    target.catAutoComplete = null;
    target.brandAutoComplete = null;
    target.searchButton = null;
    target.clearButton = null;

    // The anonymous listeners capture target, so they are removed before the view references are
    // dropped; otherwise the views would keep the holder reachable.
    groupAutoCompleteView.setOnClickListener(null);
    groupAutoCompleteView.setOnFocusChangeListener(null);
    groupAutoCompleteView = null;
    catAutoCompleteView.setOnClickListener(null);
    catAutoCompleteView.setOnFocusChangeListener(null);
    catAutoCompleteView = null;
    brandAutoCompleteView.setOnClickListener(null);
    brandAutoCompleteView.setOnFocusChangeListener(null);
    brandAutoCompleteView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
