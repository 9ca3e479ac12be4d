package platform;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;

/**
 * The app's handle on a Firebase app, the default one or one by name: its application context and the services
 * built on it, one instance of each type, made on first use.
 */
public final class NoticeStore {
    public static final String DEFAULT_NAME = "[DEFAULT]";

    public static final HashMap<String, NoticeStore> stores = new HashMap<>();

    public final String name;
    public final Context applicationContext;
    public final HashMap<Class<?>, Object> components = new HashMap<>();
    public boolean deleted = false;

    public NoticeStore(String name, Context applicationContext) {
        this.name = name;
        this.applicationContext = applicationContext;
    }

    /**
     * Initializes the default Firebase app (a build without its options leaves it uninitialized) and returns the
     * default store, made once.
     */
    public static synchronized NoticeStore initialize(Context context) {
        NoticeStore store = stores.get(DEFAULT_NAME);
        if (store == null) {
            Context appContext = context.getApplicationContext();
            FirebaseApp.initializeApp(appContext);
            store = new NoticeStore(DEFAULT_NAME, appContext);
            stores.put(DEFAULT_NAME, store);
        }
        return store;
    }

    public static NoticeStore getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /** Throws IllegalStateException when no store of that name was initialized. */
    public static synchronized NoticeStore getInstance(String name) {
        NoticeStore store = stores.get(name);
        if (store == null) {
            throw new IllegalStateException("NoticeStore " + name + " is not initialized");
        }
        return store;
    }

    /**
     * Returns this store's service of the given type, made on first use through its constructor taking the
     * store.
     */
    public synchronized <T> T get(Class<T> type) {
        checkNotDeleted();
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getConstructor(NoticeStore.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No service " + type.getName() + " in NoticeStore " + name, e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("NoticeStore " + name + " was deleted");
        }
    }
}
