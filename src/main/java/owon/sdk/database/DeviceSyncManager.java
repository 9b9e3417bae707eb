/*
 * Keeps the local device database in step with device reports. saveDevices takes a full device
 * list and writes each entry to the table that its type selects; for types 1026 and 1027 the IAS
 * zone also decides. It then deletes stored entries whose IEEE address and endpoint are missing
 * from the part of the new list that was actually stored. The update methods each take one report,
 * load the stored devices, find entries by IEEE address and endpoint, merge or replace the
 * parameter bean and write it back through the matching DeviceDatabase call. Each method that
 * touches the database gets it from DeviceDatabase.getInstance(context) and calls closeDatabase
 * when done.
 */
package owon.sdk.database;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.entity.z_SensorDoorBean;
import owon.sdk.entity.z_SensorGasBean;
import owon.sdk.entity.z_SensorHumBean;
import owon.sdk.entity.z_SensorIlluminationBean;
import owon.sdk.entity.z_SensorMotionBean;
import owon.sdk.entity.z_SensorSOSTriggerBean;
import owon.sdk.entity.z_SensorSmokeBean;
import owon.sdk.entity.z_SensorTempBean;
import owon.sdk.entity.z_SensorVibrationBean;
import owon.sdk.entity.z_SensorWaterBean;
import owon.sdk.entity.z_SmartLightBean;
import owon.sdk.entity.z_SmartPlugBean;
import owon.sdk.entity.z_SmartPlugBean_CT;
import owon.sdk.entity.z_ThreePhaseSmartPlugBean;
import owon.sdk.entity.z_TrackPlugBean;
import owon.sdk.entity.z_UpdateHumSensorBean;
import owon.sdk.entity.z_UpdateLightBrightnessBean;
import owon.sdk.entity.z_UpdateLightColorTempbean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.entity.z_UpdateSmartPlugPowerBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.entity.z_UpdateTempSensorBean;
import owon.sdk.entity.z_UpdateThreePhasePowerBean;
import owon.sdk.util.SettingsStore;

/**
 * A single shared instance, reached through getInstance, that turns device lists and per-device
 * reports into DeviceDatabase writes.
 */
public class DeviceSyncManager {
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static DeviceSyncManager instance;
    /**
     * In-memory device lists, separate from the database; clear() empties both without touching
     * any stored rows.
     */
    private List<DeviceInfoBean> devices = new ArrayList<>();
    private List<DeviceInfoBean> pendingDevices = new ArrayList<>();
    public boolean ready = false;
    /**
     * Creates the instance lazily on the first call; later calls return the same object, so any
     * state in the list fields is shared by all callers.
     */
    public static DeviceSyncManager getInstance() {

        if(instance == null){
            instance = new DeviceSyncManager();
        }
        return instance;
    }

    /**
     * Replaces the stored device set with waitingForSave. Each entry is saved according to its
     * type, and stored devices that are absent from the saved part of the list are deleted. Stored
     * entries and 769 entries must have a non-null IEEE address, because equals is called on it.
     * Entries are modified in place, since each one gets its id set.
     */
    public void saveDevices(Context context, List<DeviceInfoBean> waitingForSave) {
        DeviceDatabase deviceDatabase = DeviceDatabase.getInstance(context);
        // The database is opened once here, and all saves, queries and deletes below run against
        // it until closeDatabase at the end of the method.
        deviceDatabase.openDatabase();

        // Collects only the entries that were actually saved. The removal pass compares stored
        // devices against this list, not against waitingForSave, so an input entry that was
        // skipped does not keep a stored entry with the same address and endpoint.
        List<DeviceInfoBean> localWaitingForSave = new ArrayList<>();

        // The three timestamps bracket the initial read, the save loop and the removal pass; their
        // differences are logged near the end.
        long endTime = System.currentTimeMillis();
        // Snapshot of the stored devices taken before any save in this call, so the removal pass
        // judges against the state as it was when the call began.
        List<DeviceInfoBean> beanArrayList = deviceDatabase.getAllDevices();
        long endTime2 = System.currentTimeMillis();

        // Per-kind counters used only in the summary log. Several stored types (81, 262, zones 44
        // and 45, 37634, 49922, 50257) increment no counter, so the counts do not add up to the
        // number saved.
        int wa201 = 0;
        int pct501 = 0;
        int light3 = 0;
        int light2 = 0;
        int door = 0;
        int smartplug = 0;
        int pir = 0;
        int smoke = 0;
        int siren = 0;
        int other = 0;
        int gas = 0;
        int water = 0;
        int hum = 0;
        int temp = 0;
        int trackplug = 0;
        int curtain = 0;
        int pct503 = 0;

        for (int i = 0; i < waitingForSave.size(); ++i) {
            DeviceInfoBean deviceInfoBean = waitingForSave.get(i);
            // Ids follow the position in the input list and are set before the 65535 check, so
            // skipped entries still use up a number. Example: input [type 9, type 65535, type 770]
            // gives ids 1, 2 and 3; the second entry is not saved, and the 770 entry keeps id 3.
            deviceInfoBean.setId(i + 1);
            // entries of type 65535 are not stored and not counted
            if (deviceInfoBean.getDeviceType() == 65535) {
                continue;
            }
            switch (deviceInfoBean.getDeviceType()) {
                // Type 9 goes to the smart plug table and counts as smartplug.
                case 9: {
                    smartplug++;
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.saveSmartPlug(deviceInfoBean);
                }
                break;
                // Type 13 also counts as smartplug but is written with saveCtPlug, not
                // saveSmartPlug.
                case 13:
                    smartplug++;
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.saveCtPlug(deviceInfoBean);
                    break;
                // Type 81 is saved as a three-phase plug without incrementing any counter.
                case 81:
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.saveThreePhasePlug(deviceInfoBean);
                    break;
                // Types 256, 257 and 258 share addLight and the light2 counter. Type 544 uses
                // addLight too but is counted under light3.
                case 257:
                case 258:
                case 256:
                    light2++;
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.addLight(deviceInfoBean);
                    break;
                // Type 262 is written through saveIlluminationDevice and is not counted.
                case 262:
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.saveIlluminationDevice(deviceInfoBean);
                    break;
                // Types 512 and 50194 are both stored as curtains.
                case 512:
                case 50194:
                    curtain++;
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.saveCurtain(deviceInfoBean);
                    break;
                case 544:
                    light3++;
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.addLight(deviceInfoBean);
                    break;
                case 769:
                    // only stored when no PCT503 entry uses the same IEEE address
                    boolean flag = true;
                    // The PCT503 list is read again from the database for every 769 entry, so each
                    // check uses the rows as they stand at that point in the loop.
                    List<DeviceInfoBean> devices503 = deviceDatabase.listInfo503Devices();
                    for (DeviceInfoBean info503 : devices503) {
                        if (deviceInfoBean.getIeee().equals(info503.getIeee())) {
                            flag = false;

                        }
                    }

                    // When a PCT503 row shares this IEEE address, the entry is neither counted nor
                    // added to localWaitingForSave. The removal pass therefore does not see it as
                    // present.
                    if (flag) {
                        pct501++;
                        localWaitingForSave.add(deviceInfoBean);
                        deviceDatabase.insertPct501Device(deviceInfoBean);
                    }
                    break;
                // Type 770 is a temperature device saved through saveTempDevice.
                case 770:
                    temp++;
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.saveTempDevice(deviceInfoBean);
                    break;
                case 1026:
                    // For type 1026 the stored table is chosen by the IAS zone: 13 motion, 21
                    // door, 40 smoke, 42 water, 43 gas, 44 SOS trigger, 45 vibration.
                    switch (deviceInfoBean.getIasZone()) {
                        case 13:
                            pir++;
                            localWaitingForSave.add(deviceInfoBean);
                            deviceDatabase.saveMotion(deviceInfoBean);
                            break;
                        case 21:
                            door++;
                            localWaitingForSave.add(deviceInfoBean);
                            deviceDatabase.saveDoor(deviceInfoBean);
                            break;
                        case 40:
                            smoke++;
                            localWaitingForSave.add(deviceInfoBean);
                            deviceDatabase.saveSmoke(deviceInfoBean);
                            break;
                        case 42:
                            water++;
                            localWaitingForSave.add(deviceInfoBean);
                            deviceDatabase.saveWater(deviceInfoBean);
                            break;
                        case 43:
                            gas++;
                            localWaitingForSave.add(deviceInfoBean);
                            deviceDatabase.saveGasDevice(deviceInfoBean);
                            break;
                        case 44:
                            localWaitingForSave.add(deviceInfoBean);
                            deviceDatabase.saveSosTriggerDevice(deviceInfoBean);
                            break;
                        case 45:
                            localWaitingForSave.add(deviceInfoBean);
                            deviceDatabase.saveVibrationDevice(deviceInfoBean);
                            break;
                        // Any other zone of a 1026 device is neither saved nor counted, so such a
                        // device does not appear in localWaitingForSave.
                        default:
                            break;
                    }
                    break;
                case 1027:
                    // Type 1027 is stored only for zone 549, as a siren; other zones are dropped
                    // silently.
                    switch (deviceInfoBean.getIasZone()) {
                        case 549:
                            siren++;
                            localWaitingForSave.add(deviceInfoBean);
                            deviceDatabase.saveSiren(deviceInfoBean);
                            break;
                        default:
                            break;
                    }
                    break;
                // Type 33538 goes to the humidity table.
                case 33538:
                    hum++;
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.saveHumDevice(deviceInfoBean);
                    break;
                // Type 37634 is written to both the temperature and humidity tables, and the
                // removal pass below deletes it from both.
                case 37634:
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.saveTempDevice(deviceInfoBean);
                    deviceDatabase.saveHumDevice(deviceInfoBean);
                    break;
                // Type 49665 is saved through the generic addDevice and counted as wa201.
                case 49665:
                    wa201++;
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.addDevice(deviceInfoBean);
                    break;
                // Any PCT501 row for this device is deleted before the PCT503 insert, so the same
                // thermostat is not kept under both types.
                case 49921: {
                    deviceDatabase.deletePct501Device(deviceInfoBean);
                    pct503++;
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.insertPct503Device(deviceInfoBean);
                }
                break;
                // Type 49922 also clears a PCT501 row first, then is written through the generic
                // save call without counting.
                case 49922:
                    deviceDatabase.deletePct501Device(deviceInfoBean);
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.save(deviceInfoBean);
                    break;
                // Type 50257 is stored through saveLock and has no counter.
                case 50257:
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.saveLock(deviceInfoBean);
                    break;
                // Type 65361 is stored as a track plug.
                case 65361:
                    trackplug++;
                    localWaitingForSave.add(deviceInfoBean);
                    deviceDatabase.saveTrackPlug(deviceInfoBean);
                    break;
                // Unrecognised types are counted as other but not stored, so they cannot keep a
                // stored entry alive in the removal pass.
                default:
                    other++;
                    break;
            }

        }


        long endTime3 = System.currentTimeMillis();

        // Clears all device info whenever nothing was saved. That covers an empty input and also a
        // list made only of skipped entries. Example: input [type 65535] saves nothing, and
        // clearDeviceInfo runs.
        if (localWaitingForSave.isEmpty()) {

            deviceDatabase.clearDeviceInfo();

        } else if (beanArrayList != null && !beanArrayList.isEmpty()) {
            // remove stored devices that are missing from the new list
            for (DeviceInfoBean deviceInfoBean2 : beanArrayList) {
                // A stored entry survives if any saved entry matches it; break leaves the loop at
                // the first match. Only when the last index is reached with no match is it
                // deleted. Example: stored (X, ep 1) against saved [(X, ep 2), (Y, ep 1)]: index 0
                // fails on endpoint, index 1 fails on address and is the last, so X ep 1 is
                // deleted.
                for (int i = 0; i < localWaitingForSave.size(); ++i) {
                    // A match needs both the same IEEE address and the same endpoint; one device
                    // with several endpoints is tracked as several entries.
                    if (deviceInfoBean2.getIeee().equals(localWaitingForSave.get(i).getIeee()) && deviceInfoBean2.getEp() == localWaitingForSave.get(i).getEp()) {
                        break;
                    }
                    if (i + 1 == localWaitingForSave.size()) {
                        final int deviceType = deviceInfoBean2.getDeviceType();
                        // The delete call follows the stored entry's type. Since this branch runs
                        // only on the last index, both continue and break end the inner loop here.
                        // Stored types not listed are left in place.
                        switch (deviceType) {
                            case 9:
                                deviceDatabase.deleteSmartPlug(deviceInfoBean2);
                                continue;
                            case 13:
                                deviceDatabase.deleteCtPlug(deviceInfoBean2);
                                continue;
                            case 81: {
                                deviceDatabase.deleteThreePhasePlug(deviceInfoBean2);
                                continue;
                            }
                            // All four light types, 544 included, are removed with removeLight.
                            case 257:
                            case 258:
                            case 256:
                            case 544:
                                deviceDatabase.removeLight(deviceInfoBean2);
                                continue;
                            case 262:
                                deviceDatabase.deleteIlluminationDevice(deviceInfoBean2);
                                continue;
                            case 512:
                            case 50194:
                                deviceDatabase.deleteCurtain(deviceInfoBean2);
                                // falls through: curtains also run the lock and illumination cleanup
                            case 50257:
                                deviceDatabase.deleteLock(deviceInfoBean2);
                                deviceDatabase.deleteIlluminationDevice(deviceInfoBean2);
                                continue;
                            case 769:
                                // PCT501 rows are removed through deletePct501DeviceIfTyped rather
                                // than deletePct501Device, which the save loop uses.
                                deviceDatabase.deletePct501DeviceIfTyped(deviceInfoBean2);
                                continue;
                            case 770:
                                deviceDatabase.deleteTempDevice(deviceInfoBean2);
                                continue;
                            case 1026:
                                // The delete is chosen by the stored entry's IAS zone. A zone
                                // outside this list deletes nothing.
                                switch (deviceInfoBean2.getIasZone()) {
                                    case 13:
                                        deviceDatabase.deleteMotion(deviceInfoBean2);
                                        break;
                                    case 21:
                                        deviceDatabase.deleteDoor(deviceInfoBean2);
                                        break;
                                    case 40:
                                        deviceDatabase.deleteSmoke(deviceInfoBean2);
                                        break;
                                    case 42:
                                        deviceDatabase.deleteWater(deviceInfoBean2);
                                        break;
                                    case 43:
                                        deviceDatabase.deleteGasDevice(deviceInfoBean2);
                                        break;
                                    case 44:
                                        deviceDatabase.deleteSosTriggerDevice(deviceInfoBean2);
                                        break;
                                    case 45:
                                        deviceDatabase.deleteVibrationDevice(deviceInfoBean2);
                                        break;
                                }
                                break;
                            case 1027:
                                switch (deviceInfoBean2.getIasZone()) {
                                    case 549:
                                        deviceDatabase.deleteSiren(deviceInfoBean2);
                                        // Removing a siren also resets the siren address and
                                        // endpoint kept in the "owon_info" settings store to ""
                                        // and 0.
                                        SettingsStore store = SettingsStore.open(context, "owon_info");
                                        store.setSirenIeee("");
                                        store.setSirenEp(0);
                                        break;
                                }
                                break;
                            case 33538:
                                deviceDatabase.deleteHumDevice(deviceInfoBean2);
                                break;
                            // The combined sensor is removed from both tables it was saved to.
                            case 37634:
                                deviceDatabase.deleteTempDevice(deviceInfoBean2);
                                deviceDatabase.deleteHumDevice(deviceInfoBean2);
                                break;
                            case 49665:
                                deviceDatabase.removeDevice(deviceInfoBean2);
                                continue;
                            // PCT503 rows are removed with deletePct503Device.
                            case 49921:
                                deviceDatabase.deletePct503Device(deviceInfoBean2);
                                continue;
                            case 49922:
                                deviceDatabase.remove(deviceInfoBean2);
                                continue;
                            case 65361:
                                deviceDatabase.deleteTrackPlug(deviceInfoBean2);
                                continue;


                        }
                    }
                }
            }
        }
        long endTime4 = System.currentTimeMillis();
        // Logs the time taken by the initial read, the save loop and the removal pass, in
        // milliseconds.
        Log.e("DBOwonHandler", "endTime123   "+(endTime2-endTime)+"    endTime234  "+(endTime3-endTime2) +
                "    endTime345  "+(endTime4-endTime3));
        // Logs the per-kind counts from the save loop.
        Log.e("DBOwonHandler", "memeda pct501="+pct501+" wa201="+wa201+" light2="+light2+" light3="+light3+
                " smartplug="+smartplug+" door="+door+" smoke= "+smoke+" pir="+pir+" siren="+siren+
                " water="+water+" gas="+gas+" temp="+temp+" hum="+hum+" curtain="+curtain+
                " trackplug="+trackplug+" other="+other);
        // Closes the connection opened at the start of the method.
        deviceDatabase.closeDatabase();
    }


            /**
             * Merges a PCT501 report into the first stored entry with the same IEEE address and
             * endpoint, then writes it with updatePct501Parameter. A field carrying a sentinel
             * keeps its stored value: -1 for numbers, "default" for strings, 255 for display mode.
             * Example: stored cool 2600 and heat 2000, with a report of cool -1 and heat 2100,
             * gives cool 2600 and heat 2100. Reports whose result is false change nothing.
             */
            public void updatePct501Parameter(Pct501ParameterBean pct501,Context context){
        if (pct501.isResult()){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            // The list is read and the database closed before the loop; the write below gets the
            // instance again from getInstance.
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for (DeviceInfoBean device:devices){
                    if (pct501.getIeee().equals(device.getIeee())&&pct501.getEp()==device.getEp()){
                        // The stored parameter must be a Pct501ParameterBean or null. When it is
                        // null a fresh bean is used, so only the fields this report carries are
                        // set.
                        Pct501ParameterBean parameterBean = (Pct501ParameterBean) device.getDeviceParameter();
                        if (parameterBean == null){
                            parameterBean = new Pct501ParameterBean();
                        }

                        if (pct501.getCoolTemper()!=-1){
                            parameterBean.setCoolTemper(pct501.getCoolTemper());
                        }

                        if (pct501.getCurrentTemper()!=-1){
                            parameterBean.setCurrentTemper(pct501.getCurrentTemper());
                        }

                        if (pct501.getHeatTemper()!=-1){
                            parameterBean.setHeatTemper(pct501.getHeatTemper());
                        }

                        if (pct501.getCurrentTemper()!=-1){
                            parameterBean.setCurrentTemper(pct501.getCurrentTemper());
                        }

                        if (pct501.getHoldDuration()!=-1){
                            parameterBean.setHoldDuration(pct501.getHoldDuration());
                        }

                        // String fields are compared with equals on the report's value, so the
                        // report must hold non-null mode, fan mode, system and working strings.
                        if (!pct501.getFanMode().equals("default")){
                            parameterBean.setFanMode(pct501.getFanMode());
                        }

                        if (!pct501.getMode().equals("default")){
                            parameterBean.setMode(pct501.getMode());
                        }

                        if (!pct501.getSystem().equals("default")){
                            parameterBean.setSystem(pct501.getSystem());
                        }

                        if (!pct501.getWorking().equals("default")){
                            parameterBean.setWorking(pct501.getWorking());
                        }

                        if (pct501.getDisplayMode()!=255){
                            parameterBean.setDisplayMode(pct501.getDisplayMode());
                        }

                        if (pct501.getHumidity()!=-1){
                            parameterBean.setHumidity(pct501.getHumidity());
                        }


                        // The merged bean goes back onto the device object passed to the database,
                        // so fields not in the report keep their stored values.
                        device.setDeviceParameter(parameterBean);

                        DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                        db2.updatePct501Parameter(device);
                        db2.closeDatabase();
                        // Only the first matching entry is updated.
                        break;
                    }
                }
            }
        }
    }

    /**
     * For the first matching device, writes the PCT503 report through updatePct503Device, which
     * keeps the stored value of every field the report marks as absent.
     */
    public void updatePct503Parameter(Pct503ParameterBean pct503,Context context){
        // Reports whose result is false are ignored; the device is found by IEEE address and
        // endpoint, as in the other update methods.
        if (pct503.isResult()){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for (DeviceInfoBean device:devices){
                    if (pct503.getIeee().equals(device.getIeee())&&pct503.getEp()==device.getEp()){
                        Pct503ParameterBean parameterBean = (Pct503ParameterBean) device.getDeviceParameter();
                        if (parameterBean == null) {
                            parameterBean = new Pct503ParameterBean();
                        }
                        // The report bean itself becomes the device parameter, not a copy merged
                        // with the stored bean.
                        device.setDeviceParameter(pct503);

                        DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                        db2.updatePct503Device(device);
                        db2.closeDatabase();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Handles a PCT503 status report the same way as updatePct503Parameter, but writes it through
     * updateInfo502. The report bean replaces the device parameter for the first stored entry with
     * the same IEEE address and endpoint; reports whose result is false are ignored.
     */
    public void updatePct503Status(Pct503ParameterBean pct503,Context context){
        if (pct503.isResult()){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for (DeviceInfoBean device:devices){
                    if (pct503.getIeee().equals(device.getIeee())&&pct503.getEp()==device.getEp()){
                        Pct503ParameterBean parameterBean = (Pct503ParameterBean) device.getDeviceParameter();
                        if (parameterBean == null) {
                            parameterBean = new Pct503ParameterBean();
                        }
                        device.setDeviceParameter(pct503);

                        DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                        db2.updateInfo502(device);
                        db2.closeDatabase();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Merges a WA201 report into the stored parameter bean. Numeric fields equal to -1 and string
     * fields equal to "default" keep their stored values. Example: stored heat 2000 with a report
     * heat of -1 stays at 2000. The loop has no break, so every stored entry with that address and
     * endpoint is updated.
     */
    public void updateWa201Parameter(Wa201ParameterBean wa201,Context context){
        if (wa201.isResult()){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for (DeviceInfoBean device:devices){
                    if (wa201.getIeee().equals(device.getIeee())&&wa201.getEp()==device.getEp()){
                        // The stored parameter must be a Wa201ParameterBean or null; null starts
                        // from a fresh bean.
                        Wa201ParameterBean parameterBean = (Wa201ParameterBean) device.getDeviceParameter();
                        if (parameterBean == null){
                            parameterBean = new Wa201ParameterBean();
                        }

                        if (wa201.getCurrentTemper()!=-1){
                            parameterBean.setCurrentTemper(wa201.getCurrentTemper());
                        }

                        if (wa201.getHeatTemper()!=-1){
                            parameterBean.setHeatTemper(wa201.getHeatTemper());
                        }

                        if (wa201.getCoolTemper()!=-1){
                            parameterBean.setCoolTemper(wa201.getCoolTemper());
                        }

                        // System, swing and power are compared with equals on the report's
                        // strings, so those must be non-null.
                        if (!wa201.getSystem().equals("default")){
                            parameterBean.setSystem(wa201.getSystem());
                        }

                        if (!wa201.getSwing().equals("default")){
                            parameterBean.setSwing(wa201.getSwing());
                        }

                        if (!wa201.getPower().equals("default")){
                            parameterBean.setPower(wa201.getPower());
                        }
                        device.setDeviceParameter(parameterBean);

                        DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                        db2.updateDeviceParameters(device);
                        db2.closeDatabase();
                    }
                }
            }
        }
    }

    /**
     * Applies an on/off state to lights (types 256, 257, 258 and 544), plugs of type 9,
     * three-phase plugs of type 81 and track plugs of type 65361. Every matching entry is updated. Reports whose result is false
     * or whose switchgear is "error" are ignored.
     */
    public void updateSwitchgear(z_UpdateSwitchgearBean bean,Context context){
        // The "error" check calls equals on the report's switchgear, so the report must carry a
        // non-null value.
        if (bean.isResult()&&!bean.getSwitchgear().equals("error")){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for (DeviceInfoBean device:devices){
                    // Lights are matched by type first, then by IEEE address and endpoint. The
                    // updated bean is written back through addLight, the same call saveDevices
                    // uses to store lights.
                    if (device.getDeviceType() == 256||device.getDeviceType() == 257||device.getDeviceType() == 258||device.getDeviceType() == 544){
                        if (device.getIeee().equals(bean.getIeee())&&device.getEp()==bean.getEp()){
                            z_SmartLightBean light = (z_SmartLightBean) device.getDeviceParameter();
                            if (light == null){
                                light = new z_SmartLightBean();
                            }

                            if (bean.getSwitchgear()!=null){
                                light.setSwitchgear(bean.getSwitchgear());
                            }

                            device.setDeviceParameter(light);
                            DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                            db2.addLight(device);
                            db2.closeDatabase();
                        }
                    }else if (device.getDeviceType() == 9){
                        if (device.getIeee().equals(bean.getIeee())&&device.getEp()==bean.getEp()){
                             z_SmartPlugBean smartPlugBean = (z_SmartPlugBean) device.getDeviceParameter();
                            DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                             // The plug's power is read from its stored row and set on the bean
                             // before saving, so the save writes the stored power back together
                             // with the new on/off state.
                             double power = db2.querySmartPlugPower(device.getIeee(), device.getEp());
                             db2.closeDatabase();
                            if (smartPlugBean == null){
                                smartPlugBean = new z_SmartPlugBean();
                            }

                            if (bean.getSwitchgear()!=null){
                                smartPlugBean.setSwitchgear(bean.getSwitchgear());
                            }
                            smartPlugBean.setPower(power);
                            device.setDeviceParameter(smartPlugBean);
                            DeviceDatabase db3 = DeviceDatabase.getInstance(context);
                            db3.saveSmartPlug(device);
                            db3.closeDatabase();
                        }
                    }else if (device.getDeviceType() == 81){
                        if (device.getIeee().equals(bean.getIeee())&&device.getEp()==bean.getEp()){
                            // Three-phase plugs keep their other stored readings; only the
                            // switchgear on the existing bean changes before saveThreePhasePlug.
                            z_ThreePhaseSmartPlugBean smartPlugBean = (z_ThreePhaseSmartPlugBean) device.getDeviceParameter();
                            if (smartPlugBean == null){
                                smartPlugBean = new z_ThreePhaseSmartPlugBean();
                            }

                            if (bean.getSwitchgear()!=null){
                                smartPlugBean.setSwitchgear(bean.getSwitchgear());
                            }
                            device.setDeviceParameter(smartPlugBean);
                            DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                            db2.saveThreePhasePlug(device);
                            db2.closeDatabase();
                        }
                    }else if (device.getDeviceType() == 65361){
                        if (device.getIeee().equals(bean.getIeee())&&device.getEp()==bean.getEp()){
                            // Track plugs follow the same pattern and are saved with
                            // saveTrackPlug.
                            z_TrackPlugBean trackPlugBean = (z_TrackPlugBean) device.getDeviceParameter();
                            if (trackPlugBean == null){
                                trackPlugBean = new z_TrackPlugBean();
                            }

                            if (bean.getSwitchgear()!=null){
                                trackPlugBean.setSwitchgear(bean.getSwitchgear());
                            }
                            device.setDeviceParameter(trackPlugBean);
                            DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                            db2.saveTrackPlug(device);
                            db2.closeDatabase();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the brightness of every stored light (types 256, 257, 258, 544) with the report's IEEE
     * address and endpoint. Reports whose result is false are ignored.
     */
    public void updateLightBrightness(z_UpdateLightBrightnessBean bean, Context context){
        if (bean.isResult()){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for (DeviceInfoBean device:devices){
                    if (device.getDeviceType() == 256||device.getDeviceType() == 257||device.getDeviceType() == 258||device.getDeviceType() == 544){
                        if (device.getIeee().equals(bean.getIeee())&&device.getEp()==bean.getEp()){
                            z_SmartLightBean light = (z_SmartLightBean) device.getDeviceParameter();
                            if (light == null){
                                light = new z_SmartLightBean();
                            }
                            // The stored parameter must be a z_SmartLightBean or null; null starts
                            // a fresh one.
                            light.setBrightness(bean.getBrightness());
                            device.setDeviceParameter(light);
                            DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                            // The IEEE address and endpoint go to the database call, so only the
                            // matching light changes.
                            db2.setBrightness(bean.getIeee(), bean.getEp(), bean.getBrightness());
                            db2.closeDatabase();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the colour temperature of every stored light (types 256, 257, 258, 544) with the
     * report's IEEE address and endpoint. Reports whose result is false are ignored.
     */
    public void updateLightColorTemp(z_UpdateLightColorTempbean bean, Context context){
        if (bean.isResult()){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for (DeviceInfoBean device:devices){
                    if (device.getDeviceType() == 256||device.getDeviceType() == 257||device.getDeviceType() == 258||device.getDeviceType() == 544){
                        if (device.getIeee().equals(bean.getIeee())&&device.getEp()==bean.getEp()){
                            z_SmartLightBean light = (z_SmartLightBean) device.getDeviceParameter();
                            if (light == null){
                                light = new z_SmartLightBean();
                            }
                            // As with brightness, the stored parameter must be a z_SmartLightBean
                            // or null.
                            light.setColortemp(bean.getColorTemp());
                            device.setDeviceParameter(light);
                            DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                            // The IEEE address and endpoint go to the database call, so only the
                            // matching light changes.
                            db2.setColortemp(bean.getIeee(), bean.getEp(), bean.getColorTemp());
                            db2.closeDatabase();
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes a power report to every matching plug of types 9, 65361, 13 and 81. Power and
     * sumPower come from the report's getPower(context) and getSumPower(context). Reports whose
     * result is false are ignored.
     */
    public void updateSmartPlugPower(z_UpdateSmartPlugPowerBean bean,Context context){
        if (bean.isResult()){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for (DeviceInfoBean device:devices){
                    if (device.getDeviceType() == 9){
                        if (device.getIeee().equals(bean.getIeee())&&device.getEp()==bean.getEp()){
                            DeviceDatabase db2 = DeviceDatabase.getInstance(context);;
                            // A fresh bean replaces the stored parameter; it carries only power,
                            // sum, address, endpoint and switchgear.
                            z_SmartPlugBean light = new z_SmartPlugBean();
                            light.setPower(bean.getPower(context));
                            light.setSumPower(bean.getSumPower(context));
                            light.setIeee(bean.getIeee());
                            light.setEp(bean.getEp());
                            // The switchgear is read back from the stored row so that saving the
                            // fresh bean does not lose the plug's on/off state.
                            String switchgear = db2.querySmartPlugSwitchgear(device.getIeee(), device.getEp());
                            light.setSwitchgear(switchgear);
                            db2.closeDatabase();

                            device.setDeviceParameter(light);
                            DeviceDatabase db3 = DeviceDatabase.getInstance(context);
                            db3.saveSmartPlug(device);
                            db3.closeDatabase();
                        }
                    }else if (device.getDeviceType() == 65361){
                        if (device.getIeee().equals(bean.getIeee())&&device.getEp()==bean.getEp()){
                            DeviceDatabase db2 = DeviceDatabase.getInstance(context);;
                            z_TrackPlugBean light = new z_TrackPlugBean();
                            light.setPower(bean.getPower(context));
                            light.setSumPower(bean.getSumPower(context));
                            light.setIeee(bean.getIeee());
                            light.setEp(bean.getEp());
                            // Track plugs reread their switchgear from the track plug table for
                            // the same reason.
                            String switchgear = db2.queryTrackPlugSwitchgear(device.getIeee(), device.getEp());
                            light.setSwitchgear(switchgear);
                            db2.closeDatabase();

                            device.setDeviceParameter(light);
                            DeviceDatabase db3 = DeviceDatabase.getInstance(context);
                            db3.saveTrackPlug(device);
                            db3.closeDatabase();
                        }
                    }else if (device.getDeviceType() == 13){
                        if (device.getIeee().equals(bean.getIeee())&&device.getEp()==bean.getEp()){
                            DeviceDatabase db2 = DeviceDatabase.getInstance(context);;
                            // The CT plug bean gets only power, sum, address and endpoint; no
                            // switchgear is read or set.
                            z_SmartPlugBean_CT light = new z_SmartPlugBean_CT();
                            light.setPower(bean.getPower(context));
                            light.setSumPower(bean.getSumPower(context));
                            light.setIeee(bean.getIeee());
                            light.setEp(bean.getEp());
                            db2.closeDatabase();

                            device.setDeviceParameter(light);
                            DeviceDatabase db3 = DeviceDatabase.getInstance(context);
                            db3.saveCtPlug(device);
                            db3.closeDatabase();
                        }
                    }else if (device.getDeviceType() == 81){
                        if (device.getIeee().equals(bean.getIeee())&&device.getEp()==bean.getEp()){
                            DeviceDatabase db2 = DeviceDatabase.getInstance(context);;
                            // Three-phase plugs keep their stored bean, so it must be non-null.
                            // Only the totals, address, endpoint, divisor and switchgear change,
                            // and the per-line values stay.
                            z_ThreePhaseSmartPlugBean light =  (z_ThreePhaseSmartPlugBean) device.getDeviceParameter();
                            light.setInspowertotal(bean.getPower(context));
                            light.setSumpowertotal(bean.getSumPower(context));
                            light.setIeee(bean.getIeee());
                            light.setEp(bean.getEp());
                            // The divisor from the report is stored alongside the totals.
                            light.setDivisor(bean.getDivisor());
                            String switchgear = db2.queryThreePhasePlugSwitchgear(device.getIeee(), device.getEp());
                            light.setSwitchgear(switchgear);
                            db2.closeDatabase();

                            device.setDeviceParameter(light);
                            DeviceDatabase db3 = DeviceDatabase.getInstance(context);
                            db3.saveThreePhasePlug(device);
                            db3.closeDatabase();
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes per-line three-phase readings to every stored three-phase plug with the report's IEEE
     * address and endpoint. There is no result check. Only rows from queryAllThreePhasePlugs are
     * searched.
     */
    public void updateThreePhasePower(z_UpdateThreePhasePowerBean bean,Context context){
        DeviceDatabase db = DeviceDatabase.getInstance(context);
        db.openDatabase();
        List<DeviceInfoBean> devices = db.queryAllThreePhasePlugs();
        db.closeDatabase();
        if (devices!= null&& devices.size()>0) {
            for (DeviceInfoBean device : devices) {
                if (device.getIeee().equals(bean.getIeee())&&device.getEp()==bean.getEp()){
                        // The stored parameter is used directly, so it must be a non-null
                        // z_ThreePhaseSmartPlugBean.
                        z_ThreePhaseSmartPlugBean parameter = (z_ThreePhaseSmartPlugBean) device.getDeviceParameter();
                    // Type 0 fills the three Inspower fields and any other type fills the three
                    // Sumpower fields; the other group keeps its stored values. Example: type 0
                    // with line1 120 sets Inspowerone to 120 and leaves Sumpowerone unchanged.
                    if (bean.getType() == 0){
                        parameter.setInspowerone(bean.getLine1());
                        parameter.setInspowertwo(bean.getLine2());
                        parameter.setInspowerthree(bean.getLine3());
                    }else{
                        parameter.setSumpowerone(bean.getLine1());
                        parameter.setSumpowertwo(bean.getLine2());
                        parameter.setSumpowerthree(bean.getLine3());;
                    }
                    // Logs all six per-line values after the update.
                    Log.e("memeda", "memeda power=++"+parameter.getInspowerone()+" "+parameter.getInspowertwo()+
                            " "+parameter.getInspowerthree()+" "+parameter.getSumpowerone()+" "+parameter.getSumpowertwo()+
                            " "+parameter.getSumpowerthree());

                        device.setDeviceParameter(parameter);

                        // The merged bean is saved back through saveThreePhasePlug, then the
                        // instance is closed.
                        db.saveThreePhasePlug(device);
                        db.closeDatabase();
                }
            }
        }
    }

    /**
     * Stores a status report for every stored type-1026 device with the report's IEEE address and
     * endpoint. Reports whose result is false are ignored.
     */
    public void updateSensor(z_UpdateSensorBean bean, Context context){
        if (bean.isResult()){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for(DeviceInfoBean device: devices ){
                    if (bean.getIeee().equals(device.getIeee())&&bean.getEp()==device.getEp()&&device.getDeviceType()==1026) {
                                // The table is chosen by the report's zone type, not the stored
                                // IAS zone. Zones outside 13, 21, 40, 42, 43, 44 and 45 change
                                // nothing.
                                switch (bean.getZoneType()) {
                                    case 13:
                                        // Each branch builds a fresh bean holding only the status,
                                        // so any other fields of the previous parameter are not
                                        // carried over.
                                        z_SensorMotionBean motionBean = new z_SensorMotionBean();
                                        motionBean.setStatus(bean.getStatus());
                                        device.setDeviceParameter(motionBean);
                                        DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                                        db2.saveMotion(device);
                                        db2.closeDatabase();
                                        break;
                                    case 43:
                                        z_SensorGasBean gasBean = new z_SensorGasBean();
                                        gasBean.setStatus(bean.getStatus());
                                        device.setDeviceParameter(gasBean);
                                        DeviceDatabase db3 = DeviceDatabase.getInstance(context);
                                        db3.saveGasDevice(device);
                                        db3.closeDatabase();
                                        break;
                                    case 40:
                                        z_SensorSmokeBean smokeBean = new z_SensorSmokeBean();
                                        smokeBean.setStatus(bean.getStatus());
                                        device.setDeviceParameter(smokeBean);
                                        DeviceDatabase db4 = DeviceDatabase.getInstance(context);
                                        db4.saveSmoke(device);
                                        db4.closeDatabase();
                                        break;
                                    case 21:
                                        z_SensorDoorBean doorBean = new z_SensorDoorBean();
                                        doorBean.setStatus(bean.getStatus());
                                        device.setDeviceParameter(doorBean);
                                        DeviceDatabase db5 = DeviceDatabase.getInstance(context);
                                        db5.saveDoor(device);
                                        db5.closeDatabase();
                                        break;
                                    case 42:
                                        z_SensorWaterBean waterBean = new z_SensorWaterBean();
                                        waterBean.setStatus(bean.getStatus());
                                        device.setDeviceParameter(waterBean);
                                        DeviceDatabase db6 = DeviceDatabase.getInstance(context);
                                        db6.saveWater(device);
                                        db6.closeDatabase();
                                        break;
                                    case 44:
                                        z_SensorSOSTriggerBean sosBean = new  z_SensorSOSTriggerBean();
                                        sosBean.setStatus(bean.getStatus());
                                        device.setDeviceParameter(sosBean);
                                        DeviceDatabase db7 = DeviceDatabase.getInstance(context);
                                        db7.saveSosTriggerDevice(device);
                                        db7.closeDatabase();
                                        break;
                                    case 45:
                                        z_SensorVibrationBean vibrationBean = new  z_SensorVibrationBean();
                                        vibrationBean.setStatus(bean.getStatus());
                                        device.setDeviceParameter(vibrationBean);
                                        DeviceDatabase db8 = DeviceDatabase.getInstance(context);
                                        db8.saveVibrationDevice(device);
                                        db8.closeDatabase();
                                        break;
                                    }
                    }
                }
            }
        }
    }

    /**
     * Stores a temperature reading on the first stored device of type 770 or 37634 with the
     * report's IEEE address and endpoint. Reports whose result is false are ignored.
     */
    public void updateTempSensor(z_UpdateTempSensorBean bean, Context context){
        if (bean.isResult()){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for(DeviceInfoBean device: devices ){
                    if (bean.getIeee().equals(device.getIeee())&&bean.getEp()==device.getEp()&&(device.getDeviceType()==770||
                    device.getDeviceType()==37634)){

                        // A fresh bean holding only the temperature replaces the parameter. For a
                        // 37634 device only the temperature table is written.
                        z_SensorTempBean tempBean = new z_SensorTempBean();
                        tempBean.setTemp(bean.getTemp());
                        device.setDeviceParameter(tempBean);
                        DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                        db2.saveTempDevice(device);
                        db2.closeDatabase();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stores a humidity reading on the first stored device of type 33538 or 37634 with the
     * report's IEEE address and endpoint. Reports whose result is false are ignored.
     */
    public void updateHumSensor(z_UpdateHumSensorBean bean, Context context){
        if (bean.isResult()){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for(DeviceInfoBean device: devices ){
                    if (bean.getIeee().equals(device.getIeee())&&bean.getEp()==device.getEp()&&(device.getDeviceType()==33538||
                            device.getDeviceType()==37634)){

                        // A fresh bean holding only the humidity replaces the parameter. For a
                        // 37634 device only the humidity table is written.
                        z_SensorHumBean humBean = new z_SensorHumBean();
                        humBean.setHum(bean.getHum());
                        device.setDeviceParameter(humBean);
                        DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                        db2.saveHumDevice(device);
                        db2.closeDatabase();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stores an illumination reading on the first stored type-262 device with the report's IEEE
     * address and endpoint. The incoming bean is both the report and the type of the stored
     * parameter.
     */
    public void updateIllumination(z_SensorIlluminationBean bean,Context context){
        if (bean.isResult()){
            DeviceDatabase db = DeviceDatabase.getInstance(context);
            db.openDatabase();
            List<DeviceInfoBean> devices = db.getAllDevices();
            db.closeDatabase();
            if (devices!= null&& devices.size()>0){
                for(DeviceInfoBean device: devices ){
                    if (bean.getIeee().equals(device.getIeee())&&bean.getEp()==device.getEp()&&(device.getDeviceType()==262
                            )){

                        // A new bean with only the illumination value is stored, rather than the
                        // incoming report, which also carries its address, endpoint and result.
                        z_SensorIlluminationBean illuminationBean = new z_SensorIlluminationBean();
                        illuminationBean.setIllumination(bean.getIllumination());
                        device.setDeviceParameter(illuminationBean);
                        DeviceDatabase db2 = DeviceDatabase.getInstance(context);
                        db2.saveIlluminationDevice(device);
                        db2.closeDatabase();
                        break;
                    }
                }
            }
        }
    }


    /**
     * Empties the two in-memory lists; database rows and the ready flag are left unchanged.
     */
    public void clear() {
        devices.clear();
        pendingDevices.clear();
    }
}
