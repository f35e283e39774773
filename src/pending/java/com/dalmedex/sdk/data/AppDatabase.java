/*
 * Lazily builds one Room database named sdkdata.db, whose abstract accessors supply its six DAOs;
 * setApplicationContext must be called before the first getInstance.
 */
package com.dalmedex.sdk.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.AccessCodeDao;
import unnamed.BeaconDao;
import unnamed.InteractionDao;
import unnamed.PreAuthCommandDao;
import unnamed.SessionDao;
import unnamed.SiteDao;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Assigned only inside the synchronized getInstance and never cleared, so every later call
     * reuses the first database built.
     */
    private static AppDatabase INSTANCE;

    /**
     * Read only when the database is first built; changing it afterwards does not rebuild or
     * replace the database.
     */
    private static Context applicationContext;

    public abstract AccessCodeDao accessCodeDao();

    public abstract BeaconDao beaconDao();

    public abstract InteractionDao interactionDao();

    public abstract PreAuthCommandDao preAuthCommandDao();

    public abstract SessionDao sessionDao();

    public abstract SiteDao siteDao();

    /**
     * Builds sdkdata.db from the application context rather than the stored context itself. If
     * setApplicationContext has not been called first, this throws NullPointerException.
     */
    public static synchronized AppDatabase getInstance() {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(applicationContext.getApplicationContext(), AppDatabase.class, "sdkdata.db").e().d();
        }
        return INSTANCE;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
