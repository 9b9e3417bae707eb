package owon.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.z_SmartLightBean;
import owon.sdk.entity.z_SmartPlugBean;
import owon.sdk.entity.z_SmartPlugBean_CT;

/**
 * Reads and writes light, smart plug and CT plug rows in three tables (info_light, info_smartplug
 * and info_plug_ct), each keyed in practice by ieee plus ep. Across every table, linkStatus is
 * stored inverted: 0 means linked (true) and any other value means not linked. Only the queryAll
 * methods check for a null database; every other method dereferences it directly.
 */
public class DeviceDatabase {
    private SQLiteDatabase database;                                                                //数据库

    public DeviceInfoBean queryLightDevice(String ieee, int ep) {
        DeviceInfoBean light = null;
        // ep is bound as text, for example 3 becomes "3", because rawQuery accepts only String
        // arguments.
        Cursor cursor = database.rawQuery("select * from info_light where ieee=? and ep=? ", new String[]{ieee,ep + ""});

        // When several rows match, each pass replaces the result, so the last row wins. If no row
        // matches, the method returns null.
        while (cursor.moveToNext()) {
            light = new DeviceInfoBean();
            z_SmartLightBean z_smartLightBean = new z_SmartLightBean();
            light.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
            light.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            light.setName(cursor.getString(cursor.getColumnIndex("name")));
            light.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
            // Inverted mapping: a stored 0 becomes linked (true), and 1 or any other value becomes
            // false.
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
        // Returns 1 (new device) when no row matches, so an unknown ieee/ep reads as new.
        int isNew = 1;// 1新设备，0 不是新设备
        Cursor cursor = database.rawQuery("select * from info_light where ieee=? and ep=? ", new String[]{ieee,ep + ""});
        while (cursor.moveToNext()) {
            isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
        }
        //关闭查询的游标
        cursor.close();
        return isNew;
    }

    public void updateLightIsNew(String ieee, int ep, int isNew) {
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        // Failures are printed and swallowed, so the caller cannot tell a failed update from
        // success. If no row matches, the update simply affects zero rows.
        try {
            database.update("info_light", values, "ieee = ? and ep=?", new String[]{ieee, ep + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DeviceInfoBean> queryAllLights() {
        List<DeviceInfoBean> lights = new ArrayList<>();

        // Without an open database the result is an empty list, not null.
        if(null != database) {
            Cursor cursor = database.rawQuery("select * from info_light desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean light = new DeviceInfoBean();
                z_SmartLightBean z_smartLightBean = new z_SmartLightBean();
                // Only these four deviceType values are returned. Rows with any other type are
                // skipped even though they are stored in info_light.
                if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0100 ||
                        cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0101 ||
                        cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x0102 ||
                        cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x220) {

                    light.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    light.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                    // profileId is filled here but not in queryLightDevice, so beans from the two
                    // methods differ in this field.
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
        // Acts as an upsert on ieee plus ep: an existing row goes through updateSmartPlug2, and
        // only a missing row is inserted. Either path returns true.
        DeviceInfoBean querySmartPlug = querySmartPlug(smartPlug.getIeee(), smartPlug.getEp());
        if (querySmartPlug != null) {
            updateSmartPlug2(smartPlug);
        } else {
            // The single insert runs between beginTransaction and setTransactionSuccessful.
            // Without the success mark, endTransaction rolls the insert back.
            database.beginTransaction();    //开始事务
            // This cast throws ClassCastException when the parameter is not a z_SmartPlugBean. A
            // null parameter passes the cast and takes the default insert below.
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
                if (querySmartPlug(smartPlug.getIeee(), smartPlug.getEp()) != null) {
                    if (((z_SmartPlugBean) (smartPlug.getDeviceParameter())).getSwitchgear() != null) {
                        SwichgearBuf = ((z_SmartPlugBean) smartPlug.getDeviceParameter()).getSwitchgear();
                    }
                }
            }
            if(null==z_smartPlugBean){
                // Positional insert: the leading null fills the first column, and the eleven
                // values must follow the table's column order exactly. With no plug parameter,
                // defaults are written: empty switchgear, power 0, empty switchgearBuf, sumPower 0
                // and isNew 1.
                database.execSQL("insert into info_smartplug values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{smartPlug.getIeee(), smartPlug.getDeviceType(), smartPlug.getName(), smartPlug.getEp(),
                        linkstatus, smartPlug.getIasZone(), "",0,"",0,1});
            }else {
                // The last value comes from querySmokeIsNew, and its result is stored as this
                // row's isNew. Reordering these arguments silently misplaces data, because nothing
                // binds them by column name.
                database.execSQL("insert into info_smartplug values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{smartPlug.getIeee(), smartPlug.getDeviceType(), smartPlug.getName(), smartPlug.getEp(),
                        linkstatus, smartPlug.getIasZone(), z_smartPlugBean.getSwitchgear(), z_smartPlugBean.getPower(), SwichgearBuf, z_smartPlugBean.getSumPower(),querySmokeIsNew(smartPlug.getIeee(), smartPlug.getEp())});
            }
            database.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
            database.endTransaction();              //处理完成

        }

        return true;
    }

    public boolean deleteSmartPlug(DeviceInfoBean device) {
        if (device.getDeviceParameter() instanceof z_SmartPlugBean) {
            // Matches on ieee alone, so every endpoint row of that device is removed. A parameter
            // of any other type deletes nothing and returns false.
            database.delete("info_smartplug", "ieee = ?", new String[]{device.getIeee()});
            return true;
        } else
            return false;
    }

    /**
     * Updates the row matching ieee plus ep and never inserts one. If no row matches, nothing
     * changes, and true is still returned for a plug parameter.
     */
    public boolean updateSmartPlug2(DeviceInfoBean device) {
        if (device.getDeviceParameter() instanceof z_SmartPlugBean) {
            z_SmartPlugBean smartPlug = (z_SmartPlugBean) device.getDeviceParameter();
            ContentValues values = new ContentValues();
            int linkstatus = 0;
            String buffer = null;
            if (device.isLinkStatus()) {
                linkstatus = 0;
                // In both branches the buffer ends up equal to the current switchgear, which may
                // be null. That value is written to switchgearBuf together with switchgear itself.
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
            // For a non-plug parameter, only linkStatus and name are written; power, switchgear
            // and the buffer keep their stored values. The method returns false only when the
            // parameter is not a plug and ieee is null.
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
        String Swichbuf = null;
        // Matches on ieee alone. If several endpoints exist, the loop leaves the switchgearBuf of
        // the last row returned, and null when there is none.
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
        // Returns 0.00 when no row matches. That cannot be told apart from a stored power of zero.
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
        // Stays null when no row matches, which a caller can use to detect a missing plug.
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
        // Defaults to 1 (new) when no row matches, the same as queryLightIsNew.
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
        ContentValues values = new ContentValues();
        values.put("isNew", isNew);
        try {
            database.update("info_smartplug", values, "ieee = ? and ep=?", new String[]{ieee, ep + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DeviceInfoBean> queryAllSmartPlugs() {
        List<DeviceInfoBean> smartPlug = new ArrayList<>();
        if(null != database) {
            Cursor cursor = database.rawQuery("select * from info_smartplug desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean device = new DeviceInfoBean();
                z_SmartPlugBean z_smartPlugBean = new z_SmartPlugBean();

                // Only deviceType 0x09 rows are returned. Other rows in info_smartplug are
                // skipped.
                if (cursor.getInt(cursor.getColumnIndex("deviceType")) == 0x09) {
                    device.setIeee(cursor.getString(cursor.getColumnIndex("ieee")));
                    device.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
                    device.setName(cursor.getString(cursor.getColumnIndex("name")));
                    device.setEp(cursor.getInt(cursor.getColumnIndex("ep")));
                    int linkst = cursor.getInt(cursor.getColumnIndex("linkStatus"));
                    // Logs the raw stored value, so 0 here means linked.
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
        // Same upsert pattern as saveSmartPlug, but for info_plug_ct: an existing ieee/ep row is
        // updated through updateCtPlug.
        DeviceInfoBean querySmartPlug = queryCtPlug(smartPlug.getIeee(), smartPlug.getEp());
        if (querySmartPlug != null) {
            updateCtPlug(smartPlug);
        } else {
            database.beginTransaction();    //开始事务
            // This cast throws ClassCastException when the parameter is not a z_SmartPlugBean_CT.
            z_SmartPlugBean_CT z_smartPlugBean = (z_SmartPlugBean_CT) smartPlug.getDeviceParameter();
            String SwichgearBuf = null;
            int linkstatus = 0;
            // Unlike saveSmartPlug, an offline CT plug never fills SwichgearBuf, so it stays null
            // in the insert.
            if (smartPlug.isLinkStatus()) {
                linkstatus = 0;
                if (z_smartPlugBean != null) {
                    SwichgearBuf = z_smartPlugBean.getSwitchgear();
                }
            } else {
                linkstatus = 1;
            }
            if(null==z_smartPlugBean){
                // Defaults match the smart plug insert: empty switchgear and buffer, 0 power and
                // sumPower, and isNew 1.
                database.execSQL("insert into info_plug_ct values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{smartPlug.getIeee(), smartPlug.getDeviceType(), smartPlug.getName(), smartPlug.getEp(),
                        linkstatus, smartPlug.getIasZone(), "",0,"",0,1});
            }else {
                database.execSQL("insert into info_plug_ct values(null,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{smartPlug.getIeee(), smartPlug.getDeviceType(), smartPlug.getName(), smartPlug.getEp(),
                        linkstatus, smartPlug.getIasZone(), z_smartPlugBean.getSwitchgear(), z_smartPlugBean.getPower(), SwichgearBuf, z_smartPlugBean.getSumPower(),querySmokeIsNew(smartPlug.getIeee(), smartPlug.getEp())});
            }
            database.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
            database.endTransaction();              //处理完成

        }
        return true;
    }

    public boolean deleteCtPlug(DeviceInfoBean device) {
        if (device.getDeviceParameter() instanceof z_SmartPlugBean_CT) {
            // Matches on ieee alone, so every endpoint of the device is removed.
            database.delete("info_plug_ct", "ieee = ?", new String[]{device.getIeee()});
            return true;
        } else
            return false;
    }

    /**
     * Never writes switchgear or switchgearBuf; only name, linkStatus, power and sumPower change.
     * A row that is missing is not created.
     */
    public boolean updateCtPlug(DeviceInfoBean device) {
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
            // For a non-CT parameter, only linkStatus and name are updated, and false is returned
            // when ieee is null.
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
        DeviceInfoBean SmartPlug = null;
        Cursor cursor = database.rawQuery("select * from info_plug_ct where ieee=? and ep=? ", new String[]{ieee,ep + ""});

        // The last matching row wins, and the result is null when nothing matches.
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
        // Returns 0.00 when no row matches.
        double power = 0.00;

        Cursor cursor = this.database.rawQuery("select * from info_plug_ct where ieee=? and ep=? ", new String[]{ieee,ep + ""});
        while (cursor.moveToNext()) {
            power = cursor.getDouble(cursor.getColumnIndex("power"));
        }
        cursor.close();
        return power;
    }

    public List<DeviceInfoBean> queryAllCtPlugs() {
        List<DeviceInfoBean> ctPlug = new ArrayList<DeviceInfoBean>();
        if(null != database) {
            Cursor cursor = database.rawQuery("select * from info_plug_ct desc", null);
            while (cursor.moveToNext()) {
                DeviceInfoBean device = new DeviceInfoBean();
                z_SmartPlugBean_CT z_smartPlugBean = new z_SmartPlugBean_CT();
                // Only deviceType 0x0D rows are returned. Other rows in info_plug_ct are skipped.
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

}
