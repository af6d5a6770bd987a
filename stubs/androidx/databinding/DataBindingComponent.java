// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent), only what the app uses.
package androidx.databinding;

public interface DataBindingComponent {
}
