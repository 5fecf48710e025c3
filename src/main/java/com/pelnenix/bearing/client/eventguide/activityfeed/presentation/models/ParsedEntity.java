package com.pelnenix.bearing.client.eventguide.activityfeed.presentation.models;

import com.pelnenix.bearing.BearingApplication;
import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.CompassItem;

/**
 * Names a stored item by its type and oid.
 */
public class ParsedEntity {
    private final String type;
    private final String oid;

    public ParsedEntity(String type, String oid) {
        this.type = type;
        this.oid = oid;
    }

    /** The item's name from its table, or R.string.unknown when the type has no table or the item is not there. */
    public String getName() {
        // Looks the name up on every call; nothing is cached.
        BearingApplication context = BearingApplication.getInstance();
        CompassItem.TableNameProvider provider = CompassItem.TableNameProvider.providerFor(type);
        String name = provider == null ? null
                : CompassItem.findColumn(context.getContentResolver(), provider.getPluralForm(), oid, "name");
        return name != null ? name : context.getString(R.string.unknown);
    }
}
