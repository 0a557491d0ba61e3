/*
 * Exposes btnAdd, listView and txtEmpty of the collection_photos_view layout as public final
 * fields, with static inflate and bind entry points for getting an instance. Overloads without a
 * component fill in DataBindingUtil's default component and forward to deprecated ones that hand
 * R.layout.collection_photos_view to ViewDataBinding. The fields are set once in the constructor,
 * which a subclass must call with the three views in parameter order.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixronex.ssp.activities.R;

public abstract class CollectionPhotosViewBinding extends ViewDataBinding {
  /**
   * btnAdd is a Material Components FloatingActionButton, so that library must be on the classpath
   * for this class to load.
   */
  @NonNull
  public final FloatingActionButton btnAdd;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView txtEmpty;

  protected CollectionPhotosViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton btnAdd,
      ListView listView,
      TextView txtEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.listView = listView;
    this.txtEmpty = txtEmpty;
  }

  @NonNull
  public static CollectionPhotosViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root gives layout parameters and receives the tree only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionPhotosViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CollectionPhotosViewBinding>inflateInternal(inflater, R.layout.collection_photos_view, root, attachToRoot, component);
  }

  @NonNull
  public static CollectionPhotosViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionPhotosViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller places the returned root view.
    return ViewDataBinding.<CollectionPhotosViewBinding>inflateInternal(inflater, R.layout.collection_photos_view, null, false, component);
  }

  @NonNull
  public static CollectionPhotosViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CollectionPhotosViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts ViewDataBinding's result for the collection_photos_view layout id to this type.
    return (CollectionPhotosViewBinding)bind(component, view, R.layout.collection_photos_view);
  }
}
