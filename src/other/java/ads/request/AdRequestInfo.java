/*
 * Carries the settings of one ad request as final public fields. The constructor fills them once,
 * so nothing in the object changes afterwards.
 */
package ads.request;

import config.RequestConfig;

public final class AdRequestInfo {
    public final String adSlot;
    public final String adUnit;
    public final RequestConfig config;
    public final String format;
    public final String hash;
    public final int flags;
    public final String locale;
    public final String title;
    public final String token;

    /**
     * The parameters come in a different order from the field declarations, so callers must follow
     * this signature, not the field list.
     */
    public AdRequestInfo(String adUnit, String adSlot, String format, String hash, RequestConfig config, String token, String title, String locale, int flags) {
        this.adUnit = adUnit;
        this.adSlot = adSlot;
        this.format = format;
        this.hash = hash;
        this.config = config;
        this.token = token;
        this.title = title;
        this.locale = locale;
        this.flags = flags;
    }
}
