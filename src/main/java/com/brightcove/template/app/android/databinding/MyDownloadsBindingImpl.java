/*
 * Keeps the downloads screen's views in step with one MyDownloadsViewModel through the
 * data-binding runtime. setViewModel and every change the model reports set a dirty bit and
 * request a rebind. executeBindings then takes and clears the bits under the object's lock. If
 * either known bit is set, it reads each getter once and writes all four directly held views. The
 * list and the edit view are passed to the base class.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;
import com.brightcove.template.app.android.downloads.MyDownloadsViewModel;

/**
 * Binds the downloads screen to its MyDownloadsViewModel: storage bar, video count, total size and
 * the empty view. Dirty bits: 0x1 view model (replaced or notifyChange), 0x2 full refresh.
 */
public class MyDownloadsBindingImpl extends MyDownloadsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table handed to mapBindings; its slots must match the indexes the private
     * constructor casts.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 4 are the tagged bound views; 5 and 6 are found by id.
        sViewsWithIds.put(R.id.edit, 5);
        sViewsWithIds.put(R.id.downloads_list, 6);
    }
    // views
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public MyDownloadsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 7 has to exceed the largest slot used below, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MyDownloadsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field, the view model as field 0, is declared to the base. Slot 6
        // must hold a RecyclerView, or the cast fails.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.view.View) bindings[5]
            );
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Schedules the first bind; until it runs no view shows view-model data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-refresh bit; executeBindings tests both
                // bits together, so every view is still written.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind is still owed, including the all-ones value the field
            // starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the generated id of the viewModel variable
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if a caller passes another type under this id.
            setViewModel((MyDownloadsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MyDownloadsViewModel ViewModel) {
        // Moves the change listener for local field 0 from the old model to this one, so
        // onFieldChange hears from the model now held; null only drops the listener.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0 is registered, so any other id falls through to false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MyDownloadsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true is what makes the base schedule a rebind; property-specific ids return false
     * and leave the views as they are.
     */
    private boolean onChangeViewModel(MyDownloadsViewModel ViewModel, int fieldId) {
        // The view model only calls notifyChange, which arrives as field id 0.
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
            // Reading and clearing in one locked step means a change that arrives mid-bind sets
            // fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so the whole pass uses one model even if setViewModel runs
        // meanwhile.
        MyDownloadsViewModel viewModel = mViewModel;
        int viewModelTotalSpace = 0;
        int viewModelUsedSpace = 0;
        int viewModelDownloadSpace = 0;
        java.lang.String viewModelFormattedDownloadedVideosCount = null;
        java.lang.String viewModelDownloadsSize = null;
        int viewModelVideoCountVisibility = 0;
        // With a null model these defaults stay: max and progress 0, null texts, and visibility 0,
        // which is View.VISIBLE, for all three views.
        int viewModelEmptyDownloadVisibility = 0;

        // Either bit selects a full read: dirty 0x1 gives 0x1 & 0x3 = 0x1, non-zero, so every
        // getter below runs.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.totalSpace
                    viewModelTotalSpace = viewModel.getTotalSpace();
                    // read viewModel.usedSpace
                    viewModelUsedSpace = viewModel.getUsedSpace();
                    // read viewModel.downloadSpace
                    viewModelDownloadSpace = viewModel.getDownloadSpace();
                    // read viewModel.formattedDownloadedVideosCount
                    viewModelFormattedDownloadedVideosCount = viewModel.getFormattedDownloadedVideosCount();
                    // read viewModel.getDownloadsSize()
                    viewModelDownloadsSize = viewModel.getDownloadsSize();
                    // read viewModel.videoCountVisibility
                    viewModelVideoCountVisibility = viewModel.getVideoCountVisibility();
                    // read viewModel.emptyDownloadVisibility
                    viewModelEmptyDownloadVisibility = viewModel.getEmptyDownloadVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The maximum goes first, or the progress values would be clamped to the old one.
            this.mboundView1.setMax(viewModelTotalSpace);
            // Space used by everything else, with the downloads' share shown on top of it.
            this.mboundView1.setProgress(viewModelUsedSpace);
            this.mboundView1.setSecondaryProgress(viewModelDownloadSpace);
            // The adapter leaves the text untouched when the new value matches the current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelFormattedDownloadedVideosCount);
            this.mboundView2.setVisibility(viewModelVideoCountVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelDownloadsSize);
            // Count and size labels share one visibility value, so they show and hide together.
            this.mboundView3.setVisibility(viewModelVideoCountVisibility);
            this.mboundView4.setVisibility(viewModelEmptyDownloadVisibility);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
