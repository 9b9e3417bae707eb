/*
 * Static entry point that builds session objects and bridges to the native qysdk library.
 * CreateSession, CreateQYMind and CreateQYSessionEx each return a new QYSessionImplement typed as
 * a different interface, and the two device factories return a new QYDeviceSessionImplement. A
 * single static log callback is held for the whole process.
 */
package com.evmevex.qysdk;

import android.content.Context;

import com.evmevex.qysdk.implement.QYDeviceSessionImplement;
import com.evmevex.qysdk.implement.QYSessionImplement;

public class QYSDK {
    /**
     * One slot shared by every caller; a later SetLogCallBack replaces the earlier one, and
     * passing null silences logging because _onPrintLog skips a null callback.
     */
    private static OnLogs onLogs;

    private static void _onPrintLog(String str, int loglevel) {
        if (null != onLogs) onLogs.on(str, loglevel);
    }

    public static void SetLogCallBack(OnLogs onlogs) {
        onLogs = onlogs;
    }

    /**
     * System.loadLibrary maps this name to the platform file name, libqysdk.so on Android.
     */
    public static final String SDKLIB = "qysdk";

    static {
        // Loads libqysdk when the class is first used, so the native methods below can resolve.
        // Without it (the sessions are pure Java) only InitSDK and UninitSDK are unavailable.
        try {
            System.loadLibrary(SDKLIB);
        } catch (UnsatisfiedLinkError e) {
        }
    }

    public static QYSession CreateSession(Context context) {
        return new QYSessionImplement(context);
    }

    public static QYMind CreateQYMind(Context context) {
        return new QYSessionImplement(context);
    }

    public static QYSessionEx CreateQYSessionEx(Context context) {
        return new QYSessionImplement(context);
    }

    public static QYDeviceSession CreateQYDeviceSession(Context context) {
        return new QYDeviceSessionImplement(context);
    }

    /**
     * Same as CreateQYDeviceSession but passes YDataJson to the two-argument constructor.
     */
    public static QYDeviceSession CreateQYDeviceSessionSjcj(Context context, String YDataJson){
        return new QYDeviceSessionImplement(context,YDataJson);
    }

    public static native void InitSDK(int logLevel);

    public static native void UninitSDK();

    public interface OnLogs {
        void on(String str, int loglevel);
    }

}
