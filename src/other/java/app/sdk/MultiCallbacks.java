/*
 * Bundles many small callback implementations behind one class, with kind chosen at construction;
 * only select reads kind, so the other methods behave the same for every instance. The methods
 * cover a fixed request config, a wrapped log source, a view-model factory that builds a
 * StateModel, module version selection, a form-load error log, stack trace trimming and a
 * Crashlytics event stub. None of them keeps state between calls.
 */
package app.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.T_2;
import androidx.lifecycle.W_2;

import bridge.InstanceFactory;
import bridge.Source;
import bridge.SourceValidator;
import bridge.SourceWrapper;
import bridge.Sources;

import com.google.android.gms.internal.measurement.X1_2;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import components.ComponentLookup;

import consent.FormLoadError;

import consentform.FormFailureListener;
import consentform.FormListener;

import events.BundleLogger;

import extras.CreationArgs;

import handlers.EventHandler;

import lang.ClassRef;

import models.StateModel;

import modules.ModuleChoice;
import modules.ModulePolicy;
import modules.VersionSource;

import org.json.JSONObject;

import provider.Callback;

import ads.request.IntAttribute;
import ads.request.OffloadSettings;
import ads.request.ResponseData;
import ads.request.ResponseParser;

import text.SpanText;

import trace.TraceTrimmer;

public class MultiCallbacks implements FormFailureListener, FormListener, Callback, EventHandler, ResponseParser, TraceTrimmer, ModulePolicy, W_2, BundleLogger, InstanceFactory
{
    /**
     * Read only by select: 19 prefers the remote version, any other value compares local and
     * remote.
     */
    public final int kind;
    
    public MultiCallbacks(int _kind) { this.kind = _kind; }

    public static ResponseData buildFetchConfig(MultiCallbacks param) {
        // The argument is not used; the result expires one hour from now.
        IntAttribute numWorkerWarehouses = new IntAttribute(8, 0);
        OffloadSettings config = new OffloadSettings(true, false,false);
        long timestamp = System.currentTimeMillis() + 3_600_000L;

        // Apart from the timestamp every value is a fixed constant, so calls differ only in
        // expiry.
        return new ResponseData(timestamp, numWorkerWarehouses, config, 10.0, 1.2, 60);
    }

    @Override
    public Object create() {
        Source logSource = Sources.defaultSource;
        // The current default source is validated before being wrapped; each call returns a new
        // wrapper.
        SourceValidator.validate(logSource);
        return new SourceWrapper(logSource);
    }

    @Override
    public T_2 c(Class modelClass) {
        // Every request, whatever the class, yields a new StateModel(true); d and i both end here.
        return new StateModel(true);
    }

    @Override
    public T_2 d(Class modelClass, CreationArgs extras) {
        return this.c(modelClass);
    }

    public boolean isSpannable(CharSequence sequence) {
        return sequence instanceof SpanText;
    }

    @Override
    public ModuleChoice select(Context context, String name, VersionSource provider) {
        switch (kind) {
            // Kind 19: a nonzero remote version wins with selection 1; otherwise a nonzero local
            // version gives -1; if both are 0, selection is left as constructed.
            case 19:
                ModuleChoice result = new ModuleChoice();
                result.remoteVersion = provider.getRemoteVersion(context, name, true);
                if (result.remoteVersion != 0) {
                    result.selection = 1;
                } else {
                    result.localVersion = provider.getLocalVersion(context, name);
                    if (result.localVersion != 0){
                        result.selection = -1;
                    }
                }
                return result;
            default:
                ModuleChoice default_instance = new ModuleChoice();
                int versionRemote;
                int selection = 1;
                int comparedVersion = 0;
                // Local is read first; whether it is 0 decides the flag passed to the remote
                // lookup, false when a local version exists.
                int resultLocal = provider.getLocalVersion(context, name);
                if ((default_instance.localVersion = resultLocal) != 0) {
                    versionRemote = provider.getRemoteVersion(context, name, false);
                    default_instance.remoteVersion = versionRemote;
                } else {
                    versionRemote = provider.getRemoteVersion(context, name, true);
                    default_instance.remoteVersion = versionRemote;
                }
                resultLocal = default_instance.localVersion;
                // No version found anywhere yields selection 0.
                if (resultLocal == 0) {
                    if (versionRemote == 0) {
                        default_instance.selection = 0;
                        return default_instance;
                    }
                } else {
                    comparedVersion = resultLocal;
                }

                // Ties go to local. E.g. local 4, remote 4 gives -1; local 3, remote 5 gives 1;
                // local 0, remote 2 compares 0 with 2 and gives 1.
                if (comparedVersion >= versionRemote) {
                    selection = -1;
                }
                default_instance.selection = selection;
                return default_instance;
        }
    }

    @Override
    public ResponseData parse(MultiCallbacks billingClientBuilder, JSONObject json) {
        return MultiCallbacks.buildFetchConfig(billingClientBuilder);
    }

    @Override
    public Object build(ComponentLookup input) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(input);
    }

    @Override
    public T_2 i(ClassRef modelClass, CreationArgs extras) {
            // The ClassRef is turned into a Class by X1_2.m before going through d.
            return this.d(X1_2.m(modelClass), extras);
    }
        
    @Override
    public void onFormLoadFailure(FormLoadError formError) {
        Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + formError.detail);
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        // Oversized traces keep their first and last 512 frames.
        if (elements.length > 1024) {
            StackTraceElement[] trimmed = new StackTraceElement[1024];
            // 0x200 is 512. E.g. 1500 frames keeps indices 0 to 511 and 988 to 1499; 1024 or fewer
            // returns the input array itself.
            System.arraycopy(elements, 0, trimmed, 0, 0x200);
            System.arraycopy(elements, elements.length - 512, trimmed, 512, 512);
            return trimmed;
        }

        return elements;
    }

    @Override
    public void logEvent(Bundle crashEvent) {
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is on for this tag;
        // nothing is sent to Analytics.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics",
                    "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }
}
