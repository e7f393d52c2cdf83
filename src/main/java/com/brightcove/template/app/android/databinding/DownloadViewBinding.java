/*
 * Declares the data-binding base for the download_view layout. It holds the layout's four
 * id-carrying views as final fields and a bindable DownloadViewModel, and leaves setViewModel to
 * the subclass that writes the views. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with this layout id. The overloads without a component
 * argument supply DataBindingUtil's default component.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.DownloadViewModel;

public abstract class DownloadViewBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final TextView insufficientSpaceMessage;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Returned by getViewModel. It stays null until a model is set, so callers must handle a null
   * result.
   */
  @Bindable
  protected DownloadViewModel mViewModel;

  protected DownloadViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar downloadProgress, TextView downloadText, TextView insufficientSpaceMessage,
      ImageView statusIcon) {
    // _localFieldCount tells the base class how many observable objects the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadProgress = downloadProgress;
    this.downloadText = downloadText;
    this.insufficientSpaceMessage = insufficientSpaceMessage;
    this.statusIcon = statusIcon;
  }

  public abstract void setViewModel(@Nullable DownloadViewModel viewModel);

  @Nullable
  public DownloadViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DownloadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding inflateInternal creates, and the type argument casts the
    // result to this type.
    return ViewDataBinding.<DownloadViewBinding>inflateInternal(inflater, R.layout.download_view, root, attachToRoot, component);
  }

  @NonNull
  public static DownloadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DownloadViewBinding>inflateInternal(inflater, R.layout.download_view, null, false, component);
  }

  public static DownloadViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DownloadViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from download_view. The layout id passed here lets
    // the base method build the matching binding.
    return (DownloadViewBinding)bind(component, view, R.layout.download_view);
  }
}
