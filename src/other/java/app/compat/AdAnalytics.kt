/*
 * Gathers unrelated top-level helpers for a minesweeper app: board setup (a start grid, moving
 * mines away from the first cell, rotating points), key event dispatch below Android P, resource
 * and file helpers (cached color state lists, temp font files, stream copies, memory-mapped URIs),
 * SQLite schema readers, and Firebase logging for ads. The only shared mutable state is four
 * top-level variables that cache reflection lookups. dispatchKeyEventCompat sets each lookup-done
 * flag once and reuses the cached Method or Field on later calls. copyResourceToFile delegates to
 * copyStreamToFile, both close streams through closeQuietly, and rotatePoints maps each point
 * through rotatePoint.
 */
package app.compat

import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.Window

import androidx.lifecycle.ViewModel

import adlog.AdDebugLock
import adlog.AdLogger
import ads.AdError
import advertising.AdType
import board.BoardParams
import board.BoardSize
import concurrent.FutureResult
import db.CursorUtil
import app.scroll.KeyEventDispatcher
import app.scroll.KeyEventHelper
import app.scroll.KeyTagHolder
import migration.CollectContinuation
import migration.SuspendBlock
import notification.NotificationStatus
import app.dispatch.ColorCache
import app.dispatch.ColorCacheEntry
import app.dispatch.ColorCacheKey
import app.dispatch.ColorStateListInflater
import rotation.BoardRotation
import schema.ForeignKeyInfo
import schema.IndexInfo
import sqlite.SqlDatabase
import sqlite.SqlStatement
import tasks.CoroutineTask
import widget.ResourceCache

import com.google.android.gms.internal.ads.Qd
import com.google.android.gms.internal.ads.Zi
import com.google.android.gms.internal.ads.u8
import com.google.android.gms.internal.measurement.v1_2
import com.google.firebase.analytics.FirebaseAnalytics

import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.algo.Point

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

/**
 * Subclasses implement write, which receives the slice of buffer that starts at offset and spans
 * size bytes, and may fail with IOException.
 */
abstract class AdAnalytics {
    @Throws(IOException::class)
    abstract fun write(buffer: ByteArray, offset: Int, size: Int)
}

/**
 * Becomes true after the first attempt to find onMenuKeyEvent on an action bar class, whether or
 * not it was found, so the reflective lookup runs at most once per process.
 */
var menuKeyLookupDone = false
/**
 * Holds the method found by that lookup, or null when the action bar class had none.
 */
var onMenuKeyEventMethod: Method? = null

/**
 * Becomes true after the first attempt to read Dialog's private key listener field, found or not,
 * so that lookup also runs once.
 */
var dialogListenerLookupDone = false
/**
 * Holds the accessible Dialog field, or null when it was absent.
 */
var dialogOnKeyListenerField: Field? = null

/**
 * Builds a grid indexed as grid[y][x] with height rows of width cells. Every cell holds -1 except
 * the one equal to point, which holds 0. For a 3x2 board and point (1,0) the rows are [-1,0,-1]
 * and [-1,-1,-1]. If no cell equals point, every cell stays -1.
 */
fun createPointGrid(params: BoardParams, point: Point): ArrayList<ArrayList<Int>> {
    return ArrayList<ArrayList<Int>>(params.size.height).apply {
        for (y in 0 until params.size.height) {
            add(ArrayList<Int>(params.size.width).apply {
                for (x in 0 until params.size.width) {
                    add(if (point == Point(x, y)) 0 else -1)
                }
            })
        }
    }
}

/**
 * Shifts ordinals 0 to 4 up by one, so 2 gives 3. Every other value, negative or 5 and above,
 * folds to 0.
 */
fun mapOrdinalToIndex(ordinal: Int) = when (ordinal) {
    0 -> 1
    1 -> 2
    2 -> 3
    3 -> 4
    4 -> 5
    else -> 0
}

/**
 * Acts only when u8.a.s() yields true and the global development settings switch is on. It then
 * starts an update only while AdDebugLock.enabled is false, reading that flag under
 * AdDebugLock.lock.
 */
fun updateAdDebugLogging(context: Context) {
    if (u8.a.s() as Boolean) {
        // The default of 0 treats a missing setting as off. A read failure is logged and ends the
        // function without an update.
        val debugSetting = try {
            Settings.Global.getInt(context.contentResolver, "development_settings_enabled", 0)
        } catch (e: Exception) {
            AdLogger.error("Fail to determine debug setting.", e)
            return
        }
        if (debugSetting != 0) {
            val update = synchronized(AdDebugLock.lock) {
                !AdDebugLock.enabled
            }
            if (update) {
                // The future from Qd(context).m() is passed to Zi.h together with a label naming
                // the task.
                val future = Qd(context).m()
                AdLogger.info("Updating ad debug logging enablement.")
                Zi.h(future, "AdDebugLogUpdater.updateEnablement")
            }
        }
    }
}

/**
 * Runs block with a CollectContinuation that is given the cleanups list, then runs every collected
 * cleanup in order even when some of them throw. If block itself throws, no cleanup runs.
 */
suspend fun List<*>.invokeAllSuspend(block: SuspendBlock) {
    val cleanups = ArrayList<suspend () -> Unit>()
    block(CollectContinuation(this, cleanups, null))
    var thr: Throwable? = null
    cleanups.forEach {
        try {
            it()
        } catch (t: Throwable) {
            // The first failure is kept and later ones are attached to it. With failures A then B,
            // A is thrown at the end and B appears in A.suppressed.
            thr = if (thr == null) t else {
                thr!!.addSuppressed(t)
                thr
            }
        }
    }
    thr?.let { throw it }
}

@Throws(IOException::class)
fun StringBuilder.appendTransformed(
    content: Any?,
    transform: ((Any?) -> CharSequence)?,
) {
    // A non-null transform takes precedence for any content, null included. Otherwise null appends
    // the text "null" through the CharSequence overload, characters and char sequences are
    // appended directly, and anything else goes through toString.
    when {
        transform != null -> append(transform(content))
        content == null -> append(null as CharSequence?)
        content is CharSequence -> append(content)
        content is Char -> append(content)
        else -> append(content.toString())
    }
}

fun requireNonNullEntry(key: Any?, value: Any?) {
    // The key is checked first, so an entry with both parts null is reported as a null key.
    if (key == null) throw NullPointerException("null key in entry: null=$value")
    if (value == null) throw NullPointerException("null value in entry: $key=null")
}

fun checkNonNegative(number: Int, name: String) {
    // Zero passes. For number -3 and name "count" the message reads "count cannot be negative but
    // was: -3".
    if (number < 0) {
        throw IllegalArgumentException("$name cannot be negative but was: $number")
    }
}

@Suppress("NewApi")
fun getPermissionStatus(context: Context, permission: String?): Int {
    if (permission == null) {
        throw NullPointerException("permission must be non-null")
    }
    // Below API 33 POST_NOTIFICATIONS is not a runtime permission, so its status comes from
    // whether notifications are enabled. Every other permission, and every permission from API 33
    // on, is checked against this process id and user id.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        if (TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return if (NotificationStatus(context).areEnabled()) PackageManager.PERMISSION_GRANTED
            else PackageManager.PERMISSION_DENIED
        }
    }
    return context.checkPermission(permission, Process.myPid(), Process.myUid())
}

fun closeQuietly(closeable: Closeable?) {
    // Only IOException is swallowed. Any other exception thrown by close still propagates.
    if (closeable != null) {
        try {
            closeable.close()
        } catch (ex: IOException) {
            // ignore exception
        }
    }
}

fun checkRangeBounds(fromIndex: Int, toIndex: Int) {
    // Equal indices pass, describing an empty range.
    if (fromIndex > toIndex)
        throw IndexOutOfBoundsException("toIndex ($fromIndex) is greater than size ($toIndex).")
}

fun copyResourceToFile(dest: File, resources: Resources, resourceId: Int): Boolean {
    var `is`: InputStream? = null
    // The raw resource stream is closed in finally whatever copyStreamToFile returns. An unknown
    // resourceId makes openRawResource throw Resources.NotFoundException, which is not caught
    // here.
    return try {
        `is` = resources.openRawResource(resourceId)
        copyStreamToFile(dest, `is`)
    } finally {
        closeQuietly(`is`)
    }
}

fun copyStreamToFile(dest: File, `is`: InputStream): Boolean {
    var os: OutputStream? = null
    // Disk writes are allowed temporarily while copying.
    val prevPolicy = StrictMode.allowThreadDiskWrites()
    try {
        // Opens dest for overwrite rather than append, then copies in 1 KB chunks until read
        // returns -1. Any IOException is logged and turns into false, which can leave dest partly
        // written.
        os = FileOutputStream(dest, false)
        val buffer = ByteArray(1024)
        var readLen = 0
        while (`is`.read(buffer).also { readLen = it } != -1) {
            os.write(buffer, 0, readLen)
        }
        return true
    } catch (e: IOException) {
        Log.e(
            "TypefaceCompatUtil", "Error copying resource contents to temp file: "
                    + e.message
        )
        return false
    } finally {
        closeQuietly(os)
        // Restoring the policy after closeQuietly keeps the flush done by close under the relaxed
        // policy.
        StrictMode.setThreadPolicy(prevPolicy)
    }
}

/**
 * Needs an accessible no-argument constructor. A missing, abstract or inaccessible one becomes a
 * RuntimeException naming the class. An exception thrown inside the constructor arrives as
 * InvocationTargetException, which is not caught here.
 */
fun <T : ViewModel> newInstanceOf(clz: Class<T>): T = try {
    clz.getDeclaredConstructor().newInstance()
} catch (e: NoSuchMethodException) {
    throw RuntimeException("Cannot create an instance of $clz", e)
} catch (e: InstantiationException) {
    throw RuntimeException("Cannot create an instance of $clz", e)
} catch (e: IllegalAccessException) {
    throw RuntimeException("Cannot create an instance of $clz", e)
}

fun handleKeyEventForView(v: View, event: KeyEvent): Boolean {
    var handled = false
    // Does work only below Android P and returns false on newer versions. Per-view state lives in
    // a KeyTagHolder stored as a view tag, created empty on first use.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        val holder = v.getTag(R.id.tag_unhandled_key_event_manager) as KeyTagHolder?
            ?: KeyTagHolder().also {
                it.views = null
                it.keyViews = null
                it.lastEvent = null
                v.setTag(R.id.tag_unhandled_key_event_manager, it)
            }

        val prevCurrent = holder.lastEvent
        // The last event is remembered weakly. A repeat call with the same event object is skipped
        // and returns false, so only the first call for an event consults the key-code map.
        if (prevCurrent == null || prevCurrent.get() != event) {
            // This is the first view.  Start a new sequence.
            holder.lastEvent = WeakReference(event)
            if (holder.keyViews == null) {
                holder.keyViews = SparseArray()
            }
            var reference: WeakReference<View>? = null
            val map = holder.keyViews!!
            // On key up the entry for this key code is removed so the pairing does not outlive the
            // press. Other actions only look the entry up.
            if (event.action == KeyEvent.ACTION_UP) {
                // Remove the view from the pending set of unhandled views.
                val index = map.indexOfKey(event.keyCode)
                if (index >= 0) {
                    reference = map.valueAt(index)
                    map.removeAt(index)
                }
            }
            if (reference == null) {
                reference = map[event.keyCode]
            }
            if (reference != null) {
                val view = reference.get()
                if (view != null && view.isAttachedToWindow) {
                    val listeners = view.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                    if (listeners != null) {
                        val last = listeners.size - 1
                        if (last >= 0) {
                            listeners[last]!!.javaClass
                            throw ClassCastException()
                        }
                    }
                }
                // handled becomes true whenever a reference was stored for this key code, even
                // when its view has been collected or detached.
                handled = true
            }
        }
    }
    return handled
}

fun dispatchKeyEventCompat(
    keyEventDispatcher: KeyEventDispatcher?,
    view: View?,
    callback: Window.Callback?,
    event: KeyEvent,
): Boolean {
    // Returns false when no dispatcher is given. From Android P on, the dispatcher handles the
    // event alone.
    if (keyEventDispatcher == null) {
        return false
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return keyEventDispatcher.dispatchKeyEvent(event)
    }
    // For an activity the order is: action bar menu handling, then the window, then the unhandled
    // key helper on the decor view, then KeyEvent.dispatch back to the activity. onUserInteraction
    // runs first for every key event that reaches this point.
    if (callback is Activity) {
        val activity = callback
        activity.onUserInteraction()
        val win = activity.window
        if (win.hasFeature(Window.FEATURE_ACTION_BAR)) {
            val actionBar = activity.actionBar
            if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                // The method is resolved on the class of the first action bar seen with the menu
                // key. The result, including its absence, is reused on every later call.
                if (!menuKeyLookupDone) {
                    try {
                        onMenuKeyEventMethod = actionBar.javaClass
                            .getMethod("onMenuKeyEvent", KeyEvent::class.java)
                    } catch (ignored: NoSuchMethodException) {
                    }
                    menuKeyLookupDone = true
                }
                if (onMenuKeyEventMethod != null) {
                    try {
                        // A null or false result, or a reflective failure, falls through to normal
                        // window dispatch.
                        val result = onMenuKeyEventMethod!!.invoke(actionBar, event) as Boolean?
                        if (result != null && result) {
                            return true
                        }
                    } catch (ignored: IllegalAccessException) {
                        // Reflection failed, so continue
                    } catch (ignored: InvocationTargetException) {
                    }
                }
            }
        }
        if (win.superDispatchKeyEvent(event)) {
            return true
        } else {
            val decor = win.decorView
            return if (KeyEventHelper.dispatchUnhandledKeyEvent(decor, event)) true else event.dispatch(
                activity,
                decor?.keyDispatcherState,
                activity
            )
        }
    }
    // For a dialog the order is: the dialog's own key listener, then the window, then the
    // unhandled key helper, then KeyEvent.dispatch back to the dialog.
    if (callback is Dialog) {
        val dialog = callback
        // Dialog has no public getter for its key listener, so the private field is read. If the
        // field is missing or unreadable, the listener is treated as absent.
        if (!dialogListenerLookupDone) {
            try {
                dialogOnKeyListenerField =
                    Dialog::class.java.getDeclaredField("mOnKeyListener")
                dialogOnKeyListenerField!!.isAccessible = true
            } catch (ignored: NoSuchFieldException) {
            }
            dialogListenerLookupDone = true
        }
        val listener =
            if (dialogOnKeyListenerField == null) {
                null
            } else {
                try {
                    dialogOnKeyListenerField!![dialog]
                        as DialogInterface.OnKeyListener?
                } catch (ignored: IllegalAccessException) {
                    null
                }
            }
        if (listener != null && listener.onKey(dialog, event.keyCode, event)) {
            return true
        }
        // A dialog without a window throws NullPointerException here.
        val win = dialog.window!!
        if (win.superDispatchKeyEvent(event)) {
            return true
        } else {
            val decor = win.decorView
            return if (KeyEventHelper.dispatchUnhandledKeyEvent(decor, event)) true else event.dispatch(
                dialog,
                decor?.keyDispatcherState,
                dialog
            )
        }
    }
    // Any other callback goes to the view's unhandled key helper when a view is given, and
    // otherwise to the dispatcher.
    return if (view != null && KeyEventHelper.dispatchUnhandledKeyEvent(
            view,
            event
        )
    ) true else keyEventDispatcher.dispatchKeyEvent(
        event
    )
}

fun Context.getColorStateListCompat(id: Int): ColorStateList? {
    val resources = resources
    val theme = theme
    // Cache lookups are keyed first by resources and theme, then by id.
    val key = ColorCacheKey(resources, theme)
    // First check the cache
    var result: ColorStateList? = null
    synchronized(ColorCache.lock) {
        @Suppress("UNCHECKED_CAST")
        val entries = ColorCache.caches[key] as SparseArray<ColorCacheEntry>?
        if (entries != null && entries.size() > 0) {
            val entry = entries[id]
            if (entry != null) {
                // An entry is reused only when its configuration equals the current one and its
                // theme hash matches, with 0 standing for no theme. A stale entry is dropped so
                // the next call rebuilds it.
                if (entry.configuration == resources.configuration
                    && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())
                ) {
                    result = entry.value
                } else {
                    entries.remove(id)
                }
            }
        }
    }
    if (result == null) {
        // A TypedValue is taken from typedValueHolder, or created and stored there on first use.
        // It is then refilled by getValue with references resolved.
        var value = ColorCache.typedValueHolder.get()
        if (value == null) {
            value = TypedValue()
            ColorCache.typedValueHolder.set(value)
        }
        resources.getValue(id, value, true)
        var inflated: ColorStateList? = null
        // Inline color values are left to the framework
        if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            val xml = resources.getXml(id)
            try {
                inflated = ColorStateListInflater.inflate(resources, xml, theme)
            } catch (e: Exception) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
            }
        }
        if (inflated != null) {
            ColorCache.addToCache(key, id, inflated, theme)
            result = inflated
        } else {
            result = resources.getColorStateList(id, theme)
        }
    }
    return result
}

/**
 * Loads a drawable through the shared resource cache.
 */
fun Context.getCachedDrawable(resId: Int): Drawable? {
    return ResourceCache.getInstance().getDrawable(this, resId)
}

/**
 * @return The set of Emoji sequences, or an empty set if it is unavailable or holds
 * anything other than int arrays.
 */
fun getEmojiConsistencySet(): Set<IntArray> {
    return try {
        // Found by class name and called as a static method. A missing class, a missing method or
        // any other throwable ends in the catch and returns an empty set.
        val result = Class.forName("android.text.EmojiConsistency")
            .getMethod("getEmojiConsistencySet")
            .invoke(null) ?: return emptySet()
        val set = result as Set<*>
        @Suppress("UNCHECKED_CAST")
        if (set.all { it is IntArray }) set as Set<IntArray> else emptySet()
    } catch (_: Throwable) {
        emptySet()
    }
}

fun createTempFontFile(context: Context): File? {
    val cacheDir = context.cacheDir ?: return null
    // Names follow .font<pid>-<tid>-<i>. For pid 1234 and tid 56 the first candidate is
    // .font1234-56-0.
    val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"

    // try up to 100 file names
    for (i in 0..99) {
        val file = File(cacheDir, prefix + i)
        try {
            // Returns the first file that createNewFile actually creates, skipping existing names
            // and IO failures. Returns null when all indices 0 to 99 are taken or there is no
            // cache directory.
            if (file.createNewFile()) {
                return file
            }
        } catch (ex: IOException) {
        }
    }

    return null
}

/**
 * Test if the point is a valid mine coordinate.
 */
fun isValidMinePlacement(
    point: Point,
    srcData: Connector,
    entryPoint: Point,
    params: BoardParams,
) =
    (point !in srcData.revealedPoints) && (point !in srcData.flaggedPoints) && point != entryPoint && point in params.area()

fun createCoroutineFlow(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): FutureResult {
    // Wraps block in a CoroutineTask on the given context with default start, and hands it to
    // v1_2.o for the FutureResult.
    val start = CoroutineStart.DEFAULT
    return v1_2.o(CoroutineTask(context, start, block))
}

fun logAdFailedToLoad(analytics: FirebaseAnalytics, type: AdType, error: AdError) {
    // The event carries the error code, the message, and the enum constant's name under ad_type.
    Bundle().apply {
        putInt("code", error.code)
        putString("message", error.message)
        putString("ad_type", type.name)
    }.also {
        analytics.logEvent("ad_failed_to_load", it)
    }
}

fun logAdShown(analytics: FirebaseAnalytics, type: AdType, location: String?) {
    Bundle().apply {
        putString("ad_type", type.name)
        // The where parameter is added only when location is non-null, so an event without a
        // location carries just ad_type.
        location?.let {
            putString("where", it)
        }
    }.also {
        analytics.logEvent("ad_shown", it)
    }
}

fun mapUriToBuffer(content: Context, uri: Uri): MappedByteBuffer? {
    val resolver: ContentResolver = content.contentResolver

    try {
        // Maps the whole file read-only, from offset 0 to the channel's size. The mapping stays
        // valid after use closes the stream and descriptor. Returns null when the resolver gives
        // no descriptor or an IOException occurs, including a missing file. Other exceptions
        // propagate.
        resolver.openFileDescriptor(uri, "r", null)?.use { descriptor ->
            FileInputStream(descriptor.fileDescriptor).use { stream ->
                return stream.channel.map(FileChannel.MapMode.READ_ONLY, 0, stream.channel.size())
            }
        }
    } catch (ex: IOException) {
        // ignore exception
    }

    return null
}

/**
 * Moves mines out of the entry point and its neighbours to random free cells.
 */
fun placeMinesAvoiding(
    params: BoardParams,
    entryPoint: Point,
    entryPiece: HashSet<Point>,
) {
    // Each mine inside the entry point's neighbourhood is removed and replaced by a random board
    // point that is neither a mine nor in that zone. The mine count stays at its original size,
    // and entryPiece is changed in place.
    val entryZone = entryPoint.withNeighbours
    val area = params.area()
    val mines = entryPiece.size

    // For xRange and yRange of 0..9 with step 1 this gives (9/1)*(9/1) = 81.
    val boardPointCount = with(area) {
        (abs(xRange.last - xRange.first) / xRange.step) * (abs(yRange.last - yRange.first) / yRange.step)
    }

    if (boardPointCount < mines)
        throw IllegalArgumentException("Number of mines exceeds the number of cells.")

    entryZone.forEach { avoid ->
        if (avoid in entryPiece) {
            entryPiece -= avoid
            // Loops until a fresh candidate is drawn, since randomPoint may return an existing
            // mine or a zone cell.
            while (entryPiece.size < mines) {
                area.randomPoint().also { candidate ->
                    if ((candidate !in entryPiece) && (candidate !in entryZone)) {
                        entryPiece += candidate
                    }
                }
            }
        }
    }
}

/**
 * Reads the foreign key rows (id, seq, from, to) of the statement and returns them sorted.
 */
fun readForeignKeyList(statement: SqlStatement): List<ForeignKeyInfo> {
    // Column positions are resolved by name once and reused for every row. id and seq arrive as
    // longs and are narrowed to Int. The statement is not closed here.
    val idColumnIndex = CursorUtil.getColumnIndex(statement, "id")
    val seqColumnIndex = CursorUtil.getColumnIndex(statement, "seq")
    val targetColumnIndex = CursorUtil.getColumnIndex(statement, "from")
    val onDeleteColumnIndex = CursorUtil.getColumnIndex(statement, "to")

    val ret = buildList(10) {
        while (statement.step()) {
            add(
                ForeignKeyInfo(
                    statement.getLong(idColumnIndex).toInt(),
                    statement.getLong(seqColumnIndex).toInt(),
                    statement.getText(targetColumnIndex),
                    statement.getText(onDeleteColumnIndex),
                )
            )
        }
    }

    // Relies on ForeignKeyInfo's natural ordering.
    return ret.sorted()
}

/**
 * Reads the columns of an index and creates a corresponding [IndexInfo] out of them,
 * or returns null when the expected columns are missing.
 */
fun readIndexColumns(database: SqlDatabase, name: String, unique: Boolean): IndexInfo? {
    val statement = database.prepare(buildString {
        append("PRAGMA index_xinfo(`")
        append(name)
        append("`)")
    })
    // use closes the statement on every path, including the null return for missing columns.
    return statement.use {
        val seqnoColumnIndex = CursorUtil.getColumnIndex(statement, "seqno")
        val cidColumnIndex = CursorUtil.getColumnIndex(statement, "cid")
        val nameColumnIndex = CursorUtil.getColumnIndex(statement, "name")
        val descColumnIndex = CursorUtil.getColumnIndex(statement, "desc")
        when {
            (seqnoColumnIndex == -1)
                    || (cidColumnIndex == -1)
                    || (nameColumnIndex == -1)
                    || (descColumnIndex == -1) -> null
            else -> {
                val columnsMap = linkedMapOf<Int, String>()
                val ordersMap = linkedMapOf<Int, String>()
                while (statement.step()) {
                    val cid = statement.getLong(cidColumnIndex).toInt()
                    if (cid < 0) {
                        // Skip entries that are not table columns.
                        continue
                    }
                    val seqNo = statement.getLong(seqnoColumnIndex).toInt()
                    val columnName = statement.getText(nameColumnIndex)
                    // A desc value above zero means descending; 0 gives ASC.
                    val order = if (statement.getLong(descColumnIndex) > 0L) "DESC" else "ASC"
                    // Entries are keyed by seqno, so each row is placed by its position in the
                    // index. A repeated seqno keeps the last row read.
                    columnsMap[seqNo] = columnName
                    ordersMap[seqNo] = order
                }
                // Sorting the entries by key yields index order. If rows arrive as seqno 1 then 0,
                // the columns come out as [col0, col1].
                IndexInfo(
                    name,
                    unique,
                    columnsMap.entries.sortedBy { it.key }.map { it.value }.toList(),
                    ordersMap.entries.sortedBy { it.key }.map { it.value }.toList(),
                )
            }
        }
    }
}

/**
 * Maps the point within a board of the given size according to the rotation.
 */
fun rotatePoint(point: Point, size: BoardSize, rotation: BoardRotation) = point.run {
    // Cases are picked by ordinal: 1 flips vertically, 2 flips both axes, and 3 flips
    // horizontally. On a 4x3 board, point (0,0) becomes (0,2), (3,2) and (3,0) respectively. Any
    // other ordinal throws.
    when (rotation.ordinal) {
        0 -> this
        1 -> Point(x, size.height - 1 - y)
        2 -> Point(size.width - 1 - x, size.height - 1 - y)
        3 -> Point(size.width - 1 - x, y)
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Maps every point of the set within the board of the given params according to the rotation.
 */
fun rotatePoints(set: HashSet<Point>, params: BoardParams, rotation: BoardRotation) =
    set.map { rotatePoint(it, params.size, rotation) }.toHashSet()
