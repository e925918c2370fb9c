/*
 * Callback interface that receives a failure as an Exception.
 */
package app.events;

public interface ErrorCallback {
    void onFailure(Exception exc);
}
