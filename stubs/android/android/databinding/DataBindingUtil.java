package android.databinding;

import android.app.Activity;
import android.view.ViewGroup;

/** Stand-in for the data-binding runtime's DataBindingUtil (com.android.databinding:library is not served here). */
public class DataBindingUtil {

    /** Sets the activity's content to the layout and returns the layout's binding. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (T) DataBinderMapper.getDataBinder(null, content.getChildAt(0), layoutId);
    }
}
