// Stand-in for the Android Data Binding runtime library (com.android.databinding:library 3.2.x): DataBindingComponent.
package android.databinding;

/**
 * Supplies the instances of binding-adapter classes whose adapter methods are not static. The
 * project's adapters are all static, so the component declares no getters.
 */
public interface DataBindingComponent {
}
