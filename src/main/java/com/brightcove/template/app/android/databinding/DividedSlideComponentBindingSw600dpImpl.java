/*
 * Binds one ViewData object onto a slide layout, which has a root ConstraintLayout, header and
 * subheader text, episode and rating texts, a poster image and a preview player view. setViewData
 * stores the model, registers it for change callbacks and sets bit 0x1; invalidateAll sets bit
 * 0x2. Either bit makes executeBindings read every ViewData value and push all of them to the
 * views in one pass. mDirtyFlags is the state these methods share, and it is read and written
 * under the instance lock. The cached OnClickListenerImpl is reused across passes and forwards
 * clicks on the root to the model.
 */
package com.brightcove.template.app.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;

public class DividedSlideComponentBindingSw600dpImpl extends DividedSlideComponentBinding  {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have ids but no binding expressions to their slots in the bindings
        // array. They take slots 10 to 12, after the ten bound views in slots 0 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gradient, 10);
        sViewsWithIds.put(R.id.gradient_guideline, 11);
        sViewsWithIds.put(R.id.underline, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewDataOnClickAndroidViewViewOnClickListener;

    public DividedSlideComponentBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 13 slots, which is the highest
        // index used (12) plus one, so each cast below finds its view by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DividedSlideComponentBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable objects this binding can track; setViewData uses slot
        // 0 for the model. Each array index must hold a view of the type it is cast to, or the
        // cast throws ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brightcove.player.view.BrightcoveExoPlayerVideoView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            );
        // Clears the tags the layout used to mark bound views for mapBindings, so no leftover tag
        // stays on them.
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
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces the first pass to write every view, even before any ViewData is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. Bit 0x2 alone already triggers the full pass, because
            // executeBindings tests the combined mask 0x3.
            mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it right away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than BR.viewData, so the caller can tell the variable
        // does not belong to this layout. A value of the wrong type for that id throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.viewData == variableId) {
            setViewData((com.brightcove.template.app.android.data.model.ViewData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewData(@Nullable com.brightcove.template.app.android.data.model.ViewData ViewData) {
        // Moves the change registration in slot 0 to the new object before storing it, so later
        // callbacks come from the model now shown.
        updateRegistration(0, ViewData);
        this.mViewData = ViewData;
        synchronized(this) {
            // Bit 0x1 marks the model as replaced, and executeBindings then rereads every value.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its viewData property changed, then schedules the
        // rebind.
        notifyPropertyChanged(BR.viewData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and only slot 0 exists here.
        switch (localFieldId) {
            case 0 :
                return onChangeViewData((com.brightcove.template.app.android.data.model.ViewData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewData(com.brightcove.template.app.android.data.model.ViewData ViewData, int fieldId) {
        // Only a whole-object notification marks the model dirty. Notifications for single
        // properties return false and trigger no rebind, so the views keep their old values until
        // the model reports BR._all or is set again.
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
            // Takes and clears the flags under the lock. A change that arrives during this pass
            // then sets new bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are written when viewData is null: texts null, visibilities and sizes 0
        // (which is View.VISIBLE for visibility), and listener null. The views are reset rather
        // than left with old values.
        int viewDataParsedBackgroundColor = 0;
        java.lang.String viewDataGetText4 = null;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        java.lang.String viewDataGetText3 = null;
        int viewDataSeasonEpisodeVisibility = 0;
        int viewDataRatingVisibility = 0;
        int viewDataText2Visibility = 0;
        java.lang.String viewDataGetText2 = null;
        java.lang.String viewDataText1 = null;
        int viewDataEpisoderatinglayout = 0;
        OnClickListenerImpl viewDataOnClickAndroidViewViewOnClickListener = null;
        java.lang.String viewDataCombineSeasonEpisode = null;
        java.lang.String viewDataThumbnailUrl = null;
        int viewDataGetStartMarginContextInt = 0;
        int viewDataGetBottomMarginContextInt = 0;
        int viewDataGetEndMarginContextInt = 0;
        int viewDataGetHeightContextInt = 0;
        int viewDataGetTopMarginContextInt = 0;
        int viewDataGetWidthContextInt = 0;

        // Bit 0x1 (model replaced) and bit 0x2 (invalidateAll) lead to the same full read. For
        // example, dirtyFlags 0x2 masked with 0x3 gives 0x2, which is nonzero, so every value is
        // read.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewData != null) {
                    // read viewData.getParsedBackgroundColor()
                    viewDataParsedBackgroundColor = viewData.getParsedBackgroundColor();
                    // read viewData.episoderatinglayout()
                    viewDataEpisoderatinglayout = viewData.episoderatinglayout();
                    // read viewData.getText4()
                    viewDataGetText4 = viewData.getText4();
                    // read viewData.getText3()
                    viewDataGetText3 = viewData.getText3();
                    // read viewData
                    viewDataOnClickAndroidViewViewOnClickListener = mViewDataOnClickAndroidViewViewOnClickListener;
                    if (viewDataOnClickAndroidViewViewOnClickListener == null) {
                        viewDataOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        mViewDataOnClickAndroidViewViewOnClickListener = viewDataOnClickAndroidViewViewOnClickListener;
                    }
                    // setValue returns the listener itself for a non-null model, and this branch
                    // runs only for a non-null model. The root therefore gets the shared listener,
                    // now pointing at the current model.
                    viewDataOnClickAndroidViewViewOnClickListener = viewDataOnClickAndroidViewViewOnClickListener.setValue(viewData);
                    // read viewData.seasonEpisodeVisibility()
                    viewDataSeasonEpisodeVisibility = viewData.seasonEpisodeVisibility();
                    // read viewData.ratingVisibility()
                    viewDataRatingVisibility = viewData.ratingVisibility();
                    // read viewData.text2Visibility()
                    viewDataText2Visibility = viewData.text2Visibility();
                    // read viewData.getText2()
                    viewDataGetText2 = viewData.getText2();
                    // read viewData.getText1()
                    viewDataText1 = viewData.getText1();
                    // read viewData.combineSeasonEpisode()
                    viewDataCombineSeasonEpisode = viewData.combineSeasonEpisode();
                    // read viewData.getThumbnailUrl()
                    viewDataThumbnailUrl = viewData.getThumbnailUrl();
                    // read context
                    android.content.Context viewDataGetStartMarginContext = getRoot().getContext();
                    // read viewData.getStartMargin(context)
                    viewDataGetStartMarginContextInt = viewData.getStartMargin(viewDataGetStartMarginContext);
                    // read context
                    android.content.Context viewDataGetBottomMarginContext = getRoot().getContext();
                    // read viewData.getBottomMargin(context)
                    viewDataGetBottomMarginContextInt = viewData.getBottomMargin(viewDataGetBottomMarginContext);
                    // read context
                    android.content.Context viewDataGetEndMarginContext = getRoot().getContext();
                    // read viewData.getEndMargin(context)
                    viewDataGetEndMarginContextInt = viewData.getEndMargin(viewDataGetEndMarginContext);
                    // read context
                    android.content.Context viewDataGetHeightContext = getRoot().getContext();
                    // read viewData.getHeight(context)
                    viewDataGetHeightContextInt = viewData.getHeight(viewDataGetHeightContext);
                    // read context
                    android.content.Context viewDataGetTopMarginContext = getRoot().getContext();
                    // read viewData.getTopMargin(context)
                    viewDataGetTopMarginContextInt = viewData.getTopMargin(viewDataGetTopMarginContext);
                    // read context
                    android.content.Context viewDataGetWidthContext = getRoot().getContext();
                    // read viewData.getWidth(context)
                    viewDataGetWidthContextInt = viewData.getWidth(viewDataGetWidthContext);
            }
        }
        // Every setter runs whenever either bit is set. There is no per-property mask, so any
        // change rewrites all views.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.Description, viewDataGetText4);
            // The divider and the season-episode text use one visibility value, so they are shown
            // or hidden together.
            this.divider.setVisibility(viewDataSeasonEpisodeVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeandrating, viewDataGetText3);
            this.episodeandrating.setVisibility(viewDataRatingVisibility);
            this.episodeandratinglayout.setVisibility(viewDataEpisoderatinglayout);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeseasonnumber, viewDataCombineSeasonEpisode);
            this.episodeseasonnumber.setVisibility(viewDataSeasonEpisodeVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.header, viewDataText1);
            // The same parsed background color is turned into a drawable for both the root and the
            // preview player view.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.adapters.Converters.convertColorToDrawable(viewDataParsedBackgroundColor));
            // A null listener, which comes from a null model, removes any earlier click handler
            // from the root.
            this.mboundView0.setOnClickListener(viewDataOnClickAndroidViewViewOnClickListener);
            // The margin, height and width values were read from ViewData using the root's context
            // and are all applied to the root.
            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataGetBottomMarginContextInt);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataGetEndMarginContextInt);
            com.brightcove.template.app.android.BindingUtil.setDynamicHeight(this.mboundView0, viewDataGetHeightContextInt);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataGetStartMarginContextInt);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataGetTopMarginContextInt);
            com.brightcove.template.app.android.BindingUtil.setDynamicWidth(this.mboundView0, viewDataGetWidthContextInt);
            com.brightcove.template.app.android.BindingUtil.setImageFromUrl(this.poster, viewDataThumbnailUrl);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.previewPlayer, androidx.databinding.adapters.Converters.convertColorToDrawable(viewDataParsedBackgroundColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subheader, viewDataGetText2);
            this.subheader.setVisibility(viewDataText2Visibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model the click is forwarded to; setValue replaces it on each pass.
         */
        private com.brightcove.template.app.android.data.model.ViewData value;
        public OnClickListenerImpl setValue(com.brightcove.template.app.android.data.model.ViewData value) {
            this.value = value;
            // Returning null for a null model lets the binding pass null to setOnClickListener and
            // drop the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked view to the model's own onClick.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
