/*
 * Keeps two untyped slots, primary and aux, whose contents are fixed by the kind chosen at
 * construction, so one class fills many unrelated roles: file-backed object storage, lifecycle and
 * memory tracking setup, a localization method channel, text field setup, opening a sign-in link,
 * flow collection, SQL storage of named queries and bundle metadata, map merging, write-tree child
 * resolution, view search by bounds, header validation and value writes. Most methods cast primary
 * and aux to the types their matching constructor stored, so calling a method on a holder built
 * for another role fails with a ClassCastException or NullPointerException. A lazily created
 * shared instance keeps a list that collects the memory and session listeners. The static helpers
 * read and write small app-private files in a fixed binary layout.
 */
package app.storage;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.internal.firebase_auth_api.zzadk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.internal.GenericIdpActivity;

import attributes.MapKey;
import attributes.MapWrapper;
import bounds.BoundFlags;
import bounds.BoundsCallback;
import browser.TabIntent;
import browser.TabIntentBuilder;
import bundle.BundleMetadata;
import bundle.NamedQuery;
import bundle.NamedQueryInfo;
import bundleproto.BundledQueryProto;
import bundleproto.LimitType;
import cache.ViewCache;
import callbacks.Callback;
import channels.JsonCodec;
import channels.MessageHandler;
import channels.MethodChannelHolder;
import channels.ResultListener;
import channels.ResultSink;
import collectors.MappedCollector;
import compat.ContextHelper;
import configs.ConfigGeneration;
import configs.ProcessTextListener;
import conversion.ValueConverter;
import core.WriteContext;
import core.WriteKey;
import core.WriteLogger;
import core.WriteTree;
import emoji.EditTextWatcher;
import emoji.EditableFactory;
import engine.Messenger;
import events.ChannelFlow;
import events.EventCollector;
import failure.ContextCallbacks;
import holder.PluginHolder;
import http.HeaderBuilder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import local.BundleCache;
import local.SqlDatabase;
import mappers.RegistrationCallback;
import messaging.ByteSink;
import proto.PluginDatabase;
import proto.StructuredQuery;
import query.QueryEvaluator;
import queue.QueuedEvents;
import rows.RowMapper;
import snapshot.ChildKey;
import snapshot.EmptyNodes;
import snapshot.NamedNode;
import snapshot.Node;
import source.FileSource;
import support.BasicChannelState;
import support.ReplyAdapter;
import utilities.PendingResult;
import utilities.Preconditions;
import utilities.TreeNode;
import utilities.Validation;
import validation.Validator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The role of each instance depends on kind plus the types in primary and aux, so a new use needs
 * a constructor that stores exactly what its methods later cast.
 */
public final class ComponentHolder
        implements Flow, BundleCache, OnFailureListener, OnCompleteListener, ResultSink, ResultListener {

    /**
     * Set once by every constructor; toString and collect switch on it, and the (int) constructor
     * uses it to choose which objects to create.
     */
    public final int kind;

    /**
     * What this holds depends on the role, for example a File for kind 11, a lock for kind 2, a
     * MapWrapper for kind 6 or a WriteKey base path for the write-tree methods.
     */
    public Object primary;
    public Object aux;

    /**
     * Created on first use by getInstance; its aux list is the shared collection that
     * registerLifecycleCallbacks appends listeners to.
     */
    public static ComponentHolder instance;

    /**
     * The flag is ignored, and primary and aux both stay null.
     */
    public ComponentHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    public ComponentHolder(int kind, Object primary, Object aux) {
        this.kind = kind;
        this.primary = primary;
        this.aux = aux;
    }

    /**
     * Takes aux before primary, the reverse of the constructor above, so the callers' argument
     * order matters.
     */
    public ComponentHolder(int kind, Object aux, Object primary, boolean flag) {
        this.kind = kind;
        this.aux = aux;
        this.primary = primary;
    }

    /**
     * Synchronized so that only one shared instance is ever created; kind 0 falls to the default
     * case of the (int) constructor, which gives aux the ArrayList that the listeners are added
     * to.
     */
    public static synchronized ComponentHolder getInstance() {
        if (instance == null) {
            instance = new ComponentHolder(0);
        }

        return instance;
    }

    /**
     * The kind 11 file store: primary is the target file, and aux is a Serializer over a
     * FileSource, which readObjectFromFile and writeObjectToFile use.
     */
    public ComponentHolder(File file, String name, int value, ReadCallback callback) {
        kind = 11;
        this.primary = file;
        this.aux = new Serializer(new FileSource(name, value, 7, callback), 10);
    }

    /**
     * Returns null when no file is set or it does not exist; if reading throws, ret stays null,
     * the file is deleted and null is returned, so the next read will not hit the same bad file
     * again.
     */
    public Object readObjectFromFile() {
        Object ret = null;
        File f = (File) primary;

        if (f == null) {
            return null;
        } else if (!f.exists()) {
            return null;
        } else {
            FileInputStream fis = null;
            boolean deleteFile = false;

            try {
                fis = new FileInputStream(f);
                ret = ((Serializer) aux).read(fis);
            } catch (Exception e) {
                deleteFile = true;
            } finally {
                FileUtils.closeQuietly(fis);
            }

            // Deletes only after the finally block has closed the stream, so the file is no longer
            // held open.
            if (deleteFile) {
                f.delete();
            }

            return ret;
        }
    }

    /**
     * A failed write, including a parent directory that could not be created, deletes the file so
     * that no partly written content is left for readObjectFromFile to parse.
     */
    public void writeObjectToFile(Object obj) {
        File f = (File) primary;
        FileOutputStream fos = null;
        boolean deleteFile = false;

        try {
            if (!DirectoryUtils.ensureParentDirectory(f)) {
                throw new IOException("Cannot create parent directory!");
            }
            fos = new FileOutputStream(f);
            ((Serializer) aux).write(fos, obj);
        } catch (Exception e) {
            deleteFile = true;
        } finally {
            FileUtils.closeQuietly(fos);
        }

        if (deleteFile) {
            f.delete();
        }
    }

    /**
     * Runs its body only while primary is null; it finally sets primary to the registered
     * ActivityCallbacks, so later calls do nothing. Nothing happens unless the application context
     * is an Application. Memory figures are recorded only when the given context is itself the
     * Application, and each listener is created only if its stats object has none yet, so repeated
     * setup adds no duplicates to the shared list.
     */
    public void registerLifecycleCallbacks(Context context, MatrixCursor data) {
        if (((ActivityCallbacks) primary) == null && context != null) {
            Context appContext = context.getApplicationContext();

            if (!(appContext instanceof Application)) {
                return;
            }

            if (context instanceof Application) {
                final MemoryStats memoryStats = MemoryStats.getInstance();

                if (memoryStats.listener == null) {
                    // A cursor supplies the three figures as columns 0, 1 and 2 of its first row
                    // and is closed once they are read; without one, the figures come from the
                    // runtime and the system memory info.
                    if (data != null) {
                        data.moveToFirst();
                        memoryStats.baseline = data.getLong(0);
                        memoryStats.appMemory = data.getLong(1);
                        memoryStats.systemMemory = data.getLong(2);
                        data.close();
                    } else {
                        final Runtime runtime = Runtime.getRuntime();
                        ActivityManager.MemoryInfo memInfo = FileUtils.getMemoryInfo(appContext);
                        memoryStats.baseline = MemoryStats.defaultBaseline;
                        // Memory in use by this process; for example, 64 MB total with 16 MB free
                        // gives 48 MB.
                        memoryStats.appMemory = runtime.totalMemory() - runtime.freeMemory();
                        memoryStats.systemMemory = memInfo.totalMem - memInfo.availMem;
                    }

                    memoryStats.listener = new MemoryListener(memoryStats, 0);
                    ComponentHolder holder = getInstance();
                    MemoryListener listener = memoryStats.listener;
                    // The shared list belongs to the singleton and other callers may also append
                    // to it, so each add is made while holding the list's own lock.
                    synchronized ((ArrayList) holder.aux) {
                        ((ArrayList) holder.aux).add(listener);
                    }
                }
            }

            final SessionStats sessionStats = SessionStats.getInstance();

            if (sessionStats.listener == null) {
                // Start and last timestamps begin equal, so the first interval measured from
                // lastNanos starts at setup time.
                sessionStats.startNanos = sessionStats.lastNanos = System.nanoTime();
                sessionStats.listener = new MemoryListener(sessionStats, 1);
                ComponentHolder holder = getInstance();
                MemoryListener listener = sessionStats.listener;
                synchronized ((ArrayList) holder.aux) {
                    ((ArrayList) holder.aux).add(listener);
                }
            }

            // primary is set before registration, so the null check at the top blocks a second
            // registration.
            ActivityCallbacks activityCallbacks = new ActivityCallbacks(this);
            primary = activityCallbacks;
            ((Application) appContext).registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    /**
     * Kind 2 pairs a lock with an insertion-ordered map. Kind 10 keeps an unmodifiable set of
     * identifier values to reject, with primary starting as an empty string. Every other kind,
     * including the shared instance's kind 0, gets an empty ArrayList in aux.
     */
    public ComponentHolder(int kind) {
        this.kind = kind;

        switch (kind) {
            case 2:
                primary = new ReentrantLock();
                aux = new LinkedHashMap();
                break;
            case 10: {
                Set<String> invalidIds = new HashSet<String>();
                invalidIds.add("");
                // HashSet accepts a null element, so a lookup of a null identifier also finds a
                // match in this set.
                invalidIds.add(null);
                invalidIds.add("null");
                invalidIds.add("9774d56d682e549c");
                invalidIds.add("dead00beef");
                aux = Collections.unmodifiableSet(invalidIds);
                primary = "";
                break;
            }
            default:
                aux = new ArrayList();
                break;
        }
    }

    /**
     * Kind 9 builds a description string: addParameter appends "key=value" entries to aux and
     * toString prints them after the class name of primary.
     */
    public ComponentHolder(Object primary) {
        this.kind = 9;
        this.primary = primary;
        this.aux = new ArrayList();
    }

    @Override
    public String toString() {
        switch (kind) {
            // For example, an Integer primary with parameters "x=1" and "y=2" prints as
            // "Integer{x=1, y=2}"; the separator is written only between entries.
            case 9: {
                StringBuilder b = new StringBuilder(100);
                b.append(primary.getClass().getSimpleName()).append('{');
                ArrayList parameters = (ArrayList) aux;
                int size = parameters.size();

                for (int i = 0; i < size; i++) {
                    b.append((String) parameters.get(i));

                    if (i < size - 1) {
                        b.append(", ");
                    }
                }

                b.append('}');
                return b.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Kind 6 map builder: putEntry collects overrides in aux, and getMergedMap folds them into
     * this base map.
     */
    public ComponentHolder(MapWrapper wrapper) {
        kind = 6;
        this.primary = wrapper;
    }

    /**
     * Kind 18 keeps a JSON method channel named "flutter/localization" in primary, and incoming
     * calls go to a ProcessTextListener that refers back to this holder.
     */
    public ComponentHolder(Messenger localizationChannel) {
        kind = 18;
        ProcessTextListener processTextListener = new ProcessTextListener(this, 1);
        MethodChannelHolder methodChannel = new MethodChannelHolder(localizationChannel, "flutter/localization",
                JsonCodec.INSTANCE, null);
        primary = methodChannel;
        methodChannel.setHandler(processTextListener);
    }

    /**
     * Kind 12 keeps one BoundFlags object, starting with zero flags, that findViewInBounds fills
     * in again for each child it checks.
     */
    public ComponentHolder(BoundsCallback callback) {
        kind = 12;
        this.primary = callback;
        BoundFlags boundFlags = new BoundFlags();
        boundFlags.flags = 0;
        this.aux = boundFlags;
    }

    /**
     * Kind 8 attaches a text watcher and installs one shared editable factory, which is created at
     * most once under EditableFactory.lock, using the second null check inside the lock.
     */
    public ComponentHolder(EditText addedView) {
        kind = 8;
        this.primary = addedView;
        this.aux = new EditTextWatcher(addedView);
        addedView.addTextChangedListener((EditTextWatcher) aux);

        if (EditableFactory.instance == null) {
            Object lock = EditableFactory.lock;
            synchronized (lock) {
                if (EditableFactory.instance == null) {
                    EditableFactory factory = new EditableFactory();

                    try {
                        // Looked up without class initialization; if lookup fails, watcherClass
                        // stays unset and the factory is still installed.
                        EditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                                EditableFactory.class.getClassLoader());
                    } catch (Throwable e) {
                        // The watcher class is optional.
                    }

                    EditableFactory.instance = factory;
                }
            }
        }

        addedView.setEditableFactory(EditableFactory.instance);
    }

    /**
     * primary is the sign-in activity and aux the application id. If a VIEW intent resolves, the
     * link from the task result opens in a custom tab when any custom tabs service exists and in a
     * browser window otherwise. If nothing resolves, an error is logged and the activity and id go
     * to zzadk.zzb.
     */
    @Override
    public void onComplete(Task task) {
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        GenericIdpActivity activity = (GenericIdpActivity) primary;
        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(viewIntent, 0);
        String applicationId = (String) aux;

        if (resolveInfo != null) {
            List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(
                    new Intent("android.support.customtabs.action.CustomTabsService"), 0);

            if (services != null && !services.isEmpty()) {
                TabIntent tabIntent = new TabIntentBuilder().build();
                Log.i("GenericIdpActivity", "Opening IDP Sign In link in a custom chrome tab.");
                // getResult is called on the completed task, so it throws if the task did not
                // succeed.
                Uri result = (Uri) task.getResult();
                Intent tabsIntent = tabIntent.intent;
                tabsIntent.setData(result);
                ContextHelper.startActivity(activity, tabsIntent, tabIntent.startAnimationBundle);
                return;
            }

            Intent browserIntent = new Intent("android.intent.action.VIEW", (Uri) task.getResult());
            // The application id extra is added only on the browser path, not on the custom tab
            // path.
            browserIntent.putExtra("com.android.browser.application_id", applicationId);
            Log.i("GenericIdpActivity", "Opening IDP Sign In link in a browser window.");
            // addFlags ORs each one into the flags already set.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(browserIntent);
            return;
        }

        Log.e("GenericIdpActivity", "Device cannot resolve intent for: android.intent.action.VIEW");
        zzadk.zzb(activity, applicationId);
    }

    /**
     * Completes the pending task with the error first, then reports the failure with the context
     * kept in aux.
     */
    @Override
    public void onFailure(Exception e) {
        ((TaskCompletionSource) this.primary).setException(e);
        ContextCallbacks.onTaskFailed((Context) this.aux);
    }

    /**
     * The payload is decoded with the channel's codec and passed to the handler together with a
     * ReplyAdapter that answers through the same byte sink.
     */
    @Override
    public void handleBinaryMessage(ByteBuffer byteBuffer, ByteSink byteSink) {
        BasicChannelState basicChannelState = (BasicChannelState) this.aux;

        try {
            ((MessageHandler) primary).onMessage(basicChannelState.codec.decode(byteBuffer),
                    new ReplyAdapter(15, this, byteSink, false));
        } catch (RuntimeException e) {
            // A RuntimeException from decoding or from the handler is logged under the channel
            // name, and a null reply is sent in place of the handler's.
            Log.e("BasicMessageChannel#" + basicChannelState.name, "Failed to handle message", e);
            byteSink.send(null);
        }
    }

    /**
     * Returns the second UTF string of the first file that the filter accepts; since File.list
     * gives no defined order, which of several matching files is read is not fixed. A missing
     * directory, no match, a header mismatch or any read error gives null.
     */
    public static String readFirstFileValue() {
        File filesDir = AppContext.context.getFilesDir();
        String value = null;

        if (filesDir != null) {
            String[] names = filesDir.list(new FileNameFilter());

            if (names != null && names.length != 0) {
                File file = AppContext.context.getFileStreamPath(names[0]);

                if (file != null && file.exists()) {
                    DataInputStream stream = null;

                    try {
                        stream = new DataInputStream(new FileInputStream(file));
                        // Only files with the expected header values are read.
                        if (46586 == stream.readUnsignedShort() && 2 == stream.readUnsignedShort()) {
                            // The first string is read only to move past it.
                            stream.readUTF();
                            value = stream.readUTF();
                        }
                    } catch (Throwable e) {
                        return null;
                    } finally {
                        FileUtils.closeQuietly(stream);
                    }

                    return value;
                }
            }
        }

        return null;
    }

    /**
     * Reads the file that writeStoredString writes: an int that must be 1, then one UTF string.
     * Any other leading int, a missing file or any read error gives null.
     */
    public static String readStoredString() {
        File file = AppContext.context.getFileStreamPath(".flurryb.");

        if (file != null && file.exists()) {
            DataInputStream stream = null;
            String value;

            try {
                stream = new DataInputStream(new FileInputStream(file));
                value = 1 == stream.readInt() ? stream.readUTF() : null;
            } catch (Throwable e) {
                return null;
            } finally {
                FileUtils.closeQuietly(stream);
            }

            return value;
        } else {
            return null;
        }
    }

    /**
     * Null or empty values are never written, so an older stored value stays in place. Write
     * errors are ignored.
     */
    public static void writeStoredString(String value) {
        if (!TextUtils.isEmpty(value)) {
            File file = AppContext.context.getFileStreamPath(".flurryb.");

            if (DirectoryUtils.ensureParentDirectory(file)) {
                DataOutputStream stream = null;

                try {
                    stream = new DataOutputStream(new FileOutputStream(file));
                    stream.writeInt(1);
                    stream.writeUTF(value);
                } catch (Throwable e) {
                } finally {
                    FileUtils.closeQuietly(stream);
                }
            }
        }
    }

    /**
     * Kind 3 wraps the downstream collector in a MappedCollector with the queued events from aux;
     * every other kind wraps it in a ChannelFlow with an EventCollector. The suspension marker is
     * passed through unchanged so that the coroutine suspends; any other result means collection
     * finished, and Unit is returned.
     */
    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        switch (kind) {
            case 3: {
                MappedCollector mappedCollector = new MappedCollector(collector, (QueuedEvents) this.aux, 2);
                Object value = ((Flow) primary).collect(mappedCollector, continuation);
                return value != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : value;
            }
            default: {
                ChannelFlow channelFlow = new ChannelFlow(collector, (EventCollector) this.aux);
                Object value = ((Flow) primary).collect(channelFlow, continuation);
                return value != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : value;
            }
        }
    }

    /**
     * aux is a holder whose primary is the queue of pending config generations, and primary is the
     * generation to remove. An error naming the generation number is logged when the queue still
     * holds entries after the removal.
     */
    @Override
    public void removeConfigGeneration(Object reply) {
        ConfigHolder configHolder = (ConfigHolder) aux;
        ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) configHolder.primary;
        ConfigGeneration generation = (ConfigGeneration) primary;
        queue.remove(generation);

        if (!((ConcurrentLinkedQueue) configHolder.primary).isEmpty()) {
            Log.e("SettingsChannel", "The queue becomes empty after removing config generation "
                    + String.valueOf(generation.generationNumber));
        }
    }

    /**
     * Encodes the query target through the plugin's serializer, builds a bundled query proto
     * (limit type 1 maps to FIRST and any other value to LAST), and stores it as bytes with the
     * read time split into seconds and nanos columns. INSERT OR REPLACE overwrites any existing
     * row whose key conflicts.
     */
    @Override
    public void saveNamedQuery(NamedQuery query) {
        NamedQueryInfo info = query.bundledQuery;
        PluginDatabase target = ((PluginHolder) aux).serializer.encodeQueryTarget(info.target);
        com.google.protobuf.LiteMessageBuilder builder = BundledQueryProto.newBuilder();
        LimitType limitType = info.limitType == 1 ? LimitType.FIRST : LimitType.LAST;
        // copyOnWrite is called before each setter on builder.instance, so that the builder has
        // its own instance to change.
        builder.copyOnWrite();
        BundledQueryProto.setLimitType((BundledQueryProto) builder.instance, limitType);
        String parent = target.getParent();
        builder.copyOnWrite();
        BundledQueryProto.setParent((BundledQueryProto) builder.instance, parent);
        StructuredQuery structuredQuery = target.getStructuredQuery();
        builder.copyOnWrite();
        BundledQueryProto.setStructuredQuery((BundledQueryProto) builder.instance, structuredQuery);
        com.google.protobuf.LiteMessage message = builder.build();
        Timestamp readTime = query.readTime.timestamp;
        Long readSeconds = readTime.seconds;
        Integer readNanos = readTime.nanoseconds;
        byte[] queryProto = message.toByteArray();
        ((SqlDatabase) primary).execute(
                "INSERT OR REPLACE INTO named_queries (name, read_time_seconds, read_time_nanos, bundled_query_proto) VALUES (?, ?, ?, ?)",
                new Object[] { query.name, readSeconds, readNanos, queryProto });
    }

    /**
     * The first matching row is turned into a NamedQuery by a RowMapper that is also given this
     * holder and the name.
     */
    @Override
    public NamedQuery getNamedQuery(String key) {
        SqlQuery statement = ((SqlDatabase) primary)
                .query("SELECT read_time_seconds, read_time_nanos, bundled_query_proto FROM named_queries WHERE name = ?");
        statement.bind(key);
        return (NamedQuery) statement.firstValue(new RowMapper(11, this, key));
    }

    /**
     * The create time is stored as separate seconds and nanos columns, and a row whose key
     * conflicts is replaced.
     */
    @Override
    public void saveBundleMetadata(BundleMetadata metadata) {
        Integer schemaVersion = metadata.schemaVersion;
        Timestamp createTime = metadata.createTime.timestamp;
        Long createSeconds = createTime.seconds;
        Integer createNanos = createTime.nanoseconds;
        Integer totalDocuments = metadata.totalDocuments;
        Long totalBytes = metadata.totalBytes;
        ((SqlDatabase) primary).execute(
                "INSERT OR REPLACE INTO bundles (bundle_id, schema_version, create_time_seconds, create_time_nanos, total_documents, total_bytes) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[] { metadata.bundleId, schemaVersion, createSeconds, createNanos, totalDocuments,
                        totalBytes });
    }

    /**
     * The first row for the bundle id is mapped by a RegistrationCallback that also receives the
     * id.
     */
    @Override
    public BundleMetadata getBundleMetadata(String bundleId) {
        SqlQuery statement = ((SqlDatabase) primary).query(
                "SELECT schema_version, create_time_seconds, create_time_nanos, total_documents,  total_bytes FROM bundles WHERE bundle_id = ?");
        statement.bind(bundleId);
        return (BundleMetadata) statement.firstValue(new RegistrationCallback(bundleId, 9));
    }

    /**
     * String concatenation writes a null value as "null".
     */
    public void addParameter(Object value, String key) {
        String param = key + "=" + value;
        ((ArrayList) aux).add(param);
    }

    /**
     * Applies pending overrides once: base entries whose keys were not put again are copied into
     * the override map, which becomes the new base, and aux is cleared so later calls return that
     * same wrapper. For example, base {a:1, b:2} with put(a, 9) gives {a:9, b:2}. Keys are
     * compared by identity, so an equal but distinct key object counts as a separate key.
     */
    public MapWrapper getMergedMap() {
        if ((IdentityHashMap) aux != null) {
            // Copy the existing entries whose keys were not set again.
            for (Map.Entry entry : (Set<Map.Entry>) ((MapWrapper) this.primary).data.entrySet()) {
                if (!((IdentityHashMap) this.aux).containsKey(entry.getKey())) {
                    ((IdentityHashMap) this.aux).put((MapKey) entry.getKey(), entry.getValue());
                }
            }

            primary = new MapWrapper((IdentityHashMap) this.aux);
            this.aux = null;
        }
        return (MapWrapper) primary;
    }

    /**
     * The override map is created on first use with a small capacity; putting the same key again
     * replaces its earlier value.
     */
    public void putEntry(MapKey key, Object value) {
        if ((IdentityHashMap) aux == null) {
            aux = new IdentityHashMap(1);
        }

        ((IdentityHashMap) aux).put(key, value);
    }

    /**
     * primary is the base path and aux the write context, and getClass works as a null check on
     * it. A complete write at the child path takes precedence. Otherwise, if the cache is complete
     * for the child, the pending child writes are applied on top of the cached child; in any other
     * case the result is null.
     */
    public Node resolveCachedValue(ChildKey child, ViewCache writeIds) {
        WriteContext writeContext = (WriteContext) aux;
        writeContext.getClass();

        WriteKey childPath = ((WriteKey) primary).child(child);
        Node shadow = writeContext.writes.getCompleteNode(childPath);

        if (shadow != null) {
            return shadow;
        }

        if (writeIds.isCompleteForChild(child)) {
            return writeContext.writes.childWrite(childPath)
                    .apply(writeIds.cache.node.getImmediateChild(child));
        } else {
            return null;
        }
    }

    /**
     * Returns only what the write tree holds as a complete node at the appended path, or null if
     * it holds none.
     */
    public Node getServerSnap(WriteKey pathSuffix) {
        WriteKey childPath = ((WriteKey) primary).append(pathSuffix);
        return ((WriteContext) aux).writes.getCompleteNode(childPath);
    }

    /**
     * At least one snapshot must be non-null or the check throws. If a complete write already
     * covers the path, null is returned.
     */
    public Node calcCompleteChild(WriteKey childKey, Node existingEventSnap, Node existingServerSnap) {
        WriteContext writeContext = (WriteContext) aux;
        writeContext.getClass();
        Preconditions.check(
                "Either existingEventSnap or existingServerSnap must exist",
                existingEventSnap != null || existingServerSnap != null);
        WriteKey path = ((WriteKey) primary).append(childKey);

        // A complete write at this path takes precedence.
        if (writeContext.writes.getCompleteNode(path) != null) {
            return null;
        }

        WriteTree childTree = writeContext.writes.childWrite(path);
        if (childTree.tree.isEmpty()) {
            // With no pending writes below this path, the server child is returned unchanged.
            return existingServerSnap.getChild(childKey);
        } else {
            // Apply the pending writes on top of the server value.
            return childTree.apply(existingServerSnap.getChild(childKey));
        }
    }

    /**
     * Builds the children at the base path, starting from an empty node. If a complete write
     * covers the path, its children are used, and a leaf gives an empty result. Otherwise each
     * server child gets its pending writes applied, and then locally written children are added
     * last so that they replace the server versions.
     */
    public Node calcChildren(Node existingServerCache) {
        WriteContext writeContext = (WriteContext) aux;
        writeContext.getClass();
        Node resultNode = EmptyNodes.empty;
        WriteTree writeTree = writeContext.writes;
        WriteKey childPath = (WriteKey) primary;
        Node shadowingNode = writeTree.getCompleteNode(childPath);

        if (shadowingNode != null) {
            // A complete write covers this path, so its children are the result.
            if (!shadowingNode.isLeaf()) {
                for (NamedNode point : (Iterable<NamedNode>) shadowingNode) {
                    resultNode = resultNode.withChild(point.name, point.node);
                }
            }
            return resultNode;
        }

        // Apply the pending writes to each child of the server cache.
        WriteTree writeTreeRef = writeContext.writes.childWrite(childPath);
        for (NamedNode point : (Iterable<NamedNode>) existingServerCache) {
            Node childNode = writeTreeRef.childWrite(new WriteKey(point.name)).apply(point.node);
            resultNode = resultNode.withChild(point.name, childNode);
        }

        // Then add the children that are written locally.
        List<NamedNode> deferredChildNodes = new ArrayList<>();
        TreeNode rootMostValueNode = writeTreeRef.tree;
        Object rootValue = rootMostValueNode.value;

        // A value at the root of the child tree means that the whole subtree was written, so its
        // children are taken; otherwise only direct children that carry their own value are taken.
        if (rootValue != null) {
            for (NamedNode child : (Iterable<NamedNode>) (Node) rootValue) {
                deferredChildNodes.add(new NamedNode(child.name, child.node));
            }
        } else {
            for (Map.Entry byChild : (Iterable<Map.Entry>) rootMostValueNode.children) {
                TreeNode value = (TreeNode) byChild.getValue();
                if (value.value != null) {
                    deferredChildNodes.add(new NamedNode((ChildKey) byChild.getKey(), (Node) value.value));
                }
            }
        }

        for (NamedNode childNode : deferredChildNodes) {
            resultNode = resultNode.withChild(childNode.name, childNode.node);
        }

        return resultNode;
    }

    /**
     * Walks from fromIndex toward toIndex, excluding toIndex, stepping +1 or -1; equal indexes
     * give no steps and a null result. The first child matching the preferred flags is returned at
     * once. Otherwise the last child matching the acceptable flags wins; for example, walking 0 to
     * 3 with children 0 and 2 acceptable and none preferred returns child 2. A zero flag value
     * skips that check.
     */
    public View findViewInBounds(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        BoundsCallback callback = (BoundsCallback) primary;
        int parentStart = callback.getParentStart();
        int parentEnd = callback.getParentEnd();
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptableMatch = null;

        for (; fromIndex != toIndex; fromIndex += step) {
            View child = callback.getChildAt(fromIndex);
            int childStart = callback.getChildStart(child);
            int childEnd = callback.getChildEnd(child);
            // The single BoundFlags in aux is reused and fully overwritten for each child before
            // matching.
            BoundFlags boundFlags = (BoundFlags) aux;
            boundFlags.parentStart = parentStart;
            boundFlags.parentEnd = parentEnd;
            boundFlags.childStart = childStart;
            boundFlags.childEnd = childEnd;

            if (preferredFlags != 0) {
                boundFlags.flags = preferredFlags;
                if (boundFlags.boundsMatch()) {
                    return child;
                }
            }

            if (acceptableFlags != 0) {
                boundFlags.flags = acceptableFlags;
                if (boundFlags.boundsMatch()) {
                    acceptableMatch = child;
                }
            }
        }

        return acceptableMatch;
    }

    /**
     * Name and value may contain only characters 32 through 126, so a tab or any non-ASCII
     * character is rejected with the index of the bad character. The value is checked before
     * trimming and stored trimmed, and the new pair is appended after every earlier pair with the
     * same name, compared ignoring case, has been removed.
     */
    public void addHeader(String name, String value) {
        HeaderBuilder builder = (HeaderBuilder) aux;
        builder.getClass();

        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        } else {
            int length = name.length();

            for (int index = 0; index < length; ++index) {
                char c = name.charAt(index);
                if (c <= 31 || c >= 127) {
                    throw new IllegalArgumentException(
                            String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s",
                                    Integer.valueOf(c), Integer.valueOf(index), name));
                }
            }

            if (value == null) {
                throw new IllegalArgumentException("value == null");
            } else {
                length = value.length();

                for (int index = 0; index < length; ++index) {
                    char c = value.charAt(index);
                    if (c <= 31 || c >= 127) {
                        throw new IllegalArgumentException(
                                String.format(Locale.US, "Unexpected char %#04x at %d in header value: %s",
                                        Integer.valueOf(c), Integer.valueOf(index), value));
                    }
                }

                // Names and values alternate in the list; drop every earlier value of this header.
                for (int i = 0; i < builder.namesAndValues.size(); i += 2) {
                    if (name.equalsIgnoreCase(builder.namesAndValues.get(i))) {
                        builder.namesAndValues.remove(i);
                        builder.namesAndValues.remove(i);
                        // Two removals shift the later pairs down, so i steps back to read the
                        // same index again; for example, [Accept, a, Host, h] plus "accept" drops
                        // index 0 and 1, and the next check reads Host at 0.
                        i -= 2;
                    }
                }

                builder.namesAndValues.add(name);
                builder.namesAndValues.add(value.trim());
            }
        }
    }

    /**
     * aux is the target path and primary the write logger. The path, the raw value and the
     * converted value are each validated, and any failure throws before anything is scheduled. The
     * Node built from the converted value and the given node goes into a Callback, which is
     * scheduled on the logger; the returned task belongs to the pending result passed to that
     * callback.
     */
    public Task setValueAndNotify(Object value, Node node) {
        WriteKey writeKey = ((WriteKey) aux);
        Validation.validateWritablePath(writeKey);
        new Validator(writeKey).validate(value);
        Object newValueObject = ValueConverter.convert(value);
        Validation.validateWritableObject(newValueObject);
        Node newValue = QueryEvaluator.toNode(newValueObject, node);
        PendingResult pendingResult = Preconditions.newPendingResult();
        Callback callback = new Callback(15, this, newValue, pendingResult, false);
        WriteLogger logger = (WriteLogger) primary;
        logger.schedule(callback);

        return pendingResult.task;
    }
}
