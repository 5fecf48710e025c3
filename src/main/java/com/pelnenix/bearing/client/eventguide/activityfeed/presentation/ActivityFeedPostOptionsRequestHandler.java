/*
 * Builds the options dialog on whatever activity is in front and, when the report option is
 * picked, posts a JSON report to the hub's reports endpoint with the access token as a query
 * parameter. A toast on that same activity confirms success; an error ends with no message.
 */
package com.pelnenix.bearing.client.eventguide.activityfeed.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.pelnenix.bearing.BearingApplication;
import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.global.service.CompassUriBuilder;
import com.pelnenix.bearing.client.global.service.HubError;
import com.pelnenix.bearing.net.httpclient.HttpClientResultCallback;
import com.pelnenix.bearing.net.httpclient.HttpHeaders;
import com.pelnenix.bearing.net.queue.CompassHubHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** Shows a post's options menu on the screen in front; its one option reports the post to the hub. */
public class ActivityFeedPostOptionsRequestHandler {

    public void executeRequest(ActivityFeedPostOptionRequest request) {
        Activity activity = BearingApplication.getCurrentActivity();
        // With no activity in front there is nothing to attach the dialog to, so the request is
        // dropped.
        if (activity == null) return;
        CharSequence[] options = {activity.getString(R.string.activity_feed_report_post)};
        new AlertDialog.Builder(activity)
                .setItems(options, (dialog, which) -> report(activity, request))
                .show();
    }

    private void report(Activity activity, ActivityFeedPostOptionRequest request) {
        JSONObject report = new JSONObject();
        try {
            report.put("item_oid", request.oid);
            report.put("item_type", request.type);
            // JSONObject.put with a null value removes the key, so a report without a context has
            // no context field at all.
            report.put("context", request.context != null ? request.context.name() : null);
        } catch (JSONException e) {
            // If the report cannot be built, nothing is sent and no message is shown.
            return;
        }
        String url = new CompassUriBuilder(CompassUriBuilder.UrlType.V3_REPORTS).appendAccessToken().toString();
        new CompassHubHandler().doCreate(url, report, new HttpClientResultCallback() {
            @Override
            public void didStartRequest() {}

            @Override
            public void didFinishRequest(int statusCode, HttpHeaders headers, Object body) {
                Toast.makeText(activity, R.string.activity_feed_report_sent, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void didFinishWithError(HubError error) {}
        });
    }
}
