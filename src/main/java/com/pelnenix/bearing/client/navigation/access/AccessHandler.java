package com.pelnenix.bearing.client.navigation.access;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.detail.SyncableAction;

/** Held by a screen under the tag "access_handler": tells the user what access an action needs. */
public class AccessHandler extends Fragment {

    /**
     * Adds the fragment only when no fragment has the tag. commit() is asynchronous, so the
     * fragment can be found by tag only once the transaction has run.
     */
    public static void attach(FragmentActivity activity) {
        if (activity.getSupportFragmentManager().findFragmentByTag("access_handler") == null) {
            activity.getSupportFragmentManager().beginTransaction().add(new AccessHandler(), "access_handler").commit();
        }
    }

    /** A signed-out user's action on an item: it needs signing in, so nothing is sent. */
    public void handleAccess(SyncableAction action, String itemOid, String tableName) {
        showMessage(R.string.access_sign_in_required);
    }

    public void showIWasInvitedOrRequestAccessDialog() {
        showMessage(R.string.access_invited_or_request);
    }

    private void showMessage(int messageId) {
        // Needs the fragment to be attached, since getActivity() supplies the dialog's context.
        new AlertDialog.Builder(getActivity())
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
