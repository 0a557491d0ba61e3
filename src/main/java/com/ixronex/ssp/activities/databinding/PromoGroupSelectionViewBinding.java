/*
 * Exposes five views of promo_group_selection_view as final fields: a Button, an ImageButton, a
 * LinearLayout row, an EditText and a TextView. Static factories inflate that layout or bind to a
 * view already inflated from it. The overloads without a component pass DataBindingUtil's default
 * component to the @Deprecated ones, which name R.layout.promo_group_selection_view when they call
 * the ViewDataBinding helpers.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PromoGroupSelectionViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageButton clearBtn;

  @NonNull
  public final LinearLayout filterRow;

  /**
   * The one editable view among the fields.
   */
  @NonNull
  public final EditText filterText;

  @NonNull
  public final TextView groupDesc;

  /**
   * Views arrive already found by a subclass in this order; each is stored once and stays fixed.
   */
  protected PromoGroupSelectionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave,
      ImageButton clearBtn,
      LinearLayout filterRow,
      EditText filterText,
      TextView groupDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.clearBtn = clearBtn;
    this.filterRow = filterRow;
    this.filterText = filterText;
    this.groupDesc = groupDesc;
  }

  @NonNull
  public static PromoGroupSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoGroupSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false leaves the inflated tree detached, using root only for layout parameters.
    return ViewDataBinding.<PromoGroupSelectionViewBinding>inflateInternal(inflater, R.layout.promo_group_selection_view, root, attachToRoot, component);
  }

  @NonNull
  public static PromoGroupSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoGroupSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the root view to a container itself.
    return ViewDataBinding.<PromoGroupSelectionViewBinding>inflateInternal(inflater, R.layout.promo_group_selection_view, null, false, component);
  }

  @NonNull
  public static PromoGroupSelectionViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PromoGroupSelectionViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from promo_group_selection_view.
    return (PromoGroupSelectionViewBinding)bind(component, view, R.layout.promo_group_selection_view);
  }
}
