/*
 * Binds a ViewData model onto a tile layout: a root ConstraintLayout whose size and margins come
 * from the model, a thumbnail, three texts, a play icon, a progress bar and an included
 * download_view binding. setViewData and the change callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the object lock, then
 * writes every model value to the views in one pass. The included binding shares this binding's
 * lifecycle owner, invalidation and pending-binding state, and it is rebound at the end of each
 * pass.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brightcove.template.app.android.BR;

public class DetailTileComponentBindingSw600dpLandImpl extends DetailTileComponentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight binding slots, indexes 0 to 7; slot 0, the root, holds one include, download_view,
        // whose binding lands in slot 7, which is why the constructor casts bindings[7] to
        // DownloadViewBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"download_view"},
            new int[] {7},
            new int[] {com.brightcove.template.app.android.R.layout.download_view});
        // With no id map, every view here is located by its binding tag alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    @SuppressWarnings("unused")
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mViewDataPlayVideoAndroidViewViewOnClickListener;

    public DetailTileComponentBindingSw600dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an 8-entry array indexed as in
        // sIncludes, which the private constructor then unpacks by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DetailTileComponentBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 tracks the ViewData and slot 1 the
        // included DownloadViewBinding, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.brightcove.template.app.android.databinding.DownloadViewBinding) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            );
        // Links the included binding to this one as its container, so its changes are routed
        // through this parent.
        setContainedBinding(this.downloadView);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find each captured view.
        this.mboundView0.setTag(null);
        this.playIcon.setTag(null);
        this.text1.setTag(null);
        this.text2.setTag(null);
        this.text3.setTag(null);
        this.thumbnail.setTag(null);
        this.vcsProgress.setTag(null);
        // Stores this binding as the root view's tag, so the binding can be looked up from the
        // view.
        setRootTag(root);
        // Schedules the first full bind; without it the views keep their layout defaults until a
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 is the full-refresh bit, which alone passes the 0x5
                // test in executeBindings, and it also replaces the all-ones starting value of
                // mDirtyFlags.
                mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated too, since its views are rebound only through
        // executeBindingsOn at the end of executeBindings.
        downloadView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work queued in the included download view also counts as pending for this tile.
        if (downloadView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewData variable is accepted; any other id returns false so the caller knows
        // this binding does not handle it.
        if (BR.viewData == variableId) {
            setViewData((com.brightcove.template.app.android.data.model.ViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewData(@Nullable com.brightcove.template.app.android.data.model.ViewData ViewData) {
        // Moves the observer in slot 0 to the new model, or drops it for null, so later change
        // notifications from the model reach onChangeViewData.
        updateRegistration(0, ViewData);
        this.mViewData = ViewData;
        synchronized(this) {
            // Only the viewData bit is set, but that is enough for a full refresh, because every
            // view here is derived from the model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
        // Only a whole-object notification (BR._all) dirties the tile; notifications for single
        // properties return false and cause no rebind.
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
                    // 0x2 is outside the 0x5 mask, so a change in the download view alone skips
                    // this tile's own views and is handled only by executeBindingsOn.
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
            // Snapshot and clear under the lock, so a change that arrives during the pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewDataWidth = 0;
        int viewDataHeight = 0;
        int viewDataVcsProgressVisible = 0;
        java.lang.String viewDataLocalizedTitle = null;
        java.lang.String viewDataThumbnailUriToString = null;
        int viewDataText3Visible = 0;
        int viewDataDownloadVisible = 0;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        int viewDataStartPadding = 0;
        java.lang.String viewDataTextThreeUriToString = null;
        int viewDataGetEndPadding = 0;
        int viewDataTopPadding = 0;
        OnClickListenerImpl viewDataPlayVideoAndroidViewViewOnClickListener = null;
        java.lang.String viewDataTextTwoUriToString = null;
        int viewDataProgress = 0;
        int viewDataBottomPadding = 0;

        // 0x5 is viewData (0x1) plus full refresh (0x4). After setViewData the flags are 0x1, and
        // 0x1 & 0x5 = 0x1, so the views update; after only a download change the flags are 0x2,
        // and 0x2 & 0x5 = 0, so they are skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null model every local keeps its default: texts and image URL null, sizes
                // and margins 0, visibilities 0 (View.VISIBLE), progress 0 and the play listener
                // null.
                if (viewData != null) {
                    // read viewData.getStartMargin(getRoot().getContext())
                    viewDataStartPadding = viewData.getStartMargin(getRoot().getContext());
                    // read viewData.getBottomMargin(getRoot().getContext())
                    viewDataBottomPadding = viewData.getBottomMargin(getRoot().getContext());
                    // read viewData.getText3Visibility()
                    viewDataText3Visible = viewData.getText3Visibility();
                    // read viewData.getTopMargin(getRoot().getContext())
                    viewDataTopPadding = viewData.getTopMargin(getRoot().getContext());
                    // read viewData.getProgressVisibility()
                    viewDataVcsProgressVisible = viewData.getProgressVisibility();
                    // read viewData.getDownloadEnabledVisibility()
                    viewDataDownloadVisible = viewData.getDownloadEnabledVisibility();
                    // read viewData.getThumbnailUrl()
                    viewDataThumbnailUriToString = viewData.getThumbnailUrl();
                    // read viewData.getHeight(getRoot().getContext())
                    viewDataHeight = viewData.getHeight(getRoot().getContext());
                    // read viewData.getEndMargin(getRoot().getContext())
                    viewDataGetEndPadding = viewData.getEndMargin(getRoot().getContext());
                    // read viewData.getLocalizedTitle(getRoot().getContext())
                    viewDataLocalizedTitle = viewData.getLocalizedTitle(getRoot().getContext());
                    // read viewData.getText3()
                    viewDataTextThreeUriToString = viewData.getText3();
                    // read viewData.getText2()
                    viewDataTextTwoUriToString = viewData.getText2();
                    // read viewData.getProgress()
                    viewDataProgress = viewData.getProgress();
                    // read viewData.getWidth(getRoot().getContext())
                    viewDataWidth = viewData.getWidth(getRoot().getContext());

                    @Nullable
                    OnClickListenerImpl temp = mViewDataPlayVideoAndroidViewViewOnClickListener;
                    if (temp == null) {
                        temp = new OnClickListenerImpl();
                        mViewDataPlayVideoAndroidViewViewOnClickListener = temp;
                    }
                    // viewData is non-null here, so setValue returns the reused listener, now
                    // pointing at this model.
                    viewDataPlayVideoAndroidViewViewOnClickListener = temp.setValue(viewData);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.downloadView.getRoot().setVisibility(viewDataDownloadVisible);
            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataBottomPadding);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataGetEndPadding);
            com.brightcove.template.app.android.BindingUtil.setDynamicHeight(this.mboundView0, viewDataHeight);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataStartPadding);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataTopPadding);
            com.brightcove.template.app.android.BindingUtil.setDynamicWidth(this.mboundView0, viewDataWidth);
            // A null listener, from a null model, clears any earlier click handler on the play
            // icon.
            this.playIcon.setOnClickListener(viewDataPlayVideoAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewDataLocalizedTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text2, viewDataTextTwoUriToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text3, viewDataTextThreeUriToString);
            this.text3.setVisibility(viewDataText3Visible);
            com.brightcove.template.app.android.BindingUtil.setImageFromUrl(this.thumbnail, viewDataThumbnailUriToString);
            this.vcsProgress.setProgress(viewDataProgress);
            this.vcsProgress.setVisibility(viewDataVcsProgressVisible);
        }
        // Runs outside the mask check, so the included download view is rebound on every pass,
        // including passes caused only by its own changes.
        executeBindingsOn(downloadView);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.brightcove.template.app.android.data.model.ViewData value;
        public OnClickListenerImpl setValue(com.brightcove.template.app.android.data.model.ViewData value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener, which then removes the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The listener is attached only while it holds a non-null model, so value is set
            // whenever a click can arrive.
            this.value.playVideo(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 1 (0x2L): DownloadView
        flag 2 (0x4L): null
    flag mapping end*/
}
