package owon.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.z_SensorHumBean;
import owon.sdk.entity.z_SensorIlluminationBean;
import owon.sdk.entity.z_SensorSOSTriggerBean;
import owon.sdk.entity.z_SensorVibrationBean;

/**
 * Data access for four sensor tables (info_hum, info_illu, info_vibration, info_sostrigger). Reads
 * and inserts look rows up by ieee plus ep. Updates and deletes match on ieee alone.
 */
public class DeviceDatabase {
    /**
     * Only the list methods check this for null; every other method uses it directly.
     */
    private SQLiteDatabase database;

    /**
     * Returns null when no row matches ieee and ep. If several rows match, the last one read wins.
     */
    public DeviceInfoBean queryHumDevice(String ieee, int ep) {
        DeviceInfoBean data = null;
        // ep is sent as text because rawQuery accepts only String selection arguments.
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

            // The parameter bean gets its own copy of ieee and ep from the same row.
            param.setEp(c.getInt(c.getColumnIndex("ep")));
            param.setIeee(c.getString(c.getColumnIndex("ieee")));
            param.setHum(c.getInt(c.getColumnIndex("hum")));
            param.setIsNew(c.getInt(c.getColumnIndex("isNew")));

            data.setDeviceParameter(param);
        }
        c.close();
        return data;
    }


    /**
     * Returns the stored isNew of the last matching row, or 1 when no row exists.
     */
    public int getHumIsNew(String ieee, int ep) {
        int isNew = 1;
        // SQLite table names are case-insensitive, so info_Hum is the same table as info_hum.
        Cursor c = database.rawQuery("select * from info_Hum where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("isNew"));
        }
        c.close();
        return isNew;
    }

    /**
     * Never returns null: the list is empty when the database is null or no row passes the type
     * filter.
     */
    public List<DeviceInfoBean> listHumDevices() {
        List<DeviceInfoBean> result = new ArrayList<>();
        if (database != null) {
            // There is no ORDER BY here. The word after the table name acts as an alias, so rows
            // come back in SQLite's scan order.
            Cursor c = database.rawQuery("select * from info_hum desc", null);
            while (c.moveToNext()) {
                DeviceInfoBean data = new DeviceInfoBean();
                z_SensorHumBean param = new z_SensorHumBean();
                // Only deviceType 0x8302 or 0x9302 rows are returned. Other rows are skipped but
                // stay in the table.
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

    /**
     * Inserts when no row exists for ieee and ep, and otherwise updates. The update matches every
     * row with this ieee. Always returns true, whatever the update reports.
     */
    public boolean saveIlluminationDevice(DeviceInfoBean bean) {
        boolean successful = true;

        DeviceInfoBean hasDevice = queryIlluminationDevice(bean.getIeee(), bean.getEp());
        if (hasDevice != null) {
            updateIlluminationDevice(bean);
        } else {
            database.beginTransaction();

            // The link flag is stored inverted: linked is 0, not linked is 1. The update methods
            // use the same mapping.
            int linkStatus = bean.isLinkStatus() ? 0 : 1;
            // The parameter must be null or a z_SensorIlluminationBean; any other type fails this
            // cast.
            z_SensorIlluminationBean zSensorIlluminationBean = (z_SensorIlluminationBean) bean.getDeviceParameter();
            // This branch runs only when the lookup above found no row for ieee and ep, so this
            // lookup finds none either and yields its default 1.
            int isNew = getIlluminationIsNew(bean.getIeee(), bean.getEp());
            // Values are positional and must follow the table's column order: a leading null, then
            // ieee, deviceType, name, ep, linkStatus, iasZone, illumination, isNew. With no
            // parameter bean, illumination is stored as 0 and isNew as 1.
            if (zSensorIlluminationBean == null)
                database.execSQL("insert into info_illu values(null,?,?,?,?,?,?,?,?)",
                        new Object[]{bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), linkStatus, bean.getIasZone(), 0, 1});
            else
                database.execSQL("insert into info_illu values(null,?,?,?,?,?,?,?,?)",
                        new Object[]{bean.getIeee(), bean.getDeviceType(), bean.getName(), bean.getEp(), linkStatus, bean.getIasZone(), zSensorIlluminationBean.getIllumination(), isNew});

            // Marking success before endTransaction is what commits the insert; ending without it
            // rolls the insert back.
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        return successful;
    }

    /**
     * Removes every row with this ieee, whatever its ep. When the parameter is not a
     * z_SensorIlluminationBean (null included), nothing is deleted and false is returned.
     */
    public boolean deleteIlluminationDevice(DeviceInfoBean bean) {
        boolean successful = true;
        if (bean.getDeviceParameter() instanceof z_SensorIlluminationBean) {
            database.delete("info_illu", "ieee = ?", new String[]{bean.getIeee()});
        } else {
            successful = false;
        }
        return successful;
    }

    /**
     * Matches by ieee only, so every endpoint row of the device gets the same name, link flag and
     * illumination. isNew, deviceType, iasZone and ep are never changed here.
     */
    public boolean updateIlluminationDevice(DeviceInfoBean bean) {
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
            // With no illumination parameter, name and link flag are still written when ieee is
            // non-null, yet false is returned. False means the sensor value was not applied, not
            // that no row changed.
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

    /**
     * Returns null when nothing matches; the last matching row wins.
     */
    public DeviceInfoBean queryIlluminationDevice(String ieee, int ep) {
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

    /**
     * Returns 1 when no row matches.
     */
    public int getIlluminationIsNew(String ieee, int ep) {
        int isNew = 1;
        Cursor c = database.rawQuery("select * from info_illu where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("isNew"));
        }
        c.close();
        return isNew;
    }

    public List<DeviceInfoBean> listIlluminationDevices() {
        List<DeviceInfoBean> result = new ArrayList<>();
        if (database != null) {
            Cursor c = database.rawQuery("select * from info_illu desc", null);
            while (c.moveToNext()) {
                DeviceInfoBean data = new DeviceInfoBean();
                z_SensorIlluminationBean param = new z_SensorIlluminationBean();
                // Only deviceType 0x0106 rows are returned. Others are skipped and kept.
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

    /**
     * Same insert-or-update rules as saveIlluminationDevice. The sensor value goes to the status
     * column.
     */
    public boolean saveVibrationDevice(DeviceInfoBean bean) {
        boolean successful = true;

        DeviceInfoBean hasDevice = queryVibrationDevice(bean.getIeee(), bean.getEp());
        if (hasDevice != null) {
            updateVibrationDevice(bean);
        } else {
            database.beginTransaction();

            int linkStatus = bean.isLinkStatus() ? 0 : 1;
            // The parameter must be null or a z_SensorVibrationBean.
            z_SensorVibrationBean zSensorVibrationBean = (z_SensorVibrationBean) bean.getDeviceParameter();
            // Always 1 here, because this branch runs only when no row exists for ieee and ep.
            int isNew = getVibrationIsNew(bean.getIeee(), bean.getEp());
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

    /**
     * Deletes all rows for this ieee, whatever its ep. Returns false and deletes nothing for other
     * parameter types.
     */
    public boolean deleteVibrationDevice(DeviceInfoBean bean) {
        boolean successful = true;
        if (bean.getDeviceParameter() instanceof z_SensorVibrationBean) {
            database.delete("info_vibration", "ieee = ?", new String[]{bean.getIeee()});
        } else {
            successful = false;
        }
        return successful;
    }

    /**
     * Matches by ieee only. Without a vibration parameter, only name and link flag are written,
     * and false is returned.
     */
    public boolean updateVibrationDevice(DeviceInfoBean bean) {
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

    /**
     * Returns null when nothing matches; the last matching row wins.
     */
    public DeviceInfoBean queryVibrationDevice(String ieee, int ep) {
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

    /**
     * Returns 1 when no row matches.
     */
    public int getVibrationIsNew(String ieee, int ep) {
        int isNew = 1;
        Cursor c = database.rawQuery("select * from info_vibration where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("isNew"));
        }
        c.close();
        return isNew;
    }

    public List<DeviceInfoBean> listVibrationDevices() {
        List<DeviceInfoBean> result = new ArrayList<>();
        if (database != null) {
            Cursor c = database.rawQuery("select * from info_vibration desc", null);

            while (c.moveToNext()) {
                DeviceInfoBean data = new DeviceInfoBean();
                z_SensorVibrationBean param = new z_SensorVibrationBean();
                // A row is kept only when both deviceType 0x0402 and iasZone 0x002D match.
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
            // The cursor is closed only after every row has been read, including rows whose delete
            // ran during the loop.
            c.close();
        }
        return result;
    }

    /**
     * Same insert-or-update rules as saveIlluminationDevice, using the status column.
     */
    public boolean saveSosTriggerDevice(DeviceInfoBean bean) {
        boolean successful = true;

        DeviceInfoBean hasDevice = querySosTriggerDevice(bean.getIeee(), bean.getEp());
        if (hasDevice != null) {
            updateSosTriggerDevice(bean);
        } else {
            database.beginTransaction();

            int linkStatus = bean.isLinkStatus() ? 0 : 1;
            // The parameter must be null or a z_SensorSOSTriggerBean.
            z_SensorSOSTriggerBean zSensorSOSTriggerBean = (z_SensorSOSTriggerBean) bean.getDeviceParameter();
            // Always 1 here, because no row exists for ieee and ep on this branch.
            int isNew = getSosTriggerIsNew(bean.getIeee(), bean.getEp());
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

    /**
     * Deletes all rows for this ieee, whatever its ep. Returns false for other parameter types.
     */
    public boolean deleteSosTriggerDevice(DeviceInfoBean bean) {
        boolean successful = true;
        if (bean.getDeviceParameter() instanceof z_SensorSOSTriggerBean) {
            database.delete("info_sostrigger", "ieee = ?", new String[]{bean.getIeee()});
        } else {
            successful = false;
        }
        return successful;
    }

    /**
     * Matches by ieee only. Without an SOS parameter, only name and link flag change, and false is
     * returned.
     */
    public boolean updateSosTriggerDevice(DeviceInfoBean bean) {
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

    /**
     * Returns null when nothing matches; the last matching row wins.
     */
    public DeviceInfoBean querySosTriggerDevice(String ieee, int ep) {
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

    /**
     * Returns 1 when no row matches.
     */
    public int getSosTriggerIsNew(String ieee, int ep) {
        int isNew = 1;
        Cursor c = database.rawQuery("select * from info_sostrigger where ieee=? and ep=? ", new String[]{ieee, ep + ""});
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("isNew"));
        }
        c.close();
        return isNew;
    }
}
