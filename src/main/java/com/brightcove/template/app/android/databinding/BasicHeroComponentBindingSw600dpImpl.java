/*
 * Binds a ViewData object to the large-screen hero layout. The constructor locates the views once,
 * and each rebind copies the title, text, visibility, image URL, size, margins and click handlers
 * from the ViewData onto them. Changes are tracked in the mDirtyFlags bitmask. setViewData,
 * invalidateAll and change notifications from the observed ViewData set bits under a lock and
 * request a rebind, and executeBindings later takes and clears those bits in one step before
 * applying values. Taps on the play icon and the thumbnail go through two listener objects that
 * are created once and reused, each forwarding to whichever ViewData was bound last.
 */
package com.brightcove.template.app.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.ViewData;

public class BasicHeroComponentBindingSw600dpImpl extends BasicHeroComponentBinding  {

    /**
     * No other layouts are included in this one, so there are no nested bindings to create or to
     * check for pending work.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The gradient has an id but no bound expression, so it is found by id. It takes slot 6 of
        // the seven-slot bindings array, after the root at slot 0 and the bound views at slots 1
        // to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gradient, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mViewDataPlayVideoAndroidViewViewOnClickListener;
    /**
     * Both listeners stay null until the first bind with a non-null ViewData. After that, the same
     * instances are pointed at each new ViewData instead of being reallocated.
     */
    private OnClickListenerImpl1 mViewDataOnClickAndroidViewViewOnClickListener;

    public BasicHeroComponentBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the size of the bindings array that mapBindings fills: root, five bound views
        // and the gradient.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BasicHeroComponentBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is only viewData at local id 0. Each
        // array slot is cast to the type the base class expects, so the layout must keep these
        // view kinds at these slots.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // These calls clear the tags that mapBindings used to find each view, which leaves the
        // view tags free for other use.
        this.mboundView0.setTag(null);
        this.playIcon.setTag(null);
        this.text1.setTag(null);
        this.text2.setTag(null);
        this.text3.setTag(null);
        this.thumbnail.setTag(null);
        // Stores this binding on the root view so that later lookups on that view return this
        // instance.
        setRootTag(root);
        // Forces a full first pass even before any ViewData is set. In that pass every value keeps
        // its default: null text, zero size and margins, no listeners, and visibility 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the 0x2 bit alone already triggers every
                // update. This also replaces the initial all-ones value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included bindings, so any set bit is the only sign of pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 12: viewData
        if (BR.viewData == variableId) {
            setViewData((com.brightcove.template.app.android.data.model.ViewData) variable);
        }
        else {
            // An unknown id returns false, which lets a caller that sets variables generically see
            // that this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewData(@Nullable com.brightcove.template.app.android.data.model.ViewData ViewData) {
        // Registers a change listener on the new ViewData as local field 0, so that its
        // notifications reach onFieldChange.
        updateRegistration(0, ViewData);
        this.mViewData = ViewData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that viewData changed, then schedules executeBindings
        // instead of binding at once.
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
        // Only whole-object notifications mark the binding dirty. A notification for a single
        // property returns false and leaves the views unchanged until the next full notification,
        // setViewData or invalidateAll.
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
            // The read and the reset happen together under the lock. A change that arrives during
            // the pass therefore sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewDataThumbnailUrl = null;
        java.lang.String viewDataText3 = null;
        android.view.View.OnClickListener viewDataPlayVideoAndroidViewViewOnClickListener = null;
        int viewDataStartMargin = 0;
        int viewDataBottomMargin = 0;
        com.brightcove.template.app.android.data.model.ViewData viewData = mViewData;
        java.lang.String viewDataLocalizedTitle = null;
        int viewDataText3Visibility = 0;
        int viewDataEndMargin = 0;
        int viewDataHeight = 0;
        android.view.View.OnClickListener viewDataOnClickAndroidViewViewOnClickListener = null;
        int viewDataWidth = 0;
        java.lang.String viewDataText2 = null;
        int viewDataTopMargin = 0;

        // Either bit (0x1 for viewData changed, 0x2 for invalidate all) selects the same full
        // refresh. For example, flags 0x2 & 0x3 = 0x2, which is nonzero, so every value is read;
        // with flags 0 nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {



                // When viewData is null the reads are skipped and the defaults above are applied.
                // That clears the texts, listeners and image URL and sets text3 visibility to 0,
                // the platform value of View.VISIBLE.
                if (viewData != null) {
                    // read viewData.getStartMargin(getRoot().getContext())
                    viewDataStartMargin = viewData.getStartMargin(getRoot().getContext());
                    // read viewData.thumbnailUrl
                    viewDataThumbnailUrl = viewData.getThumbnailUrl();
                    // read viewData::playVideo
                    viewDataPlayVideoAndroidViewViewOnClickListener = (((mViewDataPlayVideoAndroidViewViewOnClickListener == null) ? (mViewDataPlayVideoAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewDataPlayVideoAndroidViewViewOnClickListener).setValue(viewData));
                    // read viewData.getBottomMargin(getRoot().getContext())
                    viewDataBottomMargin = viewData.getBottomMargin(getRoot().getContext());
                    // read viewData.text3Visibility
                    viewDataText3Visibility = viewData.getText3Visibility();
                    // read viewData.getHeight(getRoot().getContext())
                    viewDataHeight = viewData.getHeight(getRoot().getContext());
                    // read viewData.getTopMargin(getRoot().getContext())
                    viewDataTopMargin = viewData.getTopMargin(getRoot().getContext());
                    // read viewData.getEndMargin(getRoot().getContext())
                    viewDataEndMargin = viewData.getEndMargin(getRoot().getContext());
                    // read viewData.getLocalizedTitle(getRoot().getContext())
                    viewDataLocalizedTitle = viewData.getLocalizedTitle(getRoot().getContext());
                    // read viewData::onClick
                    viewDataOnClickAndroidViewViewOnClickListener = (((mViewDataOnClickAndroidViewViewOnClickListener == null) ? (mViewDataOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewDataOnClickAndroidViewViewOnClickListener).setValue(viewData));
                    // read viewData.text3
                    viewDataText3 = viewData.getText3();
                    // read viewData.text2
                    viewDataText2 = viewData.getText2();
                    // read viewData.getWidth(getRoot().getContext())
                    viewDataWidth = viewData.getWidth(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Size and margins come from ViewData methods that take the root's Context, and all of
            // them are applied to the root layout, not to a child view.
            com.brightcove.template.app.android.BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataBottomMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataEndMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicHeight(this.mboundView0, viewDataHeight);
            com.brightcove.template.app.android.BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataStartMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataTopMargin);
            com.brightcove.template.app.android.BindingUtil.setDynamicWidth(this.mboundView0, viewDataWidth);
            // A null listener removes the previous click handler, so taps do nothing while no
            // ViewData is bound.
            this.playIcon.setOnClickListener(viewDataPlayVideoAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewDataLocalizedTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text2, viewDataText2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text3, viewDataText3);
            this.text3.setVisibility(viewDataText3Visibility);
            this.thumbnail.setOnClickListener(viewDataOnClickAndroidViewViewOnClickListener);
            com.brightcove.template.app.android.BindingUtil.setImageFromUrl(this.thumbnail, viewDataThumbnailUrl);
        }
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ViewData value;
        /**
         * Returns null for null input, so the result can be passed straight to setOnClickListener
         * to clear the handler.
         */
        public OnClickListenerImpl setValue(ViewData value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Calls playVideo on the ViewData from the last setValue; this listener is only
            // installed while that value is non-null.
            this.value.playVideo(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ViewData value;
        public OnClickListenerImpl1 setValue(ViewData value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Calls onClick on the ViewData from the last setValue; this listener is installed on
            // the thumbnail.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
