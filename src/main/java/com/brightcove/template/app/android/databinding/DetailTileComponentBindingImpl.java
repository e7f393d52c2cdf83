/*
 * Renders one ViewData into the detail tile. It fills three text fields, loads the thumbnail from
 * a URL, and sets progress, visibility and root margins. It also wires click listeners for the
 * thumbnail and the play icon. Setters and change callbacks only set bits in mDirtyFlags under a
 * lock and request a rebind; executeBindings later takes and clears those bits and pushes every
 * value to the views in one pass. The included download view binding is invalidated, given the
 * lifecycle owner and executed together with this one.
 */
package com.brightcove.template.app.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;

public class DetailTileComponentBindingImpl extends DetailTileComponentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight binding slots: the root at slot 0 contains one include of download_view, whose
        // binding goes into slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"download_view"},
            new int[] {7},
            new int[] {R.layout.download_view});
        // No extra views are looked up by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewDataPlayVideoAndroidViewViewOnClickListener;
    /**
     * Listener objects are created lazily in executeBindings and reused on later passes, with only
     * their ViewData swapped.
     */
    private OnClickListenerImpl1 mViewDataOnClickAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DetailTileComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 8 slots, which the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DetailTileComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed local fields: field 0 for viewData and field 1 for the
        // included download view. Slots 1 to 7 hold the thumbnail, play icon, progress bar, the
        // three texts and the download view binding.
        super(bindingComponent, root, 2
            , (com.brightcove.template.app.android.databinding.DownloadViewBinding) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            );
        // Makes the download view binding a child of this one.
        setContainedBinding(this.downloadView);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the mapped views now that each is held in a field.
        this.mboundView0.setTag(null);
        this.playIcon.setTag(null);
        this.text1.setTag(null);
        this.text2.setTag(null);
        this.text3.setTag(null);
        this.thumbnail.setTag(null);
        this.vcsProgress.setTag(null);
        // Tags the root with this binding so it can be found again from the view.
        setRootTag(root);
        // Starts with a full rebind pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag bits: 0x1 means viewData changed, 0x2 means the download view changed, and
                // 0x4 means invalidate all. Assigning rather than OR-ing is enough because 0x4
                // alone already forces every view update.
                mDirtyFlags = 0x4L;
        }
        downloadView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any own flag is set or the included binding has its own pending work.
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
        // viewData is the only variable; any other id returns false and changes nothing.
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
        // Moves the observer on local field 0 to the new ViewData, so changes it reports arrive at
        // onFieldChange.
        updateRegistration(0, ViewData);
        this.mViewData = ViewData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewData);
        // Schedules executeBindings rather than running it, so several setter calls before the
        // next pass fold into one rebind.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included binding follows the same lifecycle.
        downloadView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewData((com.brightcove.template.app.android.data.model.ViewData) object, fieldId);
            case 1 :
                return onChangeDownloadView((com.brightcove.template.app.android.databinding.DownloadViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewData(com.brightcove.template.app.android.data.model.ViewData ViewData, int fieldId) {
        // Only a whole-object notification marks the tile dirty. A change reported for a single
        // property id returns false and triggers no rebind.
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
                    // 0x2 lies outside the 0x5 mask in executeBindings, so this bit alone updates
                    // none of this tile's views. The included binding is still run at the end.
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
            // Takes and clears the flags under the lock, so a change arriving while views are
            // updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewDataGetDownloadEnabledVisibility = 0;
        int viewDataGetProgressVisibility = 0;
        int viewDataText3Visibility = 0;
        java.lang.String viewDataLocalizedTitle = null;
        java.lang.String viewDataText3 = null;
        java.lang.String viewDataThumbnailUrl = null;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        int viewDataProgress = 0;
        int viewDataGetEndMargin = 0;
        int viewDataGetTopMargin = 0;
        int viewDataGetBottomMargin = 0;
        java.lang.String viewDataText2 = null;
        android.view.View.OnClickListener viewDataOnClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewDataPlayVideoAndroidViewViewOnClickListener = null;
        int viewDataGetStartMargin = 0;

        // Runs when viewData changed or everything was invalidated. After setViewData the flags
        // are 0x1, and 0x1 & 0x5 is 1; a lone 0x2 gives 0.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null ViewData every value keeps its default: null texts, URL and
                // listeners, zero margins and progress, and visibility 0, which is View.VISIBLE.
                if (viewData != null) {
                    // read viewDataGetStartMargin
                    viewDataGetStartMargin = viewData.getStartMargin(getRoot().getContext());
                    // read viewData.thumbnailUrl
                    viewDataThumbnailUrl = viewData.getThumbnailUrl();
                    // read viewData::playVideo
                    viewDataPlayVideoAndroidViewViewOnClickListener = (((mViewDataPlayVideoAndroidViewViewOnClickListener == null) ? (mViewDataPlayVideoAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewDataPlayVideoAndroidViewViewOnClickListener).setValue(viewData));
                    // read viewDataGetBottomMargin
                    viewDataGetBottomMargin = viewData.getBottomMargin(getRoot().getContext());
                    // read viewData.text3Visibility
                    viewDataText3Visibility = viewData.getText3Visibility();
                    // read viewDataGetTopMargin
                    viewDataGetTopMargin = viewData.getTopMargin(getRoot().getContext());
                    // read viewData.progressVisibility
                    viewDataGetProgressVisibility = viewData.getProgressVisibility();
                    // read viewDataGetEndMargin
                    viewDataGetEndMargin = viewData.getEndMargin(getRoot().getContext());
                    // read viewData.localizedTitle
                    viewDataLocalizedTitle = viewData.getLocalizedTitle(getRoot().getContext());
                    // read viewData::onClick
                    viewDataOnClickAndroidViewViewOnClickListener = (((mViewDataOnClickAndroidViewViewOnClickListener == null) ? (mViewDataOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewDataOnClickAndroidViewViewOnClickListener).setValue(viewData));
                    // read viewData.text3
                    viewDataText3 = viewData.getText3();
                    // read viewData.text2
                    viewDataText2 = viewData.getText2();
                    // read viewData.progress
                    viewDataProgress = viewData.getProgress();
                    // read viewData.downloadEnabledVisibility
                    viewDataGetDownloadEnabledVisibility = viewData.getDownloadEnabledVisibility();
                }
        }
        // Same mask as above, so a null ViewData also clears the texts and click listeners on the
        // views.
        if ((dirtyFlags & 0x5L) != 0) {

            this.downloadView.getRoot().setVisibility(viewDataGetDownloadEnabledVisibility);
            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataGetBottomMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataGetEndMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataGetStartMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataGetTopMargin);
            this.playIcon.setOnClickListener(viewDataPlayVideoAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewDataLocalizedTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text2, viewDataText2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text3, viewDataText3);
            this.text3.setVisibility(viewDataText3Visibility);
            this.thumbnail.setOnClickListener(viewDataOnClickAndroidViewViewOnClickListener);
                com.brightcove.template.app.android.BindingUtil.setImageFromUrl(this.thumbnail, viewDataThumbnailUrl);
            this.vcsProgress.setProgress(viewDataProgress);
            this.vcsProgress.setVisibility(viewDataGetProgressVisibility);
        }
        // Runs the included download view binding on every pass, whatever the flags.
        executeBindingsOn(downloadView);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.brightcove.template.app.android.data.model.ViewData value;
        public OnClickListenerImpl setValue(com.brightcove.template.app.android.data.model.ViewData value) {
            this.value = value;
            // Returns null for a null ViewData, so setOnClickListener would clear the listener;
            // here it is only called with a non-null one.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls playVideo on the ViewData from the latest pass; the play icon is the only view
            // given this listener.
            this.value.playVideo(arg0); 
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
            // Forwards thumbnail clicks to the ViewData's onClick.
            this.value.onClick(arg0); 
        }
    }
}
