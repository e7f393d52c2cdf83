/*
 * Connects a MainActivityViewModel to the in-app notification: tapping the action text calls
 * onNotificationActionClick and tapping the close icon calls hideNotification. Setting the view
 * model, or a change to all of its properties, sets a dirty bit and schedules a rebind.
 * executeBindings clears the bits under the lock and installs the click listeners. Two reusable
 * listener classes each hold the view model and forward the clicked View to it; the same listener
 * objects are kept across rebinds and only their target changes. Divider and message are only
 * found by ID and get no bound values.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;

public class InAppNotificationBindingImpl extends InAppNotificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Divider and message take slots 3 and 4 by ID. Slots 1 and 2 hold action and closeIcon,
        // and slot 0 is the root, which is why mapBindings is given 5 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.message, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private OnClickListenerImpl mViewModelHideNotificationAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mViewModelOnNotificationActionClickAndroidViewViewOnClickListener;

    /**
     * Every bit is set until the constructor's invalidateAll sets 0x2. Bit 0x1 means the view
     * model changed and bit 0x2 asks for a full rebind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public InAppNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private InAppNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The tags of action, closeIcon and the root are cleared after mapping; divider and
        // message keep theirs.
        this.action.setTag(null);
        this.closeIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first pass; with no view model yet, that pass sets both click listeners to
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.brightcove.template.app.android.MainActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.brightcove.template.app.android.MainActivityViewModel ViewModel) {
        // Observes the view model in slot 0 so that whole-object change notifications reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.brightcove.template.app.android.MainActivityViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.brightcove.template.app.android.MainActivityViewModel ViewModel, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock leaves any change made during this pass
            // for the next one. For example, 0x3 after setViewModel is read here and reset to 0.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brightcove.template.app.android.MainActivityViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelHideNotificationAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnNotificationActionClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model both listener locals stay null, so the clicks are removed
                // below.
                if (viewModel != null) {
                    // read viewModel::hideNotification
                    viewModelHideNotificationAndroidViewViewOnClickListener = (((mViewModelHideNotificationAndroidViewViewOnClickListener == null) ? (mViewModelHideNotificationAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelHideNotificationAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onNotificationActionClick
                    viewModelOnNotificationActionClickAndroidViewViewOnClickListener = (((mViewModelOnNotificationActionClickAndroidViewViewOnClickListener == null) ? (mViewModelOnNotificationActionClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnNotificationActionClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both listeners are reset on any pass with either dirty bit, including 0x2 alone from
            // invalidateAll.
            this.action.setOnClickListener(viewModelOnNotificationActionClickAndroidViewViewOnClickListener);
            this.closeIcon.setOnClickListener(viewModelHideNotificationAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.brightcove.template.app.android.MainActivityViewModel value;
        public OnClickListenerImpl setValue(com.brightcove.template.app.android.MainActivityViewModel value) {
            this.value = value;
            // Returning null for a null target lets the caller install no listener rather than one
            // whose target is null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked close icon view to the view model.
            value.hideNotification(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.brightcove.template.app.android.MainActivityViewModel value;
        public OnClickListenerImpl1 setValue(com.brightcove.template.app.android.MainActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked action view to the view model.
            value.onNotificationActionClick(arg0);
        }
    }
}
// flag mapping
//   flag 0 (0x1L): viewModel
//   flag 1 (0x2L): null
