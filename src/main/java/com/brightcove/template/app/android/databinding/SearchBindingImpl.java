/*
 * Applies a SearchViewModel to the search layout: the no-results text and the visibility of the
 * empty message, the two initial headings and the results container. setViewModel registers the
 * model for change tracking, sets dirty bit 0x1 and requests a rebind, and a whole-object change
 * from the model sets the same bit. executeBindings clears the flags under the lock, reads the
 * four values once and then writes them. The top bar, back button and search box are only located
 * by id and get no bound values.
 */
package com.brightcove.template.app.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.R;

public class SearchBindingImpl extends SearchBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 5 to 7 are assigned by id. The root and the other four child views fill slots 0 to
        // 4, matching the casts in the constructor.
        sViewsWithIds.put(R.id.top_bar, 5);
        sViewsWithIds.put(R.id.back_button, 6);
        sViewsWithIds.put(R.id.search_box, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, four bound views and three views found only by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (android.view.View) bindings[5]
            );
        // Tags are cleared only on the views that take bound values, the root included.
        this.emptyMessage.setTag(null);
        this.initialHeading.setTag(null);
        this.initialSubheading.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resultsContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 requests a full rebind. Under the mask 0x3 in executeBindings, it
                // triggers the same reads and writes as a view model change.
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
        // Only BR.viewModel is handled, and other ids report false.
        if (BR.viewModel == variableId) {
            setViewModel((com.brightcove.template.app.android.search.SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.brightcove.template.app.android.search.SearchViewModel ViewModel) {
        // Index 0 is the local field id that onFieldChange dispatches to onChangeViewModel.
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
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.brightcove.template.app.android.search.SearchViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.brightcove.template.app.android.search.SearchViewModel ViewModel, int fieldId) {
        // Only BR._all marks the binding dirty. A change to a single property returns false, so
        // the views keep their values until a whole-object change or a new model arrives.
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
        com.brightcove.template.app.android.search.SearchViewModel viewModel = mViewModel;
        java.lang.String viewModelNoResultsString = null;
        int viewModelNoResultsVisibility = 0;
        int viewModelResultsVisibility = 0;
        int viewModelInitialHeadingVisibility = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, every visibility stays 0, which equals View.VISIBLE, and the
                // message text is null. So clearing the model shows the headings, the empty
                // message and the results container all at once.
                if (viewModel != null) {
                    // read viewModel.getNoResultsVisibility()
                    viewModelNoResultsVisibility = viewModel.getNoResultsVisibility();
                    // read viewModel.getInitialHeadingVisibility()
                    viewModelInitialHeadingVisibility = viewModel.getInitialHeadingVisibility();
                    // read viewModel.getNoResultsString(getRoot().getContext())
                    viewModelNoResultsString = viewModel.getNoResultsString(getRoot().getContext());
                    // read viewModel.getResultsVisibility()
                    viewModelResultsVisibility = viewModel.getResultsVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyMessage, viewModelNoResultsString);
            this.emptyMessage.setVisibility(viewModelNoResultsVisibility);
            this.initialHeading.setVisibility(viewModelInitialHeadingVisibility);
            // Both headings use one value, so they are always shown or hidden together.
            this.initialSubheading.setVisibility(viewModelInitialHeadingVisibility);
            this.resultsContainer.setVisibility(viewModelResultsVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
