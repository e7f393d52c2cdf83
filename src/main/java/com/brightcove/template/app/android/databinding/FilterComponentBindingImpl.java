/*
 * Binds a ViewData object to the size and margins of the filter component's root ConstraintLayout.
 * Setting the view data, or a change to all of its properties, sets a dirty bit and schedules a
 * rebind. executeBindings then takes and clears the dirty bits under the object lock, reads six
 * dimensions from the view data using the root view's Context, and passes them to the BindingUtil
 * setters. The RecyclerView is only found by ID and handed to the base class; it gets no bound
 * values here.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;

public class FilterComponentBindingImpl extends FilterComponentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 of the bindings array is the root and slot 1 is the RecyclerView found by this
        // ID, which is why mapBindings is asked for 2 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Bit 0x1 means viewData changed and bit 0x2 asks for a full rebind. Starting with every bit
     * set keeps hasPendingBindings true until the constructor's invalidateAll narrows the flags to
     * 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FilterComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FilterComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; updateRegistration uses slot 0 for
        // viewData.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Guarantees a first pass even if setViewData is never called; in that case all six
        // dimensions are applied as 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing can drop a pending 0x1, but executeBindings tests
                // the combined mask 0x3, so the same work still runs.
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
            setViewData((com.brightcove.template.app.android.data.model.ViewData) variable);
        }
        else {
            // Unknown variable IDs return false so the caller can tell the value was not applied.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewData(@Nullable com.brightcove.template.app.android.data.model.ViewData ViewData) {
        // Observes the new object in slot 0 so that its change notifications reach onFieldChange.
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
        // field id 0 means all properties changed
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
            // Copying and then zeroing under the lock means a change made while bindings run sets
            // a fresh bit for the next pass. For example, after the constructor and setViewData
            // the flags are 0x3; this pass reads 0x3 and leaves 0.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewDataStartMargin = 0;
        int viewDataBottomMargin = 0;
        int viewDataHeight = 0;
        int viewDataTopMargin = 0;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        int viewDataEndMargin = 0;
        int viewDataWidth = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null view data every dimension stays 0, and those zeros are still passed to
                // the setters below.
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
                    // read viewData.getWidth(getRoot().getContext())
                    viewDataWidth = viewData.getWidth(getRoot().getContext());
                }
        }
        // Both bits share the 0x3 mask, so a full invalidate and a new viewData lead to the same
        // six setter calls on the root.
        if ((dirtyFlags & 0x3L) != 0) {

            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataBottomMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataEndMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicHeight(this.mboundView0, viewDataHeight);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataStartMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataTopMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicWidth(this.mboundView0, viewDataWidth);
        }
    }
}
// flag mapping
//   flag 0 (0x1L): viewData
//   flag 1 (0x2L): null
