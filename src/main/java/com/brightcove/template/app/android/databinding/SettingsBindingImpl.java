/*
 * Binds the settings screen's views to a SettingsViewModel. The constructor pulls views out of a
 * 13-slot array. setViewModel and invalidateAll set dirty bits and request a rebind, and
 * executeBindings later consumes those bits to push the values: the app version text, one shared
 * visibility for the download controls, the two switches' initial states, and the click and
 * checked listeners. The view model is never registered for observation, so changes inside it
 * reach the screen only when setViewModel or invalidateAll is called again. Each listener is a
 * reusable wrapper that forwards to whichever view model was bound last.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;

public class SettingsBindingImpl extends SettingsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No other binding layouts are included in this layout, so there is nothing to wire up for
        // them.
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views found by id rather than by
        // binding tag. Slots 10, 11 and 12 hold the header, message and divider, which get no
        // bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.settings_header, 10);
        sViewsWithIds.put(R.id.settings_message, 11);
        sViewsWithIds.put(R.id.divider, 12);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl signOutClickListener;
    /**
     * Created on the first bind that has a view model, then re-pointed at the current view model
     * on later binds instead of being reallocated.
     */
    @Nullable
    private OnCheckedChangeListenerImpl wifiOnlyCheckedChangeListener;
    @Nullable
    private OnCheckedChangeListenerImpl1 hdDownloadsCheckedChangeListener;

    public SettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's hierarchy and fills 13 slots, indexes 0 to 12, with the
        // views it finds by binding tag or by the ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because nothing is observed. The casts fix which slot
        // feeds which field, so they must match the slot numbers the layout assigns.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[5]
            );
        // Clears the binding tags that mapBindings used to locate these views. The id-only views
        // (header, message, divider) are not touched here.
        this.appVersion.setTag(null);
        this.downloadIcon.setTag(null);
        this.hdDownloads.setTag(null);
        this.hdDownloadsIcon.setTag(null);
        this.hdDownloadsSwitch.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.noMobileData.setTag(null);
        this.signOut.setTag(null);
        this.wifiOnly.setTag(null);
        this.wifiOnlySwitch.setTag(null);
        // Records this binding on the root view so it can be looked up from the view later.
        // invalidateAll then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with just the invalidate bit, which
                // executeBindings' 0x3 mask still treats as a full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind has been requested but executeBindings has not yet consumed
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any variable id other than viewModel, so a caller setting variables
        // generically can tell the value was not taken.
        if (BR.viewModel == variableId) {
            setViewModel((com.brightcove.template.app.android.settings.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.brightcove.template.app.android.settings.SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks bit 0x1 and notifies observers of the viewModel property; the views themselves
            // change only later, in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable fields are registered, so a field change can never
        // mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the dirty bits in one locked step. A setViewModel call that arrives
        // during the bind sets a bit again and triggers another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when viewModel is null: visibility 0 (View.VISIBLE), null version
        // text, unchecked switches and null listeners. The null listeners remove whatever the
        // previous bind installed.
        int viewModelDownloadSettingsVisibility = 0;
        com.brightcove.template.app.android.settings.SettingsViewModel viewModel = mViewModel;
        android.widget.CompoundButton.OnCheckedChangeListener viewModelOnWifiOnlyChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        java.lang.String viewModelGetAppVersionStringGetRootGetContext = null;
        boolean viewModelWifiOnlyInitialChecked = false;
        android.view.View.OnClickListener viewModelOnSignOutClickAndroidViewViewOnClickListener = null;
        boolean viewModelHdDownloadsInitialChecked = false;
        android.widget.CompoundButton.OnCheckedChangeListener viewModelOnHdDownloadsChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Each wrapper's setValue returns the wrapper itself here, since viewModel is
                // non-null, and from then on it forwards to this view model.
                if (viewModel != null) {
                    // read viewModel::onSignOutClick
                    viewModelOnSignOutClickAndroidViewViewOnClickListener = (((signOutClickListener == null) ? (signOutClickListener = new OnClickListenerImpl()) : signOutClickListener).setValue(viewModel));
                    // read viewModel::onWifiOnlyCheckedChanged
                    viewModelOnWifiOnlyChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = (((wifiOnlyCheckedChangeListener == null) ? (wifiOnlyCheckedChangeListener = new OnCheckedChangeListenerImpl()) : wifiOnlyCheckedChangeListener).setValue(viewModel));
                    // read viewModel.wifiOnlyInitialChecked
                    viewModelWifiOnlyInitialChecked = viewModel.getWifiOnlyInitialChecked();
                    // read viewModel.getAppVersionString(getRoot().getContext())
                    viewModelGetAppVersionStringGetRootGetContext = viewModel.getAppVersionString(getRoot().getContext());
                    // read viewModel::onHdDownloadsCheckedChanged
                    viewModelOnHdDownloadsChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = (((hdDownloadsCheckedChangeListener == null) ? (hdDownloadsCheckedChangeListener = new OnCheckedChangeListenerImpl1()) : hdDownloadsCheckedChangeListener).setValue(viewModel));
                    // read viewModel.downloadSettingsVisibility
                    viewModelDownloadSettingsVisibility = viewModel.getDownloadSettingsVisibility();
                    // read viewModel.hdDownloadsInitialChecked
                    viewModelHdDownloadsInitialChecked = viewModel.getHdDownloadsInitialChecked();
                }
        }
        // Both dirty bits fall under the same mask, so either a new view model or a full
        // invalidation rewrites every bound view. For example, dirtyFlags 0x1 & 0x3 = 0x1, which
        // is nonzero, so everything below runs.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appVersion, viewModelGetAppVersionStringGetRootGetContext);
            // The same visibility value is applied to all seven download-related views, so they
            // always show or hide together.
            this.downloadIcon.setVisibility(viewModelDownloadSettingsVisibility);
            this.hdDownloads.setVisibility(viewModelDownloadSettingsVisibility);
            this.hdDownloadsIcon.setVisibility(viewModelDownloadSettingsVisibility);
            this.hdDownloadsSwitch.setVisibility(viewModelDownloadSettingsVisibility);
            // The initial checked state is applied before this bind's listener is attached. If
            // setInitialChecked raises a checked-change event, the new listener does not receive
            // it.
            com.brightcove.template.app.android.BindingUtil.setInitialChecked(this.hdDownloadsSwitch, viewModelHdDownloadsInitialChecked);
            // The null third argument means no attribute-change listener is installed alongside
            // the checked listener.
            CompoundButtonBindingAdapter.setListeners(this.hdDownloadsSwitch, viewModelOnHdDownloadsChangedAndroidWidgetCompoundButtonOnCheckedChangeListener, null);
            this.noMobileData.setVisibility(viewModelDownloadSettingsVisibility);
            this.signOut.setOnClickListener(viewModelOnSignOutClickAndroidViewViewOnClickListener);
            this.wifiOnly.setVisibility(viewModelDownloadSettingsVisibility);
            this.wifiOnlySwitch.setVisibility(viewModelDownloadSettingsVisibility);
            com.brightcove.template.app.android.BindingUtil.setInitialChecked(this.wifiOnlySwitch, viewModelWifiOnlyInitialChecked);
            CompoundButtonBindingAdapter.setListeners(this.wifiOnlySwitch, viewModelOnWifiOnlyChangedAndroidWidgetCompoundButtonOnCheckedChangeListener, null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnCheckedChangeListenerImpl1 implements android.widget.CompoundButton.OnCheckedChangeListener {
        /**
         * The view model this wrapper forwards to. A wrapper holding null is never handed out,
         * because setValue returns null in that case.
         */
        private com.brightcove.template.app.android.settings.SettingsViewModel value;
        public OnCheckedChangeListenerImpl1 setValue(com.brightcove.template.app.android.settings.SettingsViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the caller clear the switch's listener
            // instead of installing one with no target.
            return this.value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) { 
            // Forwards the HD switch's button and new checked state to the bound view model.
            this.value.onHdDownloadsCheckedChanged(button, isChecked); 
        }
    }
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener {
        private com.brightcove.template.app.android.settings.SettingsViewModel value;
        public OnCheckedChangeListenerImpl setValue(com.brightcove.template.app.android.settings.SettingsViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) { 
            // Forwards the Wi-Fi-only switch's button and new checked state to the bound view
            // model.
            this.value.onWifiOnlyCheckedChanged(button, isChecked); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.brightcove.template.app.android.settings.SettingsViewModel value;
        public OnClickListenerImpl setValue(com.brightcove.template.app.android.settings.SettingsViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            // Forwards the sign-out click, with the clicked view, to the bound view model.
            this.value.onSignOutClick(view); 
        }
    }
}
