package android.databinding;

/**
 * What the data binding compiler writes into an app: the component type the bindings are handed.
 * No binding adapter of this app needs an instance member, so it is empty.
 */
public interface DataBindingComponent {
}
