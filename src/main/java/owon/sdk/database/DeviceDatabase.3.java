package owon.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.entity.z_SmartLightBean;

/**
 * 描述：设备的数据库操作类
 */
public class DeviceDatabase {
    /**
     * Keeps devices of type 0xC201 in info_201 and lights in info_light. Every method except
     * getAllDevices2 calls database directly, so it must be open before any call; a null database
     * throws NullPointerException.
     */
    private SQLiteDatabase database;
    /**
     * Static, so every instance of this class shares one helper.
     */
    private static SQLiteOpenHelper dbHelper;   //数据库表模型
    private static final String DEVICE_TABLE_201 = "info_201";
    private static final String DEVICE_TABLE_LIGHT = "info_light";

    //********生成四路空调的设备方法
    //------------------------------------------------------------------
    // 根据设备的设备类型 + IEEE 添加/新建一台设备
    public boolean addDevice(DeviceInfoBean deviceInfo) {
        if(deviceInfo == null) return false;
        // Only deviceType 0xC201 is stored here. Any other type returns false without touching the
        // database, and so does a null bean.
        if (deviceInfo.getDeviceType() == 0xC201) {

            DeviceInfoBean info =
                    getDeviceByIeeeAndEp(deviceInfo.getIeee(),
                            deviceInfo.getEp());
            if (info != null) {
                // An existing row for this ieee and ep is updated instead of inserted, and true is
                // returned either way. updateDevice matches on ieee alone, so every endpoint row
                // of the device gets the new name and link state.
                updateDevice(deviceInfo);
                return true;
            } else {
                // The lookup above is what keeps a second row for the same ieee and ep from being
                // inserted here.
                database.beginTransaction();

                // linkStatus is stored inverted: 0 means linked and 1 means not linked. Every
                // reader here maps 0 back to true, so any change to this encoding must change all
                // reads and writes together.
                int link;
                if(deviceInfo.isLinkStatus()){
                    link = 0;
                }else{
                    link = 1;
                }

                // The parameter must be a Wa201ParameterBean or null. Any other type throws
                // ClassCastException here.
                Wa201ParameterBean deviceParameter = (Wa201ParameterBean)deviceInfo.getDeviceParameter();
                if(deviceParameter == null){
                    // Values are positional. The leading null plus 19 placeholders must follow the
                    // column order of info_201, and so must the other insert below. Without a
                    // parameter bean, the row gets temperatures 0, empty system, power and swing
                    // strings, status 255, pairCode 0, all four group flags 0 and isNew 1.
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
                    // The four booleans are stored as 0 or 1 integers, and the readers below map
                    // them back the same way.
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
                    // The lookup above found no row for this ieee and ep, so getIsNew3 falls back
                    // to its default of 1. Both insert paths therefore store isNew as 1 for a new
                    // device.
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
        // The delete matches ieee only, so it removes every endpoint row of the device. A null or
        // non-201 parameter returns false and deletes nothing.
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
        // Writes to info_201 by ieee, so all endpoints of the device change together. With a
        // Wa201ParameterBean it also writes status, the temperatures, system, power, swing,
        // pairCode and the group flags. isNew and deviceType are never changed. Any exception from
        // the update returns false.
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
            // Without a 201 bean, a null ieee returns true with nothing written. Otherwise only
            // name and linkStatus are written, and any row with that ieee in info_201 is touched.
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


    public boolean updateDeviceParameters(DeviceInfoBean deviceInfo) {
        // Writes only the three temperatures, system, power and swing. Status, pairCode, the group
        // flags, name and link keep their stored values. An update failure is printed and true is
        // still returned. Only a non-201 bean gives false.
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
        // Returns null when no row matches. If several rows share the ieee, for example one per
        // endpoint, each overwrites the bean and the last cursor row is returned. deviceType is
        // not filtered here.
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

            // Only 0 and 1 are mapped. Any other stored value leaves the bean's own default flag.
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
        // Same mapping as getDeviceByIeee, but matched on both ieee and ep. ep is bound as its
        // decimal string, so endpoint 1 is passed as "1".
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
        // Returns 1 when no row matches, so an unknown device counts as new. If duplicate rows
        // match, the last one read wins.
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
        // If no row matches, nothing changes. Exceptions are printed and swallowed, so the caller
        // cannot tell whether the write happened.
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
        // Never returns null. The list is empty when database is null or no rows qualify. Rows of
        // any deviceType other than 0xC201 are skipped, and each returned bean gets its own
        // parameter object.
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
        Log.i("DeviceDBManager","addLight:" +deviceInfo.getIeee()+"||name::"+deviceInfo.getName()
        +"||link::"+deviceInfo.isLinkStatus());

        // An existing row for this ieee and ep is handed to updateLight, which does not write
        // brightness or colortemp. This method returns true on every path that does not throw.
        if (queryLightDevice(deviceInfo.getIeee(),deviceInfo.getEp()) != null){
            updateLight(deviceInfo);
        }else{
            database.beginTransaction();

            // The parameter must be a z_SmartLightBean or null. Any other type throws
            // ClassCastException here.
            z_SmartLightBean deviceParameter = (z_SmartLightBean)deviceInfo.getDeviceParameter();
            String isLightOn=null;
            int linkStatus =0;
            int brightness =0;
            int colortemp =0;

            // A linked light is stored with linkStatus 0 and takes switchgear, brightness and
            // colortemp from its bean when one is present.
            if(deviceInfo.isLinkStatus()) {
                linkStatus = 0;
                if(deviceParameter!=null) {
                    isLightOn = deviceParameter.getSwitchgear();
                    brightness = deviceParameter.getBrightness();
                    colortemp = deviceParameter.getColortemp();
                }
            }else {
                // Unless this lookup finds a row and the bean has a switchgear value, an unlinked
                // light is stored with linkStatus 1, no on-state, brightness 0 and colortemp 0,
                // whatever the bean holds.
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

            // Twelve positional values follow the leading null and must match the column order of
            // info_light. The two empty strings take the place of the switchgear value and the
            // on-state.
            if(deviceParameter == null){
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
                // getSwitchgear goes into one column and isLightOn into the next. For a linked
                // light they are equal; on the unlinked default path the second is null.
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

        // The delete matches ieee only, so every endpoint row of the light is removed. A null or
        // non-light parameter returns false.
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

        // Matches both ieee and ep, unlike setBrightness and setColortemp. Brightness, colortemp
        // and isNew are left as stored.
        if (deviceInfo.getDeviceParameter() instanceof z_SmartLightBean) {
            z_SmartLightBean deviceParameter = (z_SmartLightBean) deviceInfo
                    .getDeviceParameter();
            ContentValues values = new ContentValues();
            int z=deviceInfo.isLinkStatus()?0:1;
            values.put("name", deviceInfo.getName());
            values.put("linkStatus", z);
            values.put("switchgear", deviceParameter.getSwitchgear());

            database.update(DEVICE_TABLE_LIGHT, values, "ieee = ?AND ep=?",
                    new String[]{deviceInfo.getIeee(),deviceInfo.getEp()+""});

            Log.i("DeviceDBManager","updateLight:" +deviceInfo.getIeee()+"||name::"+deviceInfo.getName()
                    +"||link::"+deviceInfo.isLinkStatus());
        }else {
            // Without a light bean, a null ieee writes nothing. Otherwise name and linkStatus are
            // still written but false is returned, so false does not mean nothing changed.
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
     * Matches ieee only, so every endpoint row of the light gets the same brightness. If no row
     * matches, nothing changes.
     */
    public void setBrightness(String ieee, int brightness) {
        ContentValues values = new ContentValues();
        values.put("brightness", brightness);
        database.update(DEVICE_TABLE_LIGHT, values, "ieee = ?",
                new String[]{ieee});
    }
    /**
     * Matches ieee only, so every endpoint row of the light gets the same colortemp. If no row
     * matches, nothing changes.
     */
    public void setColortemp(String ieee, int colortemp) {
        ContentValues values = new ContentValues();
        values.put("colortemp", colortemp);
        database.update(DEVICE_TABLE_LIGHT, values, "ieee = ?",
                new String[]{ieee});
    }

}
