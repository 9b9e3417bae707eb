package owon.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.z_SensorGasBean;
import owon.sdk.entity.z_SensorHumBean;
import owon.sdk.entity.z_SensorTempBean;
import owon.sdk.entity.z_SensorWaterBean;

/**
 * SQLite access for the per-sensor tables info_water, info_gas, info_temp and info_hum. Lookups
 * match on ieee and ep, while the update and delete methods match on ieee alone.
 */
public class DeviceDatabase {


    /**
     * Only the list methods check this for null. Every other method needs it set before the call.
     */
    private SQLiteDatabase database;

    /**
     * Returns null when no row matches ieee and ep. If several rows match, the last one read wins.
     */
    public DeviceInfoBean findWaterDevice(String ieee, int ep) {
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

    /**
     * Returns 1 when no row matches. Otherwise it returns the isNew of the last matching row.
     */
    public int getWaterIsNew(String ieee, int ep) {
        int isNew = 1;
        Cursor cursor = database.rawQuery("select * from info_water where ieee=? and ep=? ", new String[]{ieee, "" + ep});
        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        cursor.close();
        return isNew;
    }

    /**
     * Sets isNew on every row with this ieee and ep, and a missing row changes nothing. Exceptions
     * from update are printed and not rethrown, so the caller never learns of a failure.
     */
    public void setWaterIsNew(String ieee, int ep, int isNew) {
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        try {
            database.update("info_water", values, "ieee = ? and ep=?", new String[]{ieee, "" + ep});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when database is null.
     */
    public List<DeviceInfoBean> listWaterDevices() {
        List<DeviceInfoBean> list = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from info_water desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                z_SensorWaterBean deviceParameter = new z_SensorWaterBean();
                // Only rows with deviceType 1026 and iasZone 42 are returned. Any other row is
                // deleted in the else branch below.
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
                    // This deletes by the deviceType and iasZone pair, not by row. Every stored
                    // row sharing that pair is removed at once, so listing also prunes the table.
                    database.delete("info_water", "deviceType =? and iasZone =?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))), String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone")))});
                }
            }
            cursor.close();
        }

        return list;
    }

    public boolean saveGasDevice(DeviceInfoBean deviceInfoBean) {
        // This is an upsert keyed on ieee and ep. For an existing row, the false that
        // updateGasDevice can return is dropped, so this method returns true on every path that
        // doesn't throw.
        if (findGasDevice(deviceInfoBean.getIeee(), deviceInfoBean.getEp()) != null) {
            updateGasDevice(deviceInfoBean);
        } else {
            database.beginTransaction();
            // Link state is stored inverted: true is written as 0 and false as 1.
            int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
            z_SensorGasBean deviceParameter = (z_SensorGasBean) deviceInfoBean.getDeviceParameter();
            int isNew = queryDoorIsNew(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
            if (deviceParameter == null) {
                // The first column gets null and the rest bind by position, so the values must
                // follow the table's column order: ieee, deviceType, name, ep, linkStatus,
                // iasZone, status, isNew. Without a parameter object, status 0 and isNew 1 are
                // stored.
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


    /**
     * This deletes by ieee alone, so rows for every endpoint of the device go. If the parameter is
     * not a z_SensorGasBean, including null, it returns false and leaves the table unchanged.
     */
    public boolean deleteGasDevice(DeviceInfoBean deviceInfoBean) {
        boolean result = true;
        if (deviceInfoBean.getDeviceParameter() instanceof z_SensorGasBean) {
            database.delete("info_gas", "ieee = ?", new String[]{deviceInfoBean.getIeee()});
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Every row with this ieee is updated, whatever its ep, and isNew is never touched. A
     * z_SensorGasBean parameter also writes status. Any other parameter, including null, writes
     * only name and linkStatus, and only when ieee is non-null. In that case the method returns
     * false even though rows may have changed.
     */
    public boolean updateGasDevice(DeviceInfoBean deviceInfoBean) {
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


    /**
     * Returns null when no row matches ieee and ep. If several rows match, the last one read wins.
     */
    public DeviceInfoBean findGasDevice(String ieee, int ep) {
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

    /**
     * Returns 1 when no row matches. Otherwise it returns the isNew of the last matching row.
     */
    public int getGasIsNew(String ieee, int ep) {
        int isNew = 1;
        Cursor cursor = database.rawQuery("select * from info_gas where ieee=? and ep=? ", new String[]{ieee, "" + ep});
        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        cursor.close();
        return isNew;
    }

    /**
     * Sets isNew on every row with this ieee and ep, and a missing row changes nothing. Exceptions
     * from update are printed and not rethrown, so the caller never learns of a failure.
     */
    public void setGasIsNew(String ieee, int ep, int isNew) {
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        try {
            database.update("info_gas", values, "ieee = ? and ep=?", new String[]{ieee, "" + ep});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when database is null.
     */
    public List<DeviceInfoBean> listGasDevices() {
        List<DeviceInfoBean> list = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from info_gas desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                z_SensorGasBean deviceParameter = new z_SensorGasBean();
                // Only rows with deviceType 1026 and iasZone 43 are returned. Any other row is
                // deleted in the else branch below.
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
                    // This deletes by the deviceType and iasZone pair, not by row. Every stored
                    // row sharing that pair is removed at once, so listing also prunes the table.
                    database.delete("info_gas", "deviceType =? and iasZone =?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("deviceType"))), String.valueOf(cursor.getInt(cursor.getColumnIndex("iasZone")))});
                }
            }
            cursor.close();
        }
        return list;
    }


    /**
     * This is the same upsert as saveGasDevice, against info_temp. The seventh bound value is the
     * temperature rather than a status.
     */
    public boolean saveTempDevice(DeviceInfoBean deviceInfoBean) {
        if (findTempDevice(deviceInfoBean.getIeee(), deviceInfoBean.getEp()) != null) {
            updateTempDevice(deviceInfoBean);
        } else {
            database.beginTransaction();
            int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
            z_SensorTempBean deviceParameter = (z_SensorTempBean) deviceInfoBean.getDeviceParameter();
            // This is reached only when findTempDevice found no row for this ieee and ep.
            // getTempIsNew runs the same query, so it returns its default of 1 here unless a row
            // was written in between.
            int isNew = getTempIsNew(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
            if (deviceParameter == null) {
                // Without a parameter object, temp 0 and isNew 1 are stored.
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

    /**
     * This deletes by ieee alone, so rows for every endpoint of the device go. If the parameter is
     * not a z_SensorTempBean, including null, it returns false and leaves the table unchanged.
     */
    public boolean deleteTempDevice(DeviceInfoBean deviceInfoBean) {
        boolean result = true;
        if (deviceInfoBean.getDeviceParameter() instanceof z_SensorTempBean) {
            database.delete("info_temp", "ieee = ?", new String[]{deviceInfoBean.getIeee()});
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Every row with this ieee is updated, whatever its ep, and isNew is never touched. A
     * z_SensorTempBean parameter also writes temp. Any other parameter, including null, writes
     * only name and linkStatus, and only when ieee is non-null. In that case the method returns
     * false even though rows may have changed.
     */
    public boolean updateTempDevice(DeviceInfoBean deviceInfoBean) {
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

    /**
     * Returns null when no row matches ieee and ep. If several rows match, the last one read wins.
     * temp is read as an int.
     */
    public DeviceInfoBean findTempDevice(String ieee, int ep) {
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

    /**
     * Returns 1 when no row matches. Otherwise it returns the isNew of the last matching row.
     */
    public int getTempIsNew(String ieee, int ep) {
        int isNew = 1;
        Cursor cursor = database.rawQuery("select * from info_temp where ieee=? and ep=? ", new String[]{ieee, "" + ep});
        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        cursor.close();
        return isNew;
    }

    /**
     * Returns an empty list when database is null.
     */
    public List<DeviceInfoBean> listTempDevices() {
        List<DeviceInfoBean> list = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("select * from info_temp desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                z_SensorTempBean deviceParameter = new z_SensorTempBean();
                // This keeps deviceType 0x302 (770) or 0x9302 (37634). Unlike the water and gas
                // lists, rows that fail the test stay in the table and are only left out of the
                // result.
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

    /**
     * This is the same upsert as saveGasDevice, against info_hum. The seventh bound value is the
     * humidity, and link state is stored inverted in the same way.
     */
    public boolean saveHumDevice(DeviceInfoBean deviceInfoBean) {
        if (queryHumDevice(deviceInfoBean.getIeee(), deviceInfoBean.getEp()) != null) {
            updateHumDevice(deviceInfoBean);
        } else {
            database.beginTransaction();
            int linkStatus = deviceInfoBean.isLinkStatus() ? 0 : 1;
            z_SensorHumBean deviceParameter = (z_SensorHumBean) deviceInfoBean.getDeviceParameter();
            int isNew = getHumIsNew(deviceInfoBean.getIeee(), deviceInfoBean.getEp());
            if (deviceParameter == null) {
                // Without a parameter object, hum 0 and isNew 1 are stored.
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

    /**
     * This deletes by ieee alone, so rows for every endpoint of the device go. If the parameter is
     * not a z_SensorHumBean, including null, it returns false and leaves the table unchanged.
     */
    public boolean deleteHumDevice(DeviceInfoBean deviceInfoBean) {
        boolean result = true;
        if (deviceInfoBean.getDeviceParameter() instanceof z_SensorHumBean) {
            database.delete("info_hum", "ieee = ?", new String[]{deviceInfoBean.getIeee()});
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Every row with this ieee is updated, whatever its ep, and isNew is never touched. A
     * z_SensorHumBean parameter also writes hum. Any other parameter, including null, writes only
     * name and linkStatus, and only when ieee is non-null. In that case the method returns false
     * even though rows may have changed.
     */
    public boolean updateHumDevice(DeviceInfoBean deviceInfoBean) {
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

    /**
     * This matches on ieee only, so ep is ignored. If info_hum holds several endpoints for one
     * ieee, the last row the cursor returns is the one kept.
     */
    public DeviceInfoBean findHumDevice(String ieee) {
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
}
