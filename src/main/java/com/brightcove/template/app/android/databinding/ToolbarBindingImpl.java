/*
 * Implements the toolbar binding with one dirty bit per input. Each setter stores its value, sets
 * its bit and requests a rebind, and executeBindings later updates only the views whose bits are
 * set. Bit 0x40 stands for a full refresh and is part of every mask, so invalidateAll updates
 * every view. None of the inputs is observed, so a held value changes only when a setter, possibly
 * reached through setVariable, stores a new one.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.BR;

public class ToolbarBindingImpl extends ToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view needs an ID lookup: all six carry binding expressions, so mapBindings fills
        // every slot from their tags.
        sViewsWithIds = null;
    }

    public ToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, one per view; the casts below show the Toolbar root at 0, the title at 1,
        // search at 2, back at 3, menu at 4 and favorite at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no input is observed, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.backButton.setTag(null);
        this.favoriteIcon.setTag(null);
        this.menuIcon.setTag(null);
        this.searchIcon.setTag(null);
        this.toolbar.setTag(null);
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit and discards pending per-input bits; every mask
                // below includes 0x40, so no view is skipped.
                mDirtyFlags = 0x40L;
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
        // Dispatches on the variable ID; an unknown ID leaves everything untouched and returns
        // false, while a value of the wrong type throws ClassCastException at the cast.
        if (BR.backVisibility == variableId) {
            setBackVisibility((java.lang.Integer) variable);
        }
        else if (BR.titleText == variableId) {
            setTitleText((java.lang.String) variable);
        }
        else if (BR.favoriteIconRes == variableId) {
            setFavoriteIconRes((java.lang.Integer) variable);
        }
        else if (BR.menuVisibility == variableId) {
            setMenuVisibility((java.lang.Integer) variable);
        }
        else if (BR.searchVisibility == variableId) {
            setSearchVisibility((java.lang.Integer) variable);
        }
        else if (BR.favoriteVisibility == variableId) {
            setFavoriteVisibility((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBackVisibility(@Nullable java.lang.Integer BackVisibility) {
        // There is no updateRegistration here; the plain value is stored, and bit 0x1 marks the
        // back button for the next pass.
        this.mBackVisibility = BackVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.backVisibility);
        super.requestRebind();
    }
    @Override
    public void setTitleText(@Nullable java.lang.String TitleText) {
        this.mTitleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.titleText);
        super.requestRebind();
    }
    @Override
    public void setFavoriteIconRes(@Nullable java.lang.Integer FavoriteIconRes) {
        this.mFavoriteIconRes = FavoriteIconRes;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.favoriteIconRes);
        super.requestRebind();
    }
    @Override
    public void setMenuVisibility(@Nullable java.lang.Integer MenuVisibility) {
        this.mMenuVisibility = MenuVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.menuVisibility);
        super.requestRebind();
    }
    @Override
    public void setSearchVisibility(@Nullable java.lang.Integer SearchVisibility) {
        this.mSearchVisibility = SearchVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.searchVisibility);
        super.requestRebind();
    }
    @Override
    public void setFavoriteVisibility(@Nullable java.lang.Integer FavoriteVisibility) {
        this.mFavoriteVisibility = FavoriteVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.favoriteVisibility);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because there are no registered observables that could report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so setters that run during the update set bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer backVisibility = mBackVisibility;
        java.lang.String titleText = mTitleText;
        java.lang.Integer favoriteIconRes = mFavoriteIconRes;
        java.lang.Integer menuVisibility = mMenuVisibility;
        java.lang.Integer searchVisibility = mSearchVisibility;
        int favoriteVisibility_1 = 0;
        int favoriteIconResJavaLangObjectNull = 0;
        java.lang.Integer favoriteVisibility = mFavoriteVisibility;
        int backVisibility_1 = 0;
        int menuVisibility_1 = 0;
        int searchVisibility_1 = 0;

        // Each mask joins an input's bit with 0x40; safeUnbox turns null into 0, which
        // setVisibility reads as View.VISIBLE.
        if ((dirtyFlags & 0x41L) != 0) {



                    // read safeUnbox(backVisibility)
                    backVisibility_1 = androidx.databinding.ViewDataBinding.safeUnbox(backVisibility);
        }
        if ((dirtyFlags & 0x44L) != 0) {



                    // read safeUnbox(favoriteIconRes)
                    favoriteIconResJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(favoriteIconRes);
        }
        if ((dirtyFlags & 0x48L) != 0) {



                    // read safeUnbox(menuVisibility)
                    menuVisibility_1 = androidx.databinding.ViewDataBinding.safeUnbox(menuVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {



                    // read safeUnbox(searchVisibility)
                    searchVisibility_1 = androidx.databinding.ViewDataBinding.safeUnbox(searchVisibility);
        }
        if ((dirtyFlags & 0x60L) != 0) {



                    // read safeUnbox(favoriteVisibility)
                    favoriteVisibility_1 = androidx.databinding.ViewDataBinding.safeUnbox(favoriteVisibility);
        }
        // Example: setTitleText alone leaves the flags at 0x2; only 0x42 matches, so just
        // toolbarTitle changes and the icons keep their state. After invalidateAll the flags are
        // 0x40, and every block below runs.
        if ((dirtyFlags & 0x41L) != 0) {

            this.backButton.setVisibility(backVisibility_1);
        }
        // The favorite icon is driven by two inputs with separate bits: 0x4 updates its image and
        // 0x20 its visibility, so changing one does not re-apply the other.
        if ((dirtyFlags & 0x44L) != 0) {

            com.brightcove.template.app.android.BindingUtil.setImageResource(this.favoriteIcon, favoriteIconResJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.favoriteIcon.setVisibility(favoriteVisibility_1);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.menuIcon.setVisibility(menuVisibility_1);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.searchIcon.setVisibility(searchVisibility_1);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, titleText);
        }
    }
    /**
     * All bits are set at first, but the constructor's invalidateAll resets this to 0x40 before
     * the first bind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): backVisibility
        flag 1 (0x2L): titleText
        flag 2 (0x4L): favoriteIconRes
        flag 3 (0x8L): menuVisibility
        flag 4 (0x10L): searchVisibility
        flag 5 (0x20L): favoriteVisibility
        flag 6 (0x40L): null
    flag mapping end*/
}
