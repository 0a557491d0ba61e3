/*
 * Declares the typed view fields of fragment_list and the static ways to get them: inflate builds
 * a new view tree from the layout, and bind wraps a tree that already exists. Each overload
 * without a component passes DataBindingUtil.getDefaultComponent() to a deprecated overload. That
 * overload hands R.layout.fragment_list to ViewDataBinding, which picks FragmentListBindingImpl
 * through the frameworkui mapper. The fields are final and set once in the constructor.
 */
package com.rallevia.frameworkui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rallevia.frameworkui.R;

/**
 * Typed handles to the views of fragment_list.
 */
public abstract class FragmentListBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton actionBtn;

  @NonNull
  public final TextView hintLbl;

  @NonNull
  public final ListView listView;

  /**
   * Its id is loadingView, the one BaseFragment.showLoading looks up to show or hide; because it
   * is an ImageView, showing it also passes it to showLoading(ImageView).
   */
  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final TextView noResultLbl;

  @NonNull
  public final LinearLayout postPanel;

  @NonNull
  public final LinearLayout prePanel;

  @NonNull
  public final LinearLayout searchPanel;

  /**
   * The views arrive in the order FragmentListBindingImpl takes them from bindings slots 1 to 8;
   * _localFieldCount is 0 from that subclass.
   */
  protected FragmentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton actionBtn,
      TextView hintLbl,
      ListView listView,
      ImageView loadingView,
      TextView noResultLbl,
      LinearLayout postPanel,
      LinearLayout prePanel,
      LinearLayout searchPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBtn = actionBtn;
    this.hintLbl = hintLbl;
    this.listView = listView;
    this.loadingView = loadingView;
    this.noResultLbl = noResultLbl;
    this.postPanel = postPanel;
    this.prePanel = prePanel;
    this.searchPanel = searchPanel;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated view.
    return ViewDataBinding.<FragmentListBinding>inflateInternal(inflater, R.layout.fragment_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the inflated tree stands alone.
    return ViewDataBinding.<FragmentListBinding>inflateInternal(inflater, R.layout.fragment_list, null, false, component);
  }

  public static FragmentListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper builds FragmentListBindingImpl for this layout id; a root
    // whose tag does not match makes the mapper throw instead.
    return (FragmentListBinding) bind(component, view, R.layout.fragment_list);
  }
}
