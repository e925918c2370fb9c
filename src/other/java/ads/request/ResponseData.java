/*
 * An immutable bundle of the values one parsed response yields. The constructor stores each
 * argument unchanged for later readers.
 */
package ads.request;

public final class ResponseData {
    public final IntAttribute attribute;
    public final int count;
    public final OffloadSettings offload;
    public final double ratioFirst;
    public final double ratioSecond;
    public final long timeMillis;

    public ResponseData(long timeMillis, IntAttribute attribute, OffloadSettings offload, double ratioFirst, double ratioSecond, int count) {
        this.timeMillis = timeMillis;
        this.attribute = attribute;
        this.offload = offload;
        this.ratioFirst = ratioFirst;
        this.ratioSecond = ratioSecond;
        this.count = count;
    }
}
