package owon.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.z_SensorSOSTriggerBean;
import owon.sdk.entity.z_SmartCurtainBean;
import owon.sdk.entity.z_TrackPlugBean;

/**
 * Reads and writes one table per device kind: info_sostrigger, info_curtain, info_lock and
 * info_trackplug. Rows are keyed by ieee plus ep.
 */
public class DeviceDatabase {
    /**
     * The list queries return an empty list when this is null. All other methods dereference it
     * directly, so it must be set before they are called.
     */
    private SQLiteDatabase database;

    /** 查询所有SOS */
    public List<DeviceInfoBean> getSosTriggerDevices() {
        // The result is empty, never null, when the database is unset or nothing qualifies.
        List<DeviceInfoBean> deviceList = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from info_sostrigger desc",
                    null);
            while (cursor.moveToNext()) {
                DeviceInfoBean deviceBean = new DeviceInfoBean();
                z_SensorSOSTriggerBean sensorBean = new z_SensorSOSTriggerBean();
                int device = cursor.getInt(cursor.getColumnIndex("deviceType"));
                int iaszone = cursor.getInt(cursor.getColumnIndex("iasZone"));
                // Only rows with deviceType 1026 and iasZone 44 are returned. Any other row in
                // info_sostrigger does not survive this call.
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
                    // Every row that fails the check is deleted here, along with all other rows
                    // that share its deviceType and iasZone pair, while the cursor is still being
                    // read. So a read also prunes the table.
                    database.delete("info_sostrigger", "deviceType =? and iasZone =?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType")))
                    ,String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone")))});
                }
            }
            cursor.close();
        }
        return deviceList;
    }

    public boolean saveCurtain(DeviceInfoBean deviceInfo) {
        if (queryCurtain(deviceInfo.getIeee(),deviceInfo.getEp()) != null) {
            updateCurtain(deviceInfo);
        } else {
            // endTransaction commits only because setTransactionSuccessful ran first. Without that
            // call the insert is rolled back.
            database.beginTransaction();
            // The stored linkStatus is inverted: 0 means linked and 1 means not linked. Every
            // reader maps 0 back to true.
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            z_SmartCurtainBean deviceParameter = (z_SmartCurtainBean) deviceInfo.getDeviceParameter();
            // This runs the same query that just returned null, so no row matches and the default
            // of 1 comes back.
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
        boolean b = false;
        if((deviceInfo.getDeviceParameter()) instanceof z_SmartCurtainBean){
            // Removes every endpoint row for this ieee. Returns true once the delete is issued,
            // even when no row matched. Nothing is deleted unless the parameter is a
            // z_SmartCurtainBean.
            database.delete("info_curtain", "ieee = ?", new String[]{deviceInfo.getIeee()});
            b = true;
            }
        return b;
    }

    /**
     * Matches on both ieee and ep. If several rows match, the last one read wins. Returns null
     * when nothing matches, and save methods use that null to choose between insert and update.
     */
    public DeviceInfoBean queryCurtain(String ieee,int ep) {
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
        boolean b = false;
        if (deviceInfo.getDeviceParameter() instanceof  z_SmartCurtainBean) {
            z_SmartCurtainBean curtainBean = (z_SmartCurtainBean) deviceInfo.getDeviceParameter();
            ContentValues contentValues = new ContentValues();
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            contentValues.put("name", deviceInfo.getName());
            contentValues.put("linkStatus", linkStatus);
            contentValues.put("position", curtainBean.getPosition());
            // Matches on ieee only, so every endpoint row of the device is changed, even though
            // the existence check in saveCurtain also compared ep.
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
        // Defaults to 1 when no row matches.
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
                // Only deviceType 512 or 50194 rows are listed. Other rows stay in the table but
                // are skipped.
                if(cursor.getInt(cursor.getColumnIndex("deviceType")) == 512 || cursor.getInt(cursor.getColumnIndex("deviceType")) == 50194){
                deviceBean.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                deviceBean.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                deviceBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                deviceBean.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                int linkStatus = cursor.getInt(cursor.getColumnIndex("linkStatus"));
                Log.i("DeviceDBManager","queryAllCurtain:"+deviceBean.getIeee()+"||link::"+linkStatus);
                // Here, unlike queryCurtain, a stored 1 maps to not linked.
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
        // queryLock returns null when no row matches, and that null selects the insert path.
        if (queryLock(deviceInfo.getIeee(),deviceInfo.getEp()) != null) {
            updateLock(deviceInfo);
        } else {
            database.beginTransaction();
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            // No row matched just above, so this normally yields the default of 1.
            int isNew = queryLockIsNew(deviceInfo.getIeee(),deviceInfo.getEp());
            // The seven placeholders follow the info_lock column order after the first column.
            database.execSQL("insert into info_lock values(null,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfo.getIeee(), deviceInfo.getDeviceType(), deviceInfo.getName(), deviceInfo.getEp(), linkStatus, deviceInfo.getIasZone(),isNew});
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return true;
    }
    public boolean deleteLock(DeviceInfoBean deviceInfo) {
        boolean b = false;
        // Deletion is gated on deviceType 50257, not on the parameter type as for curtains and
        // track plugs.
        if(deviceInfo.getDeviceType()==50257){
            database.delete("info_lock", "ieee = ?", new String[]{deviceInfo.getIeee()});
            b = true;
        }
        return b;
    }

    public DeviceInfoBean queryLock(String ieee,int ep) {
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
        boolean b = false;
        if (deviceInfo.getDeviceType()==50257) {
            ContentValues contentValues = new ContentValues();
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            contentValues.put("name", deviceInfo.getName());
            contentValues.put("linkStatus", linkStatus);
            // Matches on ieee only, so all endpoint rows of the lock are updated.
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
        // Table names in SQLite are case-insensitive, so this reads the same table as info_lock.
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
                // Only deviceType 50257 rows are listed. No device parameter is attached to lock
                // entries.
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
        if (queryTrackPlug(deviceInfo.getIeee(),deviceInfo.getEp()) != null) {
            updateTrackPlug(deviceInfo);
        } else {
            database.beginTransaction();
            z_TrackPlugBean deviceParameter = (z_TrackPlugBean) deviceInfo.getDeviceParameter();
            int linkStatus;
            // s goes into the switchgearBuf position. It stays null when the device is linked and
            // has no parameter. It also stays null when the device is not linked and either
            // querySmartPlug finds nothing or the parameter has no switchgear.
            String s = null;
            if (deviceInfo.isLinkStatus()) {
                linkStatus = 0;
                if (deviceParameter != null)
                {
                    s = deviceParameter.getSwitchgear();
                }
            } else {
                linkStatus = 1;
                // querySmartPlug is keyed by the same ieee and ep.
                DeviceInfoBean bean = querySmartPlug(deviceInfo.getIeee(),deviceInfo.getEp());
                // The parameter is cast again here rather than using deviceParameter.
                if (bean!=null && ((z_TrackPlugBean) deviceInfo.getDeviceParameter()).getSwitchgear()!=null){
                    s = ((z_TrackPlugBean) deviceInfo.getDeviceParameter()).getSwitchgear();
                }
            }
            if (deviceParameter == null)
                database.execSQL("insert into info_trackplug values(null,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfo.getIeee(), deviceInfo.getDeviceType(), deviceInfo.getName(), deviceInfo.getEp(), linkStatus, deviceInfo.getIasZone(), "",0, "", 0, 1});
            else
                database.execSQL("insert into info_trackplug values(null,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{deviceInfo.getIeee(), deviceInfo.getDeviceType(), deviceInfo.getName(), deviceInfo.getEp(), linkStatus, deviceInfo.getIasZone(),
                                deviceParameter.getSwitchgear(),deviceParameter.getPower(), s, deviceParameter.getSumPower(), getTemperUnit(deviceInfo.getIeee(),deviceInfo.getEp())});
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        return true;
    }

    public boolean deleteTrackPlug(DeviceInfoBean deviceInfo) {
        boolean b = false;
        if((deviceInfo.getDeviceParameter()) instanceof z_TrackPlugBean){
            database.delete("info_trackplug", "ieee = ?", new String[]{deviceInfo.getIeee()});
            b = true;
        }
        return b;
    }

    public boolean updateTrackPlug(DeviceInfoBean deviceInfo) {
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
            // Both branches above take switchgear from the same bean, so switchgearBuf ends up
            // equal to switchgear whichever way linkStatus goes.
            contentValues.put("switchgearBuf", switchgear);
            contentValues.put("sumPower", trackPlugBean.getSumPower());
            // Matches on ieee only, so every endpoint row of the plug gets these values.
            database.update("info_trackplug", contentValues, "ieee = ?", new String[]{deviceInfo.getIeee()});
            b = true;
        } else if (deviceInfo.getIeee()!= null) {
            ContentValues contentValues = new ContentValues();
            int linkStatus = deviceInfo.isLinkStatus() ? 0 : 1;
            contentValues.put("linkStatus", linkStatus);
            contentValues.put("name", deviceInfo.getName());
            database.update("info_trackplug", contentValues, "ieee = ?", new String[]{deviceInfo.getIeee()});
            // True here only means an update was issued. It does not mean a row was changed.
            b = true;
        }
        return b;
    }

    public DeviceInfoBean queryTrackPlug(String ieee,int ep) {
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
            // In this reader, 0 maps to linked and anything else maps to not linked.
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
        // Returns 0.0 when no row matches. With several matches the last row read wins.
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
        // Returns 0.0 when no row matches.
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
        // Returns null when no row matches or the column is NULL.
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
        // Defaults to 1 when no row matches, as the other isNew readers do.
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
        ContentValues contentValues = new ContentValues();
        contentValues.put("isNew",isNew);
        try {
         // Unlike updateTrackPlug, this update is narrowed by ep as well as ieee. Failures are
         // printed and swallowed, so the caller gets no signal.
         database.update("info_trackplug", contentValues, "ieee = ? and ep=?", new String[]{ieee,ep+""});
        } catch (Exception e) {
        e.printStackTrace();
        }
    }
}
