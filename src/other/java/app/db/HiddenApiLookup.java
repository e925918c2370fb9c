/*
 * Looks up non-public SQLite methods by reflection, choosing the lookup by kind. Kind 0 finds
 * SQLiteDatabase.getThreadSession and makes it accessible, kind 1 finds a four-argument
 * beginTransaction on the class that method returns, and any other kind yields Boolean.TRUE. Every
 * failure is swallowed, so kinds 0 and 1 return null instead of throwing.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import app.base.LazyValue;

import app.functions.BlockingAction;

import java.lang.reflect.Method;

public final class HiddenApiLookup implements BlockingAction {
    public final int kind;
    @Override
    public final Object invoke() {
        Method result = null;
        switch (kind) {
            case 0:
                try {
                    Method method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    method.setAccessible(true);
                    result = method;
                } catch (Throwable throwable) {}
                return result;
            case 1:
                try {
                    // Uses the method held in DatabaseAdapter.threadSessionMethod; when that is
                    // null, nothing is searched and null is returned.
                    Method sessionMethod = (Method) ((LazyValue) DatabaseAdapter.threadSessionMethod).getValue();
                    if (sessionMethod != null) {
                        Class<?> sessionClass = sessionMethod.getReturnType();
                        if (sessionClass != null) {
                            result = sessionClass.getDeclaredMethod("beginTransaction", int.class, SQLiteTransactionListener.class, int.class, CancellationSignal.class);
                        }
                    }
                } catch (Throwable throwable) {}
                return result;
            default:
                return Boolean.TRUE;
        }
    }

    public HiddenApiLookup(int kind) {
        this.kind = kind;
    }
}
