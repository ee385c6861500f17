/*
 * Holds a single shared set of offer settings and offers helper calls around them. Callers store
 * user id and key, incentive, paging, order, filter and orientation through the setters, and
 * `showOffer` later reads them together with the stored UUID to build an `OfferConfig` for
 * `OfferLauncher`. `checkAdvertiser` narrows an advertiser list to those whose program code is not
 * yet stored and whose app is installed or whose URL scheme resolves to an activity. The DAO
 * helpers open and close their database on each call and log any `SQLException` instead of
 * throwing it. Because there is one instance, every caller shares these fields.
 */
package jp.co.belvevo.rewardsdk.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.SQLException;
import android.net.Uri;

import java.util.Iterator;
import java.util.List;

import jp.co.belvevo.rewardsdk.android.BelvevoRewardSDKBGTask;
import jp.co.belvevo.rewardsdk.android.data.PackageChecker;
import jp.co.belvevo.rewardsdk.android.data.ProgramCodeDao;
import jp.co.belvevo.rewardsdk.android.data.UuidDao;
import jp.co.belvevo.rewardsdk.android.model.Advertiser;
import jp.co.belvevo.rewardsdk.android.offer.OfferConfig;
import jp.co.belvevo.rewardsdk.android.offer.OfferLauncher;
import jp.co.belvevo.rewardsdk.android.util.LogUtil;

public class BelvevoRewardWebExecute {
    static final String TAG = "jp.co.belvevo.rewardsdk.android";
    public static String measureCode = null;
    /**
     * Created when the class loads, and the constructor is private, so `getInstance` is the only
     * way to reach it.
     */
    private static BelvevoRewardWebExecute instance = new BelvevoRewardWebExecute();
    /**
     * Default of 480, which `setBGTaskRunTime` also restores for non-positive input.
     */
    private int bgTaskRunTime = 480;
    private Integer count = null;


    private String incentive = null;
    private int orientation = 0;

    private String order = null;
    private Integer page = null;
    private String where = null;
    boolean optionFlag = false;
    /**
     * Set together by `setUserId` and passed unchanged into `OfferConfig` by `showOffer`.
     */
    String userKey = null;
    String userId = null;
    private BelvevoRewardWebExecute() {

    }
        
        
    /**
     * Returns the program codes of matching advertisers joined by commas, in list order. For
     * example, A is already stored, B's package is installed, and C is not installed and its
     * scheme has no handler: the result is "B". It opens one database connection per advertiser
     * through `hasProgramCode`.
     */
    final String checkAdvertiser(final Context context,
            final List<Advertiser> advList) {
        LogUtil.debug(TAG, "advertisers is or not installed check");
        Advertiser adv = null;
        StringBuilder programCodes = new StringBuilder();
        for (Iterator<Advertiser> all = advList.iterator(); all.hasNext();) {
            adv = all.next();
            String packageName = adv.getPackageName();
            String urlScheme = adv.getUrlScheme();
            boolean startUpFlag = false;
            // `hasProgramCode` returns false on a database error, so such an advertiser is checked
            // as if its code were not stored.
            if (!hasProgramCode(context, adv.getProgramCode())) {
                LogUtil.debug("", adv.getProgramCode() + "");
                LogUtil.debug(TAG, "ProgramCode: " + adv.getProgramCode() + "; PackageName: "
                        + packageName + ";UrlScheme: " + urlScheme);
                if (PackageChecker.isInstalled(context, packageName)) {
                    startUpFlag = true;
                } else {
                    // With a null or empty scheme, only the package check can mark the advertiser
                    // as started.
                    if (urlScheme != null && !urlScheme.equals("")) {
                        PackageManager pm = context.getPackageManager();
                        Intent intent = new Intent();
                        intent.setAction("jp.co.belvevo.android.reward.DEFAULT");
                        intent.setData(Uri.parse(urlScheme));
                        // `MATCH_DEFAULT_ONLY` counts only activities that accept the default
                        // category for this action and data. Any one of them is enough.
                        List<ResolveInfo> handlers = pm.queryIntentActivities(
                                intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (handlers.size() > 0) {
                            startUpFlag = true;
                        }
                    }
                }
                if (startUpFlag) {
                    programCodes.append(adv.getProgramCode());
                    programCodes.append(",");
                }
            } else {
                LogUtil.debug(TAG, "ProgramCode: " + adv.getProgramCode() + "; PackageName: "
                        + packageName + ";UrlScheme: " + urlScheme);
            }
        }

        // Removes the trailing comma, so "B,D," becomes "B,D". With no matches the result is the
        // empty string, not null.
        String adPcodes = "";
        if (programCodes.length() > 0) {
            adPcodes = programCodes.substring(0,
                    programCodes.length() - 1);
        }
        LogUtil.debug("", "return advProgramCodes:==" + adPcodes);
        return adPcodes;
    }

    final public static BelvevoRewardWebExecute getInstance() {
        return instance;
    }

    public void disableDebug() {
        LogUtil.setDebugEnabled(false);

    }

    /**
     * Starts the `BelvevoRewardSDKBGTask` service through the application context and passes the
     * publisher code under the "PublisherCode" extra.
     */
    public void doBGTask(final Context context, String pCode) {
        Intent startIntent = new Intent(context.getApplicationContext(),
                BelvevoRewardSDKBGTask.class);
        startIntent.putExtra("PublisherCode", pCode);
        context.getApplicationContext().startService(startIntent);
    }

    public void enableDebug() {
        LogUtil.setDebugEnabled(true);

    }

    public int getBGTaskRunTime() {
        return bgTaskRunTime;
    }

    /**
     * Returns null if the query throws `SQLException`. The value in the log comes from a separate
     * call made before the one whose result is returned.
     */
    public String getProgramCode(final Context context) {
        LogUtil.debug(TAG, "get programCode from database.");
        String programCode = null;
        ProgramCodeDao dao = new ProgramCodeDao(context);
        try {
            dao.open();
            LogUtil.debug("", "dao.getPCODE...." + "====" + dao.getProgramCode());
            programCode = dao.getProgramCode();
        } catch (SQLException e) {
            LogUtil.error(TAG, "get programCode error.", e);
        } finally {
            dao.close();
        }
        return programCode;
    }

    // get uuid
    public String getUUID(final Context context) {
        LogUtil.debug(TAG, "get uuid from database.");
        UuidDao uuidDao = new UuidDao(context);
        try {
            uuidDao.open();
            return uuidDao.getUuid();
        } catch (SQLException e) {
            LogUtil.error(TAG, "get uuid error.", e);
        } finally {
            uuidDao.close();
        }
        return null;
    }

    /**
     * False both when the code is absent and when the query fails.
     */
    public boolean hasProgramCode(final Context context, final String pCode) {
        LogUtil.debug(TAG, "get programCode from database.");
        boolean found = false;
        ProgramCodeDao dao = new ProgramCodeDao(
                context);
        try {
            dao.open();
            LogUtil.debug("", "has Pcode in db");
            found = dao.hasProgramCode(pCode);
        } catch (SQLException e) {
            LogUtil.error(TAG, "get programCode error.", e);
        } finally {
            dao.close();
        }
        return found;
    }

    /**
     * Stores the code in the static field first, then starts a new `MeasureCVThread` on each call
     * and returns without waiting for it.
     */
    public void measureCV(final Context context,
            final String userDefinedMeasureCode) {
        measureCode = userDefinedMeasureCode;
        new MeasureCVThread(this, context,userDefinedMeasureCode).start();
    }

    /**
     * For example, 0 or -5 gives 480, and 60 gives 60.
     */
    public void setBGTaskRunTime(int time) {
        if (time <= 0) {
            bgTaskRunTime = 480;
        } else {
            bgTaskRunTime = time;
        }
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setIncentive(String incentive) {
        this.incentive = incentive;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

     public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * Takes the id first and the key second.
     */
    public void setUserId(String userId, String userKey) {
        this.userKey = userKey;
        this.userId = userId;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    /**
     * Reads the settings as they stand at call time. `page` and `count` stay null, and orientation
     * stays 0, unless their setters were called.
     */
    public void showOffer(final Context context, String publisherCode) {
        LogUtil.debug(TAG, "show offer start-----.");
        String uuid = getUUID(context);

        // A missing UUID becomes the empty string, so `OfferConfig` never receives null for it.
        if (uuid == null) {
            LogUtil.debug(TAG, "uuid is empty.");
            uuid = "";
        }

        // show offer(CustomerID and PublisherCode)
        OfferConfig config = new OfferConfig(
                publisherCode, uuid, userId, userKey, incentive,page, count,order, where);
        OfferLauncher launcher = new OfferLauncher(context);
        launcher.show(config,orientation);

        LogUtil.debug(TAG, "show offer end-----.");
    }
}
