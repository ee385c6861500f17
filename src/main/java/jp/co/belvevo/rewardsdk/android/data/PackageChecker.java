package jp.co.belvevo.rewardsdk.android.data;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageChecker {
    /**
     * Returns whether the package manager knows the package; false for a null or empty name.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
