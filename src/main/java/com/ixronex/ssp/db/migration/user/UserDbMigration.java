/*
 * Brings the user database up to the newest schema by running versioned migrations in order. A
 * static list, built once per process by getInstance, holds every migration sorted by version, and
 * the constructor takes the highest version as maxVersion. migrate opens a connection through the
 * inherited getDbConnection, runs each listed migration whose version is above the database's
 * current user_version, then calls the forcedMigrations hook. It returns null on success and the
 * exception text on failure; a missing connection shows a toast and also returns null.
 */
package com.ixronex.ssp.db.migration.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.DbUtil;
import com.ixronex.ssp.db.migration.Migration;
import com.ixronex.ssp.db.migration.user.year2017.UserMigration20170208;
import com.ixronex.ssp.db.migration.user.year2017.UserMigration20170404;
import com.ixronex.ssp.db.migration.user.year2017.UserMigration20170421;
import com.ixronex.ssp.db.migration.user.year2017.UserMigration20171012;
import com.ixronex.ssp.db.migration.user.year2018.UserMigration20180327;
import com.ixronex.ssp.db.migration.user.year2018.UserMigration20180527;
import com.ixronex.ssp.db.migration.user.year2018.UserMigration20180626;
import com.ixronex.ssp.db.migration.user.year2019.UserMigration20190516;
import com.ixronex.ssp.db.migration.user.year2019.UserMigration20190628;
import com.ixronex.ssp.db.migration.user.year2019.UserMigration20190629;
import com.ixronex.ssp.db.migration.user.year2020.UserMigration20200226;
import com.ixronex.ssp.db.migration.user.year2020.UserMigration20200325;
import com.ixronex.ssp.db.migration.user.year2020.UserMigration20200403;
import com.ixronex.ssp.db.migration.user.year2020.UserMigration20200610;
import com.ixronex.ssp.db.migration.user.year2020.UserMigration20200616;
import com.ixronex.ssp.db.migration.user.year2020.UserMigration20200805;
import com.ixronex.ssp.db.migration.user.year2020.UserMigration20201027;
import com.ixronex.ssp.db.migration.user.year2020.UserMigration20201126;
import com.ixronex.ssp.db.migration.user.year2020.UserMigration20201201;
import com.ixronex.ssp.db.migration.user.year2020.UserMigration20201221;
import com.ixronex.ssp.db.migration.user.year2021.UserMigration20210218;
import com.ixronex.ssp.db.migration.user.year2021.UserMigration20210301;
import com.ixronex.ssp.db.migration.user.year2021.UserMigration20210920;
import com.ixronex.ssp.db.migration.user.year2022.UserMigration20220307;
import com.ixronex.ssp.db.migration.user.year2022.UserMigration20220512;
import com.ixronex.ssp.db.migration.user.year2022.UserMigration20220608;
import com.ixronex.ssp.db.migration.user.year2022.UserMigration20220812;
import com.ixronex.ssp.db.migration.user.year2022.UserMigration20220817;
import com.ixronex.ssp.db.migration.user.year2022.UserMigration20220825;
import com.ixronex.ssp.db.migration.user.year2022.UserMigration20221202;
import com.ixronex.ssp.db.migration.user.year2022.UserMigration20221206;
import com.ixronex.ssp.db.migration.user.year2022.UserMigration20221230;
import com.ixronex.ssp.db.migration.user.year2023.UserMigration20230112;
import com.ixronex.ssp.db.migration.user.year2023.UserMigration20230203;
import com.ixronex.ssp.db.migration.user.year2023.UserMigration20230221;
import com.ixronex.ssp.db.migration.user.year2023.UserMigration20230228;
import com.ixronex.ssp.db.migration.user.year2023.UserMigration20230308;
import com.ixronex.ssp.db.migration.user.year2023.UserMigration20230613;
import com.ixronex.ssp.db.migration.user.year2023.UserMigration20230721;
import com.ixronex.ssp.db.migration.user.year2023.UserMigration20230803;
import com.ixronex.ssp.db.migration.user.year2023.UserMigration20230918;
import com.ixronex.ssp.db.migration.user.year2023.UserMigration20231005;
import com.ixronex.ssp.db.migration.user.year2023.UserMigration20231229;
import com.ixronex.ssp.db.migration.user.year2024.UserMigration20240116;
import com.ixronex.ssp.db.migration.user.year2024.UserMigration20240124;
import com.ixronex.ssp.db.migration.user.year2024.UserMigration20240214;
import com.ixronex.ssp.db.migration.user.year2024.UserMigration20240506;
import com.ixronex.ssp.db.migration.user.year2024.UserMigration20240507;
import com.ixronex.ssp.db.migration.user.year2024.UserMigration20241017;
import com.ixronex.ssp.db.migration.user.year2024.UserMigration20241112;
import com.ixronex.ssp.db.migration.user.year2024.UserMigration20241204;
import com.ixronex.ssp.db.migration.user.year2025.UserMigration20250401;
import com.ixronex.ssp.db.migration.user.year2025.UserMigration20250502;
import com.ixronex.ssp.db.migration.user.year2025.UserMigration20250509;
import com.ixronex.ssp.db.migration.user.year2025.UserMigration20250513;
import com.ixronex.ssp.db.migration.user.year2025.UserMigration20250603;
import com.ixronex.ssp.db.migration.user.year2025.UserMigration20250710;
import com.ixronex.ssp.db.migration.user.year2025.UserMigration20250718;
import com.ixronex.ssp.db.migration.user.year2025.UserMigration20251119;
import com.ixronex.ssp.db.migration.user.year2026.UserMigration20260509;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserDbMigration extends DbUtil {

    private static final String TAG = UserDbMigration.class.getSimpleName();
    /**
     * Version given to the first list entry; the others count up from it, so the list spans 499 to
     * 558 (499+59).
     */
    private static final int DEFAULT_START_VERSION = 499;

    /**
     * Static cache of the migration list, shared by every instance so the migration objects are
     * built only once per process.
     */
    private static List<Migration> instance;

    /**
     * Holds the connection from the last migrate call; null before then or when no connection
     * could be opened.
     */
    public SQLiteDatabase db = null;

    /**
     * This initializer runs after super(context) and before the constructor body, so the list is
     * ready when maxVersion is read.
     */
    private List<Migration> migrations = getInstance();
    /**
     * Stays at Integer.MAX_VALUE only for an empty list; the version check then always passes and
     * the loop has nothing to run.
     */
    private int maxVersion = Integer.MAX_VALUE;

    public UserDbMigration(Context context) {
        super(context);

        if (migrations.size() > 0) {
            // The list is sorted ascending, so its last entry holds the highest version, 558 with
            // the entries below.
            maxVersion = migrations.get(migrations.size()-1).getVersion();
        }
    }

    private List<Migration> getInstance() {
        if (instance == null) {
            instance = new ArrayList<>();

            // This entry takes the lowest number, 499, so it runs before all the others whatever
            // its class name.
            instance.add(new UserMigration20201201(DEFAULT_START_VERSION));

            // A new migration goes at the end with the next number, DEFAULT_START_VERSION+60
            // (559); maxVersion follows from the sort without other changes.
            instance.add(new UserMigration20170208(DEFAULT_START_VERSION+1));
            instance.add(new UserMigration20170404(DEFAULT_START_VERSION+2));
            instance.add(new UserMigration20170421(DEFAULT_START_VERSION+3));
            instance.add(new UserMigration20171012(DEFAULT_START_VERSION+4));

            instance.add(new UserMigration20180327(DEFAULT_START_VERSION+5));
            instance.add(new UserMigration20180527(DEFAULT_START_VERSION+6));
            instance.add(new UserMigration20180626(DEFAULT_START_VERSION+7));

            instance.add(new UserMigration20190516(DEFAULT_START_VERSION+8));
            instance.add(new UserMigration20190628(DEFAULT_START_VERSION+9));
            instance.add(new UserMigration20190629(DEFAULT_START_VERSION+10));

            instance.add(new UserMigration20200226(DEFAULT_START_VERSION+11));
            instance.add(new UserMigration20200325(DEFAULT_START_VERSION+12));
            instance.add(new UserMigration20200403(DEFAULT_START_VERSION+13));
            instance.add(new UserMigration20200610(DEFAULT_START_VERSION+14));
            instance.add(new UserMigration20200616(DEFAULT_START_VERSION+15));
            instance.add(new UserMigration20200805(DEFAULT_START_VERSION+16));
            instance.add(new UserMigration20201027(DEFAULT_START_VERSION+17));
            instance.add(new UserMigration20201126(DEFAULT_START_VERSION+18));
            instance.add(new UserMigration20201221(DEFAULT_START_VERSION+19));

            instance.add(new UserMigration20210218(DEFAULT_START_VERSION+20));
            instance.add(new UserMigration20210301(DEFAULT_START_VERSION+21));
            instance.add(new UserMigration20210920(DEFAULT_START_VERSION+22));

            instance.add(new UserMigration20220307(DEFAULT_START_VERSION+23));
            instance.add(new UserMigration20220512(DEFAULT_START_VERSION+24));
            instance.add(new UserMigration20220608(DEFAULT_START_VERSION+25));
            instance.add(new UserMigration20220812(DEFAULT_START_VERSION+26));
            instance.add(new UserMigration20220817(DEFAULT_START_VERSION+27));
            instance.add(new UserMigration20220825(DEFAULT_START_VERSION+28));
            instance.add(new UserMigration20221202(DEFAULT_START_VERSION+29));
            instance.add(new UserMigration20221206(DEFAULT_START_VERSION+30));
            instance.add(new UserMigration20221230(DEFAULT_START_VERSION+31));

            instance.add(new UserMigration20230112(DEFAULT_START_VERSION+32));
            instance.add(new UserMigration20230203(DEFAULT_START_VERSION+33));
            instance.add(new UserMigration20230221(DEFAULT_START_VERSION+34));
            instance.add(new UserMigration20230228(DEFAULT_START_VERSION+35));
            instance.add(new UserMigration20230308(DEFAULT_START_VERSION+36));
            instance.add(new UserMigration20230613(DEFAULT_START_VERSION+37));
            instance.add(new UserMigration20230721(DEFAULT_START_VERSION+38));
            instance.add(new UserMigration20230803(DEFAULT_START_VERSION+39));
            instance.add(new UserMigration20230918(DEFAULT_START_VERSION+40));
            instance.add(new UserMigration20231005(DEFAULT_START_VERSION+41));
            instance.add(new UserMigration20231229(DEFAULT_START_VERSION+42));

            instance.add(new UserMigration20240116(DEFAULT_START_VERSION+43));
            instance.add(new UserMigration20240124(DEFAULT_START_VERSION+44));
            instance.add(new UserMigration20240214(DEFAULT_START_VERSION+45));
            instance.add(new UserMigration20240506(DEFAULT_START_VERSION+46));
            instance.add(new UserMigration20240507(DEFAULT_START_VERSION+47));
            instance.add(new UserMigration20241017(DEFAULT_START_VERSION+48));
            instance.add(new UserMigration20241112(DEFAULT_START_VERSION+49));
            instance.add(new UserMigration20241204(DEFAULT_START_VERSION+50));

            instance.add(new UserMigration20250401(DEFAULT_START_VERSION+51));
            instance.add(new UserMigration20250502(DEFAULT_START_VERSION+52));
            instance.add(new UserMigration20250509(DEFAULT_START_VERSION+53));
            instance.add(new UserMigration20250513(DEFAULT_START_VERSION+54));
            instance.add(new UserMigration20250603(DEFAULT_START_VERSION+55));
            instance.add(new UserMigration20250710(DEFAULT_START_VERSION+56));
            instance.add(new UserMigration20250718(DEFAULT_START_VERSION+57));
            instance.add(new UserMigration20251119(DEFAULT_START_VERSION+58));

            instance.add(new UserMigration20260509(DEFAULT_START_VERSION+59));

            // Sorting by version fixes the run order; the entries above are already ascending, so
            // this matters only if one is added out of order. Subtracting versions cannot overflow
            // for numbers this small.
            Collections.sort(instance, (o1, o2) -> o1.getVersion()-o2.getVersion());
        }

        return instance;
    }

    public String migrate(Context context) {
        db = getDbConnection(context);

        // A missing connection and a full success both return null, so a caller cannot tell them
        // apart by the result alone.
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        try {
            // When the stored version already equals maxVersion, no listed migration runs and only
            // forcedMigrations does.
            if (db.getVersion() < maxVersion) {
                // UserMigration0 runs only for a negative stored version; it creates the user
                // table and sets the version to 6, which is below 499, so every listed migration
                // runs after it.
                if (db.getVersion() < 0) {
                    Migration m0 = new UserMigration0();
                    m0.migrate(db);
                }
                for(Migration migration: migrations) {
                    int version = migration.getVersion();

                    // The stored version is read again on each pass, so it rises as migrations
                    // finish; e.g. a database at 520 runs 521 through 558 and skips the rest, and
                    // of two entries sharing a number only the first runs if it writes that
                    // version.
                    if (db.getVersion() < version) {
                        Log.e(TAG, "Migrating database from "+db.getVersion()+" to "+version);
                        migration.migrate(db);
                    }
                }
            }

            // Runs on every migrate call that gets this far, whatever the version, so code placed
            // here must cope with being run repeatedly.
            forcedMigrations(db);
        } catch(Exception ex) {
            // A failing migration stops the loop; migrations that already finished keep any
            // version they wrote, so the next call starts again from the one that failed.
            Log.e(TAG, ex.getMessage(), ex);
            return ex.toString();
        }

        return null;
    }

    /**
     * Empty hook for subclasses, called after the versioned loop inside the same try block, so an
     * exception here is also returned as text.
     */
    protected void forcedMigrations(SQLiteDatabase db) {

    }
}
