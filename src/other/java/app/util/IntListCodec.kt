/*
 * Gathers static helpers for several jobs: a reader for the protocol-buffer wire format,
 * byte-array XOR, joining and comparison, view layout and drawable helpers, log tags, cancelling
 * WorkManager work, building channels and handling task-context elements. The decoding helpers
 * pass one TB object through every call. Each reader returns the next byte position and leaves
 * what it decoded in tmp.a (32-bit), tmp.b (64-bit) or tmp.c (object), so callers must read those
 * fields before the next read overwrites them. tmp.d counts nesting depth: it is raised before
 * each descent, lowered after, and parsing fails at 100. The abstract instance members are
 * supplied by subclasses.
 */
package app.util

import app.api.ApiClient
import app.api.ConnectionCallbacks
import app.api.ConnectionFailedListener

import app.builders.IntList

import app.channels.BufferedMessageChannel
import app.channels.ChannelDefaults
import app.channels.ConflatedMessageChannel
import app.channels.OverflowPolicy

import app.client.ClientCallbacks

import app.context.ContextCombiner
import app.context.EmptyTaskContext
import app.context.TaskContext
import app.context.TaskContextElement
import app.context.TaskContextKey

import app.dispatch.DispatchRunnable

import app.dispatch2.ListenerRegistry
import app.dispatch2.WorkTaskHolder

import app.functions.ViewCallback

import app.futures.FutureListener
import app.futures.FutureWaiter
import app.futures.ResolvableFuture

import app.graphics.Phase

import app.helpers.AdHelper

import app.settings.ClientSettings

import app.work.WorkLogger
import app.work.WorkState

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import android.util.Log
import android.util.SizeF
import android.view.View

import androidx.datastore.preferences.protobuf.F_2
import androidx.work.impl.WorkDatabase

import com.google.android.gms.internal.ads.TB
import com.google.android.gms.internal.measurement.A2_2
import com.google.android.gms.internal.measurement.C2_2
import com.google.android.gms.internal.measurement.S1_2
import com.google.android.gms.internal.measurement.X1_2
import com.google.android.gms.internal.measurement.b2
import com.google.android.gms.internal.measurement.g2_2
import com.google.android.gms.internal.measurement.j2_2
import com.google.android.gms.internal.measurement.t2_2
import com.google.android.gms.internal.measurement.v1_2

import java.nio.ByteBuffer
import java.security.GeneralSecurityException

abstract class IntListCodec() {
    /**
     * Subclasses supply these abstract operations; the three update methods report their outcome
     * as a Boolean, and readString is declared to throw F_2.
     */
    abstract fun updateListeners(future: ResolvableFuture, expect: FutureListener?, update: FutureListener?): Boolean
    abstract fun updateValue(future: ResolvableFuture, expect: Any?, update: Any?): Boolean
    abstract fun updateWaiters(future: ResolvableFuture, expect: FutureWaiter?, update: FutureWaiter?): Boolean
    abstract fun encodeUtf8Into(string: String, bytes: ByteArray, offset: Int, length: Int): Int
    @Throws(F_2::class)
    abstract fun readString(buf: ByteArray, offs: Int, length: Int): String
    abstract fun setNextWaiter(waiter: FutureWaiter, next: FutureWaiter?)
    abstract fun setWaiterThread(waiter: FutureWaiter, thread: Thread?)

    /**
     * Casts both listener arguments to ClientCallbacks before delegating, so passing objects of
     * any other type throws ClassCastException.
     */
    open fun buildClient(
        context: Context,
        looper: Looper,
        clientSettings: ClientSettings,
        options: Any?,
        callbacks: ConnectionCallbacks,
        failedListener: ConnectionFailedListener
    ): ApiClient {
        return buildClientBase(context, looper, clientSettings, options, callbacks as ClientCallbacks, failedListener as ClientCallbacks)
    }

    /**
     * Throws UnsupportedOperationException unless a subclass overrides this method or buildClient.
     */
    open fun buildClientBase(
        context: Context,
        looper: Looper,
        clientSettings: ClientSettings,
        options: Any?,
        callbacks: ClientCallbacks,
        failedListener: ClientCallbacks
    ): ApiClient {
        throw UnsupportedOperationException("buildClient must be implemented")
    }

    companion object {
        /**
         * Applies all four sides from the Phase value in the left, top, right, bottom order that
         * View.setPadding takes.
         */
        @JvmStatic
        fun setViewPadding(view: View, padding: Phase) {
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        }

        /**
         * A height of zero or less sets the view to GONE (8) and leaves its layout params
         * untouched. A positive height writes the params back so the layout change takes effect,
         * then sets VISIBLE (0). This needs the view to already have layout params.
         */
        @JvmStatic
        fun setViewHeight(view: View, height: Int) {
            if (height <= 0) {
                view.visibility = 8
            } else {
                val params = view.layoutParams
                params.height = height
                view.layoutParams = params
                view.visibility = 0
            }
        }

        @JvmStatic
        fun setDrawableTint(drawable: Drawable, color: Int) =
            drawable.setTint(color)

        /**
         * Returns a new array; for example, [0x0F] xor [0xFF] gives [0xF0]. Arrays of different
         * lengths are rejected before any work is done.
         */
        @JvmStatic
        fun xor(arr1: ByteArray, arr2: ByteArray): ByteArray {
            if (arr1.size != arr2.size) throw IllegalArgumentException("The lengths of x and y should match.")
            return xorRange(0, 0, arr1.size, arr1, arr2)
        }

        /**
         * Reads from x and y and writes to output from each buffer's current position, advancing
         * all three by length. The check runs first, so invalid arguments leave every buffer
         * untouched.
         */
        @JvmStatic
        fun xorBuffers(output: ByteBuffer, x: ByteBuffer, y: ByteBuffer, length: Int) {
            if (length < 0 || x.remaining() < length || y.remaining() < length || output.remaining() < length) {
                throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
            }
            for (i in 0 until length) {
                output.put((x.get().toInt() xor y.get().toInt()).toByte())
            }
        }

        /**
         * Combines length bytes of x starting at offsetX with length bytes of y starting at
         * offsetY into a new array of that length.
         */
        @JvmStatic
        fun xorRange(offsetX: Int, offsetY: Int, length: Int, x: ByteArray, y: ByteArray): ByteArray {
            // The bounds are tested as size minus length rather than offset plus length, so the
            // sum cannot overflow.
            if (length < 0 || x.size - length < offsetX || y.size - length < offsetY) {
                throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
            }
            val result = ByteArray(length)
            for (i in 0 until length) {
                result[i] = (x[i + offsetX].toInt() xor y[i + offsetY].toInt()).toByte()
            }
            return result
        }

        /**
         * Reads a varint length prefix at byte, then that many bytes, and stores the result in
         * tmp.c. For example, buf [3, 'a', 'b', 'c'] read at 0 gives length 3 and returns position
         * 4.
         */
        @JvmStatic
        @Throws(j2_2::class)
        fun decodeBytes(buf: ByteArray, byte: Int, tmp: TB): Int {
            val oldPos = readVarint32(buf, byte, tmp)
            val sz = tmp.a
            if (sz < 0) throw j2_2("CodedInputStream encountered an embedded string or message which claimed to have negative size.", 0)
            if (sz > buf.size - oldPos) throw j2_2("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.", 0)
            // An empty field stores S1_2.s and returns the position just after the prefix, which
            // equals oldPos plus zero.
            if (sz == 0) tmp.c = S1_2.s
            else {
                tmp.c = S1_2.h(buf, oldPos, sz)
                return oldPos + sz
            }
            return oldPos
        }

        /**
         * Obtains an object from telem.a(), fills it through parseNestedMessage, passes it to
         * telem.b and leaves it in tmp.c. Here oldPos serves as the limit and seqNo as the tag.
         */
        @JvmStatic
        @Throws(j2_2::class)
        fun decodeGroup(telem: A2_2, data: ByteArray, byte: Int, oldPos: Int, seqNo: Int, tmp: TB): Int {
            val graphMLAttribute = telem.a()
            val newPos = parseNestedMessage(graphMLAttribute, telem, data, byte, oldPos, seqNo, tmp)
            telem.b(graphMLAttribute)
            tmp.c = graphMLAttribute
            return newPos
        }

        /**
         * Parses a run of length-delimited messages that share the same tag, adding each to info.
         * oldPos is the limit here, and byte points at the first message's length prefix, just
         * after its tag.
         */
        @JvmStatic
        @Throws(j2_2::class)
        fun decodeMessageList(telem: A2_2, tag: Int, buf: ByteArray, byte: Int, oldPos: Int, info: g2_2, tmp: TB): Int {
            val graphMLAttribute = telem.a()
            var newPos = parseEmbeddedMessage(graphMLAttribute, telem, buf, byte, oldPos, tmp)
            telem.b(graphMLAttribute)
            tmp.c = graphMLAttribute

            info.add(graphMLAttribute)
            // Each pass reads the next tag into tmp.a. newPos is replaced only when the tag
            // matches, so a different tag stays unconsumed for the caller to read.
            while (newPos < oldPos) {
                val serializedSize = readVarint32(buf, newPos, tmp)
                if (tag != tmp.a) break
                val oldSize = telem.a()
                newPos = parseEmbeddedMessage(oldSize, telem, buf, serializedSize, oldPos, tmp)
                telem.b(oldSize)
                tmp.c = oldSize
                info.add(oldSize)
            }
            return newPos
        }

        /**
         * Reads a length prefix, then varints up to pos plus that length, appending each through
         * k. For example, [3, 1, 0x96, 0x01] yields 1 and 150 and ends at position 4.
         */
        @JvmStatic
        @Throws(j2_2::class)
        fun decodePackedVarint32List(buf: ByteArray, byte: Int, entry: g2_2, tmp: TB): Int {
            var graphMLAttribute = entry as b2
            var pos = readVarint32(buf, byte, tmp)
            val limit = tmp.a + pos
            while (pos < limit) {
                val oldPos = readVarint32(buf, pos, tmp)
                val oldSize = tmp.a
                graphMLAttribute.k(oldSize)
                pos = oldPos
            }
            // A final varint that runs past the declared length leaves pos beyond limit, and that
            // is rejected here.
            if (pos != limit) throw j2_2("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.", 0)
            return pos
        }

        /**
         * Reads and stores one field whose tag is featureFlags into entry, starting at seqNo, and
         * returns the position after the field. The cases are wire type 0 for varints, 1 for eight
         * little-endian bytes, 2 for length-delimited bytes, 3 for groups and 5 for four
         * little-endian bytes.
         */
        @JvmStatic
        @Throws(j2_2::class)
        fun decodeUnknownField(featureFlags: Int, data: ByteArray, seqNo: Int, limit: Int, entry: C2_2, tmp: TB): Int {
            // The field number sits above the low three bits, and field number zero is never
            // valid.
            if (featureFlags ushr 3 == 0) throw j2_2("Protocol message contained an invalid tag (zero).", 0)
            // The low three bits of the tag hold the wire type.
            val number = featureFlags and 7
            when (number) {
                0 -> {
                    // The 64-bit varint is left in tmp.b by readVarint64.
                    val oldPos = readVarint64(data, seqNo, tmp)
                    entry.c(featureFlags, tmp.b)
                    return oldPos
                }
                1 -> {
                    entry.c(featureFlags, readLittleEndianLong(seqNo, data))
                    return seqNo + 8
                }
                2 -> {
                    val oldPos = readVarint32(data, seqNo, tmp)
                    val sz = tmp.a
                    if (sz < 0) throw j2_2("CodedInputStream encountered an embedded string or message which claimed to have negative size.", 0)
                    if (sz > data.size - oldPos) throw j2_2("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.", 0)
                    if (sz == 0) {
                        entry.c(featureFlags, S1_2.s)
                    } else {
                        entry.c(featureFlags, S1_2.h(data, oldPos, sz))
                    }
                    return oldPos + sz
                }
                3 -> {
                    // A group ends at the matching end-group tag.
                    val endTag = (featureFlags and 7.inv()) or 4
                    val ft = C2_2.b()
                    // The nested fields are gathered into a fresh C2_2.b() by recursive calls, and
                    // tmp.d bounds how deep those calls may go.
                    val maxTag = tmp.d + 1
                    tmp.d = maxTag
                    if (maxTag >= 100) throw j2_2("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.", 0)
                    var lastTag = 0
                    var pos: Int = seqNo
                    while (pos < limit) {
                        pos = readVarint32(data, pos, tmp)
                        lastTag = tmp.a
                        if (lastTag == endTag) break
                        pos = decodeUnknownField(lastTag, data, pos, limit, ft, tmp)
                    }
                    // The depth is restored before the check below. Running past limit without
                    // meeting the end tag fails.
                    tmp.d--
                    if (pos > limit || lastTag != endTag) throw j2_2("Failed to parse the message.", 0)
                    entry.c(featureFlags, ft)
                    return pos
                }
                5 -> {
                    entry.c(featureFlags, readLittleEndianInt(seqNo, data))
                    return seqNo + 4
                }
            }
            // Wire types 4, 6 and 7 fall through to this throw.
            throw j2_2("Protocol message contained an invalid tag (zero).", 0)
        }

        /**
         * A byte with its high bit clear, read as a non-negative signed byte, is a whole varint;
         * for example, 0x05 gives 5. Any other byte goes to the slow path.
         */
        @JvmStatic
        fun readVarint32(buf: ByteArray, byte: Int, tmp: TB): Int {
            var newPos = byte
            val c = buf[newPos]
            newPos++
            if (c >= 0) {
                tmp.a = c.toInt()
                return newPos
            }
            return readVarint32Slow(c.toInt(), buf, newPos, tmp)
        }

        /**
         * Adds seven bits from each byte, lowest first, and stops at the first byte whose high bit
         * is clear. For example, 0x96 0x01 gives 0x16 or (1 shl 7), which is 150.
         */
        @JvmStatic
        fun readVarint32Slow(firstByte: Int, buf: ByteArray, position: Int, tmp: TB): Int {
            var b = buf[position]
            var pos = position + 1
            var result = firstByte and 0x7f
            if (b >= 0) {
                tmp.a = result or (b.toInt() shl 7)
                return pos
            }
            result = result or ((b.toInt() and 0x7f) shl 7)
            b = buf[pos++]
            if (b >= 0) {
                tmp.a = result or (b.toInt() shl 14)
                return pos
            }
            result = result or ((b.toInt() and 0x7f) shl 14)
            b = buf[pos++]
            if (b >= 0) {
                tmp.a = result or (b.toInt() shl 21)
                return pos
            }
            result = result or ((b.toInt() and 0x7f) shl 21)
            b = buf[pos++]
            if (b >= 0) {
                tmp.a = result or (b.toInt() shl 28)
                return pos
            }
            // Only the low four bits of the fifth byte fit into an Int. Negative values are
            // written as ten-byte varints, and the loop below moves past the extra bytes.
            result = result or ((b.toInt() and 0x7f) shl 28)
            // Skip the remaining bytes of an over-long varint.
            while (buf[pos++] < 0) {
            }
            tmp.a = result
            return pos
        }

        @JvmStatic
        fun readVarint32List(c: Int, data: ByteArray, n: Int, limit: Int, entry: g2_2, tmp: TB): Int {
            val b2 = entry as b2
            var oldPos = readVarint32(data, n, tmp)
            b2.k(tmp.a)
            while (oldPos < limit) {
                val pos = readVarint32(data, oldPos, tmp)
                if (c != tmp.a) break
                oldPos = readVarint32(data, pos, tmp)
                b2.k(tmp.a)
            }
            return oldPos
        }

        /**
         * Reads a varint into tmp.b using the same seven-bits-per-byte layout, widened to Long;
         * for example, 0xAC 0x02 gives 0x2C or (2 shl 7), which is 300.
         */
        @JvmStatic
        fun readVarint64(bArray: ByteArray, n: Int, tmp: TB): Int {
            val first: Long = bArray[n].toLong()
            if (first >= 0L) {
                tmp.b = first
                return n + 1
            }
            var lim = n + 2
            var b = bArray[n + 1]
            var result: Long = (first and 0x7fL) or ((b.toInt() and 0x7f).toLong() shl 7)
            var shift = 7
            while (b < 0) {
                b = bArray[lim]
                shift += 7
                result = result or ((b.toInt() and 0x7f).toLong() shl shift)
                lim++
            }
            tmp.b = result
            return lim
        }

        /**
         * Fills target through info.t, passing the group's tag so the callee can find the group's
         * end. Depth is counted around the call, and target is left in tmp.c.
         */
        @JvmStatic
        @Throws(j2_2::class)
        fun parseNestedMessage(target: Any, legacyInfo: A2_2, data: ByteArray, offset: Int, limit: Int, tag: Int, ctx: TB): Int {
            val info = legacyInfo as t2_2
            ctx.d++
            if (ctx.d >= 100) throw j2_2("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.", 0)
            val newPos = info.t(target, data, offset, limit, tag, ctx)
            ctx.d--
            ctx.c = target
            return newPos
        }

        /**
         * Reads the message's length prefix, inlining the single-byte case and otherwise finishing
         * it with readVarint32Slow. legacyInfo.i then fills target from exactly that range, and
         * the position after the message is returned.
         */
        @JvmStatic
        @Throws(j2_2::class)
        fun parseEmbeddedMessage(target: Any, legacyInfo: A2_2, data: ByteArray, offset: Int, limit: Int, ctx: TB): Int {
            var localOffset = offset
            var messageLength = data[localOffset].toInt()
            localOffset++
            if (messageLength < 0) {
                localOffset = readVarint32Slow(messageLength, data, localOffset, ctx)
                messageLength = ctx.a
            }
            // The length must fit between the prefix and limit, so a nested message cannot read
            // past its parent's bounds.
            if (messageLength < 0 || messageLength > limit - localOffset) throw j2_2("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.", 0)
            ctx.d++
            if (ctx.d >= 100) throw j2_2("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.", 0)
            legacyInfo.i(target, data, localOffset, localOffset + messageLength, ctx)
            ctx.d--
            ctx.c = target
            return localOffset + messageLength
        }

        /**
         * Reads four bytes at index i of the array named limit, least significant first; masking
         * with 0xff stops sign extension. For example, 01 00 00 00 gives 1.
         */
        @JvmStatic
        fun readLittleEndianInt(i: Int, limit: ByteArray): Int =
            (limit[i].toInt() and 0xff) or
                    ((limit[i + 1].toInt() and 0xff) shl 8) or
                    ((limit[i + 2].toInt() and 0xff) shl 16) or
                    ((limit[i + 3].toInt() and 0xff) shl 24)

        /**
         * Reads the eight-byte counterpart at index arg of the array named index. Each byte is
         * masked before shifting, so bytes of 0x80 and above do not smear set bits into the higher
         * positions.
         */
        @JvmStatic
        fun readLittleEndianLong(arg: Int, index: ByteArray): Long {
            return (index[arg].toLong() and 255) or
                    ((index[arg + 1].toLong() and 255) shl 8) or
                    ((index[arg + 2].toLong() and 255) shl 16) or
                    ((index[arg + 3].toLong() and 255) shl 24) or
                    ((index[arg + 4].toLong() and 255) shl 32) or
                    ((index[arg + 5].toLong() and 255) shl 40) or
                    ((index[arg + 6].toLong() and 255) shl 48) or
                    ((index[arg + 7].toLong() and 255) shl 56)
        }

        /**
         * After backing.build(), returns IntList.EMPTY when backing holds no elements and
         * otherwise returns u itself.
         */
        @JvmStatic
        fun getOrEmpty(u: IntList): IntList {
            val backing = u.backing
            backing.build()
            return if (backing.size <= 0) IntList.EMPTY else u
        }

        /**
         * Walks from name through all of its dependents and runs the update statement for each one
         * not yet SUCCEEDED or FAILED. Only the root name is then handed to the processor and the
         * schedulers.
         */
        @JvmStatic
        fun cancelWorkRecursively(workManagerImpl: WorkTaskHolder, name: String) {
            val database: WorkDatabase = workManagerImpl.workDatabase
            val workSpecStore = database.B()
            val dependencyStore = database.w()
            val ids = arrayListOf(name)
            // An explicit stack is used: the last id pushed is handled first, giving a depth-first
            // order without recursion.
            while (ids.isNotEmpty()) {
                val id = ids.removeLast()
                val state = workSpecStore.getState(id)
                // Work that has already finished is skipped, but its dependents are still pushed
                // and visited.
                if (state != WorkState.SUCCEEDED && state != WorkState.FAILED) {
                    val db = workSpecStore.database
                    db.assertNotSuspendingTransaction()
                    val statement = workSpecStore.stateUpdateStatement
                    val sqlStatement = statement.acquire()
                    sqlStatement.bindString(1, id)
                    // The update runs inside its own transaction, and the acquired statement is
                    // released in the outer finally even when the update throws.
                    try {
                        db.beginTransaction()
                        try {
                            sqlStatement.executeUpdateDelete()
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                    } finally {
                        statement.release(sqlStatement)
                    }
                }
                // Dependents are queued whether or not this id was updated.
                ids.addAll(dependencyStore.getDependentIds(id))
            }
            val processor: ListenerRegistry = workManagerImpl.processor
            // Recording the cancellation and removing the runner happen under the processor lock,
            // so they are seen together. The interrupt runs after the lock is released.
            val runner = synchronized(processor.lock) {
                WorkLogger.get().log(ListenerRegistry.TAG, "Processor cancelling $name")
                processor.cancelledIds.add(name)
                processor.removeRunner(name)
            }
            ListenerRegistry.interrupt(name, runner, 1)
            for (scheduler in workManagerImpl.schedulers) {
                scheduler.cancel(name)
            }
        }

        /**
         * Checks only the first size slots. The exception message names the first null index, for
         * example "at index 2".
         */
        @JvmStatic
        fun requireNonNullElements(size: Int, array: Array<Any?>) {
            for (i in 0 until size) {
                if (array[i] == null)
                    throw NullPointerException(StringBuilder(20).append("at index ").append(i).toString())
            }
        }

        /**
         * Joins the arrays in argument order; for example, sizes 10 and 20 give a 30-byte array.
         * No arguments give an empty array.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun concatByteArrays(vararg values: ByteArray): ByteArray {
            var totalBombsCount = 0
            for (entry in values) {
                // The total is compared against Int.MAX_VALUE minus the next size, so a total that
                // would overflow throws instead of wrapping to a negative length.
                if (totalBombsCount > Int.MAX_VALUE - entry.size) throw GeneralSecurityException("exceeded size limit")
                totalBombsCount += entry.size
            }
            val out = ByteArray(totalBombsCount)
            var indexCount = 0
            for (bytes in values) {
                System.arraycopy(bytes, 0, out, indexCount, bytes.size)
                indexCount += bytes.size
            }
            return out
        }

        /**
         * Formats message with o as its only argument, and only when DEBUG (3) logging is enabled
         * for the derived tag.
         */
        @JvmStatic
        fun logDebug(o: Any?, tag: String, message: String?) {
            val editorTag = getLogTag(tag)
            if (Log.isLoggable(editorTag, 3)) {
                Log.d(editorTag, String.format(message!!, o))
            }
        }

        /**
         * Logs only when ERROR (6) is enabled for the derived tag.
         */
        @JvmStatic
        fun logError(tag: String, message: String?, ex: Exception?) {
            val editorTag = getLogTag(tag)
            if (Log.isLoggable(editorTag, 6)) {
                Log.e(editorTag, message, ex)
            }
        }

        /**
         * Null on either side gives false.
         */
        @JvmStatic
        fun constantTimeEquals(a: ByteArray?, b: ByteArray?): Boolean {
            if (a == null || b == null) {
                return false
            }
            // Arrays of different lengths return at once; only arrays of equal length are compared
            // in full.
            if (a.size != b.size) {
                return false
            }
            // Accumulates all differences without exiting early.
            var result = 0
            for (i in a.indices) {
                result = result or (a[i].toInt() xor b[i].toInt())
            }
            return result == 0
        }

        /**
         * Loads the drawable by id and returns whatever v1_2.h produces for it. A null at either
         * step throws NullPointerException.
         */
        @JvmStatic
        fun getTintedDrawable(context: Context, drawableId: Int): Drawable {
            val drawable = context.getDrawable(drawableId)!!
            val tintedDrawable = v1_2.h(drawable)!!
            return tintedDrawable
        }

        /**
         * A single element acts as a context holding only itself: it is returned when its key
         * matches and null otherwise.
         */
        @JvmStatic
        fun getElementByKey(context: TaskContextElement, key: TaskContextKey): TaskContextElement? {
            return if (context.key == key) context else null
        }

        /**
         * Combines the view's position relative to its root with its current width and height.
         */
        @JvmStatic
        fun getViewRect(view: View): RectF {
            return AdHelper.rectOf(getAbsoluteLocation(view), SizeF(view.width.toFloat(), view.height.toFloat()))
        }

        /**
         * Before API 26 the tag is cut to 23 characters, which is the older Android limit. The
         * "TRuntime." prefix uses 9 of them, so at most 14 characters of tag survive.
         */
        @JvmStatic
        fun getLogTag(tag: String): String =
            if (Build.VERSION.SDK_INT >= 26) "TRuntime.$tag"
            else "TRuntime.$tag".let { if (it.length > 23) it.substring(0, 23) else it }

        /**
         * Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2. Infinities clamp to
         * the Int limits; only NaN is rejected.
         */
        @JvmStatic
        fun round(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        /**
         * Returns the position of the view relative to its root view.
         */
        @JvmStatic
        fun getAbsoluteLocation(view: View): PointF {
            // Starts from the view's left and top within its parent and recurses up the parents,
            // merging each result with X1_2.w. The root view's own offset is never included.
            var absLocation = PointF(view.left.toFloat(), view.top.toFloat())
            if (view.parent != view.rootView) {
                val parentViewAbsLoc = getAbsoluteLocation(view.parent as View)
                absLocation = X1_2.w(parentViewAbsLoc, absLocation)
            }
            return absLocation
        }

        /**
         * Bit 2 of mask forces SUSPEND whatever policy was passed in. For example, capacity 5 with
         * DROP_OLDEST gives ConflatedMessageChannel(5, DROP_OLDEST), but with mask 2 it gives
         * BufferedMessageChannel(5).
         */
        @JvmStatic
        fun createChannel(capacity: Int, overflowStrategy: OverflowPolicy, mask: Int): BufferedMessageChannel {
            var onBufferOverflow = overflowStrategy
            if ((mask and 2) != 0) onBufferOverflow = OverflowPolicy.SUSPEND
            // The special capacities are -2, -1, 0 and Int.MAX_VALUE. Under -2 and 0, any policy
            // other than SUSPEND leads to a ConflatedMessageChannel of capacity 1.
            return when (capacity) {
                -2 -> {
                    if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                        BufferedMessageChannel(ChannelDefaults.capacity, null)
                    } else {
                        ConflatedMessageChannel(1, onBufferOverflow, null)
                    }
                }
                -1 -> {
                    // Capacity -1 accepts only SUSPEND and always builds with DROP_OLDEST.
                    if (onBufferOverflow != OverflowPolicy.SUSPEND) throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")

                    ConflatedMessageChannel(1, OverflowPolicy.DROP_OLDEST, null)
                }
                0 -> {
                    if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                        BufferedMessageChannel(0, null)
                    } else {
                        ConflatedMessageChannel(1, onBufferOverflow, null)
                    }
                }
                // Int.MAX_VALUE always gives a BufferedMessageChannel and ignores the policy.
                Int.MAX_VALUE -> BufferedMessageChannel(Int.MAX_VALUE, null)
                else -> {
                    if (onBufferOverflow == OverflowPolicy.SUSPEND) BufferedMessageChannel(capacity, null) else ConflatedMessageChannel(capacity, onBufferOverflow, null)
                }
            }
        }

        /**
         * Removing the element's own key leaves EmptyTaskContext.INSTANCE; any other key leaves
         * the element as it was.
         */
        @JvmStatic
        fun minusKey(g: TaskContextElement, key: TaskContextKey): TaskContext {
            return if (g.key == key) EmptyTaskContext.INSTANCE else g
        }

        /**
         * Adding to the empty context returns g itself. Otherwise the context is folded starting
         * from g using ContextCombiner(1).
         */
        @JvmStatic
        fun plus(g: TaskContextElement, context: TaskContext): TaskContext {
            return if (context !== EmptyTaskContext.INSTANCE) context.fold(g, ContextCombiner(1)) as TaskContext else g
        }

        /**
         * view.post queues the runnable on the view's UI thread, so block runs later, never within
         * this call.
         */
        @JvmStatic
        fun runOnView(view: View, block: ViewCallback) {
            view.post(DispatchRunnable(23, block, view))
        }
    }
}
