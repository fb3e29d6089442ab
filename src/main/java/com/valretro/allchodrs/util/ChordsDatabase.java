package com.valretro.allchodrs.util;

import android.content.ContextWrapper;
import android.util.Log;

import com.valretro.allchodrs.App;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * DBFlow database; runs migrations numbered up to VERSION, and both names here must match the
 * bundled asset file.
 */
@Database(name = ChordsDatabase.DB_NAME, version = ChordsDatabase.VERSION)
public class ChordsDatabase {

    public static final String DB_NAME = "AllChordsGuitar";
    public static final int VERSION = 2;

    /**
     * Version 0 migration runs when the database is first created, replacing the empty file with
     * the bundled copy.
     */
    @Migration(version = 0, database = ChordsDatabase.class)
    public static class Migration0 extends BaseMigration {

        @Override
        public void migrate(DatabaseWrapper database) {
            copyDataBase();
        }
    }

    @Migration(version = 1, database = ChordsDatabase.class)
    public static class Migration1 extends BaseMigration {

        @Override
        public void migrate(DatabaseWrapper database) {

        }
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private static void copyDataBase() {

        // Destination is the app's standard database path for DB_NAME, so the asset name and
        // database name must stay identical.
        String outFileName = new ContextWrapper(App.getInstance()).getDatabasePath(DB_NAME).getAbsolutePath();

        Log.i("Database", "New database is being copied to device!");
        byte[] buffer = new byte[1024];
        OutputStream myOutput;
        int length;
        try {

            // Open your local db as the input stream
            InputStream myInput = App.getInstance().getAssets().open(DB_NAME);

            // Open the empty db as the output stream
            myOutput = new FileOutputStream(outFileName);

            // transfer bytes from the inputfile to the outputfile
            while ((length = myInput.read(buffer)) > 0) {
                // Writes only the bytes read; read returns -1 at end of stream, which ends the
                // loop.
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.close();
            // Flush after close has nothing left to write; close already pushes the data out.
            myOutput.flush();
            myInput.close();

            Log.i("Database", "New database has been copied to device!");
        } catch (IOException e) {
            // A failed copy is only printed, so the app continues with whatever file is on disk.
            e.printStackTrace();
        }
    }
}
