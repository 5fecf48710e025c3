/*
 * Shows a countdown to the active event's start by binding a countdown view model to the layout.
 * The model ticks only while the screen is resumed: onResume starts it and onPause stops it.
 */
package com.pelnenix.bearing.client.eventguide.guide;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.guide.viewmodel.CountdownViewModel;
import com.pelnenix.bearing.client.eventguide.helper.ActiveEventHelper;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.databinding.EventCountdownLayoutBinding;

public class EventCountdownActivity extends AppCompatActivity {
    private CountdownViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCountdownLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.event_countdown_layout);
        Event event = ActiveEventHelper.getActiveEvent(this);
        // With no active event the target is now, so the countdown starts at zero.
        viewModel = new CountdownViewModel(event != null ? event.getStartDate() : System.currentTimeMillis());
        binding.setViewModel(viewModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // viewModel is set in onCreate, which always runs before onResume.
        viewModel.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.stop();
    }
}
