/*
 * Immutable key/value pair; the no-argument constructor leaves both fields null.
 */
package ads.callbacks;

public final class AdInfo {
    public final String key;
    public final String value;
    public AdInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }
    public AdInfo() {
        this.key = null;
        this.value = null;
    }
}
