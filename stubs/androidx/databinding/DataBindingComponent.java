// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served by the registry).
// Normally generated per app with getters for instance binding adapters; this project's adapters are all
// static (util/ViewBindingAdapters), so the component carries no members and only travels through the calls.
package androidx.databinding;

public interface DataBindingComponent {
}
