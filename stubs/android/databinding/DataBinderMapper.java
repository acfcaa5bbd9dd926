// Stand-in for the Android Data Binding runtime library (com.android.databinding:library 3.2.x): DataBinderMapper.
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout to the binding class generated for it. Each module holds one mapper; a module's
 * mapper names the mappers of the modules it depends on through {@link #collectDependencies()}.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /**
     * @return the layout resource id for a root-view tag such as "layout/activity_login_0", or 0
     */
    public abstract int getLayoutId(String tag);

    /**
     * @return the name of the bindable property with this BR id, or null
     */
    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
