/*
 * Binds one tile to a ViewData model. The constructor locates the root, thumbnail and title views.
 * setViewData registers the model in observation slot 0 and marks it dirty. executeBindings then
 * reads size, margins, title, thumbnail URL and click handler from the model, using the root
 * view's context, and applies them. A BR._all change notification from the model also marks the
 * binding dirty, so the tile rebinds when the whole model reports a change. All of these paths
 * share the dirty bits under the binding's lock.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brightcove.template.app.android.BR;

public class SingleLineTileComponentBindingImpl extends SingleLineTileComponentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null: there are no included layouts and no views found by id alone, so every
        // bound view is located by its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl viewDataClickListener;

    public SingleLineTileComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are filled: 0 is the root ConstraintLayout, 1 is the thumbnail and 2 is the
        // title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SingleLineTileComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable field, slot 0, which setViewData fills with the ViewData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags used to find these views during mapBindings.
        this.text1.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate bit, which the 0x3 check in executeBindings treats the
                // same as a newly set ViewData.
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
        // Only the viewData id is accepted; any other id returns false without changing the
        // binding.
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
        // Moves observation slot 0 from the previous ViewData to this one, or empties it for null,
        // so change notifications come only from the current model.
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
        // Slot 0 is the only registered field, so notifications for any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewData((com.brightcove.template.app.android.data.model.ViewData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewData(com.brightcove.template.app.android.data.model.ViewData ViewData, int fieldId) {
        // Only a whole-object change (BR._all) marks the tile dirty. A notification for any single
        // property returns false and causes no rebind.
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
        // Reads and clears the dirty bits in one locked step, so a change that arrives during the
        // bind schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when viewData is null: zero size and margins, null title and URL,
        // and a null click listener that removes the one installed by the previous bind.
        int viewDataGetHeightGetRootGetContext = 0;
        int viewDataGetTopMarginGetRootGetContext = 0;
        android.view.View.OnClickListener viewDataOnClickAndroidViewViewOnClickListener = null;
        java.lang.String viewDataGetThumbnailUrl = null;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        int viewDataGetStartMarginGetRootGetContext = 0;
        int viewDataGetEndMarginGetRootGetContext = 0;
        java.lang.String viewDataGetLocalizedTitleGetRootGetContext = null;
        int viewDataGetWidthGetRootGetContext = 0;
        int viewDataGetBottomMarginGetRootGetContext = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // Each size and margin getter is given the root view's context, and the title is
                // localized using that same context.
                if (viewData != null) {
                    // read viewData.getStartMargin(getRoot().getContext())
                    viewDataGetStartMarginGetRootGetContext = viewData.getStartMargin(getRoot().getContext());
                    // read viewData.getThumbnailUrl()
                    viewDataGetThumbnailUrl = viewData.getThumbnailUrl();
                    // read viewData.getBottomMargin(getRoot().getContext())
                    viewDataGetBottomMarginGetRootGetContext = viewData.getBottomMargin(getRoot().getContext());
                    // read viewData.getHeight(getRoot().getContext())
                    viewDataGetHeightGetRootGetContext = viewData.getHeight(getRoot().getContext());
                    // read viewData.getTopMargin(getRoot().getContext())
                    viewDataGetTopMarginGetRootGetContext = viewData.getTopMargin(getRoot().getContext());
                    // read viewData.getEndMargin(getRoot().getContext())
                    viewDataGetEndMarginGetRootGetContext = viewData.getEndMargin(getRoot().getContext());
                    // read viewData.getLocalizedTitle(getRoot().getContext())
                    viewDataGetLocalizedTitleGetRootGetContext = viewData.getLocalizedTitle(getRoot().getContext());
                    // read viewData::onClick
                    viewDataOnClickAndroidViewViewOnClickListener = (((viewDataClickListener == null) ? (viewDataClickListener = new OnClickListenerImpl()) : viewDataClickListener).setValue(viewData));
                    // read viewData.getWidth(getRoot().getContext())
                    viewDataGetWidthGetRootGetContext = viewData.getWidth(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Size and margins go to the root layout, while the click handler and image go only to
            // the thumbnail, so this binding sets no click handling on the title or the root.
            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataGetBottomMarginGetRootGetContext);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataGetEndMarginGetRootGetContext);
            com.brightcove.template.app.android.BindingUtil.setDynamicHeight(this.mboundView0, viewDataGetHeightGetRootGetContext);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataGetStartMarginGetRootGetContext);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataGetTopMarginGetRootGetContext);
            com.brightcove.template.app.android.BindingUtil.setDynamicWidth(this.mboundView0, viewDataGetWidthGetRootGetContext);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewDataGetLocalizedTitleGetRootGetContext);
            this.thumbnail.setOnClickListener(viewDataOnClickAndroidViewViewOnClickListener);
            // With a null viewData, a null URL is passed; what the thumbnail then shows is decided
            // by setImageFromUrl.
            com.brightcove.template.app.android.BindingUtil.setImageFromUrl(this.thumbnail, viewDataGetThumbnailUrl);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.brightcove.template.app.android.data.model.ViewData value;
        public OnClickListenerImpl setValue(com.brightcove.template.app.android.data.model.ViewData value) {
            this.value = value;
            // Returns null for a null ViewData so the thumbnail's listener is cleared instead of
            // pointing at nothing.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            // Forwards the thumbnail click, with the clicked view, to the bound ViewData.
            this.value.onClick(view); 
        }
    }
}
