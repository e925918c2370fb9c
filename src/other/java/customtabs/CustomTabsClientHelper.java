/*
 * Finds a Custom Tabs provider package and opens sessions on a connected service.
 * getPackageNameToUse considers only the default handler for VIEW http URLs. newSession pairs a
 * fresh callback stub with the stored service and component, and it returns a TabsSession only if
 * the service accepts that stub.
 */
package customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import aidl.ServiceInterface;
import aidl.ServiceProxy;

import com.google.android.gms.internal.ads.TabsSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CustomTabsClientHelper {
    public final ServiceInterface service;
    public final ComponentName component;

    public CustomTabsClientHelper(ServiceInterface serviceInterface, ComponentName componentName) {
        this.service = serviceInterface;
        this.component = componentName;
    }

    // Returns the default browser's package if it offers the Custom Tabs service, otherwise null.
    public static String getPackageNameToUse(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List packageNames = new ArrayList<>();
        // The candidate list starts empty and holds at most this one default package; if no
        // activity resolves, the loop below never runs and null is returned.
        ResolveInfo resolveActivity = packageManager.resolveActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://")), 0);
        if (resolveActivity != null) {
            String packageName = resolveActivity.activityInfo.packageName;
            ArrayList withDefault = new ArrayList<>(packageNames.size() + 1);
            withDefault.add(packageName);
            packageNames = withDefault;
        }
        Intent intent2 = new Intent("android.support.customtabs.action.CustomTabsService");
        Iterator it = packageNames.iterator();
        String str;
        while (it.hasNext()) {
            str = (String) it.next();
            intent2.setPackage(str);
            // A candidate qualifies only if it also resolves a service for the Custom Tabs action,
            // so a default browser without that service yields null.
            if (packageManager.resolveService(intent2, 0) != null) {
                return str;
            }
        }
        // From API 30, package visibility rules can hide other apps' services unless the manifest
        // declares queries, so the warning is logged only there.
        if (Build.VERSION.SDK_INT >= 30) {
            Log.w("CustomTabsClient", "Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest. See the docs for CustomTabsClient#getPackageName.");
        }
        str = null;
        return str;
    }

    public final TabsSession newSession(TabsCallback tabsCallback) {
        CustomTabsCallbackStub customTabsCallbackStub = new CustomTabsCallbackStub(tabsCallback);
        ServiceInterface service = this.service;
        TabsSession session = null;
        try {
            // A false answer or a RemoteException both give null, so callers must check for null
            // before using a session.
            if (!((ServiceProxy) service).newSession(customTabsCallbackStub)) {
                return session;
            }
        } catch (RemoteException e) {
            return session;
        }
        // The session keeps the same stub that was registered with the service, so callbacks for
        // this session reach tabsCallback.
        session = new TabsSession(service, customTabsCallbackStub, this.component);
        return session;
    }
}
