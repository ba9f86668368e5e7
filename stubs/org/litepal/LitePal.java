/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: with crud.DataSupport, a small
 * working replacement on Android's own SQLite, in the database litepal.db.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    public static SQLiteDatabase getDatabase() {
        return context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }
}
