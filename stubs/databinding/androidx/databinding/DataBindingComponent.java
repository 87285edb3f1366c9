// Stand-in for the AndroidX data-binding runtime (not served): supplies binding-adapter instances; the app's adapters are all static, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
