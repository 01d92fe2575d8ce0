/*
 * Packs many unrelated roles into one class: each constructor fixes an int kind and fills primary,
 * secondary and tertiary with the objects that role needs. Each method then casts those slots to
 * the types its own role expects, so a method called on an instance of another kind fails with a
 * ClassCastException or reads the wrong data. The roles shown are an AES-CMAC engine, a
 * SharedPreferences backend, a SQLite document-overlay store, a client-call listener that forwards
 * stream events to the call executor, a work-constraint checker, a keyset handle that builds
 * wrapped primitives and a phone-verification completion handler. There are also small builders
 * for AES-GCM keys, CMAC parameters and mutations. The companion object adds lazily cached
 * instances, keyset loading and websocket handshake checks.
 */
package app.storage

import adapter.UpdateOp
import aead.AesGcmKey
import aead.AesGcmParameters
import aead.AesGcmVariant
import aeadapi.Aead
import android.content.ClipDescription
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import assertion.Assertions
import async.AsyncExecutors
import async.BackgroundQueue
import base.BaseAuthException
import bytes.ByteSequence
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzag
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.zzao
import common.LocalSerializer
import common.Trackers
import constraints.ConstraintController
import constraints.NetworkMeteredController
import constraints.NetworkNotRoamingController
import constraints.TrackerController
import errors.SerializationBugException
import executor.SerialExecutor
import fips.FipsUtil
import holder.SerializerHolder
import identity.AppIdentityResult
import inputcontent.ContentInfoSource
import io.flutter.embedding.engine.FlutterJNI
import keysetproto.EncryptedKeyset
import keysetproto.KeyMaterialType
import keysetproto.KeyStatusType
import keysetproto.Keyset
import keysetproto.KeysetKey
import keysetproto.OutputPrefixType
import listcodec.ListEncoder
import loader.EngineLoader
import local.DocumentOverlayCache
import local.OverlayRowConsumer
import local.SQLitePersistence
import mac.MacFunction
import macparams.AesCmacParameters
import macparams.AesCmacVariant
import mainthread.MainThreadExecutor
import messaging.BinaryMessenger
import model.DocumentKey
import model.ObjectValue
import model.ResourcePath
import monitoring.MonitoringAnnotations
import mutation.FieldMask
import mutation.Mutation
import mutation.Overlay
import mutation.PatchMutation
import mutation.Precondition
import mutation.SetMutation
import perf.PerfMarker
import phoneauth.AuthException
import phoneauth.PhoneVerificationOptions
import phoneauth.RecaptchaActivityException
import phoneauth.RecaptchaFallbackCallbacks
import phoneauth.TestCodeCallbacks
import phoneauth.VerificationCallbacks
import pool.ObjectPool
import producer.MessageProducer
import proto.WriteProto
import query.BatchQuery
import recycler.AdapterCallback
import rpc.CallDeadline
import rpc.CallListener
import rpc.CallMetadata
import rpc.CallStatus
import rpc.MethodKind
import rpc.StatusCode
import secret.SecretBytes
import serialization.MutablePrimitiveRegistry
import serialization.ProtoKeySerialization
import serialization.SerializationRegistry
import sharedprefs.PrefEncoding
import sharedprefs.PrefEncodingType
import sharedprefs.PreferencesOptions
import sharedprefs.SharedPreferencesAsyncApi
import sharedprefs.SharedPreferencesCodec
import subtle.AesKeyValidator
import subtle.EngineFactory
import tasks.OverlayDecodeTask
import threads.NumberedThreadFactory
import tink.KeyEntry
import tink.KeyRegistry
import tink.KeysetInfoUtil
import tink.KeysetReader
import tink.PrimitiveWrapper
import trackers.BroadcastReceiverTracker
import trackers.ConstraintTracker
import tracking.ConstraintsCallback
import tracking.TrackerLog
import transport.ClientCallState
import transport.ClientStreamListener
import transport.ClosedTask
import transport.DispatchRunnable
import transport.ReadyTask
import transport.RpcProgress
import transport.StreamEventTask
import user.User
import util.ByteUtil
import websocket.HandshakeException
import workcore.BlockMath
import workcore.WorkLogger
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.URI
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Multi-purpose holder; [kind] tells which role an instance plays and what
 * [primary], [secondary] and [tertiary] hold.
 */
class ConfigHolder : SharedPreferencesAsyncApi, ContentInfoSource, DocumentOverlayCache,
    ClientStreamListener, MacFunction, OnCompleteListener<Any?> {

    /**
     * Set once by the constructor. Only toString branches on it; every other method simply assumes
     * the instance was built for its role.
     */
    @JvmField
    val kind: Int

    /**
     * Role slot: AES key spec for kind 14, user id string for 5, call listener for 7, constraints
     * callback for 8, keyset for 9, SerialExecutor for 11, LifecycleRegistry for 12, ObjectPool
     * for 15, detail string for 16, BinaryMessenger for 2, queue for 19.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Role slot: first CMAC subkey for kind 14, SQLitePersistence for 5, Context for 2, controller
     * array for 8, key-entry list for 9, Handler for 11 and 12, ArrayList for 15,
     * PhoneVerificationOptions for 16.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Role slot: second CMAC subkey for kind 14, SerializerHolder for 5, ListEncoder for 2,
     * ClientCallState for 7, lock object for 8, MonitoringAnnotations for 9, MainThreadExecutor
     * for 11, last DispatchRunnable for 12, postponed list for 15, FirebaseAuth for 16.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Leaves all three slots null; getInstance and getInjector fill them after construction.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Stores the three values as given, with no type checks; a later cast in a method is where a
     * wrong type shows up.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Phone-verification role: onComplete reads the request from secondary, the detail string from
     * primary and the auth instance from tertiary.
     */
    constructor(firebaseAuth: FirebaseAuth, request: PhoneVerificationOptions, detail: String?) {
        kind = 16
        secondary = request
        primary = detail
        tertiary = firebaseAuth
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this must run on a
     * thread that has one; postDispatchRunnable posts lifecycle events through it.
     */
    constructor(owner: LifecycleOwner) {
        kind = 12
        primary = LifecycleRegistry(owner)
        secondary = Handler()
    }

    /**
     * execute() serializes commands through the SerialExecutor wrapped around the given service;
     * the main-looper Handler and MainThreadExecutor are stored beside it for main-thread work.
     */
    constructor(service: ExecutorService) {
        kind = 11
        secondary = Handler(Looper.getMainLooper())
        tertiary = MainThreadExecutor(this, 1)
        primary = SerialExecutor(service)
    }

    /**
     * Overlay-store role: every overlay query binds primary as the uid, so a user with a null uid
     * is stored as an empty string to keep that String cast from failing.
     */
    constructor(persistence: SQLitePersistence, serializerHolder: SerializerHolder, user: User) {
        kind = 5
        secondary = persistence
        tertiary = serializerHolder
        val uid = user.uid
        primary = if (uid == null) "" else uid
    }

    @Throws(GeneralSecurityException::class)
    constructor(keyBytes: ByteArray) {
        kind = 14
        // The key length is validated before anything is stored, so a rejected key throws before
        // any slot is set.
        AesKeyValidator.validateAesKeySize(keyBytes.size)
        val spec = SecretKeySpec(keyBytes, "AES")
        primary = spec
        // The compatibility check runs after primary is set but before the subkeys exist. When it
        // fails the constructor throws, so no usable instance escapes.
        if (!FipsUtil.isCompatible(1)) {
            throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
        }
        // Both AES-CMAC subkeys come from one encryption of the all-zero 16-byte block: secondary
        // is its doubling and tertiary is the doubling of secondary. computeAesCmac reads both and
        // never recomputes them.
        val cipher = EngineFactory.CIPHER.policy.getInstance("AES/ECB/NoPadding") as Cipher
        // ECB with no padding on a single 16-byte block gives the raw block encryption that the
        // subkey derivation needs.
        cipher.init(Cipher.ENCRYPT_MODE, spec)
        // Derive the two CMAC subkeys from the encrypted zero block.
        val firstSubKey = BlockMath.doubleBlock(cipher.doFinal(ByteArray(16)))
        secondary = firstSubKey
        tertiary = BlockMath.doubleBlock(firstSubKey)
    }

    /**
     * Work-constraint role. The network state tracker is shared by four controllers, so one
     * network change can update several of them. The second TrackerController argument selects
     * that controller's check and is used as given.
     */
    constructor(trackers: Trackers, callback: ConstraintsCallback) {
        kind = 8
        val chargingTracker = trackers.batteryChargingTracker as ConstraintTracker
        val batteryCharging = TrackerController(chargingTracker, 0)
        val batteryNotLowTracker = trackers.batteryNotLowTracker as BroadcastReceiverTracker
        val batteryNotLow = TrackerController(batteryNotLowTracker, 1)
        val storageTracker = trackers.storageNotLowTracker as ConstraintTracker
        val storageNotLow = TrackerController(storageTracker, 4)
        val networkTracker = trackers.networkStateTracker as ConstraintTracker
        val networkConnected = TrackerController(networkTracker, 2)
        val networkUnmetered = TrackerController(networkTracker, 3)
        val networkNotRoaming = NetworkNotRoamingController(networkTracker)
        // Array order is the order areAllConstraintsMet scans, so the first constrained controller
        // in this order is the one that gets logged.
        val controllers = arrayOf<ConstraintController>(
            batteryCharging,
            batteryNotLow,
            storageNotLow,
            networkConnected,
            networkUnmetered,
            networkNotRoaming,
            NetworkMeteredController(networkTracker)
        )
        primary = callback
        secondary = controllers
        // A private monitor object: areAllConstraintsMet, replace and reset all synchronize on it,
        // so scans and controller rewiring never interleave.
        tertiary = Any()
    }

    /**
     * Update-op role: the pool recycles UpdateOp objects (see recycleUpdateOps), and tertiary is
     * the list findPositionOffset reads as postponed ops. The UpdateOpReorderer built at the end
     * is not kept.
     */
    constructor(callback: AdapterCallback) {
        kind = 15
        primary = ObjectPool(30, 2)
        secondary = ArrayList<Any?>()
        tertiary = ArrayList<Any?>()
        UpdateOpReorderer(this)
    }

    /**
     * Only primary is set, to an unbounded thread-safe queue; secondary and tertiary stay null.
     */
    constructor() {
        kind = 19
        primary = ConcurrentLinkedQueue<Any?>()
    }

    /**
     * Registers this instance as the handler for the "shared_preferences" channel on the
     * messenger. A setup failure is only logged, so the object exists but may never receive calls.
     */
    constructor(messenger: BinaryMessenger, context: Context, listEncoder: ListEncoder) {
        kind = 2
        primary = messenger
        secondary = context
        tertiary = listEncoder
        try {
            SharedPreferencesAsyncApi.setUp(messenger, this, "shared_preferences")
        } catch (e: Exception) {
            Log.e("SharedPreferencesPlugin", "Received exception while setting up SharedPreferencesBackend", e)
        }
    }

    /**
     * Call-listener role: tertiary holds the call state whose executor runs every forwarded event,
     * and primary is the listener those tasks deliver to.
     */
    constructor(call: ClientCallState, listener: CallListener) {
        kind = 7
        tertiary = call
        primary = listener
    }

    /**
     * The entries list must line up index-for-index with keyset.getKeyList(); getPrimitive reads
     * entry i for key i. Annotations start as EMPTY.
     */
    constructor(keyset: Keyset, entries: List<*>) {
        kind = 9
        primary = keyset
        secondary = entries
        tertiary = MonitoringAnnotations.EMPTY
    }

    companion object {
        @JvmField
        var cachedInstance: ConfigHolder? = null

        @JvmField
        var cachedInjector: ConfigHolder? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ConfigHolder {
            if (cachedInstance == null) {
                val holder = ConfigHolder(0)
                // The label is formatted once with the default locale from fixed values and then
                // reused by every caller.
                holder.tertiary = String.format(
                    Locale.getDefault(), "Flurry_Android_%d_%d.%d.%d%s%s",
                    345, 14, 4, 0, "", ""
                )
                cachedInstance = holder
            }
            return cachedInstance!!
        }

        /**
         * Turns each proto key into a parsed KeyEntry. Entries stay in keyset order and use null
         * for keys that could not be parsed, so the result always has exactly one slot per key.
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun fromKeyset(keyset: Keyset): ConfigHolder {
            // An empty keyset is rejected up front, so a handle never exists with no keys at all.
            if (keyset.getKeyCount() <= 0) {
                throw GeneralSecurityException("empty keyset")
            }
            val keyCount = keyset.getKeyCount()
            val entries = ArrayList<KeyEntry?>(keyCount)
            for (key in keyset.getKeyList()) {
                val keyId = key.getKeyId()
                // RAW keys carry no ID requirement and every other prefix type carries the key id.
                // For example, a TINK key with id 42 gets idRequirement 42, while a RAW key gets
                // null.
                val idRequirement: Int? = if (key.getOutputPrefixType() == OutputPrefixType.RAW) null else keyId
                val serialization = try {
                    ProtoKeySerialization.create(
                        key.getKeyData().getTypeUrl(),
                        key.getKeyData().getValue(),
                        key.getKeyData().getKeyMaterialType(),
                        key.getOutputPrefixType(),
                        idRequirement
                    )
                } catch (e: GeneralSecurityException) {
                    // A failure to even create the serialization is treated as an internal error
                    // and aborts the whole load, unlike the parse failures below.
                    throw SerializationBugException("Creating a protokey serialization failed", e)
                }
                try {
                    // A parse failure does not abort the load. The catch below records null for
                    // this key, and getPrimitive then relies on the legacy primitive for it.
                    val parsedKey = SerializationRegistry.GLOBAL.parseKey(serialization)
                    val ordinal = key.getStatus().ordinal
                    // Only status ordinals 1, 2 and 3 are accepted. The exception thrown for any
                    // other status is caught by the same catch, so such a key also gets a null
                    // entry instead of failing the load.
                    if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
                        throw GeneralSecurityException("Unknown key status")
                    }
                    entries.add(KeyEntry(parsedKey))
                } catch (e: GeneralSecurityException) {
                    entries.add(null)
                }
            }
            // The list is made read-only because the new handle keeps it for its whole life and
            // getPrimitive indexes into it.
            val keyEntries = Collections.unmodifiableList(entries)
            return ConfigHolder(keyset, keyEntries)
        }

        /**
         * Lazily builds one kind-17 instance. It holds an EngineLoader wired to a new FlutterJNI
         * and a cached thread pool whose threads come from a NumberedThreadFactory, plus a
         * ComponentFactory; later calls return the cached object.
         */
        @JvmStatic
        fun getInjector(): ConfigHolder {
            if (cachedInjector == null) {
                val jniFactory = ComponentFactory(15)
                val threadFactory = NumberedThreadFactory()
                threadFactory.threadId = 0
                val service = Executors.newCachedThreadPool(threadFactory)
                val jni = FlutterJNI()
                val loader = EngineLoader()
                loader.initialized = false
                loader.flutterJNI = jni
                loader.executorService = service
                val holder = ConfigHolder(17)
                holder.primary = loader
                holder.secondary = jniFactory
                holder.tertiary = service
                cachedInjector = holder
            }
            return cachedInjector!!
        }

        @JvmStatic
        @Throws(IOException::class, GeneralSecurityException::class)
        fun readEncryptedKeyset(reader: KeysetReader, masterKey: Aead): ConfigHolder {
            // Decryption uses a zero-length associated-data array, so the keyset must have been
            // encrypted with the same associated data for decrypt to succeed.
            val associatedData = ByteArray(0)
            // The reader's stream must be a ByteArrayInputStream; any other stream type fails this
            // cast with a ClassCastException.
            val stream = reader.inputStream as ByteArrayInputStream
            val encryptedKeyset = try {
                EncryptedKeyset.parseFrom(stream, ExtensionRegistryLite.getEmptyRegistry())
            } finally {
                // The stream is closed in finally, so it is released even when parsing throws.
                stream.close()
            }
            // An empty ciphertext is rejected before decrypt is called.
            if (encryptedKeyset.getEncryptedKeyset().size() == 0) {
                throw GeneralSecurityException("empty keyset")
            }
            val keyset = try {
                val parsed = Keyset.parseFrom(
                    masterKey.decrypt(encryptedKeyset.getEncryptedKeyset().toByteArray(), associatedData),
                    ExtensionRegistryLite.getEmptyRegistry()
                )
                if (parsed.getKeyCount() <= 0) {
                    throw GeneralSecurityException("empty keyset")
                }
                parsed
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("invalid keyset, corrupted key material")
            }
            // The decrypted keyset goes through the same per-key parsing as an unencrypted one.
            return fromKeyset(keyset)
        }

        /**
         * Both checks compare exact, case-sensitive values under lowercase map keys. A missing
         * header gives null and fails; so does a value such as "WebSocket" under "upgrade".
         */
        @JvmStatic
        fun checkUpgradeHeaders(headers: HashMap<String, Any?>) {
            if (!"websocket".equals(headers["upgrade"])) {
                throw HandshakeException("connection failed: missing header field in server handshake: Upgrade")
            }
            if (!"upgrade".equals(headers["connection"])) {
                throw HandshakeException("connection failed: missing header field in server handshake: Connection")
            }
        }

        @JvmStatic
        fun checkStatusLine(statusLine: String) {
            // Reads the three characters after "HTTP/1.1 ", so "HTTP/1.1 101 Switching Protocols"
            // gives 101. A line shorter than 12 characters throws StringIndexOutOfBoundsException,
            // and non-digits throw NumberFormatException.
            val statusCode = Integer.parseInt(statusLine.substring(9, 12))
            // 407 and 404 get their own messages; every other code except 101 falls through to the
            // generic unknown-status error.
            if (statusCode == 407) {
                throw HandshakeException("connection failed: proxy authentication not supported")
            }
            if (statusCode == 404) {
                throw HandshakeException("connection failed: 404 not found")
            }
            if (statusCode != 101) {
                throw HandshakeException("connection failed: unknown status code " + statusCode)
            }
        }
    }

    /** AES-CMAC of [message], truncated to [tagSizeInBytes]. */
    @Throws(GeneralSecurityException::class)
    override fun computeAesCmac(
        message: ByteArray,
        tagSizeInBytes: Int
    ): ByteArray {
        // Larger tags are refused because the tag is cut from a single 16-byte block. Smaller
        // sizes are served by truncating that block in the last line.
        if (tagSizeInBytes > 16) {
            throw InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes")
        }
        // Same compatibility check as the constructor, repeated on every call.
        if (!FipsUtil.isCompatible(1)) {
            throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
        }
        val cipher = EngineFactory.CIPHER.policy.getInstance("AES/ECB/NoPadding") as Cipher
        cipher.init(Cipher.ENCRYPT_MODE, primary as SecretKeySpec)
        // Compute number of blocks used
        val blocks = Math.max(1, Math.ceil(message.size / 16.0).toInt())
        // blocks - 1 blocks are chained, the last block is treated specially.
        val nLast: ByteArray
        // A full final block is XORed with the first subkey. An empty message is never full here,
        // because 16 never equals 0, so it takes the padded path.
        if (blocks * 16 == message.size) {
            // Last block is full
            nLast = ByteUtil.xorRange(message, (blocks - 1) * 16, secondary as ByteArray, 0, 16)
        } else {
            // Last block is not full: pad it and mix in the second subkey
            val remainder = Arrays.copyOfRange(message, (blocks - 1) * 16, message.size)
            // The else branch only runs when the final block is partial, so the remainder is
            // always shorter than 16 bytes here.
            if (remainder.size >= 16) {
                throw IllegalArgumentException("x must be smaller than a block.")
            }
            val padded = Arrays.copyOf(remainder, 16)
            // The 0x80 marker goes right after the data and the rest stays zero. For a 4-byte
            // remainder, bytes 0–3 are data, byte 4 is 0x80 and bytes 5–15 are 0.
            padded[remainder.size] = (-128).toByte()
            nLast = ByteUtil.xor(padded, tertiary as ByteArray)
        }
        // CBC chaining from an all-zero start over every block except the last. For 20 bytes that
        // is one chained block; the last 4 bytes form the padded final block.
        var mPrev = ByteArray(16)
        for (i in 0 until blocks - 1) {
            mPrev = cipher.doFinal(ByteUtil.xorRange(mPrev, 0, message, i * 16, 16))
        }
        // The final block is encrypted after XOR with the chain value, then truncated. With
        // tagSizeInBytes 8, only the first 8 bytes of the 16-byte result are returned.
        return Arrays.copyOf(cipher.doFinal(ByteUtil.xor(nLast, mPrev)), tagSizeInBytes)
    }

    /**
     * Returns null for an absent key and for a value that does not start with the list prefix. A
     * value that starts with the list prefix followed by "!" also returns null;
     * getStringListResult reports those separately.
     */
    override fun getStringList(key: String, options: PreferencesOptions): MutableList<String>? {
        return getPreferences(options).let {
            val oldJsonList = if (!it.contains(key)) null
            else {
                val encodedValue = it.getString(key, "")!!
                if (encodedValue.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu")
                    && !encodedValue.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!")
                ) {
                    // The codec decodes the prefixed value with the ListEncoder from tertiary; the
                    // result is treated as a list that may hold any element type.
                    SharedPreferencesCodec.decodeValue(it.getString(key, ""), tertiary as ListEncoder) as List<*>?
                } else null
            }

            if (oldJsonList != null) {
                val jsonList: MutableList<String> = ArrayList()
                // Elements that are not Strings are dropped instead of failing, so a mixed stored
                // list comes back with only its string members.
                oldJsonList.mapNotNullTo(jsonList) { e -> (e as? String) }
                jsonList
            } else null
        }
    }

    override fun setBoolean(
        key: String,
        value: Boolean,
        options: PreferencesOptions
    ) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a following read through the same SharedPreferences already sees the value.
        getPreferences(options).edit().putBoolean(key, value).apply()
    }

    override fun closed(status: CallStatus, progress: RpcProgress, metadata: CallMetadata) {
        PerfMarker.startTask()
        PerfMarker.attachTag()
        // Timeout rewriting and dispatch to the call executor both happen in closeInternal.
        closeInternal(status, metadata)
    }

    /**
     * Returns false as soon as one controller has a known value, reports it as constrained and
     * tracks this work id; otherwise it returns true. A controller whose currentValue is still
     * null never blocks work.
     */
    fun areAllConstraintsMet(workSpecId: String): Boolean {
        synchronized(tertiary!!) {
            val controllers = secondary as Array<ConstraintController>
            var match: ConstraintController? = null
            for (controller in controllers) {
                val currentValue = controller.currentValue
                if (currentValue != null && controller.isConstrained(currentValue)
                    && controller.matchingWorkSpecIds.contains(workSpecId)
                ) {
                    match = controller
                    break
                }
            }
            if (match != null) {
                // Only the first blocking controller, in array order, is named in the debug log.
                WorkLogger.get()
                    .debug(TrackerLog.TAG, "Work " + workSpecId + " constrained by " + match.javaClass.simpleName)
            }
            return match == null
        }
    }

    @Synchronized
    fun getVersionName(): String {
        if (!TextUtils.isEmpty(primary as String?)) {
            return primary as String
        }
        if (!TextUtils.isEmpty(secondary as String?)) {
            return secondary as String
        }
        val info = AppInfo.getPackageInfo(AppInfo.context)
        val versionName: String
        if (info != null) {
            val name = info.versionName
            if (name == null) {
                // longVersionCode only exists from API 28; older releases use the int versionCode
                // widened to Long.
                val longVersionCode: Long = if (Build.VERSION.SDK_INT >= 28) {
                    info.longVersionCode
                } else {
                    info.versionCode.toLong()
                }
                // A version code of 0 is treated as missing and gives "Unknown", the same as a
                // missing PackageInfo.
                versionName = if (longVersionCode != 0L) longVersionCode.toString() else "Unknown"
            } else {
                versionName = name
            }
        } else {
            versionName = "Unknown"
        }
        // Cached in secondary so later calls return before the package lookup.
        secondary = versionName
        return versionName
    }

    /**
     * Builder-style: primary holds the parameters, secondary the key material and tertiary the
     * optional ID requirement. The ID must be present exactly when the variant is not NO_PREFIX.
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesGcmKey(): AesGcmKey {
        val parameters = primary as AesGcmParameters?
        if (parameters != null) {
            val keyMaterial = secondary as SecretBytes?
            if (keyMaterial != null) {
                val length = keyMaterial.bytes.array.size
                // The key bytes must match the size the parameters declare; for example, 16-byte
                // material with 32-byte parameters is rejected.
                if (parameters.keySizeBytes != length) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                val noPrefix = AesGcmVariant.NO_PREFIX
                val variant = parameters.variant
                if (variant != noPrefix && (tertiary as Int?) == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (variant == noPrefix && (tertiary as Int?) != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                // The output prefix is empty for NO_PREFIX and 5 bytes otherwise: one variant
                // byte, then the ID in ByteBuffer's default big-endian order. For TINK with ID
                // 0x01020304 it is 01 01 02 03 04, and for CRUNCHY it is 00 01 02 03 04.
                val outputPrefix = if (variant == noPrefix) {
                    ByteSequence.copyFrom(ByteArray(0))
                } else if (variant == AesGcmVariant.CRUNCHY) {
                    ByteSequence.copyFrom(ByteBuffer.allocate(5).put(0.toByte()).putInt(tertiary as Int).array())
                } else {
                    if (variant != AesGcmVariant.TINK) {
                        // A variant outside the three known ones is an IllegalStateException, not
                        // a GeneralSecurityException.
                        throw IllegalStateException("Unknown AesGcmParameters.Variant: " + (primary as AesGcmParameters).variant)
                    }
                    ByteSequence.copyFrom(ByteBuffer.allocate(5).put(1.toByte()).putInt(tertiary as Int).array())
                }
                return AesGcmKey(parameters, keyMaterial, outputPrefix, tertiary as Int?)
            }
        }
        // Reached when either the parameters or the key material is null.
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    @Throws(GeneralSecurityException::class)
    fun buildCmacParameters(): AesCmacParameters {
        val keySize = primary as Int?
        if (keySize == null) {
            throw GeneralSecurityException("key size not set")
        }
        if ((secondary as Int?) == null) {
            throw GeneralSecurityException("tag size not set")
        }
        if ((tertiary as AesCmacVariant?) == null) {
            throw GeneralSecurityException("variant not set")
        }
        return AesCmacParameters(keySize, secondary as Int, tertiary as AesCmacVariant)
    }

    fun closeInternal(status: CallStatus, metadata: CallMetadata) {
        val state = tertiary as ClientCallState
        // The deadline comes from the call options and may be absent; without one, no cancellation
        // is rewritten.
        val deadline: CallDeadline? = state.callOptions.deadline
        var closeStatus = status
        var trailers = metadata
        // A CANCELLED status on a call whose deadline has passed is reported as DEADLINE_EXCEEDED
        // with the stream's timeout details. Its trailers are replaced by empty metadata.
        if (closeStatus.code == StatusCode.CANCELLED && deadline != null && deadline.isExpired()) {
            val insight = DetailsBuilder(5)
            state.stream.appendTimeoutInsight(insight)
            closeStatus = CallStatus.DEADLINE_EXCEEDED.withDescription("ClientCall was cancelled at or after deadline. " + insight)
            trailers = CallMetadata()
        }
        PerfMarker.linkOut()
        // The close is delivered on the call's executor instead of the calling thread, in the same
        // way as the other forwarded events.
        val task = ClosedTask(this, closeStatus, trailers)
        state.callExecutor.execute(task)
    }

    fun getPreferences(options: PreferencesOptions): SharedPreferences {
        val fileName = options.fileName
        val context = secondary as Context
        if (fileName == null) {
            // With no file name, the default preferences file "<package>_preferences" is used.
            return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        }
        // Named files are opened in MODE_PRIVATE, like the default file.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    /**
     * Parses stored WriteProto bytes back into a Mutation through the LocalSerializer in tertiary
     * and pairs it with the row's largest batch id.
     */
    fun decodeOverlay(bytes: ByteArray, largestBatchId: Int): Overlay {
        try {
            val proto = WriteProto.parseFrom(bytes)
            val mutation = ((tertiary as SerializerHolder).serializer as LocalSerializer).decodeMutation(proto)
            return Overlay(largestBatchId, mutation)
        } catch (e: com.google.protobuf.InvalidProtocolBufferException) {
            Assertions.fail("Overlay failed to parse: %s", e)
            throw NullPointerException()
        }
    }

    /**
     * Commands run one after another through the SerialExecutor in primary, in submission order.
     */
    fun execute(command: Runnable) {
        (primary as SerialExecutor).execute(command)
    }

    fun findPositionOffset(position: Int, startIndex: Int): Int {
        val postponed = tertiary as ArrayList<*>
        val size = postponed.size
        for (i in startIndex until size) {
            postponed[i] as UpdateOp
        }
        return position
    }

    fun buildHandshake(): ByteArray {
        // The URI in secondary supplies the path, query, host and port; primary holds the
        // Sec-WebSocket-Key value and tertiary the extra headers.
        val uri = secondary as URI
        val path = if (uri.path.isNullOrEmpty()) "/" else uri.path
        val query = uri.query
        val resource = path + (if (query == null) "" else "?" + query)
        val host = uri.host
        // A URI port of -1 means none was given, so the Host header carries a port only when one
        // is explicit, as in "h:8080".
        val hostHeader = if (uri.port != -1) host + ":" + uri.port else host
        // LinkedHashMap keeps insertion order, so the fixed headers are always written first and
        // in this order.
        val headers = LinkedHashMap<String, String?>()
        headers["Host"] = hostHeader
        headers["Upgrade"] = "websocket"
        headers["Connection"] = "Upgrade"
        headers["Sec-WebSocket-Version"] = "13"
        headers["Sec-WebSocket-Key"] = primary as String
        val extraHeaders = tertiary as HashMap<String, String?>
        for (name in extraHeaders.keys) {
            // Extra headers never override a fixed one with the same exact name; a differently
            // cased name is added as a separate line.
            if (!headers.containsKey(name)) {
                headers[name] = extraHeaders[name]
            }
        }
        val builder = StringBuilder("GET " + resource + " HTTP/1.1\r\n")
        var headerLines = String()
        for (name in headers.keys) {
            headerLines = headerLines + name + ": " + headers[name] + "\r\n"
        }
        // The final "\r\n" adds the blank line that ends the header block.
        val bytes = (builder.append(headerLines).toString() + "\r\n")
            .toByteArray(Charset.defaultCharset())
        val result = ByteArray(bytes.size)
        System.arraycopy(bytes, 0, result, 0, bytes.size)
        return result
    }

    /**
     * First validates the keyset, then builds a primitive set from every ENABLED key and hands it
     * to the wrapper registered for the requested class.
     */
    @Throws(GeneralSecurityException::class)
    fun getPrimitive(primitiveClass: Class<*>): Any? {
        var inputClass: Class<*>? = null
        try {
            // A lookup failure is swallowed here and reported as "No wrapper found" just below.
            inputClass = MutablePrimitiveRegistry.GLOBAL_INSTANCE.getInputPrimitiveClass(primitiveClass)
        } catch (e: GeneralSecurityException) {
        }
        if (inputClass == null) {
            throw GeneralSecurityException("No wrapper found for " + primitiveClass.name)
        }
        val keyset = primary as Keyset
        val primaryKeyId = keyset.getPrimaryKeyId()
        val iterator = keyset.getKeyList().iterator()
        var allPublicKeys = true
        var enabledCount = 0
        var hasPrimary = false
        val enabled = KeyStatusType.ENABLED
        while (iterator.hasNext()) {
            val key = iterator.next() as KeysetKey
            // Keys that are not ENABLED are skipped entirely: they are neither validated nor
            // counted, and they cannot serve as the primary key.
            if (key.getStatus() != enabled) {
                continue
            }
            if (!key.hasKeyData()) {
                throw GeneralSecurityException(String.format("key %d has no key data", key.getKeyId()))
            }
            if (key.getOutputPrefixType() == OutputPrefixType.UNKNOWN_PREFIX) {
                throw GeneralSecurityException(String.format("key %d has unknown prefix", key.getKeyId()))
            }
            if (key.getStatus() == KeyStatusType.UNKNOWN_STATUS) {
                throw GeneralSecurityException(String.format("key %d has unknown status", key.getKeyId()))
            }
            // Seeing the primary id on two enabled keys is an error, because the set must have at
            // most one primary entry.
            if (key.getKeyId() == primaryKeyId) {
                if (hasPrimary) {
                    throw GeneralSecurityException("keyset contains multiple primary keys")
                }
                hasPrimary = true
            }
            // allPublicKeys stays true only if every enabled key is ASYMMETRIC_PUBLIC; only such a
            // keyset is allowed to lack a primary.
            if (key.getKeyData().getKeyMaterialType() != KeyMaterialType.ASYMMETRIC_PUBLIC) {
                allPublicKeys = false
            }
            enabledCount++
        }
        if (enabledCount == 0) {
            throw GeneralSecurityException("keyset must contain at least one ENABLED key")
        }
        // Example: two enabled symmetric keys whose primary id points at a disabled key throw
        // here. Two enabled public keys in the same situation pass.
        if (!hasPrimary && !allPublicKeys) {
            throw GeneralSecurityException("keyset doesn't contain a valid primary key")
        }
        val builder = PrimitiveSetBuilder()
        builder.entries = ConcurrentHashMap<Any?, Any?>()
        builder.primitiveClass = inputClass
        builder.annotations = MonitoringAnnotations.EMPTY
        if (builder.entries == null) {
            throw IllegalStateException("setAnnotations cannot be called after build")
        }
        // The annotations come from tertiary, which the keyset constructor sets to EMPTY.
        builder.annotations = tertiary as MonitoringAnnotations
        for (i in 0 until keyset.getKeyCount()) {
            val key = keyset.getKey(i)
            if (key.getStatus().equals(enabled)) {
                var legacyPrimitive: Any?
                try {
                    val keyData = key.getKeyData()
                    legacyPrimitive = KeyRegistry.getPrimitive(keyData.getTypeUrl(), keyData.getValue(), inputClass)
                } catch (e: GeneralSecurityException) {
                    // Only missing or unsupported key-manager errors are tolerated and leave a
                    // null legacy primitive; any other failure aborts the whole build.
                    if (!e.message!!.contains("No key manager found for key type ")
                        && !e.message!!.contains(" not supported by key manager of type ")
                    ) {
                        throw e
                    }
                    legacyPrimitive = null
                }
                // Entry i matches key i because fromKeyset kept one slot per key. A null entry or
                // a failed full-primitive build leaves fullPrimitive null.
                val keyEntries = secondary as List<*>
                val fullPrimitive: Any?
                if (keyEntries[i] != null) {
                    val parsedKey = (keyEntries[i] as KeyEntry).key
                    fullPrimitive = try {
                        KeyRegistry.getFullPrimitive(parsedKey, inputClass)
                    } catch (e: GeneralSecurityException) {
                        null
                    }
                } else {
                    fullPrimitive = null
                }
                // The isPrimary flag is set only for the key whose id equals the keyset's primary
                // key id.
                if (key.getKeyId() == keyset.getPrimaryKeyId()) {
                    builder.addEntry(fullPrimitive, legacyPrimitive, key, true)
                } else {
                    builder.addEntry(fullPrimitive, legacyPrimitive, key, false)
                }
            }
        }
        val builtEntries = builder.entries
        if (builtEntries == null) {
            throw IllegalStateException("build cannot be called twice")
        }
        val primaryEntry = builder.primary
        val annotations = builder.annotations as MonitoringAnnotations
        val setClass = builder.primitiveClass as Class<*>
        val primitiveSet = CompositeHolder(builtEntries, primaryEntry, annotations, setClass)
        // Clearing entries marks the builder as consumed, so a second build would hit the "cannot
        // be called twice" check.
        builder.entries = null
        val wrappers = MutablePrimitiveRegistry.GLOBAL_INSTANCE.registry.get().wrappers
        if (!wrappers.containsKey(primitiveClass)) {
            throw GeneralSecurityException("No wrapper found for " + primitiveClass)
        }
        val wrapper = wrappers[primitiveClass] as PrimitiveWrapper
        // The wrapper must accept exactly the class the set was built for; otherwise wrap is never
        // called.
        if (setClass != wrapper.getInputPrimitiveClass() || wrapper.getInputPrimitiveClass() != setClass) {
            throw GeneralSecurityException("Input primitive type of the wrapper doesn't match the type of primitives in the provided PrimitiveSet")
        }
        return wrapper.wrap(primitiveSet)
    }

    fun postDispatchRunnable(event: Lifecycle.Event) {
        // The previous pending runnable is run directly before the new one is queued, so its event
        // is delivered before the new one.
        val lastRunnable = tertiary as DispatchRunnable?
        if (lastRunnable != null) {
            lastRunnable.run()
        }
        val runnable = DispatchRunnable(primary as LifecycleRegistry, event)
        tertiary = runnable
        (secondary as Handler).postAtFrontOfQueue(runnable)
    }

    fun processOverlayRow(queue: BackgroundQueue, overlays: MutableMap<Any?, Any?>, cursor: Cursor) {
        // Column 0 is the overlay blob and column 1 the largest batch id, matching the column
        // order of every overlay SELECT in this class.
        val blob = cursor.getBlob(0)
        val largestBatchId = cursor.getInt(1)
        // The last row is decoded on the calling thread.
        (if (cursor.isLast) AsyncExecutors.DIRECT_EXECUTOR else queue)
            .execute(OverlayDecodeTask(this, blob, largestBatchId, overlays))
    }

    /**
     * Does nothing for an empty id list. getOverlays relies on this on its first flush, when no
     * key has been seen yet.
     */
    fun loadOverlaysForDocuments(
        overlays: HashMap<Any?, Any?>,
        queue: BackgroundQueue,
        collection: ResourcePath,
        documentIds: ArrayList<Any?>
    ) {
        if (!documentIds.isEmpty()) {
            val args = Arrays.asList<Any?>(primary as String, ByteUtil.encodePath(collection))
            val persistence = secondary as SQLitePersistence
            // BatchQuery appends the document ids inside "IN (" … ")" after the fixed uid and
            // collection arguments. The loop runs subqueries until every id has been bound.
            val batchQuery = BatchQuery(
                persistence,
                "SELECT overlay_mutation, largest_batch_id FROM document_overlays WHERE uid = ? AND collection_path = ? AND document_id IN (",
                args, documentIds, ")"
            )
            while (batchQuery.argsIterator.hasNext()) {
                val cursor = batchQuery.performNextSubquery().startCursor()
                // Each subquery's cursor is closed by use{} even if decoding a row throws.
                cursor.use {
                    while (it.moveToNext()) {
                        processOverlayRow(queue, overlays, it)
                    }
                }
            }
        }
    }

    /**
     * Every op is handed back to the pool and then the list is cleared, so no op stays in both the
     * list and the pool.
     */
    fun recycleUpdateOps(ops: ArrayList<*>) {
        val size = ops.size
        for (i in 0 until size) {
            val op = ops[i] as UpdateOp
            (primary as ObjectPool).release(op)
        }
        ops.clear()
    }

    /**
     * Three passes under the shared lock: detach the callback from every controller, replace their
     * work specs, then reattach this. No controller is wired to this object while its specs
     * change.
     */
    fun replace(workSpecs: Collection<*>) {
        synchronized(tertiary!!) {
            for (controller in secondary as Array<ConstraintController>) {
                if (controller.callback != null) {
                    controller.callback = null
                    // Detaching is announced to the controller with a null callback and its
                    // current value.
                    controller.updateCallback(null, controller.currentValue)
                }
            }
            for (controller in secondary as Array<ConstraintController>) {
                controller.replace(workSpecs)
            }
            for (controller in secondary as Array<ConstraintController>) {
                if (controller.callback !== this) {
                    controller.callback = this
                    // Reattaching passes the current value so the controller can report its state
                    // to this callback at once.
                    controller.updateCallback(this, controller.currentValue)
                }
            }
        }
    }

    /**
     * Only controllers that were tracking some work are cleared and unregistered from their
     * tracker; idle ones are left alone.
     */
    fun reset() {
        synchronized(tertiary!!) {
            for (controller in secondary as Array<ConstraintController>) {
                val matching = controller.matchingWorkSpecs
                if (!matching.isEmpty()) {
                    matching.clear()
                    controller.tracker.removeListener(controller)
                }
            }
        }
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySizeBytes(size: Int) {
        // Only 16 or 32 bytes are accepted. The message reports bits, so a size of 24 reads
        // "Invalid key size 192".
        if (size != 16 && size != 32) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size %d; only 128-bit and 256-bit AES keys are supported", size * 8)
            )
        }
        primary = size
    }

    override fun getString(key: String, options: PreferencesOptions): String? {
        return getPreferences(options).let {
            // contains() is checked first, so the "" default is never the answer for an absent
            // key; absent keys give null.
            if (it.contains(key)) it.getString(key, "") else null
        }
    }

    fun buildMutation(key: DocumentKey, precondition: Precondition): Mutation {
        // A field mask in secondary selects a PatchMutation; without one, a SetMutation replaces
        // the document. Both use primary as the value and tertiary as the list passed through.
        val mask = secondary as FieldMask?
        if (mask != null) {
            return PatchMutation(key, primary as ObjectValue, mask, precondition, tertiary as List<*>)
        }
        return SetMutation(key, primary as ObjectValue, precondition, tertiary as List<*>)
    }

    override fun setString(key: String, value: String, options: PreferencesOptions) {
        // Stored verbatim without any prefix, unlike setDouble and setStringList.
        getPreferences(options).edit().putString(key, value).apply()
    }

    override fun getBoolean(key: String, options: PreferencesOptions): Boolean? {
        return getPreferences(options).let {
            // The true default is unreachable because contains() is checked first; absent keys
            // give null.
            if (it.contains(key)) it.getBoolean(key, true) else null
        }
    }

    /**
     * Writes one row per document. A null mutation throws a NullPointerException naming the key
     * once the loop reaches it; rows for entries processed earlier have already been written.
     */
    override fun saveOverlays(largestBatchId: Int, overlays: HashMap<*, *>) {
        for (entry in overlays.entries) {
            val key = entry.key as DocumentKey
            val mutation = entry.value as Mutation?
            if (mutation == null) {
                val message = "null value for key: " + key
                throw NullPointerException(message)
            }
            val path = key.path
            // The collection group is the second-to-last path segment. For rooms/a/messages/m1 the
            // group is "messages", the encoded collection path is rooms/a/messages and the
            // document id is m1.
            val collectionGroup = path.getSegment(path.segments.size - 2)
            val collectionPath = ByteUtil.encodePath(key.path.popLast())
            val documentId = key.path.getLastSegment()
            val mutationBytes =
                ((tertiary as SerializerHolder).serializer as LocalSerializer).encodeMutation(mutation).toByteArray()
            (secondary as SQLitePersistence).execute(
                "INSERT OR REPLACE INTO document_overlays (uid, collection_group, collection_path, document_id, largest_batch_id, overlay_mutation) VALUES (?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>(primary as String, collectionGroup, collectionPath, documentId, largestBatchId, mutationBytes)
            )
        }
    }

    /**
     * Readiness is forwarded only for method types other than UNARY and SERVER_STREAMING; for
     * those two, onReady does nothing.
     */
    override fun onReady() {
        val state = tertiary as ClientCallState
        val type = state.method.type
        if (type != MethodKind.UNARY && type != MethodKind.SERVER_STREAMING) {
            PerfMarker.startTask()
            PerfMarker.attachTag()
            PerfMarker.linkOut()
            state.callExecutor.execute(ReadyTask(this))
        }
    }

    /**
     * Removes only the keys the codec allows for this allowList, and applies every removal in a
     * single editor commit. A null allowList is passed through as a null set.
     */
    override fun clear(
        allowList: List<String>?,
        options: PreferencesOptions
    ) {
        val sharedPreferences = getPreferences(options)
        val editor = sharedPreferences.edit()
        val allPrefs = sharedPreferences.all

        allPrefs.keys
            .filter { key: String ->
                SharedPreferencesCodec.isAllowed(
                    key,
                    allPrefs[key],
                    allowList?.toSet()
                )
            }
            .forEach { k: String -> editor.remove(k) }

        editor.apply()
    }

    override fun getLong(key: String, options: PreferencesOptions): Long? {
        return getPreferences(options).let {
            if (it.contains(key)) {
                try {
                    // Example: a value stored with putInt(7) makes getLong throw
                    // ClassCastException, and the fallback returns 7L.
                    it.getLong(key, 0)
                } catch (e: ClassCastException) {
                    // Fall back to a value stored as Int.
                    it.getInt(key, 0).toLong()
                }
            } else null
        }
    }

    /**
     * Exposes secondary as the content description; it is null unless a constructor or caller
     * filled that slot.
     */
    override fun getDescription(): ClipDescription? {
        return secondary as ClipDescription?
    }

    /**
     * Classifies a stored list without decoding it. Only the JSON-encoded form returns its raw
     * string; the other two results carry null.
     */
    override fun getStringListResult(key: String, options: PreferencesOptions): PrefEncoding? {
        return getPreferences(options).let {
            if (!it.contains(key)) null
            else {
                val encodedVal = it.getString(key, "")!!
                // The "!" form must be tested first because it also starts with the plain list
                // prefix and would otherwise be reported as PLATFORM_ENCODED.
                if (encodedVal.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!")) {
                    PrefEncoding(encodedVal, PrefEncodingType.JSON_ENCODED)
                } else if (encodedVal.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu")) {
                    PrefEncoding(null, PrefEncodingType.PLATFORM_ENCODED)
                } else PrefEncoding(null, PrefEncodingType.UNEXPECTED_STRING)
            }
        }
    }

    override fun headersRead(metadata: CallMetadata) {
        val state = tertiary as ClientCallState
        PerfMarker.startTask()
        PerfMarker.attachTag()
        PerfMarker.linkOut()
        // Headers are delivered to the listener on the call executor as a StreamEventTask.
        state.callExecutor.execute(StreamEventTask(this, metadata))
    }

    override fun setDouble(
        key: String,
        value: Double,
        options: PreferencesOptions
    ) {
        // Doubles are stored as strings: the double prefix followed by value.toString(). For 1.5
        // the suffix is "1.5", and getDouble decodes it back through the codec.
        val doubleValue = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + value
        getPreferences(options).edit().putString(key, doubleValue).apply()
    }

    override fun getOverlays(keys: TreeSet<*>): HashMap<Any?, Any?> {
        // Natural ordering keeps keys of the same collection next to each other, which the
        // grouping loop below depends on.
        Assertions.hardAssert("getOverlays() requires natural order", keys.comparator() == null)
        val overlays = HashMap<Any?, Any?>()
        val queue = BackgroundQueue()
        var collection: ResourcePath = ResourcePath.EMPTY
        val documentIds = ArrayList<Any?>()
        for (element in keys) {
            val key = element as DocumentKey
            // When the collection changes, the ids gathered so far are flushed as one batched
            // query. The first iteration flushes an empty list, which loadOverlaysForDocuments
            // ignores.
            if (!collection.equals(key.getCollectionPath())) {
                loadOverlaysForDocuments(overlays, queue, collection, documentIds)
                collection = key.getCollectionPath()
                documentIds.clear()
            }
            documentIds.add(key.path.getLastSegment())
        }
        // The last group is flushed after the loop, and drain() waits for the background decodes
        // before the map is returned.
        loadOverlaysForDocuments(overlays, queue, collection, documentIds)
        queue.drain()
        return overlays
    }

    override fun getAll(
        allowList: List<String>?,
        options: PreferencesOptions
    ): Map<String, Any> {
        // Entries the codec does not allow are dropped, null values are skipped, and each
        // remaining value is decoded with the ListEncoder before being put in a new HashMap.
        return getPreferences(options)
            .all
            .filter { preference ->
                SharedPreferencesCodec.isAllowed(
                    preference.key,
                    preference.value,
                    allowList?.toSet()
                )
            }
            .mapNotNull { preference ->
                val value = preference.value ?: return@mapNotNull null
                preference.key to (SharedPreferencesCodec.decodeValue(
                    value,
                    tertiary as ListEncoder
                ) as Any)
            }.toMap(HashMap())
    }

    /**
     * Pages by batch. It reads up to count rows after sinceBatchId in (batch, path, id) order,
     * then completes the last batch so that no batch is split.
     */
    override fun getOverlaysForCollectionGroup(
        sinceBatchId: Int,
        count: Int,
        collectionGroup: String
    ): HashMap<Any?, Any?> {
        val overlays = HashMap<Any?, Any?>()
        val lastCollectionPath = arrayOfNulls<String>(1)
        val lastDocumentId = arrayOfNulls<String>(1)
        val lastBatchId = IntArray(1)
        val queue = BackgroundQueue()
        val persistence = secondary as SQLitePersistence
        val firstPage = persistence.query(
            "SELECT overlay_mutation, largest_batch_id, collection_path, document_id  FROM document_overlays WHERE uid = ? AND collection_group = ? AND largest_batch_id > ? ORDER BY largest_batch_id, collection_path, document_id LIMIT ?"
        )
        firstPage.bind(arrayOf<Any?>(primary as String, collectionGroup, sinceBatchId, count))
        // The row consumer records the batch id, collection path and document id of the last row
        // into the one-element arrays.
        firstPage.forEach(OverlayRowConsumer(this, lastBatchId, lastCollectionPath, lastDocumentId, queue, overlays))
        // A null path means the first page was empty, so there is no batch to complete.
        if (lastCollectionPath[0] == null) {
            return overlays
        }
        // Also load the remaining overlays of the last batch that was read.
        val rest = persistence.query(
            "SELECT overlay_mutation, largest_batch_id FROM document_overlays WHERE uid = ? AND collection_group = ? AND (collection_path > ? OR (collection_path = ? AND document_id > ?)) AND largest_batch_id = ?"
        )
        val collectionPath = lastCollectionPath[0]
        val documentId = lastDocumentId[0]
        val batchId = lastBatchId[0]
        // Example: rows (3,a,1), (4,a,1), (4,b,2) with count 2. The first page ends at (4,a,1),
        // and this query adds (4,b,2), so the result can exceed count.
        rest.bind(arrayOf<Any?>(primary as String, collectionGroup, collectionPath, collectionPath, documentId, batchId))
        rest.startCursor().use {
            while (it.moveToNext()) {
                processOverlayRow(queue, overlays, it)
            }
        }
        // Waits for every queued decode so the returned map is complete.
        queue.drain()
        return overlays
    }

    override fun setLong(
        key: String,
        value: Long,
        options: PreferencesOptions
    ) {
        // Stored as a long; getLong reads it back directly, without the Int fallback.
        getPreferences(options).edit().putLong(key, value).apply()
    }

    override fun getInputContentInfo(): Any? {
        // Always returns null; this role carries no input content info object.
        return null
    }

    /**
     * Completion of the app-identity check. It chooses the callbacks and the recaptcha fields,
     * then starts multi-factor phone verification by enrollment phone number or by hint.
     */
    override fun onComplete(task: Task<Any?>) {
        val successful = task.isSuccessful
        val request = secondary as PhoneVerificationOptions
        val recaptchaToken: String?
        val sitekey: String?
        val provider: String?
        if (!successful) {
            val ex = task.exception
            Log.e(
                "FirebaseAuth",
                if (ex != null) "Error while validating application identity: " + ex.message
                else "Error while validating application identity: "
            )
            // A recaptcha activity error or an authorization error ending in UNAUTHORIZED_DOMAIN
            // stops the flow and reports failure. Any other failure continues with all identity
            // fields null.
            if (ex != null && (ex is RecaptchaActivityException ||
                        ex is AuthException && ex.errorCode.endsWith("UNAUTHORIZED_DOMAIN"))
            ) {
                FirebaseAuth.onVerificationFailed(ex as BaseAuthException, request, primary as String?)
                return
            }
            Log.e("FirebaseAuth", "Proceeding without any application identifier.")
            provider = null
            recaptchaToken = null
            sitekey = null
        } else {
            recaptchaToken = (task.result as AppIdentityResult).recaptchaToken
            sitekey = (task.result as AppIdentityResult).siteKey
            provider = (task.result as AppIdentityResult).provider
        }

        val timeout = request.timeoutSeconds
        val phoneNumber = request.phoneNumber
        val requestCallbacks = request.callbacks
        var callbacks: VerificationCallbacks = requestCallbacks
        val firebaseAuth = tertiary as FirebaseAuth
        val settings = firebaseAuth.settings
        val testPhoneNumber = settings.testPhoneNumber
        // When the number matches the configured test number and a test code is set, the callbacks
        // are wrapped in TestCodeCallbacks.
        if (testPhoneNumber != null && settings.testSmsCode != null &&
            phoneNumber != null && phoneNumber.equals(testPhoneNumber)
        ) {
            callbacks = TestCodeCallbacks(firebaseAuth, requestCallbacks)
        }
        // With no recaptcha token, and unless fallback is skipped, the current callbacks, possibly
        // already the test wrapper, are wrapped in RecaptchaFallbackCallbacks. That wrapper gets
        // the result, which is null on failure.
        if (TextUtils.isEmpty(recaptchaToken)) {
            val result = if (successful) task.result as AppIdentityResult? else null
            if (!request.skipIdentityFallback) {
                callbacks = RecaptchaFallbackCallbacks(firebaseAuth, request, result, callbacks)
            }
        }

        val session = request.multiFactorSession
        // A multi-factor session is required. When mfaSession.enrollmentId is set the phone number
        // must be present; otherwise the multi-factor hint must be.
        Preconditions.checkNotNull(session)
        val mfaSession = session as zzao
        // The provider is replaced by "NO_RECAPTCHA" only when zzag.zzc(provider) holds and the
        // recaptcha config exists and reports recaptcha as not required.
        val token = if (zzag.zzc(provider) && firebaseAuth.getRecaptchaConfig() != null && firebaseAuth.getRecaptchaConfig().isRecaptchaNotRequired()) "NO_RECAPTCHA" else provider

        // A set enrollment id selects verification by phone number, which must be present;
        // otherwise the multi-factor hint is used and must be present.
        if (mfaSession.enrollmentId != null) {
            val enrollmentPhone = request.phoneNumber
            Preconditions.checkNotNull(enrollmentPhone)
            firebaseAuth.apiClient.zza(
                mfaSession,
                enrollmentPhone,
                firebaseAuth.languageCode,
                timeout,
                request.forceResendingToken != null,
                false,
                recaptchaToken,
                sitekey,
                token,
                firebaseAuth.isForceRecaptchaFlow(),
                callbacks,
                request.executor,
                request.activity
            )
            return
        }

        val hint = request.multiFactorHint
        Preconditions.checkNotNull(hint)
        firebaseAuth.apiClient.zza(
            mfaSession,
            hint,
            firebaseAuth.languageCode,
            timeout,
            request.forceResendingToken != null,
            false,
            recaptchaToken,
            sitekey,
            token,
            firebaseAuth.isForceRecaptchaFlow(),
            callbacks,
            request.executor,
            request.activity
        )
    }

    /**
     * Exposes primary as a Uri; it is null unless a constructor or caller filled that slot.
     */
    override fun getContentUri(): Uri? {
        return primary as Uri?
    }

    /**
     * Loads every overlay in one collection whose largest batch id is strictly greater than
     * sinceBatchId.
     */
    override fun getOverlaysForCollection(collection: ResourcePath, sinceBatchId: Int): HashMap<Any?, Any?> {
        val overlays = HashMap<Any?, Any?>()
        val queue = BackgroundQueue()
        val query = (secondary as SQLitePersistence)
            .query("SELECT overlay_mutation, largest_batch_id FROM document_overlays WHERE uid = ? AND collection_path = ? AND largest_batch_id > ?")
        val collectionPath = ByteUtil.encodePath(collection)
        query.bind(arrayOf<Any?>(primary as String, collectionPath, sinceBatchId))
        query.startCursor().use {
            while (it.moveToNext()) {
                processOverlayRow(queue, overlays, it)
            }
        }
        // Waits for every queued decode so the returned map is complete.
        queue.drain()
        return overlays
    }

    /**
     * Intentionally does nothing in this role.
     */
    override fun requestPermission() {}

    /**
     * Deletes every overlay row of this user whose largest batch id equals batchId exactly.
     */
    override fun removeOverlaysForBatchId(batchId: Int) {
        (secondary as SQLitePersistence).execute(
            "DELETE FROM document_overlays WHERE uid = ? AND largest_batch_id = ?",
            arrayOf<Any?>(primary as String, batchId)
        )
    }

    /**
     * The value is stored verbatim, so the caller must supply any list prefix that
     * getStringListResult looks for.
     */
    override fun setEncodedStringList(key: String, value: String, options: PreferencesOptions) {
        getPreferences(options).edit().putString(key, value).apply()
    }

    override fun toString(): String {
        when (kind) {
            // Only keyset handles print their keyset info; every other kind uses the default
            // Object string.
            9 -> return KeysetInfoUtil.getKeysetInfo(primary as Keyset).toString()
            else -> return super.toString()
        }
    }

    override fun getLinkUri(): Uri? {
        return tertiary as Uri?
    }

    override fun messagesAvailable(producer: MessageProducer) {
        val state = tertiary as ClientCallState
        PerfMarker.startTask()
        PerfMarker.attachTag()
        PerfMarker.linkOut()
        // Message arrival is delivered to the listener on the call executor as a StreamEventTask.
        state.callExecutor.execute(StreamEventTask(this, producer))
    }

    override fun getDouble(key: String, options: PreferencesOptions): Double? {
        return getPreferences(options).let {
            if (it.contains(key)) {
                // The stored string is decoded by the codec and cast to Double; absent keys give
                // null.
                SharedPreferencesCodec.decodeValue(
                    it.getString(
                        key,
                        ""
                    ), tertiary as ListEncoder
                ) as Double
            } else null
        }
    }

    @Throws(IOException::class)
    override fun setStringList(
        key: String,
        value: List<String>,
        options: PreferencesOptions
    ) {
        // Writes the list prefix with no "!", so getStringList decodes it and getStringListResult
        // reports it as PLATFORM_ENCODED.
        val listValue = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu${(tertiary as ListEncoder).encode(value)}"
        getPreferences(options).edit().putString(key, listValue).apply()
    }

    override fun getKeys(
        allowList: List<String>?,
        options: PreferencesOptions
    ): List<String> {
        // Returns only the key names the codec allows for this allowList, without decoding any
        // values.
        return getPreferences(options).all
            .filter { (key, value) ->
                SharedPreferencesCodec.isAllowed(
                    key,
                    value,
                    allowList?.toSet()
                )
            }
            .keys
            .toList()
    }

    /**
     * Returns the single overlay for one document; only the first matching row is read, and the
     * result is null when there is none.
     */
    override fun getOverlay(key: DocumentKey): Overlay? {
        val collectionPath = ByteUtil.encodePath(key.path.popLast())
        val documentId = key.path.getLastSegment()
        val query = (secondary as SQLitePersistence)
            .query("SELECT overlay_mutation, largest_batch_id FROM document_overlays WHERE uid = ? AND collection_path = ? AND document_id = ?")
        query.bind(arrayOf<Any?>(primary as String, collectionPath, documentId))
        val cursor = query.startCursor()
        return cursor.use {
            // The cursor is closed by use{} after the row is decoded or found missing.
            if (!it.moveToFirst()) null else decodeOverlay(it.getBlob(0), it.getInt(1))
        }
    }
}
