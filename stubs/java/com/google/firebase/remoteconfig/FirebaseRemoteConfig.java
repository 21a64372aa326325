package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Remote Config, pre-20 API (com.google.firebase.remoteconfig, not served
 * by the registry). The config server is the one the system property firebase.remoteconfig.server
 * names (a URL answering GET with {@code {"entries": {key: value, ...}}}, such as the stand-in
 * backend's remoteconfig route). A fetch asks it on a background thread, unless the last successful
 * fetch is younger than the given cache expiration, and keeps the entries aside; an HTTP or I/O
 * error fails the fetch's Task. Without the property a fetch completes with nothing new.
 * activateFetched makes the fetched entries the active ones. Getters answer from the active values,
 * then from the defaults parsed from the XML resource given to setDefaults (Firebase's defaults
 * format, {@code <defaultsMap><entry><key>..</key><value>..</value></entry>...</defaultsMap>}).
 * A key with neither gives false, 0, 0.0 or "", as does a value that does not parse as the asked type.
 */
public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static final String SERVER_PROPERTY = "firebase.remoteconfig.server";
    private static final ExecutorService FETCHER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private long lastFetchMillis;

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Replaces the defaults with the entries of the given XML resource. */
    public void setDefaults(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser = app.getApplicationContext().getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            String tag = null;
            int event = parser.getEventType();
            while (event != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlResourceParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        parsed.put(key.trim(), value == null ? "" : value);
                    }
                    tag = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not read the defaults resource " + resourceId, e);
            return;
        } finally {
            parser.close();
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(parsed);
        }
    }

    /**
     * Asks the server for its entries and keeps them to be activated, unless the last successful
     * fetch was less than cacheExpirationSeconds ago. Without a server, completes with nothing.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            return Tasks.forResult(null);
        }
        return Tasks.call(FETCHER, () -> {
            long now = System.currentTimeMillis();
            synchronized (this) {
                if (lastFetchMillis > 0 && now - lastFetchMillis < cacheExpirationSeconds * 1000L) {
                    return null;
                }
            }
            Map<String, String> entries = read(server);
            synchronized (this) {
                fetched = entries;
                lastFetchMillis = now;
            }
            return null;
        });
    }

    private static Map<String, String> read(String server) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Remote Config server answered " + connection.getResponseCode());
            }
            String body;
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                body = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
            JSONObject entries = new JSONObject(body).getJSONObject("entries");
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, entries.getString(key));
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }

    /** Makes the fetched entries the active ones; false when no fetched set waits. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    private String value(String key) {
        synchronized (this) {
            if (active.containsKey(key)) {
                return active.get(key);
            }
        }
        synchronized (defaults) {
            return defaults.get(key);
        }
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        if (value == null) {
            return false;
        }
        if (TRUE.matcher(value.trim()).matches()) {
            return true;
        }
        if (!FALSE.matcher(value.trim()).matches()) {
            Log.w(TAG, "Value of " + key + " is not a boolean: " + value);
        }
        return false;
    }

    public long getLong(String key) {
        String value = value(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "Value of " + key + " is not a long: " + value);
            return 0L;
        }
    }

    public double getDouble(String key) {
        String value = value(key);
        if (value == null) {
            return 0.0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "Value of " + key + " is not a double: " + value);
            return 0.0;
        }
    }
}
