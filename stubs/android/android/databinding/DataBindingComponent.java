package android.databinding;

/** Stand-in for the data-binding runtime's DataBindingComponent (com.android.databinding:library is not served here). */
public interface DataBindingComponent {
}
