/*
 * Base for the downloads screen's binding. Views are captured once, at construction. mViewModel is
 * @Bindable, which gives BR.viewModel, and layout-specific subclasses implement setViewModel.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.template.app.android.downloads.MyDownloadsViewModel;

/**
 * Data-binding base for the downloads screen: the edit toggle, the downloads list and the bound
 * MyDownloadsViewModel.
 */
public abstract class MyDownloadsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView downloadsList;

  @NonNull
  public final View edit;

  @Bindable
  protected MyDownloadsViewModel mViewModel;

  protected MyDownloadsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView downloadsList, View edit) {
    // _localFieldCount is the number of observable fields the binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadsList = downloadsList;
    this.edit = edit;
  }

  @Nullable
  public MyDownloadsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * getViewModel returns whatever was last set, and null before the first call.
   */
  public abstract void setViewModel(@Nullable MyDownloadsViewModel viewModel);
}
