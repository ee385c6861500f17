package jp.co.belvevo.rewardsdk.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database, with the UUID and the reported program codes; its DAOs open and close it.
 */
abstract class BelvevoDBHelper extends SQLiteOpenHelper {
    protected SQLiteDatabase db;

    BelvevoDBHelper(Context context) {
        super(context, "belvevo_reward.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE uuid (uuid TEXT NOT NULL)");
        database.execSQL("CREATE TABLE program_code (code TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /** Throws an android.database.SQLException when the database can't open. */
    public void open() {
        db = getWritableDatabase();
    }
}
