/*
 * Keeps a local SQLite store of paired devices, one table per device family, behind a process-wide
 * singleton that shares one database handle. getInstance must run first to create the helper, and
 * openDatabase then fills the shared database field that almost every other method reads;
 * closeDatabase only lowers a reference count. Each family follows the same pattern: an upsert
 * looks the row up by ieee and ep, then either inserts inside a transaction or delegates to an
 * update method; lookups map cursor rows into a DeviceInfoBean carrying a family-specific
 * parameter bean; list methods filter by deviceType, and several of them delete rows that fail the
 * filter. The linkStatus column stores 0 for linked and 1 for not linked, and isNew defaults to 1
 * for a device seen for the first time. getAllDevices, buildSendArgs and the scene methods combine
 * the per-family lists, while separate record and icon tables are handled at the end.
 */
package owon.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.SceneAddDeviceInfoBean;
import owon.sdk.entity.SendArgsBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.entity.z_ICONParameterBean;
import owon.sdk.entity.z_SensorDoorBean;
import owon.sdk.entity.z_SensorGasBean;
import owon.sdk.entity.z_SensorHumBean;
import owon.sdk.entity.z_SensorIlluminationBean;
import owon.sdk.entity.z_SensorMotionBean;
import owon.sdk.entity.z_SensorSOSTriggerBean;
import owon.sdk.entity.z_SensorSirenBean;
import owon.sdk.entity.z_SensorSmokeBean;
import owon.sdk.entity.z_SensorTempBean;
import owon.sdk.entity.z_SensorVibrationBean;
import owon.sdk.entity.z_SensorWaterBean;
import owon.sdk.entity.z_SmartCurtainBean;
import owon.sdk.entity.z_SmartLightBean;
import owon.sdk.entity.z_SmartPlugBean;
import owon.sdk.entity.z_SmartPlugBean_CT;
import owon.sdk.entity.z_ThreePhaseSmartPlugBean;
import owon.sdk.entity.z_TrackPlugBean;

/**
 * 管理所有可找到设备的本地数据库抽象工具
 *
 */
public class DeviceDatabase {
    /**
     * Created lazily by getInstance and never reset or replaced afterwards, so every caller in the
     * process shares this object, its reference counter and its database field.
     */
    private static  DeviceDatabase instance;
    /**
     * Static, and assigned only in the same branch that creates the instance, so the helper keeps
     * the Context from the very first getInstance call; Contexts passed on later calls are
     * ignored.
     */
    private static SQLiteOpenHelper dbHelper;
    /**
     * Shared handle that almost every method dereferences without checking it. It stays null until
     * openDatabase, clearDeviceInfo, getIconNames, findDeviceByIeeeEp, the scene methods or
     * isTableReady assign it. Most list methods return an empty list while it is null, but the
     * single-row lookups, updates and inserts would throw a NullPointerException.
     */
    private SQLiteDatabase database;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase. Only the step from 0 to 1
     * fetches a database from the helper; every other open just returns the field as it stands.
     */
    private AtomicInteger counter = new AtomicInteger();
    /**
     * Log tag; only queryTrackPlugs logs with it, while the other log calls in this class pass
     * string literals directly.
     */
    private static final String TAG = "DeviceDBManager";
    /**
     * Name of the table that addDevice, updateDevice and the info_201 lookups work on; it is
     * concatenated into their SQL strings, so it must stay a plain table identifier.
     */
    private static final String DEVICE_TABLE_201 = "info_201";
    /**
     * Concatenated into the light insert and the light update statements; the light lookups and
     * updateLightIsNew spell the table name info_light literally instead, so a rename has to touch
     * both forms.
     */
    private static final String DEVICE_TABLE_LIGHT = "info_light";

    /**
     * Synchronized so that two threads cannot both see a null instance and each build a helper.
     * The returned object has no open database yet; callers still need openDatabase (or a method
     * that opens it) before most queries work.
     */
    public static synchronized DeviceDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceDatabase();
            dbHelper = new DeviceDbHelper(context);
        }
        return instance;
    }


    /**
     * Reference-counted open. The caller that moves the count from 0 to 1 asks the helper for a
     * writable database and stores it in the shared field; later callers get that same handle back
     * without another fetch. Example: three calls fetch once and leave the count at 3. If
     * isTableReady replaced the field in between, the replaced handle is what gets returned.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (counter.incrementAndGet() == 1) {
            Log.i("openDatabase Count", counter.get() + "");
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    // 只减少引用计数，并不关闭数据库
    public synchronized void closeDatabase() {
        // When the count falls to 0 the event is only logged; the database field keeps its handle
        // and nothing is closed. A later open that brings the count back to 1 fetches from the
        // helper again and overwrites the field. Closing more often than opening drives the count
        // negative, and then the next open raises it to 0 instead of 1, so no fetch happens.
        if (counter.decrementAndGet() == 0) {
            Log.i("openDatabase Count", counter.get() + "");
        }
    }


    // 清除所有设备信息表的数据，不包括logInfo表
    public synchronized boolean clearDeviceInfo() {
        // Opens the database itself when the field is still null, which also raises the reference
        // count; a caller that never called openDatabase therefore leaves the count at 1
        // afterwards.
        if (database == null) {
            openDatabase();
        }
        // Each delete with a null where clause removes every row but keeps the table and its
        // schema. The sequence covers all device tables plus recordInfo and icon_info, leaving
        // logInfo alone; the statements are not wrapped in a transaction, so an exception part-way
        // leaves the earlier tables already emptied.
        database.delete("info_501", null, null);
        database.delete("info_201", null, null);
        database.delete("info_light", null, null);
        database.delete("info_smartplug", null, null);
        database.delete("info_smoke", null, null);
        database.delete("info_motion", null, null);
        database.delete("info_door", null, null);
        database.delete("info_water", null, null);
        database.delete("info_temp", null, null);
        database.delete("info_hum", null, null);
        database.delete("info_siren", null, null);
        database.delete("info_gas", null, null);
        database.delete("info_curtain", null, null);
        database.delete("info_trackplug", null, null);
        database.delete("info_503", null, null);
        database.delete("recordInfo", null, null);
        database.delete("info_plug_ct", null, null);
        database.delete("icon_info", null, null);
        database.delete("info_smartplug_threephase", null, null);
        database.delete("info_502", null, null);
        database.delete("info_lock", null, null);
        database.delete("info_sostrigger", null, null);
        database.delete("info_vibration", null, null);
        database.delete("info_illu", null, null);

        // Returns true unconditionally; a failing delete surfaces as an exception from the
        // statement rather than as a false result.
        return true;
    }

    // 清除logInfo表
    public synchronized boolean clearLogInfo() {
        // Unlike clearDeviceInfo this does not open the database first, so it relies on
        // openDatabase or another opening method having set the shared field beforehand.
        database.delete("logInfo", null, null);

        return true;
    }


    // ++++++++++++++++++++++++++++++++++ PCT501 +++++++++++++++++++++++++++


    public boolean insertPct501Device(DeviceInfoBean device) {
        // Upsert for device type 769 into info_501, keyed on ieee plus ep. An existing row is
        // handed to updatePct501Device and its result ignored; a missing row is inserted. Null
        // input or another device type returns false, and both remaining paths return true.
        boolean flag = false;

        if (device != null && device.getDeviceType() == 769)
        {
            // 查询数据库中的设备，若已经存在 则 更新 ，若不存在 则 插入
            if (this.queryPct501DeviceByIeeeAndEp(device.getIeee(), device.getEp()) != null){
                this.updatePct501Device(device);
                flag = true;
            }
            else {
                database.beginTransaction();
                // Converts the bean flag to the column encoding: linked is stored as 0 and
                // unlinked as 1, and the info_501 readers turn 0 back into true and any other
                // value into false.
                int linkStatus = device.isLinkStatus() ? 0 : 1;
                // Unchecked cast: the parameter must be null or a Pct501ParameterBean, otherwise a
                // ClassCastException is thrown after the transaction has already begun.
                Pct501ParameterBean pct501ParameterBean = (Pct501ParameterBean) device.getDeviceParameter();
                if (pct501ParameterBean == null)
                {
                    // Values bind by position after the leading null that fills the first column,
                    // so their order must follow the table's column order. Without a parameter the
                    // 17 values are the six identity fields, holdDuration 0, empty strings for
                    // working, fanMode, system and mode, five zeroed numerics and isNew 1.
                    database.execSQL("insert into info_501 values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[] {device.getIeee(), device.getDeviceType(), device.getName(), device.getEp(),
                                    linkStatus, device.getIasZone(), 0, "", "", "", "", 0,0,0,0,0,1});
                }
                else {
                    // The settings follow the same positional order as the update method's column
                    // names, ending with temperUnit from getDisplayMode. getIsNew looks for the
                    // ieee and ep that were just found absent, so it returns its default of 1 on
                    // this path.
                    database.execSQL("insert into info_501 values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[] {device.getIeee(), device.getDeviceType(), device.getName(), device.getEp(),
                                    linkStatus, device.getIasZone(), pct501ParameterBean.getHoldDuration(), pct501ParameterBean.getWorking(),
                                    pct501ParameterBean.getFanMode(), pct501ParameterBean.getSystem(), pct501ParameterBean.getMode(),
                                    pct501ParameterBean.getCoolTemper(),pct501ParameterBean.getHeatTemper(),pct501ParameterBean.getHumidity(),
                                    pct501ParameterBean.getCurrentTemper(),pct501ParameterBean.getDisplayMode(), getIsNew(device.getIeee(), device.getEp())});
                }
                // Marking the transaction successful before endTransaction is what commits the
                // insert; without it, endTransaction would roll the row back.
                database.setTransactionSuccessful();
                database.endTransaction();
                flag = true;
            }
        }
        return flag;
    }

    // 如果是 PCT501 的 Device 就删除此条记录
    public boolean deletePct501DeviceIfTyped(DeviceInfoBean device) {
        boolean flag = false;
        // Deletes every info_501 row with this ieee, across all endpoints, but only when the
        // parameter bean is a Pct501ParameterBean. A null parameter fails the instanceof test, so
        // nothing is deleted and false is returned.
        if (device.getDeviceParameter() instanceof Pct501ParameterBean) {
            database.delete("info_501", "ieee = ?",
                    new String[] { device.getIeee() });
            flag = true;
        }
        return flag;
    }

    // 删除 此条 DeviceInfoBean 记录 若存在
    public boolean deletePct501Device(DeviceInfoBean device) {
        // Removes every endpoint row for this ieee whatever the parameter type, and reports true
        // even when no row matched; device must not be null.
        database.delete("info_501", "ieee = ?",
                new String[] { device.getIeee() });

        return true;
    }

    public boolean updatePct501Device(DeviceInfoBean device) {
        // Writes the bean back to every info_501 row sharing this ieee, whatever its ep. A
        // Pct501ParameterBean updates name, linkStatus and all ten settings; any other parameter,
        // including null, updates only name and linkStatus. Only an exception from the update
        // yields false.
        boolean flag = false;

        if (device.getDeviceParameter() instanceof Pct501ParameterBean) {
            Pct501ParameterBean pct501ParameterBean = (Pct501ParameterBean)device.getDeviceParameter();

            // 更新
            // 传入需要修改的列名和值 进行更新
            ContentValues values = new ContentValues();
            int linkStatus = device.isLinkStatus() ? 0 : 1;
            values.put("name", device.getName());
            values.put("linkStatus", linkStatus);
            // The instanceof test above already guarantees a non-null bean, so in this branch the
            // ten settings are always added to the update.
            if (pct501ParameterBean != null)
            {
                values.put("holdDuration", pct501ParameterBean.getHoldDuration());
                values.put("working", pct501ParameterBean.getWorking());
                values.put("fanMode", pct501ParameterBean.getFanMode());
                values.put("system", pct501ParameterBean.getSystem());
                values.put("mode", pct501ParameterBean.getMode());
                values.put("coolTemper", pct501ParameterBean.getCoolTemper());
                values.put("heatTemper", pct501ParameterBean.getHeatTemper());
                values.put("humidity", pct501ParameterBean.getHumidity());
                values.put("currentTemper", pct501ParameterBean.getCurrentTemper());
                // The bean's display mode is stored in the temperUnit column; getTemperUnit and
                // the info_501 readers read the same column back into displayMode.
                values.put("temperUnit", pct501ParameterBean.getDisplayMode());

            }
            // An exception from update is printed and reported as false; an update that matches
            // zero rows is not an error and still returns true.
            try {
                database.update("info_501", values,
                        "ieee = ?", new String[] { device.getIeee() });
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
            return flag;
        }
        else {
            // 更新
            if (device.getIeee() != null)
            {
                // 传入需要修改的列名和值 进行更新
                ContentValues values = new ContentValues();
                int linkStatus = device.isLinkStatus() ? 0 : 1;
                values.put("name", device.getName());
                values.put("linkStatus", linkStatus);

                try {
                    database.update("info_501", values,
                            "ieee = ?", new String[] { device.getIeee() });
                    flag = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    flag = false;
                }
                return flag;
            }
        }

        // Reached only when the parameter is not a Pct501ParameterBean and ieee is null: nothing
        // was written, yet true is returned.
        flag = true;

        return flag;
    }

    public boolean updatePct501Parameter(DeviceInfoBean device) {
        boolean flag = false;
        // Updates only the ten thermostat settings, leaving name and linkStatus as stored, for
        // every row with this ieee. A thrown update is printed and swallowed, so the result is
        // true whenever the bean type matches and false only when it does not.
        if (device.getDeviceParameter() instanceof Pct501ParameterBean) {
            Pct501ParameterBean pct501ParameterBean = (Pct501ParameterBean)device.getDeviceParameter();

            // 传入需要修改的列名和值 进行更新
            ContentValues values = new ContentValues();
            values.put("holdDuration", pct501ParameterBean.getHoldDuration());
            values.put("working", pct501ParameterBean.getWorking());
            values.put("fanMode", pct501ParameterBean.getFanMode());
            values.put("system", pct501ParameterBean.getSystem());
            values.put("mode", pct501ParameterBean.getMode());
            values.put("coolTemper", pct501ParameterBean.getCoolTemper());
            values.put("heatTemper", pct501ParameterBean.getHeatTemper());
            values.put("humidity", pct501ParameterBean.getHumidity());
            values.put("currentTemper", pct501ParameterBean.getCurrentTemper());
            values.put("temperUnit", pct501ParameterBean.getDisplayMode());
            try {
                database.update("info_501", values, "ieee = ?",
                        new String[] { device.getIeee() });
            } catch (Exception e) {
                e.printStackTrace();
            }
            flag = true;
        }

        return flag;
    }

    //  通过ieee 来查找 对应 的Device
    public DeviceInfoBean queryPct501DeviceByIeee(String ieee) {

        // Reads every info_501 row for the ieee and rebuilds the bean from each in turn, so with
        // several endpoints the last row the cursor returns wins. Null means no row matched.
        DeviceInfoBean device = null;
        // 查询数据库中符合条件的数据
        Cursor cursor = database.rawQuery(
                "select * from info_501 where ieee=?", new String[] { ieee });

        while (cursor.moveToNext()) {

            device = new DeviceInfoBean();
            Pct501ParameterBean pct501ParameterBean = new Pct501ParameterBean();

            device.setIeee(cursor.getString(cursor
                    .getColumnIndex("ieee")));

            device.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));

            device.setName(cursor.getString(cursor
                    .getColumnIndex("name")));

            device.setEp(cursor.getInt(cursor.getColumnIndex("ep")));

            int linkStatus = cursor.getInt(cursor.getColumnIndex("linkStatus"));
            // Only a stored 0 counts as linked; 1 and any other value read as unlinked.
            if (linkStatus == 0) {
                device.setLinkStatus(true);
            } else {
                device.setLinkStatus(false);
            }

            device.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));

            pct501ParameterBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            pct501ParameterBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            // Columns are located by name through getColumnIndex, which returns -1 for a missing
            // column, and the getter then throws; the names here must match the table definition.
            pct501ParameterBean.setHoldDuration(cursor.getInt(cursor.getColumnIndex("holdDuration")));
            pct501ParameterBean.setWorking(cursor.getString(cursor.getColumnIndex("working")));
            pct501ParameterBean.setFanMode(cursor.getString(cursor.getColumnIndex("fanMode")));
            pct501ParameterBean.setSystem(cursor.getString(cursor.getColumnIndex("system")));
            pct501ParameterBean.setMode(cursor.getString(cursor.getColumnIndex("mode")));
            // coolTemper, heatTemper and currentTemper are read as doubles here, while the
            // info_503 and info_502 readers read their temperatures as ints.
            pct501ParameterBean.setCoolTemper(cursor.getDouble(cursor.getColumnIndex("coolTemper")));
            pct501ParameterBean.setHeatTemper(cursor.getDouble(cursor.getColumnIndex("heatTemper")));
            pct501ParameterBean.setHumidity(cursor.getInt(cursor.getColumnIndex("humidity")));
            pct501ParameterBean.setCurrentTemper(cursor.getDouble(cursor.getColumnIndex("currentTemper")));
            // The temperUnit column feeds the bean's displayMode, mirroring how the insert and
            // update paths store it.
            pct501ParameterBean.setDisplayMode(cursor.getInt(cursor.getColumnIndex("temperUnit")));
            pct501ParameterBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
            device.setDeviceParameter(pct501ParameterBean);
        }

        cursor.close();

        return device;
    }

    //通过ieee和ep 来查找 对应 的Device
    public DeviceInfoBean queryPct501DeviceByIeeeAndEp(String ieee, int ep) {

        // Same mapping as queryPct501DeviceByIeee, narrowed to one endpoint. The ep is
        // concatenated into a string because rawQuery binds only string arguments;
        // insertPct501Device uses this as its existence check.
        DeviceInfoBean device = null;
        // 查询数据库中符合条件的数据
        Cursor cursor = database.rawQuery(
                "select * from info_501 where ieee=? and ep=? ", new String[] { ieee, ep + "" });

        while (cursor.moveToNext()) {

            device = new DeviceInfoBean();
            Pct501ParameterBean pct501ParameterBean = new Pct501ParameterBean();

            device.setIeee(cursor.getString(cursor
                    .getColumnIndex("ieee")));

            device.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));

            device.setName(cursor.getString(cursor
                    .getColumnIndex("name")));

            device.setEp(cursor.getInt(cursor.getColumnIndex("ep")));

            int linkStatus = cursor.getInt(cursor.getColumnIndex("linkStatus"));
            if (linkStatus == 0) {
                device.setLinkStatus(true);
            } else {
                device.setLinkStatus(false);
            }

            device.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));

            pct501ParameterBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            pct501ParameterBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            pct501ParameterBean.setHoldDuration(cursor.getInt(cursor.getColumnIndex("holdDuration")));
            pct501ParameterBean.setWorking(cursor.getString(cursor.getColumnIndex("working")));
            pct501ParameterBean.setFanMode(cursor.getString(cursor.getColumnIndex("fanMode")));
            pct501ParameterBean.setSystem(cursor.getString(cursor.getColumnIndex("system")));
            pct501ParameterBean.setMode(cursor.getString(cursor.getColumnIndex("mode")));
            pct501ParameterBean.setCoolTemper(cursor.getDouble(cursor.getColumnIndex("coolTemper")));
            pct501ParameterBean.setHeatTemper(cursor.getDouble(cursor.getColumnIndex("heatTemper")));
            pct501ParameterBean.setHumidity(cursor.getInt(cursor.getColumnIndex("humidity")));
            pct501ParameterBean.setCurrentTemper(cursor.getDouble(cursor.getColumnIndex("currentTemper")));
            pct501ParameterBean.setDisplayMode(cursor.getInt(cursor.getColumnIndex("temperUnit")));
            pct501ParameterBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
            device.setDeviceParameter(pct501ParameterBean);
        }

        cursor.close();

        return device;
    }
    //通过ieee和ep 来查找 对应的  温度单位
    public int getTemperUnit(String ieee, int ep) {

        // Returns the temperUnit of the matching row, 0 when nothing matches, and the last row's
        // value when several rows share the pair.
        int temperUnit = 0;
        // 查询数据库中符合条件的数据
        Cursor cursor = database.rawQuery(
                "select * from info_501 where ieee=? and ep=? ", new String[] { ieee, ep + "" });

        while (cursor.moveToNext()) {
            temperUnit = cursor.getInt(cursor.getColumnIndex("temperUnit"));
        }

        cursor.close();

        return temperUnit;
    }

    //通过ieee和ep 来查找 对应 的状态
    public int getIsNew(String ieee, int ep) {

        // Starts at 1 so that a missing row reads as new; the insert path relies on this, since it
        // asks for a row it has just found absent. 0 is the value the comments at getIsNew3 give
        // for a device already listed.
        int isNew = 1;
        // 查询数据库中符合条件的数据
        Cursor cursor = database.rawQuery(
                "select * from info_501 where ieee=? and ep=? ", new String[] { ieee, ep + "" });

        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }

        cursor.close();

        return isNew;
    }

    //通过ieee和ep 来设置 isNew
    public void setIsNew(String ieee, int ep, int isNew) {
        // Updates only the isNew flag of the exact ieee and ep row. Exceptions are printed and
        // swallowed, and matching no row changes nothing without any signal to the caller.
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        try {
            database.update("info_501", values,
                    "ieee = ? and ep=?", new String[] { ieee, ep + "" });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查询数据库中全部的PCT501设备
    public List<DeviceInfoBean> queryAllPct501Devices() {

        // Returns an empty list, never null, while the database field has not been set.
        List<DeviceInfoBean> allTyped = new ArrayList<DeviceInfoBean>();
        if (database == null){
            return allTyped;
        }

        Cursor cursor = database.rawQuery("select * from info_501 desc ", null);

        while (cursor.moveToNext()) {

            DeviceInfoBean device = new DeviceInfoBean();
            Pct501ParameterBean pct501ParameterBean = new Pct501ParameterBean();

            int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
            // Rows with another deviceType stay in info_501 but are left out of the result; unlike
            // the sensor list methods, nothing is deleted here.
            if (deviceType == 769)
            {
                device.setIeee(cursor.getString(cursor
                        .getColumnIndex("ieee")));

                device.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));

                device.setName(cursor.getString(cursor
                        .getColumnIndex("name")));

                device.setEp(cursor.getInt(cursor.getColumnIndex("ep")));

                int linkStatus = cursor.getInt(cursor.getColumnIndex("linkStatus"));
                if (linkStatus == 0) {
                    device.setLinkStatus(true);
                } else {
                    device.setLinkStatus(false);
                }

                device.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));

                pct501ParameterBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                pct501ParameterBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                pct501ParameterBean.setHoldDuration(cursor.getInt(cursor.getColumnIndex("holdDuration")));
                pct501ParameterBean.setWorking(cursor.getString(cursor.getColumnIndex("working")));
                pct501ParameterBean.setFanMode(cursor.getString(cursor.getColumnIndex("fanMode")));
                pct501ParameterBean.setSystem(cursor.getString(cursor.getColumnIndex("system")));
                pct501ParameterBean.setMode(cursor.getString(cursor.getColumnIndex("mode")));
                pct501ParameterBean.setCoolTemper(cursor.getDouble(cursor.getColumnIndex("coolTemper")));
                pct501ParameterBean.setHeatTemper(cursor.getDouble(cursor.getColumnIndex("heatTemper")));
                pct501ParameterBean.setHumidity(cursor.getInt(cursor.getColumnIndex("humidity")));
                pct501ParameterBean.setCurrentTemper(cursor.getDouble(cursor.getColumnIndex("currentTemper")));
                pct501ParameterBean.setDisplayMode(cursor.getInt(cursor.getColumnIndex("temperUnit")));
                pct501ParameterBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
                device.setDeviceParameter(pct501ParameterBean);

                allTyped.add(device);
            }
        }

        cursor.close();

        return allTyped;

    }


    // ++++++++++++++++++++++++++++++  温控器 PCT503  ++++++++++++++++++++++++++++++++
    // 插入一条PCT503
    public boolean insertPct503Device(DeviceInfoBean deviceInfoBean) {
        boolean flag = false;

        // Upsert into info_503 for device type 49921, using findInfo503ByIeeeAndEp as the
        // existence check. Null input or another type returns false; otherwise true, whether it
        // inserted or delegated to updatePct503Device, whose result is ignored.
        if (deviceInfoBean != null && deviceInfoBean.getDeviceType() == 49921)
        {
            // 查询数据库中的设备，若已经存在 则 更新 ，若不存在 则 插入
            if (this.findInfo503ByIeeeAndEp(deviceInfoBean.getIeee(), deviceInfoBean.getEp()) != null){
                this.updatePct503Device(deviceInfoBean);
                flag = true;
            }
            else {
                database.beginTransaction();
                int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
                // Unchecked cast: the parameter must be null or a Pct503ParameterBean.
                Pct503ParameterBean pct503ParameterBean = (Pct503ParameterBean) deviceInfoBean.getDeviceParameter();
                if (pct503ParameterBean == null)
                {
                    // 19 values after the null id: the six identity fields, twelve zeroed
                    // settings, and isNew 1 last.
                    database.execSQL("insert into info_503 values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[] {deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(),
                                    linkStatus, deviceInfoBean.getIasZone(),0,0,0,
                                    0, 0, 0,0,
                                    0, 0, 0,0,0,1});
                }
                else
                {
                    // The twelve settings follow the order localTemp, humidity, heatTemp,
                    // coolTemp, mode, fanMode, running, runningMode, occupancy, hold,
                    // holdDuration, displayMode, the same names the update method writes.
                    // getIsNew2 returns 1 here because the row was just found missing.
                    database.execSQL("insert into info_503 values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[] {deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(),
                                    linkStatus, deviceInfoBean.getIasZone(),
                                    pct503ParameterBean.getLocalTemp(), pct503ParameterBean.getHumidity(), pct503ParameterBean.getHeatTemper(),
                                    pct503ParameterBean.getCoolTemper(), pct503ParameterBean.getMode(), pct503ParameterBean.getFanMode(),pct503ParameterBean.getRunning(),
                                    pct503ParameterBean.getRunningMode(), pct503ParameterBean.getOccupancy(), pct503ParameterBean.getHold(),pct503ParameterBean.getHoldDuration(),pct503ParameterBean.getDisplayMode(),getIsNew2(deviceInfoBean.getIeee(), deviceInfoBean.getEp())});
                }

                database.setTransactionSuccessful();
                database.endTransaction();
                flag = true;
            }
        }

        return flag;
    }

    // 如果是 PCT503 的 Device 就删除此条记录
    public boolean deletePct503Device(DeviceInfoBean device) {
        boolean flag = false;
        // Matches on Pct503ParameterBean, the same class the info_502 methods use, so any such
        // bean deletes every info_503 row with its ieee, whichever table it was read from.
        if (device.getDeviceParameter() instanceof Pct503ParameterBean) {
            database.delete("info_503", "ieee = ?",
                    new String[] { device.getIeee() });
            flag = true;
        }
        return flag;
    }

    // 将此device的参数更新到数据库中
    public boolean updatePct503Device(DeviceInfoBean device) {
        // Writes back to every info_503 row with this ieee. With a Pct503ParameterBean only
        // settings that differ from their skip value are put, so a partial report leaves the other
        // columns as stored; any other parameter updates only name and linkStatus. Only a thrown
        // update returns false.
        boolean flag = false;

        if (device.getDeviceParameter() instanceof Pct503ParameterBean) {
            Pct503ParameterBean pct503ParameterBean = (Pct503ParameterBean)device.getDeviceParameter();

            // 更新
            // 传入需要修改的列名和值 进行更新
            ContentValues values = new ContentValues();
            int linkStatus = device.isLinkStatus() ? 0 : 1;
            values.put("name", device.getName());
            values.put("linkStatus", linkStatus);
            if (pct503ParameterBean != null)
            {
                // 0xFFFF8000 as a Java int literal is -32768, the same number updateInfo502
                // compares localTemp, heatTemp and coolTemp against; a field holding it is not
                // written and its column keeps the stored value.
                if (pct503ParameterBean.getLocalTemp() != 0xFFFF8000){
                    values.put("localTemp", pct503ParameterBean.getLocalTemp());
                }
                // 0xFFFFFFFF as an int literal is -1, so a humidity of -1 is left out of the
                // update.
                if(pct503ParameterBean.getHumidity() != 0xFFFFFFFF){
                    values.put("humidity", pct503ParameterBean.getHumidity());
                }
                if (pct503ParameterBean.getHeatTemper() != 0xFFFF8000){
                    values.put("heatTemp", pct503ParameterBean.getHeatTemper());
                }
                if (pct503ParameterBean.getCoolTemper() != 0xFFFF8000){
                    values.put("coolTemp", pct503ParameterBean.getCoolTemper());
                }
                // 0xFF (255) is the skip value for mode, fanMode, runningMode, occupancy, hold and
                // displayMode.
                if (pct503ParameterBean.getMode() != 0xFF){
                    values.put("mode", pct503ParameterBean.getMode());
                }
                if (pct503ParameterBean.getFanMode() != 0xFF){
                    values.put("fanMode", pct503ParameterBean.getFanMode());
                }
                // running uses 0x8F00 (36608) and holdDuration below uses 0xFFFE (65534) as skip
                // values. Example: a bean with running 36608, mode 3 and all other fields at their
                // skip values produces an update of name, linkStatus and mode only.
                if (pct503ParameterBean.getRunning() != 0x8F00){
                    values.put("running", pct503ParameterBean.getRunning());
                }
                if (pct503ParameterBean.getRunningMode() != 0xFF){
                    values.put("runningMode", pct503ParameterBean.getRunningMode());
                }
                if (pct503ParameterBean.getOccupancy() != 0xFF){
                    values.put("occupancy", pct503ParameterBean.getOccupancy());
                }
                if (pct503ParameterBean.getHold() != 0xFF){
                    values.put("hold", pct503ParameterBean.getHold());
                }
                if (pct503ParameterBean.getHoldDuration() != 0xFFFE){
                    values.put("holdDuration", pct503ParameterBean.getHoldDuration());
                }
                if (pct503ParameterBean.getDisplayMode() != 0xFF){
                    values.put("displayMode", pct503ParameterBean.getDisplayMode());
                }
            }

            // An exception is printed and turned into false; an update touching zero rows still
            // returns true.
            try {
                database.update("info_503", values,
                        "ieee = ?", new String[] { device.getIeee() });
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
            return flag;
        }
        else {
            // 更新
            if (device.getIeee() != null)
            {
                // 传入需要修改的列名和值 进行更新
                ContentValues values = new ContentValues();
                int linkStatus = device.isLinkStatus() ? 0 : 1;
                values.put("name", device.getName());
                values.put("linkStatus", linkStatus);

                try {
                    database.update("info_503", values,
                            "ieee = ?", new String[] { device.getIeee() });
                    flag = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    flag = false;
                }
                return flag;
            }
        }

        // Reached when the parameter is not a Pct503ParameterBean and ieee is null: true is
        // returned without writing anything.
        flag = true;
        return flag;
    }



    /**
     * 根据IEEE在info_503中查找设备
     */
    public DeviceInfoBean findInfo503ByIeee(String ieee) {
        // Maps info_503 rows for the ieee into a DeviceInfoBean carrying a Pct503ParameterBean;
        // with several endpoints the last row wins, and null means no row matched.
        Cursor c = database.rawQuery("select * from info_503 where ieee=? ", new String[]{ieee});
        DeviceInfoBean deviceInfoBean = null;
        while (c.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            Pct503ParameterBean pct503ParameterBean = new Pct503ParameterBean();
            deviceInfoBean.setIeee(c.getString(c.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            deviceInfoBean.setName(c.getString(c.getColumnIndex("name")));
            deviceInfoBean.setEp(c.getInt(c.getColumnIndex("ep")));
            if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                deviceInfoBean.setLinkStatus(true);
            } else {
                deviceInfoBean.setLinkStatus(false);
            }
            deviceInfoBean.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

            pct503ParameterBean.setEp(c.getInt(c.getColumnIndex("ep")));
            pct503ParameterBean.setIeee(c.getString(c.getColumnIndex("ieee")));
            // localTemp, heatTemp and coolTemp are read as ints here, matching the int comparisons
            // in the update's skip logic.
            pct503ParameterBean.setLocalTemp(c.getInt(c.getColumnIndex("localTemp")));
            pct503ParameterBean.setHumidity(c.getInt(c.getColumnIndex("humidity")));
            pct503ParameterBean.setHeatTemper(c.getInt(c.getColumnIndex("heatTemp")));
            pct503ParameterBean.setCoolTemper(c.getInt(c.getColumnIndex("coolTemp")));
            pct503ParameterBean.setMode(c.getInt(c.getColumnIndex("mode")));
            pct503ParameterBean.setFanMode(c.getInt(c.getColumnIndex("fanMode")));
            pct503ParameterBean.setRunning(c.getInt(c.getColumnIndex("running")));
            pct503ParameterBean.setRunningMode(c.getInt(c.getColumnIndex("runningMode")));
            pct503ParameterBean.setOccupancy(c.getInt(c.getColumnIndex("occupancy")));
            pct503ParameterBean.setHold(c.getInt(c.getColumnIndex("hold")));
            pct503ParameterBean.setHoldDuration(c.getInt(c.getColumnIndex("holdDuration")));
            pct503ParameterBean.setDisplayMode(c.getInt(c.getColumnIndex("displayMode")));
            pct503ParameterBean.setIsNew(c.getInt(c.getColumnIndex("isNew")));
            deviceInfoBean.setDeviceParameter(pct503ParameterBean);
        }
        c.close();
        return deviceInfoBean;
    }
    /**
     * 根据IEEE和端点在info_503中查找设备
     */
    public DeviceInfoBean findInfo503ByIeeeAndEp(String ieee,int ep) {
        // Existence check used by insertPct503Device; returns null when the ieee and ep pair is
        // absent and the last row when it is duplicated.
        Cursor c = database.rawQuery("select * from info_503 where ieee=? and ep=? ", new String[]{ieee,ep+""});
        DeviceInfoBean deviceInfoBean = null;
        while (c.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            Pct503ParameterBean pct503ParameterBean = new Pct503ParameterBean();
            deviceInfoBean.setIeee(c.getString(c.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            deviceInfoBean.setName(c.getString(c.getColumnIndex("name")));
            deviceInfoBean.setEp(c.getInt(c.getColumnIndex("ep")));
            if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                deviceInfoBean.setLinkStatus(true);
            } else {
                deviceInfoBean.setLinkStatus(false);
            }
            deviceInfoBean.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

            pct503ParameterBean.setEp(c.getInt(c.getColumnIndex("ep")));
            pct503ParameterBean.setIeee(c.getString(c.getColumnIndex("ieee")));
            pct503ParameterBean.setLocalTemp(c.getInt(c.getColumnIndex("localTemp")));
            pct503ParameterBean.setHumidity(c.getInt(c.getColumnIndex("humidity")));
            pct503ParameterBean.setHeatTemper(c.getInt(c.getColumnIndex("heatTemp")));
            pct503ParameterBean.setCoolTemper(c.getInt(c.getColumnIndex("coolTemp")));
            pct503ParameterBean.setMode(c.getInt(c.getColumnIndex("mode")));
            pct503ParameterBean.setFanMode(c.getInt(c.getColumnIndex("fanMode")));
            pct503ParameterBean.setRunning(c.getInt(c.getColumnIndex("running")));
            pct503ParameterBean.setRunningMode(c.getInt(c.getColumnIndex("runningMode")));
            pct503ParameterBean.setOccupancy(c.getInt(c.getColumnIndex("occupancy")));
            pct503ParameterBean.setHold(c.getInt(c.getColumnIndex("hold")));
            pct503ParameterBean.setHoldDuration(c.getInt(c.getColumnIndex("holdDuration")));
            pct503ParameterBean.setDisplayMode(c.getInt(c.getColumnIndex("displayMode")));
            pct503ParameterBean.setIsNew(c.getInt(c.getColumnIndex("isNew")));
            deviceInfoBean.setDeviceParameter(pct503ParameterBean);
        }
        c.close();
        return deviceInfoBean;
    }
    public int getIsNew2(String ieee,int ep){
        // Returns the info_503 isNew flag, defaulting to 1. save() also calls it while inserting
        // into info_502, so that insert takes its isNew from info_503 for the same ieee and ep.
        Cursor c = database.rawQuery("select * from info_503 where ieee=? and ep=? ", new String[]{ieee,ep+""});

        int isNew = 1;
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("isNew"));
        }
        c.close();
        return isNew;
    }
    public int getDisplayMode(String ieee,int ep){
        // Returns the displayMode column of the matching info_503 row, held in a local named
        // isNew; 0 when no row matches, the last row's value when several do.
        Cursor c = database.rawQuery("select * from info_503 where ieee=? and ep=? ", new String[]{ieee,ep+""});

        int isNew = 0;
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("displayMode"));
        }
        c.close();
        return isNew;
    }

    public void setIsNew2(String ieee,int ep,int isNew) {
        // Sets isNew on the exact info_503 row; exceptions are printed and swallowed, and a
        // missing row is silent.
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        try {
            database.update("info_503", values, "ieee = ? and ep=?", new String[]{ieee,ep+""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public List<DeviceInfoBean> listInfo503Devices() {
        // Returns every info_503 row whose deviceType is 49921 as a bean; other rows are skipped
        // but kept, and an empty list comes back while the database field is null.
        List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
        if (database != null) {
            Cursor c = database.rawQuery("select * from info_503 desc ", null);
            DeviceInfoBean bean = null;
            while (c.moveToNext()) {
                bean = new DeviceInfoBean();
                Pct503ParameterBean pct503ParameterBean = new Pct503ParameterBean();
                if (c.getInt(c.getColumnIndex("deviceType")) == 49921) {
                    bean.setIeee(c.getString(c.getColumnIndex("ieee")));
                    bean.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
                    bean.setName(c.getString(c.getColumnIndex("name")));
                    bean.setEp(c.getInt(c.getColumnIndex("ep")));
                    if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                        bean.setLinkStatus(true);
                    } else {
                        bean.setLinkStatus(false);
                    }
                    bean.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

                    pct503ParameterBean.setEp(c.getInt(c.getColumnIndex("ep")));
                    pct503ParameterBean.setIeee(c.getString(c.getColumnIndex("ieee")));
                    pct503ParameterBean.setLocalTemp(c.getInt(c.getColumnIndex("localTemp")));
                    pct503ParameterBean.setHumidity(c.getInt(c.getColumnIndex("humidity")));
                    pct503ParameterBean.setHeatTemper(c.getInt(c.getColumnIndex("heatTemp")));
                    pct503ParameterBean.setCoolTemper(c.getInt(c.getColumnIndex("coolTemp")));
                    pct503ParameterBean.setMode(c.getInt(c.getColumnIndex("mode")));
                    pct503ParameterBean.setFanMode(c.getInt(c.getColumnIndex("fanMode")));
                    pct503ParameterBean.setRunning(c.getInt(c.getColumnIndex("running")));
                    pct503ParameterBean.setRunningMode(c.getInt(c.getColumnIndex("runningMode")));
                    pct503ParameterBean.setOccupancy(c.getInt(c.getColumnIndex("occupancy")));
                    pct503ParameterBean.setHold(c.getInt(c.getColumnIndex("hold")));
                    pct503ParameterBean.setHoldDuration(c.getInt(c.getColumnIndex("holdDuration")));
                    pct503ParameterBean.setDisplayMode(c.getInt(c.getColumnIndex("displayMode")));
                    pct503ParameterBean.setIsNew(c.getInt(c.getColumnIndex("isNew")));
                    bean.setDeviceParameter(pct503ParameterBean);

                    // 将条目装配到列表
                    list.add(bean);
                }
            }
            c.close();
        }
        return list;
    }
    public boolean save(DeviceInfoBean deviceInfoBean) {
        // Upsert into info_502 for device type 49922; these rows carry the same
        // Pct503ParameterBean as info_503. Null input or another type returns false; both other
        // paths return true, ignoring updateInfo502's result.
        if (deviceInfoBean == null) {
            return false;
        }
        if (deviceInfoBean.getDeviceType() != 49922) {
            return false;
        }
        DeviceInfoBean temInfo = findInfo502ByIeeeAndEp(deviceInfoBean.getIeee(),deviceInfoBean.getEp());
        if (temInfo != null) {
            // 如果数据库中已经存在相同的device，则执行更新
            updateInfo502(deviceInfoBean);
            return true;
        } else {
            database.beginTransaction();
            DeviceInfoBean infoBean = deviceInfoBean;
            int linkStatus = infoBean.isLinkStatus() ? 0 : 1;
            // Unchecked cast: the parameter must be null or a Pct503ParameterBean.
            Pct503ParameterBean deviceParameter = (Pct503ParameterBean) infoBean.getDeviceParameter();
            if(deviceParameter == null) {
                // Same 19-value layout as the info_503 insert: six identity fields, twelve zeroed
                // settings, then isNew 1.
                database.execSQL("insert into info_502 values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] {infoBean.getIeee(), infoBean.getDeviceType(), infoBean.getName(), infoBean.getEp(),
                                linkStatus, infoBean.getIasZone(),
                                0, 0, 0, 0,
                                0, 0, 0, 0,
                                0, 0, 0, 0, 1});
            }else {
                // isNew comes from getIsNew2, which reads info_503, so it is 1 unless info_503
                // already holds a row with this ieee and ep, in which case that row's flag is
                // copied.
                database.execSQL("insert into info_502 values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{infoBean.getIeee(), infoBean.getDeviceType(), infoBean.getName(), infoBean.getEp(),
                                linkStatus, infoBean.getIasZone(),
                                deviceParameter.getLocalTemp(),
                                deviceParameter.getHumidity(),
                                deviceParameter.getHeatTemper(),
                                deviceParameter.getCoolTemper(),
                                deviceParameter.getMode(),
                                deviceParameter.getFanMode(),
                                deviceParameter.getRunning(),
                                deviceParameter.getRunningMode(),
                                deviceParameter.getOccupancy(),
                                deviceParameter.getHold(),
                                deviceParameter.getHoldDuration(),
                                deviceParameter.getDisplayMode(),
                                getIsNew2(deviceInfoBean.getIeee(),deviceInfoBean.getEp())});
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return true;
    }

    /**
     * 删除指定的设备
     *
     * @param deviceInfoBean
     * @return 如果成功移除对应的设备则返回true.
     */
    public boolean remove(DeviceInfoBean deviceInfoBean) {
        // Deletes every info_502 row with the ieee when the parameter is a Pct503ParameterBean; a
        // null or other parameter returns false without deleting.
        if (deviceInfoBean.getDeviceParameter() instanceof Pct503ParameterBean) {
            database.delete("info_502", "ieee = ?", new String[]{deviceInfoBean.getIeee()});
        } else {
            return false;
        }
        return true;
    }
    /**
     * 更新设备
     */
    public boolean updateInfo502(DeviceInfoBean deviceInfoBean){
        // Same skip rules as updatePct503Device, written with decimal constants (-32768, -1, 255,
        // 36608, 65534), applied to every info_502 row with the ieee. The cast is unchecked, so
        // another parameter class throws rather than falling back to a name-only update; a null
        // parameter updates name and linkStatus only.
        boolean ret = true;
        DeviceInfoBean infoBean = deviceInfoBean;
        Pct503ParameterBean deviceParameter = (Pct503ParameterBean) infoBean.getDeviceParameter();

        ContentValues values = new ContentValues();
        int linkStatus = infoBean.isLinkStatus() ? 0 : 1;
        values.put("name", infoBean.getName());// 更新名称
        values.put("linkStatus", linkStatus);
        if (deviceParameter != null) {
            if (deviceParameter.getLocalTemp() != -32768) {
                values.put("localTemp", deviceParameter.getLocalTemp());
            }
            if (deviceParameter.getHumidity() != -1) {
                values.put("humidity", deviceParameter.getHumidity());
            }
            if (deviceParameter.getHeatTemper() != -32768) {
                values.put("heatTemp", deviceParameter.getHeatTemper());
            }
            if (deviceParameter.getCoolTemper() != -32768) {
                values.put("coolTemp", deviceParameter.getCoolTemper());
            }
            if (deviceParameter.getMode() != 255) {
                values.put("mode", deviceParameter.getMode());
            }
            if (deviceParameter.getFanMode() != 255) {
                values.put("fanMode", deviceParameter.getFanMode());
            }
            if (deviceParameter.getRunning() != 36608) {
                values.put("running", deviceParameter.getRunning());
            }
            if (deviceParameter.getRunningMode() != 255) {
                values.put("runningMode", deviceParameter.getRunningMode());
            }
            if (deviceParameter.getOccupancy() != 255) {
                values.put("occupancy", deviceParameter.getOccupancy());
            }
            if (deviceParameter.getHold() != 255) {
                values.put("hold", deviceParameter.getHold());
            }
            if (deviceParameter.getHoldDuration() != 65534) {
                values.put("holdDuration", deviceParameter.getHoldDuration());
            }
            if (deviceParameter.getDisplayMode() != 255) {
                values.put("displayMode", deviceParameter.getDisplayMode());
            }
        }
        // false only when the update throws; matching no row still reports true.
        try {
            database.update("info_502", values, "ieee = ?", new String[]{deviceInfoBean.getIeee()});
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }


    /**
     * 根据IEEE查找对应的设备
     *
     * @param ieee
     * @return 如果存在ieee对应的设备信息，则返回DeviceInfoBean，否则为空.
     */
    public DeviceInfoBean findInfo502ByIeee(String ieee) {
        // Same row mapping as findInfo503ByIeee, applied to info_502; the last matching row wins
        // and null means none matched.
        Cursor c = database.rawQuery("select * from info_502 where ieee=? ", new String[]{ieee});
        DeviceInfoBean deviceInfoBean = null;
        while (c.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            Pct503ParameterBean pct503ParameterBean = new Pct503ParameterBean();
            deviceInfoBean.setIeee(c.getString(c.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            deviceInfoBean.setName(c.getString(c.getColumnIndex("name")));
            deviceInfoBean.setEp(c.getInt(c.getColumnIndex("ep")));
            if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                deviceInfoBean.setLinkStatus(true);
            } else {
                deviceInfoBean.setLinkStatus(false);
            }
            deviceInfoBean.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

            pct503ParameterBean.setEp(c.getInt(c.getColumnIndex("ep")));
            pct503ParameterBean.setIeee(c.getString(c.getColumnIndex("ieee")));
            pct503ParameterBean.setLocalTemp(c.getInt(c.getColumnIndex("localTemp")));
            pct503ParameterBean.setHumidity(c.getInt(c.getColumnIndex("humidity")));
            pct503ParameterBean.setHeatTemper(c.getInt(c.getColumnIndex("heatTemp")));
            pct503ParameterBean.setCoolTemper(c.getInt(c.getColumnIndex("coolTemp")));
            pct503ParameterBean.setMode(c.getInt(c.getColumnIndex("mode")));
            pct503ParameterBean.setFanMode(c.getInt(c.getColumnIndex("fanMode")));
            pct503ParameterBean.setRunning(c.getInt(c.getColumnIndex("running")));
            pct503ParameterBean.setRunningMode(c.getInt(c.getColumnIndex("runningMode")));
            pct503ParameterBean.setOccupancy(c.getInt(c.getColumnIndex("occupancy")));
            pct503ParameterBean.setHold(c.getInt(c.getColumnIndex("hold")));
            pct503ParameterBean.setHoldDuration(c.getInt(c.getColumnIndex("holdDuration")));
            pct503ParameterBean.setDisplayMode(c.getInt(c.getColumnIndex("displayMode")));
            pct503ParameterBean.setIsNew(c.getInt(c.getColumnIndex("isNew")));
            deviceInfoBean.setDeviceParameter(pct503ParameterBean);
        }
        c.close();
        return deviceInfoBean;
    }

    public DeviceInfoBean findInfo502ByIeeeAndEp(String ieee,int ep){
        // Existence check used by save(); returns null when the ieee and ep pair is absent.
        Cursor c = database.rawQuery("select * from info_502 where ieee=? and ep=? ", new String[]{ieee,ep+""});
        DeviceInfoBean deviceInfoBean = null;
        while (c.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            Pct503ParameterBean pct503ParameterBean = new Pct503ParameterBean();
            deviceInfoBean.setIeee(c.getString(c.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            deviceInfoBean.setName(c.getString(c.getColumnIndex("name")));
            deviceInfoBean.setEp(c.getInt(c.getColumnIndex("ep")));
            if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                deviceInfoBean.setLinkStatus(true);
            } else {
                deviceInfoBean.setLinkStatus(false);
            }
            deviceInfoBean.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

            pct503ParameterBean.setEp(c.getInt(c.getColumnIndex("ep")));
            pct503ParameterBean.setIeee(c.getString(c.getColumnIndex("ieee")));

            pct503ParameterBean.setLocalTemp(c.getInt(c.getColumnIndex("localTemp")));
            pct503ParameterBean.setHumidity(c.getInt(c.getColumnIndex("humidity")));
            pct503ParameterBean.setHeatTemper(c.getInt(c.getColumnIndex("heatTemp")));
            pct503ParameterBean.setCoolTemper(c.getInt(c.getColumnIndex("coolTemp")));
            pct503ParameterBean.setMode(c.getInt(c.getColumnIndex("mode")));
            pct503ParameterBean.setFanMode(c.getInt(c.getColumnIndex("fanMode")));
            pct503ParameterBean.setRunning(c.getInt(c.getColumnIndex("running")));
            pct503ParameterBean.setRunningMode(c.getInt(c.getColumnIndex("runningMode")));
            pct503ParameterBean.setOccupancy(c.getInt(c.getColumnIndex("occupancy")));
            pct503ParameterBean.setHold(c.getInt(c.getColumnIndex("hold")));
            pct503ParameterBean.setHoldDuration(c.getInt(c.getColumnIndex("holdDuration")));
            pct503ParameterBean.setDisplayMode(c.getInt(c.getColumnIndex("displayMode")));
            pct503ParameterBean.setIsNew(c.getInt(c.getColumnIndex("isNew")));
            deviceInfoBean.setDeviceParameter(pct503ParameterBean);
        }
        c.close();
        return deviceInfoBean;
    }
    /**
     * 列出所有已配对
     */
    public List<DeviceInfoBean> listInfo502Devices() {
        // Keeps only rows whose deviceType is 49922; others are skipped but kept, and the list is
        // empty while the database field is null.
        List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
        if (database != null) {
            Cursor c = database.rawQuery("select * from info_502 desc ", null);
            DeviceInfoBean bean = null;
            while (c.moveToNext()) {
                bean = new DeviceInfoBean();
                Pct503ParameterBean pct503ParameterBean = new Pct503ParameterBean();
                if (c.getInt(c.getColumnIndex("deviceType")) == 49922) {
                    bean.setIeee(c.getString(c.getColumnIndex("ieee")));
                    bean.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
                    bean.setName(c.getString(c.getColumnIndex("name")));
                    bean.setEp(c.getInt(c.getColumnIndex("ep")));
                    if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                        bean.setLinkStatus(true);
                    } else {
                        bean.setLinkStatus(false);
                    }
                    bean.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

                    pct503ParameterBean.setEp(c.getInt(c.getColumnIndex("ep")));
                    pct503ParameterBean.setIeee(c.getString(c.getColumnIndex("ieee")));
                    pct503ParameterBean.setLocalTemp(c.getInt(c.getColumnIndex("localTemp")));
                    pct503ParameterBean.setHumidity(c.getInt(c.getColumnIndex("humidity")));
                    pct503ParameterBean.setHeatTemper(c.getInt(c.getColumnIndex("heatTemp")));
                    pct503ParameterBean.setCoolTemper(c.getInt(c.getColumnIndex("coolTemp")));
                    pct503ParameterBean.setMode(c.getInt(c.getColumnIndex("mode")));
                    pct503ParameterBean.setFanMode(c.getInt(c.getColumnIndex("fanMode")));
                    pct503ParameterBean.setRunning(c.getInt(c.getColumnIndex("running")));
                    pct503ParameterBean.setRunningMode(c.getInt(c.getColumnIndex("runningMode")));
                    pct503ParameterBean.setOccupancy(c.getInt(c.getColumnIndex("occupancy")));
                    pct503ParameterBean.setHold(c.getInt(c.getColumnIndex("hold")));
                    pct503ParameterBean.setHoldDuration(c.getInt(c.getColumnIndex("holdDuration")));
                    pct503ParameterBean.setDisplayMode(c.getInt(c.getColumnIndex("displayMode")));
                    pct503ParameterBean.setIsNew(c.getInt(c.getColumnIndex("isNew")));
                    bean.setDeviceParameter(pct503ParameterBean);

                    // 将条目装配到列表
                    list.add(bean);
                }
            }
            c.close();
        }
        return list;
    }

/**
 * 描述：设备的数据库操作类
 */

    //********生成四路空调的设备方法
    //------------------------------------------------------------------
    // 根据设备的设备类型 + IEEE 添加/新建一台设备
    public boolean addDevice(DeviceInfoBean deviceInfo) {
        // Upsert for device type 0xC201 into info_201, keyed on ieee plus ep. Null input and other
        // types return false; an existing row is passed to updateDevice and true is returned
        // whatever that reports.
        if(deviceInfo == null) return false;
        if (deviceInfo.getDeviceType() == 0xC201) {

            DeviceInfoBean info =
                    getDeviceByIeeeAndEp(deviceInfo.getIeee(),
                            deviceInfo.getEp());
            if (info != null) {
                updateDevice(deviceInfo);
                return true;
            } else {
                database.beginTransaction();

                // Same link encoding as the other tables: 0 for linked, 1 for not linked.
                int link;
                if(deviceInfo.isLinkStatus()){
                    link = 0;
                }else{
                    link = 1;
                }

                // Unchecked cast: the parameter must be null or a Wa201ParameterBean.
                Wa201ParameterBean deviceParameter = (Wa201ParameterBean)deviceInfo.getDeviceParameter();
                if(deviceParameter == null){
                    // Without a parameter the 19 values are the six identity fields, three zero
                    // temperatures, empty system, power and swing strings, status 255, pairCode 0,
                    // four cleared group flags and isNew 1.
                    database.execSQL("insert into " + DEVICE_TABLE_201
                                    + " values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{deviceInfo.getIeee(),
                                    deviceInfo.getDeviceType(), deviceInfo.getName(),
                                    deviceInfo.getEp(),
                                    link,
                                    deviceInfo.getIasZone(),
                                    0,
                                    0,
                                    0,
                                    "",
                                    "",
                                    "",
                                    255,
                                    0,
                                    0,
                                    0,
                                    0,
                                    0,
                                    1
                            });
                }else {
                    // The four group booleans are stored as 1 for true and 0 for false; the
                    // readers map 0 to false and 1 to true.
                    int group1isStudy = 0;
                    int group2isStudy = 0;
                    int group3isStudy = 0;
                    int group4isStudy = 0;

                    if (deviceParameter.isGroup1isStudy()) {
                        group1isStudy = 1;
                    }
                    if (deviceParameter.isGroup2isStudy()) {
                        group2isStudy = 1;
                    }
                    if (deviceParameter.isGroup3isStudy()) {
                        group3isStudy = 1;
                    }
                    if (deviceParameter.isGroup4isStudy()) {
                        group4isStudy = 1;
                    }
                    // getIsNew3 reads the row just found missing, so isNew is 1 on this path.
                    database.execSQL("insert into " + DEVICE_TABLE_201
                                    + " values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{deviceInfo.getIeee(),
                                    deviceInfo.getDeviceType(), deviceInfo.getName(),
                                    deviceInfo.getEp(),
                                    link,
                                    deviceInfo.getIasZone(),
                                    deviceParameter.getCurrentTemper(),
                                    deviceParameter.getHeatTemper(),
                                    deviceParameter.getCoolTemper(),
                                    deviceParameter.getSystem(),
                                    deviceParameter.getPower(),
                                    deviceParameter.getSwing(),
                                    deviceParameter.getStatus(),
                                    deviceParameter.getPairCode(),
                                    group1isStudy,
                                    group2isStudy,
                                    group3isStudy,
                                    group4isStudy,
                                    getIsNew3(deviceInfo.getIeee(), deviceInfo.getEp())
                            });
                }
                database.setTransactionSuccessful();
                database.endTransaction();
                return true;
            }
        } else {
            return false;
        }
    }

    //根据IEEE 删除一台设备
    public boolean removeDevice(DeviceInfoBean deviceInfo) {
        // Deletes every info_201 row with the ieee, across endpoints, but only when the parameter
        // is a Wa201ParameterBean; otherwise false is returned and nothing is deleted.
        if (deviceInfo.getDeviceParameter() instanceof Wa201ParameterBean) {
            database.delete(DEVICE_TABLE_201, "ieee = ?",
                    new String[]{deviceInfo.getIeee()});
            return true;
        } else {
            return false;
        }
    }

    //更新一台设备
    public boolean updateDevice(DeviceInfoBean deviceInfo) {
        // Updates every info_201 row with this ieee. A Wa201ParameterBean writes name, linkStatus
        // and all settings including pairCode and the group flags; another parameter writes only
        // name and linkStatus, and with a null ieee returns true untouched. Only a thrown update
        // returns false.
        if (deviceInfo.getDeviceParameter() instanceof Wa201ParameterBean) {
            Wa201ParameterBean deviceParameter = (Wa201ParameterBean) deviceInfo
                    .getDeviceParameter();
            ContentValues values = new ContentValues();
            int z=deviceInfo.isLinkStatus()?0:1;
            values.put("linkStatus", z);
            values.put("name", deviceInfo.getName());

            if(deviceParameter != null) {
                int group1isStudy = 0;
                int group2isStudy = 0;
                int group3isStudy = 0;
                int group4isStudy = 0;

                if (deviceParameter.isGroup1isStudy()) {
                    group1isStudy = 1;
                }
                if (deviceParameter.isGroup2isStudy()) {
                    group2isStudy = 1;
                }
                if (deviceParameter.isGroup3isStudy()) {
                    group3isStudy = 1;
                }
                if (deviceParameter.isGroup4isStudy()) {
                    group4isStudy = 1;
                }

                values.put("status", deviceParameter.getStatus());
                values.put("currentTemper", deviceParameter.getCurrentTemper());
                values.put("heatTemper", deviceParameter.getHeatTemper());
                values.put("coolTemper", deviceParameter.getCoolTemper());
                values.put("system", deviceParameter.getSystem());
                values.put("power", deviceParameter.getPower());
                values.put("swing", deviceParameter.getSwing());
                values.put("pairCode", deviceParameter.getPairCode());
                values.put("group1isStudy", group1isStudy);
                values.put("group2isStudy", group2isStudy);
                values.put("group3isStudy", group3isStudy);
                values.put("group4isStudy", group4isStudy);
            }
            try {
                database.update(DEVICE_TABLE_201, values, "ieee = ?",
                        new String[]{deviceInfo.getIeee()});
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            if (deviceInfo.getIeee() == null) return true;
            ContentValues values = new ContentValues();
            int z=deviceInfo.isLinkStatus()?0:1;
            values.put("linkStatus", z);
            values.put("name", deviceInfo.getName());
            try {
                database.update(DEVICE_TABLE_201, values, "ieee = ?",
                        new String[]{deviceInfo.getIeee()});
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }


    /**
     * Writes only the temperatures, system, power and swing, leaving name, linkStatus, status,
     * pairCode and the group flags as stored. A thrown update is printed and still returns true;
     * only a parameter that is not a Wa201ParameterBean returns false.
     */
    public boolean updateDeviceParameters(DeviceInfoBean deviceInfo) {
        if (deviceInfo.getDeviceParameter() instanceof Wa201ParameterBean) {
            Wa201ParameterBean deviceParameter = (Wa201ParameterBean) deviceInfo
                    .getDeviceParameter();
            ContentValues values = new ContentValues();
            values.put("currentTemper", deviceParameter.getCurrentTemper());
            values.put("heatTemper", deviceParameter.getHeatTemper());
            values.put("coolTemper", deviceParameter.getCoolTemper());
            values.put("system", deviceParameter.getSystem());
            values.put("power", deviceParameter.getPower());
            values.put("swing", deviceParameter.getSwing());
            try {
                database.update(DEVICE_TABLE_201, values, "ieee = ?",
                        new String[]{deviceInfo.getIeee()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return true;
    }

    //根据IEEE 获取一台设备
    public DeviceInfoBean getDeviceByIeee(String ieee) {
        // Maps info_201 rows for the ieee into a bean with a Wa201ParameterBean; with several
        // endpoints the last row wins, and null means none matched.
        DeviceInfoBean deviceInfo = null;
        Cursor cursor = database.rawQuery("select * from " + DEVICE_TABLE_201
                + " where ieee=?", new String[]{ieee});
        while (cursor.moveToNext()) {
            deviceInfo = new DeviceInfoBean();
            Wa201ParameterBean deviceParameter = new Wa201ParameterBean();

            deviceInfo.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceInfo.setDeviceType(cursor.getInt(cursor
                    .getColumnIndex("deviceType")));
            deviceInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            deviceInfo.setEp(cursor.getInt(cursor.getColumnIndex("ep")));


            int link = cursor.getInt(cursor.getColumnIndex("linkStatus"));
            if (link == 0) {
                deviceInfo.setLinkStatus(true);
            } else {
                deviceInfo.setLinkStatus(false);
            }

            deviceInfo.setIasZone(cursor.getInt(cursor
                    .getColumnIndex("iasZone")));
            deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            deviceParameter.setIeee(cursor.getString(cursor
                    .getColumnIndex("ieee")));
            deviceParameter.setCurrentTemper(cursor.getDouble(cursor
                    .getColumnIndex("currentTemper")));
            deviceParameter.setHeatTemper(cursor.getDouble(cursor
                    .getColumnIndex("heatTemper")));
            deviceParameter.setCoolTemper(cursor.getDouble(cursor
                    .getColumnIndex("coolTemper")));
            deviceParameter.setSystem(cursor.getString(cursor
                    .getColumnIndex("system")));
            deviceParameter.setPower(cursor.getString(cursor
                    .getColumnIndex("power")));
            deviceParameter.setSwing(cursor.getString(cursor
                    .getColumnIndex("swing")));
            deviceParameter.setStatus(cursor.getInt(cursor
                    .getColumnIndex("status")));
            deviceParameter.setPairCode(cursor.getInt(cursor
                    .getColumnIndex("pairCode")));

            int group1isStudy = cursor.getInt(cursor
                    .getColumnIndex("group1isStudy"));
            int group2isStudy = cursor.getInt(cursor
                    .getColumnIndex("group2isStudy"));
            int group3isStudy = cursor.getInt(cursor
                    .getColumnIndex("group3isStudy"));
            int group4isStudy = cursor.getInt(cursor
                    .getColumnIndex("group4isStudy"));

            // Only 0 and 1 are mapped, so an unexpected stored value leaves the new
            // Wa201ParameterBean's default for that group.
            if (group1isStudy == 0) {
                deviceParameter.setGroup1isStudy(false);
            } else if (group1isStudy == 1) {
                deviceParameter.setGroup1isStudy(true);
            }
            if (group2isStudy == 0) {
                deviceParameter.setGroup2isStudy(false);
            } else if (group2isStudy == 1) {
                deviceParameter.setGroup2isStudy(true);
            }
            if (group3isStudy == 0) {
                deviceParameter.setGroup3isStudy(false);
            } else if (group3isStudy == 1) {
                deviceParameter.setGroup3isStudy(true);
            }
            if (group4isStudy == 0) {
                deviceParameter.setGroup4isStudy(false);
            } else if (group4isStudy == 1) {
                deviceParameter.setGroup4isStudy(true);
            }
            deviceParameter.setIsNew(cursor.getInt(cursor
                    .getColumnIndex("isNew")));

            deviceInfo.setDeviceParameter(deviceParameter);
        }
        cursor.close();
        return deviceInfo;
    }

    //根据IEEE和ep 获取一台设备
    public DeviceInfoBean getDeviceByIeeeAndEp(String ieee, int ep) {
        // Existence check for addDevice; same mapping as getDeviceByIeee, limited to one endpoint.
        DeviceInfoBean deviceInfo = null;
        Cursor cursor = database.rawQuery("select * from " + DEVICE_TABLE_201
                + " where ieee=? and ep=?", new String[]{ieee, ep + ""});
        while (cursor.moveToNext()) {
            deviceInfo = new DeviceInfoBean();
            Wa201ParameterBean deviceParameter = new Wa201ParameterBean();

            deviceInfo.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceInfo.setDeviceType(cursor.getInt(cursor
                    .getColumnIndex("deviceType")));
            deviceInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            deviceInfo.setEp(cursor.getInt(cursor.getColumnIndex("ep")));

            int link = cursor.getInt(cursor.getColumnIndex("linkStatus"));
            if (link == 0) {
                deviceInfo.setLinkStatus(true);
            } else {
                deviceInfo.setLinkStatus(false);
            }

            deviceInfo.setIasZone(cursor.getInt(cursor
                    .getColumnIndex("iasZone")));
            deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            deviceParameter.setIeee(cursor.getString(cursor
                    .getColumnIndex("ieee")));
            deviceParameter.setCurrentTemper(cursor.getDouble(cursor
                    .getColumnIndex("currentTemper")));
            deviceParameter.setHeatTemper(cursor.getDouble(cursor
                    .getColumnIndex("heatTemper")));
            deviceParameter.setCoolTemper(cursor.getDouble(cursor
                    .getColumnIndex("coolTemper")));
            deviceParameter.setSystem(cursor.getString(cursor
                    .getColumnIndex("system")));
            deviceParameter.setPower(cursor.getString(cursor
                    .getColumnIndex("power")));
            deviceParameter.setSwing(cursor.getString(cursor
                    .getColumnIndex("swing")));
            deviceParameter.setStatus(cursor.getInt(cursor
                    .getColumnIndex("status")));
            deviceParameter.setPairCode(cursor.getInt(cursor
                    .getColumnIndex("pairCode")));

            int group1isStudy = cursor.getInt(cursor
                    .getColumnIndex("group1isStudy"));
            int group2isStudy = cursor.getInt(cursor
                    .getColumnIndex("group2isStudy"));
            int group3isStudy = cursor.getInt(cursor
                    .getColumnIndex("group3isStudy"));
            int group4isStudy = cursor.getInt(cursor
                    .getColumnIndex("group4isStudy"));

            if (group1isStudy == 0) {
                deviceParameter.setGroup1isStudy(false);
            } else if (group1isStudy == 1) {
                deviceParameter.setGroup1isStudy(true);
            }
            if (group2isStudy == 0) {
                deviceParameter.setGroup2isStudy(false);
            } else if (group2isStudy == 1) {
                deviceParameter.setGroup2isStudy(true);
            }
            if (group3isStudy == 0) {
                deviceParameter.setGroup3isStudy(false);
            } else if (group3isStudy == 1) {
                deviceParameter.setGroup3isStudy(true);
            }
            if (group4isStudy == 0) {
                deviceParameter.setGroup4isStudy(false);
            } else if (group4isStudy == 1) {
                deviceParameter.setGroup4isStudy(true);
            }
            deviceParameter.setIsNew(cursor.getInt(cursor
                    .getColumnIndex("isNew")));

            deviceInfo.setDeviceParameter(deviceParameter);
        }
        cursor.close();
        return deviceInfo;
    }

    // 0：已经加入列表，1：新加入
    public int getIsNew3(String ieee, int ep) {
        // Starts at 1 so a missing info_201 row reads as new, which is why a fresh insert through
        // addDevice stores 1.
        int result = 1;
        Cursor cursor = database.rawQuery("select * from " + DEVICE_TABLE_201
                + " where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (cursor.moveToNext()) {
            result = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        cursor.close();
        return result;
    }
    // 0：已经加入列表，1：新加入
    public void setIsNew3(String ieee, int ep, int isNewDevice) {
        // Exceptions are printed and swallowed, and an ieee and ep pair with no row changes
        // nothing.
        ContentValues values = new ContentValues();
        values.put("isNew", isNewDevice);
        try {
            database.update(DEVICE_TABLE_201, values, "ieee = ? and ep=?",
                    new String[]{ieee, ep + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DeviceInfoBean> getAllDevices2() {
        // Returns info_201 rows whose deviceType is 0xC201; other rows are skipped but kept, and
        // the list is empty while the database field is null.
        List<DeviceInfoBean> deviceInfos = new ArrayList<DeviceInfoBean>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from " + DEVICE_TABLE_201
                    + " desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean deviceInfo = new DeviceInfoBean();
                Wa201ParameterBean deviceParameter = new Wa201ParameterBean();

                int type = cursor.getInt(cursor
                        .getColumnIndex("deviceType"));
                if (type == 0xC201) {
                    deviceInfo
                            .setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    deviceInfo.setDeviceType(cursor.getInt(cursor
                            .getColumnIndex("deviceType")));
                    deviceInfo.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    deviceInfo.setEp(cursor.getInt(cursor.getColumnIndex("ep")));

                    int link = cursor.getInt(cursor.getColumnIndex("linkStatus"));
                    if (link == 0) {
                        deviceInfo.setLinkStatus(true);
                    } else {
                        deviceInfo.setLinkStatus(false);
                    }
                    deviceInfo.setIasZone(cursor.getInt(cursor
                            .getColumnIndex("iasZone")));

                    deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    deviceParameter.setIeee(cursor.getString(cursor
                            .getColumnIndex("ieee")));
                    deviceParameter.setCurrentTemper(cursor.getDouble(cursor
                            .getColumnIndex("currentTemper")));
                    deviceParameter.setHeatTemper(cursor.getDouble(cursor
                            .getColumnIndex("heatTemper")));
                    deviceParameter.setCoolTemper(cursor.getDouble(cursor
                            .getColumnIndex("coolTemper")));
                    deviceParameter.setSystem(cursor.getString(cursor
                            .getColumnIndex("system")));
                    deviceParameter.setPower(cursor.getString(cursor
                            .getColumnIndex("power")));
                    deviceParameter.setSwing(cursor.getString(cursor
                            .getColumnIndex("swing")));
                    deviceParameter.setStatus(cursor.getInt(cursor
                            .getColumnIndex("status")));
                    deviceParameter.setPairCode(cursor.getInt(cursor
                            .getColumnIndex("pairCode")));

                    int group1isStudy = cursor.getInt(cursor
                            .getColumnIndex("group1isStudy"));
                    int group2isStudy = cursor.getInt(cursor
                            .getColumnIndex("group2isStudy"));
                    int group3isStudy = cursor.getInt(cursor
                            .getColumnIndex("group3isStudy"));
                    int group4isStudy = cursor.getInt(cursor
                            .getColumnIndex("group4isStudy"));

                    if (group1isStudy == 0) {
                        deviceParameter.setGroup1isStudy(false);
                    } else if (group1isStudy == 1) {
                        deviceParameter.setGroup1isStudy(true);
                    }
                    if (group2isStudy == 0) {
                        deviceParameter.setGroup2isStudy(false);
                    } else if (group2isStudy == 1) {
                        deviceParameter.setGroup2isStudy(true);
                    }
                    if (group3isStudy == 0) {
                        deviceParameter.setGroup3isStudy(false);
                    } else if (group3isStudy == 1) {
                        deviceParameter.setGroup3isStudy(true);
                    }
                    if (group4isStudy == 0) {
                        deviceParameter.setGroup4isStudy(false);
                    } else if (group4isStudy == 1) {
                        deviceParameter.setGroup4isStudy(true);
                    }
                    deviceParameter.setIsNew(cursor.getInt(cursor
                            .getColumnIndex("isNew")));

                    deviceInfo.setDeviceParameter(deviceParameter);
                    deviceInfos.add(deviceInfo);
                }
            }
            cursor.close();
        }
        return deviceInfos;
    }

    //***********单火调光的设备使用的方法
    // 进行设备的添加
    public boolean addLight(DeviceInfoBean deviceInfo) {
        // Dereferences deviceInfo for the log line, so null input throws. Unlike most upserts
        // there is no device type check: any bean reaches info_light. Returns true on both paths.
        Log.i("DeviceDBManager","addLight:" +deviceInfo.getIeee()+"||name::"+deviceInfo.getName()
        +"||link::"+deviceInfo.isLinkStatus());

        // An existing row goes to updateLight, which writes only name, linkStatus and switchgear;
        // brightness and colortemp are changed only through setBrightness and setColortemp.
        if (queryLightDevice(deviceInfo.getIeee(),deviceInfo.getEp()) != null){
            updateLight(deviceInfo);
        }else{
            database.beginTransaction();

            // Unchecked cast: the parameter must be null or a z_SmartLightBean.
            z_SmartLightBean deviceParameter = (z_SmartLightBean)deviceInfo.getDeviceParameter();
            String isLightOn=null;
            int linkStatus =0;
            int brightness =0;
            int colortemp =0;

            // A linked device takes switch state, brightness and colour temperature from the
            // parameter when it has one, and keeps null and zeros otherwise.
            if(deviceInfo.isLinkStatus()) {
                linkStatus = 0;
                if(deviceParameter!=null) {
                    isLightOn = deviceParameter.getSwitchgear();
                    brightness = deviceParameter.getBrightness();
                    colortemp = deviceParameter.getColortemp();
                }
            }else {
                // This code runs only after the row was found missing, so the repeated lookup
                // returns null and the final else runs; both of its arms leave the light unlinked
                // with no switch state, brightness 0 and colortemp 0.
                if (queryLightDevice(deviceInfo.getIeee(),deviceInfo.getEp()) != null
                        && ((z_SmartLightBean)deviceInfo.getDeviceParameter()).getSwitchgear()!= null){
                    linkStatus=1;
                    isLightOn = ((z_SmartLightBean)deviceInfo.getDeviceParameter()).getSwitchgear();
                    brightness = ((z_SmartLightBean)deviceInfo.getDeviceParameter()).getBrightness();
                    colortemp = ((z_SmartLightBean)deviceInfo.getDeviceParameter()).getColortemp();
                }else {
                    if(deviceParameter == null){
                        linkStatus = 1;
                        isLightOn = null;
                        brightness = 0;
                        colortemp=0;
                    }
                    else{
                        linkStatus = 1;
                        isLightOn = null;
                        brightness = 0;
                        colortemp=0;
                    }
                }
            }

            if(deviceParameter == null){
                // Without a parameter both text columns get empty strings and isNew is fixed at 1;
                // the last three of the 12 values are brightness, colortemp and profileId.
                database.execSQL("insert into " + DEVICE_TABLE_LIGHT
                                + " values(null,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{	deviceInfo.getIeee(),
                                deviceInfo.getDeviceType(), deviceInfo.getName(),deviceInfo.getEp(),
                                linkStatus,
                                deviceInfo.getIasZone(),
                                "",
                                "",
                                // 默认设置第一次加进来是新的灯
                                1,
                                //额外属性
                                brightness,
                                colortemp,
                                deviceInfo.getProfileid()
                        });
            }
            else{
                // With a parameter the second text column receives isLightOn, which equals the
                // switchgear value when linked and null when unlinked; queryLightIsNew returns 1
                // because the row is absent.
                database.execSQL("insert into " + DEVICE_TABLE_LIGHT
                                + " values(null,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{	deviceInfo.getIeee(),
                                deviceInfo.getDeviceType(), deviceInfo.getName(),deviceInfo.getEp(),
                                linkStatus,
                                deviceInfo.getIasZone(),
                                deviceParameter.getSwitchgear(),
                                isLightOn,
                                queryLightIsNew(deviceInfo.getIeee(),deviceInfo.getEp()),
                                brightness,
                                colortemp,
                                deviceInfo.getProfileid()
                        });
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return true;
    }

    //根据IEEE 删除一台设备
    public boolean removeLight(DeviceInfoBean deviceInfo) {

        // Deletes every info_light row for the ieee, all endpoints, when the parameter is a
        // z_SmartLightBean; any other parameter returns false.
        if (deviceInfo.getDeviceParameter() instanceof z_SmartLightBean) {
            database.delete(DEVICE_TABLE_LIGHT, "ieee = ?",
                    new String[]{deviceInfo.getIeee()});
        } else {
            return false;
        }
        return true;
    }

    //更新一台设备
    public boolean updateLight(DeviceInfoBean deviceInfo) {

        // Updates the single row matching both ieee and ep. A z_SmartLightBean writes name,
        // linkStatus and switchgear and returns true; any other parameter writes name and
        // linkStatus but returns false, as does a null ieee.
        if (deviceInfo.getDeviceParameter() instanceof z_SmartLightBean) {
            z_SmartLightBean deviceParameter = (z_SmartLightBean) deviceInfo
                    .getDeviceParameter();
            ContentValues values = new ContentValues();
            int z=deviceInfo.isLinkStatus()?0:1;
            values.put("name", deviceInfo.getName());
            values.put("linkStatus", z);
            values.put("switchgear", deviceParameter.getSwitchgear());

            // In "?AND" the placeholder and the keyword tokenize separately, so the clause binds
            // ieee then ep. There is no try/catch here, so SQL errors reach the caller.
            database.update(DEVICE_TABLE_LIGHT, values, "ieee = ?AND ep=?",
                    new String[]{deviceInfo.getIeee(),deviceInfo.getEp()+""});

            Log.i("DeviceDBManager","updateLight:" +deviceInfo.getIeee()+"||name::"+deviceInfo.getName()
                    +"||link::"+deviceInfo.isLinkStatus());
        }else {
            if (deviceInfo.getIeee() == null) {
                return false;
            } else {
                ContentValues values = new ContentValues();
                int z=deviceInfo.isLinkStatus()?0:1;
                values.put("name", deviceInfo.getName());
                values.put("linkStatus", z);

                database.update(DEVICE_TABLE_LIGHT, values, "ieee = ?AND ep=?",
                        new String[]{deviceInfo.getIeee(),deviceInfo.getEp()+""});
                return false;
            }
        }
        return true;
    }

    /**
     * Matches ieee and ep, so only that endpoint row of the light gets the brightness. If no row
     * matches, nothing changes.
     */
    public void setBrightness(String ieee, int ep, int brightness) {
        ContentValues values = new ContentValues();
        values.put("brightness", brightness);
        // Unlike the isNew setters this update is not wrapped in a try/catch, so an SQL error
        // propagates; the value is stored as given without a range check.
        database.update(DEVICE_TABLE_LIGHT, values, "ieee = ?AND ep=?",
                new String[]{ieee, ep + ""});
    }
    /**
     * Matches ieee and ep, so only that endpoint row of the light gets the colortemp. If no row
     * matches, nothing changes.
     */
    public void setColortemp(String ieee, int ep, int colortemp) {
        ContentValues values = new ContentValues();
        values.put("colortemp", colortemp);
        // Same behaviour as setBrightness: no range check and no exception handling.
        database.update(DEVICE_TABLE_LIGHT, values, "ieee = ?AND ep=?",
                new String[]{ieee, ep + ""});
    }


    public DeviceInfoBean queryLightDevice(String ieee, int ep) {
        // Existence check used by addLight; maps switchgear, isNew, brightness and colortemp, but
        // not profileId, which only queryAllLights reads.
        DeviceInfoBean light = null;
        Cursor cursor = database.rawQuery("select * from info_light where ieee=? and ep=? ", new String[]{ieee,ep + ""});

        while (cursor.moveToNext()) {
            light = new DeviceInfoBean();
            z_SmartLightBean z_smartLightBean = new z_SmartLightBean();
            light.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            light.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            light.setName(cursor.getString(cursor.getColumnIndex("name")));
            light.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            int linkst = cursor.getInt(cursor.getColumnIndex("linkStatus"));
            if (linkst == 0) {
                light.setLinkStatus(true);
            } else {
                light.setLinkStatus(false);
            }
            light.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
            z_smartLightBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            z_smartLightBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            z_smartLightBean.setSwitchgear(cursor.getString(cursor.getColumnIndex("switchgear")));

            z_smartLightBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
            z_smartLightBean.setBrightness(cursor.getInt(cursor.getColumnIndex("brightness")));
            z_smartLightBean.setColortemp(cursor.getInt(cursor.getColumnIndex("colortemp")));
            light.setDeviceParameter(z_smartLightBean);
        }
        //关闭查询的游标
        cursor.close();
        return light;
    }

    public int queryLightIsNew(String ieee, int ep) {
        int isNew = 1;// 1新设备，0 不是新设备
        // The flag of the last matching row is returned.
        Cursor cursor = database.rawQuery("select * from info_light where ieee=? and ep=? ", new String[]{ieee,ep + ""});
        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        //关闭查询的游标
        cursor.close();
        return isNew;
    }

    public void updateLightIsNew(String ieee, int ep, int isNew) {
        // Exceptions are printed and swallowed; a missing row is silent.
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        try {
            database.update("info_light", values, "ieee = ? and ep=?", new String[]{ieee, ep + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DeviceInfoBean> queryAllLights() {
        // Returns rows whose deviceType is 0x0100, 0x0101, 0x0102 or 0x220; others are skipped but
        // kept. findDeviceByIeeeEp reads profileId for the same four values written in decimal
        // (256, 257, 258, 544).
        List<DeviceInfoBean> lights = new ArrayList<>();

        if(null != database) {
            Cursor cursor = database.rawQuery("select * from info_light desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean light = new DeviceInfoBean();
                z_SmartLightBean z_smartLightBean = new z_SmartLightBean();
                if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0100 ||
                        cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0101 ||
                        cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0102 ||
                        cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x220) {

                    light.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    light.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                    light.setProfileid(cursor.getInt(cursor.getColumnIndex("profileId")));
                    light.setName(cursor.getString(cursor.getColumnIndex("name")));
                    light.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    int linkst = cursor.getInt(cursor.getColumnIndex("linkStatus"));
                    if (linkst == 0) {
                        light.setLinkStatus(true);
                    } else {
                        light.setLinkStatus(false);
                    }
                    light.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));

                    z_smartLightBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    z_smartLightBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    z_smartLightBean.setSwitchgear(cursor.getString(cursor.getColumnIndex("switchgear")));

                    z_smartLightBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));

                    z_smartLightBean.setBrightness(cursor.getInt(cursor.getColumnIndex("brightness")));
                    z_smartLightBean.setColortemp(cursor.getInt(cursor.getColumnIndex("colortemp")));
                    light.setDeviceParameter(z_smartLightBean);
                    lights.add(light);
                }

            }
            //关闭查询的游标
            cursor.close();
        }
        return lights;
    }

    public boolean saveSmartPlug(DeviceInfoBean smartPlug) {
        // Acts as an upsert on ieee plus ep: an existing row goes through updateSmartPlug, and
        // only a missing row is inserted. Either path returns true.
        DeviceInfoBean querySmartPlug = querySmartPlug(smartPlug.getIeee(), smartPlug.getEp());
        if (querySmartPlug != null) {
            updateSmartPlug(smartPlug);
        } else {
            database.beginTransaction();    //开始事务
            // Unchecked cast: the parameter must be null or a z_SmartPlugBean. switchgearBuf
            // starts null and is filled from the parameter only when the plug is linked and a
            // parameter exists.
            z_SmartPlugBean z_smartPlugBean = (z_SmartPlugBean) smartPlug.getDeviceParameter();
            String SwichgearBuf = null;
            int linkstatus = 0;
            if (smartPlug.isLinkStatus()) {
                linkstatus = 0;
                if (z_smartPlugBean != null) {
                    SwichgearBuf = z_smartPlugBean.getSwitchgear();
                }
            } else {
                linkstatus = 1;
                // The row was just found missing, so this lookup returns null and switchgearBuf
                // stays null for an unlinked plug.
                if (querySmartPlug(smartPlug.getIeee(), smartPlug.getEp()) != null) {
                    if (((z_SmartPlugBean) (smartPlug.getDeviceParameter())).getSwitchgear() != null) {
                        SwichgearBuf = ((z_SmartPlugBean) smartPlug.getDeviceParameter()).getSwitchgear();
                    }
                }
            }
            if(null==z_smartPlugBean){
                // The 11 values are the six identity fields, switchgear, power, switchgearBuf,
                // sumPower and isNew; without a parameter they default to empty text, zeros and
                // isNew 1.
                database.execSQL("insert into info_smartplug values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{smartPlug.getIeee(), smartPlug.getDeviceType(), smartPlug.getName(), smartPlug.getEp(),
                        linkstatus, smartPlug.getIasZone(), "",0,"",0,1});
            }else {
                // isNew is read through querySmokeIsNew, which looks in info_smoke for the same
                // ieee and ep and yields 1 when that table has no such row.
                database.execSQL("insert into info_smartplug values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{smartPlug.getIeee(), smartPlug.getDeviceType(), smartPlug.getName(), smartPlug.getEp(),
                        linkstatus, smartPlug.getIasZone(), z_smartPlugBean.getSwitchgear(), z_smartPlugBean.getPower(), SwichgearBuf, z_smartPlugBean.getSumPower(),querySmokeIsNew(smartPlug.getIeee(), smartPlug.getEp())});
            }
            database.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
            database.endTransaction();              //处理完成

        }

        return true;
    }

    public boolean deleteSmartPlug(DeviceInfoBean device) {
        // Removes every endpoint row of the ieee when the parameter is a z_SmartPlugBean; false
        // otherwise.
        if (device.getDeviceParameter() instanceof z_SmartPlugBean) {
            database.delete("info_smartplug", "ieee = ?", new String[]{device.getIeee()});
            return true;
        } else
            return false;
    }

    public boolean updateSmartPlug(DeviceInfoBean device) {
        // Matches ieee and ep. A z_SmartPlugBean writes name, linkStatus, switchgear, power,
        // switchgearBuf and sumPower; another parameter with an ieee writes name and linkStatus
        // and also returns true. Only another parameter with a null ieee returns false; SQL errors
        // are not caught.
        if (device.getDeviceParameter() instanceof z_SmartPlugBean) {
            z_SmartPlugBean smartPlug = (z_SmartPlugBean) device.getDeviceParameter();
            ContentValues values = new ContentValues();
            int linkstatus = 0;
            String buffer = null;
            // Both branches end with buffer equal to the bean's switchgear (a null stays null), so
            // after an update switchgearBuf mirrors switchgear.
            if (device.isLinkStatus()) {
                linkstatus = 0;
                buffer = smartPlug.getSwitchgear();
            } else {
                linkstatus = 1;
                if (((z_SmartPlugBean) device.getDeviceParameter()).getSwitchgear() != null) {
                    buffer = ((z_SmartPlugBean) device.getDeviceParameter()).getSwitchgear();
                }
            }
            values.put("name", device.getName());
            values.put("linkStatus", linkstatus);
            values.put("switchgear", smartPlug.getSwitchgear());
            values.put("power", smartPlug.getPower());
            values.put("switchgearBuf", buffer);
            values.put("sumPower", smartPlug.getSumPower());

            database.update("info_smartplug", values, "ieee = ? AND ep = ?", new String[]{device.getIeee(), device.getEp() + ""});
            return true;
        } else {
            if (device.getIeee() != null) {
                ContentValues values = new ContentValues();
                int linkstatus = 0;
                if (device.isLinkStatus())
                    linkstatus = 0;
                else
                    linkstatus = 1;
                values.put("linkStatus", linkstatus);
                values.put("name", device.getName());
                database.update("info_smartplug", values, "ieee = ? AND ep = ?", new String[]{device.getIeee(), device.getEp() + ""});
                return true;
            }
        }
        return false;
    }

    public String querySwitchgearBuf(String ieee) {
        // Matches ieee only, so with several endpoints the last row's switchgearBuf is returned;
        // null when no row exists or the column is null.
        String Swichbuf = null;
        Cursor cursor = database.rawQuery("select * from info_smartplug where ieee=?", new String[]{ieee});
        while (cursor.moveToNext()) {
            z_SmartPlugBean z_smartPlugBean = new z_SmartPlugBean();
            Swichbuf = cursor.getString(cursor.getColumnIndex("switchgearBuf"));
        }
        //关闭查询的游标
        cursor.close();
        return Swichbuf;
    }

    public DeviceInfoBean querySmartPlug(String ieee, int ep) {
        // Existence check for saveSmartPlug; maps switchgear, power, sumPower and isNew, but not
        // switchgearBuf, which querySwitchgearBuf reads on its own.
        DeviceInfoBean SmartPlug = null;
        Cursor cursor = database.rawQuery("select * from info_smartplug where ieee=? and ep=? ", new String[]{ieee,ep + ""});

        while (cursor.moveToNext()) {
            SmartPlug = new DeviceInfoBean();
            z_SmartPlugBean z_smartPlugBean = new z_SmartPlugBean();
            SmartPlug.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            SmartPlug.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            SmartPlug.setName(cursor.getString(cursor.getColumnIndex("name")));
            SmartPlug.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            int linkst = cursor.getInt(cursor.getColumnIndex("linkStatus"));
            if (linkst == 0) {
                SmartPlug.setLinkStatus(true);
            } else {
                SmartPlug.setLinkStatus(false);
            }
            SmartPlug.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
            z_smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            z_smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            z_smartPlugBean.setSwitchgear(cursor.getString(cursor.getColumnIndex("switchgear")));
            z_smartPlugBean.setPower(cursor.getDouble(cursor.getColumnIndex("power")));
            z_smartPlugBean.setSumPower(cursor.getDouble(cursor.getColumnIndex("sumPower")));
            z_smartPlugBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
            SmartPlug.setDeviceParameter(z_smartPlugBean);
        }
        //关闭查询的游标
        cursor.close();
        return SmartPlug;
    }

    public double querySmartPlugPower(String ieee, int ep) {
        // Returns the stored power as a double, 0.0 when no row matches, and the last row's value
        // when duplicated.
        double power = 0.00;
        Cursor cursor = this.database.rawQuery("select * from info_smartplug where ieee=? and ep=? ", new String[]{ieee,ep + ""});
        while (cursor.moveToNext()) {
            power = cursor.getDouble(cursor.getColumnIndex("power"));
        }
        //关闭查询的游标
        cursor.close();
        return power;
    }

    public double querySmartPlugSumPower(String ieee, int ep) {
        // Same as querySmartPlugPower but for the sumPower column, with the same 0.0 default.
        double power = 0.00;
        Cursor cursor = this.database.rawQuery("select * from info_smartplug where ieee=? and ep=? ", new String[]{ieee,ep + ""});
        while (cursor.moveToNext()) {
            power = cursor.getDouble(cursor.getColumnIndex("sumPower"));
        }
        //关闭查询的游标
        cursor.close();
        return power;
    }

    public String querySmartPlugSwitchgear(String ieee, int ep) {
        // Null when no row matches or the stored switchgear is null.
        String switchgear = null;
        Cursor cursor = database.rawQuery("select * from info_smartplug where ieee=? and ep=? ", new String[]{ieee,ep + ""});

        while (cursor.moveToNext()) {

            switchgear = cursor.getString(cursor.getColumnIndex("switchgear"));
        }
        //关闭查询的游标
        cursor.close();
        return switchgear;
    }

    public int querySmartPlugIsNew(String ieee, int ep) {
        // Defaults to 1 when no row matches; the last matching row's flag wins otherwise.
        int isNew = 1;// 1新设备，0 不是新设备
        Cursor cursor = database.rawQuery("select * from info_smartplug where ieee=? and ep=? ", new String[]{ieee,ep + ""});

        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        //关闭查询的游标
        cursor.close();
        return isNew;
    }

    public void updateSmartPlugIsNew(String ieee, int ep, int isNew) {
        // Exceptions are printed and swallowed; a missing row is silent.
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        try {
            database.update("info_smartplug", values, "ieee = ? and ep=?", new String[]{ieee, ep + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DeviceInfoBean> queryAllSmartPlugs() {
        // Returns only rows whose deviceType is 0x09 and logs each kept row's raw link value;
        // other rows are skipped but kept.
        List<DeviceInfoBean> smartPlug = new ArrayList<>();
        if(null != database) {
            Cursor cursor = database.rawQuery("select * from info_smartplug desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean device = new DeviceInfoBean();
                z_SmartPlugBean z_smartPlugBean = new z_SmartPlugBean();

                if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x09) {
                    device.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    device.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                    device.setName(cursor.getString(cursor.getColumnIndex("name")));
                    device.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    int linkst = cursor.getInt(cursor.getColumnIndex("linkStatus"));
                    Log.i("DeviceDBManager", "queryAllSmartPlug:" + device.getIeee() + "||link::" + linkst);
                    if (linkst == 0) {
                        device.setLinkStatus(true);
                    } else {
                        device.setLinkStatus(false);
                    }
                    device.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
                    z_smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    z_smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    z_smartPlugBean.setSwitchgear(cursor.getString(cursor.getColumnIndex("switchgear")));
                    z_smartPlugBean.setPower(cursor.getDouble(cursor.getColumnIndex("power")));
                    z_smartPlugBean.setSumPower(cursor.getDouble(cursor.getColumnIndex("sumPower")));
                    z_smartPlugBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
                    device.setDeviceParameter(z_smartPlugBean);
                    smartPlug.add(device);
                }
            }
            //关闭查询的游标
            cursor.close();
        }
        return smartPlug;
    }

    public boolean saveCtPlug(DeviceInfoBean smartPlug) {
        // Upsert into info_plug_ct keyed on ieee and ep; an existing row goes through updateCtPlug
        // and true is returned either way. The parameter must be null or a z_SmartPlugBean_CT
        // because of the unchecked cast.
        DeviceInfoBean querySmartPlug = queryCtPlug(smartPlug.getIeee(), smartPlug.getEp());
        if (querySmartPlug != null) {
            updateCtPlug(smartPlug);
        } else {
            database.beginTransaction();    //开始事务
            z_SmartPlugBean_CT z_smartPlugBean = (z_SmartPlugBean_CT) smartPlug.getDeviceParameter();
            String SwichgearBuf = null;
            int linkstatus = 0;
            // Only a linked plug with a parameter gets a switchgearBuf; an unlinked plug stores
            // null there.
            if (smartPlug.isLinkStatus()) {
                linkstatus = 0;
                if (z_smartPlugBean != null) {
                    SwichgearBuf = z_smartPlugBean.getSwitchgear();
                }
            } else {
                linkstatus = 1;
            }
            if(null==z_smartPlugBean){
                database.execSQL("insert into info_plug_ct values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{smartPlug.getIeee(), smartPlug.getDeviceType(), smartPlug.getName(), smartPlug.getEp(),
                        linkstatus, smartPlug.getIasZone(), "",0,"",0,1});
            }else {
                // Same 11-value layout as info_smartplug; isNew again comes from querySmokeIsNew
                // on info_smoke and so is 1 unless info_smoke holds a row with this ieee and ep.
                database.execSQL("insert into info_plug_ct values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{smartPlug.getIeee(), smartPlug.getDeviceType(), smartPlug.getName(), smartPlug.getEp(),
                        linkstatus, smartPlug.getIasZone(), z_smartPlugBean.getSwitchgear(), z_smartPlugBean.getPower(), SwichgearBuf, z_smartPlugBean.getSumPower(),querySmokeIsNew(smartPlug.getIeee(), smartPlug.getEp())});
            }
            database.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
            database.endTransaction();              //处理完成

        }
        return true;
    }

    public boolean deleteCtPlug(DeviceInfoBean device) {
        // Removes every endpoint row of the ieee when the parameter is a z_SmartPlugBean_CT; false
        // otherwise.
        if (device.getDeviceParameter() instanceof z_SmartPlugBean_CT) {
            database.delete("info_plug_ct", "ieee = ?", new String[]{device.getIeee()});
            return true;
        } else
            return false;
    }

    public boolean updateCtPlug(DeviceInfoBean device) {
        // With a z_SmartPlugBean_CT it writes name, linkStatus, power and sumPower for the ieee
        // and ep row, but not switchgear or switchgearBuf. Another parameter with an ieee writes
        // name and linkStatus; only a null ieee with another parameter returns false.
        if (device.getDeviceParameter() instanceof z_SmartPlugBean_CT) {
            z_SmartPlugBean_CT smartPlug = (z_SmartPlugBean_CT) device.getDeviceParameter();
            ContentValues values = new ContentValues();
            int linkstatus = 0;
            if (device.isLinkStatus())
                linkstatus = 0;
            else
                linkstatus = 1;
            values.put("name", device.getName());
            values.put("linkStatus", linkstatus);
            values.put("power", smartPlug.getPower());
            values.put("sumPower", smartPlug.getSumPower());
            database.update("info_plug_ct", values, "ieee = ? AND ep=?", new String[]{device.getIeee(), device.getEp() + ""});
            return true;
        } else {
            if (device.getIeee() != null) {
                ContentValues values = new ContentValues();
                int linkstatus = 0;
                if (device.isLinkStatus())
                    linkstatus = 0;
                else
                    linkstatus = 1;
                values.put("linkStatus", linkstatus);
                values.put("name", device.getName());
                database.update("info_plug_ct", values, "ieee = ? AND ep=?", new String[]{device.getIeee(), device.getEp() + ""});
                return true;
            }
        }
        return false;
    }

    public DeviceInfoBean queryCtPlug(String ieee, int ep) {
        // Existence check for saveCtPlug; maps switchgear, power, sumPower and isNew into a
        // z_SmartPlugBean_CT.
        DeviceInfoBean SmartPlug = null;
        Cursor cursor = database.rawQuery("select * from info_plug_ct where ieee=? and ep=? ", new String[]{ieee,ep + ""});

        while (cursor.moveToNext()) {
            SmartPlug = new DeviceInfoBean();
            z_SmartPlugBean_CT z_smartPlugBean = new z_SmartPlugBean_CT();
            SmartPlug.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            SmartPlug.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            SmartPlug.setName(cursor.getString(cursor.getColumnIndex("name")));
            SmartPlug.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            int linkst = cursor.getInt(cursor.getColumnIndex("linkStatus"));
            if (linkst == 0) {
                SmartPlug.setLinkStatus(true);
            } else {
                SmartPlug.setLinkStatus(false);
            }
            SmartPlug.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
            z_smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            z_smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            z_smartPlugBean.setSwitchgear(cursor.getString(cursor.getColumnIndex("switchgear")));
            z_smartPlugBean.setPower(cursor.getDouble(cursor.getColumnIndex("power")));
            z_smartPlugBean.setSumPower(cursor.getDouble(cursor.getColumnIndex("sumPower")));
            z_smartPlugBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
            SmartPlug.setDeviceParameter(z_smartPlugBean);
        }
        //关闭查询的游标
        cursor.close();
        return SmartPlug;
    }

    public double queryCtPlugPower(String ieee, int ep) {
        // Returns the stored power, 0.0 when no row matches.
        double power = 0.00;

        Cursor cursor = this.database.rawQuery("select * from info_plug_ct where ieee=? and ep=? ", new String[]{ieee,ep + ""});
        while (cursor.moveToNext()) {
            power = cursor.getDouble(cursor.getColumnIndex("power"));
        }
        cursor.close();
        return power;
    }

    public List<DeviceInfoBean> queryAllCtPlugs() {
        // Returns only rows whose deviceType is 0x0D, logging each kept row's link value and
        // switch state at error level; other rows are skipped but kept.
        List<DeviceInfoBean> ctPlug = new ArrayList<DeviceInfoBean>();
        if(null != database) {
            Cursor cursor = database.rawQuery("select * from info_plug_ct desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean device = new DeviceInfoBean();
                z_SmartPlugBean_CT z_smartPlugBean = new z_SmartPlugBean_CT();
                if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0D) {
                    device.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    device.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                    device.setName(cursor.getString(cursor.getColumnIndex("name")));
                    device.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    int linkst = cursor.getInt(cursor.getColumnIndex("linkStatus"));
                    Log.e("DeviceDBManager", "queryAllSmartPlug:" + device.getIeee() + "||link::" + linkst);
                    if (linkst == 0) {
                        device.setLinkStatus(true);
                    } else {
                        device.setLinkStatus(false);
                    }
                    device.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
                    z_smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    z_smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    z_smartPlugBean.setSwitchgear(cursor.getString(cursor.getColumnIndex("switchgear")));
                    Log.e("memeda", "memeda switchgear ct=" + z_smartPlugBean.getSwitchgear());
                    z_smartPlugBean.setPower(cursor.getDouble(cursor.getColumnIndex("power")));
                    z_smartPlugBean.setSumPower(cursor.getDouble(cursor.getColumnIndex("sumPower")));
                    z_smartPlugBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
                    device.setDeviceParameter(z_smartPlugBean);
                    ctPlug.add(device);
                }
            }
            //关闭查询的游标
            cursor.close();
        }
        return ctPlug;
    }


	/**
	 * Insert-or-update keyed on ieee and ep. When a row exists, updateThreePhasePlug runs and the
	 * insert branch is skipped. Always returns true, whatever updateThreePhasePlug reports.
	 */
	public boolean saveThreePhasePlug(DeviceInfoBean deviceInfoBean) {
		DeviceInfoBean temp = queryThreePhasePlug(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
		if (temp != null) {
			updateThreePhasePlug(deviceInfoBean);
		} else {
			database.beginTransaction();
			// Unchecked cast: the parameter must be null or a z_ThreePhaseSmartPlugBean.
			z_ThreePhaseSmartPlugBean smartPlugBean = (z_ThreePhaseSmartPlugBean) deviceInfoBean.getDeviceParameter();
			// linkStatus column: 0 = linked, 1 = not linked
			int status = 0;
			String target = null;
			// A linked plug without a parameter keeps status 0 and a null target; status becomes 1
			// only for an unlinked plug.
			if (deviceInfoBean.isLinkStatus()) {
				if(smartPlugBean !=null){
					status = 0;
					target = smartPlugBean.getSwitchgear();
				}
			} else {
				status = 1;
				// The row was found missing just above, so opposite is null and target stays null
				// for an unlinked plug.
				DeviceInfoBean opposite = queryThreePhasePlug(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
				if (opposite != null) {
					if (((z_ThreePhaseSmartPlugBean) deviceInfoBean.getDeviceParameter()).getSwitchgear() != null) {
						target = ((z_ThreePhaseSmartPlugBean) deviceInfoBean.getDeviceParameter()).getSwitchgear();
					}
				}
			}
			if(smartPlugBean == null) {
				// 18 values: six identity fields, switchgear, total power, switchgearBuf, total
				// sum power, six per-phase values, divisor and isNew. Without a parameter the
				// divisor defaults to 1000; the per-phase values start at 0 on both paths and only
				// updateThreePhasePlug fills them.
				database.execSQL("insert into info_smartplug_threephase values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(),
                                status, deviceInfoBean.getIasZone(), "", 0, "", 0,0,0,0,0,0,0,1000,1});
			} else {
                // isNew is written as 1 on this path without a lookup, and the divisor comes from
                // the bean.
                database.execSQL("insert into info_smartplug_threephase values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(),
                                status, deviceInfoBean.getIasZone(), smartPlugBean.getSwitchgear(), smartPlugBean.getInspowertotal(), target, smartPlugBean.getSumpowertotal(),
                                0, 0, 0, 0,0,0, smartPlugBean.getDivisor(),1});
            }
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		return true;
	}

	
	public boolean deleteThreePhasePlug(DeviceInfoBean deviceInfoBean) {
		// Deletes every endpoint row of the ieee when the parameter is a
		// z_ThreePhaseSmartPlugBean; false otherwise.
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_ThreePhaseSmartPlugBean) {
			database.delete("info_smartplug_threephase", "ieee = ?", new String[] { deviceInfoBean.getIeee() });
		} else {

			return false;
		}
		return true;
	}

	
	public boolean updateThreePhasePlug(DeviceInfoBean deviceInfoBean) {
		// Matches ieee and ep. A three-phase bean writes name, linkStatus, switch state, both
		// totals, switchgearBuf and the six per-phase values, leaving divisor and isNew as stored;
		// switchgearBuf equals switchgear in both link states. Another parameter writes name and
		// linkStatus when ieee is set; a null ieee returns false.
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_ThreePhaseSmartPlugBean) {
			z_ThreePhaseSmartPlugBean smartPlugBean = (z_ThreePhaseSmartPlugBean) deviceParameter;
			ContentValues contentValues = new ContentValues();
			int status;
			String target;
			if (deviceInfoBean.isLinkStatus()) {
				status = 0;
				target = smartPlugBean.getSwitchgear();
			} else {
				status = 1;
				target = ((z_ThreePhaseSmartPlugBean) deviceInfoBean.getDeviceParameter()).getSwitchgear();
			}
			// Logs the six per-phase readings at error level before they are written.
			Log.e("memeda", "memeda power= update"+smartPlugBean.getInspowerone()+" "+ smartPlugBean.getInspowertwo()+" "+smartPlugBean.getInspowerthree()+" " 
			+smartPlugBean.getSumpowerone()+" "+ smartPlugBean.getSumpowertwo()+" "+smartPlugBean.getSumpowerthree());
			contentValues.put("name", deviceInfoBean.getName());
			contentValues.put("linkStatus", status);
			contentValues.put("switchgear", smartPlugBean.getSwitchgear());
			contentValues.put("power", smartPlugBean.getInspowertotal());
			contentValues.put("switchgearBuf", target);
			contentValues.put("sumPower", smartPlugBean.getSumpowertotal());
			
			contentValues.put("inspowerone", smartPlugBean.getInspowerone());
			contentValues.put("inspowertwo",smartPlugBean.getInspowertwo());
			contentValues.put("inspowerthree", smartPlugBean.getInspowerthree());
			contentValues.put("sumpowerone", smartPlugBean.getSumpowerone());
			contentValues.put("sumpowertwo", smartPlugBean.getSumpowertwo());
			contentValues.put("sumpowerthree", smartPlugBean.getSumpowerthree());
			
			database.update("info_smartplug_threephase", contentValues, "ieee = ? AND ep = ?", new String[] { deviceInfoBean.getIeee(), deviceInfoBean.getEp() + "" });
		} else {
			if (deviceInfoBean.getIeee() != null) {
				ContentValues contentValues = new ContentValues();
				int status;
				if (deviceInfoBean.isLinkStatus()) {
					status = 0;
				} else {
					status = 1;
				}
				contentValues.put("name", deviceInfoBean.getName());
				contentValues.put("linkStatus", status);
				database.update("info_smartplug_threephase", contentValues, "ieee = ? AND ep = ?", new String[] { deviceInfoBean.getIeee(), deviceInfoBean.getEp() + "" });
			} else {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Returns null when no row matches. If several rows match, the last one read wins. The divisor
	 * is not loaded here, unlike in queryAllThreePhasePlugs.
	 */
	public DeviceInfoBean queryThreePhasePlug(String ieee, int ep) {
		DeviceInfoBean deviceInfoBean = null;
		Cursor cursor = database.rawQuery("select * from info_smartplug_threephase where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			deviceInfoBean = new DeviceInfoBean();
			z_ThreePhaseSmartPlugBean smartPlugBean = new z_ThreePhaseSmartPlugBean();
			deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
			deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
				deviceInfoBean.setLinkStatus(true);
			} else {
				deviceInfoBean.setLinkStatus(false);
			}
			deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			smartPlugBean.setSwitchgear(cursor.getString(cursor.getColumnIndex("switchgear")));
			smartPlugBean.setInspowertotal(cursor.getDouble(cursor.getColumnIndex("power")));
			smartPlugBean.setSumpowertotal(cursor.getDouble(cursor.getColumnIndex("sumPower")));
			smartPlugBean.setInspowerone(cursor.getDouble(cursor.getColumnIndex("inspowerone")));
			smartPlugBean.setSumpowerone(cursor.getDouble(cursor.getColumnIndex("sumpowerone")));
			smartPlugBean.setInspowertwo(cursor.getDouble(cursor.getColumnIndex("inspowertwo")));
			smartPlugBean.setSumpowertwo(cursor.getDouble(cursor.getColumnIndex("sumpowertwo")));
			smartPlugBean.setInspowerthree(cursor.getDouble(cursor.getColumnIndex("inspowerthree")));
			smartPlugBean.setSumpowerthree(cursor.getDouble(cursor.getColumnIndex("sumpowerthree")));
			deviceInfoBean.setDeviceParameter(smartPlugBean);
		}
		cursor.close();
		return deviceInfoBean;
	}
	
	
	public String queryThreePhasePlugSwitchgear(String ieee, int ep) {
		// Null when no row matches or the column is null; otherwise the last matching row's switch
		// state.
		String switchgear = null;
		Cursor cursor = database.rawQuery("select * from info_smartplug_threephase where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			switchgear = cursor.getString(cursor.getColumnIndex("switchgear"));
		}
		cursor.close();
		return switchgear;
	}

	
	public List<DeviceInfoBean> queryAllThreePhasePlugs() {
		// Only rows with deviceType 0x0051 are returned; it is the only three-phase reader that
		// loads the divisor, and other rows are skipped but kept.
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from info_smartplug_threephase desc", null);
			while (cursor.moveToNext()) {
				DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
				z_ThreePhaseSmartPlugBean smartPlugBean = new z_ThreePhaseSmartPlugBean();
				if (cursor.getInt(cursor.getColumnIndex("deviceType"))==0x0051) {
					deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
					deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
					deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					int link = cursor.getInt(cursor.getColumnIndex("linkStatus"));
					Log.i("DeviceDBManager", "queryAllSmartPlug:" + deviceInfoBean.getIeee()+"||link::"+link);
					if (link == 0) {
						deviceInfoBean.setLinkStatus(true);
					} else {
						deviceInfoBean.setLinkStatus(false);
					}
					deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
					smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					smartPlugBean.setDivisor(cursor.getDouble(cursor.getColumnIndex("divisor")));
					smartPlugBean.setSwitchgear(cursor.getString(cursor.getColumnIndex("switchgear")));
					Log.e("memeda", "memeda switchgear="+smartPlugBean.getSwitchgear());
					smartPlugBean.setInspowertotal(cursor.getDouble(cursor.getColumnIndex("power")));
					smartPlugBean.setSumpowertotal(cursor.getDouble(cursor.getColumnIndex("sumPower")));
					
					smartPlugBean.setInspowerone(cursor.getDouble(cursor.getColumnIndex("inspowerone")));
					smartPlugBean.setSumpowerone(cursor.getDouble(cursor.getColumnIndex("sumpowerone")));
					smartPlugBean.setInspowertwo(cursor.getDouble(cursor.getColumnIndex("inspowertwo")));
					smartPlugBean.setSumpowertwo(cursor.getDouble(cursor.getColumnIndex("sumpowertwo")));
					smartPlugBean.setInspowerthree(cursor.getDouble(cursor.getColumnIndex("inspowerthree")));
					smartPlugBean.setSumpowerthree(cursor.getDouble(cursor.getColumnIndex("sumpowerthree")));
					
					
					deviceInfoBean.setDeviceParameter(smartPlugBean);
					list.add(deviceInfoBean);
				}

			}
			cursor.close();
		}
		return list;
	}

	public boolean saveDoor(DeviceInfoBean deviceInfoBean) {
		// Upsert into info_door keyed on ieee and ep, with no device type check. The update path
		// calls updateDoor and ignores its result, so true is returned in every case.
		DeviceInfoBean temp = queryDoor(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
		if (temp != null) {
			updateDoor(deviceInfoBean);
		} else {
			database.beginTransaction();
			int status;
			if (deviceInfoBean.isLinkStatus()) {
				status = 0;
			} else {
				status = 1;
			}
			// Unchecked cast: the parameter must be null or a z_SensorDoorBean.
			z_SensorDoorBean smartPlugBean = (z_SensorDoorBean) deviceInfoBean.getDeviceParameter();
			// queryDoorIsNew reads the row just found missing, so isNew is 1 here.
			int isNew = queryDoorIsNew(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
			if (smartPlugBean == null) {
				// Eight values: the six identity fields, status and isNew; without a parameter
				// status is 0 and isNew 1.
				database.execSQL("insert into info_door values(null,?,?,?,?,?,?,?,?)", new Object[] { deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(),
						status, deviceInfoBean.getIasZone(), 0, 1 });
			} else {
				database.execSQL("insert into info_door values(null,?,?,?,?,?,?,?,?)",
						new Object[] { deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(), status, deviceInfoBean.getIasZone(), smartPlugBean.getStatus(), isNew });
			}
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		return true;
	}

	
	public boolean deleteDoor(DeviceInfoBean deviceInfoBean) {
		// Deletes every endpoint row of the ieee when the parameter is a z_SensorDoorBean; false
		// otherwise.
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_SensorDoorBean) {
			database.delete("info_door", "ieee = ?", new String[] { deviceInfoBean.getIeee() });
		} else {
			return false;
		}
		return true;
	}

	
	public boolean updateDoor(DeviceInfoBean deviceInfoBean) {
		// Updates every info_door row with the ieee, across endpoints. A z_SensorDoorBean writes
		// name, linkStatus and status and returns true; another parameter writes name and
		// linkStatus when ieee is set and returns false either way.
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_SensorDoorBean) {
			z_SensorDoorBean smartPlugBean = (z_SensorDoorBean) deviceParameter;
			ContentValues contentValues = new ContentValues();
			int status;
			if (deviceInfoBean.isLinkStatus()) {
				status = 0;
			} else {
				status = 1;
			}
			contentValues.put("name", deviceInfoBean.getName());
			contentValues.put("linkStatus", status);
			contentValues.put("status", smartPlugBean.getStatus());
			database.update("info_door", contentValues, "ieee = ?", new String[] { deviceInfoBean.getIeee() });
		} else {
			if (deviceInfoBean.getIeee() != null) {
				ContentValues contentValues = new ContentValues();
				int status;
				if (deviceInfoBean.isLinkStatus()) {
					status = 0;
				} else {
					status = 1;
				}
				contentValues.put("name", deviceInfoBean.getName());
				contentValues.put("linkStatus", status);
				database.update("info_door", contentValues, "ieee = ?", new String[] { deviceInfoBean.getIeee() });
			}
			return false;
		}
		return true;
	}

	
	public DeviceInfoBean queryDoor(String ieee, int ep) {
		// Existence check for saveDoor; null when absent, and the last row wins when the pair is
		// duplicated.
		DeviceInfoBean deviceInfoBean = null;
		Cursor cursor = database.rawQuery("select * from info_door where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			deviceInfoBean = new DeviceInfoBean();
			z_SensorDoorBean smartPlugBean = new z_SensorDoorBean();
			deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
			deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
				deviceInfoBean.setLinkStatus(true);
			} else {
				deviceInfoBean.setLinkStatus(true);
			}
			deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			smartPlugBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			smartPlugBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
			deviceInfoBean.setDeviceParameter(smartPlugBean);
		}
		cursor.close();
		return deviceInfoBean;
	}

	public int queryDoorIsNew(String ieee, int ep) {
		// Reads info_door, defaulting to 1. saveMotion, saveSmoke and saveGasDevice also call it,
		// so their inserts take isNew from a door row with the same ieee and ep, or 1 when there
		// is none.
		int status = 1;
		Cursor cursor = database.rawQuery("select * from info_door where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			status = cursor.getInt(cursor.getColumnIndex("isNew"));
		}
		cursor.close();
		return status;
	}

	public void updateDoorIsNew(String ieee, int ep, int isNew) {
		// Exceptions are printed and swallowed; a missing row is silent.
		ContentValues contentValues = new ContentValues();
		contentValues.put("isNew", isNew);
		try {
			database.update("info_door", contentValues, "ieee = ? and ep=?", new String[] { ieee, ep + "" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<DeviceInfoBean> queryAllDoors() {
		// Keeps rows with deviceType 0x0402 and iasZone 0x0015. Any other row triggers a delete of
		// every info_door row sharing that row's deviceType and iasZone pair, so listing doors
		// also prunes the table; the list is empty while the database field is null.
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from info_door desc", null);
			while (cursor.moveToNext()) {
				DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
				z_SensorDoorBean smartPlugBean = new z_SensorDoorBean();
				if(cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0402 && cursor.getInt(cursor.getColumnIndex("iasZone"))==0x0015){
					deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
					deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
					deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
						deviceInfoBean.setLinkStatus(true);
					} else {
						deviceInfoBean.setLinkStatus(true);
					}
					deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
					smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					smartPlugBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					smartPlugBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
					deviceInfoBean.setDeviceParameter(smartPlugBean);
					list.add(deviceInfoBean);
				} else {
					// One delete per mismatching row, outside any transaction; the pair is read
					// from the current cursor row and bound as text.
					database.delete("info_door", "deviceType =? and iasZone =?", new String[] { String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))),String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone"))) });
				}
			}
			cursor.close();
		}
		return list;
	}

	public boolean saveMotion(DeviceInfoBean deviceInfoBean) {
		// Same upsert shape as saveDoor, applied to info_motion, and true is returned in every
		// case.
		DeviceInfoBean temp = queryMotion(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
		if (temp != null) {
			updateMotion(deviceInfoBean);
		} else {
			database.beginTransaction();
			int status;
			if (deviceInfoBean.isLinkStatus()) {
				status = 0;
			} else {
				status = 1;
			}
			z_SensorMotionBean smartPlugBean = (z_SensorMotionBean) deviceInfoBean.getDeviceParameter();
			// isNew is taken from queryDoorIsNew, that is from info_door for the same ieee and ep,
			// and is 1 when info_door has no such row.
			int isNew = queryDoorIsNew(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
			if (smartPlugBean == null) {
				database.execSQL("insert into info_motion values(null,?,?,?,?,?,?,?,?)", new Object[] { deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(),
						status, deviceInfoBean.getIasZone(), 0, 1 });
			} else {
				database.execSQL("insert into info_motion values(null,?,?,?,?,?,?,?,?)",
						new Object[] { deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(), status, deviceInfoBean.getIasZone(), smartPlugBean.getStatus(), isNew });
			}
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		return true;
	}

	
	public boolean deleteMotion(DeviceInfoBean deviceInfoBean) {
		// Deletes every endpoint row of the ieee when the parameter is a z_SensorMotionBean; false
		// otherwise.
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_SensorMotionBean) {
			database.delete("info_motion", "ieee = ?", new String[] { deviceInfoBean.getIeee() });
		} else {
			return false;
		}
		return true;
	}

	
	public boolean updateMotion(DeviceInfoBean deviceInfoBean) {
		// Matches ieee only, across endpoints. Returns true only with a z_SensorMotionBean, which
		// also writes status; another parameter may still write name and linkStatus but returns
		// false.
		Object deviceParameter = deviceInfoBean.getDeviceParameter();
		if (deviceParameter instanceof z_SensorMotionBean) {
			z_SensorMotionBean smartPlugBean = (z_SensorMotionBean) deviceParameter;
			ContentValues contentValues = new ContentValues();
			int status;
			if (deviceInfoBean.isLinkStatus()) {
				status = 0;
			} else {
				status = 1;
			}
			contentValues.put("name", deviceInfoBean.getName());
			contentValues.put("linkStatus", status);
			contentValues.put("status", smartPlugBean.getStatus());
			database.update("info_motion", contentValues, "ieee = ?", new String[] { deviceInfoBean.getIeee() });
		} else {
			if (deviceInfoBean.getIeee() != null) {
				ContentValues contentValues = new ContentValues();
				int status;
				if (deviceInfoBean.isLinkStatus()) {
					status = 0;
				} else {
					status = 1;
				}
				contentValues.put("name", deviceInfoBean.getName());
				contentValues.put("linkStatus", status);
				database.update("info_motion", contentValues, "ieee = ?", new String[] { deviceInfoBean.getIeee() });
			}
			return false;
		}
		return true;
	}

	

	public DeviceInfoBean queryMotion(String ieee, int ep) {
		// Existence check for saveMotion; null when absent, last row wins when duplicated.
		DeviceInfoBean deviceInfoBean = null;
		Cursor cursor = database.rawQuery("select * from info_motion where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			deviceInfoBean = new DeviceInfoBean();
			z_SensorMotionBean smartPlugBean = new z_SensorMotionBean();
			deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
			deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
				deviceInfoBean.setLinkStatus(true);
			} else {
				deviceInfoBean.setLinkStatus(true);
			}
			deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			smartPlugBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			smartPlugBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			smartPlugBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			smartPlugBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
			deviceInfoBean.setDeviceParameter(smartPlugBean);
		}
		cursor.close();
		return deviceInfoBean;
	}

// Queries and updates for the motion, smoke, siren and water sensor tables.

	public int queryMotionIsNew(String ieee, int ep) {
		// Reads isNew from info_motion, 1 when no row matches.
		int isNew = 1;
		Cursor cursor = database.rawQuery("select * from info_motion where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
		}

		cursor.close();
		return isNew;
	}

	public void updateMotionIsNew(String ieee, int ep, int isNew) {
		// Exceptions are printed and swallowed; a missing row is silent.
		ContentValues value = new ContentValues();
		value.put("isNew", isNew);
		try {
			database.update("info_motion", value, "ieee = ? and ep=?", new String[] { ieee, ep + "" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<DeviceInfoBean> listMotionDevices() {
		// Keeps deviceType 0x0402 with iasZone 13 and deletes all info_motion rows sharing any
		// other row's deviceType and iasZone pair; empty while the database field is null.
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from info_motion desc", null);
			while (cursor.moveToNext()) {
				DeviceInfoBean bean = new DeviceInfoBean();
				z_SensorMotionBean parameter = new z_SensorMotionBean();
				if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0402 && cursor.getInt(cursor.getColumnIndex("iasZone")) == 13) {
					bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
					bean.setName(cursor.getString(cursor.getColumnIndex("name")));
					bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));
					if (ls == 0) {
						bean.setLinkStatus(true);
					} else {
						bean.setLinkStatus(true);
					}
					bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));

					parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					parameter.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));

					bean.setDeviceParameter(parameter);

					list.add(bean);
				} else {
					// rows of another device type are removed from the table
					this.database.delete("info_motion", "deviceType =? and iasZone =?", new String[] { String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))), String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone"))) });
				}

			}

			cursor.close();
		}

		return list;
	}

	public boolean saveSmoke(DeviceInfoBean bean) {
		// Upsert into info_smoke using findSmoke as the existence check; the update result is
		// ignored and true returned.
		DeviceInfoBean ret = this.findSmoke(bean.getIeee(), bean.getEp());

		if (ret != null) {
			updateSmoke(bean);
		} else {
			this.database.beginTransaction();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			// Unchecked cast: the parameter must be null or a z_SensorSmokeBean.
			z_SensorSmokeBean parameter = (z_SensorSmokeBean) bean.getDeviceParameter();

			// isNew comes from queryDoorIsNew, so from info_door for the same ieee and ep, or 1
			// when absent there.
			int isNew = this.queryDoorIsNew(bean.getIeee(), bean.getEp());

			// info_smoke
			if (parameter == null) {
				// Eight values: six identity fields, status and isNew; without a parameter status
				// is 0 and isNew 1.
				database.execSQL("insert into info_smoke values(null,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), 0, 1 });
			} else {
				database.execSQL("insert into info_smoke values(null,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), parameter.getStatus(), isNew });
			}

			this.database.setTransactionSuccessful();
			this.database.endTransaction();

		}
		return true;
	}

	public boolean deleteSmoke(DeviceInfoBean bean) {
		// Deletes every endpoint row of the ieee when the parameter is a z_SensorSmokeBean; false
		// otherwise.
		if (bean.getDeviceParameter() instanceof z_SensorSmokeBean) {
			database.delete("info_smoke", "ieee = ?", new String[] { bean.getIeee() });
		} else {
			return false;
		}
		return true;
	}

	public boolean updateSmoke(DeviceInfoBean bean) {
		// Matches ieee only. A z_SensorSmokeBean writes name, linkStatus and status and returns
		// true; another parameter writes name and linkStatus when ieee is set and returns false.
		if (bean.getDeviceParameter() instanceof z_SensorSmokeBean) {
			z_SensorSmokeBean parameter = (z_SensorSmokeBean) bean.getDeviceParameter();
			ContentValues value = new ContentValues();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			value.put("name", bean.getName());
			value.put("linkStatus", ls);
			value.put("status", parameter.getStatus());

			database.update("info_smoke", value, "ieee = ?", new String[] { bean.getIeee() });
		} else {
			if (bean.getIeee() != null) {
				ContentValues value = new ContentValues();

				int ls = 0;
				/** 连接状态 0则成功 1则失败 */
				if (bean.isLinkStatus()) {
					ls = 0;
				} else {
					ls = 1;
				}
				value.put("name", bean.getName());
				value.put("linkStatus", ls);
				database.update("info_smoke", value, "ieee = ?", new String[] { bean.getIeee() });
			}
			return false;
		}
		return true;
	}

	public DeviceInfoBean findSmoke(String ieee, int ep) {
		// Existence check for saveSmoke; null when absent, last row wins when duplicated.
		DeviceInfoBean bean = null;
		Cursor cursor = database.rawQuery("select * from info_smoke where ieee=? and ep=? ", new String[] { ieee, ep + "" });

		while (cursor.moveToNext()) {
			bean = new DeviceInfoBean();
			z_SensorSmokeBean parameter = new z_SensorSmokeBean();

			bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));

			if (ls == 0) {
				bean.setLinkStatus(true);
			} else {
				bean.setLinkStatus(true);
			}

			bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			parameter.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));

			bean.setDeviceParameter(parameter);
		}
		cursor.close();
		return bean;
	}

	public int querySmokeIsNew(String ieee, int ep) {
		// Reads info_smoke, default 1; saveSmartPlug and saveCtPlug also call it to obtain their
		// inserted isNew value.
		int isNew = 1;
		Cursor cursor = database.rawQuery("select * from info_smoke where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
		}

		cursor.close();
		return isNew;
	}

	public void updateSmokeIsNew(String ieee, int ep, int isNew) {
		// Exceptions are printed and swallowed; a missing row is silent.
		ContentValues value = new ContentValues();
		value.put("isNew", isNew);
		try {
			database.update("info_smoke", value, "ieee = ? and ep=?", new String[] { ieee, ep + "" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<DeviceInfoBean> listSmokeDevices() {
		// Keeps deviceType 0x0402 with iasZone 0x28 and deletes info_smoke rows sharing any other
		// row's deviceType and iasZone pair; empty while the database field is null.
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from info_smoke desc", null);
			while (cursor.moveToNext()) {
				DeviceInfoBean bean = new DeviceInfoBean();
				z_SensorSmokeBean parameter = new z_SensorSmokeBean();
				if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0402 && cursor.getInt(cursor.getColumnIndex("iasZone")) == 0x28) {
					bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
					bean.setName(cursor.getString(cursor.getColumnIndex("name")));
					bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));
					if (ls == 0) {
						bean.setLinkStatus(true);
					} else {
						bean.setLinkStatus(true);
					}
					bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));

					parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					parameter.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));

					bean.setDeviceParameter(parameter);

					list.add(bean);
				} else {
					this.database.delete("info_smoke", "deviceType =? and iasZone =?", new String[] { String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))), String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone"))) });
				}

			}

			cursor.close();
		}

		return list;
	}

	// / ===============================SIREN 警报信号器
	public boolean saveSiren(DeviceInfoBean bean) {
		// Upsert into info_siren using findSiren; the update result is ignored and true returned.
		DeviceInfoBean ret = this.findSiren(bean.getIeee(), bean.getEp());

		if (ret != null) {
			updateSiren(bean);
		} else {
			this.database.beginTransaction();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			// Unchecked cast: the parameter must be null or a z_SensorSirenBean.
			z_SensorSirenBean parameter = (z_SensorSirenBean) bean.getDeviceParameter();

			// querySirenIsNew reads the row just found missing, so isNew is 1 on this path.
			int isNew = this.querySirenIsNew(bean.getIeee(), bean.getEp());

			// info_siren
			if (parameter == null) {
				// Eleven values: six identity fields, option, duration, zoneStatus, startTime and
				// isNew; without a parameter the four siren fields are 0 and isNew is 1.
				database.execSQL("insert into info_siren values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), 0, 0, 0, 0, 1 });
			} else {
				database.execSQL("insert into info_siren values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), parameter.getOption(), parameter.getDuration(), parameter.getZoneStatus(), parameter.getStartTime(), isNew });
			}

			this.database.setTransactionSuccessful();
			this.database.endTransaction();

		}
		return true;
	}

	public boolean deleteSiren(DeviceInfoBean bean) {
		// Deletes every endpoint row of the ieee when the parameter is a z_SensorSirenBean; false
		// otherwise.
		if (bean.getDeviceParameter() instanceof z_SensorSirenBean) {
			database.delete("info_siren", "ieee = ?", new String[] { bean.getIeee() });
		} else {
			return false;
		}
		return true;
	}

	public boolean updateSiren(DeviceInfoBean bean) {
		// Matches ieee only. A siren bean also writes option, duration, zoneStatus and startTime
		// and returns true; another parameter writes name and linkStatus when ieee is set and
		// returns false.
		if (bean.getDeviceParameter() instanceof z_SensorSirenBean) {
			z_SensorSirenBean parameter = (z_SensorSirenBean) bean.getDeviceParameter();
			ContentValues value = new ContentValues();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			value.put("name", bean.getName());
			value.put("linkStatus", ls);
			value.put("option", parameter.getOption());
			value.put("duration", parameter.getDuration());
			value.put("zoneStatus", parameter.getZoneStatus());
			value.put("startTime", parameter.getStartTime());

			database.update("info_siren", value, "ieee = ?", new String[] { bean.getIeee() });
		} else {
			if (bean.getIeee() != null) {
				ContentValues value = new ContentValues();

				int ls = 0;
				/** 连接状态 0则成功 1则失败 */
				if (bean.isLinkStatus()) {
					ls = 0;
				} else {
					ls = 1;
				}
				value.put("name", bean.getName());
				value.put("linkStatus", ls);
				database.update("info_siren", value, "ieee = ?", new String[] { bean.getIeee() });
			}
			return false;
		}
		return true;
	}

	public DeviceInfoBean findSiren(String ieee, int ep) {
		// Existence check for saveSiren; null when absent, last row wins when duplicated.
		DeviceInfoBean bean = null;
		Cursor cursor = database.rawQuery("select * from info_siren where ieee=? and ep=? ", new String[] { ieee, ep + "" });

		while (cursor.moveToNext()) {
			bean = new DeviceInfoBean();
			z_SensorSirenBean parameter = new z_SensorSirenBean();

			bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));

			// Only 0 and 1 are mapped: 0 gives linked, 1 unlinked, and any other stored value
			// leaves the new bean's default.
			if (ls == 0) {
				bean.setLinkStatus(true);
			}

			if (ls == 1) {
				bean.setLinkStatus(false);
			}

			bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			parameter.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
			// startTime is read as a long, matching the getter passed in on insert and update.
			parameter.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
			parameter.setZoneStatus(cursor.getInt(cursor.getColumnIndex("zoneStatus")));
			parameter.setOption(cursor.getInt(cursor.getColumnIndex("option")));
			parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
			bean.setDeviceParameter(parameter);
		}

		cursor.close();
		return bean;
	}

	public List<DeviceInfoBean> listAllSirenDevices() {
		// Returns every info_siren row with no type filter and no deletions; unlike the other list
		// methods it does not check the database field for null, and it passes an empty argument
		// array.
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		Cursor cursor = database.rawQuery("select * from info_siren", new String[] {});
		while (cursor.moveToNext()) {
			DeviceInfoBean bean = new DeviceInfoBean();
			z_SensorSirenBean parameter = new z_SensorSirenBean();

			bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));

			if (ls == 0) {
				bean.setLinkStatus(true);
			}

			if (ls == 1) {
				bean.setLinkStatus(false);
			}

			bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
			parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
			parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
			parameter.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
			parameter.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
			parameter.setZoneStatus(cursor.getInt(cursor.getColumnIndex("zoneStatus")));
			parameter.setOption(cursor.getInt(cursor.getColumnIndex("option")));
			parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
			bean.setDeviceParameter(parameter);

			list.add(bean);
		}

		cursor.close();
		return list;
	}

	public int querySirenIsNew(String ieee, int ep) {
		// Reads isNew from info_siren, 1 when no row matches.
		int isNew = 1;
		Cursor cursor = database.rawQuery("select * from info_siren where ieee=? and ep=? ", new String[] { ieee, ep + "" });
		while (cursor.moveToNext()) {
			isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
		}
		cursor.close();
		return isNew;
	}

	public List<DeviceInfoBean> listValidSirenDevices() {
		// Keeps deviceType 0x0403 with iasZone 0x0225 and deletes info_siren rows sharing any
		// other row's deviceType and iasZone pair; empty while the database field is null.
		List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
		if (database != null) {
			Cursor cursor = database.rawQuery("select * from info_siren desc", null);
			while (cursor.moveToNext()) {
				DeviceInfoBean bean = new DeviceInfoBean();
				z_SensorSirenBean parameter = new z_SensorSirenBean();
				if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0403 && cursor.getInt(cursor.getColumnIndex("iasZone")) == 0x0225) {
					bean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					bean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
					bean.setName(cursor.getString(cursor.getColumnIndex("name")));
					bean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					int ls = cursor.getInt(cursor.getColumnIndex("linkStatus"));

					if (ls == 0) {
						bean.setLinkStatus(true);
					}

					if (ls == 1) {
						bean.setLinkStatus(false);
					}

					bean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
					parameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
					parameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
					parameter.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
					parameter.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
					parameter.setZoneStatus(cursor.getInt(cursor.getColumnIndex("zoneStatus")));
					parameter.setOption(cursor.getInt(cursor.getColumnIndex("option")));
					parameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
					bean.setDeviceParameter(parameter);

					list.add(bean);
				} else {
					this.database.delete("info_siren", "deviceType =? and iasZone =?", new String[] { String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))), String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone"))) });
				}

			}

			cursor.close();
		}

		return list;
	}

	// ===============================water 漏水传感器
	public boolean saveWater(DeviceInfoBean bean) {
		// Upsert into info_water using findWaterDevice; the update result is ignored and true
		// returned.
		DeviceInfoBean ret = this.findWaterDevice(bean.getIeee(), bean.getEp());

		if (ret != null) {
			updateWater(bean);
		} else {
			this.database.beginTransaction();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			// Unchecked cast: the parameter must be null or a z_SensorWaterBean.
			z_SensorWaterBean parameter = (z_SensorWaterBean) bean.getDeviceParameter();

			// getWaterIsNew reads the row just found missing, so isNew is 1 here.
			int isNew = this.getWaterIsNew(bean.getIeee(), bean.getEp());

			// info_water
			if (parameter == null) {
				// Eight values: six identity fields, status and isNew; without a parameter status
				// 0 and isNew 1.
				database.execSQL("insert into info_water values(null,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), 0, 1 });
			} else {
				database.execSQL("insert into info_water values(null,?,?,?,?,?,?,?,?)", new Object[] { bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), ls, bean.getIasZone(), parameter.getStatus(), isNew });
			}

			this.database.setTransactionSuccessful();
			this.database.endTransaction();

		}
		return true;
	}

	public boolean deleteWater(DeviceInfoBean bean) {
		// Deletes every endpoint row of the ieee when the parameter is a z_SensorWaterBean; false
		// otherwise.
		if (bean.getDeviceParameter() instanceof z_SensorWaterBean) {
			database.delete("info_water", "ieee = ?", new String[] { bean.getIeee() });
		} else {
			return false;
		}
		return true;
	}

	public boolean updateWater(DeviceInfoBean bean) {
		// Matches ieee only. A z_SensorWaterBean writes name, linkStatus and status and returns
		// true; another parameter writes name and linkStatus when ieee is set and returns false.
		if (bean.getDeviceParameter() instanceof z_SensorWaterBean) {
			z_SensorWaterBean parameter = (z_SensorWaterBean) bean.getDeviceParameter();
			ContentValues value = new ContentValues();

			int ls = 0;
			/** 连接状态 0则成功 1则失败 */
			if (bean.isLinkStatus()) {
				ls = 0;
			} else {
				ls = 1;
			}

			value.put("name", bean.getName());
			value.put("linkStatus", ls);
			value.put("status", parameter.getStatus());

			database.update("info_water", value, "ieee = ?", new String[] { bean.getIeee() });
		} else {
			if (bean.getIeee() != null) {
				ContentValues value = new ContentValues();

				int ls = 0;
				/** 连接状态 0则成功 1则失败 */
				if (bean.isLinkStatus()) {
					ls = 0;
				} else {
					ls = 1;
				}
				value.put("name", bean.getName());
				value.put("linkStatus", ls);
				database.update("info_water", value, "ieee = ?", new String[] { bean.getIeee() });
			}
			return false;
		}
		return true;
	}


    public DeviceInfoBean findWaterDevice(String ieee, int ep) {
        // Existence check for saveWater; the ep is turned into text by prefixing an empty string.
        // Null when absent, last row wins when duplicated.
        DeviceInfoBean deviceInfoBean = null;
        Cursor cursor = database.rawQuery("select * from info_water where ieee=? and ep=? ", new String[]{ieee, "" + ep});
        while (cursor.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            z_SensorWaterBean deviceParameter = new z_SensorWaterBean();
            deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
                deviceInfoBean.setLinkStatus(true);
            } else {
                deviceInfoBean.setLinkStatus(true);
            }
            deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
            deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            deviceParameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceParameter.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            deviceParameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
            deviceInfoBean.setDeviceParameter(deviceParameter);
        }
        cursor.close();
        return deviceInfoBean;
    }

    public int getWaterIsNew(String ieee, int ep) {
        // Reads isNew from info_water, 1 when no row matches.
        int isNew = 1;
        Cursor cursor = database.rawQuery("select * from info_water where ieee=? and ep=? ", new String[]{ieee, "" + ep});
        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        cursor.close();
        return isNew;
    }

    public void setWaterIsNew(String ieee, int ep, int isNew) {
        // Exceptions are printed and swallowed; a missing row is silent.
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        try {
            database.update("info_water", values, "ieee = ? and ep=?", new String[]{ieee, "" + ep});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DeviceInfoBean> listWaterDevices() {
        // Keeps deviceType 1026 (0x0402 in hex) with iasZone 42 and deletes info_water rows
        // sharing any other row's deviceType and iasZone pair; empty while the database field is
        // null.
        List<DeviceInfoBean> list = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from info_water desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                z_SensorWaterBean deviceParameter = new z_SensorWaterBean();
                if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 1026 && cursor.getInt(cursor.getColumnIndex("iasZone")) == 42) {
                    deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                    deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
                        deviceInfoBean.setLinkStatus(true);
                    } else {
                        deviceInfoBean.setLinkStatus(true);
                    }
                    deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
                    deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    deviceParameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    deviceParameter.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    deviceParameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
                    deviceInfoBean.setDeviceParameter(deviceParameter);
                    list.add(deviceInfoBean);
                } else {
                    database.delete("info_water", "deviceType =? and iasZone =?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))), String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone")))});
                }
            }
            cursor.close();
        }

        return list;
    }

    public boolean saveGasDevice(DeviceInfoBean deviceInfoBean) {
        // Upsert into info_gas keyed on ieee and ep; the update result is ignored and true
        // returned.
        if (findGasDevice(deviceInfoBean.getIeee(), deviceInfoBean.getEp()) != null) {
            updateGasDevice(deviceInfoBean);
        } else {
            database.beginTransaction();
            int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
            // Unchecked cast: the parameter must be null or a z_SensorGasBean.
            z_SensorGasBean deviceParameter = (z_SensorGasBean) deviceInfoBean.getDeviceParameter();
            // isNew comes from queryDoorIsNew, so from info_door for the same ieee and ep, or 1
            // when absent there.
            int isNew = queryDoorIsNew(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
            if (deviceParameter == null) {
                // Eight values: six identity fields, status and isNew; without a parameter status
                // 0 and isNew 1.
                database.execSQL("insert into info_gas values(null,?,?,?,?,?,?,?,?)"
                        , new Object[]{
                        deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(), linkStatus, deviceInfoBean.getIasZone(), 0, 1});
            } else {
                database.execSQL("insert into info_gas values(null,?,?,?,?,?,?,?,?)"
                        , new Object[]{
                        deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(), linkStatus, deviceInfoBean.getIasZone(), deviceParameter.getStatus(), isNew});
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return true;
    }


    public boolean deleteGasDevice(DeviceInfoBean deviceInfoBean) {
        // Deletes every endpoint row of the ieee when the parameter is a z_SensorGasBean; false
        // otherwise.
        boolean result = true;
        if (deviceInfoBean.getDeviceParameter() instanceof z_SensorGasBean) {
            database.delete("info_gas", "ieee = ?", new String[]{deviceInfoBean.getIeee()});
        } else {
            result = false;
        }
        return result;
    }

    public boolean updateGasDevice(DeviceInfoBean deviceInfoBean) {
        // Matches ieee only. A z_SensorGasBean writes name, linkStatus and status and returns
        // true; another parameter writes name and linkStatus when ieee is set and returns false.
        boolean result = true;
        if (deviceInfoBean.getDeviceParameter() instanceof z_SensorGasBean) {
            z_SensorGasBean deviceParameter = (z_SensorGasBean) deviceInfoBean.getDeviceParameter();
            ContentValues values = new ContentValues();
            int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
            values.put("name", deviceInfoBean.getName());
            values.put("linkStatus", linkStatus);
            values.put("status", deviceParameter.getStatus());
            database.update("info_gas", values, "ieee = ?", new String[]{deviceInfoBean.getIeee()});
        } else {
            if (deviceInfoBean.getIeee() != null) {
                ContentValues values = new ContentValues();
                int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
                values.put("name", deviceInfoBean.getName());
                values.put("linkStatus", linkStatus);
                database.update("info_gas", values, "ieee = ?", new String[]{deviceInfoBean.getIeee()});
            }
            result = false;
        }
        return result;
    }


    public DeviceInfoBean findGasDevice(String ieee, int ep) {
        // Existence check for saveGasDevice; null when absent, last row wins when duplicated.
        DeviceInfoBean deviceInfoBean = null;
        Cursor cursor = database.rawQuery("select * from info_gas where ieee=? and ep=? ", new String[]{ieee, "" + ep});
        while (cursor.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            z_SensorGasBean deviceParameter = new z_SensorGasBean();
            deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
                deviceInfoBean.setLinkStatus(true);
            } else {
                deviceInfoBean.setLinkStatus(true);
            }
            deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
            deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            deviceParameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceParameter.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            deviceParameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
            deviceInfoBean.setDeviceParameter(deviceParameter);
        }
        cursor.close();
        return deviceInfoBean;
    }

    public int getGasIsNew(String ieee, int ep) {
        // Reads isNew from info_gas, 1 when no row matches.
        int isNew = 1;
        Cursor cursor = database.rawQuery("select * from info_gas where ieee=? and ep=? ", new String[]{ieee, "" + ep});
        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        cursor.close();
        return isNew;
    }

    public void setGasIsNew(String ieee, int ep, int isNew) {
        // Exceptions are printed and swallowed; a missing row is silent.
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        try {
            database.update("info_gas", values, "ieee = ? and ep=?", new String[]{ieee, "" + ep});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DeviceInfoBean> listGasDevices() {
        // Keeps deviceType 1026 with iasZone 43 and deletes info_gas rows sharing any other row's
        // deviceType and iasZone pair; empty while the database field is null.
        List<DeviceInfoBean> list = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from info_gas desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                z_SensorGasBean deviceParameter = new z_SensorGasBean();
                if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 1026 && cursor.getInt(cursor.getColumnIndex("iasZone")) == 43) {
                    deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                    deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
                        deviceInfoBean.setLinkStatus(true);
                    } else {
                        deviceInfoBean.setLinkStatus(true);
                    }
                    deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
                    deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    deviceParameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    deviceParameter.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    deviceParameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
                    deviceInfoBean.setDeviceParameter(deviceParameter);
                    list.add(deviceInfoBean);
                } else {
                    database.delete("info_gas", "deviceType =? and iasZone =?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))), String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone")))});
                }
            }
            cursor.close();
        }
        return list;
    }


    public boolean saveTempDevice(DeviceInfoBean deviceInfoBean) {
        // Upsert into info_temp keyed on ieee and ep; the update result is ignored and true
        // returned.
        if (findTempDevice(deviceInfoBean.getIeee(), deviceInfoBean.getEp()) != null) {
            updateTempDevice(deviceInfoBean);
        } else {
            database.beginTransaction();
            int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
            // Unchecked cast: the parameter must be null or a z_SensorTempBean.
            z_SensorTempBean deviceParameter = (z_SensorTempBean) deviceInfoBean.getDeviceParameter();
            // getTempIsNew reads the row just found missing, so isNew is 1 here.
            int isNew = getTempIsNew(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
            if (deviceParameter == null) {
                // Eight values: six identity fields, the temperature reading and isNew; without a
                // parameter the reading is 0 and isNew 1.
                database.execSQL("insert into info_temp values(null,?,?,?,?,?,?,?,?)"
                        , new Object[]{
                        deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(), linkStatus, deviceInfoBean.getIasZone(), 0, 1});
            } else {
                database.execSQL("insert into info_temp values(null,?,?,?,?,?,?,?,?)"
                        , new Object[]{
                        deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(), linkStatus, deviceInfoBean.getIasZone(), deviceParameter.getTemp(), isNew});
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return true;
    }

    public boolean deleteTempDevice(DeviceInfoBean deviceInfoBean) {
        // Deletes every endpoint row of the ieee when the parameter is a z_SensorTempBean; false
        // otherwise.
        boolean result = true;
        if (deviceInfoBean.getDeviceParameter() instanceof z_SensorTempBean) {
            database.delete("info_temp", "ieee = ?", new String[]{deviceInfoBean.getIeee()});
        } else {
            result = false;
        }
        return result;
    }

    public boolean updateTempDevice(DeviceInfoBean deviceInfoBean) {
        // Matches ieee only. A z_SensorTempBean writes name, linkStatus and temp and returns true;
        // another parameter writes name and linkStatus when ieee is set and returns false.
        boolean result = true;
        if (deviceInfoBean.getDeviceParameter() instanceof z_SensorTempBean) {
            z_SensorTempBean deviceParameter = (z_SensorTempBean) deviceInfoBean.getDeviceParameter();
            ContentValues values = new ContentValues();
            int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
            values.put("name", deviceInfoBean.getName());
            values.put("linkStatus", linkStatus);
            values.put("temp", deviceParameter.getTemp());
            database.update("info_temp", values, "ieee = ?", new String[]{deviceInfoBean.getIeee()});
        } else {
            if (deviceInfoBean.getIeee() != null) {
                ContentValues values = new ContentValues();
                int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
                values.put("name", deviceInfoBean.getName());
                values.put("linkStatus", linkStatus);
                database.update("info_temp", values, "ieee = ?", new String[]{deviceInfoBean.getIeee()});
            }
            result = false;
        }
        return result;
    }

    public DeviceInfoBean findTempDevice(String ieee, int ep) {
        // Existence check for saveTempDevice; temp is read as an int. Null when absent, last row
        // wins when duplicated.
        DeviceInfoBean deviceInfoBean = null;
        Cursor cursor = database.rawQuery("select * from info_temp where ieee=? and ep=? ", new String[]{ieee, "" + ep});
        while (cursor.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            z_SensorTempBean deviceParameter = new z_SensorTempBean();
            deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
                deviceInfoBean.setLinkStatus(true);
            } else {
                deviceInfoBean.setLinkStatus(true);
            }
            deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
            deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            deviceParameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceParameter.setTemp(cursor.getInt(cursor.getColumnIndex("temp")));
            deviceParameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
            deviceInfoBean.setDeviceParameter(deviceParameter);
        }
        cursor.close();
        return deviceInfoBean;
    }

    public int getTempIsNew(String ieee, int ep) {
        // Reads isNew from info_temp, 1 when no row matches.
        int isNew = 1;
        Cursor cursor = database.rawQuery("select * from info_temp where ieee=? and ep=? ", new String[]{ieee, "" + ep});
        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        cursor.close();
        return isNew;
    }

    public List<DeviceInfoBean> listTempDevices() {
        // Keeps deviceType 0x302 or 0x9302; other rows are skipped but, unlike the alarm sensors,
        // not deleted. listHumDevices also accepts 0x9302, each reading its own table.
        List<DeviceInfoBean> list = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from info_temp desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                z_SensorTempBean deviceParameter = new z_SensorTempBean();
                if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x302 || cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x9302) {
                    deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                    deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
                        deviceInfoBean.setLinkStatus(true);
                    } else {
                        deviceInfoBean.setLinkStatus(true);
                    }
                    deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
                    deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    deviceParameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    deviceParameter.setTemp(cursor.getInt(cursor.getColumnIndex("temp")));
                    deviceParameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
                    deviceInfoBean.setDeviceParameter(deviceParameter);
                    list.add(deviceInfoBean);
                }
            }
            cursor.close();
        }
        return list;
    }

    public boolean saveHumDevice(DeviceInfoBean deviceInfoBean) {
        // Upsert into info_hum using queryHumDevice as the existence check; the update result is
        // ignored and true returned.
        if (queryHumDevice(deviceInfoBean.getIeee(), deviceInfoBean.getEp()) != null) {
            updateHumDevice(deviceInfoBean);
        } else {
            database.beginTransaction();
            int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
            // Unchecked cast: the parameter must be null or a z_SensorHumBean.
            z_SensorHumBean deviceParameter = (z_SensorHumBean) deviceInfoBean.getDeviceParameter();
            // getHumIsNew reads the row just found missing, so isNew is 1 here.
            int isNew = getHumIsNew(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
            if (deviceParameter == null) {
                // Eight values: six identity fields, the humidity reading and isNew; without a
                // parameter the reading is 0 and isNew 1.
                database.execSQL("insert into info_hum values(null,?,?,?,?,?,?,?,?)"
                        , new Object[]{
                        deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(), linkStatus, deviceInfoBean.getIasZone(), 0, 1});
            } else {
                database.execSQL("insert into info_hum values(null,?,?,?,?,?,?,?,?)"
                        , new Object[]{
                        deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(), linkStatus, deviceInfoBean.getIasZone(), deviceParameter.getHum(), isNew});
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return true;
    }

    public boolean deleteHumDevice(DeviceInfoBean deviceInfoBean) {
        // Deletes every endpoint row of the ieee when the parameter is a z_SensorHumBean; false
        // otherwise.
        boolean result = true;
        if (deviceInfoBean.getDeviceParameter() instanceof z_SensorHumBean) {
            database.delete("info_hum", "ieee = ?", new String[]{deviceInfoBean.getIeee()});
        } else {
            result = false;
        }
        return result;
    }

    public boolean updateHumDevice(DeviceInfoBean deviceInfoBean) {
        // Matches ieee only. A z_SensorHumBean writes name, linkStatus and hum and returns true;
        // another parameter writes name and linkStatus when ieee is set and returns false.
        boolean result = true;
        if (deviceInfoBean.getDeviceParameter() instanceof z_SensorHumBean) {
            z_SensorHumBean deviceParameter = (z_SensorHumBean) deviceInfoBean.getDeviceParameter();
            ContentValues values = new ContentValues();
            int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
            values.put("name", deviceInfoBean.getName());
            values.put("linkStatus", linkStatus);
            values.put("hum", deviceParameter.getHum());
            database.update("info_hum", values, "ieee = ?", new String[]{deviceInfoBean.getIeee()});
        } else {
            if (deviceInfoBean.getIeee() != null) {
                ContentValues values = new ContentValues();
                int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
                values.put("name", deviceInfoBean.getName());
                values.put("linkStatus", linkStatus);
                database.update("info_hum", values, "ieee = ?", new String[]{deviceInfoBean.getIeee()});
            }
            result = false;
        }
        return result;
    }

    public DeviceInfoBean findHumDevice(String ieee) {
        // Looks up by ieee alone, so with several endpoints the last row wins; null when no row
        // exists.
        DeviceInfoBean deviceInfoBean = null;
        Cursor cursor = database.rawQuery("select * from info_hum where ieee=?", new String[]{ieee});
        while (cursor.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            z_SensorHumBean deviceParameter = new z_SensorHumBean();
            deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            if (cursor.getInt(cursor.getColumnIndex("linkStatus")) == 0) {
                deviceInfoBean.setLinkStatus(true);
            } else {
                deviceInfoBean.setLinkStatus(true);
            }
            deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
            deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            deviceParameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceParameter.setHum(cursor.getInt(cursor.getColumnIndex("hum")));
            deviceParameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
            deviceInfoBean.setDeviceParameter(deviceParameter);
        }
        cursor.close();
        return deviceInfoBean;
    }

    public DeviceInfoBean queryHumDevice(String ieee, int ep) {
        // Existence check for saveHumDevice, limited to one endpoint; null when absent.
        DeviceInfoBean data = null;
        Cursor c = database.rawQuery("select * from info_hum where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            data = new DeviceInfoBean();
            z_SensorHumBean param = new z_SensorHumBean();

            data.setIeee(c.getString(c.getColumnIndex("ieee")));
            data.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            data.setName(c.getString(c.getColumnIndex("name")));
            data.setEp(c.getInt(c.getColumnIndex("ep")));
            if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                data.setLinkStatus(true);
            } else {
                data.setLinkStatus(true);
            }
            data.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

            param.setEp(c.getInt(c.getColumnIndex("ep")));
            param.setIeee(c.getString(c.getColumnIndex("ieee")));
            param.setHum(c.getInt(c.getColumnIndex("hum")));
            param.setIsNew(c.getInt(c.getColumnIndex("isNew")));

            data.setDeviceParameter(param);
        }
        c.close();
        return data;
    }


    public int getHumIsNew(String ieee, int ep) {
        int isNew = 1;
        // The table is spelled info_Hum here; SQLite table names are case-insensitive, so this
        // reads info_hum and returns 1 when no row matches.
        Cursor c = database.rawQuery("select * from info_Hum where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("isNew"));
        }
        c.close();
        return isNew;
    }

    public List<DeviceInfoBean> listHumDevices() {
        // Keeps deviceType 0x8302 or 0x9302; other rows are skipped but kept, and the list is
        // empty while the database field is null.
        List<DeviceInfoBean> result = new ArrayList<>();
        if (database != null) {
            Cursor c = database.rawQuery("select * from info_hum desc", null);
            while (c.moveToNext()) {
                DeviceInfoBean data = new DeviceInfoBean();
                z_SensorHumBean param = new z_SensorHumBean();
                if (c.getInt(c.getColumnIndex("deviceType")) == 0x8302 || c.getInt(c.getColumnIndex("deviceType")) == 0x9302) {
                    data.setIeee(c.getString(c.getColumnIndex("ieee")));
                    data.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
                    data.setName(c.getString(c.getColumnIndex("name")));
                    data.setEp(c.getInt(c.getColumnIndex("ep")));
                    if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                        data.setLinkStatus(true);
                    } else {
                        data.setLinkStatus(true);
                    }
                    data.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

                    param.setEp(c.getInt(c.getColumnIndex("ep")));
                    param.setIeee(c.getString(c.getColumnIndex("ieee")));
                    param.setHum(c.getInt(c.getColumnIndex("hum")));
                    param.setIsNew(c.getInt(c.getColumnIndex("isNew")));

                    data.setDeviceParameter(param);
                    result.add(data);
                }
            }
            c.close();
        }
        return result;
    }

    public boolean saveIlluminationDevice(DeviceInfoBean bean) {
        // Upsert into info_illu keyed on ieee and ep; the update result is ignored and the method
        // returns true in every case.
        boolean successful = true;

        DeviceInfoBean hasDevice = queryIlluminationDevice(bean.getIeee(), bean.getEp());
        if (hasDevice != null) {
            updateIlluminationDevice(bean);
        } else {
            database.beginTransaction();

            int linkStatus = bean.isLinkStatus() ? 0 : 1;
            // Unchecked cast: the parameter must be null or a z_SensorIlluminationBean.
            z_SensorIlluminationBean zSensorIlluminationBean = (z_SensorIlluminationBean) bean.getDeviceParameter();
            // getIlluminationIsNew reads the row just found missing, so isNew is 1 here.
            int isNew = getIlluminationIsNew(bean.getIeee(), bean.getEp());
            // Eight values: six identity fields, the illumination reading and isNew; without a
            // parameter the reading is 0 and isNew 1.
            if (zSensorIlluminationBean == null)
                database.execSQL("insert into info_illu values(null,?,?,?,?,?,?,?,?)",
                        new Object[]{bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), linkStatus, bean.getIasZone(), 0, 1});
            else
                database.execSQL("insert into info_illu values(null,?,?,?,?,?,?,?,?)",
                        new Object[]{bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), linkStatus, bean.getIasZone(), zSensorIlluminationBean.getIllumination(), isNew});

            database.setTransactionSuccessful();
            database.endTransaction();
        }

        return successful;
    }

    public boolean deleteIlluminationDevice(DeviceInfoBean bean) {
        // Deletes every endpoint row of the ieee when the parameter is a z_SensorIlluminationBean;
        // false otherwise.
        boolean successful = true;
        if (bean.getDeviceParameter() instanceof z_SensorIlluminationBean) {
            database.delete("info_illu", "ieee = ?", new String[]{bean.getIeee()});
        } else {
            successful = false;
        }
        return successful;
    }

    public boolean updateIlluminationDevice(DeviceInfoBean bean) {
        // Matches ieee only. A z_SensorIlluminationBean writes name, linkStatus and illumination
        // and returns true; another parameter writes name and linkStatus when ieee is set and
        // returns false.
        boolean successful = true;

        if (bean.getDeviceParameter() instanceof z_SensorIlluminationBean) {
            z_SensorIlluminationBean zSensorIlluminationBean = (z_SensorIlluminationBean) bean.getDeviceParameter();
            ContentValues values = new ContentValues();
            int linkStatus = bean.isLinkStatus() ? 0 : 1;
            values.put("name", bean.getName());
            values.put("linkStatus", linkStatus);
            values.put("illumination", zSensorIlluminationBean.getIllumination());
            database.update("info_illu", values, "ieee = ?", new String[]{bean.getIeee()});

        } else {
            if (bean.getIeee() != null) {
                ContentValues values = new ContentValues();
                int linkStatus = bean.isLinkStatus() ? 0 : 1;
                values.put("name", bean.getName());
                values.put("linkStatus", linkStatus);
                database.update("info_illu", values, "ieee = ?", new String[]{bean.getIeee()});
            }
            successful = false;
        }

        return successful;
    }

    public DeviceInfoBean queryIlluminationDevice(String ieee, int ep) {
        // Existence check for saveIlluminationDevice; illumination is read as an int. Null when
        // absent.
        DeviceInfoBean data = null;
        Cursor c = database.rawQuery("select * from info_illu where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            data = new DeviceInfoBean();
            z_SensorIlluminationBean param = new z_SensorIlluminationBean();

            data.setIeee(c.getString(c.getColumnIndex("ieee")));
            data.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            data.setName(c.getString(c.getColumnIndex("name")));
            data.setEp(c.getInt(c.getColumnIndex("ep")));
            if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                data.setLinkStatus(true);
            } else {
                data.setLinkStatus(true);
            }
            data.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

            param.setEp(c.getInt(c.getColumnIndex("ep")));
            param.setIeee(c.getString(c.getColumnIndex("ieee")));
            param.setIllumination(c.getInt(c.getColumnIndex("illumination")));
            param.setIsNew(c.getInt(c.getColumnIndex("isNew")));

            data.setDeviceParameter(param);
        }
        c.close();
        return data;
    }

    public int getIlluminationIsNew(String ieee, int ep) {
        // Reads isNew from info_illu, 1 when no row matches.
        int isNew = 1;
        Cursor c = database.rawQuery("select * from info_illu where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("isNew"));
        }
        c.close();
        return isNew;
    }

    public List<DeviceInfoBean> listIlluminationDevices() {
        // Keeps deviceType 0x0106 only; other rows are skipped but not deleted, and the list is
        // empty while the database field is null.
        List<DeviceInfoBean> result = new ArrayList<>();
        if (database != null) {
            Cursor c = database.rawQuery("select * from info_illu desc", null);
            while (c.moveToNext()) {
                DeviceInfoBean data = new DeviceInfoBean();
                z_SensorIlluminationBean param = new z_SensorIlluminationBean();
                if (c.getInt(c.getColumnIndex("deviceType")) == 0x0106) {
                    data.setIeee(c.getString(c.getColumnIndex("ieee")));
                    data.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
                    data.setName(c.getString(c.getColumnIndex("name")));
                    data.setEp(c.getInt(c.getColumnIndex("ep")));
                    if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                        data.setLinkStatus(true);
                    } else {
                        data.setLinkStatus(true);
                    }
                    data.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

                    param.setEp(c.getInt(c.getColumnIndex("ep")));
                    param.setIeee(c.getString(c.getColumnIndex("ieee")));
                    param.setIllumination(c.getInt(c.getColumnIndex("illumination")));
                    param.setIsNew(c.getInt(c.getColumnIndex("isNew")));

                    data.setDeviceParameter(param);
                    result.add(data);
                }
            }
            c.close();
        }
        return result;
    }

    public boolean saveVibrationDevice(DeviceInfoBean bean) {
        // Upsert into info_vibration keyed on ieee and ep; the update result is ignored and true
        // returned.
        boolean successful = true;

        DeviceInfoBean hasDevice = queryVibrationDevice(bean.getIeee(), bean.getEp());
        if (hasDevice != null) {
            updateVibrationDevice(bean);
        } else {
            database.beginTransaction();

            int linkStatus = bean.isLinkStatus() ? 0 : 1;
            // Unchecked cast: the parameter must be null or a z_SensorVibrationBean.
            z_SensorVibrationBean zSensorVibrationBean = (z_SensorVibrationBean) bean.getDeviceParameter();
            // getVibrationIsNew reads the row just found missing, so isNew is 1 here.
            int isNew = getVibrationIsNew(bean.getIeee(), bean.getEp());
            // Eight values: six identity fields, status and isNew; without a parameter status 0
            // and isNew 1.
            if (zSensorVibrationBean == null)
                database.execSQL("insert into info_vibration values(null,?,?,?,?,?,?,?,?)",
                        new Object[]{bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), linkStatus, bean.getIasZone(), 0, 1});
            else
                database.execSQL("insert into info_vibration values(null,?,?,?,?,?,?,?,?)",
                        new Object[]{bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), linkStatus, bean.getIasZone(), zSensorVibrationBean.getStatus(), isNew});

            database.setTransactionSuccessful();
            database.endTransaction();
        }

        return successful;
    }

    public boolean deleteVibrationDevice(DeviceInfoBean bean) {
        // Deletes every endpoint row of the ieee when the parameter is a z_SensorVibrationBean;
        // false otherwise.
        boolean successful = true;
        if (bean.getDeviceParameter() instanceof z_SensorVibrationBean) {
            database.delete("info_vibration", "ieee = ?", new String[]{bean.getIeee()});
        } else {
            successful = false;
        }
        return successful;
    }

    public boolean updateVibrationDevice(DeviceInfoBean bean) {
        // Matches ieee only. A z_SensorVibrationBean writes name, linkStatus and status and
        // returns true; another parameter writes name and linkStatus when ieee is set and returns
        // false.
        boolean successful = true;

        if (bean.getDeviceParameter() instanceof z_SensorVibrationBean) {
            z_SensorVibrationBean zSensorVibrationBean = (z_SensorVibrationBean) bean.getDeviceParameter();
            ContentValues values = new ContentValues();
            int linkStatus = bean.isLinkStatus() ? 0 : 1;
            values.put("name", bean.getName());
            values.put("linkStatus", linkStatus);
            values.put("status", zSensorVibrationBean.getStatus());

            database.update("info_vibration", values, "ieee = ?", new String[]{bean.getIeee()});

        } else {
            if (bean.getIeee() != null) {
                ContentValues values = new ContentValues();
                int linkStatus = bean.isLinkStatus() ? 0 : 1;
                values.put("name", bean.getName());
                values.put("linkStatus", linkStatus);
                database.update("info_vibration", values, "ieee = ?", new String[]{bean.getIeee()});
            }
            successful = false;
        }

        return successful;
    }

    public DeviceInfoBean queryVibrationDevice(String ieee, int ep) {
        // Existence check for saveVibrationDevice; null when absent, last row wins when
        // duplicated.
        DeviceInfoBean data = null;
        Cursor c = database.rawQuery("select * from info_vibration where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            data = new DeviceInfoBean();
            z_SensorVibrationBean param = new z_SensorVibrationBean();

            data.setIeee(c.getString(c.getColumnIndex("ieee")));
            data.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            data.setName(c.getString(c.getColumnIndex("name")));
            data.setEp(c.getInt(c.getColumnIndex("ep")));
            if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                data.setLinkStatus(true);
            } else {
                data.setLinkStatus(true);
            }
            data.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

            param.setEp(c.getInt(c.getColumnIndex("ep")));
            param.setIeee(c.getString(c.getColumnIndex("ieee")));
            param.setStatus(c.getInt(c.getColumnIndex("status")));
            param.setIsNew(c.getInt(c.getColumnIndex("isNew")));

            data.setDeviceParameter(param);
        }
        c.close();
        return data;
    }

    public int getVibrationIsNew(String ieee, int ep) {
        // Reads isNew from info_vibration, 1 when no row matches.
        int isNew = 1;
        Cursor c = database.rawQuery("select * from info_vibration where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("isNew"));
        }
        c.close();
        return isNew;
    }

    public List<DeviceInfoBean> listVibrationDevices() {
        // Keeps deviceType 0x0402 with iasZone 0x002D; empty while the database field is null.
        List<DeviceInfoBean> result = new ArrayList<>();
        if (database != null) {
            Cursor c = database.rawQuery("select * from info_vibration desc", null);

            while (c.moveToNext()) {
                DeviceInfoBean data = new DeviceInfoBean();
                z_SensorVibrationBean param = new z_SensorVibrationBean();
                if (c.getInt(c.getColumnIndex("deviceType")) == 0x0402 &&
                        c.getInt(c.getColumnIndex("iasZone")) == 0x002D) {
                    data.setIeee(c.getString(c.getColumnIndex("ieee")));
                    data.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
                    data.setName(c.getString(c.getColumnIndex("name")));
                    data.setEp(c.getInt(c.getColumnIndex("ep")));
                    if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                        data.setLinkStatus(true);
                    } else {
                        data.setLinkStatus(true);
                    }
                    data.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

                    param.setEp(c.getInt(c.getColumnIndex("ep")));
                    param.setIeee(c.getString(c.getColumnIndex("ieee")));
                    param.setStatus(c.getInt(c.getColumnIndex("status")));
                    param.setIsNew(c.getInt(c.getColumnIndex("isNew")));

                    data.setDeviceParameter(param);
                    result.add(data);
                } else {
                    // rows that are not vibration sensors are removed from this table
                    database.delete("info_vibration","deviceType =? and iasZone =?",new String[]{String.valueOf(c.getInt(c.getColumnIndex("deviceType"))),
                            String.valueOf(c.getInt(c.getColumnIndex("iasZone")))});
                }

            }
            c.close();
        }
        return result;
    }

    public boolean saveSosTriggerDevice(DeviceInfoBean bean) {
        // Upsert into info_sostrigger keyed on ieee and ep; the update result is ignored and true
        // returned.
        boolean successful = true;

        DeviceInfoBean hasDevice = querySosTriggerDevice(bean.getIeee(), bean.getEp());
        if (hasDevice != null) {
            updateSosTriggerDevice(bean);
        } else {
            database.beginTransaction();

            int linkStatus = bean.isLinkStatus() ? 0 : 1;
            // Unchecked cast: the parameter must be null or a z_SensorSOSTriggerBean.
            z_SensorSOSTriggerBean zSensorSOSTriggerBean = (z_SensorSOSTriggerBean) bean.getDeviceParameter();
            // getSosTriggerIsNew reads the row just found missing, so isNew is 1 here.
            int isNew = getSosTriggerIsNew(bean.getIeee(), bean.getEp());
            // Eight values: six identity fields, status and isNew; without a parameter status 0
            // and isNew 1.
            if (zSensorSOSTriggerBean == null)
                database.execSQL("insert into info_sostrigger values(null,?,?,?,?,?,?,?,?)",
                        new Object[]{bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), linkStatus, bean.getIasZone(), 0, 1});
            else
                database.execSQL("insert into info_sostrigger values(null,?,?,?,?,?,?,?,?)",
                        new Object[]{bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), linkStatus, bean.getIasZone(), zSensorSOSTriggerBean.getStatus(), isNew});

            database.setTransactionSuccessful();
            database.endTransaction();
        }

        return successful;
    }

    public boolean deleteSosTriggerDevice(DeviceInfoBean bean) {
        // Deletes every endpoint row of the ieee when the parameter is a z_SensorSOSTriggerBean;
        // false otherwise.
        boolean successful = true;
        if (bean.getDeviceParameter() instanceof z_SensorSOSTriggerBean) {
            database.delete("info_sostrigger", "ieee = ?", new String[]{bean.getIeee()});
        } else {
            successful = false;
        }
        return successful;
    }

    public boolean updateSosTriggerDevice(DeviceInfoBean bean) {
        // Matches ieee only. An SOS bean writes name, linkStatus and status and returns true;
        // another parameter writes name and linkStatus when ieee is set and returns false.
        boolean successful = true;

        if (bean.getDeviceParameter() instanceof z_SensorSOSTriggerBean) {
            z_SensorSOSTriggerBean zSensorSOSTriggerBean = (z_SensorSOSTriggerBean) bean.getDeviceParameter();
            ContentValues values = new ContentValues();
            int linkStatus = bean.isLinkStatus() ? 0 : 1;
            values.put("name", bean.getName());
            values.put("linkStatus", linkStatus);
            values.put("status", zSensorSOSTriggerBean.getStatus());

            database.update("info_sostrigger", values, "ieee = ?", new String[]{bean.getIeee()});

        } else {
            if (bean.getIeee() != null) {
                ContentValues values = new ContentValues();
                int linkStatus = bean.isLinkStatus() ? 0 : 1;
                values.put("name", bean.getName());
                values.put("linkStatus", linkStatus);
                database.update("info_sostrigger", values, "ieee = ?", new String[]{bean.getIeee()});
            }
            successful = false;
        }

        return successful;
    }

    public DeviceInfoBean querySosTriggerDevice(String ieee, int ep) {
        // Existence check for saveSosTriggerDevice; null when absent, last row wins when
        // duplicated.
        DeviceInfoBean data = null;
        Cursor c = database.rawQuery("select * from info_sostrigger where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            data = new DeviceInfoBean();
            z_SensorSOSTriggerBean param = new z_SensorSOSTriggerBean();

            data.setIeee(c.getString(c.getColumnIndex("ieee")));
            data.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            data.setName(c.getString(c.getColumnIndex("name")));
            data.setEp(c.getInt(c.getColumnIndex("ep")));
            if (c.getInt(c.getColumnIndex("linkStatus")) == 0) {
                data.setLinkStatus(true);
            } else {
                data.setLinkStatus(true);
            }
            data.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

            param.setEp(c.getInt(c.getColumnIndex("ep")));
            param.setIeee(c.getString(c.getColumnIndex("ieee")));
            param.setStatus(c.getInt(c.getColumnIndex("status")));
            param.setIsNew(c.getInt(c.getColumnIndex("isNew")));

            data.setDeviceParameter(param);
        }
        c.close();
        return data;
    }

    public int getSosTriggerIsNew(String ieee, int ep) {
        // Reads isNew from info_sostrigger, 1 when no row matches.
        int isNew = 1;
        Cursor c = database.rawQuery("select * from info_sostrigger where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("isNew"));
        }
        c.close();
        return isNew;
    }

    /** 查询所有SOS */
    public List<DeviceInfoBean> getSosTriggerDevices() {
        List<DeviceInfoBean> deviceList = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from info_sostrigger desc",
                    null);
            while (cursor.moveToNext()) {
                DeviceInfoBean deviceBean = new DeviceInfoBean();
                z_SensorSOSTriggerBean sensorBean = new z_SensorSOSTriggerBean();
                // Keeps deviceType 1026 with iasZone 44 and deletes info_sostrigger rows sharing
                // any other row's deviceType and iasZone pair.
                int device = cursor.getInt(cursor.getColumnIndex("deviceType"));
                int iaszone = cursor.getInt(cursor.getColumnIndex("iasZone"));
                if (device == 1026 && iaszone == 44) {
                    deviceBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    deviceBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                    deviceBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    deviceBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    int linkStatus = cursor.getInt(cursor.getColumnIndex("linkStatus"));
                    if (linkStatus == 0)
                        deviceBean.setLinkStatus(true);
                    else
                        deviceBean.setLinkStatus(true);
                    deviceBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
                    sensorBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    sensorBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    sensorBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    sensorBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
                    deviceBean.setDeviceParameter(sensorBean);
                    deviceList.add(deviceBean);
                } else{
                    database.delete("info_sostrigger", "deviceType =? and iasZone =?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType")))
                    ,String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone")))});
                }
            }
            cursor.close();
        }
        return deviceList;
    }

    public boolean saveCurtain(DeviceInfoBean deviceInfo) {
        // Upsert into info_curtain keyed on ieee and ep; the update result is ignored and true
        // returned. The parameter must be null or a z_SmartCurtainBean because of the unchecked
        // cast.
        if (queryCurtain(deviceInfo.getIeee(),deviceInfo.getEp()) != null) {
            updateCurtain(deviceInfo);
        } else {
            database.beginTransaction();
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            z_SmartCurtainBean deviceParameter = (z_SmartCurtainBean) deviceInfo.getDeviceParameter();
            // queryCurtainIsNew reads the row just found missing, so isNew is 1; the position is
            // stored from the bean, or 0 without one.
            int isNew = queryCurtainIsNew(deviceInfo.getIeee(),deviceInfo.getEp());
            if (deviceParameter == null)
                database.execSQL("insert into info_curtain values(null,?,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfo.getIeee(), deviceInfo.getDeviceType(), deviceInfo.getName(), deviceInfo.getEp(), linkStatus, deviceInfo.getIasZone(), 0, 1});
            else
                database.execSQL("insert into info_curtain values(null,?,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfo.getIeee(), deviceInfo.getDeviceType(), deviceInfo.getName(), deviceInfo.getEp(), linkStatus, deviceInfo.getIasZone(), deviceParameter.getPosition(), isNew});
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return true;
    }
    public boolean deleteCurtain(DeviceInfoBean deviceInfo) {
        // Deletes every endpoint row of the ieee when the parameter is a z_SmartCurtainBean;
        // otherwise false.
        boolean b = false;
        if((deviceInfo.getDeviceParameter()) instanceof z_SmartCurtainBean){
            database.delete("info_curtain", "ieee = ?", new String[]{deviceInfo.getIeee()});
            b = true;
            }
        return b;
    }

    public DeviceInfoBean queryCurtain(String ieee,int ep) {
        // Existence check for saveCurtain; maps position and isNew. Null when absent, last row
        // wins when duplicated.
        DeviceInfoBean deviceInfoBean = null;
        Cursor cursor = database.rawQuery("select * from info_curtain where ieee=? and ep=? ",
                new String[]{ieee,ep+""});
        while (cursor.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            z_SmartCurtainBean deviceParameter = new z_SmartCurtainBean();

            deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            int linkStatus = cursor.getInt(cursor.getColumnIndex("linkStatus"));
            if (linkStatus == 0)
                deviceInfoBean.setLinkStatus(true);
            else
                deviceInfoBean.setLinkStatus(true);
            deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
            deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            deviceParameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceParameter.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
            deviceParameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
            deviceInfoBean.setDeviceParameter(deviceParameter);
        }
        cursor.close();
        return deviceInfoBean;
    }


    public boolean updateCurtain(DeviceInfoBean deviceInfo) {
        // Matches ieee only, across endpoints; true only when the parameter is a
        // z_SmartCurtainBean, which also writes position.
        boolean b = false;
        if (deviceInfo.getDeviceParameter() instanceof  z_SmartCurtainBean) {
            z_SmartCurtainBean curtainBean = (z_SmartCurtainBean) deviceInfo.getDeviceParameter();
            ContentValues contentValues = new ContentValues();
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            contentValues.put("name", deviceInfo.getName());
            contentValues.put("linkStatus", linkStatus);
            contentValues.put("position", curtainBean.getPosition());
            database.update("info_curtain", contentValues, "ieee = ?", new String[]{deviceInfo.getIeee()});
            b = true;
        } else if (deviceInfo.getIeee()!=null) {
            // Only name and link status are updated; the result stays false
            ContentValues contentValues = new ContentValues();
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            contentValues.put("name", deviceInfo.getName());
            contentValues.put("linkStatus", linkStatus);
            database.update("info_curtain", contentValues, "ieee = ?", new String[]{deviceInfo.getIeee()});
        }
        return b;
    }

    public int queryCurtainIsNew(String ieee,int ep) {
        // Reads isNew from info_curtain, 1 when no row matches.
        int isNew = 1;
        Cursor cursor = database.rawQuery("select * from info_curtain where ieee=? and ep=? ",
                new String[]{ieee,ep+""});
        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        cursor.close();
        return isNew;
    }

    /** 查询所有CURTAIN */
    public List<DeviceInfoBean> queryAllCurtains() {
        List<DeviceInfoBean> deviceList = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from info_curtain desc",
                    null);
            while (cursor.moveToNext()) {
                DeviceInfoBean deviceBean = new DeviceInfoBean();
                z_SmartCurtainBean sensorBean = new z_SmartCurtainBean();
                // Keeps deviceType 512 or 50194; other rows are skipped but kept. Each kept row's
                // link value is logged, and 0 maps to linked, anything else to unlinked.
                if(cursor.getInt(cursor.getColumnIndex("deviceType")) == 512 || cursor.getInt(cursor.getColumnIndex("deviceType")) == 50194){
                deviceBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                deviceBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                deviceBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                deviceBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                int linkStatus = cursor.getInt(cursor.getColumnIndex("linkStatus"));
                Log.i("DeviceDBManager","queryAllCurtain:"+deviceBean.getIeee()+"||link::"+linkStatus);
                if (linkStatus == 0)
                    deviceBean.setLinkStatus(true);
                else
                    deviceBean.setLinkStatus(false);
                deviceBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
                sensorBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                sensorBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                sensorBean.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                sensorBean.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
                deviceBean.setDeviceParameter(sensorBean);
                deviceList.add(deviceBean);
                }
            }
            cursor.close();
        }
        return deviceList;
    }

    /////////////////////////////for   LOCK///////////////////////////////////
    public boolean saveLock(DeviceInfoBean deviceInfo) {
        // Upsert into info_lock keyed on ieee and ep. No parameter bean is stored: the insert
        // holds the six identity fields and isNew, which queryLockIsNew returns as 1 because the
        // row is absent. Returns true on both paths.
        if (queryLock(deviceInfo.getIeee(),deviceInfo.getEp()) != null) {
            updateLock(deviceInfo);
        } else {
            database.beginTransaction();
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            int isNew = queryLockIsNew(deviceInfo.getIeee(),deviceInfo.getEp());
            database.execSQL("insert into info_lock values(null,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfo.getIeee(), deviceInfo.getDeviceType(), deviceInfo.getName(), deviceInfo.getEp(), linkStatus, deviceInfo.getIasZone(),isNew});
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return true;
    }
    public boolean deleteLock(DeviceInfoBean deviceInfo) {
        // Unlike the other delete methods this keys on deviceType 50257 rather than the parameter
        // class, removing every endpoint row of the ieee.
        boolean b = false;
        if(deviceInfo.getDeviceType()==50257){
            database.delete("info_lock", "ieee = ?", new String[]{deviceInfo.getIeee()});
            b = true;
        }
        return b;
    }

    public DeviceInfoBean queryLock(String ieee,int ep) {
        // Existence check for saveLock; no parameter bean is attached, so callers get identity
        // fields only. Null when absent.
        DeviceInfoBean deviceInfoBean = null;
        Cursor cursor = database.rawQuery("select * from info_lock where ieee=? and ep=? ",
                new String[]{ieee,ep+""});
        while (cursor.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            int linkStatus = cursor.getInt(cursor.getColumnIndex("linkStatus"));
            if (linkStatus == 0)
                deviceInfoBean.setLinkStatus(true);
            else
                deviceInfoBean.setLinkStatus(true);
            deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
        }
        cursor.close();
        return deviceInfoBean;
    }
    public boolean updateLock(DeviceInfoBean deviceInfo) {
        // Keys on deviceType 50257 and matches ieee only; true only for that type.
        boolean b = false;
        if (deviceInfo.getDeviceType()==50257) {
            ContentValues contentValues = new ContentValues();
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            contentValues.put("name", deviceInfo.getName());
            contentValues.put("linkStatus", linkStatus);
            database.update("info_lock", contentValues, "ieee = ?", new String[]{deviceInfo.getIeee()});
            b = true;
        } else if (deviceInfo.getIeee()!=null) {
            // Updated as well for other device types, but the result stays false
            ContentValues contentValues = new ContentValues();
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            contentValues.put("name", deviceInfo.getName());
            contentValues.put("linkStatus", linkStatus);
            database.update("info_lock", contentValues, "ieee = ?", new String[]{deviceInfo.getIeee()});
        }
        return b;
    }

    public int queryLockIsNew(String ieee,int ep) {
        int isNew = 1;
        // The table is spelled info_Lock; SQLite table names are case-insensitive, so this reads
        // info_lock and returns 1 when no row matches.
        Cursor cursor = database.rawQuery("select * from info_Lock where ieee=? and ep=? ",
                new String[]{ieee,ep+""});
        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        cursor.close();
        return isNew;
    }

    /** 查询所有Lock设备 */
    public List<DeviceInfoBean> queryAllLocks() {
        List<DeviceInfoBean> deviceList = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from info_lock desc",
                    null);
            while (cursor.moveToNext()) {
                DeviceInfoBean deviceBean = new DeviceInfoBean();
                // Keeps deviceType 50257, logs each kept row's link value and maps 0 to linked,
                // anything else to unlinked; no parameter bean is attached.
                if(cursor.getInt(cursor.getColumnIndex("deviceType"))==50257){
                deviceBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                deviceBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                deviceBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                deviceBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                int linkStatus = cursor.getInt(cursor.getColumnIndex("linkStatus"));
                Log.i("DeviceDBManager","queryAllLock:"+deviceBean.getIeee()+"||link::"+linkStatus);
                if (linkStatus == 0)
                    deviceBean.setLinkStatus(true);
                else
                    deviceBean.setLinkStatus(false);
                deviceBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
                deviceList.add(deviceBean);
                }
            }
            cursor.close();
        }
        return deviceList;
    }

    /////////////////////////for track plug//////////////////////////
    public boolean saveTrackPlug(DeviceInfoBean deviceInfo) {
        // Upsert into info_trackplug keyed on ieee and ep; the update result is ignored and true
        // returned. The parameter must be null or a z_TrackPlugBean.
        if (queryTrackPlug(deviceInfo.getIeee(),deviceInfo.getEp()) != null) {
            updateTrackPlug(deviceInfo);
        } else {
            database.beginTransaction();
            z_TrackPlugBean deviceParameter = (z_TrackPlugBean) deviceInfo.getDeviceParameter();
            int linkStatus;
            String s = null;
            if (deviceInfo.isLinkStatus()) {
                linkStatus = 0;
                if (deviceParameter != null)
                {
                    s = deviceParameter.getSwitchgear();
                }
            } else {
                linkStatus = 1;
                // For an unlinked plug the switchgearBuf value is copied only when info_smartplug
                // holds a row for the same ieee and ep, since the lookup here goes to that table.
                DeviceInfoBean bean = querySmartPlug(deviceInfo.getIeee(),deviceInfo.getEp());
                if (bean!=null && ((z_TrackPlugBean) deviceInfo.getDeviceParameter()).getSwitchgear()!=null){
                    s = ((z_TrackPlugBean) deviceInfo.getDeviceParameter()).getSwitchgear();
                }
            }
            // Eleven values in the smart plug layout; without a parameter isNew is 1, and with one
            // queryTrackPlugIsNew returns 1 because the row is absent.
            if (deviceParameter == null)
                database.execSQL("insert into info_trackplug values(null,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfo.getIeee(), deviceInfo.getDeviceType(), deviceInfo.getName(), deviceInfo.getEp(), linkStatus, deviceInfo.getIasZone(), "",0, "", 0, 1});
            else
                database.execSQL("insert into info_trackplug values(null,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfo.getIeee(), deviceInfo.getDeviceType(), deviceInfo.getName(), deviceInfo.getEp(), linkStatus, deviceInfo.getIasZone(),
                                deviceParameter.getSwitchgear(),deviceParameter.getPower(), s, deviceParameter.getSumPower(), queryTrackPlugIsNew(deviceInfo.getIeee(),deviceInfo.getEp())});
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return true;
    }

    public boolean deleteTrackPlug(DeviceInfoBean deviceInfo) {
        // Deletes every endpoint row of the ieee when the parameter is a z_TrackPlugBean;
        // otherwise false.
        boolean b = false;
        if((deviceInfo.getDeviceParameter()) instanceof z_TrackPlugBean){
            database.delete("info_trackplug", "ieee = ?", new String[]{deviceInfo.getIeee()});
            b = true;
        }
        return b;
    }

    public boolean updateTrackPlug(DeviceInfoBean deviceInfo) {
        // Matches ieee only. A track bean writes name, linkStatus, switchgear, power,
        // switchgearBuf and sumPower, with switchgearBuf equal to switchgear in both link states.
        // Another parameter with an ieee writes name and linkStatus and also returns true; only a
        // null ieee with another parameter gives false.
        boolean b = false;
        if (deviceInfo.getDeviceParameter() instanceof  z_TrackPlugBean) {
            z_TrackPlugBean trackPlugBean = (z_TrackPlugBean) deviceInfo.getDeviceParameter();
            ContentValues contentValues = new ContentValues();
            int linkStatus;
            String switchgear;
            if (deviceInfo.isLinkStatus()) {
                linkStatus = 0;
                switchgear = trackPlugBean.getSwitchgear();
            } else {
                linkStatus = 1;
                switchgear = ((z_TrackPlugBean) deviceInfo.getDeviceParameter()).getSwitchgear();
            }
            contentValues.put("name", deviceInfo.getName());
            contentValues.put("linkStatus", linkStatus);
            contentValues.put("switchgear", trackPlugBean.getSwitchgear());
            contentValues.put("power", trackPlugBean.getPower());
            contentValues.put("switchgearBuf", switchgear);
            contentValues.put("sumPower", trackPlugBean.getSumPower());
            database.update("info_trackplug", contentValues, "ieee = ?", new String[]{deviceInfo.getIeee()});
            b = true;
        } else if (deviceInfo.getIeee()!= null) {
            ContentValues contentValues = new ContentValues();
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            contentValues.put("linkStatus", linkStatus);
            contentValues.put("name", deviceInfo.getName());
            database.update("info_trackplug", contentValues, "ieee = ?", new String[]{deviceInfo.getIeee()});
            b = true;
        }
        return b;
    }

    public DeviceInfoBean queryTrackPlug(String ieee,int ep) {
        // Existence check for saveTrackPlug; maps switchgear, power, sumPower and isNew. Null when
        // absent.
        DeviceInfoBean deviceInfoBean = null;
        Cursor cursor = database.rawQuery("select * from info_trackplug where ieee=? and ep=? ",
                new String[]{ieee,ep+""});
        while (cursor.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            z_TrackPlugBean deviceParameter = new z_TrackPlugBean();

            deviceInfoBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            deviceInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            deviceInfoBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            int linkStatus = cursor.getInt(cursor.getColumnIndex("linkStatus"));
            if (linkStatus == 0)
                deviceInfoBean.setLinkStatus(true);
            else
                deviceInfoBean.setLinkStatus(false);
            deviceInfoBean.setIasZone(cursor.getInt(cursor.getColumnIndex("iasZone")));
            deviceParameter.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            deviceParameter.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            deviceParameter.setSwitchgear(cursor.getString(cursor.getColumnIndex("switchgear")));
            deviceParameter.setPower(cursor.getDouble(cursor.getColumnIndex("power")));
            deviceParameter.setSumPower(cursor.getDouble(cursor.getColumnIndex("sumPower")));
            deviceParameter.setIsNew(cursor.getInt(cursor.getColumnIndex("isNew")));
            deviceInfoBean.setDeviceParameter(deviceParameter);
        }
        cursor.close();
        return deviceInfoBean;
    }

    public double queryTrackPlugPower(String ieee,int ep) {
        // Returns the stored power, 0.0 when no row matches, last row when duplicated.
        double power = 0.0;
        Cursor cursor = database.rawQuery("select * from info_trackplug where ieee=? and ep=? ",
                new String[]{ieee,ep+""});
        while (cursor.moveToNext()) {
            power = cursor.getDouble(cursor.getColumnIndex("power"));
        }
        cursor.close();
        return power;
    }

    public double queryTrackPlugSumPower(String ieee,int ep) {
        // Returns the stored sumPower, 0.0 when no row matches.
        double sumPower = 0.0;
        Cursor cursor = database.rawQuery("select * from info_trackplug where ieee=? and ep=? ",
                new String[]{ieee,ep+""});
        while (cursor.moveToNext()) {
            sumPower = cursor.getDouble(cursor.getColumnIndex("sumPower"));
        }
        cursor.close();
        return sumPower;
    }

    public String queryTrackPlugSwitchgear(String ieee,int ep) {
        // Null when no row matches or the column is null.
        String switchgear = null;
        Cursor cursor = database.rawQuery("select * from info_trackplug where ieee=? and ep=? ",
                new String[]{ieee,ep+""});
        while (cursor.moveToNext()) {
            switchgear = cursor.getString(cursor.getColumnIndex("switchgear"));
        }
        cursor.close();
        return switchgear;
    }

    public int queryTrackPlugIsNew(String ieee,int ep) {
        // Reads isNew from info_trackplug, 1 when no row matches.
        int isNew = 1;
        Cursor cursor = database.rawQuery("select * from info_trackplug where ieee=? and ep=? ",
                new String[]{ieee,ep+""});
        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        cursor.close();
        return isNew;
    }

    public void updateTrackPlugIsNew(String ieee,int ep,int isNew) {
        // Exceptions are printed and swallowed; a missing row is silent.
        ContentValues contentValues = new ContentValues();
        contentValues.put("isNew",isNew);
        try {
         database.update("info_trackplug", contentValues, "ieee = ? and ep=?", new String[]{ieee,ep+""});
        } catch (Exception e) {
        e.printStackTrace();
        }
    }


    public List<DeviceInfoBean> queryTrackPlugs(){
        List<DeviceInfoBean> dataList = new ArrayList<DeviceInfoBean>();
        if(database!=null) {
            Cursor c = database.rawQuery("select * from info_trackplug desc", null);
            while (c.moveToNext()) {
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                z_TrackPlugBean deviceParameter = new z_TrackPlugBean();
                int devicetype = c.getInt(c.getColumnIndex("deviceType"));
                // A switch with one case, 0xff51; every other deviceType matches no case and the
                // row is skipped but kept.
                switch (devicetype) {
                    case 0xff51:
                        deviceInfoBean.setIeee(c.getString(c.getColumnIndex("ieee")));
                        deviceInfoBean.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
                        deviceInfoBean.setName(c.getString(c.getColumnIndex("name")));
                        deviceInfoBean.setEp(c.getInt(c.getColumnIndex("ep")));
                        int link = c.getInt(c.getColumnIndex("linkStatus"));


                        Log.i(TAG, "queryAllTrackPlug:" + deviceInfoBean.getIeee() + "||link::" + link);
                        if (link == 0) {
                            deviceInfoBean.setLinkStatus(true);
                        } else {
                            deviceInfoBean.setLinkStatus(false);
                        }
                        deviceInfoBean.setIasZone(c.getInt(c.getColumnIndex("iasZone")));

                        deviceParameter.setEp(c.getInt(c.getColumnIndex("ep")));
                        deviceParameter.setIeee(c.getString(c.getColumnIndex("ieee")));
                        deviceParameter.setSwitchgear(c.getString(c.getColumnIndex("switchgear")));
                        deviceParameter.setPower(c.getDouble(c.getColumnIndex("power")));
                        deviceParameter.setSumPower(c.getDouble(c.getColumnIndex("sumPower")));
                        deviceParameter.setIsNew(c.getInt(c.getColumnIndex("isNew")));
                        deviceInfoBean.setDeviceParameter(deviceParameter);
                        dataList.add(deviceInfoBean);
                        break;
                }
            }
            c.close();
        }
        return dataList;
     }


    public List<DeviceInfoBean> getAllDevices() {
        // Concatenates the family lists in a fixed order: info_201, 501, lights, smart plugs,
        // doors, motion, smoke, sirens passing the type filter, water, gas, temperature, humidity,
        // track plugs, CT plugs, 503, three-phase plugs (held in all503DeviceIeee), 502, locks,
        // SOS triggers, vibration, illumination and curtains. Linked and unlinked devices are both
        // included. Several of these list calls delete rows failing their filters, so reading
        // everything can shrink tables.
        List<DeviceInfoBean> dataList = new ArrayList<DeviceInfoBean>();
        List<DeviceInfoBean> all502DeviceIeee = getAllDevices2();
        List<DeviceInfoBean> all501DeviceIeee = queryAllPct501Devices();
        List<DeviceInfoBean> allLightIeee = queryAllLights();
        List<DeviceInfoBean> allSmartplugIeee = queryAllSmartPlugs();
        List<DeviceInfoBean> allDoorIeee = queryAllDoors();
        List<DeviceInfoBean> allMotionIeee = listMotionDevices();
        List<DeviceInfoBean> allSmokeIeee = listSmokeDevices();
        List<DeviceInfoBean> allSirenIeee = listValidSirenDevices();
        List<DeviceInfoBean> allWaterIeee = listWaterDevices();
        List<DeviceInfoBean> allGasIeee = listGasDevices();
        List<DeviceInfoBean> allTempIeee = listTempDevices();
        List<DeviceInfoBean> allHumIeee = listHumDevices();
        List<DeviceInfoBean> allTrackPlug = queryTrackPlugs();
        List<DeviceInfoBean> allCTPlug = queryAllCtPlugs();
        List<DeviceInfoBean> allRemoteIeee = listInfo503Devices();
        List<DeviceInfoBean> all503DeviceIeee = queryAllThreePhasePlugs();
        List<DeviceInfoBean> all502RemoteDeviceIeee = listInfo502Devices();
        List<DeviceInfoBean> allLockIeee= queryAllLocks();
        List<DeviceInfoBean> allSosTriggerIeee = getSosTriggerDevices(); // 獲取所有 SOS 觸發設備
        List<DeviceInfoBean> allVibrationIeee = listVibrationDevices();
        List<DeviceInfoBean> allIluminationIeee = listIlluminationDevices();


        for (DeviceInfoBean d : all502DeviceIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : all501DeviceIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allLightIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allSmartplugIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allDoorIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allMotionIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allSmokeIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allSirenIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allWaterIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allGasIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allTempIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allHumIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allTrackPlug) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allCTPlug) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allRemoteIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : all503DeviceIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : all502RemoteDeviceIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allLockIeee) {
            dataList.add(d);
        }
        for (DeviceInfoBean d : allSosTriggerIeee) {
            dataList.add(d);
        }
        for(DeviceInfoBean d : allVibrationIeee){
            dataList.add(d);
        }
        for(DeviceInfoBean d : allIluminationIeee){
            dataList.add(d);
        }
        // Curtains are appended last through addAll, after the per-list loops above.
        dataList.addAll(queryAllCurtains());

        return dataList;
    }

    /**
     * Builds parallel arrays for one device group: ieee, ep, device type, zone type and name share
     * one index per device. Type 3 covers smart plugs, track plugs, CT plugs and
     * queryAllThreePhasePlugs. Type 2 covers doors, motion, smoke, siren, water, gas, SOS trigger and
     * vibration devices. Type 1 covers lights and illumination devices. Type 0 covers the 501, 502
     * and 503 lists, getAllDevices2, and temperature and humidity devices. Any other type returns
     * null, and so does a group with no linked device.
     */
    public SendArgsBean buildSendArgs(int type) {
        SendArgsBean tmpSr = new SendArgsBean();
        List<DeviceInfoBean> tmpDevices;
        switch (type) {
            case 3:
                tmpDevices = queryAllSmartPlugs();
                List<DeviceInfoBean> tmpDevices2 = queryTrackPlugs();
                List<DeviceInfoBean> tmpDevices3 = queryAllCtPlugs();
                List<DeviceInfoBean> allSmartplugsEquipment = queryAllThreePhasePlugs();
                // The arrays are sized for every listed device, but only linked ones are written,
                // so slots past validCount3 stay null or 0. Example: two smart plugs with one
                // linked plus one linked CT plug give length 3, filled indices 0 and 1, and a null
                // ieee at index 2.
                int devicesCount3 = tmpDevices.size() + tmpDevices2.size() + tmpDevices3.size() + allSmartplugsEquipment.size();
                String[] tmpIeeesArr3 = new String[devicesCount3];
                int[] tmpEpsArr3 = new int[devicesCount3];
                int[] tmpDeviceTypeArr3 = new int[devicesCount3];
                int[] tmpZoneTypeArr3 = new int[devicesCount3];
                String[] tmpNameArr3 = new String[devicesCount3];
                int validCount3 = 0;
                int itemIndex3 = 0;
                // itemIndex3 and validCount3 rise together, so each linked device takes the next
                // free slot across all four loops.
                for (DeviceInfoBean deviceInfo : tmpDevices) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr3[itemIndex3] = deviceInfo.getIeee();
                        tmpEpsArr3[itemIndex3] = deviceInfo.getEp();
                        tmpDeviceTypeArr3[itemIndex3] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr3[itemIndex3] = deviceInfo.getIasZone();
                        tmpNameArr3[itemIndex3] = deviceInfo.getName();
                        itemIndex3++;
                        validCount3++;
                    }
                }
                for (DeviceInfoBean deviceInfo : tmpDevices2) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr3[itemIndex3] = deviceInfo.getIeee();
                        tmpEpsArr3[itemIndex3] = deviceInfo.getEp();
                        tmpDeviceTypeArr3[itemIndex3] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr3[itemIndex3] = deviceInfo.getIasZone();
                        tmpNameArr3[itemIndex3] = deviceInfo.getName();
                        itemIndex3++;
                        validCount3++;
                    }
                }
                for (DeviceInfoBean deviceInfo : tmpDevices3) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr3[itemIndex3] = deviceInfo.getIeee();
                        tmpEpsArr3[itemIndex3] = deviceInfo.getEp();
                        tmpDeviceTypeArr3[itemIndex3] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr3[itemIndex3] = deviceInfo.getIasZone();
                        tmpNameArr3[itemIndex3] = deviceInfo.getName();
                        itemIndex3++;
                        validCount3++;
                    }
                }
                for (DeviceInfoBean deviceInfo : allSmartplugsEquipment) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr3[itemIndex3] = deviceInfo.getIeee();
                        tmpEpsArr3[itemIndex3] = deviceInfo.getEp();
                        tmpDeviceTypeArr3[itemIndex3] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr3[itemIndex3] = deviceInfo.getIasZone();
                        tmpNameArr3[itemIndex3] = deviceInfo.getName();
                        itemIndex3++;
                        validCount3++;
                    }
                }
                // A group with no linked device returns null rather than empty arrays.
                if (validCount3 == 0) {
                    return null;
                }
                tmpSr.setDeviceTypes(tmpDeviceTypeArr3);
                tmpSr.setEps(tmpEpsArr3);
                tmpSr.setIeees(tmpIeeesArr3);
                tmpSr.setZoneTypes(tmpZoneTypeArr3);
                tmpSr.setDeviceName(tmpNameArr3);
                break;
            case 2:
                tmpDevices = queryAllDoors();
                List<DeviceInfoBean> tmpDevices4 = listMotionDevices();
                List<DeviceInfoBean> tmpDevices5 = listSmokeDevices();
                List<DeviceInfoBean> tmpDevices6 = listValidSirenDevices();
                List<DeviceInfoBean> tmpDevices7 = listWaterDevices();
                List<DeviceInfoBean> tmpDevices8 = listGasDevices();
                List<DeviceInfoBean> sosTriggerDevices = getSosTriggerDevices(); // SOS 觸發設備
                List<DeviceInfoBean> vibrationDevices= listVibrationDevices();
                // The size sums the eight sensor lists as returned, after each listing call has
                // applied, and possibly pruned, its table.
                int devicesCount2 = tmpDevices4.size() + tmpDevices.size() + tmpDevices5.size() + tmpDevices6.size() + tmpDevices7.size() + tmpDevices8.size()+ sosTriggerDevices.size() + vibrationDevices.size();
                String[] tmpIeeesArr2 = new String[devicesCount2];
                int[] tmpEpsArr2 = new int[devicesCount2];
                int[] tmpDeviceTypeArr2 = new int[devicesCount2];
                int[] tmpZoneTypeArr2 = new int[devicesCount2];
                String[] tmpNameArr2 = new String[devicesCount2];
                int validCount2 = 0;
                int itemIndex2 = 0;

                // 處理 tmpDevices
                for (DeviceInfoBean deviceInfo : tmpDevices) {
                    // Linked doors take the first slots; each later loop continues from the same
                    // itemIndex2.
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr2[itemIndex2] = deviceInfo.getIeee();
                        tmpEpsArr2[itemIndex2] = deviceInfo.getEp();
                        tmpDeviceTypeArr2[itemIndex2] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr2[itemIndex2] = deviceInfo.getIasZone();
                        tmpNameArr2[itemIndex2] = deviceInfo.getName();
                        itemIndex2++;
                        validCount2++;
                    }
                }

                // 處理 tmpDevices4
                for (DeviceInfoBean deviceInfo : tmpDevices4) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr2[itemIndex2] = deviceInfo.getIeee();
                        tmpEpsArr2[itemIndex2] = deviceInfo.getEp();
                        tmpDeviceTypeArr2[itemIndex2] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr2[itemIndex2] = deviceInfo.getIasZone();
                        tmpNameArr2[itemIndex2] = deviceInfo.getName();
                        itemIndex2++;
                        validCount2++;
                    }
                }

                // 處理 tmpDevices5
                for (DeviceInfoBean deviceInfo : tmpDevices5) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr2[itemIndex2] = deviceInfo.getIeee();
                        tmpEpsArr2[itemIndex2] = deviceInfo.getEp();
                        tmpDeviceTypeArr2[itemIndex2] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr2[itemIndex2] = deviceInfo.getIasZone();
                        tmpNameArr2[itemIndex2] = deviceInfo.getName();
                        itemIndex2++;
                        validCount2++;
                    }
                }

                // 處理 tmpDevices6
                for (DeviceInfoBean deviceInfo : tmpDevices6) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr2[itemIndex2] = deviceInfo.getIeee();
                        tmpEpsArr2[itemIndex2] = deviceInfo.getEp();
                        tmpDeviceTypeArr2[itemIndex2] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr2[itemIndex2] = deviceInfo.getIasZone();
                        tmpNameArr2[itemIndex2] = deviceInfo.getName();
                        itemIndex2++;
                        validCount2++;
                    }
                }

                // 處理 tmpDevices7
                for (DeviceInfoBean deviceInfo : tmpDevices7) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr2[itemIndex2] = deviceInfo.getIeee();
                        tmpEpsArr2[itemIndex2] = deviceInfo.getEp();
                        tmpDeviceTypeArr2[itemIndex2] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr2[itemIndex2] = deviceInfo.getIasZone();
                        tmpNameArr2[itemIndex2] = deviceInfo.getName();
                        itemIndex2++;
                        validCount2++;
                    }
                }

                // 處理 tmpDevices8
                for (DeviceInfoBean deviceInfo : tmpDevices8) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr2[itemIndex2] = deviceInfo.getIeee();
                        tmpEpsArr2[itemIndex2] = deviceInfo.getEp();
                        tmpDeviceTypeArr2[itemIndex2] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr2[itemIndex2] = deviceInfo.getIasZone();
                        tmpNameArr2[itemIndex2] = deviceInfo.getName();
                        itemIndex2++;
                        validCount2++;
                    }
                }

                // 處理 SOS 觸發設備
                for (DeviceInfoBean deviceInfo : sosTriggerDevices) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr2[itemIndex2] = deviceInfo.getIeee();
                        tmpEpsArr2[itemIndex2] = deviceInfo.getEp();
                        tmpDeviceTypeArr2[itemIndex2] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr2[itemIndex2] = deviceInfo.getIasZone();
                        tmpNameArr2[itemIndex2] = deviceInfo.getName();
                        itemIndex2++;
                        validCount2++;
                    }
                }

                // 處理 vibration
                for (DeviceInfoBean deviceInfo : vibrationDevices) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr2[itemIndex2] = deviceInfo.getIeee();
                        tmpEpsArr2[itemIndex2] = deviceInfo.getEp();
                        tmpDeviceTypeArr2[itemIndex2] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr2[itemIndex2] = deviceInfo.getIasZone();
                        tmpNameArr2[itemIndex2] = deviceInfo.getName();
                        itemIndex2++;
                        validCount2++;
                    }
                }


                // null when no sensor is linked.
                if (validCount2 == 0) {
                    return null;
                }
                tmpSr.setDeviceTypes(tmpDeviceTypeArr2);
                tmpSr.setEps(tmpEpsArr2);
                tmpSr.setIeees(tmpIeeesArr2);
                tmpSr.setZoneTypes(tmpZoneTypeArr2);
                tmpSr.setDeviceName(tmpNameArr2);
                break;

            case 1:
                tmpDevices = queryAllLights();
                List<DeviceInfoBean> illuminationDevices = listIlluminationDevices();
                // Only lights and illumination sensors count toward this group.
                int devicesCount4 = tmpDevices.size() + illuminationDevices.size();
                String[] tmpIeeesArr4 = new String[devicesCount4];
                int[] tmpEpsArr4 = new int[devicesCount4];
                int[] tmpDeviceTypeArr4 = new int[devicesCount4];
                int[] tmpZoneTypeArr4 = new int[devicesCount4];
                String[] tmpNameArr4 = new String[devicesCount4];
                int validCount4 = 0;
                int itemIndex4 = 0;

                // 處理 tmpDevices
                for (DeviceInfoBean deviceInfo : tmpDevices) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr4[itemIndex4] = deviceInfo.getIeee();
                        tmpEpsArr4[itemIndex4] = deviceInfo.getEp();
                        tmpDeviceTypeArr4[itemIndex4] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr4[itemIndex4] = deviceInfo.getIasZone();
                        tmpNameArr4[itemIndex4] = deviceInfo.getName();
                        itemIndex4++;
                        validCount4++;
                    }
                }

                // 處理 Iluminacion
                for (DeviceInfoBean deviceInfo : illuminationDevices) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr4[itemIndex4] = deviceInfo.getIeee();
                        tmpEpsArr4[itemIndex4] = deviceInfo.getEp();
                        tmpDeviceTypeArr4[itemIndex4] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr4[itemIndex4] = deviceInfo.getIasZone();
                        tmpNameArr4[itemIndex4] = deviceInfo.getName();
                        itemIndex4++;
                        validCount4++;
                    }
                }


                // null when neither a light nor an illumination sensor is linked.
                if (validCount4 == 0) {
                    return null;
                }
                tmpSr.setDeviceTypes(tmpDeviceTypeArr4);
                tmpSr.setEps(tmpEpsArr4);
                tmpSr.setIeees(tmpIeeesArr4);
                tmpSr.setZoneTypes(tmpZoneTypeArr4);
                tmpSr.setDeviceName(tmpNameArr4);
                break;

            case 0:
                List<DeviceInfoBean> all501Devices = queryAllPct501Devices(); // 获取 501 设备
                List<DeviceInfoBean> all502RemoteDevices = listInfo502Devices();
                List<DeviceInfoBean> allRemoteDevices = listInfo503Devices();
                List<DeviceInfoBean> safetyDevices = getAllDevices2();
                List<DeviceInfoBean> allTempDevices = listTempDevices();
                List<DeviceInfoBean> allHumiDevices = listHumDevices();
                // The size covers every info_201, 501, temperature, humidity, 503 and 502 device;
                // the fill order below is 501, 502, 503, info_201, temperature, humidity.
                int devicesCount0 = safetyDevices.size() + all501Devices.size() + allTempDevices.size() + allHumiDevices.size() + allRemoteDevices.size();
                devicesCount0 += all502RemoteDevices.size();  // 添加 502 遥控设备的数量

                String[] tmpIeeesArr0 = new String[devicesCount0];
                int[] tmpEpsArr0 = new int[devicesCount0];
                int[] tmpDeviceTypeArr0 = new int[devicesCount0];
                int[] tmpZoneTypeArr0 = new int[devicesCount0];
                String[] tmpNameArr0 = new String[devicesCount0];

                int validCount0 = 0;
                int itemIndex0 = 0;

    // 处理 all501Devices
                for (DeviceInfoBean deviceInfo : all501Devices) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr0[itemIndex0] = deviceInfo.getIeee();
                        tmpEpsArr0[itemIndex0] = deviceInfo.getEp();
                        tmpDeviceTypeArr0[itemIndex0] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr0[itemIndex0] = deviceInfo.getIasZone();
                        tmpNameArr0[itemIndex0] = deviceInfo.getName();
                        itemIndex0++;
                        validCount0++;
                    }
                }

    // 处理 all502RemoteDevices
                int remote502Index = 0;
                for (DeviceInfoBean deviceInfo : all502RemoteDevices) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr0[itemIndex0 + remote502Index] = deviceInfo.getIeee();
                        tmpEpsArr0[itemIndex0 + remote502Index] = deviceInfo.getEp();
                        tmpDeviceTypeArr0[itemIndex0 + remote502Index] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr0[itemIndex0 + remote502Index] = deviceInfo.getIasZone();
                        tmpNameArr0[itemIndex0 + remote502Index] = deviceInfo.getName();
                        remote502Index++;
                        validCount0++;
                    }
                }

    // 处理 allRemoteDevices
                int remoteIndex = 0;
                for (DeviceInfoBean deviceInfo : allRemoteDevices) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr0[itemIndex0 + remote502Index + remoteIndex] = deviceInfo.getIeee();
                        tmpEpsArr0[itemIndex0 + remote502Index + remoteIndex] = deviceInfo.getEp();
                        tmpDeviceTypeArr0[itemIndex0 + remote502Index + remoteIndex] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr0[itemIndex0 + remote502Index + remoteIndex] = deviceInfo.getIasZone();
                        tmpNameArr0[itemIndex0 + remote502Index + remoteIndex] = deviceInfo.getName();
                        remoteIndex++;
                        validCount0++;
                    }
                }

    // 处理 safetyDevices
                int safetyDevicesIndex = 0;
                for (DeviceInfoBean deviceInfo : safetyDevices) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex] = deviceInfo.getIeee();
                        tmpEpsArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex] = deviceInfo.getEp();
                        tmpDeviceTypeArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex] = deviceInfo.getIasZone();
                        tmpNameArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex] = deviceInfo.getName();
                        safetyDevicesIndex++;
                        validCount0++;
                    }
                }

    // 处理 allTempDevices
                int tempDevicesIndex = 0;
                for (DeviceInfoBean deviceInfo : allTempDevices) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex + tempDevicesIndex] = deviceInfo.getIeee();
                        tmpEpsArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex + tempDevicesIndex] = deviceInfo.getEp();
                        tmpDeviceTypeArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex + tempDevicesIndex] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex + tempDevicesIndex] = deviceInfo.getIasZone();
                        tmpNameArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex + tempDevicesIndex] = deviceInfo.getName();
                        tempDevicesIndex++;
                        validCount0++;
                    }
                }

    // 处理 allHumiDevices
                int humiDevicesIndex = 0;
                for (DeviceInfoBean deviceInfo : allHumiDevices) {
                    if (deviceInfo.isLinkStatus()) {
                        tmpIeeesArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex + tempDevicesIndex + humiDevicesIndex] = deviceInfo.getIeee();
                        tmpEpsArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex + tempDevicesIndex + humiDevicesIndex] = deviceInfo.getEp();
                        tmpDeviceTypeArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex + tempDevicesIndex + humiDevicesIndex] = deviceInfo.getDeviceType();
                        tmpZoneTypeArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex + tempDevicesIndex + humiDevicesIndex] = deviceInfo.getIasZone();
                        tmpNameArr0[itemIndex0 + remote502Index + remoteIndex + safetyDevicesIndex + tempDevicesIndex + humiDevicesIndex] = deviceInfo.getName();
                        humiDevicesIndex++;
                        validCount0++;
                    }
                }

                // null when nothing in this group is linked.
                if (validCount0 == 0) {
                    return null;
                }

                tmpSr.setDeviceTypes(tmpDeviceTypeArr0);
                tmpSr.setEps(tmpEpsArr0);
                tmpSr.setIeees(tmpIeeesArr0);
                tmpSr.setZoneTypes(tmpZoneTypeArr0);
                tmpSr.setDeviceName(tmpNameArr0);

                break;

            default:
                // Any type other than 0 to 3 returns null.
                return null;
        }
        return tmpSr;
    }


   public boolean insertRecord(String ieee, int ep, String devicename, int zonetype, int linkstatus) {
    // Adds a recordInfo row only when hasRecord finds none for the ieee and ep; a duplicate is
    // skipped yet true is still returned. A null ieee returns false; devicename must not be null
    // because isEmpty is called on it, and an empty name is replaced by the ieee.
    if (ieee != null) {
        if (!hasRecord(ieee,ep)) {

            if(devicename.isEmpty()) devicename= ieee;
            database.beginTransaction();
            // Values after the null id are ieee, ep, name, zonetype and status, with status
            // written as the text "1".
            database.execSQL(
                "insert into recordInfo values(" +
                    "null" +
                    ",?" + // ieee
                    ",?" + // ep
                    ",?" + // name
                    ",?" + // ZoneType
                    ",?" + // 配置狀態
                    ")",
                    new Object[] {ieee, ep, devicename, zonetype, String.valueOf(1)});
                database.setTransactionSuccessful();
                database.endTransaction();
        }
        return true;
    } else {
        return false;
    }
}


    public boolean updateRecord(String ieee, int ep, String devicename, int zonetype, int linkstatus) {
        // Updates the ieee and ep row, rewriting ieee and ep to the same values and storing
        // linkstatus in status. A missing row is silent and an exception is printed; both still
        // return true, and only a null ieee returns false.
        if (ieee != null) {
            if(devicename.isEmpty()) devicename= ieee;
            ContentValues contentValues = new ContentValues();
            contentValues.put("ieee", ieee);
            contentValues.put("ep", ep);
            contentValues.put("name", devicename);
            contentValues.put("zonetype", zonetype);
            contentValues.put("status", linkstatus);
            try {
                database.update("recordInfo", contentValues, "ieee = ? and ep=?", new String[] { ieee , ""+ep });
            }catch (Exception e){
                e.printStackTrace();

            }
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteRecord(String ieee, int ep) {
        // Deletes the exact ieee and ep row and returns true even when nothing matched.
        database.delete("recordInfo", "ieee = ? and ep=?",
                new String[] { ieee, String.valueOf( ep) });
        return true;
    }

    public List<Map<String,Object>> getRecordMaps() {
        // Each row becomes a map with keys ieee, ep, name, zonetype and status. isTableReady runs
        // first, returning an empty list when recordInfo does not exist, and it also replaces the
        // shared database field.
        List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>();
        int ZoneType;
        if(!isTableReady()) return dataList;
        Cursor c = database.rawQuery("select * from recordInfo desc", null);
        while(c.moveToNext()) {
            Map<String,Object> infoMap = new HashMap<String,Object>();
            infoMap.put("ieee", c.getString(c.getColumnIndex("ieee")));
            infoMap.put("ep", c.getInt(c.getColumnIndex("ep")));
            infoMap.put("name", c.getString(c.getColumnIndex("name")));
            ZoneType = c.getInt(c.getColumnIndex("zonetype"));
            infoMap.put("zonetype", ZoneType) ;
            infoMap.put("status", c.getInt(c.getColumnIndex("status")));

            // Rows whose zonetype is 549, 65535 or 0xff are left out; 549 equals 0x0225, the
            // iasZone listValidSirenDevices keeps.
            if( ZoneType != 549
                && ZoneType != 65535
                && ZoneType != 0xff
            ) {  
                dataList.add(infoMap) ;
            }
        }
         
        c.close();
        return dataList;
    }

    private boolean hasRecord(String ieee,int ep) {
        // False when recordInfo is missing; otherwise true as soon as one row matches ieee and ep.
        boolean ret = false;
        if(!isTableReady()) return ret;
        Cursor cursor = database.rawQuery("select * from recordInfo where ieee=? and ep=?", new String[] { ieee ,""+ep});
        if (cursor != null && cursor.moveToFirst()) {
            ret = true;
        }
        cursor.close();
        return ret;
    }

    public boolean isTableReady() {
        // Counts sqlite_master entries of type table named recordInfo; a count above 0 means
        // ready.
        int count = 0;
        boolean ret = false;
        // Assigns the helper's readable database to the shared field on every call, without
        // touching the openDatabase counter.
        database = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {  
                cursor = database.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='recordInfo' ", null);  

                if (cursor.moveToNext()) {  
                    count = cursor.getInt(0);  

                    if (count > 0) {  
                        ret = true;  
                    }   
                }
        } catch (Exception ex) {   
                ret = false;
        }   
        cursor.close();
        return ret;
    }
 
/**
 * 数据库操作类
 *
 */

	public  boolean saveIconInfo(z_ICONParameterBean iconParameterBean){
		// Upsert into icon_info keyed on ieee and ep: when getIconNames finds any names the row is
		// updated, otherwise inserted. Null input returns false; otherwise the update result, or
		// true after an insert.
		boolean isOk = false ;
		if(iconParameterBean!=null){
			List<String> iconNames  = getIconNames(iconParameterBean.getIEEE(),iconParameterBean.getEP());
			if(iconNames.size()>0){
				isOk = updateIconInfo(iconParameterBean);
			}else{
				database.beginTransaction();
				// Values after the null id: ieee, ep, and the open, close and disconnection icon
				// names.
				database.execSQL("insert into icon_info values(null,?,?,?,?,?)", new Object[] { iconParameterBean.getIEEE(),
						iconParameterBean.getEP(),iconParameterBean.getIconNameopen(),iconParameterBean.getIconNameClose() ,
						iconParameterBean.getIconNameDisconnection()	});
				database.setTransactionSuccessful();
				database.endTransaction();
				isOk = true ;
			}
		}

		return isOk;
	}
	public List<String> getIconNames(String ieee,int ep){
		// Opens the database when the field is null. Each matching row inserts its three names at
		// indices 0 to 2, pushing earlier rows back, so the last row read ends up first. Example:
		// rows A then B give [B open, B close, B disconnection, A open, A close, A disconnection];
		// no row gives an empty list.
		if (database==null){
			openDatabase();
		}
		List<String> list = new ArrayList<>();
		Cursor cursor = database.rawQuery("select * from icon_info where ieee=? and ep=?",
				new String[] { ieee,String.valueOf(ep)});
		while (cursor.moveToNext())
		{
			list.add(0,cursor.getString(cursor.getColumnIndex("nameopen")));
			list.add(1,cursor.getString(cursor.getColumnIndex("nameclose")));
			list.add(2,cursor.getString(cursor.getColumnIndex("namedisconnection")));
		}
		cursor.close();
		return list;
	}
	public boolean updateIconInfo(z_ICONParameterBean iconParameterBean) {
		// Rewrites ieee and ep with the same values plus the three names; false only when the
		// update throws.
		boolean isOK = true;
		ContentValues values = new ContentValues();
		values.put("ieee", iconParameterBean.getIEEE());
		values.put("ep", iconParameterBean.getEP());
		values.put("nameopen", iconParameterBean.getIconNameopen());
		values.put("nameclose", iconParameterBean.getIconNameClose());
		values.put("namedisconnection", iconParameterBean.getIconNameDisconnection());
		try {
			database.update("icon_info", values, "ieee = ? and ep = ?",
					new String[] {iconParameterBean.getIEEE() ,String.valueOf(iconParameterBean.getEP())});
		} catch (Exception e) {
			e.printStackTrace();
			isOK = false;
		}
		return isOK;
	}

	/*
	 *通过ieee,ep 获取DeviceInfoBean 
	 * */
	public DeviceInfoBean findDeviceByIeeeEp(String ieee, int ep)
	{
		// Opens the database when needed, then collects candidate tables from sqlite_master whose
		// stored SQL mentions ieee before ep or ep before ieee, excluding logInfo, recordInfo and
		// icon_info.
		if (database==null)
			openDatabase();
		boolean hasDevice = false;
		
		List<String> list =new ArrayList<String>();
		 // The LIKE patterns test the stored CREATE text, and sqlite_master also lists indexes,
		 // whose tbl_name is their table, so a table can appear more than once.
		 Cursor cursor = database.rawQuery("select * from sqlite_master where sql like '%ieee%ep%' or sql like '%ep%ieee%'", null);
	     while (cursor.moveToNext())
	    {
	            String name = cursor.getString(cursor.getColumnIndex("tbl_name"));
	            if(!name.equals("logInfo") && !name.equals("recordInfo") && !name.equals("icon_info")){
	            	list.add(name);
	            }
	    }
	    cursor.close();
	    
		DeviceInfoBean deviceBean = new DeviceInfoBean();
		// Tables are tried in the order sqlite_master returned them; the first one with a row for
		// ieee and ep supplies the result and the loop stops.
		for (int i = 0; i < list.size(); i++)
		{
			Cursor cursor1 = database.rawQuery("select * from " + list.get(i)
					+ " where ieee=? and ep=? limit 0,3", new String[] { ieee,
					"" + ep });
			// Only the first row of the limited query is read; the break skips the rest.
			while (cursor1.moveToNext())
			{
				
				hasDevice = true;
				deviceBean = new DeviceInfoBean();
				deviceBean.setIeee(cursor1.getString(cursor1.getColumnIndex("ieee")));
				deviceBean.setDeviceType((cursor1.getInt(cursor1.getColumnIndex("deviceType"))));
				deviceBean.setName(cursor1.getString(cursor1.getColumnIndex("name")));
				deviceBean.setEp(cursor1.getInt(cursor1.getColumnIndex("ep")));
				if (cursor1.getInt(cursor1.getColumnIndex("linkStatus")) ==0){
					deviceBean.setLinkStatus(true);
				} else {
					deviceBean.setLinkStatus(false);
				}
				deviceBean.setIasZone(cursor1.getInt(cursor1.getColumnIndex("iasZone")));
				
				// profileId is read only for deviceType 256, 257, 258 or 544, the decimal forms of
				// the values queryAllLights accepts, because that column is read only for those
				// types.
				if ( (cursor1.getInt(cursor1.getColumnIndex("deviceType"))==257 )||(cursor1.getInt(cursor1.getColumnIndex("deviceType"))==258 )||(cursor1.getInt(cursor1.getColumnIndex("deviceType"))==256 )||(cursor1.getInt(cursor1.getColumnIndex("deviceType"))==544 ))
					deviceBean.setProfileid((cursor1.getInt(cursor1.getColumnIndex("profileId"))));
				

				break;
			}
			if (hasDevice)
			{
				cursor1.close();
				break;
			}
			cursor1.close();
		}

		// null when no table holds the pair; the returned bean never carries a parameter bean.
		if (!hasDevice)
		{
			return null;
		}
		else
		{
			return deviceBean;
		}
	}

	
	/*
	 *获取可以添加到场景联动中的设备（仅在线设备）
	 * */
	public List<SceneAddDeviceInfoBean> getSceneAddDevices() {
		// Builds wrappers for linked devices only, in this order: 501 devices (held in
		// deviceList_trackPlug), 502, 503, info_201, lights, smart plugs, track plugs, curtains.
		// Sensors, CT plugs and three-phase plugs are not included, and each wrapper starts
		// unselected.
		if (database==null)
			openDatabase();
		List<SceneAddDeviceInfoBean> allSceneAddDevice = new ArrayList<SceneAddDeviceInfoBean>();

		SceneAddDeviceInfoBean sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
		List<DeviceInfoBean> boardDevice = getAllDevices2();

		List<DeviceInfoBean> deviceList_trackPlug = queryAllPct501Devices();

		List<DeviceInfoBean> deviceList_light = queryAllLights();
		
		List<DeviceInfoBean> deviceList_switch = queryAllSmartPlugs();

		List<DeviceInfoBean> deviceList_trackSwitch = queryTrackPlugs();

		List<DeviceInfoBean> deviceList_curtain = queryAllCurtains();

		List<DeviceInfoBean> m_list503 = listInfo503Devices();

		List<DeviceInfoBean> m_list502 = listInfo502Devices();
		for (DeviceInfoBean deviceBean : deviceList_trackPlug) {
			// The wrapper is never null here, so a new one is created for every device and no
			// entry in the result is shared.
			if (sceneAddDeviceInfoBean != null) {
				sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
			}
			sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
			sceneAddDeviceInfoBean.setSelect(false);
			if (deviceBean.isLinkStatus() ) {
				allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
		}
		for (DeviceInfoBean deviceBean : m_list502) {
			if (sceneAddDeviceInfoBean != null) {
				sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
			}
			sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
			sceneAddDeviceInfoBean.setSelect(false);
			if (deviceBean.isLinkStatus() ) {
				allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
		}
		for (DeviceInfoBean deviceBean : m_list503) {
			if (sceneAddDeviceInfoBean != null) {
				sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
			}
			sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
			sceneAddDeviceInfoBean.setSelect(false);
			if (deviceBean.isLinkStatus() ) {
				allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
		}
		for (DeviceInfoBean deviceBean : boardDevice) {
			if (sceneAddDeviceInfoBean != null) {
				sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
			}
			sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
			sceneAddDeviceInfoBean.setSelect(false);
			if (deviceBean.isLinkStatus() ) {
				allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
		}
		//灯
		for (DeviceInfoBean deviceBean : deviceList_light) {
			if (sceneAddDeviceInfoBean != null) {
				sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
			}
            sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
            sceneAddDeviceInfoBean.setSelect(false);
            if (deviceBean.isLinkStatus() ) {
            	allSceneAddDevice.add(sceneAddDeviceInfoBean);

			}
		}

		//插座
        for (DeviceInfoBean deviceBean : deviceList_switch) {
        	if (sceneAddDeviceInfoBean != null) {
        		sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
        	}
            sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
            sceneAddDeviceInfoBean.setSelect(false);
            if (deviceBean.isLinkStatus() ) {
            	allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
			
        }
        for (DeviceInfoBean deviceBean : deviceList_trackSwitch) {
        	if (sceneAddDeviceInfoBean != null) {
        		sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
        	}
            sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
            sceneAddDeviceInfoBean.setSelect(false);
            if (deviceBean.isLinkStatus() ) {
            	allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}
		}

		//窗帘
        for (DeviceInfoBean deviceBean : deviceList_curtain) {
        	if (sceneAddDeviceInfoBean != null) {
        		sceneAddDeviceInfoBean = new SceneAddDeviceInfoBean();
        	}
            sceneAddDeviceInfoBean.setDeviceInfoBean(deviceBean);
            sceneAddDeviceInfoBean.setSelect(false);
            if (deviceBean.isLinkStatus() ) {
            	allSceneAddDevice.add(sceneAddDeviceInfoBean);
			}

		}
        return allSceneAddDevice;
	}
	/**
	 * 获取可添加到场景联动中的设备，排除指定ieee/ep的设备
	 */
	public List<SceneAddDeviceInfoBean> getSceneAddDevicesExcluding(String[] ieeeArray, int[] epArray) {
		// Starts from getSceneAddDevices and removes entries whose ieee and ep equal a pair at the
		// same index of the two arrays. epArray must be at least as long as ieeeArray; a null
		// ieeeArray returns the full list unchanged.
		if (database==null)
			openDatabase();
		List<SceneAddDeviceInfoBean> filteredSceneAddDevices = new ArrayList<SceneAddDeviceInfoBean>();
		List<SceneAddDeviceInfoBean> allSceneAddDevices = getSceneAddDevices();
		
        if (ieeeArray!=null)
        {
            for (int j = 0; j < ieeeArray.length; j++)
            {
            	for(int i = 0; i < allSceneAddDevices.size(); i++) {
        			if(ieeeArray[j].equals(allSceneAddDevices.get(i).getDeviceInfoBean().getIeee()) &&
        			   epArray[j] == allSceneAddDevices.get(i).getDeviceInfoBean().getEp()) {
        				allSceneAddDevices.remove(i);
        			}
        		}
            }
        }
        // The returned list is the same one getSceneAddDevices built, filtered in place.
        filteredSceneAddDevices = allSceneAddDevices;
		return filteredSceneAddDevices;
	}
	
	
}
