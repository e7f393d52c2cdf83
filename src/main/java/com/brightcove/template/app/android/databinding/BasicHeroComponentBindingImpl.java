/*
 * Binds a ViewData to the basic hero component layout. The constructor maps six views, clears tags
 * on the bound ones and invalidates everything. setViewData and whole-object change notifications
 * set bit 0x1, and invalidateAll sets 0x2. executeBindings then reads sizes, margins, texts, the
 * thumbnail URL and two click targets from the ViewData. It applies them to the root and children
 * through BindingUtil and TextViewBindingAdapter. Two listener objects are reused across rebinds
 * and forward thumbnail and play icon clicks to the ViewData they currently hold.
 */
package com.brightcove.template.app.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.BindingUtil;
import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.data.model.ViewData;

public class BasicHeroComponentBindingImpl extends BasicHeroComponentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the gradient view is found by id and stored at index 5. Indexes 0 to 4 are the
        // root, thumbnail, text1, text2 and playIcon, as cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gradient, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl1 mViewDataOnClickAndroidViewViewOnClickListener;
    /**
     * Each listener object is created on the first pass with a non-null ViewData and kept. Later
     * passes only swap the ViewData it forwards to.
     */
    private OnClickListenerImpl mViewDataPlayVideoAndroidViewViewOnClickListener;

    // dirty flag
    private long mDirtyFlags = -1;
    /**
     * The constructor responsible for setting up the binding instance and its bindings
     * using the provided View objects from bindings[]
     */
    public BasicHeroComponentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BasicHeroComponentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the ViewData at id 0. text3 is always null here, so code using
        // the base class must check it before use.
        super(bindingComponent, root, 1
            , (View) bindings[5]
            , (ImageView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , null
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Tags are cleared on every bound view, but not on the gradient, which takes no data.
        this.mboundView0.setTag(null);
        this.playIcon.setTag(null);
        this.text1.setTag(null);
        this.text2.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first executeBindings pass applies the defaults even before any
        // ViewData is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 12 is the generated id of the viewData variable
        if (BR.viewData == variableId) {
            setViewData((ViewData) variable);
        }
        else {
            // Any id other than BR.viewData is reported as not belonging to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewData(@Nullable ViewData ViewData) {
        // Registers the ViewData as observed local field 0, replacing any earlier one, so its
        // change notifications reach onFieldChange.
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
                return onChangeViewData((ViewData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewData(ViewData viewData, int fieldId) {
        // Only whole-object changes mark the binding dirty; a single-property notification returns
        // false and schedules nothing.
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
        // Flags are taken and cleared under the lock, so a change during the update sets fresh
        // bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when viewData is null: BindingUtil gets 0 for every size and
        // margin, both texts are null, and both listeners are null, which removes the click
        // handlers.
        int viewDataBottomMargin = 0;
        int viewDataHeight = 0;
        String viewDataText2 = null;
        int viewDataTopMargin = 0;
        ViewData viewData = mViewData;
        int viewDataEndMargin = 0;
        int viewDataStartMargin = 0;
        int viewDataWidth = 0;
        String viewDataLocalizedTitle = null;
        String viewDataThumbnailUrl = null;
        OnClickListenerImpl1 viewDataOnClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl viewDataPlayVideoAndroidViewViewOnClickListener = null;

        // 0x3 covers a ViewData change (0x1) and a full invalidation (0x2), so either one re-reads
        // every value.
        if ((dirtyFlags & 0x3L) != 0) {



                // Sizes, margins and the localized title are computed by the ViewData from the
                // root's Context, so they follow that context's resources.
                if (viewData != null) {
                    // read viewData.getBottomMargin(getRoot().getContext())
                    viewDataBottomMargin = viewData.getBottomMargin(getRoot().getContext());
                    // read viewData.getHeight(getRoot().getContext())
                    viewDataHeight = viewData.getHeight(getRoot().getContext());
                    // read viewData.text2
                    viewDataText2 = viewData.getText2();
                    // read viewData.getTopMargin(getRoot().getContext())
                    viewDataTopMargin = viewData.getTopMargin(getRoot().getContext());
                    // read viewData.getEndMargin(getRoot().getContext())
                    viewDataEndMargin = viewData.getEndMargin(getRoot().getContext());
                    // read viewData.getStartMargin(getRoot().getContext())
                    viewDataStartMargin = viewData.getStartMargin(getRoot().getContext());
                    // read viewData.getWidth(getRoot().getContext())
                    viewDataWidth = viewData.getWidth(getRoot().getContext());
                    // read viewData.getLocalizedTitle(getRoot().getContext())
                    viewDataLocalizedTitle = viewData.getLocalizedTitle(getRoot().getContext());
                    // read viewData.getThumbnailUrl()
                    viewDataThumbnailUrl = viewData.getThumbnailUrl();
                    // read viewData::onClick
                    viewDataOnClickAndroidViewViewOnClickListener = (((mViewDataOnClickAndroidViewViewOnClickListener == null) ? (mViewDataOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewDataOnClickAndroidViewViewOnClickListener).setValue(viewData));
                    // read viewData::playVideo
                    viewDataPlayVideoAndroidViewViewOnClickListener = (((mViewDataPlayVideoAndroidViewViewOnClickListener == null) ? (mViewDataPlayVideoAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewDataPlayVideoAndroidViewViewOnClickListener).setValue(viewData));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The size and margin values all go to the root ConstraintLayout, not to a child view.
            BindingUtil.setDynamicBottomMargin(this.mboundView0, viewDataBottomMargin);
            BindingUtil.setDynamicEndMargin(this.mboundView0, viewDataEndMargin);
            BindingUtil.setDynamicHeight(this.mboundView0, viewDataHeight);
            BindingUtil.setDynamicStartMargin(this.mboundView0, viewDataStartMargin);
            BindingUtil.setDynamicTopMargin(this.mboundView0, viewDataTopMargin);
            BindingUtil.setDynamicWidth(this.mboundView0, viewDataWidth);
            // setValue returns null for a null ViewData, so a view gets a listener only when there
            // is a ViewData to forward to.
            this.playIcon.setOnClickListener(viewDataPlayVideoAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.text1, viewDataLocalizedTitle);
            TextViewBindingAdapter.setText(this.text2, viewDataText2);
            this.thumbnail.setOnClickListener(viewDataOnClickAndroidViewViewOnClickListener);
            BindingUtil.setImageFromUrl(this.thumbnail, viewDataThumbnailUrl);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * The ViewData that receives the click; it is replaced on each rebind.
         */
        private ViewData value;
        public OnClickListenerImpl1 setValue(ViewData value) {
            this.value = value;
            // Returning null for a null value lets the caller pass the result straight to
            // setOnClickListener, detaching the listener instead of attaching one with nothing to
            // call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Forwards the clicked view to ViewData.onClick. The listener is attached only when
            // setValue returned this, that is, with a non-null value.
            this.value.onClick(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ViewData value;
        public OnClickListenerImpl setValue(ViewData value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Forwards the clicked view to ViewData.playVideo, with the same non-null guarantee as
            // the thumbnail listener.
            this.value.playVideo(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewData
        flag 1 (0x2L): null
    flag mapping end*/
}
