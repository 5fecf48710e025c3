package com.pelnenix.bearing.client.eventguide.detail;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.CompassItem;

/** Shows the item that an nx URL, nx://TABLE/OID, names. */
public class ItemDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a data URI.
        Uri nxUrl = getIntent().getData();
        String name = CompassItem.findColumn(getContentResolver(), nxUrl.getHost(), nxUrl.getLastPathSegment(), "name");
        TextView nameView = new TextView(this);
        nameView.setText(name != null ? name : getString(R.string.unknown));
        setContentView(nameView);
    }
}
