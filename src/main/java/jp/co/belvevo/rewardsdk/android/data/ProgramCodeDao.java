package jp.co.belvevo.rewardsdk.android.data;

import android.content.Context;
import android.database.DatabaseUtils;

/**
 * The program codes whose conversion was reported.
 */
public class ProgramCodeDao extends BelvevoDBHelper {
    public ProgramCodeDao(Context context) {
        super(context);
    }

    public boolean hasProgramCode(String programCode) {
        return DatabaseUtils.queryNumEntries(db, "program_code", "code = ?", new String[] {programCode}) > 0;
    }

    /** Returns the stored codes joined by commas, "" when none. */
    public String getProgramCode() {
        return DatabaseUtils.stringForQuery(db, "SELECT ifnull(group_concat(code, ','), '') FROM program_code", null);
    }

    public void addProgramCode(String programCode) {
        db.execSQL("INSERT OR IGNORE INTO program_code (code) VALUES (?)", new Object[] {programCode});
    }
}
