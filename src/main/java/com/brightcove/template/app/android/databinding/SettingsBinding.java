/*
 * Declares the data-bound settings screen: twelve child views fixed at construction and a bindable
 * SettingsViewModel stored for a subclass to apply. The fields cover a header and message, two
 * switches with their labels, two icons, a no-mobile-data note, a divider, a sign-out button and
 * the app version text. Static inflate and bind overloads resolve R.layout.settings through
 * ViewDataBinding and cast the result to this type. They use the default DataBindingComponent
 * unless one is passed as Object. setViewModel is abstract, so the subclass decides how the model
 * reaches the views.
 */
package com.brightcove.template.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.settings.SettingsViewModel;

public abstract class SettingsBinding extends ViewDataBinding {
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final TextView hdDownloads;

  @NonNull
  public final ImageView hdDownloadsIcon;

  @NonNull
  public final SwitchCompat hdDownloadsSwitch;

  @NonNull
  public final TextView noMobileData;

  @NonNull
  public final TextView settingsHeader;

  @NonNull
  public final TextView settingsMessage;

  @NonNull
  public final Button signOut;

  @NonNull
  public final TextView wifiOnly;

  @NonNull
  public final SwitchCompat wifiOnlySwitch;

  /**
   * Null until setViewModel stores a model, and getViewModel returns this field directly.
   */
  @Bindable
  protected SettingsViewModel mViewModel;

  /**
   * Parameters follow the alphabetical order of the field names, so a subclass must pass views in
   * exactly this sequence. Swapping two of the same type, such as the two switches, would still
   * compile but would bind the wrong view.
   */
  protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appVersion, View divider, ImageView downloadIcon, TextView hdDownloads,
      ImageView hdDownloadsIcon, SwitchCompat hdDownloadsSwitch, TextView noMobileData,
      TextView settingsHeader, TextView settingsMessage, Button signOut, TextView wifiOnly,
      SwitchCompat wifiOnlySwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.divider = divider;
    this.downloadIcon = downloadIcon;
    this.hdDownloads = hdDownloads;
    this.hdDownloadsIcon = hdDownloadsIcon;
    this.hdDownloadsSwitch = hdDownloadsSwitch;
    this.noMobileData = noMobileData;
    this.settingsHeader = settingsHeader;
    this.settingsMessage = settingsMessage;
    this.signOut = signOut;
    this.wifiOnly = wifiOnly;
    this.wifiOnlySwitch = wifiOnlySwitch;
  }

  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, so it behaves like the four-argument overload given
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  // component is a DataBindingComponent passed as Object
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (SettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  // component is a DataBindingComponent passed as Object
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add getRoot() to a view
    // hierarchy itself.
    return (SettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings, null, false, component);
  }

  public static SettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  // component is a DataBindingComponent passed as Object
  @Deprecated
  public static SettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated, and the layout id tells ViewDataBinding which binding
    // class to build for it.
    return (SettingsBinding)bind(component, view, R.layout.settings);
  }
}
