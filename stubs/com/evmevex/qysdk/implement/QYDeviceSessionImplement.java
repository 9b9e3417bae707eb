/*
 * Stand-in for QYDeviceSessionImplement of the camera vendor's QY SDK (com.evmevex.qysdk.implement),
 * a device that no registry here serves; written from the callers (QYSDK.CreateQYDeviceSession).
 * It is the device side, the phone acting as a camera towards the vendor's server. No such server
 * is simulated: no event ever comes and every call fails with -1, the callbacks on the main
 * thread.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmevex.qysdk.QYDeviceSession;
import com.evmevex.qysdk.QYDeviceSessionDelegate;

public class QYDeviceSessionImplement implements QYDeviceSession {
	private static final int NO_SERVER = -1;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public QYDeviceSessionImplement(Context context) {
	}

	public QYDeviceSessionImplement(Context context, String yDataJson) {
	}

	@Override
	public void Release() {
	}

	@Override
	public void SetEventDelegate(QYDeviceSessionDelegate eventDelegate) {
	}

	@Override
	public int SetDeviceServer(String SpuName, int iDevAuth) {
		return NO_SERVER;
	}

	@Override
	public void DeviceViewerLogin(OnDeviceViewerLogin callback) {
		mainHandler.post(() -> callback.on(NO_SERVER, 0));
	}

	@Override
	public void GetDeviceBindInfo(String devkey, OnGetDeviceBindInfo callback) {
		mainHandler.post(() -> callback.on(NO_SERVER, null));
	}

	@Override
	public void DeviceViewPoliceNumLogin(int nDevState, String vpnumkey, String vpwd, String usid, String contact,
			String vlogdesc, OnDeviceViewPoliceNumLogin callback) {
		mainHandler.post(() -> callback.on(NO_SERVER, 0, null, null));
	}

	@Override
	public void DeviceChannelReport(long Channel_id, OnDeviceChannelReport callback) {
		mainHandler.post(() -> callback.on(NO_SERVER));
	}

	@Override
	public void DeviceSendMsg(int nState, String Contact, String RealName, OnDeviceSendMsg callback) {
		mainHandler.post(() -> callback.on(NO_SERVER));
	}

	@Override
	public void DeviceSendAlarmInfo(String szXmlAlarminfo, OnDeviceSendAlarmInfo callback) {
		mainHandler.post(() -> callback.on(NO_SERVER));
	}

	@Override
	public void CzswWatchVideoConferencing(String c_strRoomName, int c_nDirSN, String nDevAuth, String DeviceIP,
			String DevicePort, int AudioID, OnCzswWatchVideoConferencing callback) {
		mainHandler.post(() -> callback.on(NO_SERVER, null));
	}

	@Override
	public void GetDeviceUserInfo(String GetDeviceCmd, OnGetDeviceUserInfo callback) {
		mainHandler.post(() -> callback.on(NO_SERVER, null));
	}

	@Override
	public void AddDeviceBindInfo(String UEID_VPwd, String UsId, String UBMsg, OnAddDeviceBindInfo callback) {
		mainHandler.post(() -> callback.on(NO_SERVER, null));
	}

	@Override
	public void SetDeviceUnBindInfo(String SetUnDeviceBindCmd, String FUnBMsg, String Pwd, OnUnBindDeviceBindInfo callback) {
		mainHandler.post(() -> callback.on(NO_SERVER, null));
	}

	@Override
	public void RecordVedio(long DevID, int Type, int IMode, OnRecordVedio callback) {
		mainHandler.post(() -> callback.on(NO_SERVER, null));
	}
}
