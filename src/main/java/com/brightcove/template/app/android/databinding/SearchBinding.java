/*
 * Declares the data-bound search screen: seven child views fixed at construction and a bindable
 * SearchViewModel that the implementing subclass applies in setViewModel. The view fields cover
 * the top bar with its back button and search box, the two initial headings, the empty-results
 * message and the results container. Static inflate and bind overloads resolve the search layout
 * through ViewDataBinding and cast the result to this type. They use the default
 * DataBindingComponent unless one is passed as Object.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.search.SearchViewModel;

public abstract class SearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final TextView initialHeading;

  @NonNull
  public final TextView initialSubheading;

  @NonNull
  public final FrameLayout resultsContainer;

  @NonNull
  public final EditText searchBox;

  @NonNull
  public final View topBar;

  /**
   * Protected so that the subclass can store it when it is set and read it when writing view
   * state. getViewModel returns it as it is, which is null until a model is set.
   */
  @Bindable
  protected SearchViewModel mViewModel;

  /**
   * The constructor only stores references. The subclass passes views it has already found and
   * cast, and passes 1 as _localFieldCount, for the view model.
   */
  protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, TextView emptyMessage, TextView initialHeading,
      TextView initialSubheading, FrameLayout resultsContainer, EditText searchBox, View topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.emptyMessage = emptyMessage;
    this.initialHeading = initialHeading;
    this.initialSubheading = initialSubheading;
    this.resultsContainer = resultsContainer;
    this.searchBox = searchBox;
    this.topBar = topBar;
  }

  public abstract void setViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards attachToRoot to the inflation, so with true and a non-null root the view is added
    // to that root as part of inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  // component is a DataBindingComponent passed as Object
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (SearchBinding)ViewDataBinding.inflateInternal(inflater, com.brightcove.template.app.android.R.layout.search, root, attachToRoot, component);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached and not attached anywhere, so the caller
    // must place getRoot() in a view hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  // component is a DataBindingComponent passed as Object
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (SearchBinding)ViewDataBinding.inflateInternal(inflater, com.brightcove.template.app.android.R.layout.search, null, false, component);
  }

  public static SearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  // component is a DataBindingComponent passed as Object
  @Deprecated
  public static SearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view rather than inflating a new one, and passes the search layout id so
    // the matching binding class is built.
    return (SearchBinding)bind(component, view, com.brightcove.template.app.android.R.layout.search);
  }
}
