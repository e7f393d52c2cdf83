/*
 * Binds a ViewData model onto the divided slide layout: a clickable, colored root whose size and
 * margins come from the model, a poster, a preview player painted the same color as the root,
 * header and subheader texts, an episode-and-rating row and a description. setViewData and model
 * change notifications set bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears those bits under the lock and writes every value in one pass. Unlike the tile binding, it
 * observes a single slot and has no included layouts.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;

public class DividedSlideComponentBindingImpl extends DividedSlideComponentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // underline is found by its view id rather than a binding tag and lands in slot 10; it is
        // only kept as a field, gets no bound values and has no tag cleared.
        sViewsWithIds.put(R.id.underline, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mViewDataOnClickAndroidViewViewOnClickListener;

    public DividedSlideComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots cover indexes 0 to 10, the highest being the underline mapped in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DividedSlideComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, 0 for the ViewData. The two nulls fill gradient and
        // gradientGuideline, so those fields are always null in this class.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , null
            , null
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brightcove.player.view.BrightcoveExoPlayerVideoView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            );
        this.Description.setTag(null);
        this.divider.setTag(null);
        this.episodeandrating.setTag(null);
        this.episodeandratinglayout.setTag(null);
        this.episodeseasonnumber.setTag(null);
        this.header.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.poster.setTag(null);
        this.previewPlayer.setTag(null);
        this.subheader.setTag(null);
        // Stores this binding as the root view's tag, so the binding can be looked up from the
        // view.
        setRootTag(root);
        // Schedules the first full bind; until then the views show only their layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit here, one bit lower than in the tile binding, which
                // spends an extra bit on its included layout; it passes the 0x3 mask in
                // executeBindings.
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
        // With no included bindings, only this object's own flags decide whether work is pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable id other than viewData is left unset and reported with false.
        if (BR.viewData == variableId) {
            setViewData((com.brightcove.template.app.android.data.model.ViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewData(@Nullable com.brightcove.template.app.android.data.model.ViewData ViewData) {
        // Moves the observer in slot 0 to the new model, or drops it for null, so model
        // notifications reach onChangeViewData.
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
                return onChangeViewData((com.brightcove.template.app.android.data.model.ViewData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewData(com.brightcove.template.app.android.data.model.ViewData ViewData, int fieldId) {
        // Only a whole-object notification (BR._all) marks the model dirty; other field ids return
        // false and cause no rebind.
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
            // Snapshot and clear under the lock, so changes that arrive mid-pass set new bits and
            // get their own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewDataText3 = null;
        int viewDataSeasonEpisodeVisible = 0;
        int viewDataRatingVisible = 0;
        int viewDataText2Visible = 0;
        int viewDataParsedBackgroundColor = 0;
        java.lang.String viewDataCombineSeasonEpisode = null;
        java.lang.String viewDataText4 = null;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        int viewDataWidth = 0;
        OnClickListenerImpl viewDataOnClickAndroidViewViewOnClickListener = null;
        java.lang.String viewDataText2 = null;
        java.lang.String viewDataThumbnailUrl = null;
        java.lang.String viewDataText1 = null;
        int viewDataHeight = 0;
        int viewDataGetBottomPadding = 0;
        int viewDataGetEndPadding = 0;
        int viewDataGetStartPadding = 0;
        int viewDataGetTopPadding = 0;
        int viewDataEpisodeAndRatingLayoutVisible = 0;

        // 0x3 is viewData (0x1) plus full refresh (0x2), which covers both bits this class sets,
        // so any pending pass rewrites every view.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the locals keep their defaults: texts and poster URL null,
                // visibilities 0 (View.VISIBLE), color 0, sizes and margins 0, and no click
                // listener.
                if (viewData != null) {
                    // read viewData.getText3()
                    viewDataText3 = viewData.getText3();
                    // read viewData.getParsedBackgroundColor()
                    viewDataParsedBackgroundColor = viewData.getParsedBackgroundColor();
                    // read viewData.getStartMargin(getRoot().getContext())
                    viewDataGetStartPadding = viewData.getStartMargin(getRoot().getContext());
                    // read viewData.getBottomMargin(getRoot().getContext())
                    viewDataGetBottomPadding = viewData.getBottomMargin(getRoot().getContext());
                    // read viewData.getTopMargin(getRoot().getContext())
                    viewDataGetTopPadding = viewData.getTopMargin(getRoot().getContext());
                    // read viewData.seasonEpisodeVisibility()
                    viewDataSeasonEpisodeVisible = viewData.seasonEpisodeVisibility();
                    // read viewData.ratingVisibility()
                    viewDataRatingVisible = viewData.ratingVisibility();
                    // read viewData.text2Visibility()
                    viewDataText2Visible = viewData.text2Visibility();
                    // read viewData.combineSeasonEpisode()
                    viewDataCombineSeasonEpisode = viewData.combineSeasonEpisode();
                    // read viewData.getThumbnailUrl()
                    viewDataThumbnailUrl = viewData.getThumbnailUrl();
                    // read viewData.getHeight(getRoot().getContext())
                    viewDataHeight = viewData.getHeight(getRoot().getContext());
                    // read viewData.getEndMargin(getRoot().getContext())
                    viewDataGetEndPadding = viewData.getEndMargin(getRoot().getContext());
                    // read viewData.episoderatinglayout()
                    viewDataEpisodeAndRatingLayoutVisible = viewData.episoderatinglayout();
                    // read viewData.getText4()
                    viewDataText4 = viewData.getText4();
                    // read viewData.getText2()
                    viewDataText2 = viewData.getText2();
                    // read viewData.getText1()
                    viewDataText1 = viewData.getText1();
                    // read viewData.getWidth(getRoot().getContext())
                    viewDataWidth = viewData.getWidth(getRoot().getContext());

                    @Nullable
                    OnClickListenerImpl temp = mViewDataOnClickAndroidViewViewOnClickListener;
                    if (temp == null) {
                        temp = new OnClickListenerImpl();
                        mViewDataOnClickAndroidViewViewOnClickListener = temp;
                    }
                    // Reuses the cached listener and points it at the current model; viewData is
                    // non-null here, so a listener is always returned.
                    viewDataOnClickAndroidViewViewOnClickListener = temp.setValue(viewData);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.Description, viewDataText4);
            // divider and episodeseasonnumber share seasonEpisodeVisibility, so the separator
            // shows and hides together with the season and episode text.
            this.divider.setVisibility(viewDataSeasonEpisodeVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeandrating, viewDataText3);
            this.episodeandrating.setVisibility(viewDataRatingVisible);
            this.episodeandratinglayout.setVisibility(viewDataEpisodeAndRatingLayoutVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeseasonnumber, viewDataCombineSeasonEpisode);
            this.episodeseasonnumber.setVisibility(viewDataSeasonEpisodeVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.header, viewDataText1);
            // convertColorToDrawable wraps the int in a ColorDrawable; with a null model the color
            // is 0, which gives a fully transparent background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(viewDataParsedBackgroundColor));
            // The whole root is the click target; a null model yields a null listener and clears
            // any earlier handler.
            this.mboundView0.setOnClickListener(viewDataOnClickAndroidViewViewOnClickListener);
            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataGetBottomPadding);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataGetEndPadding);
            com.brightcove.template.app.android.BindingUtil.setDynamicHeight(this.mboundView0, viewDataHeight);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataGetStartPadding);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataGetTopPadding);
            com.brightcove.template.app.android.BindingUtil.setDynamicWidth(this.mboundView0, viewDataWidth);
            com.brightcove.template.app.android.BindingUtil.setImageFromUrl(this.poster, viewDataThumbnailUrl);
            // The preview player gets the same background drawable source as the root, so it
            // matches the slide color.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.previewPlayer, androidx.databinding.adapters.Converters.convertColorToDrawable(viewDataParsedBackgroundColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subheader, viewDataText2);
            this.subheader.setVisibility(viewDataText2Visible);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.brightcove.template.app.android.data.model.ViewData value;
        public OnClickListenerImpl setValue(com.brightcove.template.app.android.data.model.ViewData value) {
            this.value = value;
            // Returning null for a null model lets the result go straight to setOnClickListener,
            // which then removes the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view, the root, to the model's onClick; the listener is
            // attached only while value is non-null.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 1 (0x2L): null
    flag mapping end*/
}
