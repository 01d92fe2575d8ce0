/*
 * Gathers many unrelated helpers into one class whose role is fixed by the constructor used. The
 * roles include a Flutter share and keyboard-state method handler, a WorkManager tag query, a
 * lock-guarded map of work tokens, a protocol frame logger, two sorted reference sets, an emoji
 * span collector, a mapping Flow, an auth token source and a message reply encoder. Every method
 * casts fieldA and fieldB back to the types its role's constructor stored, and only onMethodCall
 * looks at kind, so calling a method of another role fails with a ClassCastException. Some methods
 * replace the fields in place: handleEmoji, removeReferencesForId and the keyboard branch of
 * onMethodCall.
 */
package app.plugin

import android.content.pm.PackageManager
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import bridge.EmojiSpanFactory
import bridge.MessageHandlerBridge
import buffers.ByteChunk
import buffers.DataBuffer
import callbacks.LifecycleListener
import checks.Preconditions
import collections.PrefixTree
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.InternalAuthProvider
import common.FrameDirection
import database.PendingWrite
import database.Repository
import database.RequestResultCallback
import deferred.DeferredProvider
import emoji.EmojiImageSpan
import emoji.EmojiProcessCallback
import emoji.EmojiRasterizer
import emoji.ReplaceableSpannable
import engine.MessengerExecutor
import errors.ErrorCode
import frames.FrameSettings
import functions.ValueMapper
import handlers.ProcessTextHandler
import helpers.CallbackRunnable
import helpers.ShareLauncher
import helpers.TypefaceResult
import holders.DelegateHolder
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugin.platform.PlatformViewsController
import io.flutter.plugin.platform.PlatformViewsController2
import keyboard.KeyboardStateManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import listeners.TokenTaskListener
import model.RecordKey
import query.SqlQuery
import references.StreamKey
import replies.ReplySink
import runnables.FailureCallbackRunnable
import share.ShareResultManager
import tokens.AuthTokenProvider
import transform.TransformingCollector
import transport.ClientTransport
import transport.SettingId
import work.WorkToken
import java.io.IOException
import java.util.Collections
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Handler whose role is chosen by [kind]; each constructor sets up
 * [fieldA] and [fieldB] for that role.
 */
class MultiHandler(
    @JvmField val kind: Int,
    @JvmField var fieldA: Any?,
    @JvmField var fieldB: Any?
) : Flow<Any?>,
    EmojiProcessCallback,
    MethodChannel.MethodCallHandler,
    RequestResultCallback,
    AuthTokenProvider,
    BasicMessageChannel.Reply<Any?> {

    // Same as the primary constructor, but the two values are stored swapped.
    constructor(kind: Int, first: Any?, second: Any?, swapped: Boolean) : this(kind, second, first)

    /**
     * Kind 10 puts the ShareLauncher in fieldA and the ShareResultManager in fieldB, the order the
     * share branch of onMethodCall reads them back.
     */
    constructor(share: ShareLauncher, manager: ShareResultManager) : this(10, share, manager)

    /**
     * Kind 13 starts with an empty map in fieldA as the cached keyboard state, and keeps the
     * holder in fieldB; onMethodCall sends any kind other than 10 to this keyboard branch.
     */
    constructor(holder: DelegateHolder) : this(13, HashMap<Any?, Any?>(), holder)

    /**
     * Kind 0 keeps the database in fieldA, where getTagsForWorkSpecId casts it back, and a
     * WorkDbInit built on the same database in fieldB.
     */
    constructor(workDatabase_Impl: WorkDatabase_Impl) : this(0, workDatabase_Impl, WorkDbInit(workDatabase_Impl, 6)) {
        WorkDbMigration(workDatabase_Impl, 16)
    }

    /**
     * Kind 11 starts with an empty AtomicReference in fieldB, so getToken answers null until
     * something stores a provider in it; the listener is registered with this handler and 21.
     */
    constructor(deferred: DeferredProvider) : this(11, deferred, AtomicReference<InternalAuthProvider?>()) {
        deferred.whenAvailable(LifecycleListener(this, 21))
    }

    /**
     * Kind 14 stores only the PackageManager, leaving fieldB null; the channel gets a
     * ProcessTextHandler that wraps this handler, and the channel object itself is not kept.
     */
    constructor(executor: MessengerExecutor, packageManager: PackageManager) : this(14, null, null) {
        val handler = ProcessTextHandler(this, 6)
        fieldA = packageManager
        MethodChannel(executor, "flutter/processtext", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(handler)
    }

    /**
     * Both fields are null when the when runs, so a kind with no branch that sets them keeps them
     * null.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            // Kind 4 builds two empty trees over the same entries: fieldA ordered BY_KEY, read by
            // containsKey, and fieldB ordered BY_TARGET, read by referencesForId.
            4 -> {
                val list = Collections.emptyList<StreamKey>()
                fieldA = PrefixTree(list, StreamKey.BY_KEY)
                fieldB = PrefixTree(list, StreamKey.BY_TARGET)
            }
            5 -> {
                // Kind 5 uses a plain object as the lock that every token-map method synchronizes
                // on, and fieldB holds the map it guards.
                fieldA = Any()
                fieldB = LinkedHashMap<WorkKey, WorkToken>()
            }
            6 -> {
                // Kind 6 sets up the frame logger: fieldA is the logger and fieldB the FINE level,
                // so isEnabled is true only when that logger accepts FINE records.
                val level = Level.FINE
                val logger = Logger.getLogger(ClientTransport::class.java.name)
                Preconditions.checkNotNull(level, "level")
                fieldB = level
                Preconditions.checkNotNull(logger, "logger")
                fieldA = logger
            }
            // Kind 9 leaves both fields null.
            9 -> {
            }
            else -> {
                // Any other kind points both fields at the same shared empty list.
                fieldA = Collections.EMPTY_LIST
                fieldB = fieldA
            }
        }
    }

    /**
     * Expects a PendingWrite in fieldA and a Repository in fieldB. It turns the status pair into
     * an error, logs a warning if the write failed, then calls the write's completion with its
     * path and that error.
     */
    override fun onRequestResult(errorCode: String?, errorMessage: String?) {
        val error = Repository.errorFromStatus(errorCode, errorMessage)
        val write = fieldA as PendingWrite
        val path = write.path
        val repository = fieldB as Repository
        Repository.warnIfWriteFailed(repository, "Persisted write", path, error)
        Repository.callOnComplete(repository, write.onComplete, write.path, error)
    }

    /**
     * Each collection subscribes again to the upstream flow in fieldA, passing its values through
     * a TransformingCollector built from the caller's collector and the ValueMapper in fieldB.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val transforming = TransformingCollector(collector, fieldB as ValueMapper, 1)
        (fieldA as Flow<Any?>).collect(transforming)
    }

    /**
     * Returns the spannable that handleEmoji created, or null if no call got as far as adding a
     * span.
     */
    override fun getResult(): Any? {
        return fieldA as ReplaceableSpannable?
    }

    /**
     * The provider is read at call time. With no provider the listener gets null at once;
     * otherwise separate TokenTaskListener instances receive both the success and the failure of
     * the access-token task.
     */
    override fun getToken(forceRefresh: Boolean, listener: TokenListener) {
        val provider = (fieldB as AtomicReference<InternalAuthProvider?>).get()
        if (provider != null) {
            val auth = provider as FirebaseAuth
            auth.getAccessToken(forceRefresh).addOnSuccessListener(TokenTaskListener(listener)).addOnFailureListener(TokenTaskListener(listener))
            return
        }
        listener.onToken(null)
    }

    /**
     * fieldA!! throws if the lock is null, so the token-map methods only work on an instance built
     * with kind 5.
     */
    fun contains(id: WorkKey): Boolean {
        return synchronized(fieldA!!) {
            (fieldB as LinkedHashMap<WorkKey, WorkToken>).containsKey(id)
        }
    }

    /**
     * Encodes the reply with the codec of the bridge's channel and sends the encoded buffer to the
     * ReplySink in fieldA.
     */
    override fun reply(reply: Any?) {
        val buffer = (((fieldB as MessageHandlerBridge).channel as MessageChannelCore).codec as MessageCodec<Any?>).encodeMessage(reply)
        (fieldA as ReplySink).send(buffer)
    }

    /**
     * Returns true on every path. When bit 4 of the flags is set no span is added: flags 5 gives 5
     * and 4 = 4, so it is skipped, while flags 3 gives 0 and a span is added. The spannable is
     * made on the first span only, reusing the input when it is already Spannable and copying it
     * into a SpannableString otherwise.
     */
    override fun handleEmoji(charSequence: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean {
        if ((rasterizer.flags and 4) > 0) {
            return true
        }
        if (fieldA as ReplaceableSpannable? == null) {
            fieldA = ReplaceableSpannable(if (charSequence is Spannable) charSequence else SpannableString(charSequence))
        }
        // The cast only checks the type of fieldB; any other type throws here before a span is
        // set.
        fieldB as EmojiSpanFactory
        // The span covers start up to end. It is exclusive at both ends, so text typed
        // at either edge is not pulled into the emoji span.
        val span = EmojiImageSpan(rasterizer)
        (fieldA as ReplaceableSpannable).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    /**
     * Probes the BY_KEY tree with (key, 0) and answers true only if the first entry at or after
     * that probe has the same key; an empty tail gives false.
     */
    fun containsKey(key: RecordKey): Boolean {
        val reference = StreamKey(key, 0)
        val iterator = (fieldA as PrefixTree<StreamKey>).iteratorFrom(reference)
        if (!iterator.iterator.hasNext()) {
            return false
        }
        return iterator.next().key == key
    }

    /**
     * The second controller is asked first and, on a hit, asked a second time for the value it
     * returns; only on a miss does the first controller answer.
     */
    fun getPlatformViewById(id: Int): View? {
        val controller2 = fieldB as PlatformViewsController2
        if (controller2.getPlatformViewById(id) != null) {
            return controller2.getPlatformViewById(id)
        }
        return (fieldA as PlatformViewsController).getPlatformViewById(id)
    }

    /**
     * A null id is bound as SQL NULL, and work_spec_id = NULL matches no row, so a null id gives
     * an empty list.
     */
    fun getTagsForWorkSpecId(id: String?): ArrayList<String?> {
        val statement = SqlQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        if (id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, id)
        }
        val database: WorkDatabase = fieldA as WorkDatabase_Impl
        // Room raises an error here if the query would run inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        val cursor = database.query(statement)
        // The cursor and the statement are released in finally even if reading throws, and NULL
        // tags are kept as null entries.
        val list: ArrayList<String?> = try {
            val tags = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                tags.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            tags
        } finally {
            cursor.close()
            statement.release()
        }
        return list
    }

    fun isEnabled(): Boolean {
        return (fieldA as Logger).isLoggable(fieldB as Level)
    }

    /**
     * The message, including the hex dump, is built only when FINE logging is on.
     */
    fun logData(direction: Int, streamId: Int, buffer: DataBuffer, length: Int, endStream: Boolean) {
        if (isEnabled()) {
            val message = FrameDirection.describe(direction) + " DATA: streamId=" + streamId + " endStream=" + endStream + " length=" + length + " bytes=" + toHex(buffer)
            (fieldA as Logger).log(fieldB as Level, message)
        }
    }

    /**
     * The debug data is copied into a new buffer for toHex, while length reports the full size
     * even when the hex is cut at 64 bytes.
     */
    fun logGoAway(direction: Int, lastStreamId: Int, errorCode: ErrorCode?, debugData: ByteChunk) {
        if (isEnabled()) {
            val prefix = FrameDirection.describe(direction)
            val code = errorCode.toString()
            val length = debugData.size()
            val buffer = DataBuffer()
            debugData.writeTo(buffer, debugData.size())
            val message = prefix + " GO_AWAY: lastStreamId=" + lastStreamId + " errorCode=" + code + " length=" + length + " bytes=" + toHex(buffer)
            (fieldA as Logger).log(fieldB as Level, message)
        }
    }

    /**
     * ack is always written as false, and the payload is printed as a decimal long.
     */
    fun logPing(direction: Int, data: Long) {
        if (isEnabled()) {
            val message = FrameDirection.describe(direction) + " PING: ack=false bytes=" + data
            (fieldA as Logger).log(fieldB as Level, message)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            10 -> {
                val method: String = call.method
                // The WithResult suffix decides whether the answer goes through the result
                // manager; "shareUri" never has it, so it always answers directly.
                val isWithResult = method.endsWith("WithResult")
                val share = fieldA as ShareLauncher
                val arguments = call.arguments
                val manager = fieldB as ShareResultManager
                when (method) {
                    "shareFiles", "shareFilesWithResult" -> {
                        if (arguments !is Map<*, *>) {
                            throw IllegalArgumentException("Map arguments expected")
                        }
                        // When the manager refuses the callback, this branch returns without
                        // answering result.
                        if (!isWithResult || manager.setCallback(result)) {
                            try {
                                // A missing paths argument throws a NullPointerException, which
                                // the IOException handler does not catch.
                                val paths = call.argument<List<String>>("paths")!!
                                share.shareFiles(
                                    paths,
                                    call.argument<List<String>>("mimeTypes"),
                                    call.argument<String>("text"),
                                    call.argument<String>("subject"),
                                    isWithResult
                                )
                                // Without a result request the call is answered with null right
                                // after sharing; otherwise result was handed to the manager
                                // through setCallback and is not answered here.
                                if (!isWithResult) {
                                    if (isWithResult) {
                                        result.success("dev.fluttercommunity.plus/share/unavailable")
                                    } else {
                                        result.success(null)
                                    }
                                }
                            } catch (e: IOException) {
                                // A share that throws an IOException is reported as a "Share
                                // failed" error carrying the exception message.
                                val message = e.message
                                result.error("Share failed", message, null)
                            }
                        }
                    }
                    "shareWithResult", "share" -> {
                        if (arguments !is Map<*, *>) {
                            throw IllegalArgumentException("Map arguments expected")
                        }
                        // Same gate as for files: a refused callback ends the call with no answer
                        // here.
                        if (isWithResult && !manager.setCallback(result)) {
                            return
                        }
                        // text must be present and a String; a missing value makes the cast throw.
                        val text = call.argument<Any>("text") as String
                        share.share(text, call.argument<String>("subject"), isWithResult)
                        if (!isWithResult) {
                            if (isWithResult) {
                                result.success("dev.fluttercommunity.plus/share/unavailable")
                                return
                            }
                            result.success(null)
                        }
                    }
                    "shareUri" -> {
                        if (arguments !is Map<*, *>) {
                            throw IllegalArgumentException("Map arguments expected")
                        }
                        // The uri is shared as plain text with no subject and never through the
                        // result manager.
                        val uri = call.argument<Any>("uri") as String
                        share.share(uri, null, false)
                        if (!isWithResult) {
                            result.success(null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            else -> {
                val holder = fieldB as DelegateHolder
                // With no delegate, the last cached map is returned whatever the method name, at
                // first the empty map from the constructor.
                if (holder.delegate as KeyboardStateManager? == null) {
                    result.success(fieldA as Map<*, *>?)
                } else {
                    val method: String = call.method
                    if (method != "getKeyboardState") {
                        result.notImplemented()
                    } else {
                        try {
                            // Caches an unmodifiable view of the first responder's pressed keys;
                            // on an IllegalStateException an error is sent and the cache keeps its
                            // old value.
                            fieldA = Collections.unmodifiableMap((holder.delegate as KeyboardStateManager).responders[0].pressedKeys)
                        } catch (e: IllegalStateException) {
                            val message = e.message
                            result.error("error", message, null)
                            return
                        }
                        result.success(fieldA as Map<*, *>?)
                    }
                }
            }
        }
    }

    /**
     * A null errorCode is printed as "null".
     */
    fun logRstStream(direction: Int, streamId: Int, errorCode: ErrorCode?) {
        if (isEnabled()) {
            val message = FrameDirection.describe(direction) + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode
            (fieldA as Logger).log(fieldB as Level, message)
        }
    }

    /**
     * The EnumMap lists settings in SettingId declaration order and holds only those that are set,
     * so a frame with two settings set prints a two-entry map.
     */
    fun logSettings(direction: Int, settings: FrameSettings) {
        if (isEnabled()) {
            val builder = StringBuilder().append(FrameDirection.describe(direction)).append(" SETTINGS: ack=false settings=")
            val map = EnumMap<SettingId, Int>(SettingId::class.java)
            for (setting in SettingId.values()) {
                if (settings.isSet(setting.id)) {
                    map[setting] = settings.values[setting.id]
                }
            }
            val message = builder.append(map.toString()).toString()
            (fieldA as Logger).log(fieldB as Level, message)
        }
    }

    fun logWindowsUpdate(windowSizeIncrement: Long, direction: Int, streamId: Int) {
        if (isEnabled()) {
            val message = FrameDirection.describe(direction) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + windowSizeIncrement
            (fieldA as Logger).log(fieldB as Level, message)
        }
    }

    /**
     * A result code of 0 posts the typeface to the callback; any other code posts a failure
     * carrying that code, both through the handler in fieldB.
     */
    fun onTypefaceResult(typefaceResult: TypefaceResult) {
        val result = typefaceResult.result
        val handler = fieldB as Handler
        val callback = fieldA as DelegateHolder
        if (result == 0) {
            handler.post(CallbackRunnable(0, callback, typefaceResult.typeface))
            return
        }
        handler.post(FailureCallbackRunnable(callback, result))
    }

    /**
     * Scans the BY_TARGET tree from (empty key, id) and stops at the first entry with another
     * target id. With entries (a,2), (b,2) and (c,3), id 2 gives {a, b}.
     */
    fun referencesForId(id: Int): PrefixTree<RecordKey> {
        val start = StreamKey(RecordKey.empty(), id)
        val iterator = (fieldB as PrefixTree<StreamKey>).iteratorFrom(start)
        var references = RecordKey.EMPTY_SET
        while (iterator.iterator.hasNext()) {
            val reference = iterator.next()
            if (reference.targetId != id) {
                break
            }
            references = references.insert(reference.key)
        }
        return references
    }

    /**
     * Runs under the same lock as tokenFor, so a removal and a creation for one key do not
     * interleave.
     */
    fun remove(id: WorkKey): WorkToken? {
        return synchronized(fieldA!!) {
            (fieldB as LinkedHashMap<WorkKey, WorkToken>).remove(id)
        }
    }

    /**
     * Matches are gathered first and removed in a second pass, so the map is never changed while
     * being iterated; the result keeps insertion order.
     */
    fun removeByWorkSpecId(workSpecId: String): List<WorkToken> {
        return synchronized(fieldA!!) {
            val tokens = fieldB as LinkedHashMap<WorkKey, WorkToken>
            val matching = LinkedHashMap<WorkKey, WorkToken>()
            for ((key, value) in tokens) {
                if (key.workSpecId == workSpecId) {
                    matching[key] = value
                }
            }
            for (key in matching.keys) {
                (fieldB as LinkedHashMap<WorkKey, WorkToken>).remove(key)
            }
            matching.values.toList()
        }
    }

    // Removes and returns the references of the given id from both sets.
    fun removeReferencesForId(id: Int): PrefixTree<RecordKey> {
        val start = StreamKey(RecordKey.empty(), id)
        val iterator = (fieldB as PrefixTree<StreamKey>).iteratorFrom(start)
        var references = RecordKey.EMPTY_SET
        while (iterator.iterator.hasNext()) {
            val reference = iterator.next()
            if (reference.targetId != id) {
                break
            }
            references = references.insert(reference.key)
            // Each reference is dropped from both orderings, and the updated trees are stored back
            // so the two sets stay in step.
            fieldA = (fieldA as PrefixTree<StreamKey>).remove(reference)
            fieldB = (fieldB as PrefixTree<StreamKey>).remove(reference)
        }
        return references
    }

    /**
     * Gets or creates under the lock, so repeated calls with the same id return the same token
     * until it is removed.
     */
    fun tokenFor(id: WorkKey): WorkToken {
        return synchronized(fieldA!!) {
            val tokens = fieldB as LinkedHashMap<WorkKey, WorkToken>
            var token = tokens[id]
            if (token == null) {
                token = WorkToken(id)
                tokens[id] = token
            }
            token
        }
    }

    /**
     * A view known to the second controller is reported as not using a virtual display; otherwise
     * the first controller decides.
     */
    fun usesVirtualDisplay(id: Int): Boolean {
        val controller2 = fieldB as PlatformViewsController2
        if (controller2.getPlatformViewById(id) != null) {
            return false
        }
        return (fieldA as PlatformViewsController).usesVirtualDisplay(id)
    }

    companion object {
        // Hex of the buffer, cut to its first 64 bytes.
        @JvmStatic
        fun toHex(buffer: DataBuffer): String {
            // A buffer of at most 64 bytes is dumped whole; a 100-byte buffer gives only its first
            // 64 bytes followed by "...".
            val size = buffer.size
            if (size <= 64L) {
                return buffer.readAll().hex()
            }
            return buffer.readBytes(Math.min(size, 64L).toInt()).hex() + "..."
        }
    }
}
