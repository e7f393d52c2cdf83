/*
 * Binds one ViewData to the detail tile in the same way as DetailTileComponentBindingImpl, and
 * also sizes the root from the ViewData's width and height. Mutations only set bits in mDirtyFlags
 * under a lock and request a rebind. executeBindings then takes and clears those bits and reads
 * every ViewData value using the root's Context. It writes them to the views, the root layout and
 * the included download view binding. Here OnClickListenerImpl serves the thumbnail and
 * OnClickListenerImpl1 the play icon.
 */
package com.brightcove.template.app.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;

public class DetailTileComponentBindingLandImpl extends DetailTileComponentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: the single download_view include under the root at slot 0 is stored in slot
        // 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"download_view"},
            new int[] {7},
            new int[] {R.layout.download_view});
        // No views are looked up by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewDataOnClickAndroidViewViewOnClickListener;
    /**
     * Cached listeners, created on the first pass with a ViewData and then reused with the new
     * value.
     */
    private OnClickListenerImpl1 mViewDataPlayVideoAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DetailTileComponentBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 8 slots from the root for the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DetailTileComponentBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields, viewData at 0 and downloadView at 1. Slot 1 is the thumbnail,
        // 2 the play icon, 3 the progress bar, 4 to 6 the texts and 7 the download binding.
        super(bindingComponent, root, 2
            , (com.brightcove.template.app.android.databinding.DownloadViewBinding) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            );
        // Makes the included binding a child of this one.
        setContainedBinding(this.downloadView);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the mapped views' tags once each is held in a field.
        this.mboundView0.setTag(null);
        this.playIcon.setTag(null);
        this.text1.setTag(null);
        this.text2.setTag(null);
        this.text3.setTag(null);
        this.thumbnail.setTag(null);
        this.vcsProgress.setTag(null);
        // Tags the root with this binding for later lookup from the view.
        setRootTag(root);
        // Marks everything dirty so the first pass binds all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means invalidate all. It is assigned outright because it alone already
                // triggers every update, which makes an older 0x1 bit redundant.
                mDirtyFlags = 0x4L;
        }
        downloadView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True when this binding or the included one still has work queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (downloadView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only viewData is accepted; other ids report false.
        if (BR.viewData == variableId) {
            setViewData((com.brightcove.template.app.android.data.model.ViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewData(@Nullable com.brightcove.template.app.android.data.model.ViewData ViewData) {
        // Moves observation of local field 0 onto the new value; passing null just drops the old
        // observer.
        updateRegistration(0, ViewData);
        this.mViewData = ViewData;
        synchronized(this) {
            // Bit 0x1 falls inside the 0x5 mask, so the next pass redraws the tile.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewData);
        // Queues executeBindings instead of running it now.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding receives the same lifecycle owner.
        downloadView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by local field id: 0 for the ViewData, 1 for the download view binding; any other
        // id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewData((com.brightcove.template.app.android.data.model.ViewData) object, fieldId);
            case 1 :
                return onChangeDownloadView((com.brightcove.template.app.android.databinding.DownloadViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewData(com.brightcove.template.app.android.data.model.ViewData ViewData, int fieldId) {
        // Marks dirty only on a BR._all notice. A single-property change returns false, so it does
        // not refresh the tile.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDownloadView(com.brightcove.template.app.android.databinding.DownloadViewBinding DownloadView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x2 is not in the 0x5 mask, so this bit leaves the tile's own views as they
                    // are.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and resets the flags under the lock, so bits set during this pass are kept
            // for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewDataGetStartMargin = 0;
        int viewDataGetBottomMargin = 0;
        int viewDataText3Visibility = 0;
        int viewDataGetTopMargin = 0;
        int viewDataGetProgressVisibility = 0;
        java.lang.String viewDataLocalizedTitle = null;
        java.lang.String viewDataText3 = null;
        java.lang.String viewDataThumbnailUrl = null;
        // Filled from getHeight and getWidth with the root's Context; both stay 0 when ViewData is
        // null.
        int viewDataHeight = 0;
        int viewDataGetEndMargin = 0;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        android.view.View.OnClickListener viewDataPlayVideoAndroidViewViewOnClickListener = null;
        int viewDataProgress = 0;
        int viewDataWidth = 0;
        android.view.View.OnClickListener viewDataOnClickAndroidViewViewOnClickListener = null;
        int viewDataGetDownloadEnabledVisibility = 0;
        java.lang.String viewDataText2 = null;

        // Example: the flags are 0x4 after invalidateAll, and 0x4 & 0x5 = 4, so every value is
        // read again.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null ViewData leaves all defaults in place: null strings and listeners, and 0
                // for sizes, margins, progress and visibility, which equals View.VISIBLE.
                if (viewData != null) {
                    // read viewDataGetStartMargin
                    viewDataGetStartMargin = viewData.getStartMargin(getRoot().getContext());
                    // read viewDataGetBottomMargin
                    viewDataGetBottomMargin = viewData.getBottomMargin(getRoot().getContext());
                    // read viewData.text3Visibility
                    viewDataText3Visibility = viewData.getText3Visibility();
                    // read viewDataGetTopMargin
                    viewDataGetTopMargin = viewData.getTopMargin(getRoot().getContext());
                    // read viewData.progressVisibility
                    viewDataGetProgressVisibility = viewData.getProgressVisibility();
                    // read viewData::onClick
                    viewDataOnClickAndroidViewViewOnClickListener = (((mViewDataOnClickAndroidViewViewOnClickListener == null) ? (mViewDataOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewDataOnClickAndroidViewViewOnClickListener).setValue(viewData));
                    // read viewData.downloadEnabledVisibility
                    viewDataGetDownloadEnabledVisibility = viewData.getDownloadEnabledVisibility();
                    // read viewData.thumbnailUrl
                    viewDataThumbnailUrl = viewData.getThumbnailUrl();
                    // read viewData::playVideo
                    viewDataPlayVideoAndroidViewViewOnClickListener = (((mViewDataPlayVideoAndroidViewViewOnClickListener == null) ? (mViewDataPlayVideoAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewDataPlayVideoAndroidViewViewOnClickListener).setValue(viewData));
                    // read viewDataHeight
                    viewDataHeight = viewData.getHeight(getRoot().getContext());
                    // read viewDataGetEndMargin
                    viewDataGetEndMargin = viewData.getEndMargin(getRoot().getContext());
                    // read viewData.localizedTitle
                    viewDataLocalizedTitle = viewData.getLocalizedTitle(getRoot().getContext());
                    // read viewData.text3
                    viewDataText3 = viewData.getText3();
                    // read viewData.progress
                    viewDataProgress = viewData.getProgress();
                    // read viewDataWidth
                    viewDataWidth = viewData.getWidth(getRoot().getContext());
                    // read viewData.text2
                    viewDataText2 = viewData.getText2();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.downloadView.getRoot().setVisibility(viewDataGetDownloadEnabledVisibility);
            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataGetBottomMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataGetEndMargin);
            // Height and width are applied to the root along with the four margins.
            com.brightcove.template.app.android.BindingUtil.setDynamicHeight(this.mboundView0, viewDataHeight);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataGetStartMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataGetTopMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicWidth(this.mboundView0, viewDataWidth);
            this.playIcon.setOnClickListener(viewDataPlayVideoAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewDataLocalizedTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text2, viewDataText2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text3, viewDataText3);
            this.text3.setVisibility(viewDataText3Visibility);
            // The thumbnail gets the listener that calls onClick; the play icon gets the one that
            // calls playVideo.
            this.thumbnail.setOnClickListener(viewDataOnClickAndroidViewViewOnClickListener);
                com.brightcove.template.app.android.BindingUtil.setImageFromUrl(this.thumbnail, viewDataThumbnailUrl);
            this.vcsProgress.setProgress(viewDataProgress);
            this.vcsProgress.setVisibility(viewDataGetProgressVisibility);
        }
        // The download view binding is executed on each pass, even when only 0x2 was set.
        executeBindingsOn(downloadView);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.brightcove.template.app.android.data.model.ViewData value;
        public OnClickListenerImpl setValue(com.brightcove.template.app.android.data.model.ViewData value) {
            this.value = value;
            // Yields null for a null ViewData; the pass above calls it only with a non-null one.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls onClick on the ViewData bound in the latest pass.
            this.value.onClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.brightcove.template.app.android.data.model.ViewData value;
        public OnClickListenerImpl1 setValue(com.brightcove.template.app.android.data.model.ViewData value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls playVideo on the ViewData bound in the latest pass.
            this.value.playVideo(arg0); 
        }
    }
}
