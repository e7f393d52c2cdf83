/*
 * Binds a ViewData to the live slide layout variant for the sw600dp resource qualifier. The
 * constructor maps six views and binds all three schedule items, so scheduleLater gets a value
 * here. Only the watch-live click is bound. No width, height or margin values are applied to the
 * root in this variant. Bit 0x1 means new or whole-changed view data, 0x2 means full refresh.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.ViewData;

public class LiveSlideComponentBindingSw600dpImpl extends LiveSlideComponentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Four views are found by ID at slots 2 to 5, including schedule_later, which is absent
        // from the default variant.
        sViewsWithIds.put(R.id.schedule_now, 2);
        sViewsWithIds.put(R.id.schedule_next, 3);
        sViewsWithIds.put(R.id.schedule_later, 4);
        sViewsWithIds.put(R.id.watch_live_image_background, 5);
    }
    // variables
    private OnClickListenerImpl mViewDataOnClickAndroidViewViewOnClickListener;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public LiveSlideComponentBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LiveSlideComponentBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes scheduleLater, slot 3 scheduleNext and slot 2 scheduleNow. Each is bound
        // only when the view exists.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (bindings[4] != null) ? com.brightcove.template.app.android.databinding.LiveSlideScheduleItemBinding.bind((android.view.View) bindings[4]) : null
            , (bindings[3] != null) ? com.brightcove.template.app.android.databinding.LiveSlideScheduleItemBinding.bind((android.view.View) bindings[3]) : null
            , (bindings[2] != null) ? com.brightcove.template.app.android.databinding.LiveSlideScheduleItemBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            );
        this.constraintLayout.setTag(null);
        this.watchLiveImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside 0x3, so invalidateAll redoes the listener binding.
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
        if (BR.viewData == variableId) {
            setViewData((ViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewData(@Nullable ViewData ViewData) {
        // Moves observation at local field 0 to the new data object.
        updateRegistration(0, ViewData);
        this.mViewData = ViewData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewData((ViewData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewData(ViewData ViewData, int fieldId) {
        switch (fieldId) {
            // Only whole-object changes mark the binding dirty, and other property IDs return
            // false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are snapshotted and reset under the lock, so concurrent changes trigger
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        android.view.View.OnClickListener viewDataOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // The listener holder is touched only for non-null data, so null data leaves the
                // listener null without updating the holder's value.
                if (viewData != null) {
                    // read viewData::onClick
                    viewDataOnClickAndroidViewViewOnClickListener = (((mViewDataOnClickAndroidViewViewOnClickListener == null) ? (mViewDataOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewDataOnClickAndroidViewViewOnClickListener).setValue(viewData));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener clears any earlier click handler on the image.
            this.watchLiveImage.setOnClickListener(viewDataOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ViewData value;
        public OnClickListenerImpl setValue(ViewData value) {
            this.value = value;
            // Null data returns null, so nothing is attached.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This runs only while the listener is attached, which requires non-null data.
            value.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 1 (0x2L): null
    flag mapping end*/
}
