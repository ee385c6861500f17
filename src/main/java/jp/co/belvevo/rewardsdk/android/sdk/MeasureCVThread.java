/*
 * For one publisher code, run() parses the advertisers answer into Advertiser objects, lets the
 * executor's checkAdvertiser choose the program codes to report, sends one conversion request with
 * them, and stores them through ProgramCodeDao. An IO, JSON or database error ends the run at that
 * step with a logged error. The class can be started as a thread or have run() called directly.
 */
package jp.co.belvevo.rewardsdk.android.sdk;

import android.content.Context;
import android.database.SQLException;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import jp.co.belvevo.rewardsdk.android.data.ProgramCodeDao;
import jp.co.belvevo.rewardsdk.android.model.Advertiser;
import jp.co.belvevo.rewardsdk.android.offer.OfferLauncher;
import jp.co.belvevo.rewardsdk.android.util.LogUtil;

/**
 * Gets a code's advertisers from the ad server, reports those that checkAdvertiser gives, and
 * stores their program codes so that none is reported again.
 */
public class MeasureCVThread extends Thread {
    private final BelvevoRewardWebExecute executor;
    private final Context context;
    private final String code;

    public MeasureCVThread(BelvevoRewardWebExecute executor, Context context, String code) {
        this.executor = executor;
        this.context = context;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            JSONArray list = new JSONArray(get("advertisers?code=" + Uri.encode(code)));
            List<Advertiser> advertisers = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject adv = list.getJSONObject(i);
                // getString throws when program_code is missing, which aborts the whole list; the
                // other two keys may be absent.
                advertisers.add(new Advertiser(adv.getString("program_code"),
                        adv.optString("package_name"), adv.optString("url_scheme")));
            }
            String programCodes = executor.checkAdvertiser(context, advertisers);
            if (programCodes.equals("")) {
                return;
            }
            get("conversion?uuid=" + Uri.encode(executor.getUUID(context)) + "&code="
                    + Uri.encode(code) + "&program_codes=" + Uri.encode(programCodes));
            // Codes are stored only after the conversion request returned without throwing, so a
            // failed report leaves them to be chosen again on the next run.
            ProgramCodeDao dao = new ProgramCodeDao(context);
            try {
                dao.open();
                // For "A,B" this adds A and B; INSERT OR IGNORE makes a repeated code harmless.
                for (String programCode : programCodes.split(",")) {
                    dao.addProgramCode(programCode);
                }
            } finally {
                dao.close();
            }
        } catch (IOException | JSONException | SQLException e) {
            LogUtil.error(BelvevoRewardWebExecute.TAG, "measure cv error.", e);
        }
    }

    /**
     * Returns the body of the ad server's answer to the path; an error answer throws.
     */
    private String get(String path) throws IOException {
        try (Scanner body = new Scanner(new URL(OfferLauncher.serverUrl(context, path)).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole body one token; an empty body gives "", which
            // JSONArray then rejects.
            return body.useDelimiter("\\A").hasNext() ? body.next() : "";
        }
    }
}
