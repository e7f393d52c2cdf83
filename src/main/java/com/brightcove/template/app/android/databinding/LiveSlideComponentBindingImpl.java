/*
 * Binds a ViewData to the default live slide layout. The constructor maps five views, binds the
 * now and next schedule items, and passes null for the later item. On each rebind, the root's
 * width, height and four margins come from ViewData getters that receive the root's context. The
 * watch-live image forwards clicks to ViewData.onClick. Bit 0x1 means new or whole-changed view
 * data, 0x2 means full refresh, and either bit redoes all the work.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.ViewData;

public class LiveSlideComponentBindingImpl extends LiveSlideComponentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These views sit at slots 2 to 4 and are found by ID, since they carry no binding tag.
        sViewsWithIds.put(R.id.schedule_now, 2);
        sViewsWithIds.put(R.id.schedule_next, 3);
        sViewsWithIds.put(R.id.watch_live_image_background, 4);
    }
    // variables
    private OnClickListenerImpl mViewDataOnClickAndroidViewViewOnClickListener;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public LiveSlideComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4, which is one fewer than the tablet variant because no
        // schedule_later is mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LiveSlideComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes scheduleNext and slot 2 becomes scheduleNow. Each is bound only if
        // present, otherwise the field gets null.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , null
            , (bindings[3] != null) ? com.brightcove.template.app.android.databinding.LiveSlideScheduleItemBinding.bind((android.view.View) bindings[3]) : null
            , (bindings[2] != null) ? com.brightcove.template.app.android.databinding.LiveSlideScheduleItemBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            );
        // Only the two views bound by tag have their tags cleared.
        this.constraintLayout.setTag(null);
        this.watchLiveImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside 0x3, so a full refresh runs the whole executeBindings body.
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
            // Only a whole-object change rebinds. Any other property ID returns false, so
            // single-property notifications from ViewData leave the views unchanged.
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
            // The bits are copied and cleared under the lock, so a change during binding sets new
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With null view data, all six dimensions stay 0 and the click listener stays null.
        int viewDataBottomMargin = 0;
        int viewDataStartMargin = 0;
        int viewDataHeight = 0;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        int viewDataEndMargin = 0;
        int viewDataWidth = 0;
        int viewDataTopMargin = 0;
        android.view.View.OnClickListener viewDataOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Every dimension getter takes the root's context, which is read again on each
                // rebind.
                if (viewData != null) {
                    // read viewData.getStartMargin(getRoot().getContext())
                    viewDataStartMargin = viewData.getStartMargin(getRoot().getContext());
                    // read viewData.getBottomMargin(getRoot().getContext())
                    viewDataBottomMargin = viewData.getBottomMargin(getRoot().getContext());
                    // read viewData.getHeight(getRoot().getContext())
                    viewDataHeight = viewData.getHeight(getRoot().getContext());
                    // read viewData.getTopMargin(getRoot().getContext())
                    viewDataTopMargin = viewData.getTopMargin(getRoot().getContext());
                    // read viewData.getEndMargin(getRoot().getContext())
                    viewDataEndMargin = viewData.getEndMargin(getRoot().getContext());
                }
            // read viewData::onClick
            viewDataOnClickAndroidViewViewOnClickListener = (((mViewDataOnClickAndroidViewViewOnClickListener == null) ? (mViewDataOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewDataOnClickAndroidViewViewOnClickListener).setValue(viewData));
                if (viewData != null) {
                    // read viewData.getWidth(getRoot().getContext())
                    viewDataWidth = viewData.getWidth(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All six values go to the root layout through BindingUtil adapters, and zeros are
            // passed when viewData is null.
            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.constraintLayout, viewDataBottomMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.constraintLayout, viewDataEndMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicHeight(this.constraintLayout, viewDataHeight);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.constraintLayout, viewDataStartMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.constraintLayout, viewDataTopMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicWidth(this.constraintLayout, viewDataWidth);
            // The listener is null when viewData is null, which removes click handling.
            this.watchLiveImage.setOnClickListener(viewDataOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ViewData value;
        /**
         * Returns this holder only for non-null data, so no listener is attached without it.
         */
        public OnClickListenerImpl setValue(ViewData value) {
            this.value = value;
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
