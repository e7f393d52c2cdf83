// Stand-in for the data binding adapters' CompoundButtonBindingAdapter, written from the app's generated callers.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

public class CompoundButtonBindingAdapter {
    /** Installs the checked-change listener, also telling a two-way binding's listener if there is one. */
    public static void setListeners(CompoundButton view,
            CompoundButton.OnCheckedChangeListener listener, InverseBindingListener attrChange) {
        if (attrChange == null) {
            view.setOnCheckedChangeListener(listener);
            return;
        }
        view.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) {
                listener.onCheckedChanged(button, isChecked);
            }
            attrChange.onChange();
        });
    }
}
