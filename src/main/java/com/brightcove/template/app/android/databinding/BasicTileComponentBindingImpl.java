/*
 * Binds a ViewData object to the basic tile layout. The constructor locates eight views, and each
 * rebind copies the title, texts, thumbnail URL, download and progress state, size, margins and
 * click handlers onto them. Pending work is tracked in mDirtyFlags: setViewData, invalidateAll and
 * whole-object change notifications set bits under a lock and request a rebind, and
 * executeBindings then takes and clears those bits and applies every value together. The two click
 * listeners are created once and reused. Here the first listener class forwards to onClick on the
 * thumbnail and the second forwards to playVideo on the play icon.
 */
package com.brightcove.template.app.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.data.model.ViewData;

public class BasicTileComponentBindingImpl extends BasicTileComponentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view located in this layout carries a binding tag, so none has to be
     * found by id alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mViewDataOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewDataPlayVideoAndroidViewViewOnClickListener;

    public BasicTileComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 and the seven bound views at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BasicTileComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order (thumbnail 1, play icon 2, progress 3, texts 4 to 6, downloaded icon 7)
        // differs from the parameter order of the base constructor, so each argument names its
        // slot explicitly.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            );
        // These calls clear the tags that mapBindings used to locate each view, leaving the tags
        // free for other use.
        this.downloadedIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playIcon.setTag(null);
        this.text1.setTag(null);
        this.text2.setTag(null);
        this.text3.setTag(null);
        this.thumbnail.setTag(null);
        this.vcsProgress.setTag(null);
        // Stores this binding on the root view so that later lookups on that view return this
        // instance.
        setRootTag(root);
        // Guarantees one full pass after construction, even if setViewData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x2 by itself already triggers every update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still pending; there are no nested bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 12: viewData
        if (BR.viewData == variableId) {
            setViewData((com.brightcove.template.app.android.data.model.ViewData) variable);
        }
        else {
            // An unknown variable id returns false, so generic callers can see that the variable
            // does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewData(@Nullable com.brightcove.template.app.android.data.model.ViewData ViewData) {
        // Moves the observer registration at local field 0 to the new ViewData, so its
        // whole-object notifications reach onFieldChange.
        updateRegistration(0, ViewData);
        this.mViewData = ViewData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewData);
        // Schedules executeBindings for later instead of updating the views during this call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewData((com.brightcove.template.app.android.data.model.ViewData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewData(com.brightcove.template.app.android.data.model.ViewData ViewData, int fieldId) {
        // Only whole-object notifications mark the binding dirty. A notification for one property
        // returns false and does not refresh the tile.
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
            // The read and the clear happen in one locked step, so bits set while the views are
            // being updated cause a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewDataThumbnailUrl = null;
        int viewDataProgressVisibility = 0;
        android.view.View.OnClickListener viewDataPlayVideoAndroidViewViewOnClickListener = null;
        int viewDataDownloadedVisibility = 0;
        int viewDataProgress = 0;
        java.lang.String viewDataText3 = null;
        int viewDataStartMargin = 0;
        int viewDataBottomMargin = 0;
        android.view.View.OnClickListener viewDataOnClickAndroidViewViewOnClickListener = null;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        int viewDataTopMargin = 0;

        java.lang.String viewDataLocalizedTitle = null;
        java.lang.String viewDataText2 = null;
        int viewDataEndMargin = 0;
        int viewDataHeight = 0;
        int viewDataWidth = 0;

        // Both bits lead to the same full refresh. For example, after setViewData the flags are
        // 0x1, and 0x1 & 0x3 = 0x1 is nonzero, so every value below is reread.
        if ((dirtyFlags & 0x3L) != 0) {



                // With null viewData the declared defaults are applied: progress 0, empty texts,
                // no listeners, zero size and margins, and visibility 0 (View.VISIBLE) for both
                // the downloaded icon and the progress bar.
                if (viewData != null) {
                    // read viewData.getStartMargin(getRoot().getContext())
                    viewDataStartMargin = viewData.getStartMargin(getRoot().getContext());
                    // read viewData.getBottomMargin(getRoot().getContext())
                    viewDataBottomMargin = viewData.getBottomMargin(getRoot().getContext());
                    // read viewData.getTopMargin(getRoot().getContext())
                    viewDataTopMargin = viewData.getTopMargin(getRoot().getContext());
                    // read viewData.progressVisibility
                    viewDataProgressVisibility = viewData.getProgressVisibility();
                    // read viewData::onClick
                    viewDataOnClickAndroidViewViewOnClickListener = (((mViewDataOnClickAndroidViewViewOnClickListener == null) ? (mViewDataOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewDataOnClickAndroidViewViewOnClickListener).setValue(viewData));
                    // read viewData.thumbnailUrl
                    viewDataThumbnailUrl = viewData.getThumbnailUrl();
                    // read viewData::playVideo
                    viewDataPlayVideoAndroidViewViewOnClickListener = (((mViewDataPlayVideoAndroidViewViewOnClickListener == null) ? (mViewDataPlayVideoAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewDataPlayVideoAndroidViewViewOnClickListener).setValue(viewData));
                    // read viewData.getHeight(getRoot().getContext())
                    viewDataHeight = viewData.getHeight(getRoot().getContext());
                    // read viewData.getEndMargin(getRoot().getContext())
                    viewDataEndMargin = viewData.getEndMargin(getRoot().getContext());
                    // read viewData.getLocalizedTitle(getRoot().getContext())
                    viewDataLocalizedTitle = viewData.getLocalizedTitle(getRoot().getContext());
                    // read viewData.text3
                    viewDataText3 = viewData.getText3();
                    // read viewData.text2
                    viewDataText2 = viewData.getText2();
                    // read viewData.getProgress()
                    viewDataProgress = viewData.getProgress();
                    // read viewData.downloadedVisibility
                    viewDataDownloadedVisibility = viewData.getDownloadedVisibility();
                    // read viewData.getWidth(getRoot().getContext())
                    viewDataWidth = viewData.getWidth(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.downloadedIcon.setVisibility(viewDataDownloadedVisibility);
            // Size and margin values all target the root layout, not a child.
            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataBottomMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataEndMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicHeight(this.mboundView0, viewDataHeight);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataStartMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataTopMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicWidth(this.mboundView0, viewDataWidth);
            // A null listener removes any earlier click handler from the play icon.
            this.playIcon.setOnClickListener(viewDataPlayVideoAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewDataLocalizedTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text2, viewDataText2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text3, viewDataText3);
            this.thumbnail.setOnClickListener(viewDataOnClickAndroidViewViewOnClickListener);
            com.brightcove.template.app.android.BindingUtil.setImageFromUrl(this.thumbnail, viewDataThumbnailUrl);
            // ProgressBar clamps the value to its own range, so getProgress values outside it show
            // as the nearest end.
            this.vcsProgress.setProgress(viewDataProgress);
            this.vcsProgress.setVisibility(viewDataProgressVisibility);
        }
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ViewData value;
        public OnClickListenerImpl setValue(ViewData value) {
            this.value = value;
            // Returns null for null input, so the result can clear the click handler directly.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards thumbnail taps to the ViewData from the last setValue, which was non-null
            // when this listener was installed.
            this.value.onClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ViewData value;
        public OnClickListenerImpl1 setValue(ViewData value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards play icon taps to playVideo on the ViewData from the last setValue.
            this.value.playVideo(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
