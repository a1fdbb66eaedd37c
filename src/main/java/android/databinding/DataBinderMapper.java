package android.databinding;

import android.view.View;

/**
 * The mapper that DataBindingUtil creates. The app's layouts are mapped by its generated subclass
 * {@link e_2}, to which every lookup is handed on.
 */
public class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    private static DataBinderMapper appMapper;

    private static DataBinderMapper appMapper() {
        if (appMapper == null) {
            appMapper = new e_2();
        }
        return appMapper;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return appMapper().getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return appMapper().getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return appMapper().getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return null;
    }
}
