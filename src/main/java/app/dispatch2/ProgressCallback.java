/*
 * Callback contract that receives integer status updates and a completion notification.
 */
package app.dispatch2;

public interface ProgressCallback {
    void onProgress(int status);

    void onComplete();
}
