package app.support;

import appops.AttributionTags;

import components.ComponentDescriptor;
import components.ComponentKey;
import components.Dependency;
import components.DependencyCycleException;
import components.DependencyNode;
import components.DependencyType;
import components.FutureAdapter;

import shared.AdAnalytics;
import shared.RawEvent;
import shared.RuntimeContext;
import shared.WorkEvent;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.view.View;
import android.view.Window;

import builders.Builder;
import builders.IntList;

import codecs.IntListCodec;

import collections.BoardKt;

import com.google.android.gms.internal.measurement.d_2;
import com.google.android.gms.internal.measurement.e_2;
import com.google.android.gms.internal.measurement.g_2;
import com.google.android.gms.internal.measurement.k_2;
import com.google.android.gms.internal.measurement.l_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.q_2;
import com.google.android.gms.internal.measurement.r_2;
import com.google.android.gms.internal.measurement.v1_2;
import com.google.android.gms.internal.measurement.w_2;

import ee.britebex.android.minesweeper.MinesweeperHostActivity;
import ee.britebex.android.minesweeper.algo.Point;

import format.Formatting;

import game.BoardParams;

import insets.ImmersiveApi;

import internal.Intrinsics;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import metadata.MetadataBox;

import platform.SdkChecks;

import schema.ForeignKeyColumn;
import schema.ForeignKeyInfo;
import schema.IndexInfo;
import schema.TableInfo;

import sql.SqlConnection;
import sql.SqlStatement;

import text.Strings;

import app.theme.EditorTheme;
import app.theme.ThemePresets;

import time.DurationConstants;
import time.DurationUnit;

import util.AndroidUtils;

import async.DeferredValue;

public abstract class AppUtils {
    /**
     * Application context that the cached instant-app answer belongs to; it is compared by
     * identity, so a different context object forces a fresh lookup.
     */
    public static Context cachedAppContext;
    /**
     * Cached instant-app result; null means there is no valid answer, which includes the case
     * where a lookup threw before finishing.
     */
    public static Boolean cachedInstantApp;

    /**
     * Builds a HashMap from the keys of struct.q, converting each value fetched through struct.b
     * with toJavaObject. Entries whose conversion gives null are left out, so the map can hold
     * fewer keys than the struct.
     */
    public static HashMap structToMap(k_2 struct) {
        HashMap hashMap = new HashMap();
        // Iterates over a snapshot copy of the key set, not the live set.
        for (String str : new ArrayList<String>(struct.q.keySet())) {
            Object javaObject = toJavaObject(struct.b(str));
            if (javaObject != null) {
                hashMap.put(str, javaObject);
            }
        }
        return hashMap;
    }

    /**
     * Throws IllegalArgumentException naming the operation unless the list holds exactly i
     * elements; for example ("add", 2, three arguments) gives "add operation requires 2 parameters
     * found 3".
     */
    public static void requireExactArgCount(String str, int i, List<n_2> list) {
        if (list.size() != i) {
            throw new IllegalArgumentException(str + " operation requires " + i + " parameters found " + list.size());
        }
    }

    /**
     * Fails only when fewer than i arguments are present; any extra arguments pass.
     */
    public static void requireMinArgCount(String str, int i, List<n_2> list) {
        if (list.size() < i) {
            throw new IllegalArgumentException(str + " operation requires at least " + i + " parameters found " + list.size());
        }
    }

    /**
     * Applies the same check as an upper bound; here the count comes before the name, unlike the
     * two methods above.
     */
    public static void requireMaxArgCount(int i, String str, ArrayList<n_2> arrayList) {
        if (arrayList.size() > i) {
            throw new IllegalArgumentException(str + " operation requires at most " + i + " parameters found " + arrayList.size());
        }
    }

    /**
     * True only for a non-null value whose g() is not NaN, is at least zero and equals its own
     * floor: 3.0 passes, while 2.5 and -1.0 fail.
     */
    public static boolean isNonNegativeInteger(n_2 value) {
        boolean z = false;
        if (value == null) {
            return false;
        }
        Double g = value.g();
        if (!g.isNaN() && g.doubleValue() >= 0.0d && g.equals(Double.valueOf(Math.floor(g.doubleValue())))) {
            z = true;
        }
        return z;
    }

    /**
     * Values of different runtime classes are never equal. Instances of r_2 or l_2 count as equal
     * once their classes match. g_2 compares g() numbers, with NaN never equal to anything, itself
     * included. q_2 compares d(), e_2 compares e(), and any other class falls back to reference
     * identity.
     */
    public static boolean valuesEqual(n_2 value, n_2 other) {
        if (!value.getClass().equals(other.getClass())) {
            return false;
        }
        if (!(value instanceof r_2) && !(value instanceof l_2)) {
            if (value instanceof g_2) {
                return !Double.isNaN(value.g().doubleValue()) && !Double.isNaN(other.g().doubleValue()) && value.g().equals(other.g());
            }
            if (value instanceof q_2) {
                return value.d().equals(other.d());
            }
            return value instanceof e_2 ? value.e().equals(other.e()) : value == other;
        }
        return true;
    }

    /**
     * Wraps the deferred value in a FutureAdapter built with the constant 3 and a descriptive
     * name, then passes it to v1_2.o to produce the returned future.
     */
    public static t.k_2 toListenableFuture(DeferredValue deferredValue) {
        return v1_2.o(new FutureAdapter(3, deferredValue, "Deferred.asListenableFuture"));
    }

    /**
     * Validates the builder, then marks it started. A builder whose count is zero or less is still
     * marked, but Builder.EMPTY is returned in its place, so callers must use the return value.
     */
    public static Builder markStarted(Builder builder) {
        builder.validate();
        builder.started = true;
        return builder.count <= 0 ? Builder.EMPTY : builder;
    }

    /**
     * Returns 0 when access is granted. Returns -1 when the runtime permission check fails or no
     * package can be found for this uid, and -2 when the permission passes but its app op does
     * not. A permission with no app op, where permissionToOp returns null, is decided by the
     * permission check alone.
     */
    public static int checkPermissionWithAppOps(Context context, String str) {
        String str2;
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        // The check uses this process's own pid and uid, not a caller's.
        int checkPermission = context.checkPermission(str, myPid, myUid);
        if (checkPermission == -1) {
            return -1;
        }
        str2 = AppOpsManager.permissionToOp(str);
        if (str2 != null) {
            if (packageName == null) {
                // With no package name, the first package registered for the uid is used instead;
                // a null or empty list ends with -1.
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            int opResult;
            // The uid comparison is against the same process uid. The branch is therefore taken
            // whenever the context reported a package name, and skipped when the fallback above
            // supplied one.
            if (android.os.Process.myUid() == myUid && Objects.equals(context.getPackageName(), packageName)) {
                if (Build.VERSION.SDK_INT >= 29) {
                    // Checks both the calling uid and this package's own op package name.
                    AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                    int callingUid = Binder.getCallingUid();
                    // A missing AppOpsManager is treated as result 1, which later maps to -2.
                    if (appOpsManager == null) {
                        opResult = 1;
                    } else {
                        opResult = appOpsManager.checkOpNoThrow(str2, callingUid, packageName);
                    }
                    // The second check runs only when the first gives 0, so a denial for the
                    // calling uid decides the result without it.
                    if (opResult == 0) {
                        String opPackageName = AttributionTags.opPackageName(context);
                        opResult = appOpsManager != null ? appOpsManager.checkOpNoThrow(str2, myUid, opPackageName) : 1;
                    }
                } else {
                    // Before API 29 the op is noted as a proxy op for the package rather than only
                    // checked.
                    opResult = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(str2, packageName);
                }
            } else {
                opResult = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(str2, packageName);
            }
            // Any nonzero op result becomes -2.
            if (opResult != 0) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Splits milliseconds into whole seconds, minutes, hours and days, each below its next unit.
     * It prints from the largest nonzero unit down, including every smaller unit even when zero:
     * 3723000 gives 1H 2M 3S, 3600000 gives 1H 0M 0S, and anything under a minute prints seconds
     * only, such as 5000 as 5S.
     */
    public static final String formatDuration(long j) {
        // The sub-second remainder is dropped, so 1999 ms counts as 1 second.
        int i = ((int) (j / 1000)) % 60;
        int i2 = (int) ((j / 60000) % 60);
        int i3 = (int) ((j / 3600000) % 24);
        int i4 = (int) (j / 86400000);
        // Days are not reduced further, so 30 days print with 30D.
        if (i4 > 0) {
            String str = i4 + "D";
            String str2 = i3 + "H";
            String formatMinutes = formatMinutes(i2);
            String formatSeconds = formatSeconds(i);
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(" ");
            sb.append(str2);
            sb.append(" ");
            sb.append(formatMinutes);
            return Formatting.joinWith(sb, " ", formatSeconds);
        }
        if (i3 > 0) {
            String str = i3 + "H";
            return str + " " + formatMinutes(i2) + " " + formatSeconds(i);
        }
        if (i2 > 0) {
            String formatMinutes3 = formatMinutes(i2);
            String formatSeconds3 = formatSeconds(i);
            return Strings.join(formatMinutes3, " ", formatSeconds3);
        }
        return formatSeconds(i);
    }

    // Doubles a 16-byte block: shifts it left by one bit and folds the carry back in with 0x87.
    public static byte[] shiftLeftBlock(byte[] bArr) {
        // Only input of exactly 16 bytes is accepted; the input array is left unchanged and a new
        // array is returned.
        if (bArr.length != 16) {
            throw new IllegalArgumentException("value must be a block.");
        }
        byte[] bArr2 = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Each output byte takes its own bits shifted left, then the top bit of the following
            // byte; byte 15 has no following byte and gets nothing here.
            bArr2[i] = (byte) ((bArr[i] << 1) & 254);
            if (i < 15) {
                bArr2[i] = (byte) (((bArr[i + 1] >> 7) & 1) | bArr2[i]);
            }
        }
        // bArr[0] >> 7 sign-extends to 0 or -1, so masking with 135 yields 0 or 135 without a
        // branch; a first byte of 0x80 therefore XORs 135 into the last byte.
        bArr2[15] = (byte) ((((bArr[0] >> 7) & 135) ^ bArr2[15]) & 255);
        return bArr2;
    }

    /**
     * Builds a node per descriptor, indexes the nodes by the types they provide, and links each
     * node to the providers of its dependencies. It then repeatedly removes nodes that nothing
     * depends on. If fewer nodes are removed than there are descriptors, the leftovers are
     * reported in a DependencyCycleException. The dependents sets are emptied as a side effect.
     */
    public static void validateDependencyGraph(ArrayList<ComponentDescriptor> arrayList) {
        int i;
        int size = arrayList.size();
        HashMap hashMap = new HashMap(size);
        Iterator<ComponentDescriptor> it = arrayList.iterator();
        while (true) {
            i = 0;
            if (!it.hasNext()) {
                break;
            }
            ComponentDescriptor next = it.next();
            DependencyNode dependencyNode = new DependencyNode(next);
            for (DependencyType dependencyType : (Set<DependencyType>) next.providedTypes) {
                // The boolean in the key keeps kind 0 and other kinds under separate keys. Only a
                // kind-0 provider is rejected when its key already holds a node, so other kinds
                // may share a key.
                boolean z = next.kind == 0;
                ComponentKey componentKey = new ComponentKey(dependencyType, !z);
                if (!hashMap.containsKey(componentKey)) {
                    hashMap.put(componentKey, new HashSet());
                }
                Set set2 = (Set) hashMap.get(componentKey);
                if (!set2.isEmpty() && z) {
                    throw new IllegalArgumentException("Multiple components provide " + dependencyType + ".");
                }
                set2.add(dependencyNode);
            }
        }
        for (Set<DependencyNode> set3 : (Collection<Set<DependencyNode>>) hashMap.values()) {
            for (DependencyNode dependencyNode2 : set3) {
                for (Dependency dependency : (Set<Dependency>) dependencyNode2.component.dependencies) {
                    // Only dependencies whose c is 0 become edges. The lookup key's boolean is
                    // true when b is 2, matching the !z flag used when providers were indexed.
                    if (dependency.c == 0) {
                        Set set4 = (Set) hashMap.get(new ComponentKey(dependency.a, dependency.b == 2));
                        // A dependency that nothing provides is skipped here, not reported.
                        if (set4 != null) {
                            for (DependencyNode dependencyNode3 : (Set<DependencyNode>) set4) {
                                dependencyNode2.providers.add(dependencyNode3);
                                dependencyNode3.dependents.add(dependencyNode2);
                            }
                        }
                    }
                }
            }
        }
        // A node providing several types sits in several sets; collecting them into one HashSet
        // merges the repeated entries.
        HashSet hashSet = new HashSet();
        Iterator it2 = hashMap.values().iterator();
        while (it2.hasNext()) {
            hashSet.addAll((Set) it2.next());
        }
        HashSet hashSet2 = new HashSet();
        Iterator it3 = hashSet.iterator();
        while (it3.hasNext()) {
            DependencyNode dependencyNode4 = (DependencyNode) it3.next();
            // Processing starts from nodes with no dependents. Each removal can free its
            // providers, which join the work set once their last dependent is gone.
            if (dependencyNode4.dependents.isEmpty()) {
                hashSet2.add(dependencyNode4);
            }
        }
        while (!hashSet2.isEmpty()) {
            DependencyNode dependencyNode5 = (DependencyNode) hashSet2.iterator().next();
            hashSet2.remove(dependencyNode5);
            i++;
            Iterator it4 = dependencyNode5.providers.iterator();
            while (it4.hasNext()) {
                DependencyNode dependencyNode6 = (DependencyNode) it4.next();
                dependencyNode6.dependents.remove(dependencyNode5);
                if (dependencyNode6.dependents.isEmpty()) {
                    hashSet2.add(dependencyNode6);
                }
            }
        }
        // A match means every node eventually ran out of dependents, so no cycle exists.
        if (i == arrayList.size()) {
            return;
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it5 = hashSet.iterator();
        while (it5.hasNext()) {
            DependencyNode dependencyNode7 = (DependencyNode) it5.next();
            // Only leftovers with both dependents and providers are named in the message;
            // leftovers with just one kind of edge are omitted.
            if (!dependencyNode7.dependents.isEmpty() && !dependencyNode7.providers.isEmpty()) {
                arrayList2.add(dependencyNode7.component);
            }
        }
        throw new DependencyCycleException("Dependency cycle detected: " + Arrays.toString(arrayList2.toArray()));
    }

    /**
     * Turns a byte string into printable ASCII. Quote, apostrophe and backslash get a backslash
     * prefix, and the listed control bytes get letter escapes. Bytes 32 through 126 pass through
     * unchanged, and every other byte becomes a backslash plus three octal digits.
     */
    public static String escapeBytes(androidx.datastore.preferences.protobuf.g_2 bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            // b is signed, so bytes above 127 arrive negative and fall through to the octal
            // branch.
            byte b = bytes.b(i);
            switch (b) {
                case 34:
                    sb.append("\\\"");
                    break;
                case 39:
                    sb.append("\\'");
                    break;
                case 92:
                    sb.append("\\\\");
                    break;
                default:
                    switch (b) {
                        case 7:
                            sb.append("\\a");
                            break;
                        case 8:
                            sb.append("\\b");
                            break;
                        case 9:
                            sb.append("\\t");
                            break;
                        case 10:
                            sb.append("\\n");
                            break;
                        case 11:
                            sb.append("\\v");
                            break;
                        case 12:
                            sb.append("\\f");
                            break;
                        case 13:
                            sb.append("\\r");
                            break;
                        default:
                            if (b >= 32 && b <= 126) {
                                sb.append((char) b);
                                break;
                            } else {
                                sb.append('\\');
                                // The three digits come from bits 7-6, 5-3 and 2-0, and the masks
                                // strip sign extension: byte 0x80 (-128) prints as \200 and byte 1
                                // as \001.
                                sb.append((char) (48 + ((b >>> 6) & 3)));
                                sb.append((char) (((b >>> 3) & 7) + 48));
                                sb.append((char) ((b & 7) + 48));
                                break;
                            }
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Copies the event's name and payload into a new WorkEvent; the receiver must not be null.
     */
    public static final WorkEvent toPair(RawEvent rawEvent) {
        Intrinsics.checkNotNullParameter(rawEvent, "<this>");
        return new WorkEvent(rawEvent.name, rawEvent.payload);
    }

    /**
     * On API 31 and above, puts a theme built on the system accent colour first. Below that API
     * level the first slot stays null and the array goes to T4.i.M as is. The ten fixed AMOLED
     * presets follow.
     */
    public static final ArrayList getAmoledThemes(MinesweeperHostActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        EditorTheme editorTheme = ThemePresets.standardThird;
        EditorTheme editorTheme2 = null;
        if (Build.VERSION.SDK_INT >= 31) {
            // Only the accent colour comes from the system; every other colour in this theme is a
            // fixed value.
            int color = context.getColor(android.R.color.system_accent1_300);
            editorTheme2 = new EditorTheme(37, false, "Material You Amoled", -657931, -4737097, -16777216, -16777216, -16777216, -10855846, color, -10921639, -4191477, color, -11316397, -16777216, -657931, -657931, -657931, -657931, -657931, -657931, -657931, -657931, 2);
        }
        return T4.i.M(new EditorTheme[]{editorTheme2, ThemePresets.amoledFirst, ThemePresets.amoledSecond, ThemePresets.amoledThird, ThemePresets.amoledFourth, ThemePresets.amoledFifth, ThemePresets.amoledSixth, ThemePresets.amoledSeventh, ThemePresets.amoledEighth, ThemePresets.amoledNinth, ThemePresets.amoledTenth});
    }

    /**
     * Builds the same kind of list from the standard presets. It leads with a theme whose colours
     * come from system palette resources on API 31 and above, and with null below that.
     */
    public static final ArrayList getThemesForCurrentMode(MinesweeperHostActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        EditorTheme editorTheme = ThemePresets.standardThird;
        EditorTheme editorTheme2 = null;
        // A bit test on the configuration's uiMode chooses between two sets of system colours;
        // both branches pass 0 as the theme's first argument.
        if ((context.getResources().getConfiguration().uiMode & 48) == 32) {
            if (Build.VERSION.SDK_INT >= 31) {
                int color = context.getColor(android.R.color.system_neutral1_900);
                int color1 = context.getColor(android.R.color.system_accent1_300);
                int color2 = context.getColor(android.R.color.system_neutral2_600);
                int color3 = context.getColor(android.R.color.holo_red_dark);
                int color4 = context.getColor(android.R.color.system_neutral1_700);
                int color5 = context.getColor(android.R.color.system_neutral1_0);
                int color6 = context.getColor(android.R.color.system_neutral2_100);
                int color7 = context.getColor(android.R.color.system_neutral2_900);
                int color8 = context.getColor(android.R.color.system_neutral2_900);
                // Several colour slots reuse the same value, and color5 fills all eight trailing
                // colour slots.
                editorTheme2 = new EditorTheme(0, false, "Material You", color5, color6, color, color7, color8, color4, color1, color2, color3, color1, color4, color, color5, color5, color5, color5, color5, color5, color5, color5, 2);
            }
        } else if (Build.VERSION.SDK_INT >= 31) {
            int color = context.getColor(android.R.color.system_neutral1_0);
            int color1 = context.getColor(android.R.color.system_accent1_200);
            int color2 = context.getColor(android.R.color.system_neutral1_100);
            int color3 = context.getColor(android.R.color.holo_red_light);
            int color4 = context.getColor(android.R.color.system_neutral1_100);
            int color5 = context.getColor(android.R.color.system_neutral1_400);
            int color6 = context.getColor(android.R.color.system_neutral2_300);
            int color7 = context.getColor(android.R.color.system_neutral1_400);
            editorTheme2 = new EditorTheme(0, false, "Material You", color5, color6, color, color7, color, color4, color1, color2, color3, color1, color4, color, color5, color5, color5, color5, color5, color5, color5, color5, 2);
        }
        return T4.i.M(new EditorTheme[]{editorTheme2, ThemePresets.standardFirst, ThemePresets.standardSecond, ThemePresets.standardThird, ThemePresets.standardFourth, ThemePresets.standardFifth, ThemePresets.standardSixth, ThemePresets.standardSeventh, ThemePresets.standardEighth, ThemePresets.standardNinth});
    }

    /**
     * Returns the fixed retro presets in a set order through T4.l_2.H; nothing here depends on the
     * device or its settings.
     */
    public static final List getPresetThemes() {
        return T4.l_2.H(new EditorTheme[]{ThemePresets.retroDark, ThemePresets.retroGreenDark, ThemePresets.retroPinkDark, ThemePresets.retroCyanAmoled, ThemePresets.retroGray, ThemePresets.retro, ThemePresets.pinkRetro, ThemePresets.purpleRetro, ThemePresets.blueRetro, ThemePresets.cyanRetro, ThemePresets.armyRetro});
    }

    /**
     * Reuses the cached answer only when it was computed for the very same application context;
     * otherwise it recomputes and overwrites both fields. The synchronized modifier keeps the two
     * fields consistent with each other across threads.
     */
    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (cachedAppContext != null && cachedInstantApp != null && cachedAppContext == applicationContext) {
            return cachedInstantApp.booleanValue();
        }
        // Clearing the cache first means a lookup that throws leaves no stale answer for the next
        // call.
        cachedInstantApp = null;
        if (SdkChecks.isInstantAppSupported()) {
            cachedInstantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            try {
                // When the SdkChecks test fails, the answer depends on whether the context's class
                // loader can load this runtime class.
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = Boolean.TRUE;
            } catch (ClassNotFoundException unused) {
                cachedInstantApp = Boolean.FALSE;
            }
        }
        cachedAppContext = applicationContext;
        return cachedInstantApp.booleanValue();
    }

    /**
     * Wraps the object in an immutable one-element list; a null object gives a list holding null.
     */
    public static List toList2(Object obj) {
        List singletonList = Collections.singletonList(obj);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(...)");
        return singletonList;
    }

    /**
     * Appends the unit letter with no padding: 5 becomes 5M.
     */
    public static final String formatMinutes(int i) {
        return i + "M";
    }

    // Walks the font's table directory to the metadata table and positions a reader on its list.
    public static MetadataBox parseMetaBox(MappedByteBuffer mappedByteBuffer) throws IOException {
        long j;
        // Reads through a duplicate, so the caller's buffer keeps its position and byte order.
        ByteBuffer duplicate = mappedByteBuffer.duplicate();
        duplicate.order(ByteOrder.BIG_ENDIAN);
        // Skips the 4-byte header field that comes before the table count.
        duplicate.position(duplicate.position() + 4);
        int short1 = duplicate.getShort() & 65535;
        // Counts above 100 are rejected as unreadable before any records are read.
        if (short1 > 100) {
            throw new IOException("Cannot read metadata.");
        }
        // Skips the 6 remaining header bytes, leaving the position 12 bytes past the start, where
        // the 16-byte table records begin.
        duplicate.position(duplicate.position() + 6);
        int i = 0;
        while (true) {
            if (i >= short1) {
                j = -1;
                break;
            }
            // Each record supplies a tag, skips 4 bytes, gives an unsigned 32-bit offset and skips
            // 4 more bytes.
            int i2 = duplicate.getInt();
            duplicate.position(duplicate.position() + 4);
            long j2 = duplicate.getInt() & 4294967295L;
            duplicate.position(duplicate.position() + 4);
            // A tag equal to the fixed constant selects that table's offset; if no tag matches, j
            // stays -1 and the method ends in IOException.
            if (1835365473 == i2) {
                j = j2;
                break;
            }
            i++;
        }
        if (j != -1) {
            // Moves to absolute offset j, since position + (j - position) equals j.
            duplicate.position(duplicate.position() + ((int) (j - duplicate.position())));
            // Skips 12 bytes of the table header to reach its unsigned entry count.
            duplicate.position(duplicate.position() + 12);
            long j3 = 4294967295L;
            long j4 = duplicate.getInt() & 4294967295L;
            int i3 = 0;
            while (i3 < j4) {
                // Each 12-byte entry gives a tag, an offset relative to the table start, and an
                // int that is ignored.
                int i4 = duplicate.getInt();
                long j5 = duplicate.getInt() & j3;
                duplicate.getInt();
                // The first entry matching either constant wins, and later entries are not
                // examined.
                if (1164798569 == i4 || 1701669481 == i4) {
                    // Entry offsets are relative to the table, so the table's own offset is added.
                    duplicate.position((int) (j5 + j));
                    MetadataBox metadataBox = new MetadataBox();
                    // From here the data is read little-endian, unlike the big-endian directory
                    // above.
                    duplicate.order(ByteOrder.LITTLE_ENDIAN);
                    // The int at the current position is added to it to give start; the int at
                    // start is subtracted from start to give offset, and the short there becomes
                    // count. For example, position 200 holding 16 gives start 216, and if 216
                    // holds 6, offset is 210.
                    int i5 = duplicate.getInt(duplicate.position());
                    int position = duplicate.position() + i5;
                    metadataBox.buffer = duplicate;
                    metadataBox.start = position;
                    int i6 = position - duplicate.getInt(position);
                    metadataBox.offset = i6;
                    metadataBox.count = ((ByteBuffer) metadataBox.buffer).getShort(i6);
                    return metadataBox;
                }
                i3++;
                j3 = 4294967295L;
            }
        }
        throw new IOException("Cannot read metadata.");
    }

    public static TableInfo readTableInfo(SqlConnection sqlConnection, String str) {
        Intrinsics.checkNotNullParameter(sqlConnection, "connection");
        SqlStatement prepare = sqlConnection.prepare("PRAGMA table_info(`" + str + "`)");
        Map columns;
        try {
            // When table_info returns no rows, as happens for a missing table, the T4.u_2.q value
            // is used instead of a built map.
            if (!prepare.step()) {
                columns = T4.u_2.q;
            } else {
                int columnIndexOf = O2.u0_2.g(prepare, "name");
                int columnIndexOf2 = O2.u0_2.g(prepare, "type");
                int columnIndexOf3 = O2.u0_2.g(prepare, "notnull");
                int columnIndexOf4 = O2.u0_2.g(prepare, "pk");
                int columnIndexOf5 = O2.u0_2.g(prepare, "dflt_value");
                U4.f mapBuilder = new U4.f();
                do {
                    String text = prepare.getText(columnIndexOf);
                    String text2 = prepare.getText(columnIndexOf2);
                    // notnull is stored as an integer, so any nonzero value means true; pk holds
                    // the column's key position, which is 0 when the column is outside the key.
                    boolean notNull = prepare.getLong(columnIndexOf3) != 0;
                    int primaryKeyPosition = (int) prepare.getLong(columnIndexOf4);
                    // A SQL NULL default stays a Java null instead of becoming text.
                    String defaultValue = prepare.isNull(columnIndexOf5) ? null : prepare.getText(columnIndexOf5);
                    mapBuilder.put(text, new u0.i(primaryKeyPosition, 2, text, text2, defaultValue, notNull));
                } while (prepare.step());
                columns = mapBuilder.b();
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                AndroidUtils.closeFinally(prepare, th);
            }
        }
        AndroidUtils.closeFinally(prepare, null);
        SqlStatement prepare2 = sqlConnection.prepare("PRAGMA foreign_key_list(`" + str + "`)");
        IntList foreignKeys;
        try {
            int columnIndexOf = O2.u0_2.g(prepare2, "id");
            int columnIndexOf2 = O2.u0_2.g(prepare2, "seq");
            int columnIndexOf3 = O2.u0_2.g(prepare2, "table");
            int columnIndexOf4 = O2.u0_2.g(prepare2, "on_delete");
            int columnIndexOf5 = O2.u0_2.g(prepare2, "on_update");
            // All foreign-key rows are read up front through AdAnalytics.foreignKeyRows, and the
            // statement is then reset so the same rows can be stepped through again.
            Iterable foreignKeyRows = AdAnalytics.foreignKeyRows(prepare2);
            prepare2.reset();
            IntList intList = new IntList();
            while (prepare2.step()) {
                // Rows with a nonzero seq continue a key that is already built; only a key's first
                // row, with seq 0, creates a ForeignKeyInfo.
                if (prepare2.getLong(columnIndexOf2) != 0) {
                    continue;
                }
                int id = (int) prepare2.getLong(columnIndexOf);
                ArrayList fromColumns = new ArrayList();
                ArrayList toColumns = new ArrayList();
                ArrayList matchingRows = new ArrayList();
                // Gathers the pre-read rows that share this id, keeping their order so the from
                // and to columns stay paired by position.
                for (Object row : foreignKeyRows) {
                    if (((ForeignKeyColumn) row).id == id) {
                        matchingRows.add(row);
                    }
                }
                for (ForeignKeyColumn foreignKeyColumn : (ArrayList<ForeignKeyColumn>) matchingRows) {
                    fromColumns.add(foreignKeyColumn.fromColumn);
                    toColumns.add(foreignKeyColumn.toColumn);
                }
                intList.add(new ForeignKeyInfo(prepare2.getText(columnIndexOf3), prepare2.getText(columnIndexOf4), prepare2.getText(columnIndexOf5), fromColumns, toColumns));
            }
            foreignKeys = IntListCodec.fromList(intList);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                AndroidUtils.closeFinally(prepare2, th);
            }
        }
        AndroidUtils.closeFinally(prepare2, null);
        SqlStatement prepare3 = sqlConnection.prepare("PRAGMA index_list(`" + str + "`)");
        IntList indices = null;
        try {
            int columnIndexOf6 = O2.u0_2.g(prepare3, "name");
            int columnIndexOf7 = O2.u0_2.g(prepare3, "origin");
            int columnIndexOf8 = O2.u0_2.g(prepare3, "unique");
            // If any of the three columns is missing, no index rows are read and indices stays
            // null.
            if (columnIndexOf6 != -1 && columnIndexOf7 != -1 && columnIndexOf8 != -1) {
                IntList intList3 = new IntList();
                // Any index that cannot be read leaves the whole index set unknown.
                boolean complete = true;
                while (prepare3.step()) {
                    // Only indexes whose origin is "c", meaning those created by CREATE INDEX, are
                    // read.
                    if (!"c".equals(prepare3.getText(columnIndexOf7))) {
                        continue;
                    }
                    // unique counts as true only when it equals exactly 1.
                    IndexInfo readIndex = AdAnalytics.readIndex(sqlConnection, prepare3.getText(columnIndexOf6), prepare3.getLong(columnIndexOf8) == 1);
                    if (readIndex == null) {
                        complete = false;
                        break;
                    }
                    intList3.add(readIndex);
                }
                if (complete) {
                    indices = IntListCodec.fromList(intList3);
                }
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                AndroidUtils.closeFinally(prepare3, th);
            }
        }
        AndroidUtils.closeFinally(prepare3, null);
        // columns and foreignKeys always hold values here; only indices may be null.
        return new TableInfo(str, columns, foreignKeys, indices);
    }

    // Flood-fills from beginPoint; a point next to any point of the given set is neither kept nor expanded.
    public static final HashSet collectRegion(BoardParams boardParams, Point point, HashSet hashSet) {
        Intrinsics.checkNotNullParameter(point, "beginPoint");
        Intrinsics.checkNotNullParameter(boardParams, "params");
        // hashSet2 holds the result and hashSet3 every point already examined. The LinkedList acts
        // as a FIFO queue, because pop takes from the head and addAll appends at the tail.
        HashSet hashSet2 = new HashSet();
        HashSet hashSet3 = new HashSet();
        LinkedList linkedList = new LinkedList();
        linkedList.add(point);
        explore:
        while (!linkedList.isEmpty()) {
            Object pop = linkedList.pop();
            Intrinsics.checkNotNullExpressionValue(pop, "pop(...)");
            Point point2 = (Point) pop;
            // Already-seen and off-board points are dropped. A point is marked seen before the
            // neighbour test, so a blocked point is never checked twice.
            if (!hashSet3.contains(point2) && BoardKt.isOnBoard(boardParams.getBoard(), point2)) {
                hashSet3.add(point2);
                List<Point> neighbours = point2.getNeighbours();
                if (!(neighbours instanceof Collection) || !neighbours.isEmpty()) {
                    Iterator<Point> iterator = neighbours.iterator();
                    while (iterator.hasNext()) {
                        // A single neighbour in the given set skips this point entirely; if the
                        // begin point itself has such a neighbour, the result is empty.
                        if (hashSet.contains(iterator.next())) {
                            continue explore;
                        }
                    }
                }
                hashSet2.add(point2);
                // Neighbours are queued without filtering; duplicates and off-board points are
                // discarded when they are popped.
                linkedList.addAll(neighbours);
            }
        }
        return hashSet2;
    }

    /**
     * Appends the unit letter with no padding: 7 becomes 7S.
     */
    public static final String formatSeconds(int i) {
        return i + "S";
    }

    /**
     * Delegates to ImmersiveApi on API 35 and above, or on API 30 to 34. Older versions OR a fixed
     * set of flags into the decor view's current system UI visibility, keeping any flags already
     * set.
     */
    public static void applyImmersiveFlags(Window window) {
        View decorView;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 35) {
            ImmersiveApi.applyApi35(window);
        } else if (sdkInt >= 30) {
            ImmersiveApi.applyApi30(window);
        } else {
            decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 1792);
        }
    }

    // Murmur3-style scramble of a single int.
    public static int hashInt(int i) {
        // Multiplying as a long and then casting keeps the low 32 bits, the same as a wrapping int
        // multiply; the value is rotated left 15 bits between the two multiplications.
        return (int) (Integer.rotateLeft((int) (i * -862048943L), 15) * 461845907L);
    }

    /**
     * Encodes an int amount as a long whose low bit tags the unit: nanoseconds shifted left with
     * bit 0 clear, or milliseconds shifted left with bit 0 set. Units at or before SECONDS in enum
     * order go straight to nanoseconds; for example, 1 second becomes 1000000000 ns, encoded as
     * 2000000000.
     */
    public static final long durationOf(int i, DurationUnit durationUnit) {
        long millisToDuration;
        Intrinsics.checkNotNullParameter(durationUnit, "unit");
        if (durationUnit.compareTo(DurationUnit.SECONDS) <= 0) {
            millisToDuration = AndroidUtils.convertDuration(i, durationUnit, DurationUnit.NANOSECONDS) << 1;
            int durationField = r5.a_2.t;
            int maxValue = DurationConstants.MAX;
        } else {
            long j2 = i;
            DurationUnit durationUnit2 = DurationUnit.NANOSECONDS;
            // The largest allowed nanosecond magnitude, converted into the given unit, sets the
            // bound for amounts that can still be held in nanoseconds.
            long convertDuration = AndroidUtils.convertDuration(4611686018426999999L, durationUnit2, durationUnit);
            if (-convertDuration <= j2 && j2 <= convertDuration) {
                millisToDuration = AndroidUtils.convertDuration(j2, durationUnit, durationUnit2) << 1;
                int durationField = r5.a_2.t;
                int maxValue = DurationConstants.MAX;
            } else {
                // Too large for nanoseconds: stored as clamped milliseconds with the low bit set.
                DurationUnit millisUnit = DurationUnit.MILLISECONDS;
                Intrinsics.checkNotNullParameter(millisUnit, "targetUnit");
                millisToDuration = (v1_2.g(millisUnit.getTimeUnit$kotlin_stdlib().convert(j2, durationUnit.getTimeUnit$kotlin_stdlib()), -4611686018427387903L, 4611686018427387903L) << 1) + 1;
                int durationField = r5.a_2.t;
                int maxValue = DurationConstants.MAX;
            }
        }
        return millisToDuration;
    }

    /**
     * NaN becomes 0.0, infinities and zero come back unchanged, and any other value drops its
     * fraction toward zero: 2.7 gives 2.0 and -2.7 gives -2.0.
     */
    public static double truncateDouble(double d) {
        if (Double.isNaN(d)) {
            return 0.0d;
        }
        if (Double.isInfinite(d) || d == 0.0d || d == 0.0d) {
            return d;
        }
        return (d > 0.0d ? 1 : -1) * Math.floor(Math.abs(d));
    }

    // Truncates toward zero and reduces modulo 2^32.
    public static int toInt32(double d) {
        long j;
        // NaN, infinities and zero all map to 0.
        if (Double.isNaN(d) || Double.isInfinite(d) || d == 0.0d) {
            return 0;
        }
        // The remainder keeps the input's sign and the int cast wraps: 4294967297.0 gives 1, -1.5
        // gives -1, and 3000000000.0 gives -1294967296.
        j = (long) (((d > 0.0d ? 1 : -1) * Math.floor(Math.abs(d))) % 4.294967296E9d);
        return (int) j;
    }

    /**
     * Reads runtime.counter from the context, adds one and stores the result back as a new g_2.
     * Once the incremented value exceeds 1000000 it throws instead of storing, so this method
     * never stores a count above 1000000.
     */
    public static void incrementCounter(RuntimeContext runtimeContext) {
        int int32 = toInt32(runtimeContext.get("runtime.counter").g().doubleValue() + 1.0d);
        if (int32 > 1000000) {
            throw new IllegalStateException("Instructions allowed exceeded");
        }
        runtimeContext.put("runtime.counter", new g_2(Double.valueOf(int32)));
    }

    /**
     * Null or empty input, or an id for which w_2.zza returns null, ends in
     * IllegalArgumentException; non-numeric text throws NumberFormatException from parseInt first.
     */
    public static w_2 parseCommandId(String str) {
        w_2 command = null;
        if (str != null && !str.isEmpty()) {
            command = w_2.zza(Integer.parseInt(str));
        }
        if (command != null) {
            return command;
        }
        throw new IllegalArgumentException(Strings.concat("Unsupported commandId ", str));
    }

    /**
     * Maps n_2.g to null and n_2.f to the empty string, and recurses into k_2 through structToMap
     * and into d_2 element by element. Any other value returns g(), or d() when g() is NaN.
     */
    public static Object toJavaObject(n_2 value) {
        if (n_2.g.equals(value)) {
            return null;
        }
        if (n_2.f.equals(value)) {
            return "";
        }
        if (value instanceof k_2) {
            return structToMap((k_2) value);
        }
        if (value instanceof d_2) {
            ArrayList arrayList = new ArrayList();
            d_2 array = (d_2) value;
            for (int i = 0; i < array.o(); i++) {
                if (!(i >= array.o())) {
                    Object javaObject = toJavaObject(array.p(i));
                    // Elements that convert to null are dropped, so later elements shift down and
                    // the list can be shorter than the array.
                    if (javaObject != null) {
                        arrayList.add(javaObject);
                    }
                } else {
                    throw new NoSuchElementException(Formatting.withPrefix(i, "Out of bounds index: "));
                }
            }
            return arrayList;
        }
        return !value.g().isNaN() ? value.g() : value.d();
    }
}
