/*
 * Checks that EventCountdownActivity shows the time left until the selected event starts, hides
 * leading units that are zero and ticks once a second. Each test stores event e1 through the
 * content resolver, selects it in the preferences, starts the screen and idles the main looper
 * before reading the units.
 */
package com.pelnenix.bearing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.bearing.client.eventguide.guide.EventCountdownActivity;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.model.CompassItem;

import java.time.Duration;
import java.time.Instant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventCountdownActivityTest {

    /** The visible units, as "value label" each. */
    private static String shown(Activity activity) {
        StringBuilder shown = new StringBuilder();
        // Units are read from days to seconds; a unit that isn't VISIBLE adds nothing, so hidden
        // leading units drop out of the string.
        for (int id : new int[] {R.id.countdown_days, R.id.countdown_hours, R.id.countdown_minutes, R.id.countdown_seconds}) {
            View unit = activity.findViewById(id);
            if (unit.getVisibility() == View.VISIBLE) {
                shown.append(((TextView) unit.findViewById(R.id.countdown_unit_value)).getText()).append(' ')
                        .append(((TextView) unit.findViewById(R.id.countdown_unit_label)).getText()).append(' ');
            }
        }
        // trim removes the space after the last label; when no unit is visible the result is an
        // empty string.
        return shown.toString().trim();
    }

    private static Activity startCountdownTo(Duration untilStart) throws Exception {
        // a first start warms up, so the timed one is quick; half a second less keeps the rounded-up second shown
        Robolectric.buildActivity(EventCountdownActivity.class).setup();
        ContentValues event = new ContentValues();
        event.put("oid", "e1");
        // For Duration.ofMinutes(5) the start lands 4 min 59.5 s ahead, which the second test
        // expects to read as 5 minutes 0 seconds.
        event.put("json", new JSONObject().put("start_date", Instant.now().plus(untilStart).minusMillis(500).toString()).toString());
        // This built activity is used only for its content resolver; the row, with its oid and
        // json columns, goes to the CompassItem.EVENTS URI.
        Robolectric.buildActivity(EventCountdownActivity.class).get().getContentResolver().insert(CompassItem.contentUri(CompassItem.EVENTS), event);
        PreferencesHelper.getPreferences().edit().putString("selected_event_oid", "e1").commit();
        Activity activity = Robolectric.buildActivity(EventCountdownActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsEachUnitAndCountsDownEverySecond() throws Exception {
        Activity activity = startCountdownTo(Duration.ofDays(1).plusHours(2).plusMinutes(3).plusSeconds(4));
        assertEquals("1 days 2 hours 3 minutes 4 seconds", shown(activity));

        // idleFor moves the paused looper clock one second ahead, so one tick runs and 4 seconds
        // becomes 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1 days 2 hours 3 minutes 3 seconds", shown(activity));
    }

    @Test
    public void hidesLeadingUnitsThatAreZero() throws Exception {
        assertEquals("5 minutes 0 seconds", shown(startCountdownTo(Duration.ofMinutes(5))));
    }
}
