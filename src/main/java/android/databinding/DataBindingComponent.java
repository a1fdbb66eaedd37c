package android.databinding;

/** The binding component that the data binding compiler generates; the app's layouts take none. */
public interface DataBindingComponent {
}
