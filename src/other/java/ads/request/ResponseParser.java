/*
 * Implementations turn a response JSON object into ResponseData, possibly throwing JSONException.
 */
package ads.request;

import app.sdk.MultiCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser {
    ResponseData parse(MultiCallbacks callbacks, JSONObject json) throws JSONException;
}
