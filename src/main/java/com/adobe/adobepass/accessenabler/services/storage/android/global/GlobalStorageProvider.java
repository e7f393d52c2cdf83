/*
 * Exposes one private file as shared storage through a content provider. At startup the provider
 * fixes the file path under the app's files directory, creates the file on first run holding a
 * serialized empty String-to-String HashMap, and registers a broadcast receiver for two storage
 * actions; attachInfo then publishes a content URI built from the provider authority. The path and
 * the URI live in public static fields, so other code reads them directly. Reads and writes go
 * only through openFile.
 */
package com.adobe.adobepass.accessenabler.services.storage.android.global;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class GlobalStorageProvider extends ContentProvider {
    private static final String LOG_TAG = GlobalStorageProvider.class.getCanonicalName();

    private static final String DATABASE_FILENAME = ".adobepassdb";
    private static final String DATABASE_VERSION = "7";
    private static final String DATABASES_PATH = "databases";

    public static Uri localDatabaseURI;
    public static String localDatabasePath;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The framework's attachInfo runs onCreate, so localDatabasePath is already set when the
        // URI below is built.
        super.attachInfo(context, info);
        localDatabaseURI = Uri.parse("content://" + info.authority + "/" + DATABASES_PATH + "/" + DATABASE_FILENAME + "_" + DATABASE_VERSION);
        Log.d(LOG_TAG, "Database LOCAL file URI: " + localDatabaseURI);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri argument is ignored: every request opens the one file at localDatabasePath,
        // which onCreate must have set.
        File file = new File(localDatabasePath);

        if (mode == null) {
            throw new FileNotFoundException();
        }

        // Each character in mode adds its flag on its own, so "rw" sets both the write and read
        // flags and "w+" sets write and append.
        int m = 0;
        if (mode.contains("w")) {
            m |= ParcelFileDescriptor.MODE_WRITE_ONLY;
        }
        if (mode.contains("r")) {
            m |= ParcelFileDescriptor.MODE_READ_ONLY;
        }
        if (mode.contains("+")) {
            m |= ParcelFileDescriptor.MODE_APPEND;
        }
        return ParcelFileDescriptor.open(file, m);
    }

    @Override
    public boolean onCreate() {
        ContextWrapper cw = new ContextWrapper(getContext());
        localDatabasePath = cw.getFilesDir().getPath() + File.separator + DATABASE_FILENAME + "_" + DATABASE_VERSION;

        File localDatabaseFile = new File(localDatabasePath);
        try {
            // The seed map is written only when the file did not exist and was created here; an
            // existing file is left as it is. An IOException is printed and startup still returns
            // true.
            if (!localDatabaseFile.exists() && localDatabaseFile.createNewFile()) {
                Log.d(LOG_TAG, "Database LOCAL file initialisation: " + localDatabasePath);

                FileOutputStream fileOutputStream = new FileOutputStream(localDatabaseFile);
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);

                HashMap<String, String> master = new HashMap<>();
                objectOutputStream.writeObject(master);

                fileOutputStream.close();
                objectOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(LOG_TAG, "Database LOCAL file path: " + localDatabasePath);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.adobe.adobepass.accessenabler.services.storage.global.GLOBAL_DATABASE_URI_INQUIRY");
        intentFilter.addAction("com.adobe.adobepass.accessenabler.services.storage.global.GLOBAL_DATABASE_URI_ELECTION");

        // From Android O the receiver is registered with the exported flag, so broadcasts sent by
        // other apps can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new ContextWrapper(getContext()).registerReceiver(new GlobalStorageBroadcastRequestReceiver(), intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            new ContextWrapper(getContext()).registerReceiver(new GlobalStorageBroadcastRequestReceiver(), intentFilter);
        }

        return true;
    }

    /**
     * Only file access is supported: query, getType and insert return null, and delete and update
     * report zero rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }


    @Override
    public String getType(Uri uri) {
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
