package android.databinding;

/**
 * The binding component of the data binding runtime. The app's layouts use no instance binding
 * adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
