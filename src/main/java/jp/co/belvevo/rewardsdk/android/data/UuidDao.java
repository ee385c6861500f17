/*
 * getUuid needs open() first, since db is set only there; it returns the stored UUID, or inserts a
 * random one when the table is empty.
 */
package jp.co.belvevo.rewardsdk.android.data;

import android.content.Context;
import android.database.DatabaseUtils;

import java.util.UUID;

/**
 * The SDK's UUID, made and stored on first use.
 */
public class UuidDao extends BelvevoDBHelper {
    public UuidDao(Context context) {
        super(context);
    }

    public String getUuid() {
        // max() gives null when there are no rows.
        String uuid = DatabaseUtils.stringForQuery(db, "SELECT max(uuid) FROM uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            db.execSQL("INSERT INTO uuid (uuid) VALUES (?)", new Object[] {uuid});
        }
        return uuid;
    }
}
