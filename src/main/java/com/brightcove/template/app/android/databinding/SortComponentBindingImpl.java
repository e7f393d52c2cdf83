/*
 * Binds the sort component's layout to a ViewData. The size and margins go to the root layout, the
 * end margin also goes to the border view, and the localized title goes to the title text.
 * setViewData observes the model in slot 0 and marks it dirty, and a whole-model change
 * notification marks it dirty too. executeBindings takes the dirty bits and applies every value in
 * one pass. The dropdown is located here but never bound.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;

public class SortComponentBindingImpl extends SortComponentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The dropdown is found by its id into slot 3 rather than by a binding tag, which is why
        // the constructor does not clear a tag on it.
        sViewsWithIds.put(R.id.dropdown, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SortComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are filled: 0 is the root ConstraintLayout, 1 is the title, 2 is the border
        // and 3 is the dropdown.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SortComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observation slot 0 for the ViewData registered in setViewData.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags that mapBindings used to find the border, root and title.
        this.border.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate bit, which executeBindings' 0x3 mask treats as a full
                // rebind.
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
        // Any id other than viewData returns false and leaves the binding unchanged.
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
        // Moves observation from the old ViewData to the new one, or drops it for null, before the
        // field is replaced.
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
        // Only a BR._all notification marks the component dirty; single-property notifications
        // return false and do not rebind.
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
            // Reads and clears the dirty bits together under the lock, so updates made during the
            // bind request another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when viewData is null: zero size and margins and a null title.
        int viewDataGetHeightGetRootGetContext = 0;
        int viewDataGetTopMarginGetRootGetContext = 0;
        int viewDataGetStartMarginGetRootGetContext = 0;
        int viewDataGetEndMarginGetRootGetContext = 0;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        int viewDataGetWidthGetRootGetContext = 0;
        java.lang.String viewDataGetLocalizedTitleGetRootGetContext = null;
        int viewDataGetBottomMarginGetRootGetContext = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewData != null) {
                    // read viewData.getStartMargin(getRoot().getContext())
                    viewDataGetStartMarginGetRootGetContext = viewData.getStartMargin(getRoot().getContext());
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
                    // read viewData.getWidth(getRoot().getContext())
                    viewDataGetWidthGetRootGetContext = viewData.getWidth(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The border receives the same end-margin value as the root layout, so both are inset
            // by that value.
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.border, viewDataGetEndMarginGetRootGetContext);
            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataGetBottomMarginGetRootGetContext);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataGetEndMarginGetRootGetContext);
            com.brightcove.template.app.android.BindingUtil.setDynamicHeight(this.mboundView0, viewDataGetHeightGetRootGetContext);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataGetStartMarginGetRootGetContext);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataGetTopMarginGetRootGetContext);
            com.brightcove.template.app.android.BindingUtil.setDynamicWidth(this.mboundView0, viewDataGetWidthGetRootGetContext);
            // The title is the only text set here; the dropdown's contents are not set by this
            // binding.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewDataGetLocalizedTitleGetRootGetContext);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 1 (0x2L): null
    flag mapping end*/
}
