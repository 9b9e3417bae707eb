package owon.sdk.database;

import android.content.ContentValues;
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
import owon.sdk.entity.SendArgsBean;
import owon.sdk.entity.z_TrackPlugBean;

public class DeviceDatabase {

    private static final String TAG = "DeviceDBManager";
    // define a one point connect instance.
    private static DeviceDatabase instance = null;
    private static SQLiteOpenHelper dbHelper;
    // database
    private SQLiteDatabase database;
    private AtomicInteger counter = new AtomicInteger();


    /**
     * Reads track plug rows into DeviceInfoBean objects. Each carries a z_TrackPlugBean holding
     * the row's ep, ieee, switchgear, power, sumPower and isNew values.
     */
    public List<DeviceInfoBean> queryTrackPlugs(){
        List<DeviceInfoBean> dataList = new ArrayList<DeviceInfoBean>();
        // With no open database the result is an empty list, never null.
        if(database!=null) {
            // No ORDER BY clause is given, so the list follows the row order SQLite returns.
            Cursor c = database.rawQuery("select * from info_trackplug desc", null);
            while (c.moveToNext()) {
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                z_TrackPlugBean deviceParameter = new z_TrackPlugBean();
                int devicetype = c.getInt(c.getColumnIndex("deviceType"));
                // Only rows whose deviceType is 0xff51 become list entries. Rows of any other type
                // are skipped without a log line.
                switch (devicetype) {
                    case 0xff51:
                        deviceInfoBean.setIeee(c.getString(c.getColumnIndex("ieee")));
                        deviceInfoBean.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
                        deviceInfoBean.setName(c.getString(c.getColumnIndex("name")));
                        deviceInfoBean.setEp(c.getInt(c.getColumnIndex("ep")));
                        int link = c.getInt(c.getColumnIndex("linkStatus"));


                        Log.i(TAG, "queryAllTrackPlug:" + deviceInfoBean.getIeee() + "||link::" + link);
                        // A stored linkStatus of 0 maps to linked (true). Any other stored value
                        // maps to unlinked.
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


    /**
     * Concatenates every per-category list in the fixed order of the loops below. No
     * de-duplication is done, so a device returned by two queries appears twice. Each query reads
     * the database on its own, so the result is not one consistent snapshot.
     */
    public List<DeviceInfoBean> getAllDevices() {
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
        List<DeviceInfoBean> all503DeviceIeee = queryAllSmartPlugs2();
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

        return dataList;
    }

    /**
     * Builds parallel arrays for one device group: ieee, ep, device type, zone type and name share
     * one index per device. Type 3 covers smart plugs, track plugs, CT plugs and
     * queryAllSmartPlugs2. Type 2 covers doors, motion, smoke, siren, water, gas, SOS trigger and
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
                List<DeviceInfoBean> allSmartplugsEquipment = queryAllSmartPlugs2();
                int devicesCount3 = tmpDevices.size() + tmpDevices2.size() + tmpDevices3.size() + allSmartplugsEquipment.size();
                // The arrays are sized by every device in the four lists, linked or not. Only
                // linked devices are written, packed from index 0. For example, with 3 smart plugs
                // (2 linked) and 1 linked track plug, the arrays have length 4 and slots 0 to 2
                // are filled. Slot 3 keeps a null ieee and name and 0 for ep, type and zone, so
                // receivers cannot rely on array length as the device count.
                String[] tmpIeeesArr3 = new String[devicesCount3];
                int[] tmpEpsArr3 = new int[devicesCount3];
                int[] tmpDeviceTypeArr3 = new int[devicesCount3];
                int[] tmpZoneTypeArr3 = new int[devicesCount3];
                String[] tmpNameArr3 = new String[devicesCount3];
                int validCount3 = 0;
                int itemIndex3 = 0;
                // itemIndex3 and validCount3 always move together, so either one gives the number
                // of filled slots.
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
                // A group with no linked device returns null rather than an empty SendArgsBean.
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
                // Same packing as type 3. The length counts every device in the eight lists, and
                // linked ones fill from index 0 in the order of the loops below.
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
                // Same packing: linked lights come first, then linked illumination devices.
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
                // The total counts every device in all six lists, linked or not. The fill order
                // below is queryAllPct501Devices, listInfo502Devices, listInfo503Devices,
                // getAllDevices2, listTempDevices, listHumDevices.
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
                        // Each later section offsets its index by the counters of every earlier
                        // section. The combined index therefore always equals validCount0 before
                        // the increment, and entries stay packed with no gaps between sections.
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
                return null;
        }
        return tmpSr;
    }


   public boolean insertRecord(String ieee, int ep, String devicename, int zonetype, int linkstatus) {
    if (ieee != null) {
        // Through hasRecord this runs isTableReady, which sets database before the transaction
        // below uses it. When recordInfo does not exist, hasRecord returns false and the insert is
        // still attempted.
        if (!hasRecord(ieee,ep)) {

            // devicename must not be null, since isEmpty is called on it. An empty name falls back
            // to the ieee.
            if(devicename.isEmpty()) devicename= ieee;
            database.beginTransaction();
            // Values go in column order: null for the first column, then ieee, ep, name, zonetype
            // and status. The status column is always written as "1" here.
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
                // endTransaction commits only because setTransactionSuccessful ran first. Without
                // it the insert would be rolled back.
                database.setTransactionSuccessful();
                database.endTransaction();
        }
        // Returns true also when a record with this ieee and ep already exists and nothing is
        // inserted.
        return true;
    } else {
        return false;
    }
}


    public boolean updateRecord(String ieee, int ep, String devicename, int zonetype, int linkstatus) {
        if (ieee != null) {
            // devicename must not be null, and an empty name becomes the ieee, as in insertRecord.
            // Unlike the insert, status takes the linkstatus argument.
            if(devicename.isEmpty()) devicename= ieee;
            ContentValues contentValues = new ContentValues();
            contentValues.put("ieee", ieee);
            contentValues.put("ep", ep);
            contentValues.put("name", devicename);
            contentValues.put("zonetype", zonetype);
            contentValues.put("status", linkstatus);
            try {
                // The ep is matched as a string argument. If no row matches, zero rows change.
                // Exceptions are printed and swallowed, so the method returns true in both cases.
                database.update("recordInfo", contentValues, "ieee = ? and ep=?", new String[] { ieee , ""+ep });
            }catch (Exception e){
                e.printStackTrace();

            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always returns true, whether or not a row matched the ieee and ep.
     */
    public boolean deleteRecord(String ieee, int ep) {
        database.delete("recordInfo", "ieee = ? and ep=?",
                new String[] { ieee, String.valueOf( ep) });
        return true;
    }

    public List<Map<String,Object>> getRecordMaps() {
        List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>();
        int ZoneType;
        // Returns an empty list when recordInfo does not exist yet. This call also sets database
        // for the query below.
        if(!isTableReady()) return dataList;
        Cursor c = database.rawQuery("select * from recordInfo desc", null);
        while(c.moveToNext()) {
            Map<String,Object> infoMap = new HashMap<String,Object>();
            infoMap.put("ieee", c.getString(c.getColumnIndex("ieee")));
            infoMap.put("ep", c.getInt(c.getColumnIndex("ep")));
            infoMap.put("name", c.getString(c.getColumnIndex("name")));
            // The zone type is read once so it can both go into the map and decide the filter
            // below.
            ZoneType = c.getInt(c.getColumnIndex("zonetype"));
            infoMap.put("zonetype", ZoneType) ;
            infoMap.put("status", c.getInt(c.getColumnIndex("status")));

            // Records with zone type 549, 65535 or 0xff (255) are read but left out of the result.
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

    /**
     * True when at least one recordInfo row has this ieee and ep. False also when the table does
     * not exist.
     */
    private boolean hasRecord(String ieee,int ep) {
        boolean ret = false;
        if(!isTableReady()) return ret;
        Cursor cursor = database.rawQuery("select * from recordInfo where ieee=? and ep=?", new String[] { ieee ,""+ep});
        if (cursor != null && cursor.moveToFirst()) {
            ret = true;
        }
        cursor.close();
        return ret;
    }

    /**
     * True only when sqlite_master lists a table named recordInfo. A query that throws yields
     * false.
     */
    public boolean isTableReady() {
        int count = 0;
        boolean ret = false;
        // This reassigns the shared database field. Every caller of isTableReady (hasRecord,
        // getRecordMaps) therefore also refreshes the handle that later reads and writes use.
        // dbHelper must be set before the first call.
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
 
}
