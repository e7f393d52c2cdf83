/*
 * Applies a ViewData to the player detail layout. Its four text values go to the text views, and
 * its width, height and four margins, each read with the root's Context, go to the root
 * ConstraintLayout. setViewData registers the object for change tracking, sets dirty bit 0x1 and
 * asks for a rebind, while invalidateAll sets bit 0x2 instead. executeBindings takes and clears
 * the flags under the lock, reads every value once from the current ViewData and then writes them
 * all. A ViewData change reported as BR._all reruns the same path, and any other field id is
 * ignored.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;

public class PlayerDetailComponentBindingImpl extends PlayerDetailComponentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only close_icon is mapped by id, to slot 5. The root and the four text views fill slots
        // 0 to 4 without ids here, which is the order the constructor casts them in.
        sViewsWithIds.put(R.id.close_icon, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PlayerDetailComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the four text views and the close icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PlayerDetailComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable field, ViewData, which is tracked at local field index 0
        // in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text1.setTag(null);
        this.text2.setTag(null);
        this.text3.setTag(null);
        this.text4.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings writes every view, even before
        // any ViewData is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full rebind. executeBindings tests the mask 0x3, so this bit
                // and the ViewData bit each trigger the same work.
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
        // Only BR.viewData is accepted. Any other id returns false and leaves the binding
        // unchanged.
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
        // Registering under index 0 moves change listening to the new object, so its later change
        // notifications reach onFieldChange with localFieldId 0.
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
        // Only a whole-object change marks the binding dirty. A change reported for a single
        // property id returns false and does not rebind.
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
        int viewDataStartMargin = 0;
        int viewDataBottomMargin = 0;
        int viewDataHeight = 0;
        java.lang.String viewDataText4 = null;
        java.lang.String viewDataText3 = null;
        java.lang.String viewDataText2 = null;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        int viewDataTopMargin = 0;
        int viewDataEndMargin = 0;
        java.lang.String viewDataText1 = null;
        int viewDataWidth = 0;

        // Copying and then zeroing under the lock means that flags set during the rest of this
        // pass schedule a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null ViewData every value keeps its default, so each text is set to null
                // and each size and margin is passed as 0.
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
                    // read viewData.getText4()
                    viewDataText4 = viewData.getText4();
                    // read viewData.getText3()
                    viewDataText3 = viewData.getText3();
                    // read viewData.getText2()
                    viewDataText2 = viewData.getText2();
                    // read viewData.getText1()
                    viewDataText1 = viewData.getText1();
                    // read viewData.getWidth(getRoot().getContext())
                    viewDataWidth = viewData.getWidth(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All views are written as one group, after all the reads, because a single flag
            // covers the whole ViewData. The root's six dimensions go through the app's
            // BindingUtil adapters.
            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataBottomMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataEndMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicHeight(this.mboundView0, viewDataHeight);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataStartMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataTopMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicWidth(this.mboundView0, viewDataWidth);
            // TextViewBindingAdapter.setText leaves the view untouched when the new text equals
            // the current one, so an unchanged value causes no text update.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewDataText1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text2, viewDataText2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text3, viewDataText3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text4, viewDataText4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 1 (0x2L): null
    flag mapping end*/
}
