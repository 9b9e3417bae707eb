package owon.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.Pct503ParameterBean;

public class DeviceDatabase {
    private static  DeviceDatabase instance;
    private static SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;
    private AtomicInteger counter = new AtomicInteger();

    /**
     * The context is used only on the first call, to build the shared helper. Later calls ignore
     * their context and return the same instance.
     */
    public static synchronized DeviceDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceDatabase();
            dbHelper = new DeviceDbHelper(context);
        }
        return instance;
    }


    public synchronized SQLiteDatabase openDatabase() {
        // Reference count: only the call that takes the count from 0 to 1 fetches the writable
        // database. Later calls return the cached handle, so closeDatabase must be paired with
        // every openDatabase.
        if (counter.incrementAndGet() == 1) {
            Log.i("openDatabase Count", counter.get() + "");
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    // 只减少引用计数，并不关闭数据库
    public synchronized void closeDatabase() {
        // The handle stays open at count 0; the next openDatabase that reaches 1 fetches it again
        // from the helper.
        if (counter.decrementAndGet() == 0) {
            Log.i("openDatabase Count", counter.get() + "");
        }
    }


    // 清除所有设备信息表的数据，不包括logInfo表
    public synchronized boolean clearDeviceInfo() {
        // Opens the database on first use, which also raises the reference count by one.
        if (database == null) {
            openDatabase();
        }
        // Deletes from each listed table in turn. The logInfo table is not touched and is cleared
        // only by clearLogInfo.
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

        return true;
    }

    // 清除logInfo表
    public synchronized boolean clearLogInfo() {
        // Assumes the database is already open; unlike clearDeviceInfo it does not call
        // openDatabase.
        database.delete("logInfo", null, null);

        return true;
    }


    // ++++++++++++++++++++++++++++++++++ PCT501 +++++++++++++++++++++++++++


    public boolean insertPct501Device(DeviceInfoBean device) {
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
                // Link status is stored inverted: a linked device is written as 0 and an unlinked
                // one as 1. Every reader turns 0 back into true, so both sides must change
                // together.
                int linkStatus = device.isLinkStatus() ? 0 : 1;
                // The parameter must be a Pct501ParameterBean or null; any other type makes this
                // cast throw.
                Pct501ParameterBean pct501ParameterBean = (Pct501ParameterBean) device.getDeviceParameter();
                if (pct501ParameterBean == null)
                {
                    // Values are positional. The leading null lets SQLite assign the key column,
                    // and the 17 placeholders must follow the table's column order exactly. With
                    // no parameter bean the thermostat columns get 0 or empty defaults and isNew
                    // is 1.
                    database.execSQL("insert into info_501 values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[] {device.getIeee(), device.getDeviceType(), device.getName(), device.getEp(),
                                    linkStatus, device.getIasZone(), 0, "", "", "", "", 0,0,0,0,0,1});
                }
                else {
                    database.execSQL("insert into info_501 values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[] {device.getIeee(), device.getDeviceType(), device.getName(), device.getEp(),
                                    linkStatus, device.getIasZone(), pct501ParameterBean.getHoldDuration(), pct501ParameterBean.getWorking(),
                                    pct501ParameterBean.getFanMode(), pct501ParameterBean.getSystem(), pct501ParameterBean.getMode(),
                                    pct501ParameterBean.getCoolTemper(),pct501ParameterBean.getHeatTemper(),pct501ParameterBean.getHumidity(),
                                    pct501ParameterBean.getCurrentTemper(),pct501ParameterBean.getDisplayMode(), getIsNew(device.getIeee(), device.getEp())});
                }
                // The inserts commit only because the transaction is marked successful before
                // endTransaction.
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
        if (device.getDeviceParameter() instanceof Pct501ParameterBean) {
            // Removes every endpoint row for this ieee, not only the one for the device's ep.
            // Nothing is deleted unless the parameter is a Pct501ParameterBean.
            database.delete("info_501", "ieee = ?",
                    new String[] { device.getIeee() });
            flag = true;
        }
        return flag;
    }

    // 删除 此条 DeviceInfoBean 记录 若存在
    public boolean deletePct501Device(DeviceInfoBean device) {
        // Deletes by ieee whatever the parameter type; true is returned even when no row matched.
        database.delete("info_501", "ieee = ?",
                new String[] { device.getIeee() });

        return true;
    }

    public boolean updatePct501Device(DeviceInfoBean device) {
        boolean flag = false;

        if (device.getDeviceParameter() instanceof Pct501ParameterBean) {
            Pct501ParameterBean pct501ParameterBean = (Pct501ParameterBean)device.getDeviceParameter();

            // 更新
            // 传入需要修改的列名和值 进行更新
            ContentValues values = new ContentValues();
            // Name and link status are always written. Thermostat fields are added only when a
            // Pct501ParameterBean is attached, and the display mode is stored in the temperUnit
            // column.
            int linkStatus = device.isLinkStatus() ? 0 : 1;
            values.put("name", device.getName());
            values.put("linkStatus", linkStatus);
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
                values.put("temperUnit", pct501ParameterBean.getDisplayMode());

            }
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

        flag = true;

        return flag;
    }

    /**
     * Writes only the thermostat fields, not name or link status. False is returned only when the
     * parameter is not a Pct501ParameterBean; a failed update is logged and still reports true.
     */
    public boolean updatePct501Parameter(DeviceInfoBean device) {
        boolean flag = false;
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

        DeviceInfoBean device = null;
        // 查询数据库中符合条件的数据
        Cursor cursor = database.rawQuery(
                "select * from info_501 where ieee=?", new String[] { ieee });

        // Several endpoints can share an ieee. Each row overwrites the previous result, so the
        // last row read is returned, or null when none match.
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

    //通过ieee和ep 来查找 对应 的Device
    public DeviceInfoBean queryPct501DeviceByIeeeAndEp(String ieee, int ep) {

        DeviceInfoBean device = null;
        // 查询数据库中符合条件的数据
        Cursor cursor = database.rawQuery(
                "select * from info_501 where ieee=? and ep=? ", new String[] { ieee, ep + "" });

        // Returns null when no row matches; if more than one matched, the last row read wins.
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

        // Returns 0 when no row matches the ieee and ep.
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

        // Defaults to 1 when no row matches, so an unknown device reads as new.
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
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        try {
            // Unlike the other updates this one matches both ieee and ep, so only one endpoint's
            // flag changes.
            database.update("info_501", values,
                    "ieee = ? and ep=?", new String[] { ieee, ep + "" });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查询数据库中全部的PCT501设备
    public List<DeviceInfoBean> queryAllPct501Devices() {

        List<DeviceInfoBean> allTyped = new ArrayList<DeviceInfoBean>();
        // Returns an empty list, not null, when the database has not been opened yet.
        if (database == null){
            return allTyped;
        }

        Cursor cursor = database.rawQuery("select * from info_501 desc ", null);

        while (cursor.moveToNext()) {

            DeviceInfoBean device = new DeviceInfoBean();
            Pct501ParameterBean pct501ParameterBean = new Pct501ParameterBean();

            int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
            // Only rows whose deviceType is 769 are returned, the same type insertPct501Device
            // requires; other rows in info_501 are skipped.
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

        // Only a device of type 49921 is stored; any other type returns false without touching the
        // table.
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
                // The parameter must be a Pct503ParameterBean or null; any other type makes this
                // cast throw.
                Pct503ParameterBean pct503ParameterBean = (Pct503ParameterBean) deviceInfoBean.getDeviceParameter();
                if (pct503ParameterBean == null)
                {
                    // The leading null is the key column, followed by 19 positional values in
                    // table column order. Without a bean every numeric field is 0 and isNew is 1.
                    database.execSQL("insert into info_503 values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[] {deviceInfoBean.getIeee(), deviceInfoBean.getDeviceType(), deviceInfoBean.getName(), deviceInfoBean.getEp(),
                                    linkStatus, deviceInfoBean.getIasZone(),0,0,0,
                                    0, 0, 0,0,
                                    0, 0, 0,0,0,1});
                }
                else
                {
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
        // Removes all endpoint rows for the ieee, and only when the parameter is a
        // Pct503ParameterBean.
        if (device.getDeviceParameter() instanceof Pct503ParameterBean) {
            database.delete("info_503", "ieee = ?",
                    new String[] { device.getIeee() });
            flag = true;
        }
        return flag;
    }

    // 将此device的参数更新到数据库中
    public boolean updatePct503Device(DeviceInfoBean device) {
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
                // Each parameter field is written only when it differs from its marker value, so a
                // marker leaves the stored column unchanged. The literal 0xFFFF8000 is an int, so
                // the value compared is -32768 even if the getter returns a long.
                if (pct503ParameterBean.getLocalTemp() != 0xFFFF8000){
                    values.put("localTemp", pct503ParameterBean.getLocalTemp());
                }
                // 0xFFFFFFFF is the int -1, so a humidity of -1 is skipped; a long getter holding
                // 4294967295 would not match and would be written.
                if(pct503ParameterBean.getHumidity() != 0xFFFFFFFF){
                    values.put("humidity", pct503ParameterBean.getHumidity());
                }
                if (pct503ParameterBean.getHeatTemper() != 0xFFFF8000){
                    // info_503 names its columns heatTemp, coolTemp and displayMode, not
                    // heatTemper, coolTemper and temperUnit as in info_501, so names cannot be
                    // copied between the two tables.
                    values.put("heatTemp", pct503ParameterBean.getHeatTemper());
                }
                if (pct503ParameterBean.getCoolTemper() != 0xFFFF8000){
                    values.put("coolTemp", pct503ParameterBean.getCoolTemper());
                }
                if (pct503ParameterBean.getMode() != 0xFF){
                    values.put("mode", pct503ParameterBean.getMode());
                }
                if (pct503ParameterBean.getFanMode() != 0xFF){
                    values.put("fanMode", pct503ParameterBean.getFanMode());
                }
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

            try {
                // The update matches on ieee alone, so every endpoint row that shares the ieee
                // gets the same name, link status and parameters.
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

        flag = true;
        return flag;
    }



}
