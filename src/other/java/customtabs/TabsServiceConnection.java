/*
 * Base ServiceConnection for binding to a Custom Tabs service. When the service connects, it turns
 * the binder into a ServiceInterface and hands subclasses a CustomTabsClientHelper through
 * onSessionReady. applicationContext must be set before the connection arrives.
 */
package customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import aidl.ServiceInterface;
import aidl.ServiceProxy;
import aidl.ServiceStub;

public abstract class TabsServiceConnection implements ServiceConnection {
    public Context applicationContext;

    public abstract void onSessionReady(CustomTabsClientHelper customTabsClientHelper);

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ServiceInterface serviceInterface;
        // Without an application context the connection is rejected with IllegalStateException,
        // and onSessionReady is not called.
        if (this.applicationContext != null) {
            // Reading the stub's static field initialises that class.
            int i = ServiceStub.marker;
            if (iBinder == null) {
                serviceInterface = null;
            } else {
                // A same-process binder returns its own interface object here; otherwise a
                // ServiceProxy is built around the remote binder. A null binder gives a helper
                // with a null service.
                IInterface queryLocalInterface = iBinder.queryLocalInterface(ServiceInterface.DESCRIPTOR);
                if (queryLocalInterface != null && (queryLocalInterface instanceof ServiceInterface)) {
                    serviceInterface = (ServiceInterface) queryLocalInterface;
                } else {
                    ServiceProxy serviceProxy = new ServiceProxy();
                    serviceProxy.remote = iBinder;
                    serviceInterface = serviceProxy;
                }
            }
            onSessionReady(new CustomTabsClientHelper(serviceInterface, componentName));
            return;
        }
        throw new IllegalStateException("Custom Tabs Service connected before an applicationcontext has been provided.");
    }
}
