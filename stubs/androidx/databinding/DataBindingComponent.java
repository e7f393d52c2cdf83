// Stand-in for the data binding runtime's DataBindingComponent, written from the app's generated callers.
package androidx.databinding;

/** Supplies instance binding adapters to the bindings; this app's adapters are all static. */
public interface DataBindingComponent {
}
