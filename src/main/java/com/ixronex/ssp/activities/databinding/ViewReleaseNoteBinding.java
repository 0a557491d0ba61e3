/*
 * Holds the five TextView fields of R.layout.view_release_note: versionTxt, plus a label and a
 * text view for changes and another pair for bugfixes. The inflate overloads create the layout
 * through ViewDataBinding.inflateInternal, and bind attaches to an existing root view. Each
 * overload without a component supplies DataBindingUtil.getDefaultComponent() and calls the
 * deprecated form that takes it. ViewReleaseNoteBindingImpl subclasses this type and provides the
 * five views.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ViewReleaseNoteBinding extends ViewDataBinding {
  @NonNull
  public final TextView bugfixesLbl;

  @NonNull
  public final TextView bugfixesTxt;

  @NonNull
  public final TextView changesLbl;

  @NonNull
  public final TextView changesTxt;

  @NonNull
  public final TextView versionTxt;

  /**
   * Assigns the views it is given; _localFieldCount passes unchanged to ViewDataBinding.
   */
  protected ViewReleaseNoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bugfixesLbl,
      TextView bugfixesTxt,
      TextView changesLbl,
      TextView changesTxt,
      TextView versionTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bugfixesLbl = bugfixesLbl;
    this.bugfixesTxt = bugfixesTxt;
    this.changesLbl = changesLbl;
    this.changesTxt = changesTxt;
    this.versionTxt = versionTxt;
  }

  /**
   * root may be null; attachToRoot decides whether the inflated view is added to root or only
   * takes layout parameters from it.
   */
  @NonNull
  public static ViewReleaseNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewReleaseNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.view_release_note and returns it cast to this type.
    return ViewDataBinding.<ViewReleaseNoteBinding>inflateInternal(inflater, R.layout.view_release_note, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, using the default component.
   */
  @NonNull
  public static ViewReleaseNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewReleaseNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attachToRoot return the view detached.
    return ViewDataBinding.<ViewReleaseNoteBinding>inflateInternal(inflater, R.layout.view_release_note, null, false, component);
  }

  /**
   * Binds an existing root view with the default component.
   */
  @NonNull
  public static ViewReleaseNoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewReleaseNoteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.view_release_note.
    return (ViewReleaseNoteBinding)bind(component, view, R.layout.view_release_note);
  }
}
