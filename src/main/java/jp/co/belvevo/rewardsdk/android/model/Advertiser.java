/*
 * Immutable value for one ad-server entry; MeasureCVThread fills packageName and urlScheme with
 * optString, so a missing key arrives as an empty string rather than null.
 */
package jp.co.belvevo.rewardsdk.android.model;

public class Advertiser {
    private final String programCode;
    private final String packageName;
    private final String urlScheme;

    public Advertiser(String programCode, String packageName, String urlScheme) {
        this.programCode = programCode;
        this.packageName = packageName;
        this.urlScheme = urlScheme;
    }

    public String getProgramCode() {
        return programCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrlScheme() {
        return urlScheme;
    }
}
