// Stand-in for the data binding adapters' TextViewBindingAdapter, written from the app's generated callers.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text unless the view already shows the same characters (keeps its spans and cursor). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        // An equal Spanned text is set again here, unlike the library, which skips it.
        if (text != null && !(text instanceof Spanned) && TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }
}
