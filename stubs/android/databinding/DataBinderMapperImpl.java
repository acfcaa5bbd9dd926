// Stand-in for the Android Data Binding runtime library: the app-level android.databinding.DataBinderMapperImpl that the data-binding compiler generates for the app and that the runtime's DataBindingUtil loads.
package android.databinding;

/**
 * The app's mapper: the project's own module mapper, which brings in its dependencies (the
 * adapters library's mapper) through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.pelridor.erban.DataBinderMapperImpl());
    }
}
