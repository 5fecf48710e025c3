/*
 * Maps a layout resource id to the data-binding class made for that layout, building it over a
 * view that is already inflated; each case pairs one layout with its binding class.
 */
package android.databinding;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.databinding.EventCountdownLayoutBinding;
import com.pelnenix.bearing.databinding.EventCountdownUnitBinding;
import com.pelnenix.bearing.databinding.SocialPostActivityBinding;

class DataBinderMapper {

    static ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
            case R.layout.event_countdown_layout:
                return new EventCountdownLayoutBinding(bindingComponent, view);
            case R.layout.event_countdown_unit:
                return new EventCountdownUnitBinding(bindingComponent, view);
            case R.layout.social_post_activity:
                return new SocialPostActivityBinding(bindingComponent, view);
        }
        // A layout id with no case here gives null.
        return null;
    }
}
