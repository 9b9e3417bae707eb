package owon.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.Pct503ParameterBean;

/**
 * 管理所有可找到设备的本地数据库抽象工具
 *
 */
public class DeviceDatabase {

    /**
     * Only the two list methods check this for null. Every other method dereferences it directly.
     */
    private SQLiteDatabase database;

    private static SQLiteOpenHelper dbHelper;
    /**
     * 单例实例
     */
    private static DeviceDatabase instance;
    /**
     * 根据IEEE在info_503中查找设备
     */
    public DeviceInfoBean findInfo503ByIeee(String ieee) {
        Cursor c = database.rawQuery("select * from info_503 where ieee=? ", new String[]{ieee});
        DeviceInfoBean deviceInfoBean = null;
        while (c.moveToNext()) {
            deviceInfoBean = new DeviceInfoBean();
            Pct503ParameterBean pct503ParameterBean = new Pct503ParameterBean();
            // getColumnIndex returns -1 for a column the table lacks, and the getter then throws,
            // so every column name here must exist in info_503.
            deviceInfoBean.setIeee(c.getString(c.getColumnIndex("ieee")));
            deviceInfoBean.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            deviceInfoBean.setName(c.getString(c.getColumnIndex("name")));
            deviceInfoBean.setEp(c.getInt(c.getColumnIndex("ep")));
            // A stored linkStatus of 0 means linked. Any other value reads as false.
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
     * 根据IEEE和端点在info_503中查找设备
     */
    public DeviceInfoBean findInfo503ByIeeeAndEp(String ieee,int ep) {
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
    /**
     * Defaults to 1 when no row matches. The value from the last matching row wins.
     */
    public int getIsNew2(String ieee,int ep){
        Cursor c = database.rawQuery("select * from info_503 where ieee=? and ep=? ", new String[]{ieee,ep+""});

        int isNew = 1;
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("isNew"));
        }
        c.close();
        return isNew;
    }
    /**
     * Defaults to 0 when no row matches. The value from the last matching row wins.
     */
    public int getDisplayMode(String ieee,int ep){
        Cursor c = database.rawQuery("select * from info_503 where ieee=? and ep=? ", new String[]{ieee,ep+""});

        int isNew = 0;
        while (c.moveToNext()) {
            isNew = c.getInt(c.getColumnIndex("displayMode"));
        }
        c.close();
        return isNew;
    }

    /**
     * Exceptions are printed and swallowed, so the caller cannot tell a failed write from a
     * success. A missing row is also silent.
     */
    public void setIsNew2(String ieee,int ep,int isNew) {
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        try {
            database.update("info_503", values, "ieee = ? and ep=?", new String[]{ieee,ep+""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns an empty list rather than null when the database is null or the table is empty.
     */
    public List<DeviceInfoBean> listInfo503Devices() {
        List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
        if (database != null) {
            Cursor c = database.rawQuery("select * from info_503 desc ", null);
            DeviceInfoBean bean = null;
            while (c.moveToNext()) {
                bean = new DeviceInfoBean();
                Pct503ParameterBean pct503ParameterBean = new Pct503ParameterBean();
                // Only rows whose deviceType is 49921 are added. Other rows in info_503 are read
                // and dropped.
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
    /**
     * Returns true after both an update and an insert. The update branch ignores the result of
     * updateInfo502.
     */
    public boolean save(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean == null) {
            return false;
        }
        // Only beans with deviceType 49922 are stored. Any other type, or a null bean, returns
        // false and writes nothing.
        if (deviceInfoBean.getDeviceType() != 49922) {
            return false;
        }
        // The existence check uses ieee and ep. A hit routes to updateInfo502, which then writes
        // by ieee only.
        DeviceInfoBean temInfo = findInfo502ByIeeeAndEp(deviceInfoBean.getIeee(),deviceInfoBean.getEp());
        if (temInfo != null) {
            // 如果数据库中已经存在相同的device，则执行更新
            updateInfo502(deviceInfoBean);
            return true;
        } else {
            // The insert runs inside its own transaction. The update branch above runs without
            // one.
            database.beginTransaction();
            DeviceInfoBean infoBean = deviceInfoBean;
            // linkStatus is stored inverted: true is written as 0 and false as 1. Every reader
            // maps 0 back to true, so both sides must change together.
            int linkStatus = infoBean.isLinkStatus() ? 0 : 1;
            Pct503ParameterBean deviceParameter = (Pct503ParameterBean) infoBean.getDeviceParameter();
            if(deviceParameter == null) {
                // No column list is given, so the arguments must follow the table's column order
                // exactly. The leading null fills the first column, then 19 values follow: 6
                // device fields, 12 parameter fields and isNew. With no parameter object, the 12
                // parameter fields are written as 0 and isNew as 1.
                database.execSQL("insert into info_502 values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] {infoBean.getIeee(), infoBean.getDeviceType(), infoBean.getName(), infoBean.getEp(),
                                linkStatus, infoBean.getIasZone(),
                                0, 0, 0, 0,
                                0, 0, 0, 0,
                                0, 0, 0, 0, 1});
            }else {
                // The last value is read from info_503 through getIsNew2, which returns 1 when
                // that table has no row for this ieee and ep.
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
        // The delete matches on ieee alone and removes every endpoint row of the device from
        // info_502. A null parameter fails the instanceof test and returns false; a null bean
        // throws.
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
        boolean ret = true;
        DeviceInfoBean infoBean = deviceInfoBean;
        // The cast runs before the try block, so a parameter of any other type throws
        // ClassCastException to the caller. A null parameter is allowed and writes only name and
        // linkStatus.
        Pct503ParameterBean deviceParameter = (Pct503ParameterBean) infoBean.getDeviceParameter();

        ContentValues values = new ContentValues();
        int linkStatus = infoBean.isLinkStatus() ? 0 : 1;
        // name and linkStatus are always written, so a null name in the bean overwrites the stored
        // one.
        values.put("name", infoBean.getName());// 更新名称
        values.put("linkStatus", linkStatus);
        if (deviceParameter != null) {
            // Each check below leaves a column untouched when the incoming value equals its marker
            // (-32768, -1, 255, 36608 or 65534), so only fields that carry a value overwrite the
            // stored row.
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
        try {
            // The match is on ieee alone, so every endpoint row of that device in info_502 gets
            // the same values, although save() looked it up by ieee and ep. Returns false only
            // when update throws; zero matched rows still return true.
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

    /**
     * This lookup is what save() uses to choose between update and insert, so it must stay keyed
     * on both ieee and ep. Returns null when nothing matches.
     */
    public DeviceInfoBean findInfo502ByIeeeAndEp(String ieee,int ep){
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
        List<DeviceInfoBean> list = new ArrayList<DeviceInfoBean>();
        if (database != null) {
            Cursor c = database.rawQuery("select * from info_502 desc ", null);
            DeviceInfoBean bean = null;
            while (c.moveToNext()) {
                bean = new DeviceInfoBean();
                Pct503ParameterBean pct503ParameterBean = new Pct503ParameterBean();
                // Only rows whose deviceType is 49922 are added, the same type save() accepts for
                // this table.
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

}
