/*
 * Declares a device-side session: release, event delegate, server setup, logins, bind and unbind,
 * channel reports, messages, alarms, a conference join and recording. Every call but
 * SetDeviceServer returns nothing and reports back through its own one-method callback whose first
 * argument is an int result; SetDeviceServer returns its int directly. Several callbacks add a
 * payload, such as a device id, a string reply or a QYDeviceViewImplement.
 */
package com.evmevex.qysdk;

import com.evmevex.qysdk.implement.QYDeviceViewImplement;

public interface QYDeviceSession {

    void Release();

    /**
     * Takes the same QYDeviceSessionDelegate type that QYDevice.SetEventDelegate takes, so one
     * delegate object can be given to both.
     */
    void SetEventDelegate(final QYDeviceSessionDelegate eventDelegate);

    //设置设备登陆的的服务器   Dev主动登陆
    int SetDeviceServer(String SpuName, int iDevAuth);

    /**
     * OnDeviceViewerLogin delivers a long DevID, the same type RecordVedio takes as its first
     * argument.
     */
    void DeviceViewerLogin(OnDeviceViewerLogin callback);//设备查看人员登陆

    void GetDeviceBindInfo(String devkey, OnGetDeviceBindInfo callback);//获取设备的所绑定的用户名等信息

    /**
     * The callback hands back vpnumkey and a Session string alongside the long DevID.
     */
    void DeviceViewPoliceNumLogin(int nDevState, String vpnumkey, String vpwd, String usid, String contact, String vlogdesc, OnDeviceViewPoliceNumLogin callback);//警务通登陆，nDevState(QYDEvice_State)，vpnumkey（设备主动登入的标识）vpwd，usid（第三方用户名），contact联系方式，vlogdesc描述

    void DeviceChannelReport(long Channel_id, OnDeviceChannelReport callback); //设备上报数据给服务器,Channel_id通道号

    void DeviceSendMsg(int nState, String Contact, String RealName, OnDeviceSendMsg callback);//发送消息，nState（QYDevice_Alarm）,Contact联系方式，RealName描述

    void DeviceSendAlarmInfo(String szXmlAlarminfo, OnDeviceSendAlarmInfo callback);//返回xml消息
    //返回调用接口	CzswWatchVideoConferencing（设备登陆国标会议）
    //返回值QYDeviceViewImplement对象，设置Playview，然后传输数据
    void CzswWatchVideoConferencing(String c_strRoomName, int c_nDirSN, String nDevAuth, String DeviceIP, String DevicePort, int AudioID, OnCzswWatchVideoConferencing callback);

    //初始化clientui,ueid,密码；运营商返回userinfoxml的信息
    void GetDeviceUserInfo(String GetDeviceCmd, OnGetDeviceUserInfo callback);

    void AddDeviceBindInfo(String UEID_VPwd, String UsId, String UBMsg, OnAddDeviceBindInfo callback);//建立绑定id。3、AddDeviceBindInfo传递的信息，usname，uepassid，usLoginInfoName,注册时间。

    void SetDeviceUnBindInfo(String SetUnDeviceBindCmd, String FUnBMsg, String Pwd, OnUnBindDeviceBindInfo callback);//解绑信息，SetUnDeviceBindCmd：cmd命令，FUnBMsg：用户名等发过来的json,pwd:设备密码

    /**
     * Type and IMode are plain ints; this interface enforces no range or meaning for them.
     */
    void RecordVedio(long DevID, int Type, int IMode, OnRecordVedio callback);//录像，DevID设备的id，Type录像的类型，IMode录像的时间

    interface OnDeviceViewerLogin {
        public void on(int result, long  DevID);
    }

    interface OnGetDeviceBindInfo {
        public void on(int result, String getDeviceBindInfo);
    }

    interface OnDeviceViewPoliceNumLogin {
        public void on(int result, long DevID, String vpnumkey, String Session);
    }

    interface OnDeviceChannelReport {
        public void on(int result);
    }

    interface OnDeviceSendMsg {
        public void on(int result);
    }

    interface OnDeviceSendAlarmInfo {
        public void on(int result);
    }

    interface OnCzswWatchVideoConferencing {
        public void on(int result, QYDeviceViewImplement qyDeviceViewImplement);
    }

    interface OnGetDeviceUserInfo {
        public void on(int result, String UserInfoBack);
    }

    interface OnAddDeviceBindInfo {
        public void on(int result, String UsForceDevIDInfo);
    }

    interface OnUnBindDeviceBindInfo {
        public void on(int result, String UsXMLUnBindResult);
    }

    interface OnRecordVedio {
        public void on(int result, String RealName);
    }

}
