/*
 * Builds each table's SQL from shared column fragments: DEVICE is the common prefix, and PCT503,
 * PLUG and SENSOR extend it for tables with matching layouts. onCreate prefixes each TABLES entry
 * with CREATE TABLE. onUpgrade cuts each entry's name off, drops that table and calls onCreate, so
 * any version change discards all stored device data.
 */
package owon.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the device tables DeviceDatabase uses. Its inserts are positional
 * ("values(null,...)"), so the column order of each table below is binding.
 */
public class DeviceDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "owon_device.db";
    /**
     * Raising this makes the platform call onUpgrade on an existing database, which rebuilds every
     * table rather than migrating rows.
     */
    private static final int DB_VERSION = 1;

    // ieee, deviceType, name, ep, linkStatus (0 = linked), iasZone
    private static final String DEVICE = "id INTEGER PRIMARY KEY AUTOINCREMENT, ieee TEXT, deviceType INTEGER, "
            + "name TEXT, ep INTEGER, linkStatus INTEGER, iasZone INTEGER";
    /**
     * Shared by info_503 and info_502, giving both identical columns.
     */
    private static final String PCT503 = DEVICE + ", localTemp INTEGER, humidity INTEGER, heatTemp INTEGER, "
            + "coolTemp INTEGER, mode INTEGER, fanMode INTEGER, running INTEGER, runningMode INTEGER, "
            + "occupancy INTEGER, hold INTEGER, holdDuration INTEGER, displayMode INTEGER, isNew INTEGER";
    /**
     * Shared by info_smartplug, info_plug_ct and info_trackplug; the three-phase table spells its
     * columns out instead.
     */
    private static final String PLUG = DEVICE + ", switchgear TEXT, power REAL, switchgearBuf TEXT, sumPower REAL, "
            + "isNew INTEGER";
    /**
     * Shared by the seven sensor tables, info_door through info_sostrigger.
     */
    private static final String SENSOR = DEVICE + ", status INTEGER, isNew INTEGER";

    /**
     * Each entry must begin with the table name followed by a space, because onUpgrade takes the
     * text before the first space as the name to drop: "info_501 (id ..." gives "info_501". A
     * table added here is created only on fresh installs unless DB_VERSION changes.
     */
    private static final String[] TABLES = {
            "info_501 (" + DEVICE + ", holdDuration INTEGER, working TEXT, fanMode TEXT, system TEXT, mode TEXT, "
                    + "coolTemper REAL, heatTemper REAL, humidity INTEGER, currentTemper REAL, temperUnit INTEGER, "
                    + "isNew INTEGER)",
            "info_503 (" + PCT503 + ")",
            "info_502 (" + PCT503 + ")",
            "info_201 (" + DEVICE + ", currentTemper REAL, heatTemper REAL, coolTemper REAL, system TEXT, "
                    + "power TEXT, swing TEXT, status INTEGER, pairCode INTEGER, group1isStudy INTEGER, "
                    + "group2isStudy INTEGER, group3isStudy INTEGER, group4isStudy INTEGER, isNew INTEGER)",
            "info_light (" + DEVICE + ", switchgear TEXT, switchgearBuf TEXT, isNew INTEGER, brightness INTEGER, "
                    + "colortemp INTEGER, profileId INTEGER)",
            "info_smartplug (" + PLUG + ")",
            "info_plug_ct (" + PLUG + ")",
            "info_trackplug (" + PLUG + ")",
            "info_smartplug_threephase (" + DEVICE + ", switchgear TEXT, power REAL, switchgearBuf TEXT, "
                    + "sumPower REAL, inspowerone REAL, inspowertwo REAL, inspowerthree REAL, sumpowerone REAL, "
                    + "sumpowertwo REAL, sumpowerthree REAL, divisor REAL, isNew INTEGER)",
            "info_door (" + SENSOR + ")",
            "info_motion (" + SENSOR + ")",
            "info_smoke (" + SENSOR + ")",
            "info_water (" + SENSOR + ")",
            "info_gas (" + SENSOR + ")",
            "info_vibration (" + SENSOR + ")",
            "info_sostrigger (" + SENSOR + ")",
            "info_temp (" + DEVICE + ", temp INTEGER, isNew INTEGER)",
            "info_hum (" + DEVICE + ", hum INTEGER, isNew INTEGER)",
            "info_illu (" + DEVICE + ", illumination INTEGER, isNew INTEGER)",
            "info_curtain (" + DEVICE + ", position INTEGER, isNew INTEGER)",
            "info_siren (" + DEVICE + ", option INTEGER, duration INTEGER, zoneStatus INTEGER, startTime INTEGER, "
                    + "isNew INTEGER)",
            "info_lock (" + DEVICE + ", isNew INTEGER)",
            "recordInfo (id INTEGER PRIMARY KEY AUTOINCREMENT, ieee TEXT, ep INTEGER, name TEXT, zonetype INTEGER, "
                    + "status INTEGER)",
            "icon_info (id INTEGER PRIMARY KEY AUTOINCREMENT, ieee TEXT, ep INTEGER, nameopen TEXT, nameclose TEXT, "
                    + "namedisconnection TEXT)",
            // only ever cleared (clearLogInfo)
            "logInfo (id INTEGER PRIMARY KEY AUTOINCREMENT)"
    };

    public DeviceDbHelper(Context context) {
        // The null factory selects default cursors. The database file is opened or created on the
        // first request for a database, not here.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The platform calls this only when the database file does not exist yet; it runs all 25
     * statements in array order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    /**
     * Ignores both version numbers: whatever the jump, it wipes and rebuilds.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
        }
        onCreate(db);
    }
}
