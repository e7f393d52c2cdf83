/*
 * Binds the main activity layout to a MainActivityViewModel and passes its values on to the
 * included toolbar and notification bindings. The constructor maps the view tree into a six-slot
 * array, stores the fields and calls invalidateAll so the first pass covers everything.
 * setViewModel and the onChange handlers set bits in mDirtyFlags under the instance lock and
 * request a rebind. executeBindings later takes and clears those bits, reads the view model's
 * getters and pushes the values into the included bindings. Invalidation, pending-work checks,
 * lifecycle owner and execution are all forwarded to the two included bindings.
 */
package com.brightcove.template.app.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;

import com.brightcove.template.app.android.BR;
import com.brightcove.template.app.android.MainActivityViewModel;
import com.brightcove.template.app.android.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The ConstraintLayout at index 1 hosts the two included layouts, and their bindings land
        // at indexes 3 and 4 of the bindings array, which the constructor casts to ToolbarBinding
        // and InAppNotificationBinding.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar", "in_app_notification"},
            new int[] {3, 4},
            new int[] {R.layout.toolbar, R.layout.in_app_notification});
        // These two views are found by id: custom_nav_menu goes to index 2 and fragment_container
        // to index 5, while index 0 is the root DrawerLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_nav_menu, 2);
        sViewsWithIds.put(R.id.fragment_container, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView1;

    // dirty flag
    private long mDirtyFlags = -1;
    /**
     * The constructor responsible for setting up the binding instance and its bindings
     * using the provided View objects from bindings[]
     */
    public ActivityMainBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching ids 0 to 2 in onFieldChange. The
        // nav menu is not among the includes in sIncludes, so it is bound here from its view and
        // stays null if that view is absent.
        super(bindingComponent, root, 3
            , bindings[2] != null ? CustomNavMenuBinding.bind((View) bindings[2]) : null
            , (DrawerLayout) bindings[0]
            , (FrameLayout) bindings[5]
            , (InAppNotificationBinding) bindings[4]
            , (ToolbarBinding) bindings[3]
            );
        this.drawerLayout.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registering the included bindings as contained ones ties them to this binding, so their
        // rebind requests are routed through it.
        setContainedBinding(this.notification);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Runs last so every field is set before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits with 0x8, which the 0xc mask
                // in executeBindings treats like a view model change.
                mDirtyFlags = 0x8L;
        }
        toolbar.invalidateAll();
        notification.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding also counts, so a clean parent with a dirty
        // toolbar still reports true.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (notification.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the generated id of the viewModel variable
        if (BR.viewModel == variableId) {
            setViewModel((MainActivityViewModel) variable);
        }
        else {
            // Any id other than BR.viewModel is reported as not belonging to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MainActivityViewModel ViewModel) {
        // Registers the view model as observed local field 2, replacing any earlier one, so its
        // whole-object change notifications reach onFieldChange case 2.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Both included bindings get the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        notification.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0, 1 and 2 map to the flag bits 0x1, 0x2 and 0x4. Returning true marks
        // this binding as needing a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeNotification((InAppNotificationBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((MainActivityViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarBinding toolbar, int fieldId) {
        // Only whole-object changes (BR._all) set the bit; a single-property notification returns
        // false. Bits 0x1 and 0x2 fall outside the 0xc mask, so they do not re-read the view
        // model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNotification(InAppNotificationBinding notification, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(MainActivityViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so changes that arrive while views are
        // being updated set fresh bits instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the view model is null: every visibility stays 0, which is
        // View.VISIBLE, and the title and favorite icon resource are null and 0.
        int viewModelNotificationVisibility = 0;
        int viewModelToolbarBackButtonVisibility = 0;
        int viewModelToolbarVisibility = 0;
        int viewModelFavoriteIconVisibility = 0;
        int viewModelToolbarSearchVisibility = 0;
        MainActivityViewModel viewModel = mViewModel;
        String viewModelToolbarText = null;
        int viewModelToolbarFavoriteIcon = 0;
        int viewModelToolbarMenuVisibility = 0;

        // 0xc covers 0x4 (view model) and 0x8 (full invalidation). For example, flags of 0x1 from
        // a toolbar change give 0x1 & 0xc = 0, so no getter is called.
        if ((dirtyFlags & 0xcL) != 0) {



                if (viewModel != null) {
                    // read viewModel.notificationVisibility
                    viewModelNotificationVisibility = viewModel.getNotificationVisibility();
                    // read viewModel.backButtonVisibility
                    viewModelToolbarBackButtonVisibility = viewModel.getBackButtonVisibility();
                    // read viewModel.toolbarVisibility
                    viewModelToolbarVisibility = viewModel.getToolbarVisibility();
                    // read viewModel.favoriteIconVisibility
                    viewModelFavoriteIconVisibility = viewModel.getFavoriteIconVisibility();
                    // read viewModel.searchVisibility
                    viewModelToolbarSearchVisibility = viewModel.getSearchVisibility();
                    // read viewModel.toolbarText
                    viewModelToolbarText = viewModel.getToolbarText();
                    // read viewModel.favoriteIcon
                    viewModelToolbarFavoriteIcon = viewModel.getFavoriteIcon();
                    // read viewModel.menuVisibility
                    viewModelToolbarMenuVisibility = viewModel.getMenuVisibility();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.notification.getRoot().setVisibility(viewModelNotificationVisibility);
            // The notification binding gets the whole view model, while the toolbar only receives
            // the individual values through its setters.
            this.notification.setViewModel(viewModel);
            this.toolbar.getRoot().setVisibility(viewModelToolbarVisibility);
            this.toolbar.setBackVisibility(viewModelToolbarBackButtonVisibility);
            this.toolbar.setMenuVisibility(viewModelToolbarMenuVisibility);
            this.toolbar.setSearchVisibility(viewModelToolbarSearchVisibility);
            this.toolbar.setFavoriteVisibility(viewModelFavoriteIconVisibility);
            this.toolbar.setFavoriteIconRes(viewModelToolbarFavoriteIcon);
            this.toolbar.setTitleText(viewModelToolbarText);
        }
        // The included bindings run their own pending work after the mask checks, whether or not
        // the view model changed.
        executeBindingsOn(toolbar);
        executeBindingsOn(notification);
    }
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): notification
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
