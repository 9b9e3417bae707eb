/*
 * Static helpers for device setup. They check a device id's format and turn a valid id into a key
 * through RequestBuilder, and they read Wi-Fi scan and connection state into numeric status codes.
 * Others look up a device's name, model and time in DeviceDatabase, normalise a MAC string, and
 * load, save, delete and compare images and files. The methods share no state: each builds what it
 * needs from the Context or arguments it receives. isValidDeviceId and generateKey repeat the same
 * per-position character rules.
 */
package com.app.owon.wholeallyVideo.wifi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.app.owon.wholeallyVideo.db.DeviceDatabase;
import com.app.owon.wholeallyVideo.http.RequestBuilder;
import com.app.owon.wholeallyVideo.model.DeviceRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;

import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.util.SettingsStore;
import owon.sdk.util.WifiHelper;

public class WifiUtil {
    /**
     * Ids longer than 10 characters are valid only if they contain VVVIPC. Ids of 8 to 10
     * characters must start with A or D and pass the position checks below. Shorter ids, and ids
     * starting with any other letter, give false, and a null id throws. Example: A1001225 has 00
     * at positions 2-3, 12 at 4-5, 2 at 6 and 5 at 7, so it is valid. Position 1 and anything
     * after position 7 are never checked.
     */
    public static boolean isValidDeviceId(String deviceId) {
        boolean result = false;

        if (deviceId.length() > 10) {
            if (deviceId.contains("VVVIPC"))
                result = true;
        }
        else if (deviceId.length() >= 8) {
            if (deviceId.indexOf("A") == 0) {
                // Positions 2 and 3 must read exactly 00 or 01.
                if (!deviceId.substring(2, 4).equals("00") && !deviceId.substring(2, 4).equals("01"))
                    return result;

                try {
                    // Positions 4-5 must parse as an integer below 50. A non-numeric pair such as
                    // 1x throws and counts as invalid, while a signed pair such as -3 parses and
                    // passes.
                    int version = Integer.parseInt(deviceId.substring(4, 6));
                    if (version >= 50)
                        return result;
                } catch (Exception e) {
                    return result;
                }

                // Position 6 accepts the digits 1 to 9, or A, B or C in either case; 0 is
                // rejected.
                String feature = deviceId.substring(6, 7);
                if (!(feature.equals("1") ||
                        feature.equals("2") ||
                        feature.equals("3") ||
                        feature.equals("4") ||
                        feature.equals("5") ||
                        feature.equals("6") ||
                        feature.equals("7") ||
                        feature.equals("8") ||
                        feature.equals("9") ||
                        feature.equals("A") ||
                        feature.equals("a") ||
                        feature.equals("B") ||
                        feature.equals("b") ||
                        feature.equals("C") ||
                        feature.equals("c")))
                    return result;

                // Position 7 accepts the digits 1 to 9, or W, X, Y or Z in either case.
                String moduleName = deviceId.substring(7, 8);
                if (!(moduleName.equals("1") ||
                        moduleName.equals("2") ||
                        moduleName.equals("3") ||
                        moduleName.equals("4") ||
                        moduleName.equals("5") ||
                        moduleName.equals("6") ||
                        moduleName.equals("7") ||
                        moduleName.equals("8") ||
                        moduleName.equals("9") ||
                        moduleName.equals("W") ||
                        moduleName.equals("w") ||
                        moduleName.equals("x") ||
                        moduleName.equals("X") ||
                        moduleName.equals("y") ||
                        moduleName.equals("Y") ||
                        moduleName.equals("z") ||
                        moduleName.equals("Z")))
                    return result;

                result = true;
            }
            else if (deviceId.indexOf("D") == 0) {
                if (!deviceId.substring(2, 4).equals("00") && !deviceId.substring(2, 4).equals("01"))
                    return result;

                try {
                    int version = Integer.parseInt(deviceId.substring(4, 6));
                    if (version >= 50)
                        return result;
                } catch (Exception e) {
                    return result;
                }

                String feature = deviceId.substring(6, 7);
                if (!(feature.equals("1") ||
                        feature.equals("2") ||
                        feature.equals("3") ||
                        feature.equals("4") ||
                        feature.equals("5") ||
                        feature.equals("6") ||
                        feature.equals("7") ||
                        feature.equals("8") ||
                        feature.equals("9") ||
                        feature.equals("A") ||
                        feature.equals("a") ||
                        feature.equals("B") ||
                        feature.equals("b") ||
                        feature.equals("C") ||
                        feature.equals("c")))
                    return result;

                String moduleName = deviceId.substring(7, 8);
                if (!(moduleName.equals("1") ||
                        moduleName.equals("2") ||
                        moduleName.equals("3") ||
                        moduleName.equals("4") ||
                        moduleName.equals("5") ||
                        moduleName.equals("6") ||
                        moduleName.equals("7") ||
                        moduleName.equals("8") ||
                        moduleName.equals("9") ||
                        moduleName.equals("W") ||
                        moduleName.equals("w") ||
                        moduleName.equals("x") ||
                        moduleName.equals("X") ||
                        moduleName.equals("y") ||
                        moduleName.equals("Y") ||
                        moduleName.equals("z") ||
                        moduleName.equals("Z")))
                    return result;

                result = true;
            }
        }

        return result;
    }

    /**
     * Returns 0 when Wi-Fi is off, which includes the case where a scan has already run. Returns 1
     * when the phone is already joined to an IPCAM-AP- network whose suffix appears in deviceId, 2
     * when such a network is only in the scan results, and 3 when nothing matches. Returns 4
     * instead of 3 only on Android 6.0 or later, when the scan is empty and the GPS provider is
     * off; earlier versions never check location.
     */
    public static int checkApState(Context context, String deviceId){
        int result = 0;

        final WifiHelper wifiHelper = new WifiHelper(context);
        Vector<WifiDeviceBean> wifiAps = wifiHelper.scanIpcamAps();
        if (wifiHelper.isWifiEnabled()){
            if (wifiAps == null || wifiAps.size() == 0){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                        result = 4;// location is off, scan results may be empty
                    }
                    else{
                        result = 3;// no device access point found
                    }
                }
                else{
                    result = 3;// no device access point found
                }
            }
            else{
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // This branch is taken when the current SSID lacks the IPCAM-AP- text, meaning the
                // phone is not on a device network, so only the scan list is searched.
                if (wifiInfo.getSSID() == null && wifiInfo.getSSID().equals("") || !wifiInfo.getSSID().contains("IPCAM-AP-")){
                    for (int i = 0; i < wifiAps.size(); i++){
                        WifiDeviceBean wifiDeviceBean = wifiAps.get(i);
                        String ssid = wifiDeviceBean.getSsid();
                        // Drops the 9-character IPCAM-AP- prefix and tests whether deviceId
                        // contains the rest. For example, IPCAM-AP-A1001225 leaves A1001225, which
                        // matches the deviceId A1001225. The first match in scan order wins.
                        if (deviceId.contains(ssid.substring("IPCAM-AP-".length(), ssid.length()))){
                            result = 2;// the device's access point is in range
                            break;
                        }
                    }
                    if (result != 2) {
                        result = 3;// no device access point found
                    }
                }
                else {
                    // the SSID is reported with surrounding quotes
                    String ssid = wifiInfo.getSSID();
                    // Example: IPCAM-AP-A1001225 reported inside double quotes loses those two
                    // characters here, and the next line drops the prefix to leave A1001225. That
                    // step assumes the prefix starts the name.
                    String hotName = ssid.substring(1, ssid.length() - 1);
                    if (deviceId.contains(hotName.substring("IPCAM-AP-".length(), hotName.length()))) {
                        result = 1;// already connected to the device's access point
                    }
                    else {
                        // When connected to a different device's access point, the scan list is
                        // searched the same way, so an in-range match still yields 2.
                        for (int i = 0; i < wifiAps.size(); i++){
                            WifiDeviceBean wifiDeviceBean = wifiAps.get(i);
                            ssid = wifiDeviceBean.getSsid();
                            if (deviceId.contains(ssid.substring("IPCAM-AP-".length(), ssid.length()))){
                                result = 2;// the device's access point is in range
                                break;
                            }
                        }
                        if (result != 2) {
                            result = 3;// no device access point found
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reports on the network to join. Returns 0 when Wi-Fi is off, and 5 on Android 6.0 or later
     * when the scan is empty and GPS is off; any other empty scan gives 255. Returns 1 when
     * already connected to ssid. A scanned match gives 2, 3 or 4 for WPA, WEP or no security, and
     * 6 means ssid is not among the scan results.
     */
    public static int checkStaState(Context context, String ssid, String password){
        int result = 0;

        final WifiHelper wifiHelper = new WifiHelper(context);
        Vector<WifiDeviceBean> wifiDevices = wifiHelper.scanDevices(false);
        if (wifiHelper.isWifiEnabled()){
            if (wifiDevices == null || wifiDevices.size() == 0){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                        result = 5;// location is off, scan results may be empty
                    }
                    else{
                        result = 255;// no network found
                    }
                }
                else{
                    result = 255;// no network found
                }
                // Returning here keeps 5 and 255 from reaching the connected-network check below.
                return result;
            }
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String staSsid = "";
            // As in checkApState, the reported SSID is taken to be quoted, so its first and last
            // characters are dropped. A quoted Home becomes Home before it is compared with ssid.
            if (wifiInfo.getSSID().length() != 0){
                staSsid = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
            }
            if (staSsid.equals(ssid)){
                result = 1;// already connected to the target network
            }
            else{
                for (int i = 0; i < wifiDevices.size(); i++){
                    WifiDeviceBean wifiDeviceBean = wifiDevices.get(i);
                    String scannedSsid = wifiDeviceBean.getSsid();
                    // All double quotes are removed from the scanned name before the exact,
                    // case-sensitive comparison with ssid.
                    scannedSsid = scannedSsid.replace("\"", "");
                    if (ssid.equals(scannedSsid)){
                        String capabilities = wifiDeviceBean.getCapabilities();
                        // WPA is tested before WEP, so capabilities naming both give 2. Any other
                        // text, including empty text, gives 4.
                        if (capabilities.contains("WPA") || capabilities.contains("wpa")){
                            result = 2;// WPA secured
                        }
                        else if (capabilities.contains("wep") || capabilities.contains("WEP")){
                            result = 3;// WEP secured
                        }
                        else{
                            result = 4;// open network
                        }
                        break;
                    }
                }
                // Inside the loop result is only set to 2, 3 or 4, so a 0 here means no scanned
                // name matched.
                if (result == 0){
                    result = 6;// target network not found
                }
            }
        }
        return result;
    }

    /**
     * Calls RequestBuilder.buildRequest with the stored login user plus a fixed domain, the id,
     * and a type string chosen from the id. Returns null for any id the rules reject. The A and D
     * branches here have no length guard and parse the version pair without a catch. Only ids that
     * pass isValidDeviceId are sure to get through the substring and parse steps without an
     * exception.
     */
    public static String generateKey(Context context, String deviceId) throws JSONException{
        String key = null;

        RequestBuilder builder = new RequestBuilder();
        // The login user is read from the SettingsStore named owon_info.
        SettingsStore store = new SettingsStore(context, "owon_info");
        // An id over 10 characters gets a key only if it contains VVVIPC. It never reaches the A
        // or D branches, even when it starts with one of those letters.
        if (deviceId.length() > 10){
            if (deviceId.contains("VVVIPC")) {
                key = builder.buildRequest(store.getLoginUser() + "@vendor.example", deviceId, "IPC-LT-SZ-00");
            }
        }
        else if (deviceId.indexOf("A") == 0){
            if (!deviceId.substring(2, 4).equals("00") && !deviceId.substring(2, 4).equals("01")){
                return key;
            }
            // Integer.valueOf throws NumberFormatException on a non-numeric pair. That unchecked
            // exception reaches the caller instead of a null result.
            int version = Integer.valueOf(deviceId.substring(4, 6));
            if (version >= 50){
                return key;
            }
            String feature = deviceId.substring(6, 7);
            // The empty block means an accepted character simply falls through to the next check.
            if (feature.equals("1") ||
                    feature.equals("2") ||
                    feature.equals("3") ||
                    feature.equals("4") ||
                    feature.equals("5") ||
                    feature.equals("6") ||
                    feature.equals("7") ||
                    feature.equals("8") ||
                    feature.equals("9") ||
                    feature.equals("A") ||
                    feature.equals("a") ||
                    feature.equals("B") ||
                    feature.equals("b") ||
                    feature.equals("C") ||
                    feature.equals("c")){
            }
            else{
                return key;
            }
            String moduleName = deviceId.substring(7, 8);
            if (!(moduleName.equals("1") ||
                    moduleName.equals("2") ||
                    moduleName.equals("3") ||
                    moduleName.equals("4") ||
                    moduleName.equals("5") ||
                    moduleName.equals("6") ||
                    moduleName.equals("7") ||
                    moduleName.equals("8") ||
                    moduleName.equals("9") ||
                    moduleName.equals("W") ||
                    moduleName.equals("w") ||
                    moduleName.equals("x") ||
                    moduleName.equals("X") ||
                    moduleName.equals("y") ||
                    moduleName.equals("Y") ||
                    moduleName.equals("z") ||
                    moduleName.equals("Z"))) {
                return key;
            }
            // Valid A ids whose first two characters are A6 get a different type string from all
            // other A ids.
            if (deviceId.substring(0, 2).equals("A6")){
                key = builder.buildRequest(store.getLoginUser() + "@vendor.example", deviceId, "IPC-LT-SZ-01");
            }
            else {
                key = builder.buildRequest(store.getLoginUser() + "@vendor.example", deviceId, "IPC-LT-SZ-00");
            }
        }
        else if (deviceId.indexOf("D") == 0){
            if (!deviceId.substring(2, 4).equals("00") && !deviceId.substring(2, 4).equals("01")){
                return key;
            }
            int version = Integer.valueOf(deviceId.substring(4, 6));
            if (version >= 50){
                return key;
            }
            String feature = deviceId.substring(6, 7);
            if (feature.equals("1") ||
                    feature.equals("2") ||
                    feature.equals("3") ||
                    feature.equals("4") ||
                    feature.equals("5") ||
                    feature.equals("6") ||
                    feature.equals("7") ||
                    feature.equals("8") ||
                    feature.equals("9") ||
                    feature.equals("A") ||
                    feature.equals("a") ||
                    feature.equals("B") ||
                    feature.equals("b") ||
                    feature.equals("C") ||
                    feature.equals("c")){
            }
            else{
                return key;
            }
            String moduleName = deviceId.substring(7, 8);
            if (!(moduleName.equals("1") ||
                    moduleName.equals("2") ||
                    moduleName.equals("3") ||
                    moduleName.equals("4") ||
                    moduleName.equals("5") ||
                    moduleName.equals("6") ||
                    moduleName.equals("7") ||
                    moduleName.equals("8") ||
                    moduleName.equals("9") ||
                    moduleName.equals("W") ||
                    moduleName.equals("w") ||
                    moduleName.equals("x") ||
                    moduleName.equals("X") ||
                    moduleName.equals("y") ||
                    moduleName.equals("Y") ||
                    moduleName.equals("z") ||
                    moduleName.equals("Z")))
            {
                return key;
            }
            // Every D id that passes the checks gets the same type string, whatever its second
            // character.
            key = builder.buildRequest(store.getLoginUser() + "@vendor.example", deviceId, "SWH-SL-SZ-4D1");
        }

        return key;
    }

    /**
     * Returns the stored name for account, or an empty string when DeviceDatabase has no record
     * for it.
     */
    public static String getDeviceName(Context context, int account) {
        String result = "";
        DeviceRecord deviceRecord = DeviceDatabase.getInstance(context)
                .getDevice(account);
        if (deviceRecord != null){
            result = deviceRecord.getName();
        }
        return result;
    }

    public static String getDeviceModel(Context context, int account){
        String result = "";
        DeviceRecord deviceRecord = DeviceDatabase.getInstance(context).getDevice(account);
        if (deviceRecord != null){
            // LT is tested before SWH, so a type containing both returns the LT model. A type
            // containing neither leaves the empty string.
            if (deviceRecord.getType().contains("LT")) {
                result = deviceRecord.getLtModel();
            }
            else if (deviceRecord.getType().contains("SWH")) {
                result = deviceRecord.getSwhModel();
            }
        }
        return result;
    }

    /**
     * Returns 0 when no record exists and -1 when the record's time flag is not 1. Otherwise it
     * returns base time plus offset; for example, 1000 plus 30 gives 1030.
     */
    public static long getDeviceTime(Context context, int account) {
        long result = 0;

        DeviceRecord deviceRecord = DeviceDatabase.getInstance(context)
                .getDevice(account);
        if (deviceRecord != null){
            if (deviceRecord.getTimeFlag() == 1){
                result = deviceRecord.getBaseTime() + deviceRecord.getTimeOffset();
            }
            else{
                result = -1;
            }
        }

        return result;
    }

    // strips an "INC:"/"INT:" suffix and the "MAC:" prefix; returns null unless 16 characters remain
    public static String parseMacAddress(String macAddress){
        // The result stays null for null or empty input, a malformed INC:/INT: suffix, or a
        // cleaned length other than 16.
        String result = null;

        if (macAddress != null && !macAddress.equals("")){
            if (macAddress.indexOf("INC:") >= 0){
                // split must yield exactly two parts. A second INC: gives three parts, and nothing
                // after INC: gives one because split drops trailing empty strings; both return
                // null. INC: is checked before INT:, so a string containing both is split only on
                // INC:.
                String[] temp = macAddress.split("INC:");
                if (temp != null && temp.length == 2) {
                    macAddress = temp[0];
                }
                else{
                    return result;
                }
            }
            else if (macAddress.indexOf("INT:") >= 0){
                String[] temp = macAddress.split("INT:");
                if (temp != null && temp.length == 2) {
                    macAddress = temp[0];
                }
                else{
                    return result;
                }
            }

            if ((macAddress != null) && !macAddress.equals("")){
                // Example: MAC: 00 11 22 33 44 55 66 77 INC:5 keeps the part before INC:, trims
                // it, then removes MAC: and every space. It ends as 0011223344556677, which has 16
                // characters and is returned.
                macAddress = macAddress.trim();
                macAddress = macAddress.replaceAll("MAC:", "");
                macAddress = macAddress.replaceAll(" ", "");
                if ((macAddress != null) && macAddress.length() == 16){
                    result = macAddress;
                }
            }
        }

        return result;
    }

    /**
     * Returns null when the file cannot be opened, and also when BitmapFactory cannot decode its
     * content. Only the open error is printed.
     */
    public static Bitmap loadBitmap(String imgPath){
        Bitmap bitmap = null;

        try {
            FileInputStream fis = new FileInputStream(imgPath);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Writes PNG, which is lossless, so the quality value 100 has no effect. Open and write errors
     * are only printed, so callers cannot tell whether the file was written.
     */
    public static void saveBitmap(Bitmap bitmap, File file){
        try{
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the path names an existing regular file and the delete succeeds.
     * Directories and missing paths give false.
     */
    private static boolean deleteFile(String fileName){
        boolean flag = false;

        File file = new File(fileName);
        if (file.isFile() && file.exists()){
            flag = file.delete();
        }

        return flag;
    }

    /**
     * Removes dir and everything under it, depth first. Returns true only when the directory
     * itself ends up deleted, and false when dir is missing, is not a directory, or cannot be
     * listed.
     */
    public static boolean deleteDirectory(String dir){
        boolean flag = false;

        String path = dir;
        if (!dir.endsWith(File.separator)){
            path = dir + File.separator;
        }

        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory()){
            return flag;
        }

        // listFiles returns null when the directory cannot be read, and that is treated as
        // failure.
        File[] files = dirFile.listFiles();
        if (files == null){
            return flag;
        }
        if (files.length == 0){
            // nothing inside, only the directory itself has to go
            return dirFile.delete();
        }
        flag = true;
        // Stops at the first entry that cannot be removed. That entry, any later ones and the
        // directory itself are left in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()){
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag){
                    break;
                }
            }
            else{
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag){
                    break;
                }
            }
        }
        if (!flag){
            return flag;
        }
        // Reached only after every child was removed, so the directory is empty and can be
        // deleted.
        flag = dirFile.delete();
        return flag;
    }

    // compares only the top-left 10x10 pixels of equally sized bitmaps
    public static boolean isSameImage(Resources resources, Bitmap bitmap, int resourceId){
        // Returns false when either bitmap is null or their sizes differ; the resource is decoded
        // again on every call. Both bitmaps must be at least 10 pixels wide and high, because
        // getPixel throws for coordinates outside the bitmap.
        boolean flag = false;

        Bitmap reference = BitmapFactory.decodeResource(resources, resourceId);
        if (bitmap == null || reference == null || bitmap.getWidth() != reference.getWidth() || bitmap.getHeight() != reference.getHeight()){
            return flag;
        }

        bitmap.getWidth();
        bitmap.getHeight();
        int xRange = 10;
        int yRange = 10;
        // All 100 sampled pixels must have equal colour values; the first mismatch returns false.
        for (int x = 0; x < xRange; x++){
            for (int y = 0; y < yRange; y++){
                if (bitmap.getPixel(x, y) != reference.getPixel(x, y)){
                    return flag;
                }
            }
        }
        flag = true;

        return flag;
    }
}
