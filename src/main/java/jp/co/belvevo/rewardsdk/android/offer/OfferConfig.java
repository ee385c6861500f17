package jp.co.belvevo.rewardsdk.android.offer;

import android.net.Uri;

/**
 * What the offer wall is asked for.
 */
public class OfferConfig {
    private final Uri.Builder query = new Uri.Builder();

    public OfferConfig(String publisherCode, String uuid, String userId, String userKey,
            String incentive, Integer page, Integer count, String order, String where) {
        String[] keys = {"publisherCode", "uuid", "userId", "userKey", "incentive", "page", "count", "order", "where"};
        Object[] values = {publisherCode, uuid, userId, userKey, incentive, page, count, order, where};
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) {
                query.appendQueryParameter(keys[i], values[i].toString());
            }
        }
    }

    /**
     * Returns each value that is not null as a URL-encoded key=value, joined by "&amp;".
     */
    public String toQuery() {
        return query.build().getEncodedQuery();
    }
}
