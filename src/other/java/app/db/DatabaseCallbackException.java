/*
 * Unchecked exception that records which CallbackName step failed, together with the throwable
 * that getCause returns from its own field.
 */
package app.db;

public final class DatabaseCallbackException extends RuntimeException {
    public final CallbackName callback;
    public final Throwable cause;

    @Override
    public final Throwable getCause() {
        return this.cause;
    }

    public DatabaseCallbackException(CallbackName callbackName, Throwable th) {
        super(th);
        this.callback = callbackName;
        this.cause = th;
    }
}
