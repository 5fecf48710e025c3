package com.pelnenix.bearing.client.eventguide.guide.viewmodel;

import android.databinding.BaseObservable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.pelnenix.bearing.BR;

/** Counts down to a start time, once a second while started, until zero; on the uptime clock, which wall-clock changes do not move. */
public class CountdownViewModel extends BaseObservable {
    private static final long[] UNIT_SECONDS = {86400, 3600, 60, 1};
    private static final int[] UNIT_FIELDS = {BR.days, BR.hours, BR.minutes, BR.seconds};
    /** The units in the order getVisibility reads them: days, minutes, hours, seconds. */
    private static final int[] VISIBILITY_UNITS = {0, 2, 1, 3};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final long endUptime;
    private long remainingSeconds;

    public CountdownViewModel(long startTime) {
        // Turns the wall-clock start into an uptime deadline once; a start in the past gives a
        // deadline of now. A start 90 s ahead gives endUptime = now + 90000.
        endUptime = SystemClock.uptimeMillis() + Math.max(0, startTime - System.currentTimeMillis());
        remainingSeconds = readRemainingSeconds();
    }

    /** Whole seconds left, rounded up, so zero shows at the start and not a second before. */
    private long readRemainingSeconds() {
        // 1500 ms left gives (1500 + 999) / 1000 = 2; 1 ms gives 1; none gives 0.
        return (Math.max(0, endUptime - SystemClock.uptimeMillis()) + 999) / 1000;
    }

    private static long unitValue(long seconds, int unit) {
        // For 93784 s: days 93784 / 86400 = 1, hours 7384 / 3600 = 2, minutes 184 / 60 = 3,
        // seconds 4 / 1 = 4.
        return unit == 0 ? seconds / UNIT_SECONDS[0] : seconds % UNIT_SECONDS[unit - 1] / UNIT_SECONDS[unit];
    }

    public String getDays() {
        return String.valueOf(unitValue(remainingSeconds, 0));
    }

    public String getHours() {
        return String.valueOf(unitValue(remainingSeconds, 1));
    }

    public String getMinutes() {
        return String.valueOf(unitValue(remainingSeconds, 2));
    }

    public String getSeconds() {
        return String.valueOf(unitValue(remainingSeconds, 3));
    }

    /** Index 0 days, 1 minutes, 2 hours, 3 seconds: a leading unit that is zero is hidden; seconds always show. */
    public boolean getVisibility(int index) {
        return remainingSeconds >= UNIT_SECONDS[VISIBILITY_UNITS[index]];
    }

    public void start() {
        // Removing first keeps a second start from leaving two tick chains.
        handler.removeCallbacks(tick);
        tick();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    /** Notifies the units whose values changed, and all (0) when a unit shows or hides. */
    private void tick() {
        long before = remainingSeconds;
        remainingSeconds = readRemainingSeconds();
        for (int unit = 0; unit < 4; unit++) {
            // Crossing a unit's threshold changes what shows, so everything is refreshed;
            // otherwise only a changed unit is.
            if ((before >= UNIT_SECONDS[unit]) != (remainingSeconds >= UNIT_SECONDS[unit])) notifyChange();
            else if (unitValue(before, unit) != unitValue(remainingSeconds, unit)) notifyPropertyChanged(UNIT_FIELDS[unit]);
        }
        if (remainingSeconds > 0) {
            // Next tick lands when the rounded-up count drops by one: with endUptime 100000 and 3
            // s left, at 98000. At zero the chain stops.
            handler.postAtTime(tick, endUptime - (remainingSeconds - 1) * 1000);
        }
    }
}
