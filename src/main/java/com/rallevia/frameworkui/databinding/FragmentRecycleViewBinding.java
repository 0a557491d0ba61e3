/*
 * Gives typed, final handles to the sixteen id-bearing views of the fragment_recycle_view layout,
 * plus static ways to obtain them. The inflate overloads inflate the layout through the
 * data-binding runtime. bind wraps a view already inflated from it. FragmentRecycleViewBindingImpl
 * resolves each view and passes them to the protected constructor here. The overloads that take a
 * component are deprecated; the others pass DataBindingUtil.getDefaultComponent().
 */
package com.rallevia.frameworkui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rallevia.frameworkui.R;

/**
 * Typed handles to the views of fragment_recycle_view.
 */
public abstract class FragmentRecycleViewBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor, so each handle keeps pointing at
   * the view found when the binding was built.
   */
  @NonNull
  public final FloatingActionButton actionBtn;

  @NonNull
  public final ImageButton clearBtn;

  @NonNull
  public final ImageButton defButton;

  @NonNull
  public final ImageButton filterBtn;

  @NonNull
  public final TextView hintLbl;

  @NonNull
  public final TextView infoLbl;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final TextView noResultLbl;

  @NonNull
  public final LinearLayout postPanel;

  @NonNull
  public final LinearLayout prePanel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout searchPanel;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final RecyclerView sectionIndexerView;

  @NonNull
  public final FloatingActionButton subactionBtn;

  /**
   * Argument order must match the order in which the subclass passes the views; swapping two views
   * of the same type, such as clearBtn and defButton, would compile yet bind the wrong view.
   * _localFieldCount is the number of observable fields the binding tracks.
   */
  protected FragmentRecycleViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton actionBtn,
      ImageButton clearBtn,
      ImageButton defButton,
      ImageButton filterBtn,
      TextView hintLbl,
      TextView infoLbl,
      ImageView loadingView,
      TextView noResultLbl,
      LinearLayout postPanel,
      LinearLayout prePanel,
      RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout,
      LinearLayout searchPanel,
      EditText searchText,
      RecyclerView sectionIndexerView,
      FloatingActionButton subactionBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBtn = actionBtn;
    this.clearBtn = clearBtn;
    this.defButton = defButton;
    this.filterBtn = filterBtn;
    this.hintLbl = hintLbl;
    this.infoLbl = infoLbl;
    this.loadingView = loadingView;
    this.noResultLbl = noResultLbl;
    this.postPanel = postPanel;
    this.prePanel = prePanel;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchPanel = searchPanel;
    this.searchText = searchText;
    this.sectionIndexerView = sectionIndexerView;
    this.subactionBtn = subactionBtn;
  }

  /**
   * Inflates under root using the default binding component; with attachToRoot true the new view
   * is added to root, as with LayoutInflater.
   */
  @NonNull
  public static FragmentRecycleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecycleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRecycleViewBinding>inflateInternal(inflater, R.layout.fragment_recycle_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static FragmentRecycleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecycleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRecycleViewBinding>inflateInternal(inflater, R.layout.fragment_recycle_view, null, false, component);
  }

  /**
   * Wraps a root view already inflated from fragment_recycle_view instead of inflating a new one.
   */
  public static FragmentRecycleViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecycleViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRecycleViewBinding) bind(component, view, R.layout.fragment_recycle_view);
  }
}
