/*
 * Binds a MyDownloadsItemViewModel to a download row made of eleven views. The constructor passes
 * eight of them to ItemDownloadsBinding, keeps three, and marks everything dirty. setViewModel and
 * change notifications from the observed view model set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, calls only the getters the
 * bits ask for, and writes the values into the views. Three reusable listener holders forward
 * thumbnail, delete and status clicks to the current view model.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brightcove.backer.bgs.offline.sdk.BaseDownloadViewModel;
import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.downloads.MyDownloadsItemViewModel;

public class ItemDownloadsBindingImpl extends ItemDownloadsBinding {

    /**
     * Both lookups are null, so the row has no included layouts and no views that are found only
     * by ID.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * A second delete control: it gets the same listener and visibility as deleteIconBackground.
     */
    @NonNull
    private final android.widget.ImageView mboundView10;
    /**
     * Only its visibility is bound, from getPlayIconVisibility.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    // variables
    private OnClickListenerImpl mViewModelOnVideoThumbnailClickedAndroidViewViewOnClickListener;
    /**
     * The three listener holders are created on the first bind and then reused, so a rebind does
     * not allocate new listeners.
     */
    private OnClickListenerImpl1 mViewModelOnDeleteIconClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnClickAndroidViewViewOnClickListener;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ItemDownloadsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, indices 0 to 10, one for each bound view in the row.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemDownloadsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects, and local field 0 is the view model. Slots go
        // to the superclass in the order it declares its fields, so slot 9 becomes
        // deleteIconBackground and slot 1 becomes videoThumbnail.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[9]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            );
        // The tags on the views are cleared once the views are mapped, so each view's tag is free
        // again.
        this.deleteIconBackground.setTag(null);
        this.downloadProgress.setTag(null);
        this.downloadText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.statusIcon.setTag(null);
        this.vcsProgress.setTag(null);
        this.videoName.setTag(null);
        this.videoThumbnail.setTag(null);
        this.watchedProgress.setTag(null);
        // Links the root view to this binding so later lookups from the root find it.
        setRootTag(root);
        // Marks every bit, so the first executeBindings fills every view even before a view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x8 alone already matches all three update
                // masks: 0x8 & 0x9, 0x8 & 0xb and 0x8 & 0xd are all nonzero.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true until executeBindings has cleared the flags, including the all-ones
            // starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is known here, and any other ID returns false to the caller.
        if (BR.viewModel == variableId) {
            setViewModel((MyDownloadsItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MyDownloadsItemViewModel ViewModel) {
        // Moves observation at local field 0 to the new view model, so its property changes arrive
        // in onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 lies inside 0x9, 0xb and 0xd, so a new view model refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only observed object, so any other ID returns false.
                return onChangeViewModel((MyDownloadsItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MyDownloadsItemViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // A whole-object change is treated the same as assigning a new view model.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Only the download bar's progress is refreshed. With 0x2 set, 0x2 & 0xb is nonzero
            // while 0x2 & 0x9 and 0x2 & 0xd are zero, so only setProgress on downloadProgress
            // runs.
            case BR.downloadProgress: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // 0x4 is inside 0xd only, so only the download bar's visibility is updated.
            case BR.progressVisibility: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        // Any other property ID sets no bit. Text, icon, thumbnail and watched values therefore
        // refresh only on a whole-object change, a new view model or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that arrives while the views
        // are being written sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null view model produces. Visibility 0 is View.VISIBLE,
        // progress is 0, text is null and no click listener is attached.
        int viewModelPlayIconVisibility = 0;
        java.lang.String viewModelDownloadText = null;
        int viewModelDeleteIconVisibility = 0;
        android.view.View.OnClickListener viewModelOnVideoThumbnailClickedAndroidViewViewOnClickListener = null;
        int viewModelVcsProgress = 0;
        int viewModelVcsProgressVisibility = 0;
        com.brightcove.template.app.android.downloads.MyDownloadsItemViewModel viewModel = mViewModel;
        int viewModelDownloadProgress = 0;
        android.view.View.OnClickListener viewModelOnDeleteIconClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelThumbnailImageUrl = null;
        java.lang.String viewModelVideoName = null;
        int viewModelPercentWatchedVisibility = 0;
        android.view.View.OnClickListener viewModelOnClickAndroidViewViewOnClickListener = null;
        int viewModelProgressVisibility = 0;
        int viewModelPercentWatched = 0;
        int viewModelIcon = 0;

        // 0xf is the union of the four bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0x9 is a new or whole-changed view model (0x1) or a full refresh (0x8).
            if ((dirtyFlags & 0x9L) != 0) {

                    // Each listener holder is created once. setValue returns null for a null view
                    // model, so the views then lose their click listener.
                    if (viewModel != null) {
                        // read viewModel.downloadText
                        viewModelDownloadText = viewModel.getDownloadText();
                    }
                // read viewModel::onVideoThumbnailClicked
                viewModelOnVideoThumbnailClickedAndroidViewViewOnClickListener = (((mViewModelOnVideoThumbnailClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnVideoThumbnailClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnVideoThumbnailClickedAndroidViewViewOnClickListener).setValue(viewModel));
                    if (viewModel != null) {
                        // read viewModel.thumbnailImageUrl
                        viewModelThumbnailImageUrl = viewModel.getThumbnailImageUrl();
                    }
                // read viewModel::onDeleteIconClick
                viewModelOnDeleteIconClickAndroidViewViewOnClickListener = (((mViewModelOnDeleteIconClickAndroidViewViewOnClickListener == null) ? (mViewModelOnDeleteIconClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnDeleteIconClickAndroidViewViewOnClickListener).setValue(viewModel));
                    if (viewModel != null) {
                        // read viewModel.videoName
                        viewModelVideoName = viewModel.getVideoName();
                        // read viewModel.playIconVisibility
                        viewModelPlayIconVisibility = viewModel.getPlayIconVisibility();
                    }
                // read viewModel::onClick
                viewModelOnClickAndroidViewViewOnClickListener = (((mViewModelOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    if (viewModel != null) {
                        // read viewModel.percentWatchedVisibility
                        viewModelPercentWatchedVisibility = viewModel.getPercentWatchedVisibility();
                        // read viewModel.deleteIconVisibility
                        viewModelDeleteIconVisibility = viewModel.getDeleteIconVisibility();
                        // read viewModel.percentWatched
                        viewModelPercentWatched = viewModel.getPercentWatched();
                        // read viewModel.icon
                        viewModelIcon = viewModel.getIcon();
                        // read viewModel.vcsProgressVisibility
                        viewModelVcsProgressVisibility = viewModel.getVcsProgressVisibility();
                        // read viewModel.vcsProgress
                        viewModelVcsProgress = viewModel.getVcsProgress();
                    }
                }
                // 0xd covers 0x1, 0x4 and 0x8, so progressVisibility is read alone when only that
                // property changed.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.progressVisibility
                            viewModelProgressVisibility = viewModel.getProgressVisibility();
                        }
                }
                // 0xb covers 0x1, 0x2 and 0x8, so frequent downloadProgress changes read just that
                // one getter.
                if ((dirtyFlags & 0xbL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.downloadProgress
                            viewModelDownloadProgress = viewModel.getDownloadProgress();
                        }
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The delete listener and visibility are applied to both delete views so they act as
            // one control.
            this.deleteIconBackground.setOnClickListener(viewModelOnDeleteIconClickAndroidViewViewOnClickListener);
            this.deleteIconBackground.setVisibility(viewModelDeleteIconVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.downloadText, viewModelDownloadText);
            this.mboundView10.setOnClickListener(viewModelOnDeleteIconClickAndroidViewViewOnClickListener);
            this.mboundView10.setVisibility(viewModelDeleteIconVisibility);
            this.mboundView2.setVisibility(viewModelPlayIconVisibility);
            this.statusIcon.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            // The icon is an int passed to a static adapter on BaseDownloadViewModel instead of a
            // plain setter.
            BaseDownloadViewModel.setImageDrawable(this.statusIcon, viewModelIcon);
            this.vcsProgress.setProgress(viewModelVcsProgress);
            this.vcsProgress.setVisibility(viewModelVcsProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoName, viewModelVideoName);
            this.videoThumbnail.setOnClickListener(viewModelOnVideoThumbnailClickedAndroidViewViewOnClickListener);
            // The thumbnail URL string goes through BindingUtil.setImageFile and is not set on the
            // ImageView directly.
            com.brightcove.template.app.android.BindingUtil.setImageFile(this.videoThumbnail, viewModelThumbnailImageUrl);
            this.watchedProgress.setProgress(viewModelPercentWatched);
            this.watchedProgress.setVisibility(viewModelPercentWatchedVisibility);
        }
        // The download bar is split from the group above so that a progress tick touches only this
        // call.
        if ((dirtyFlags & 0xbL) != 0) {

            this.downloadProgress.setProgress(viewModelDownloadProgress);
        }
        // Visibility of the same bar has its own mask, so the two properties can update
        // independently.
        if ((dirtyFlags & 0xdL) != 0) {

            this.downloadProgress.setVisibility(viewModelProgressVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the view model that receives the forwarded click, replaced on each bind.
         */
        private MyDownloadsItemViewModel value;
        /**
         * Returns this holder only when the value is non-null, so a null view model yields no
         * listener.
         */
        public OnClickListenerImpl setValue(MyDownloadsItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This runs only while the listener is attached, which setValue allows only for a
            // non-null value.
            value.onVideoThumbnailClicked(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding to onDeleteIconClick, and shared by both delete views.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private MyDownloadsItemViewModel value;
        public OnClickListenerImpl1 setValue(MyDownloadsItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onDeleteIconClick(arg0); 
        }
    }
    /**
     * Same pattern, forwarding status icon clicks to the view model's onClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private MyDownloadsItemViewModel value;
        public OnClickListenerImpl2 setValue(MyDownloadsItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.downloadProgress
        flag 2 (0x4L): viewModel.progressVisibility
        flag 3 (0x8L): null
    flag mapping end*/
}
