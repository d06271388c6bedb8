/*
 * Provides a read-only SQLite database of MAC vendors that ships as an app asset and is copied
 * into the app's databases directory. Construction does the work: it sets the target path, then
 * ensureDatabase either replaces an out-of-date copy or copies the asset when none exists. A
 * version number kept in AppPreferences decides when the copy is replaced. onCreate and onUpgrade
 * do nothing, because the content comes only from the copied asset. Copy failures are rethrown
 * from the constructor as unchecked throwables.
 */
package com.syrovio.networkchecker.data.probe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syrovio.networkchecker.data.internal.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MacVendorDatabase extends SQLiteOpenHelper {

    /**
     * An empty holder instance; its class has no members.
     */
    public static final Companion Companion = new Companion();

    private final Context context;
    private final AppPreferences preferencesHelper;
    private final String tag;
    /**
     * Directory ending in "/", set in the constructor before ensureDatabase uses it.
     */
    private String databasePath;

    // Replaces a copy older than version 1 of the bundled database, otherwise copies it when missing.
    private void ensureDatabase() {
        try {
            // The stored version is raised to 1 before the file is reset, so the reset happens
            // once per install of a pre-1 state.
            if (preferencesHelper.getMacVendorsVersion() < 1) {
                preferencesHelper.setMacVendorsVersion(1);
                resetDatabaseFile();
            } else {
                checkDatabase();
            }
        } catch (IOException ioException) {
            throw rethrow(ioException);
        }
    }

    private void checkDatabase() throws IOException {

        boolean dbExists = databaseExists();
        if (!dbExists) {
            // Opening and closing the helper once makes SQLite create the databases directory and
            // a "macvendors" file, which the copy then overwrites.
            this.getReadableDatabase();
            this.close();

            try {
                copyDatabaseFromAssets();
            } catch (IOException ioException) {
                ioException.printStackTrace();
                throw ioException;
            }
        }
    }

    private void resetDatabaseFile() throws IOException {
        File file = new File(this.databasePath + "macvendors");
        // The result of delete is not checked. If the file is still there, checkDatabase sees it
        // and skips the copy.
        file.delete();
        checkDatabase();
    }

    private boolean databaseExists() {
        File database = new File(this.databasePath + "macvendors");
        return database.exists();
    }

    private void copyDatabaseFromAssets() throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            input = context.getAssets().open("macvendors" + ".db");
            String outputFileName = this.databasePath + "macvendors";
            output = new FileOutputStream(outputFileName);
            byte[] buffer = new byte[1024];

            int length;
            // read returns -1 at end of stream, which ends the loop, and the buffer moves at most
            // 1024 bytes per pass.
            for (length = input.read(buffer); length > 0; length = input.read(buffer)) {
                output.write(buffer, 0, length);
            }
        } finally {
            if (output != null) {
                output.flush();
            }

            if (output != null) {
                output.close();
            }

            if (input != null) {
                input.close();
            }
        }
    }

    public MacVendorDatabase(Context mContext, AppPreferences mPreferencesHelper) {
        // The name "macvendors" passed here matches the file written by the copy, so the helper
        // opens the copied data.
        super(mContext, "macvendors", null, 1);
        context = mContext;
        preferencesHelper = mPreferencesHelper;
        tag = MacVendorDatabase.class.getSimpleName();
        databasePath = "";
        Log.d(tag, "Init: checkDatabase start");
        // The path must be set before ensureDatabase, which builds every file name from it.
        databasePath = mContext.getApplicationInfo().dataDir + "/databases/";
        ensureDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Lets a checked exception leave the constructor without being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked IOException escape a method that does not declare it;
        // the return type exists only so callers can write "throw rethrow(...)".
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
