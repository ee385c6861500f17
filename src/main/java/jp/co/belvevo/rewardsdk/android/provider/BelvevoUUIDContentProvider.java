/*
 * Every query ignores its uri, projection, selection and sort order and builds a new cursor from
 * BelvevoRewardWebExecute.getUUID, so the first query may create the UUID; the write methods
 * change nothing.
 */
package jp.co.belvevo.rewardsdk.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import jp.co.belvevo.rewardsdk.android.sdk.BelvevoRewardWebExecute;

/** Serves the SDK's UUID, read-only: a query answers one row with the column "uuid". */
public class BelvevoUUIDContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Nothing to set up: the UUID is read on each query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"uuid"});
        // If getUUID returns null, the row holds a null value.
        cursor.addRow(new Object[] {BelvevoRewardWebExecute.getInstance().getUUID(getContext())});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
