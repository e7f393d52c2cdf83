/*
 * Writes a DownloadViewModel onto a download row: a status icon, a download text, a progress bar,
 * and a click listener shared by the icon and the text. Each bindable property has its own dirty
 * bit: icon 0x2, text 0x4, progress 0x8 and visibility 0x10. Bit 0x1 marks a new or wholly changed
 * model and bit 0x20 marks invalidateAll. executeBindings rereads and rewrites only the views
 * whose bits are set. onChangeViewModel sets these bits from the change callbacks of the model
 * that setViewModel registered, and all flag access goes through the instance lock.
 */
package com.brightcove.template.app.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;

public class DownloadViewBindingImpl extends DownloadViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // insufficient_space_message has an id but no binding expression. It goes to slot 4, after
        // the four bound views in slots 0 to 3, which is why mapBindings gets a size of 5.
        sViewsWithIds.put(R.id.insufficient_space_message, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;

    public DownloadViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DownloadViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        this.downloadProgress.setTag(null);
        this.downloadText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.statusIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // No property uses bit 0x20, but every mask in executeBindings includes it, so
            // invalidateAll rewrites all views.
            mDirtyFlags = 0x20L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.brightcove.template.app.android.data.model.DownloadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.brightcove.template.app.android.data.model.DownloadViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every mask in executeBindings, so a new model refreshes every
            // view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.brightcove.template.app.android.data.model.DownloadViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.brightcove.template.app.android.data.model.DownloadViewModel ViewModel, int fieldId) {
        // Maps each property id to its own bit. Any id not listed returns false and marks nothing,
        // so a change to that property is not shown.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.icon) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.downloadText) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.downloadProgress) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.progressVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a property change made during this pass sets its bit
            // again and gets its own pass.
            mDirtyFlags = 0;
        }
        android.text.SpannableString viewModelDownloadText = null;
        int viewModelProgressVisibility = 0;
        int viewModelIcon = 0;
        com.brightcove.template.app.android.data.model.DownloadViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;
        int viewModelDownloadProgress = 0;

        // The outer check 0x3f is the union of all six bits, and each inner mask is 0x20 plus 0x1
        // plus one property bit. For example, a progress change alone gives dirtyFlags 0x8. That
        // matches 0x29 and no other inner mask, so only setProgress runs.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x23L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getIcon()
                        viewModelIcon = viewModel.getIcon();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDownloadText()
                        viewModelDownloadText = viewModel.getDownloadText();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getProgressVisibility()
                        viewModelProgressVisibility = viewModel.getProgressVisibility();
                    }
            }
            // The listener depends only on the model object itself, so its mask 0x21 has no
            // property bit.
            if ((dirtyFlags & 0x21L) != 0) {

                    if (viewModel != null) {
                        // read viewModel
                        viewModelOnClickAndroidViewViewOnClickListener = mViewModelOnClickAndroidViewViewOnClickListener;
                        if (viewModelOnClickAndroidViewViewOnClickListener == null) {
                            viewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                            mViewModelOnClickAndroidViewViewOnClickListener = viewModelOnClickAndroidViewViewOnClickListener;
                        }
                        // If viewModel is null this block is skipped and the listener stays null,
                        // so the click handlers on the text and icon are cleared below.
                        viewModelOnClickAndroidViewViewOnClickListener = viewModelOnClickAndroidViewViewOnClickListener.setValue(viewModel);
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDownloadProgress()
                        viewModelDownloadProgress = viewModel.getDownloadProgress();
                    }
            }
        }
        // With a null model the defaults are written: progress 0, visibility 0 (View.VISIBLE),
        // text null and icon 0.
        if ((dirtyFlags & 0x29L) != 0) {
            this.downloadProgress.setProgress(viewModelDownloadProgress);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.downloadProgress.setVisibility(viewModelProgressVisibility);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.downloadText.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            this.statusIcon.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.downloadText, viewModelDownloadText);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // The icon is an int handed to a static helper of BaseDownloadViewModel rather than
            // set on the ImageView directly.
            com.brightcove.backer.bgs.offline.sdk.BaseDownloadViewModel.setImageDrawable(this.statusIcon, viewModelIcon);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.brightcove.template.app.android.data.model.DownloadViewModel value;
        public OnClickListenerImpl setValue(com.brightcove.template.app.android.data.model.DownloadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Clicks on either the icon or the text reach the same model method.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
