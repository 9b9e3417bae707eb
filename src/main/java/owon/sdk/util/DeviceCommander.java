/*
 * Parses each gateway reply into a map, converting schedule times with the stored time zone where
 * the reply needs it, then turns the map into a typed bean for the listener. Paged device lists
 * are collected in eplistDevices or hvacDevices until the announced total has arrived, and
 * 35-second timers stop a collection that stalls. Outgoing commands take the IEEE and EP from the
 * given beans and go out through the CommandSender singleton; many of these methods first create
 * the shared SettingsStore for time zone, DST, area and login data. The login and WPS methods hand
 * the reply stream to other listeners and take this commander off the dispatcher until
 * startListening is called. Security records are fetched over HTTP in chained requests and
 * reported outside the handler.
 */
package owon.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.app.owon.update.UpdateManager;
import com.socket.api.SocketApi;
import com.socket.api.TimeZoneUtil;
import owon.sdk.core.CommandChannel;
import owon.sdk.command.CommandSender;
import owon.sdk.database.DeviceSyncManager;
import owon.sdk.http.ApiClient;
import owon.sdk.entity.ActionInfoBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseReturnBean;
import owon.sdk.entity.BlockReturnBean;
import owon.sdk.entity.CompareBean;
import owon.sdk.entity.CurrentPriceSystemBean;
import owon.sdk.entity.DeviceInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.FlatRateBean;
import owon.sdk.entity.GeneralLinkageActuator;
import owon.sdk.entity.GeneralLinkageScheduleBean;
import owon.sdk.entity.GeneralLinkageScheduleListBean;
import owon.sdk.entity.GeneralLinkageTrigger;
import owon.sdk.entity.HistoryBean;
import owon.sdk.entity.HistoryYearBean;
import owon.sdk.entity.HvacDeviceListReturnBean;
import owon.sdk.entity.LinkageScheduleBean;
import owon.sdk.entity.LinkageScheduleCountBean;
import owon.sdk.entity.LinkageScheduleListBean;
import owon.sdk.entity.LogDeviceInfoBean;
import owon.sdk.entity.LogDeviceListBean;
import owon.sdk.entity.LogInfoBean1;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.MessageInfoBean;
import owon.sdk.entity.MessageListInfoBean;
import owon.sdk.entity.MessageNewCountBean;
import owon.sdk.entity.NetworkModifyPasswordBean;
import owon.sdk.entity.PCT501QueryAwayScheduleBean;
import owon.sdk.entity.PCT503QueryAwayStatusBean;
import owon.sdk.entity.PCT503QueryAwayTempBean;
import owon.sdk.entity.PCT503QueryScheduleColumnNameBean;
import owon.sdk.entity.PCT503QuerySystemModeBean;
import owon.sdk.entity.PCT503QueryTempLimitBean;
import owon.sdk.entity.PCT503ScheduleReturnBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.QueryPriceBlockBean;
import owon.sdk.entity.QueryPriceFlatBean;
import owon.sdk.entity.QueryPriceTouBean;
import owon.sdk.entity.RealtimeBean;
import owon.sdk.entity.RealtimePointBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SceneGroupManagerDeviceAddToGroupBean;
import owon.sdk.entity.SceneGroupManagerQueryAllDeviceFromGroupBean;
import owon.sdk.entity.SceneGroupManagerQueryDeviceExistInGroupBean;
import owon.sdk.entity.SceneGroupManagerRemoveDeviceFromAllGroupBean;
import owon.sdk.entity.SceneGroupManagerRemoveDeviceFromGroupBean;
import owon.sdk.entity.SceneSceneManagerDeviceAddToSceneBean;
import owon.sdk.entity.SceneSceneManagerQueryAllDeviceInfoFromSceneBean;
import owon.sdk.entity.SceneSceneManagerQueryAllSceneInfoBean;
import owon.sdk.entity.SceneSceneManagerRecallSceneBean;
import owon.sdk.entity.SceneSceneManagerRemoveAllDeviceFromSceneBean;
import owon.sdk.entity.SceneSceneManagerRemoveSceneBean;
import owon.sdk.entity.SceneSceneManagerSaveAllDeviceStatusToSceneBean;
import owon.sdk.entity.ScheduleReturnBean;
import owon.sdk.entity.SecurityActionListBean;
import owon.sdk.entity.SecurityRecordListBean;
import owon.sdk.entity.SmartLightColorCapabilityBean;
import owon.sdk.entity.SmartLightColorModeBean;
import owon.sdk.entity.TouDayProfileBean;
import owon.sdk.entity.TouDayProfileReturnBean;
import owon.sdk.entity.TouListBean;
import owon.sdk.entity.TouListReturnBean;
import owon.sdk.entity.TouPriceBean;
import owon.sdk.entity.TouPriceReturnBean;
import owon.sdk.entity.TouSpecialDayBean;
import owon.sdk.entity.TouTimePeriodBean;
import owon.sdk.entity.UpgradeX3StatusBean;
import owon.sdk.entity.UsageBean;
import owon.sdk.entity.WA201QueryStudyPairNameBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.entity.X3VersionInfoBean;
import owon.sdk.entity.ZigbeeQueryNetworkBean;
import owon.sdk.entity.z_BudgetMonthBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.entity.z_SecurityQueryScheduleBean;
import owon.sdk.entity.z_SecurityQueryScheduleCountBean;
import owon.sdk.entity.z_SecurityQueryStatusBean;
import owon.sdk.entity.z_SensorDoorBean;
import owon.sdk.entity.z_SensorGasBean;
import owon.sdk.entity.z_SensorHumBean;
import owon.sdk.entity.z_SensorIlluminationBean;
import owon.sdk.entity.z_SensorMotionBean;
import owon.sdk.entity.z_SensorSOSTriggerBean;
import owon.sdk.entity.z_SensorSmokeBean;
import owon.sdk.entity.z_SensorTempBean;
import owon.sdk.entity.z_SensorTempHumBean;
import owon.sdk.entity.z_SensorVibrationBean;
import owon.sdk.entity.z_SensorWaterBean;
import owon.sdk.entity.z_SmartLightBean;
import owon.sdk.entity.z_SmartLightQueryScheduleBean;
import owon.sdk.entity.z_SmartLightQueryScheduleCountBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleCountBean;
import owon.sdk.entity.z_SmartPlugStateBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleCountBean;
import owon.sdk.entity.z_UpdateHumSensorBean;
import owon.sdk.entity.z_UpdateLightBrightnessBean;
import owon.sdk.entity.z_UpdateLightColorBean;
import owon.sdk.entity.z_UpdateLightColorTempbean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.entity.z_UpdateSensorSirenBean;
import owon.sdk.entity.z_UpdateSmartPlugPowerBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.entity.z_UpdateTempSensorBean;
import owon.sdk.entity.z_UpdateThreePhasePowerBean;
import owon.sdk.entity.z_UpdateWa201LearnBean;
import owon.sdk.entity.z_UpdateWa201ScanBean;
import owon.sdk.entity.z_WA201QueryScheduleBean;
import owon.sdk.entity.z_WA201QueryScheduleCountBean;

/**
 * Bridges gateway replies to a MessageCallback. Each reply handled in handleResponse is converted into
 * a bean, stored in one of the fields below, and its code is posted to the handler. The handler
 * reads the field only when the message is delivered. The class also wraps CommandSender commands,
 * taking IEEE and EP from the given beans, and runs the HTTP security-record queries, which report
 * straight to the listener.
 */
public class DeviceCommander implements ResponseListener
{
    /**
     * The handler reads this at delivery time, not at posting time. A result posted before
     * setListener therefore goes to the new listener, and a result delivered while this is null is
     * dropped.
     */
    private MessageCallback listener;

    /**
     * Null until one of the methods that take a Context creates it over the "owon_info" settings.
     * It supplies the time zone, DST flag and area for schedule commands and timed reply parsing,
     * and the login user, password, MAC and record time ranges for the password and HTTP calls.
     */
    private SettingsStore infoStore;

    /**
     * Parses reply content into maps for handleResponse and builds the JSON bodies of the
     * security-record HTTP requests.
     */
    private SocketApi responseParser;

    // the login part, started by the login and WPS methods below
    private DeviceConnector connector;
    /**
     * Created by the first startWps and set back to null by stopWps. While it is set, the login
     * replies go to it instead of this commander.
     */
    private RegistrationController registration;

    /**
     * One object serves both the 1009 and the 50006 device lists. handleDeviceList refills it in
     * place, and the eplist timeout replaces its list with an empty one.
     */
    private EPListBean epList;
    /**
     * Every plain acknowledgement code shares this one bean, so the listener must read it during
     * getMessage. The next acknowledgement of any code overwrites it, and a delivery still queued
     * then shows the newer value.
     */
    BaseBean baseResult;
    /**
     * The switch replies 1122, 1132 and 1143 share this field.
     */
    BaseReturnBean baseReturn;
    LoginBean login;
    ZigbeeQueryNetworkBean zigbeeNetwork;
    NetworkModifyPasswordBean networkPassword;

    UsageBean usage;
    CompareBean compare;
    MessageNewCountBean newMessageCount;
    MessageInfoBean messageInfo;
    MessageListInfoBean messageList;
    HistoryBean history;
    HistoryYearBean historyYear;
    RealtimeBean realtime;
    RealtimePointBean realtimePoint;
    QueryPriceFlatBean queryPriceFlat;
    QueryPriceBlockBean queryPriceBlock;
    QueryPriceTouBean queryPriceTou;
    CurrentPriceSystemBean currentPriceSystem;
    FlatRateBean flatRate;
    BlockReturnBean blockPrice;
    TouListReturnBean touList;
    TouDayProfileReturnBean touDayProfile;
    /**
     * touPriceA holds the 1068 reply and touPriceB the 1070 reply. Both have the same bean type
     * and are kept apart only by field.
     */
    TouPriceReturnBean touPriceA;
    TouPriceReturnBean touPriceB;
    ScheduleReturnBean scheduleReturn;

    /**
     * A new one is made for each update check and reports through this class's handler, not
     * through handleResponse.
     */
    UpdateManager firmwareDownloader;
    z_BudgetMonthBean budgetMonth;

    Pct501ParameterBean pct501Parameter;
    PCT501QueryAwayScheduleBean pct501AwaySchedule;

    z_GetTimezoneFormSegX3Bean timezoneX3;
    UpgradeX3StatusBean x3UpgradeStatus;
    /**
     * Rebuilt from the message Bundle on each 11107 delivery, not by handleResponse.
     */
    X3VersionInfoBean x3VersionInfo;

    Pct503ParameterBean pct503Parameter;
    PCT503QuerySystemModeBean pct503SystemMode;
    PCT503QueryTempLimitBean pct503TempLimit;
    PCT503QueryAwayTempBean pct503AwayTemp;
    PCT503QueryAwayStatusBean pct503AwayStatus;
    PCT503ScheduleReturnBean pct503Schedule;
    PCT503QueryScheduleColumnNameBean pct503ColumnName;

    Wa201ParameterBean wa201Parameter;
    z_UpdateWa201ScanBean wa201Scan;
    z_UpdateWa201LearnBean wa201Learn;
    WA201QueryStudyPairNameBean wa201StudyPairName;
    z_WA201QueryScheduleCountBean wa201ScheduleCount;
    z_WA201QueryScheduleBean wa201Schedule;

    /**
     * The HTTP parsers fill these two fields directly. They reach the listener as 20013 and 20014
     * without going through the handler.
     */
    SecurityActionListBean securityActionList;
    SecurityRecordListBean securityRecordList;
    /**
     * Created once by parseLogDevices; later calls only replace its device list.
     */
    LogDeviceListBean logDeviceList;

    SceneGroupManagerDeviceAddToGroupBean sceneGroupAddDevice;
    SceneGroupManagerQueryDeviceExistInGroupBean sceneGroupDeviceExists;
    SceneGroupManagerRemoveDeviceFromGroupBean sceneGroupRemoveDevice;
    SceneGroupManagerRemoveDeviceFromAllGroupBean sceneGroupRemoveAll;
    SceneGroupManagerQueryAllDeviceFromGroupBean sceneGroupAllDevices;
    SceneSceneManagerQueryAllDeviceInfoFromSceneBean sceneDeviceInfo;
    SceneSceneManagerRemoveSceneBean sceneRemove;
    SceneSceneManagerRemoveAllDeviceFromSceneBean sceneRemoveAllDevices;
    SceneSceneManagerSaveAllDeviceStatusToSceneBean sceneSaveStatus;
    SceneSceneManagerRecallSceneBean sceneRecall;
    SceneSceneManagerQueryAllSceneInfoBean sceneList;
    SceneSceneManagerDeviceAddToSceneBean sceneAddDevice;

    z_SmartLightBean smartLight;
    z_SmartPlugStateBean smartPlugState;
    z_UpdateThreePhasePowerBean threePhasePower;
    z_SmartLightQueryScheduleBean smartLightSchedule;
    z_SmartLightQueryScheduleCountBean smartLightScheduleCount;
    z_UpdateLightBrightnessBean lightBrightness;
    z_UpdateLightColorTempbean lightColorTemp;
    z_UpdateLightColorBean lightColor;
    SmartLightColorModeBean lightColorMode;
    SmartLightColorCapabilityBean lightColorCapability;

    z_SmartPlugQueryScheduleBean smartPlugSchedule;
    z_SmartPlugQueryScheduleCountBean plugScheduleCount;
    z_UpdateSmartPlugPowerBean smartPlugPowerUpdate;

    z_TrackPlugQueryScheduleBean trackPlugSchedule;
    z_TrackPlugQueryScheduleCountBean trackScheduleCount;

    /**
     * Both the 1158 and the 1214 reply write this field, so those two counts share one bean.
     */
    LinkageScheduleCountBean linkageScheduleCount;
    LinkageScheduleListBean linkageScheduleList;
    GeneralLinkageScheduleListBean generalLinkageScheduleList;

    z_SensorDoorBean doorSensor;
    z_SensorMotionBean motionSensor;
    z_SensorSmokeBean smokeSensor;
    z_SensorWaterBean waterSensor;
    z_SensorGasBean gasSensor;
    z_SensorTempBean tempSensor;
    z_SensorHumBean humSensor;
    z_SensorTempHumBean tempHumSensor;
    z_SensorSOSTriggerBean sosSensor;
    z_SensorVibrationBean vibrationSensor;
    /**
     * Written by both the 1174 reply and the 50015 push.
     */
    z_SensorIlluminationBean illuminationSensor;
    z_UpdateSensorSirenBean sensorSirenUpdate;

    z_UpdateSensorBean sensorUpdate;
    z_UpdateSwitchgearBean switchgearUpdate;
    z_UpdateTempSensorBean tempSensorUpdate;
    z_UpdateHumSensorBean humSensorUpdate;

    z_SecurityQueryStatusBean securityStatus;
    z_SecurityQueryScheduleCountBean securityScheduleCount;
    z_SecurityQueryScheduleBean securitySchedule;

    /**
     * Each timer is made for one collection or poll, and it is set back to null when cancelled. A
     * null timer therefore means that no timeout of that kind is pending.
     */
    private Timer epListTimer;
    private Timer hvacTimer;
    private Timer pollTimer;

    private TimerTask epListTimerTask;
    private TimerTask hvacTimerTask;
    private TimerTask pollTimerTask;

    /**
     * Pages of a 1009 device list accumulate here. It is emptied when the handler delivers 1009 or
     * when the eplist timeout fires, and an empty list is what makes the next 1009 page start a
     * new timeout.
     */
    private List<DeviceInfoBean> eplistDevices = new ArrayList<DeviceInfoBean>();
    /**
     * Pages of a 50006 list accumulate here. handleDeviceList empties it as soon as the list is
     * complete, and its timeout empties it without reporting anything.
     */
    private List<DeviceInfoBean> hvacDevices = new ArrayList<DeviceInfoBean>();

    // delivers the stored result beans to the listener on the main thread
    private Handler handler = new Handler()
    {
        // Runs on the handler's looper. It reads the result fields only now, after handleResponse
        // has stored them and posted the code.
        @Override
        public void handleMessage(Message msg)
        {
            // Results posted while no listener is set are dropped here, not kept for a later
            // setListener.
            if (listener == null) return;
            // Codes 40001 to 40999 never carry a bean and are delivered with null, whatever posted
            // them. An example is 40016 from the poll timeout.
            if (msg.what >= 40001 && msg.what <= 40999)
            {
                if (listener != null) listener.getMessage(msg.what, null);
            }
            else
            {
                // Each other code is matched to the field that handleResponse filled for it. A
                // code with no case here reaches default and is dropped without notice.
                switch (msg.what)
                {
                    case 1008:
                        listener.getMessage(msg.what, zigbeeNetwork);
                        break;
                    case 1009:
                        // epList's own list received the entries through addAll in
                        // handleDeviceList. Clearing the collection buffer afterwards therefore
                        // leaves the delivered list intact.
                        listener.getMessage(msg.what, epList);
                        // The buffer is emptied only after the listener has seen the list. The
                        // next 1009 page then starts a new collection and a new timeout.
                        eplistDevices.clear();
                        break;
                    case 1010:
                    case 1011:
                    case 1012:
                    case 1016:
                        // All these acknowledgement codes deliver the shared baseResult, so the
                        // code is the only way to tell them apart.
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1017:
                        listener.getMessage(msg.what, login);
                        break;
                    case 1018:
                    case 1024:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    // handleResponse fills timezoneX3 for both the 1025 reply and the 50010 push
                    // and posts each under its own code.
                    case 1025:
                    case 50010:
                        listener.getMessage(msg.what, timezoneX3);
                        break;
                    case 1026:
                        listener.getMessage(msg.what, realtime);
                        break;
                    case 1029:
                        listener.getMessage(msg.what, realtimePoint);
                        break;
                    case 1030:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1031:
                        listener.getMessage(msg.what, queryPriceFlat);
                        break;
                    case 1032:
                        listener.getMessage(msg.what, queryPriceBlock);
                        break;
                    case 1033:
                        listener.getMessage(msg.what, queryPriceTou);
                        break;
                    case 1036:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1038:
                        listener.getMessage(msg.what, budgetMonth);
                        break;
                    case 1046:
                    case 1047:
                    case 1048:
                        // handleResponse posts 1046 for the 1046, 1047 and 1048 replies alike. The
                        // 1047 and 1048 cases here are reached only through handleStatus or a
                        // direct postMessage.
                        listener.getMessage(msg.what, usage);
                        break;
                    case 1050:
                        listener.getMessage(msg.what, historyYear);
                        break;
                    case 1051:
                        listener.getMessage(msg.what, history);
                        break;
                    case 1052:
                    case 1053:
                    case 1054:
                        // handleResponse posts 1052 for the 1052, 1053 and 1054 replies alike, so
                        // all three usually arrive here as 1052.
                        listener.getMessage(msg.what, compare);
                        break;
                    case 1055:
                        listener.getMessage(msg.what, newMessageCount);
                        break;
                    case 1056:
                        listener.getMessage(msg.what, messageList);
                        break;
                    case 1057:
                        listener.getMessage(msg.what, messageInfo);
                        break;
                    case 1058:
                        listener.getMessage(msg.what, currentPriceSystem);
                        break;
                    case 1059:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1060:
                        listener.getMessage(msg.what, flatRate);
                        break;
                    case 1061:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1062:
                        listener.getMessage(msg.what, blockPrice);
                        break;
                    case 1063:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1064:
                        listener.getMessage(msg.what, touList);
                        break;
                    case 1065:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1066:
                        listener.getMessage(msg.what, touDayProfile);
                        break;
                    case 1067:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1068:
                        listener.getMessage(msg.what, touPriceA);
                        break;
                    case 1069:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1070:
                        listener.getMessage(msg.what, touPriceB);
                        break;
                    case 1072:
                    case 1073:
                    case 1074:
                    case 1075:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1076:
                        listener.getMessage(msg.what, pct501Parameter);
                        break;
                    case 1077:
                        listener.getMessage(msg.what, scheduleReturn);
                        break;
                    case 1078:
                    case 1080:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1081:
                        listener.getMessage(msg.what, pct501AwaySchedule);
                        break;
                    case 1082:
                    case 50014:
                        // The 1082 reply and the 50014 push share pct503Parameter. They keep their
                        // own codes so the listener can tell a queried value from a pushed one.
                        listener.getMessage(msg.what, pct503Parameter);
                        break;
                    case 1083:
                        listener.getMessage(msg.what, pct503SystemMode);
                        break;
                    case 1084:
                        listener.getMessage(msg.what, pct503TempLimit);
                        break;
                    case 1085:
                        listener.getMessage(msg.what, pct503AwayTemp);
                        break;
                    case 1086:
                        listener.getMessage(msg.what, pct503AwayStatus);
                        break;
                    case 1087:
                    case 1088:
                    case 1089:
                    case 1090:
                    case 1091:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1092:
                        listener.getMessage(msg.what, pct503Schedule);
                        break;
                    case 1093:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1094:
                        listener.getMessage(msg.what, pct503ColumnName);
                        break;
                    case 1095:
                    case 1096:
                    case 1097:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1098:
                        listener.getMessage(msg.what, wa201Parameter);
                        break;
                    case 1099:
                    case 1100:
                    case 1101:
                    case 1102:
                    case 1103:
                    case 1105:
                    case 1106:
                    case 1107:
                    case 1108:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1113:
                        listener.getMessage(msg.what, wa201StudyPairName);
                        break;
                    case 1114:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1115:
                        listener.getMessage(msg.what, wa201ScheduleCount);
                        break;
                    case 1116:
                        listener.getMessage(msg.what, wa201Schedule);
                        break;
                    case 1117:
                    case 1118:
                    case 1119:
                    case 1120:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1121:
                        listener.getMessage(msg.what, smartPlugState);
                        break;
                    case 1122:
                        // 1122 and 1143 deliver the shared baseReturn, which the 1132 reply also
                        // writes.
                        listener.getMessage(msg.what, baseReturn);
                        break;
                    case 1123:
                    case 1133:
                        // The 1123 and 1133 replies carry their own bean.
                        // smartPlugPowerUpdate is used only for 50008.
                        listener.getMessage(msg.what, (BaseBean) msg.obj);
                        break;
                    case 1124:
                        listener.getMessage(msg.what, plugScheduleCount);
                        break;
                    case 1125:
                        listener.getMessage(msg.what, smartPlugSchedule);
                        break;
                    case 1126:
                    case 1127:
                    case 1128:
                    case 1129:
                    case 1130:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1134:
                        listener.getMessage(msg.what, trackScheduleCount);
                        break;
                    case 1135:
                        listener.getMessage(msg.what, trackPlugSchedule);
                        break;
                    case 1136:
                    case 1137:
                    case 1138:
                    case 1139:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1141:
                        listener.getMessage(msg.what, threePhasePower);
                        break;
                    case 1142:
                        listener.getMessage(msg.what, smartLight);
                        break;
                    case 1143:
                        listener.getMessage(msg.what, baseReturn);
                        break;
                    case 1144:
                        listener.getMessage(msg.what, smartLightScheduleCount);
                        break;
                    case 1145:
                        listener.getMessage(msg.what, smartLightSchedule);
                        break;
                    case 1146:
                    case 1147:
                    case 1148:
                    case 1149:
                    case 1150:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1151:
                        listener.getMessage(msg.what, lightBrightness);
                        break;
                    case 1152:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1153:
                        listener.getMessage(msg.what, lightColorTemp);
                        break;
                    case 1154:
                        listener.getMessage(msg.what, lightColor);
                        break;
                    case 1155:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1156:
                        listener.getMessage(msg.what, lightColorMode);
                        break;
                    case 1157:
                        listener.getMessage(msg.what, lightColorCapability);
                        break;
                    case 1158:
                        listener.getMessage(msg.what, linkageScheduleCount);
                        break;
                    case 1159:
                        listener.getMessage(msg.what, linkageScheduleList);
                        break;
                    case 1160:
                    case 1161:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1164:
                        // Each sensor type has its own field, so different sensor types do not
                        // overwrite each other. Two reports from the same type before delivery
                        // both show the later one.
                        listener.getMessage(1164, doorSensor);
                        break;
                    case 1165:
                        listener.getMessage(1165, motionSensor);
                        break;
                    case 1166:
                        listener.getMessage(1166, smokeSensor);
                        break;
                    case 1167:
                        listener.getMessage(1167, waterSensor);
                        break;
                    case 1168:
                        listener.getMessage(1168, gasSensor);
                        break;
                    case 1169:
                        listener.getMessage(1169, tempSensor);
                        break;
                    case 1170:
                        listener.getMessage(1170, humSensor);
                        break;
                    case 1171:
                        listener.getMessage(1171, tempHumSensor);
                        break;
                    case 1172:
                        listener.getMessage(1172, sosSensor);
                        break;
                    case 1173:
                        listener.getMessage(1173, vibrationSensor);
                        break;
                    case 1174:
                        listener.getMessage(1174, illuminationSensor);
                        break;
                    case 1175:
                    case 50011:
                        // handleResponse posts 50011 for both 1175 and 50011 replies; the 1175 case
                        // here serves posts made through handleStatus.
                        listener.getMessage(msg.what, sensorSirenUpdate);
                        break;
                    case 1177:
                        // 1177 serves both the 1177 query reply and the 50007 push, because
                        // handleResponse posts 1177 for either.
                        listener.getMessage(1177, securityStatus);
                        break;
                    case 1178:
                    case 1179:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1181:
                        listener.getMessage(msg.what, securityScheduleCount);
                        break;
                    case 1182:
                        listener.getMessage(msg.what, securitySchedule);
                        break;
                    case 1183:
                    case 1184:
                    case 1185:
                    case 1186:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1188:
                        listener.getMessage(msg.what, logDeviceList);
                        break;
                    case 1190:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1197:
                        listener.getMessage(msg.what, networkPassword);
                        break;
                    case 1199:
                        // A successful status query is reported without a bean. The failure of the
                        // same query arrives as 10074, also without a bean.
                        listener.getMessage(msg.what, null);
                        break;
                    case 1200:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1201:
                        listener.getMessage(msg.what, sceneGroupAddDevice);
                        break;
                    case 1202:
                        listener.getMessage(msg.what, sceneGroupDeviceExists);
                        break;
                    case 1203:
                        listener.getMessage(msg.what, sceneGroupRemoveDevice);
                        break;
                    case 1204:
                        listener.getMessage(msg.what, sceneGroupRemoveAll);
                        break;
                    case 1205:
                        listener.getMessage(msg.what, sceneGroupAllDevices);
                        break;
                    case 1206:
                        listener.getMessage(msg.what, sceneDeviceInfo);
                        break;
                    case 1207:
                        listener.getMessage(msg.what, sceneRemove);
                        break;
                    case 1208:
                        listener.getMessage(msg.what, sceneRemoveAllDevices);
                        break;
                    case 1209:
                        listener.getMessage(msg.what, sceneSaveStatus);
                        break;
                    case 1210:
                        listener.getMessage(msg.what, sceneRecall);
                        break;
                    case 1211:
                        listener.getMessage(msg.what, sceneList);
                        break;
                    case 1212:
                        listener.getMessage(msg.what, sceneAddDevice);
                        break;
                    case 1213:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 1214:
                        // 1214 delivers the same linkageScheduleCount field that 1158 uses, so a
                        // 1158 reply arriving before delivery would be seen here.
                        listener.getMessage(msg.what, linkageScheduleCount);
                        break;
                    case 1215:
                        // parseGeneralLinkage builds this field with times already converted to
                        // the stored zone.
                        listener.getMessage(msg.what, generalLinkageScheduleList);
                        break;
                    case 1216:
                    case 1217:
                    case 1218:
                    case 3107:
                        listener.getMessage(msg.what, baseResult);
                        break;
                    case 10074:
                        // 10074 is posted when a 1199 status reply reports failure, and it carries
                        // no bean.
                        listener.getMessage(msg.what, null);
                        break;
                    case 11050:
                        listener.getMessage(msg.what, null);
                        break;
                    case 11107:
                    {
                        // new X3 firmware information delivered by the update check
                        Bundle data = msg.getData();
                        // A new bean is built on each 11107, using the Bundle filled by the
                        // UpdateManager that checkGatewayUpdate gives this handler. A missing int key
                        // reads as 0 and a missing string key as null.
                        x3VersionInfo = new X3VersionInfoBean();
                        x3VersionInfo.setX3New(data.getInt("version"));
                        x3VersionInfo.setNewX3Size(data.getInt("filex3size"));
                        x3VersionInfo.setNewZBSize(data.getInt("filezbsize"));
                        x3VersionInfo.setVerX3(data.getString("filex3"));
                        x3VersionInfo.setVerZB(data.getString("filezb"));
                        x3VersionInfo.setURLX3(data.getString("urlx3"));
                        x3VersionInfo.setURLZB(data.getString("urlzb"));
                        x3VersionInfo.setVerifyX3(data.getString("verifyx3"));
                        x3VersionInfo.setVerifyZB(data.getString("verifyzb"));
                        listener.getMessage(msg.what, x3VersionInfo);
                        break;
                    }
                    case 50000:
                        // The 50000 push and the 1076 reply share pct501Parameter.
                        listener.getMessage(msg.what, pct501Parameter);
                        break;
                    case 50001:
                        listener.getMessage(msg.what, wa201Parameter);
                        break;
                    case 50002:
                        listener.getMessage(msg.what, wa201Scan);
                        break;
                    case 50003:
                        listener.getMessage(msg.what, wa201Learn);
                        break;
                    case 50004:
                        listener.getMessage(msg.what, sensorUpdate);
                        break;
                    case 50005:
                        listener.getMessage(msg.what, switchgearUpdate);
                        break;
                    case 50006:
                        // Delivers the same epList object as 1009, filled this time from the 50006
                        // collection.
                        listener.getMessage(msg.what, epList);
                        break;
                    case 50008:
                        listener.getMessage(msg.what, smartPlugPowerUpdate);
                        break;
                    case 50009:
                        listener.getMessage(msg.what, x3UpgradeStatus);
                        break;
                    case 50012:
                        listener.getMessage(msg.what, tempSensorUpdate);
                        break;
                    case 50013:
                        listener.getMessage(msg.what, humSensorUpdate);
                        break;
                    case 50015:
                        // 50015 delivers illuminationSensor, the field the 1174 reply also writes.
                        listener.getMessage(msg.what, illuminationSensor);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The SocketApi parser is created here per commander, so each commander parses its own
     * replies.
     */
    public DeviceCommander(MessageCallback listener)
    {
        // Registers with the shared dispatcher so that handleResponse receives gateway replies. A null
        // listener is accepted; results are then dropped at delivery.
        ResponseDispatcher.getInstance().addListener(this);
        this.listener = listener;
        responseParser = new SocketApi();
    }

    /**
     * The connector and the registration keep the listener they were given when created. Replacing
     * the listener here does not reach them.
     */
    public void setListener(MessageCallback listener)
    {
        this.listener = listener;
    }

    /**
     * The login part is DeviceConnector's. It reports progress, the login and its errors to the
     * listener itself, so this commander leaves the dispatcher instead of reporting the login
     * reply and the errors a second time.
     */
    private DeviceConnector connector(Context context)
    {
        // The connector is created once and reused for later logins. Removal from the dispatcher
        // happens only at creation, and startListening puts this commander back.
        if (connector == null)
        {
            connector = new DeviceConnector(context, listener);
            ResponseDispatcher.getInstance().removeListener(this);
        }
        return connector;
    }

    public void login(String user, String pass, Context context)
    {
        connector(context).login(user, pass);
    }

    public void loginAP(Context context)
    {
        connector(context).connectAp();
    }

    public void loginByQRCode(Context context, String code)
    {
        connector(context).bindMac(code);
    }

    /**
     * Tries the last login or hotspot login again, so one of them must have been started.
     */
    public void reconnect()
    {
        // Throws a NullPointerException if no login method has yet created the connector.
        connector.resume();
    }

    /**
     * The factory test has joined the gateway's hotspot and logs in there, as loginAP does. Its
     * later commands answer through this commander, so the login reply does too: DeviceConnector
     * gets no listener here. The test learns the result from 1017, not from the callback.
     */
    public void setConnectCallback(ConnectCallback callback)
    {
        // The callback object must also be a Context, or the cast fails; the callback itself is
        // not kept. This path does not remove this commander from the dispatcher, so the later
        // replies still reach handleResponse.
        if (connector == null)
            connector = new DeviceConnector((Context) callback, null);
        connector.connectAp();
    }

    /**
     * WPS: RegistrationController logs in to the gateway with this MAC only and reports the login
     * to the listener itself, so this commander leaves the dispatcher as for login.
     */
    public void startWps(Context context, String mac)
    {
        if (registration == null)
        {
            registration = new RegistrationController(context, listener);
            ResponseDispatcher.getInstance().removeListener(this);
        }
        // Each call logs in again with the given MAC through the same registration, until stopWps
        // drops it.
        registration.login(mac);
    }

    /**
     * Logins take any gateway again, and the registration stops listening.
     */
    public void stopWps()
    {
        // tcpClient is a static field, so this setting applies to the one shared client. This
        // commander is not re-added to the dispatcher here; call startListening to take replies
        // again.
        CommandChannel.tcpClient.setStrictMac(false);
        ResponseDispatcher.getInstance().removeListener(registration);
        registration = null;
    }

    /**
     * Starts the alarm push service with the extras it reads: the screen a notification opens, its
     * icon and its title. The service takes the gateway MAC from the settings.
     */
    public void startLocalPush(Context context, Class<?> cls, int icon, String name)
    {
        Intent service = new Intent();
        service.setClassName(context, "owon.sdk.push.OwonPushService");
        // A Class object is put as a Serializable extra, so the service receives the class itself,
        // not its name.
        service.putExtra("class", cls);
        service.putExtra("icon", icon);
        service.putExtra("name", name);
        context.startService(service);
    }

    /**
     * Stops the replies: this commander and the login classes it started leave the dispatcher, and
     * the poll timeout is cancelled.
     */
    public void release()
    {
        // Cancelling the poll timer first stops its 40016 timeout from firing after release.
        // Messages that are already posted are still delivered if a listener is set.
        stopPolling();
        ResponseDispatcher.getInstance().removeListener(this);
        ResponseDispatcher.getInstance().removeListener(connector);
        ResponseDispatcher.getInstance().removeListener(registration);
    }

    /**
     * Takes the replies again after release.
     */
    public void startListening()
    {
        // Also needed after login, loginAP, loginByQRCode or startWps, which take this commander
        // off the dispatcher.
        ResponseDispatcher.getInstance().addListener(this);
    }

    public String getGatewayVersion()
    {
        // Reads the static client, so it reflects whichever gateway that client is connected to.
        return CommandChannel.tcpClient.getVersion();
    }

    @Override
    public void handleResponse(ResponseBean response)
    {
        // An empty map is the fallback. Null content, a parse exception or a missing infoStore on
        // a timed reply all leave it empty, and the switch below still converts it into a bean and
        // posts the code.
        Map<String, Object> map = new HashMap<>();
        if (response.getContent() != null)
        {
            try
            {
                // schedule replies are converted with the stored time zone settings
                if (response.getSequence() != 1145 && response.getSequence() != 1125 && response.getSequence() != 1135)
                {
                    if (response.getSequence() == 1182)
                    {
                        if (infoStore != null)
                            map = responseParser.parseTimedResponse(response.getContent(), infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
                    } else if (response.getSequence() == 1159){
                        // The 1159 linkage list bypasses SocketApi. The first and last characters
                        // of the content are cut off, and the rest must be a single JSON object
                        // for parseLinkageSchedules. If parsing fails the exception is caught
                        // below, and because the switch has no 1159 case, nothing is posted.
                        int length = response.getContent().length();
                        String str=response.getContent().substring(1, length-1);
                        linkageScheduleList=parseLinkageSchedules(str);
                        postMessage(1159);
                        return;
                    }else if ( response.getSequence() == 1215){
                        int length = response.getContent().length();
                        String str=response.getContent().substring(1, length-1);
                        // Handled like 1159, except that parseGeneralLinkage also converts weeks
                        // and start times. infoStore must exist before this reply arrives;
                        // queryGeneralLinkages creates it.
                        generalLinkageScheduleList=parseGeneralLinkage(str,infoStore.getTimezone(),infoStore.isDst(),infoStore.getArea());
                        postMessage(1215);
                        return;
                    }
                    else if (response.getSequence() == 1116)
                    {
                        if (infoStore != null)
                            map = responseParser.parseTimedResponse(response.getContent(), infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
                    }
                    else
                    {
                        map = responseParser.parseResponse(response.getContent());
                    }
                }
                else
                {
                    if (infoStore != null)
                        map = responseParser.parseTimedResponse(response.getContent(), infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
                }
            }
            catch (Exception e)
            {
                // Only the stack trace is printed. Handling goes on with the map still empty,
                // because map is assigned only after a parse succeeds.
                e.printStackTrace();
            }
        }
        // Each case stores a bean and posts a code, usually the reply's own sequence. Some replies
        // are posted under another code: 1047 and 1048 as 1046, 1053 and 1054 as 1052, 1131 as
        // 1121, 1140 as 1130, 1175 as 50011 and 50007 as 1177.
        switch (response.getSequence())
        {
            case 1008:
                zigbeeNetwork = BeanConverter.mapToBean(map, ZigbeeQueryNetworkBean.class);
                postMessage(1008);
                return;
            case 1009:
            {
                // The first page starts the 35-second timeout. Later pages find the buffer
                // non-empty and leave that timer running.
                if (eplistDevices.size() == 0) startEpListTimeout();
                HvacDeviceListReturnBean hvacbean = BeanConverter.mapToBean(map, HvacDeviceListReturnBean.class);
                handleDeviceList(hvacbean, eplistDevices);
                return;
            }
            case 1010:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1010);
                return;
            case 1011:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1011);
                return;
            case 1012:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1012);
                return;
            case 1016:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1016);
                return;
            case 1017:
                login = BeanConverter.mapToBean(map, LoginBean.class);
                postMessage(1017);
                return;
            case 1018:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1018);
                return;
            case 1024:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1024);
                return;
            case 1025:
                timezoneX3 = BeanConverter.mapToBean(map, z_GetTimezoneFormSegX3Bean.class);
                postMessage(1025);
                return;
            case 1026:
                realtime = BeanConverter.mapToBean(map, RealtimeBean.class);
                postMessage(1026);
                return;
            case 1029:
                realtimePoint = BeanConverter.mapToBean(map, RealtimePointBean.class);
                postMessage(1029);
                return;
            case 1030:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                // A successful price query is reported by its price system: priceFlag 0 posts 1031
                // with the flat bean, 1 posts 1032 with the block bean and 2 posts 1033 with the
                // TOU bean. Any other flag posts nothing. Only a failed query posts 1030 with
                // baseResult.
                if (baseResult.isResult())
                {
                    switch ((Integer) map.get("priceFlag"))
                    {
                        case 0:
                            queryPriceFlat = BeanConverter.mapToBean(map, QueryPriceFlatBean.class);
                            postMessage(1031);
                            return;
                        case 1:
                            queryPriceBlock = BeanConverter.mapToBean(map, QueryPriceBlockBean.class);
                            postMessage(1032);
                            return;
                        case 2:
                            queryPriceTou = BeanConverter.mapToBean(map, QueryPriceTouBean.class);
                            postMessage(1033);
                            return;
                        default:
                            return;
                    }
                }
                postMessage(1030);
                return;
            case 1036:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1036);
                return;
            case 1038:
                budgetMonth = BeanConverter.mapToBean(map, z_BudgetMonthBean.class);
                postMessage(1038);
                return;
            case 1046:
                usage = BeanConverter.mapToBean(map, UsageBean.class);
                postMessage(1046);
                return;
            case 1047:
                usage = BeanConverter.mapToBean(map, UsageBean.class);
                postMessage(1046);
                return;
            case 1048:
                usage = BeanConverter.mapToBean(map, UsageBean.class);
                postMessage(1046);
                return;
            case 1050:
                historyYear = BeanConverter.mapToBean(map, HistoryYearBean.class);
                postMessage(1050);
                return;
            case 1051:
                history = BeanConverter.mapToBean(map, HistoryBean.class);
                postMessage(1051);
                return;
            case 1052:
                // 1052 leaves the switch with break. The code after the switch converts the map
                // into a CompareBean and posts 1052, as 1053 and 1054 do here.
                break;
            case 1054:
                compare = BeanConverter.mapToBean(map, CompareBean.class);
                postMessage(1052);
                return;
            case 1053:
                compare = BeanConverter.mapToBean(map, CompareBean.class);
                postMessage(1052);
                return;
            case 1055:
                newMessageCount = BeanConverter.mapToBean(map, MessageNewCountBean.class);
                postMessage(1055);
                return;
            case 1056:
                messageList = BeanConverter.mapToBean(map, MessageListInfoBean.class);
                postMessage(1056);
                return;
            case 1057:
                messageInfo = BeanConverter.mapToBean(map, MessageInfoBean.class);
                postMessage(1057);
                return;
            case 1058:
                currentPriceSystem = BeanConverter.mapToBean(map, CurrentPriceSystemBean.class);
                postMessage(1058);
                return;
            case 1059:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1059);
                return;
            case 1060:
                flatRate = BeanConverter.mapToBean(map, FlatRateBean.class);
                postMessage(1060);
                return;
            case 1061:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1061);
                return;
            case 1062:
                blockPrice = BeanConverter.mapToBean(map, BlockReturnBean.class);
                postMessage(1062);
                return;
            case 1063:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1063);
                return;
            case 1064:
                touList = BeanConverter.mapToBean(map, TouListReturnBean.class);
                postMessage(1064);
                return;
            case 1065:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1065);
                return;
            case 1066:
                touDayProfile = BeanConverter.mapToBean(map, TouDayProfileReturnBean.class);
                postMessage(1066);
                return;
            case 1067:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1067);
                return;
            case 1068:
                touPriceA = BeanConverter.mapToBean(map, TouPriceReturnBean.class);
                postMessage(1068);
                return;
            case 1069:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1069);
                return;
            case 1070:
                touPriceB = BeanConverter.mapToBean(map, TouPriceReturnBean.class);
                postMessage(1070);
                return;
            case 1072:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1072);
                return;
            case 1073:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1073);
                return;
            case 1074:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1074);
                return;
            case 1075:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1075);
                return;
            case 1076:
                pct501Parameter = BeanConverter.mapToBean(map, Pct501ParameterBean.class);
                postMessage(1076);
                return;
            case 1077:
                scheduleReturn = BeanConverter.mapToBean(map, ScheduleReturnBean.class);
                postMessage(1077);
                return;
            case 1078:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1078);
                return;
            case 1080:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1080);
                return;
            case 1081:
                pct501AwaySchedule = BeanConverter.mapToBean(map, PCT501QueryAwayScheduleBean.class);
                postMessage(1081);
                return;
            case 1082:
            case 50014:
                pct503Parameter = BeanConverter.mapToBean(map, Pct503ParameterBean.class);
                // Posting the reply's own sequence keeps the 1082 reply and the 50014 push apart
                // at the listener.
                postMessage(response.getSequence());
                return;
            case 1083:
                pct503SystemMode = BeanConverter.mapToBean(map, PCT503QuerySystemModeBean.class);
                postMessage(1083);
                return;
            case 1084:
                pct503TempLimit = BeanConverter.mapToBean(map, PCT503QueryTempLimitBean.class);
                postMessage(1084);
                return;
            case 1085:
                pct503AwayTemp = BeanConverter.mapToBean(map, PCT503QueryAwayTempBean.class);
                postMessage(1085);
                return;
            case 1086:
                pct503AwayStatus = BeanConverter.mapToBean(map, PCT503QueryAwayStatusBean.class);
                postMessage(1086);
                return;
            case 1087:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1087);
                return;
            case 1088:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1088);
                return;
            case 1089:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1089);
                return;
            case 1090:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1090);
                return;
            case 1091:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1091);
                return;
            case 1092:
                pct503Schedule = BeanConverter.mapToBean(map, PCT503ScheduleReturnBean.class);
                postMessage(1092);
                return;
            case 1093:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1093);
                return;
            case 1094:
                pct503ColumnName = BeanConverter.mapToBean(map, PCT503QueryScheduleColumnNameBean.class);
                postMessage(1094);
                return;
            case 1095:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1095);
                return;
            case 1096:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1096);
                return;
            case 1097:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1097);
                return;
            case 1098:
                wa201Parameter = BeanConverter.mapToBean(map, Wa201ParameterBean.class);
                postMessage(1098);
                return;
            case 1099:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1099);
                return;
            case 1100:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1100);
                return;
            case 1101:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1101);
                return;
            case 1102:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1102);
                return;
            case 1103:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1103);
                return;
            case 1105:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1105);
                return;
            case 1106:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1106);
                return;
            case 1107:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1107);
                return;
            case 1108:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1108);
                return;
            case 1113:
                wa201StudyPairName = BeanConverter.mapToBean(map, WA201QueryStudyPairNameBean.class);
                postMessage(1113);
                return;
            case 1114:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1114);
                return;
            case 1115:
                wa201ScheduleCount = BeanConverter.mapToBean(map, z_WA201QueryScheduleCountBean.class);
                postMessage(1115);
                return;
            case 1116:
                wa201Schedule = BeanConverter.mapToBean(map, z_WA201QueryScheduleBean.class);
                postMessage(1116);
                return;
            case 1117:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1117);
                return;
            case 1118:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1118);
                return;
            case 1119:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1119);
                return;
            case 1120:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1120);
                return;
            case 1121:
                smartPlugState = BeanConverter.mapToBean(map, z_SmartPlugStateBean.class);
                postMessage(1121);
                return;
            case 1122:
                baseReturn = BeanConverter.mapToBean(map, BaseReturnBean.class);
                postMessage(1122);
                return;
            case 1123:
                // with its own bean: a second power reply may come before this one is delivered
                handler.obtainMessage(1123, BeanConverter.mapToBean(map, z_UpdateSmartPlugPowerBean.class)).sendToTarget();
                return;
            case 1124:
                plugScheduleCount = BeanConverter.mapToBean(map, z_SmartPlugQueryScheduleCountBean.class);
                postMessage(1124);
                return;
            case 1125:
                smartPlugSchedule = BeanConverter.mapToBean(map, z_SmartPlugQueryScheduleBean.class);
                postMessage(1125);
                return;
            case 1126:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1126);
                return;
            case 1127:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1127);
                return;
            case 1128:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1128);
                return;
            case 1129:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1129);
                return;
            case 1130:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1130);
                return;
            case 1131:
                smartPlugState = BeanConverter.mapToBean(map, z_SmartPlugStateBean.class);
                // The 1131 reply reuses smartPlugState and the 1121 code, so the listener cannot
                // tell it from a 1121 reply.
                postMessage(1121);
                return;
            case 1132:
                baseReturn = BeanConverter.mapToBean(map, BaseReturnBean.class);
                postMessage(1132);
                return;
            case 1133:
                // with its own bean: a second power reply may come before this one is delivered
                handler.obtainMessage(1133, BeanConverter.mapToBean(map, z_UpdateSmartPlugPowerBean.class)).sendToTarget();
                return;
            case 1134:
                trackScheduleCount = BeanConverter.mapToBean(map, z_TrackPlugQueryScheduleCountBean.class);
                postMessage(1134);
                return;
            case 1135:
                trackPlugSchedule = BeanConverter.mapToBean(map, z_TrackPlugQueryScheduleBean.class);
                postMessage(1135);
                return;
            case 1136:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1136);
                return;
            case 1137:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1137);
                return;
            case 1138:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1138);
                return;
            case 1139:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1139);
                return;
            case 1140:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                // The 1140 reply is posted under 1130 with baseResult.
                postMessage(1130);
                return;
            case 1141:
                // The push's own "type" is "update"; its command tells the readings apart: 0 the
                // phases' power (InsActivePower), 1 their summed energy (SumEnergyConsumed).
                map.put("type", "InsActivePower".equals(map.get("command")) ? 0 : 1);
                threePhasePower = BeanConverter.mapToBean(map, z_UpdateThreePhasePowerBean.class);
                postMessage(1141);
                return;
            case 1142:
                smartLight = BeanConverter.mapToBean(map, z_SmartLightBean.class);
                postMessage(1142);
                return;
            case 1143:
                baseReturn = BeanConverter.mapToBean(map, BaseReturnBean.class);
                postMessage(1143);
                return;
            case 1144:
                smartLightScheduleCount = BeanConverter.mapToBean(map, z_SmartLightQueryScheduleCountBean.class);
                postMessage(1144);
                return;
            case 1145:
                smartLightSchedule = BeanConverter.mapToBean(map, z_SmartLightQueryScheduleBean.class);
                postMessage(1145);
                return;
            case 1146:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1146);
                return;
            case 1147:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1147);
                return;
            case 1148:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1148);
                return;
            case 1149:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1149);
                return;
            case 1150:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1150);
                return;
            case 1151:
                lightBrightness = BeanConverter.mapToBean(map, z_UpdateLightBrightnessBean.class);
                postMessage(1151);
                return;
            case 1152:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1152);
                return;
            case 1153:
                lightColorTemp = BeanConverter.mapToBean(map, z_UpdateLightColorTempbean.class);
                postMessage(1153);
                return;
            case 1154:
                lightColor = BeanConverter.mapToBean(map, z_UpdateLightColorBean.class);
                postMessage(1154);
                return;
            case 1155:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1155);
                return;
            case 1156:
                lightColorMode = BeanConverter.mapToBean(map, SmartLightColorModeBean.class);
                postMessage(1156);
                return;
            case 1157:
                lightColorCapability = BeanConverter.mapToBean(map, SmartLightColorCapabilityBean.class);
                postMessage(1157);
                return;
            case 1158:
                linkageScheduleCount = BeanConverter.mapToBean(map, LinkageScheduleCountBean.class);
                postMessage(1158);
                return;
            case 1160:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1160);
                return;
            case 1161:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1161);
                return;
            case 1164:
                doorSensor = BeanConverter.mapToBean(map, z_SensorDoorBean.class);
                postMessage(1164);
                return;
            case 1165:
                motionSensor = BeanConverter.mapToBean(map, z_SensorMotionBean.class);
                postMessage(1165);
                return;
            case 1166:
                smokeSensor = BeanConverter.mapToBean(map, z_SensorSmokeBean.class);
                postMessage(1166);
                return;
            case 1167:
                waterSensor = BeanConverter.mapToBean(map, z_SensorWaterBean.class);
                postMessage(1167);
                return;
            case 1168:
                gasSensor = BeanConverter.mapToBean(map, z_SensorGasBean.class);
                postMessage(1168);
                return;
            case 1169:
                tempSensor = BeanConverter.mapToBean(map, z_SensorTempBean.class);
                postMessage(1169);
                return;
            case 1170:
                humSensor = BeanConverter.mapToBean(map, z_SensorHumBean.class);
                postMessage(1170);
                return;
            case 1171:
                tempHumSensor = BeanConverter.mapToBean(map, z_SensorTempHumBean.class);
                postMessage(1171);
                return;
            case 1172:
                sosSensor = BeanConverter.mapToBean(map, z_SensorSOSTriggerBean.class);
                postMessage(1172);
                return;
            case 1173:
                vibrationSensor = BeanConverter.mapToBean(map, z_SensorVibrationBean.class);
                postMessage(1173);
                return;
            case 1174:
                illuminationSensor = BeanConverter.mapToBean(map, z_SensorIlluminationBean.class);
                postMessage(1174);
                return;
            case 1175:
            case 50011:
                sensorSirenUpdate = BeanConverter.mapToBean(map, z_UpdateSensorSirenBean.class);
                postMessage(50011);
                return;
            case 1177:
            case 50007:
                securityStatus = BeanConverter.mapToBean(map, z_SecurityQueryStatusBean.class);
                postMessage(1177);
                return;
            case 1178:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1178);
                return;
            case 1179:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1179);
                return;
            case 1181:
                securityScheduleCount = BeanConverter.mapToBean(map, z_SecurityQueryScheduleCountBean.class);
                postMessage(1181);
                return;
            case 1182:
                securitySchedule = BeanConverter.mapToBean(map, z_SecurityQueryScheduleBean.class);
                postMessage(1182);
                return;
            case 1183:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1183);
                return;
            case 1184:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1184);
                return;
            case 1185:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1185);
                return;
            case 1186:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1186);
                return;
            case 1190:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1190);
                return;
            case 1197:
                networkPassword = BeanConverter.mapToBean(map, NetworkModifyPasswordBean.class);
                postMessage(1197);
                return;
            case 1199:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                // baseResult is filled in both branches, but only success keeps the code 1199.
                // Both outcomes reach the listener without a bean.
                if (baseResult.isResult())
                {
                    postMessage(1199);
                    return;
                }
                // 10074 reports the failure
                postMessage(10074);
                return;
            case 1200:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1200);
                return;
            case 1201:
                sceneGroupAddDevice = BeanConverter.mapToBean(map, SceneGroupManagerDeviceAddToGroupBean.class);
                postMessage(1201);
                return;
            case 1202:
                sceneGroupDeviceExists = BeanConverter.mapToBean(map, SceneGroupManagerQueryDeviceExistInGroupBean.class);
                postMessage(1202);
                return;
            case 1203:
                sceneGroupRemoveDevice = BeanConverter.mapToBean(map, SceneGroupManagerRemoveDeviceFromGroupBean.class);
                postMessage(1203);
                return;
            case 1204:
                sceneGroupRemoveAll = BeanConverter.mapToBean(map, SceneGroupManagerRemoveDeviceFromAllGroupBean.class);
                postMessage(1204);
                return;
            case 1205:
                sceneGroupAllDevices = BeanConverter.mapToBean(map, SceneGroupManagerQueryAllDeviceFromGroupBean.class);
                postMessage(1205);
                return;
            case 1206:
                sceneDeviceInfo = BeanConverter.mapToBean(map, SceneSceneManagerQueryAllDeviceInfoFromSceneBean.class);
                postMessage(1206);
                return;
            case 1207:
                sceneRemove = BeanConverter.mapToBean(map, SceneSceneManagerRemoveSceneBean.class);
                postMessage(1207);
                return;
            case 1208:
                sceneRemoveAllDevices = BeanConverter.mapToBean(map, SceneSceneManagerRemoveAllDeviceFromSceneBean.class);
                postMessage(1208);
                return;
            case 1209:
                sceneSaveStatus = BeanConverter.mapToBean(map, SceneSceneManagerSaveAllDeviceStatusToSceneBean.class);
                postMessage(1209);
                return;
            case 1210:
                sceneRecall = BeanConverter.mapToBean(map, SceneSceneManagerRecallSceneBean.class);
                postMessage(1210);
                return;
            case 1211:
                sceneList = BeanConverter.mapToBean(map, SceneSceneManagerQueryAllSceneInfoBean.class);
                postMessage(1211);
                return;
            case 1212:
                sceneAddDevice = BeanConverter.mapToBean(map, SceneSceneManagerDeviceAddToSceneBean.class);
                postMessage(1212);
                return;
            case 1213:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1213);
                return;
            case 1214:
                linkageScheduleCount = BeanConverter.mapToBean(map, LinkageScheduleCountBean.class);
                postMessage(1214);
                return;
            case 1216:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1216);
                return;
            case 1217:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1217);
                return;
            case 1218:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(1218);
                return;
            case 3107:
                baseResult = BeanConverter.mapToBean(map, BaseBean.class);
                postMessage(3107);
                return;
            case 50000:
                pct501Parameter = BeanConverter.mapToBean(map, Pct501ParameterBean.class);
                postMessage(50000);
                return;
            case 50001:
                wa201Parameter = BeanConverter.mapToBean(map, Wa201ParameterBean.class);
                postMessage(50001);
                return;
            case 50002:
                wa201Scan = BeanConverter.mapToBean(map, z_UpdateWa201ScanBean.class);
                postMessage(50002);
                return;
            case 50003:
                wa201Learn = BeanConverter.mapToBean(map, z_UpdateWa201LearnBean.class);
                postMessage(50003);
                return;
            case 50004:
                sensorUpdate = BeanConverter.mapToBean(map, z_UpdateSensorBean.class);
                postMessage(50004);
                return;
            case 50005:
                switchgearUpdate = BeanConverter.mapToBean(map, z_UpdateSwitchgearBean.class);
                postMessage(50005);
                return;
            case 50006:
            {
                // As for 1009, only the first page of a 50006 collection starts its timeout.
                if (hvacDevices.size() == 0) startHvacTimeout();
                HvacDeviceListReturnBean hvacbean = BeanConverter.mapToBean(map, HvacDeviceListReturnBean.class);
                handleDeviceList(hvacbean, hvacDevices);
                return;
            }
            case 50008:
                smartPlugPowerUpdate = BeanConverter.mapToBean(map, z_UpdateSmartPlugPowerBean.class);
                postMessage(50008);
                return;
            case 50009:
                x3UpgradeStatus = BeanConverter.mapToBean(map, UpgradeX3StatusBean.class);
                postMessage(50009);
                return;
            case 50010:
                timezoneX3 = BeanConverter.mapToBean(map, z_GetTimezoneFormSegX3Bean.class);
                postMessage(50010);
                return;
            case 50012:
                tempSensorUpdate = BeanConverter.mapToBean(map, z_UpdateTempSensorBean.class);
                postMessage(50012);
                return;
            case 50013:
                humSensorUpdate = BeanConverter.mapToBean(map, z_UpdateHumSensorBean.class);
                postMessage(50013);
                return;
            case 50015:
                illuminationSensor = BeanConverter.mapToBean(map, z_SensorIlluminationBean.class);
                postMessage(50015);
                return;
            default:
                return;
        }
        // Reached only from the 1052 case, because every other case returns.
        compare = BeanConverter.mapToBean(map, CompareBean.class);
        postMessage(1052);
    }

    @Override
    public void handleStatus(int arg)
    {
        // Any status code from the dispatcher is posted as it is. The handler then delivers
        // whatever field matches that code, gives null for 40001 to 40999, and drops unknown
        // codes.
        postMessage(arg);
    }

    public void postMessage(int msgCode)
    {
        // Only the code travels in the message, and the bean is read from its field when the
        // handler runs. The field must therefore be set before this call.
        handler.sendEmptyMessage(msgCode);
    }

    public void startPolling()
    {
        // The device-list request goes out first. Then any earlier timeout is replaced, so each
        // call restarts the 35-second wait from the latest request.
        CommandSender.getInstance().sendCommand1009();
        if (pollTimer != null)
        {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTimerTask != null)
        {
            pollTimerTask.cancel();
            pollTimerTask = null;
        }
        pollTimer = new Timer();
        pollTimerTask = new TimerTask()
        {

            @Override
            public void run()
            {
                // When no stopPolling call has come within 35 seconds, the listener gets 40016.
                // The timer is then dropped and DeviceSyncManager.clear runs.
                postMessage(40016);
                stopPolling();
                DeviceSyncManager.getInstance().clear();
            }
        };
        pollTimer.schedule(pollTimerTask, 35 * 1000);
    }

    public void stopPolling()
    {
        // Timer.cancel also discards the tasks scheduled on that timer, so cancelling the timer
        // alone is enough to stop the pending timeout.
        if (pollTimer != null)
        {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    public void queryDeviceStatus(DeviceInfoBean bean)
    {
        // The status command takes parallel arrays, and one device fills slot 0 of each. A
        // successful reply reaches the listener as 1199 and a failure as 10074, neither with a
        // bean.
        String[] ieees = new String[1];
        int[] eps = new int[1];
        int[] deviceTypes = new int[1];
        int[] iasZones = new int[1];
        ieees[0] = bean.getIeee();
        eps[0] = bean.getEp();
        deviceTypes[0] = bean.getDeviceType();
        iasZones[0] = bean.getIasZone();

        CommandSender.getInstance().sendCommand1199(ieees, eps, deviceTypes, iasZones);
    }

    public void setSwitch(DeviceInfoBean bean, Boolean isOn)
    {
        // The device type picks which switch command is sent: plug (0x0009), light, or track plug
        // for 0x0051 and 0xFF51.
        switch (bean.getDeviceType())
        {
            case 0x0009:
                CommandSender.getInstance().sendCommand1122(bean.getIeee(), bean.getEp(), isOn);
                break;
            case 0x0100:
            case 0x0102:
            case 0x0220:
            case 0x0101:
                CommandSender.getInstance().sendCommand1143(bean.getIeee(), bean.getEp(), isOn);
                break;
            case 0x0051:
                CommandSender.getInstance().sendCommand1132(bean.getIeee(), bean.getEp(), isOn);
                break;
            case 0xFF51:
                CommandSender.getInstance().sendCommand1132(bean.getIeee(), bean.getEp(), isOn);
                break;
            // Other device types send nothing and report no error.
            default:
                break;
        }
    }

    public void renameDevice(DeviceInfoBean bean, String name)
    {
        CommandSender.getInstance().sendCommand1012(bean.getIeee(), bean.getEp(), name);
    }

    public void deleteDevice(DeviceInfoBean bean)
    {
        // handleResponse stores the 1011 and 1012 replies in baseResult.
        CommandSender.getInstance().sendCommand1011(bean.getIeee(), bean.getEp());
    }

    public void queryTimezone()
    {
        CommandSender.getInstance().sendCommand1025();
    }

    public void setBrightness(DeviceInfoBean bean, int value)
    {
        // Brightness and color temperature are sent as given, without any range check here.
        CommandSender.getInstance().sendCommand1150(bean.getIeee(), bean.getEp(), value);
    }

    public void identify(DeviceInfoBean bean, int value)
    {
        CommandSender.getInstance().sendCommand1016(bean.getIeee(), bean.getEp(), value);
    }

    public void setColorTemp(DeviceInfoBean bean, int value)
    {
        CommandSender.getInstance().sendCommand1152(bean.getIeee(), bean.getEp(), value);
    }

    public void readLightStatus(DeviceInfoBean bean)
    {
        // The Pair variants send a read, with no value, for the same device and endpoint.
        CommandSender.getInstance().sendCommand1150Pair(bean.getIeee(), bean.getEp());
    }

    public void readColorTemp(DeviceInfoBean bean)
    {
        CommandSender.getInstance().sendCommand1152Pair(bean.getIeee(), bean.getEp());
    }

    public void readColor(DeviceInfoBean bean)
    {
        CommandSender.getInstance().sendCommand1154(bean.getIeee(), bean.getEp());
    }

    public void readColorMode(String IEEE, int EP)
    {
        // These two take the raw IEEE and EP instead of a bean. Their replies are stored as
        // lightColorMode (1156) and lightColorCapability (1157).
        CommandSender.getInstance().sendCommand1156(IEEE, EP);
    }

    public void readColorCapability(String IEEE, int EP)
    {
        CommandSender.getInstance().sendCommand1157(IEEE, EP);
    }

    public void setColor(DeviceInfoBean bean, int color)
    {
        // Takes the 8-bit channels of an ARGB color int; the alpha channel is not used.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // The trailing dot makes the division floating point, so channel 128 gives about 0.502
        // rather than 0.
        double a = red / 255.;
        double b = green / 255.;
        double c = blue / 255.;
        Log.e("memedacolor", "memeda color" + color + " r=" + red + " g=" + green + " b=" + blue);
        Log.e("memedacolor", "memeda color 2" + color + " r=" + a + " g=" + b + " b=" + c);
        // sRGB to linear RGB, then to CIE XYZ and xy chromaticity
        if (a > .04045) a = Math.pow((a + .055) / 1.055, 2.4);
        else
            a = a / 12.92;
        // Each channel is linearized the same way: values above 0.04045 follow the power curve and
        // lower ones are divided by 12.92. For example, 0.5 becomes (0.555 / 1.055)^2.4, about
        // 0.214.
        if (b > .04045) b = Math.pow((b + .055) / 1.055, 2.4);
        else
            b = b / 12.92;
        if (c > .04045) c = Math.pow((c + .055) / 1.055, 2.4);
        else
            c = c / 12.92;
        // Scaling to 0..100 has no effect on x and y, which are ratios of the three sums.
        a = a * 100;
        b = b * 100;
        c = c * 100;
        // These are the sRGB-to-XYZ rows for the D65 white point. Pure red (255, 0, 0) gives X
        // 41.24, Y 21.26 and Z 1.93, and white gives X 95.05, Y 100 and Z 108.9.
        double X = 0.4124 * a + 0.3576 * b + 0.1805 * c;
        double Y = 0.2126 * a + 0.7152 * b + 0.0722 * c;
        double Z = 0.0193 * a + 0.1192 * b + 0.9505 * c;
        // x and y are each component's share of X + Y + Z: red gives x ≈ 0.6401 and y ≈ 0.3300,
        // white x ≈ 0.3127 and y ≈ 0.3290. For black the sum is 0, both values are NaN, and the
        // int casts below send 0.
        double x = (X / (X + Y + Z));
        double y = (Y / (X + Y + Z));
        Log.e("memedacolor", "memedax=" + x + " y=" + y + " X=" + X + " Y=" + Y + " Z=" + Z);
        // x and y are scaled by 65536 (2 × 32768) and truncated. Red sends about 41947 and 21624.
        CommandSender.getInstance().sendCommand1155(bean.getIeee(), bean.getEp(), (int) (x * 2 * 32768), (int) (y * 2 * 32768));
    }

    public void queryScheduleCount()
    {
        // The count comes back as linkageScheduleCount under 1158.
        CommandSender.getInstance().sendCommand1158();
    }

    public void loadScheduleList(int start, int count)
    {
        // The list reply 1159 is parsed by parseLinkageSchedules, not by SocketApi, and arrives as
        // linkageScheduleList.
        CommandSender.getInstance().sendCommand1159(start, count);
    }

    public void saveSchedule(Context context, LinkageScheduleBean schedule)
    {
        // The actuator is the single target device. The trigger devices become the parallel IEEE
        // and EP arrays, with position i in both arrays describing the same device. Times are
        // minutes of the day.
        DeviceInfoBean originalDevice = schedule.getActuator();
        List<DeviceInfoBean> bindDevices = schedule.getTrigger();
        int startTime = schedule.getStartTime();
        int endTime = schedule.getEndTime();
        boolean isEnabled = schedule.isEnable();
        String actionMode = schedule.getAction();
        String IEEE = originalDevice.getIeee();
        int EP = originalDevice.getEp();
        // An empty trigger list sends empty arrays.
        String[] IEEEs = new String[bindDevices.size()];
        int[] EPs = new int[bindDevices.size()];
        for (int i = 0; i < bindDevices.size(); i++)
        {
            IEEEs[i] = bindDevices.get(i).getIeee();
            EPs[i] = bindDevices.get(i).getEp();
        }
        // a whole-day range is sent unchanged
        if (startTime == 0 && endTime == 24 * 60)
        {
            CommandSender.getInstance().sendCommand1160(IEEE, EP, IEEEs, EPs, startTime, endTime, isEnabled, actionMode, schedule.getDuration());
        } else
        {
            // The settings store is created on first use from the application context. handleResponse
            // and the other methods share this instance afterwards.
            if (infoStore == null)
                infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
            // The stored offset is in hours and may be fractional. Both times are shifted by
            // offset × 60 minutes and truncated to int.
            float p_devOffset = infoStore.getTimezone();
            // shift the local times by the time zone offset
            int newStartTime = (int) (startTime - p_devOffset * 60);
            int newEndTime = (int) (endTime - p_devOffset * 60);
            // With offset 8, start 60 and end 600 give -420 and 120. -420 is first wrapped to
            // 1020, and the next step turns it back into -420 because it lies after the end. A
            // start exactly at minus the whole-hour offset stays negative, so start 0 is sent as
            // -480.
            if (newStartTime < 0 && newStartTime != -(int) (p_devOffset) * 60) newStartTime += 24 * 60;
            if (newStartTime > 24 * 60) newStartTime -= 24 * 60;
            // An end below 0 or above 1440 is wrapped into the day; 1440 itself is kept.
            if (newEndTime < 0) newEndTime += 24 * 60;
            if (newEndTime > 24 * 60) newEndTime -= 24 * 60;
            // When the start falls after the end, it is written as minutes before midnight: 1380
            // becomes -60, so the range runs across midnight.
            if (newStartTime > newEndTime) newStartTime = -(24 * 60 - newStartTime);
            CommandSender.getInstance().sendCommand1160(IEEE, EP, IEEEs, EPs, newStartTime, newEndTime, isEnabled, actionMode, schedule.getDuration());
        }
    }

    /**
     * Unlike saveSchedule, this sends the times without any time-zone shift or midnight
     * wrapping.
     */
    public void sendSchedule(LinkageScheduleBean schedule)
    {
        DeviceInfoBean originalDevice = schedule.getActuator();
        List<DeviceInfoBean> bindDevices = schedule.getTrigger();
        int startTime = schedule.getStartTime();
        int endTime = schedule.getEndTime();
        boolean isEnabled = schedule.isEnable();
        String actionMode = schedule.getAction();
        String IEEE = originalDevice.getIeee();
        int EP = originalDevice.getEp();
        String[] IEEEs = new String[bindDevices.size()];
        int[] EPs = new int[bindDevices.size()];
        for (int i = 0; i < bindDevices.size(); i++)
        {
            IEEEs[i] = bindDevices.get(i).getIeee();
            EPs[i] = bindDevices.get(i).getEp();
        }
        int newStartTime = startTime;
        int newEndTime = endTime;
        // Sends 1161 instead of 1160, and unlike saveSchedule it sends no duration.
        CommandSender.getInstance().sendCommand1161(IEEE, EP, IEEEs, EPs, newStartTime, newEndTime, isEnabled, actionMode);
    }

    /**
     * The store is not used by this call. Creating it here lets handleResponse convert the later timed
     * schedule replies, which it skips while infoStore is null. The plug and track count queries
     * below follow the same pattern.
     */
    public void querySchedule(z_SmartLightQueryScheduleCountBean bean, Context context, int scheduleType, int Index)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // The reply 1145 arrives as smartLightSchedule, with times converted through infoStore.
        CommandSender.getInstance().sendCommand1145(bean.getIeee(), bean.getEp(), scheduleType, Index);
    }

    public void querySmartLightScheduleCount(DeviceInfoBean bean)
    {
        // The count reply arrives as smartLightScheduleCount under 1144.
        CommandSender.getInstance().sendCommand1144(bean.getIeee(), bean.getEp());
    }

    public void deleteSchedule(z_SmartLightQueryScheduleBean bean, int index, boolean enable, boolean isAbbr, Context context)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // index selects a row of the queried schedule's value table, and that row's first two
        // entries are sent with the flags and the stored zone settings. An index outside the table
        // throws ArrayIndexOutOfBoundsException before anything is sent.
        CommandSender.getInstance().sendCommand1147(bean.getIeee(), bean.getEp(), bean.getValue()[index][0], bean.getValue()[index][1], enable, isAbbr, infoStore.getTimezone(),
                infoStore.isDst(), infoStore.getArea());
    }

    public void enableSchedule(z_SmartLightQueryScheduleBean bean, int index, boolean enable, boolean isAbbr, Context context)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // Selects the row the same way as deleteSchedule, and sends the enable flag through 1148.
        CommandSender.getInstance().sendCommand1148(bean.getIeee(), bean.getEp(), bean.getValue()[index][0], bean.getValue()[index][1], enable, isAbbr, infoStore.getTimezone(),
                infoStore.isDst(), infoStore.getArea());
    }

    public void setLightScheduleRange(z_SmartLightQueryScheduleBean bean, Context context, int index, boolean succeed, boolean isDimmerSwitch, int brightness, int colorTemp,
            boolean switchMode)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // The range is taken from the chosen row, the light settings come from the arguments, and
        // a fixed true is passed before the zone settings.
        CommandSender.getInstance().sendCommand1149(bean.getIeee(), bean.getEp(), bean.getValue()[index][0], bean.getValue()[index][1], succeed, isDimmerSwitch, brightness, colorTemp, switchMode,
                true, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void addLightSchedule(DeviceInfoBean bean, Context context, int state, int level, boolean isAbbr)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // state, level and isAbbr come from the caller; only the time zone, DST and area come from
        // infoStore.
        CommandSender.getInstance().sendCommand1146(bean.getIeee(), bean.getEp(), state, level, isAbbr, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void queryPower(DeviceInfoBean bean)
    {
        // handleResponse sends each 1123 reply with its own bean, so close power replies do not
        // overwrite each other.
        CommandSender.getInstance().sendCommand1123(bean.getIeee(), bean.getEp());
    }

    public void removeDevice(DeviceInfoBean bean)
    {
        // handleResponse stores the 1130 reply, and the 1140 reply under the same code, in
        // baseResult.
        CommandSender.getInstance().sendCommand1130(bean.getIeee(), bean.getEp());
    }

    public void stopDevice(DeviceInfoBean bean)
    {
        CommandSender.getInstance().sendCommand1163(bean.getIeee(), bean.getEp());
    }

    public void querySchedule(z_SmartPlugQueryScheduleCountBean bean, Context context, int scheduleType, int Index)
    {
        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        CommandSender.getInstance().sendCommand1125(bean.getIeee(), bean.getEp(), scheduleType, Index);
    }

    public void querySchedule(z_TrackPlugQueryScheduleCountBean bean, Context context, int scheduleType, int Index)
    {
        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        CommandSender.getInstance().sendCommand1135(bean.getIeee(), bean.getEp(), scheduleType, Index);
    }

    public void querySmartPlugScheduleCount(DeviceInfoBean bean)
    {
        CommandSender.getInstance().sendCommand1124(bean.getIeee(), bean.getEp());
    }

    public void queryTrackPlugScheduleCount(DeviceInfoBean bean)
    {
        CommandSender.getInstance().sendCommand1134(bean.getIeee(), bean.getEp());
    }

    public void deleteSchedule(z_SmartPlugQueryScheduleBean bean, int index, boolean enable, boolean isAbbr, Context context)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        CommandSender.getInstance().sendCommand1127(bean.getIeee(), bean.getEp(), bean.getValue()[index][0], bean.getValue()[index][1], enable, isAbbr, infoStore.getTimezone(),
                infoStore.isDst(), infoStore.getArea());
    }

    public void deleteSchedule(z_TrackPlugQueryScheduleBean bean, int index, boolean enable, boolean isAbbr, Context context)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        CommandSender.getInstance().sendCommand1137(bean.getIeee(), bean.getEp(), bean.getValue()[index][0], bean.getValue()[index][1], enable, isAbbr, infoStore.getTimezone(),
                infoStore.isDst(), infoStore.getArea());
    }

    public void enableSchedule(z_SmartPlugQueryScheduleBean bean, int index, boolean enable, boolean isAbbr, Context context)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        CommandSender.getInstance().sendCommand1128(bean.getIeee(), bean.getEp(), bean.getValue()[index][0], bean.getValue()[index][1], enable, isAbbr, infoStore.getTimezone(),
                infoStore.isDst(), infoStore.getArea());
    }

    public void enableSchedule(z_TrackPlugQueryScheduleBean bean, int index, boolean enable, boolean isAbbr, Context context)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        CommandSender.getInstance().sendCommand1138(bean.getIeee(), bean.getEp(), bean.getValue()[index][0], bean.getValue()[index][1], enable, isAbbr, infoStore.getTimezone(),
                infoStore.isDst(), infoStore.getArea());
    }

    public void setPlugScheduleRange(z_SmartPlugQueryScheduleBean bean, Context context, int index, boolean enabled, boolean isAbbr, int wds, int cfg, boolean ctrl)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        CommandSender.getInstance().sendCommand1129(bean.getIeee(), bean.getEp(), bean.getValue()[index][0], bean.getValue()[index][1], enabled, isAbbr, wds, cfg, ctrl, true,
                infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void setTrackScheduleRange(z_TrackPlugQueryScheduleBean bean, Context context, int index, boolean enabled, boolean isAbbr, int wds, int cfg, boolean ctrl)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        CommandSender.getInstance().sendCommand1139(bean.getIeee(), bean.getEp(), bean.getValue()[index][0], bean.getValue()[index][1], enabled, isAbbr, wds, cfg, ctrl, true,
                infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void addPlugSchedule(DeviceInfoBean bean, Context context, int weeks, int time, boolean state)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        CommandSender.getInstance().sendCommand1126(bean.getIeee(), bean.getEp(), weeks, time, state, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void addTrackPlugSchedule(DeviceInfoBean bean, Context context, int weeks, int time, boolean state)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        CommandSender.getInstance().sendCommand1136(bean.getIeee(), bean.getEp(), weeks, time, state, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void setDeviceState(DeviceInfoBean bean, int a)
    {

        // Type 512 takes the value unchanged through 1162. Other types go through 1143: 0 sends
        // true and any other value sends false.
        if (bean.getDeviceType() == 512)
            CommandSender.getInstance().sendCommand1162(bean.getIeee(), bean.getEp(), a);
        else
        {
            if (a == 0)
                CommandSender.getInstance().sendCommand1143(bean.getIeee(), bean.getEp(), true);
            else
                CommandSender.getInstance().sendCommand1143(bean.getIeee(), bean.getEp(), false);
        }
    }

    public void toggleDevice(DeviceInfoBean bean)
    {

        // Sends 1143 with true on every call, the same command setSwitch sends to turn a light on.
        CommandSender.getInstance().sendCommand1143(bean.getIeee(), bean.getEp(), true);
    }

    public void resetDevice(DeviceInfoBean bean)
    {
        // The 1140 reply reaches the listener as 1130 with baseResult.
        CommandSender.getInstance().sendCommand1140(bean.getIeee(), bean.getEp());
    }

    public void requestArm()
    {

        // The arm and disarm replies 1178 and 1179 arrive as baseResult.
        CommandSender.getInstance().sendCommand1178();
    }

    public void requestDisarm()
    {

        CommandSender.getInstance().sendCommand1179();
    }

    public void queryArmStatus()
    {

        // The reply, and any 50007 push, arrive as securityStatus under 1177.
        CommandSender.getInstance().sendCommand1177();
    }

    public void sendSirenCommand(DeviceInfoBean bean, int a, int b)
    {
        // a and b are passed to 1176 unchanged.
        CommandSender.getInstance().sendCommand1176(bean.getIeee(), bean.getEp(), a, b);
    }

    public void querySecurityScheduleCount()
    {

        // The count arrives as securityScheduleCount under 1181.
        CommandSender.getInstance().sendCommand1181();
    }

    public void querySecuritySchedules(Context context, int start, int count)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // The store is created here because handleResponse converts the 1182 reply's times with
        // it, and skips that conversion while infoStore is null.
        CommandSender.getInstance().sendCommand1182(start, count);
    }

    public void deleteSecuritySchedule(Context context, int weeks, int time, boolean arm, boolean enable)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // weeks, time, arm and enable identify the schedule; the stored zone settings go with
        // them.
        CommandSender.getInstance().sendCommand1184(weeks, time, arm, enable, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void enableSecuritySchedule(Context context, int weeks, int time, boolean arm, boolean enable)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // Same arguments as deleteSecuritySchedule, sent through 1185.
        CommandSender.getInstance().sendCommand1185(weeks, time, arm, enable, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void addSecuritySchedule(Context context, int weeks, int time, boolean arm)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // A new schedule has no enable flag in this command.
        CommandSender.getInstance().sendCommand1183(weeks, time, arm, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void editSecuritySchedule(Context context, int weeks, int time, boolean arm, boolean enable, int newWeeks, int newTime, boolean newArm, boolean newEnable)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // The first four values identify the old entry and the next four give its replacement.
        CommandSender.getInstance().sendCommand1186(weeks, time, arm, enable, newWeeks, newTime, newArm, newEnable, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void querySystemMode(DeviceInfoBean bean)
    {
        // The replies to these three queries arrive as pct503SystemMode, pct503TempLimit and
        // pct503AwayTemp (1083, 1084, 1085).
        CommandSender.getInstance().sendCommand1083(bean.getIeee(), bean.getEp());
    }

    public void queryTempLimit(DeviceInfoBean bean)
    {
        CommandSender.getInstance().sendCommand1084(bean.getIeee(), bean.getEp());
    }

    public void queryAwayTemp(DeviceInfoBean bean)
    {
        CommandSender.getInstance().sendCommand1085(bean.getIeee(), bean.getEp());
    }

    public void setAwayTemp(DeviceInfoBean bean, int awayHeat, int awayCool)
    {

        // Heat and cool away values are sent as ints, unlike the PCT501 away setter, which takes
        // doubles.
        CommandSender.getInstance().sendCommand1087(bean.getIeee(), bean.getEp(), awayHeat, awayCool);
    }

    public void setOccupancyHold(DeviceInfoBean bean, int a, int b, int c)
    {
        CommandSender.getInstance().sendCommand1088(bean.getIeee(), bean.getEp(), a, b, c);
    }

    /**
     * The WA201 air conditioner controller (type 49665) takes its system command; the PCT503 and
     * PCT502 thermostats take theirs.
     */
    public void setSystemMode(DeviceInfoBean bean, int mode)
    {
        if (bean.getDeviceType() == 49665)
            CommandSender.getInstance().sendCommand1100(bean.getIeee(), bean.getEp(), mode);
        else
            CommandSender.getInstance().sendCommand1089(bean.getIeee(), bean.getEp(), mode);
    }

    public void setSetpoints(DeviceInfoBean bean, int a, int b)
    {

        // a and b are passed to 1090 unchanged.
        CommandSender.getInstance().sendCommand1090(bean.getIeee(), bean.getEp(), a, b);
    }

    /**
     * The PCT501 thermostat (type 769) takes its fan command; the PCT503 and PCT502 take theirs.
     */
    public void setFanMode(DeviceInfoBean bean, int a)
    {
        if (bean.getDeviceType() == 769)
            CommandSender.getInstance().sendCommand1075(bean.getIeee(), bean.getEp(), a);
        else
            CommandSender.getInstance().sendCommand1091(bean.getIeee(), bean.getEp(), a);
    }

    public void queryPct503Schedule(DeviceInfoBean bean, int day)
    {
        // The schedule reply for the given day arrives as pct503Schedule under 1092.
        CommandSender.getInstance().sendCommand1092(bean.getIeee(), bean.getEp(), day);
    }

    public void setPct503Schedule(DeviceInfoBean bean, int day, int[][] values)
    {
        // values is forwarded as it is; its shape is checked by CommandSender, not here.
        CommandSender.getInstance().sendCommand1093(bean.getIeee(), bean.getEp(), day, values);
    }

    public void queryScheduleColumnName(DeviceInfoBean bean)
    {
        // The reply arrives as pct503ColumnName under 1094.
        CommandSender.getInstance().sendCommand1094(bean.getIeee(), bean.getEp());
    }

    public void setScheduleColumnName(DeviceInfoBean bean, String id)
    {
        CommandSender.getInstance().sendCommand1095(bean.getIeee(), bean.getEp(), id);
    }

    public void setDeviceFlagA(DeviceInfoBean bean)
    {
        CommandSender.getInstance().sendCommand1096(bean.getIeee(), bean.getEp());
    }

    public void setDeviceFlagB(DeviceInfoBean bean)
    {
        CommandSender.getInstance().sendCommand1097(bean.getIeee(), bean.getEp());
    }

    public void refreshDeviceStatus(DeviceInfoBean bean)
    {
        // The reply arrives as wa201Parameter under 1098; the pushed form arrives as 50001.
        CommandSender.getInstance().sendCommand1098(bean.getIeee(), bean.getEp());
    }

    public void setSwingMode(DeviceInfoBean bean, int a)
    {
        CommandSender.getInstance().sendCommand1101(bean.getIeee(), bean.getEp(), a);
    }

    public void setPowerMode(DeviceInfoBean bean, int a)
    {
        CommandSender.getInstance().sendCommand1102(bean.getIeee(), bean.getEp(), a);
    }

    public void sendPairCode(DeviceInfoBean bean, int a)
    {
        CommandSender.getInstance().sendCommand1103(bean.getIeee(), bean.getEp(), a);
    }

    public void sendScanCode(DeviceInfoBean bean, int a)
    {

        CommandSender.getInstance().sendCommand1105(bean.getIeee(), bean.getEp(), a);
    }

    public void setHeatCoolTemper(DeviceInfoBean bean, double a, double b)
    {

        CommandSender.getInstance().sendCommand1099(bean.getIeee(), bean.getEp(), a, b);
    }

    public void startPairing(DeviceInfoBean bean, int a)
    {
        CommandSender.getInstance().sendCommand1106(bean.getIeee(), bean.getEp(), a);
    }

    public void sendBlinkMode(DeviceInfoBean bean, int a)
    {

        CommandSender.getInstance().sendCommand1107(bean.getIeee(), bean.getEp(), a);
    }

    public void sendStudyGroup(DeviceInfoBean bean, int a)
    {

        CommandSender.getInstance().sendCommand1108(bean.getIeee(), bean.getEp(), a);
    }

    public void setDeviceValueL(DeviceInfoBean bean, int a)
    {

        CommandSender.getInstance().sendCommand1109(bean.getIeee(), bean.getEp(), a);
    }

    public void setStudyName(DeviceInfoBean bean, int group, String name)
    {

        CommandSender.getInstance().sendCommand1114(bean.getIeee(), bean.getEp(), group, name);
    }

    public void queryStudyPairName(DeviceInfoBean bean, int a)
    {
        CommandSender.getInstance().sendCommand1113(bean.getIeee(), bean.getEp(), a);
    }

    public void queryWa201ScheduleCount(DeviceInfoBean bean)
    {
        CommandSender.getInstance().sendCommand1115(bean.getIeee(), bean.getEp());
    }

    public void queryWa201Schedules(Context context, DeviceInfoBean bean, int start, int count)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // The store is created so that the 1116 reply, parsed with the stored zone, can be
        // converted.
        CommandSender.getInstance().sendCommand1116(bean.getIeee(), bean.getEp(), start, count);
    }

    public void setWa201Schedule(Context context, z_WA201QueryScheduleBean bean, int index, int a, int b, boolean c)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // index and the three values are sent with the stored zone settings; the bean gives only
        // IEEE and EP.
        CommandSender.getInstance().sendCommand1118(bean.getIeee(), bean.getEp(), index, a, b, c, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void enableWa201Schedule(Context context, DeviceInfoBean bean, int index, int weeks, int time, boolean enable)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        CommandSender.getInstance().sendCommand1119(bean.getIeee(), bean.getEp(), index, weeks, time, enable, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void addWa201Schedule(Context context, DeviceInfoBean bean, int weeks, int time, int value, int value2)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // weeks and time are sent with the stored zone settings, so the gateway receives them
        // shifted like the other schedule commands.
        CommandSender.getInstance().sendCommand1117(bean.getIeee(), bean.getEp(), weeks, time, value, value2, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void setWa201ScheduleFull(Context context, z_WA201QueryScheduleBean bean, int index, int a, int b, boolean c, int d, int e, int f, int g, boolean h, int i)
    {

        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // All eleven values after the index are forwarded in order.
        CommandSender.getInstance().sendCommand1120(bean.getIeee(), bean.getEp(), index, a, b, c, d, e, f, g, h, i, infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    /**
     * The PCT501 thermostat (type 769) answers 1076; the PCT503 and PCT502 answer 1082.
     */
    public void queryStatus(DeviceInfoBean bean)
    {
        if (bean.getDeviceType() == 769)
            CommandSender.getInstance().sendCommand1076(bean.getIeee(), bean.getEp());
        else
            CommandSender.getInstance().sendCommand1082(bean.getIeee(), bean.getEp());
    }

    public void queryPct501Away(DeviceInfoBean bean)
    {
        // The reply arrives as pct501AwaySchedule under 1081.
        CommandSender.getInstance().sendCommand1081(bean.getIeee(), bean.getEp());
    }

    public void setTemperature(DeviceInfoBean bean, double a, double b)
    {
        CommandSender.getInstance().sendCommand1072(bean.getIeee(), bean.getEp(), a, b);
    }

    public void setMode(DeviceInfoBean bean, int a)
    {
        CommandSender.getInstance().sendCommand1073(bean.getIeee(), bean.getEp(), a);
    }

    public void setSystem(DeviceInfoBean bean, int a)
    {
        CommandSender.getInstance().sendCommand1074(bean.getIeee(), bean.getEp(), a);
    }

    public void setPct501AwayTemp(DeviceInfoBean bean, double heatTemper, double coolTemper)
    {
        CommandSender.getInstance().sendCommand1080(bean.getIeee(), bean.getEp(), heatTemper, coolTemper);
    }

    public void queryPct501Schedule(DeviceInfoBean bean, int day)
    {
        // The PCT501 schedule for the given day arrives as scheduleReturn under 1077.
        CommandSender.getInstance().sendCommand1077(bean.getIeee(), bean.getEp(), day);
    }

    public void setPct501Schedule(DeviceInfoBean bean, int day, double[][] values)
    {
        // Unlike the PCT503 setter, values here are doubles.
        CommandSender.getInstance().sendCommand1078(bean.getIeee(), bean.getEp(), day, values);
    }

    public void permitJoin(boolean a, int b)
    {
        // a and b are passed to 1010 unchanged; the reply arrives as baseResult.
        CommandSender.getInstance().sendCommand1010(a, b);
    }

    public void queryZigbeeNetwork()
    {
        // The reply arrives as zigbeeNetwork under 1008.
        CommandSender.getInstance().sendCommand1008();
    }

    public void applyTimezone(float timezone, boolean dst, String area)
    {
        // This sends the zone to the gateway only; infoStore is not updated here.
        CommandSender.getInstance().sendCommand1024(timezone, dst, area);
    }

    public void changePassword(Context context, String oldPassword, String newPassword)
    {
        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // Sends the stored gateway MAC and login user together with both passwords.
        CommandSender.getInstance().sendCommand1195Quad(infoStore.getMac(), infoStore.getLoginUser(), oldPassword, newPassword);
    }

    /**
     * Looks up the version file for the gateway model and hands it to UpdateManager.checkUpdate,
     * which reads it and reports back through this class's handler; a newer firmware arrives as 11107.
     */
    public void checkGatewayUpdate(Context context)
    {
        // Needs a connected client with a known MAC; otherwise no check starts and nothing is
        // reported.
        if (CommandChannel.tcpClient == null || CommandChannel.tcpClient.getDeviceMac() == null) return;
        // A new UpdateManager is made on each call and reports to this handler, where a newer
        // firmware becomes x3VersionInfo under 11107.
        firmwareDownloader = new UpdateManager(context.getApplicationContext(), handler);
        String dt = CommandChannel.tcpClient.getChipType();
        // An unknown or blank chip type is treated as 103_VG.
        if (dt == null || dt.equals("")) dt = "103_VG";
        String url = "";
        if (infoStore == null) infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // An X3 or blank model picks the version file by chip type, and a chip other than the
        // three listed keeps the 103VG file. X3_N uses its own folder. Any other model leaves url
        // empty.
        if (infoStore.getDevModel().equals("X3") || infoStore.getDevModel() == null || infoStore.getDevModel().equals(""))
        {
            url = infoStore.getFirmwareServer() + "download/gateway/x3/103VG/version.xml";
            if (dt.equals("103_VC")) url = infoStore.getFirmwareServer() + "download/gateway/x3/103VC/version.xml";
            else if (dt.equals("103_VG"))
                url = infoStore.getFirmwareServer() + "download/gateway/x3/103VG/version.xml";
            else if (dt.equals("407_ZG"))
                url = infoStore.getFirmwareServer() + "download/gateway/x3/407ZG/version.xml";
        } else if (infoStore.getDevModel().equals("X3_N"))
        {
            url = infoStore.getFirmwareServer() + "download/gateway/x3_n/MTK7687F/version.xml";
        }

        // The gateway's version number is passed along with the file location.
        firmwareDownloader.checkUpdate(url, CommandChannel.tcpClient.getVersionNum());
    }

    /**
     * Works like checkGatewayUpdate but reads the pre_version files. The url argument is used only
     * when no branch below replaces it: an X3 or blank model with an unlisted chip, or a model
     * other than X3, blank or X3_N. infoStore must already exist, because it is not created here.
     */
    public void checkGatewayUpdateFrom(Context context, String url)
    {
        if (CommandChannel.tcpClient == null || CommandChannel.tcpClient.getDeviceMac() == null) return;
        firmwareDownloader = new UpdateManager(context.getApplicationContext(), handler);
        String dt = CommandChannel.tcpClient.getChipType();
        if (dt == null || dt.equals("")) dt = "103_VG";
        if (infoStore.getDevModel().equals("X3") || infoStore.getDevModel() == null || infoStore.getDevModel().equals(""))
        {
            if (dt.equals("103_VC")) url = infoStore.getFirmwareServer() + "download/gateway/x3/103VC/pre_version.xml";
            else if (dt.equals("103_VG"))
                url = infoStore.getFirmwareServer() + "download/gateway/x3/103VG/pre_version.xml";
            else if (dt.equals("407_ZG"))
                url = infoStore.getFirmwareServer() + "download/gateway/x3/407ZG/pre_version.xml";
        } else if (infoStore.getDevModel().equals("X3_N"))
        {
            url = infoStore.getFirmwareServer() + "download/gateway/x3_n/MTK7687F/pre_version.xml";
        }

        // Passes the chosen location and the current version number, as checkGatewayUpdate does.
        firmwareDownloader.checkUpdate(url, CommandChannel.tcpClient.getVersionNum());
    }

    public void upgradeGateway(X3VersionInfoBean info)
    {
        // Forwards the fields of an 11107 X3VersionInfoBean together with the connected chip type,
        // so an update check must have produced the bean first.
        CommandSender.getInstance().sendCommand1200(info.getX3New(), info.getVerX3(), info.getVerZB(), info.getURLX3(), info.getURLZB(), info.getVerifyX3(), info.getVerifyZB(), CommandChannel.tcpClient.getChipType());
    }

    public void queryHistoryYear()
    {
        // The reply arrives as historyYear under 1050.
        CommandSender.getInstance().sendCommand1050();
    }

    public void queryCompare()
    {
        CommandSender.getInstance().sendCommand1052();
    }

    public void queryUsageDay(Time t)
    {
        // The reply arrives as usage under 1046.
        CommandSender.getInstance().sendCommand1046(t);
    }

    public void requestMessageList()
    {
        // The list arrives as messageList under 1056, and a single message as messageInfo under
        // 1057.
        CommandSender.getInstance().sendCommand1056();
    }

    public void requestMessageDetail(int id)
    {
        CommandSender.getInstance().sendCommand1057(id);
    }

    public void setBudget(String power, String cost, String co2)
    {
        // The three budget values are sent as strings; the reply arrives as baseResult under 1036.
        CommandSender.getInstance().sendCommand1036(power, cost, co2);
    }

    public void queryBudget()
    {
        // The reply arrives as budgetMonth under 1038.
        CommandSender.getInstance().sendCommand1038();
    }

    public void queryPriceSystem()
    {
        // The reply arrives as currentPriceSystem under 1058.
        CommandSender.getInstance().sendCommand1058();
    }

    public void setFlatRate(double price)
    {
        // The reply arrives as baseResult under 1061.
        CommandSender.getInstance().sendCommand1061(price);
    }

    public void queryBlockPrice()
    {
        CommandSender.getInstance().sendCommand1062();
    }

    public void setTouDayProfile(TouDayProfileBean bean)
    {
        // The first pass counts the selected months and weekdays to size the arrays exactly.
        int back = 0;
        for (int i = 0; i < bean.getMonth().length; i++)
        {
            if (bean.getMonth()[i] == true)
            {
                back++;
            }
        }
        int dayofweek = 0;
        for (int i = 0; i < bean.getDay().length; i++)
        {
            if (bean.getDay()[i] == true)
            {
                dayofweek++;
            }
        }
        // Special days and their names start as empty arrays and are sent empty when the bean has
        // none.
        int[] toUDayProfileManage = new int[back];
        int[] toUDayProfileDayofWeek = new int[dayofweek];
        int toUDayProfileDayManage[] = {};
        String toUDayProfileDayManageName[] = {};

        int ii = 0;
        // Selected flags become 1-based numbers, so month flags [true, false, true] give {1, 3}.
        // Weekdays are numbered the same way.
        for (int i = 0; i < bean.getMonth().length; i++)
        {
            if (bean.getMonth()[i] == true)
            {
                toUDayProfileManage[ii] = i + 1;
                ii++;
            }
        }

        int jj = 0;
        for (int i = 0; i < bean.getDay().length; i++)
        {
            if (bean.getDay()[i] == true)
            {
                toUDayProfileDayofWeek[jj] = i + 1;
                jj++;
            }
        }

        if (bean.getSpecialDayBeans() != null)
        {
            toUDayProfileDayManage = new int[bean.getSpecialDayBeans().size()];
            toUDayProfileDayManageName = new String[bean.getSpecialDayBeans().size()];
            for (int j = 0; j < bean.getSpecialDayBeans().size(); j++)
            {
                toUDayProfileDayManageName[j] = ((TouSpecialDayBean) bean.getSpecialDayBeans().get(j)).getName();
                int dmonth = ((TouSpecialDayBean) bean.getSpecialDayBeans().get(j)).getMonth();
                // A special day is encoded as month × 100 + day, so month 12, day 25 gives 1225.
                toUDayProfileDayManage[j] = ((TouSpecialDayBean) bean.getSpecialDayBeans().get(j)).getDay() + dmonth * 100;
            }
        }

        // Each time period's start time and id go into the same position of two arrays, which are
        // sent with the profile name, weekdays, months and special days.
        int toUPeriodBeanStartTimeArray[] = new int[bean.getTimePeriodBeans().size()];
        String toUPeriodBeanNameArray[] = new String[bean.getTimePeriodBeans().size()];
        double toUPeriodBeanPriceArray[] = new double[bean.getTimePeriodBeans().size()];
        int toUPeriodBeanIDArray[] = new int[bean.getTimePeriodBeans().size()];
        for (int i = 0; i < bean.getTimePeriodBeans().size(); i++)
        {
            toUPeriodBeanStartTimeArray[i] = ((TouTimePeriodBean) bean.getTimePeriodBeans().get(i)).getStartTime();
            toUPeriodBeanNameArray[i] = ((TouTimePeriodBean) bean.getTimePeriodBeans().get(i)).getName();
            toUPeriodBeanPriceArray[i] = ((TouTimePeriodBean) bean.getTimePeriodBeans().get(i)).getPrice();
            toUPeriodBeanIDArray[i] = ((TouTimePeriodBean) bean.getTimePeriodBeans().get(i)).getId();
        }

        CommandSender.getInstance().sendCommand1067(bean.getName(), toUDayProfileDayofWeek,
                toUDayProfileManage,
                toUDayProfileDayManage,
                toUDayProfileDayManageName,
                toUPeriodBeanStartTimeArray,
                toUPeriodBeanIDArray
        );
    }

    public void queryTouDay(TouListBean bean)
    {
        // The TOU list entry is looked up by its title. The day profile comes back as
        // touDayProfile under 1066.
        CommandSender.getInstance().sendCommand1066(bean.getTitle());
    }

    public void setBlockPrices(double[][] matrix)
    {
        // The reply arrives as baseResult under 1063.
        CommandSender.getInstance().sendCommand1063(matrix);
    }

    public void queryTouPrices()
    {
        CommandSender.getInstance().sendCommand1068();
    }

    public void saveTouPrices(ArrayList<TouPriceBean> list)
    {
        // Each price bean is split across four parallel arrays that share one index.
        int[] Ids = new int[list.size()];
        String[] Lables = new String[list.size()];
        double[] Prices = new double[list.size()];
        int[] Currencys = new int[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            Ids[i] = list.get(i).getId();
            Lables[i] = list.get(i).getLable();
            Prices[i] = list.get(i).getPrice();
            Currencys[i] = list.get(i).getCurrency();

        }
        // The reply arrives as baseResult under 1069.
        CommandSender.getInstance().sendCommand1069(Ids, Lables, Prices, Currencys);
    }

    public void queryTouList()
    {
        CommandSender.getInstance().sendCommand1064();
    }

    public void deleteTouPrice(int id)
    {
        // The reply under 1070 is delivered as touPriceB.
        CommandSender.getInstance().sendCommand1070(id);
    }

    public void queryFlatRate()
    {
        CommandSender.getInstance().sendCommand1060();
    }

    public void setPriceSystem(int time_ms)
    {
        CommandSender.getInstance().sendCommand1059(time_ms);
    }

    public void addDeviceToGroup(String str, int a, int b, String c)
    {
        CommandSender.getInstance().sendCommand1201(str, a, b, c);
    }

    public void recallScene(int groupId, int sceneId)
    {
        // The reply arrives as sceneRecall under 1210.
        CommandSender.getInstance().sendCommand1210(groupId, sceneId);
    }

    public void removeDeviceFromScene(String str, int a, int b, int c)
    {
        CommandSender.getInstance().sendCommand1207(str, a, b, c);
    }

    public void queryAllDevicesInScene(int groupID, int sceneID)
    {
        // The reply arrives as sceneDeviceInfo under 1206.
        CommandSender.getInstance().sendCommand1206(groupID, sceneID);
    }

    public void queryScenes()
    {
        // The reply arrives as sceneList under 1211.
        CommandSender.getInstance().sendCommand1211();
    }

    public void addDeviceToScene(String str, int a, int b, int c, String d, String[][] m)
    {
        // All arguments are forwarded unchanged; the reply arrives as sceneAddDevice under 1212.
        CommandSender.getInstance().sendCommand1212(str, a, b, c, d, m);
    }

    public void setGeneralLinkage(GeneralLinkageScheduleBean bean, Context context)
    {
        // The store is created here because the stored time zone, DST and area are sent with the
        // linkage.
        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");

        // Actuators are split into parallel arrays, with position i in each belonging to the same
        // actuator.
        String[] actuatorIeees = new String[bean.getActuators().size()];
        int[] actuatorEps = new int[bean.getActuators().size()];
        String[] actuatorActs = new String[bean.getActuators().size()];
        String[] actuatorActArgs = new String[bean.getActuators().size()];
        GeneralLinkageActuator actuator;
        for (int i = 0; i < bean.getActuators().size(); i++)
        {
            actuator = (GeneralLinkageActuator) bean.getActuators().get(i);
            actuatorIeees[i] = actuator.getIeee();
            actuatorEps[i] = actuator.getEp();
            actuatorActs[i] = actuator.getAct();
            actuatorActArgs[i] = actuator.getActArg();
        }
        // Triggers are split the same way, with their device types in a fourth array.
        String[] triggerIeees = new String[bean.getTriggers().size()];
        int[] triggerEps = new int[bean.getTriggers().size()];
        String[] triggerTrigs = new String[bean.getTriggers().size()];
        int[] triggerdevtypes = new int[bean.getTriggers().size()];
        GeneralLinkageTrigger trigger;
        for (int i = 0; i < bean.getTriggers().size(); i++)
        {
            trigger = (GeneralLinkageTrigger) bean.getTriggers().get(i);

            triggerIeees[i] = trigger.getIeee();
            triggerEps[i] = trigger.getEp();
            triggerTrigs[i] = trigger.getTrig();
            triggerdevtypes[i] = trigger.getDevtype();
        }

        // The start time goes out with the stored zone settings. The reply arrives as baseResult
        // under 1213.
        CommandSender.getInstance().sendCommand1213(actuatorIeees, actuatorEps, actuatorActs, actuatorActArgs,
                triggerIeees, triggerEps, triggerTrigs, triggerdevtypes,
                bean.getDelay(), bean.getTrigOptr(), bean.getWeeks(),
                bean.getStartTime(),
                bean.getDuration(),
                bean.getName(),
                bean.isEnable(),
                infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea());
    }

    public void queryGeneralLinkageCount()
    {
        // The count reply arrives as linkageScheduleCount under 1214.
        CommandSender.getInstance().sendCommand1214();
    }

    public void queryGeneralLinkages(Context context, int start, int count)
    {
        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        // The store is created here because handleResponse reads it directly when the 1215 reply
        // arrives.
        CommandSender.getInstance().sendCommand1215(start, count);
    }

    /**
     * Builds the same arrays as setGeneralLinkage, but sends 1216 and appends endtime.
     */
    public void setGeneralLinkageTimed(GeneralLinkageScheduleBean bean, Context context, long endtime)
    {
        if (infoStore == null)
            infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
        String[] actuatorIeees = new String[bean.getActuators().size()];
        int[] actuatorEps = new int[bean.getActuators().size()];
        String[] actuatorActs = new String[bean.getActuators().size()];
        String[] actuatorActArgs = new String[bean.getActuators().size()];
        GeneralLinkageActuator actuator;
        for (int i = 0; i < bean.getActuators().size(); i++)
        {
            actuator = (GeneralLinkageActuator) bean.getActuators().get(i);

            actuatorIeees[i] = actuator.getIeee();
            actuatorEps[i] = actuator.getEp();
            actuatorActs[i] = actuator.getAct();
            actuatorActArgs[i] = actuator.getActArg();
        }
        String[] triggerIeees = new String[bean.getTriggers().size()];
        int[] triggerEps = new int[bean.getTriggers().size()];
        String[] triggerTrigs = new String[bean.getTriggers().size()];
        int[] triggerdevtypes = new int[bean.getTriggers().size()];

        GeneralLinkageTrigger trigger;
        for (int i = 0; i < bean.getTriggers().size(); i++)
        {
            trigger = (GeneralLinkageTrigger) bean.getTriggers().get(i);
            triggerIeees[i] = trigger.getIeee();
            triggerEps[i] = trigger.getEp();
            triggerTrigs[i] = trigger.getTrig();
            triggerdevtypes[i] = trigger.getDevtype();
        }

        CommandSender.getInstance().sendCommand1216(actuatorIeees, actuatorEps, actuatorActs, actuatorActArgs,
                triggerIeees, triggerEps, triggerTrigs, triggerdevtypes,
                bean.getDelay(), bean.getTrigOptr(), bean.getWeeks(),
                bean.getStartTime(), bean.getDuration(),
                bean.getName(),
                bean.isEnable(),
                infoStore.getTimezone(), infoStore.isDst(), infoStore.getArea(), endtime);
    }

    public void enableGeneralLinkage(long key, boolean enable)
    {
        // The key is the one parseGeneralLinkage read into each schedule.
        CommandSender.getInstance().sendCommand1217(key, enable);
    }

    public void deleteGeneralLinkage(long key)
    {
        // The reply arrives as baseResult under 1218.
        CommandSender.getInstance().sendCommand1218(key);
    }

    // result is delivered with code 20013
    public void requestActionList(Context context, int pageid)
    {
        // Exceptions while building or sending the request are swallowed, and nothing is reported.
        try
        {
            if (infoStore == null)
                infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
            // Requests page pageid of record type 2, 50 per page, with the stored login, action
            // time range and action status.
            String json = responseParser.buildActionRecordRequest(infoStore.getLoginUser(), infoStore.getLoginPass(), 2, pageid, 50, infoStore.getAsutc(), infoStore.getAeutc(), -1, infoStore.getActionStatus());
            // Only onSuccess is overridden, so a failed request reports nothing, and even
            // onSuccess reports only for status 200.
            ApiClient.postJson(context.getApplicationContext(), "servlet/SecurityRecordServlet", json, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    Log.e("LogsActivity", statusCode + "");
                    Log.e("LogsActivity", response.toString());
                    if (statusCode == 200)
                    {
                        // securityActionList is filled before delivery, and the listener is called
                        // directly from this callback, not through the handler.
                        parseSecurityActions(response.toString());
                        if (listener != null)
                            listener.getMessage(20013, securityActionList);
                    }
                }
            });
        } catch (Exception e)
        {
        }
    }

    public void parseSecurityActions(String serverJsonStr)
    {
        // A new bean on each call, so a bean already delivered is never changed afterwards.
        securityActionList = new SecurityActionListBean();
        List<ActionInfoBean> list = new ArrayList<ActionInfoBean>();
        // An empty string sets the three counters to -1. A reply whose result is false leaves them
        // as the new bean has them and leaves the list empty.
        if (!serverJsonStr.isEmpty())
        {
            JSONTokener jsonParser = new JSONTokener(serverJsonStr);
            JSONObject jsonObject;
            try
            {
                jsonObject = (JSONObject) jsonParser.nextValue();
                // optBoolean treats a missing result as false.
                if (jsonObject.optBoolean("result"))
                {
                    ActionInfoBean actionInfo;
                    JSONObject jsonItem;
                    JSONObject response = jsonObject.getJSONObject("response");
                    // getInt throws on a missing counter, and that exception ends parsing with the
                    // list still empty.
                    int rpage = response.getInt("rpage");
                    int rpagecount = response.getInt("rpagecount");
                    int rcount = response.getInt("rcount");
                    securityActionList.setRpage(rpage);
                    securityActionList.setRpagecount(rpagecount);
                    securityActionList.setRcount(rcount);
                    JSONArray rlist = response.getJSONArray("rlist");
                    for (int i = 0; i < rlist.length(); i++)
                    {
                        jsonItem = rlist.getJSONObject(i);
                        actionInfo = new ActionInfoBean();
                        actionInfo.setUtc(jsonItem.getLong("utc"));
                        actionInfo.setActive(jsonItem.getInt("active"));
                        actionInfo.setAstatus(jsonItem.getInt("astatus"));
                        list.add(actionInfo);
                    }
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } else
        {
            securityActionList.setRpage(-1);
            securityActionList.setRpagecount(-1);
            securityActionList.setRcount(-1);
        }
        // The list is attached after the catch, so items parsed before a JSON error are kept.
        securityActionList.setActionInfo(list);
    }

    /**
     * Chains two requests: the log device list first, then, from its callback, the records for the
     * chosen page.
     */
    public void querySecurityRecordList(final Context context, final int pageid, final int typelistid, final List<DeviceInfoBean> deviceInfoBeans)
    {
        try
        {
            if (infoStore == null)
                infoStore = new SettingsStore(context.getApplicationContext(), "owon_info");
            // This first request carries only the stored login.
            String json = responseParser.buildLogDeviceRequest(infoStore.getLoginUser(), infoStore.getLoginPass());
            ApiClient.postJson(context.getApplicationContext(), "servlet/SecurityRecordServlet", json, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    Log.e("LogsActivity", statusCode + "");
                    Log.e("LogsActivity", response.toString());
                    if (statusCode == 200)
                    {
                        // The page, the record type list and the device filter are carried through
                        // to the second request.
                        parseLogDevices(context, response.toString(), infoStore, pageid, typelistid, deviceInfoBeans);
                    }
                }
            });
        } catch (Exception e)
        {
        }
    }

    // stores the log devices, then requests the records for the given devices or for all of them
    public void parseLogDevices(Context context, String serverJsonStr, SettingsStore infoStore, int pageid, int typelistid, final List<DeviceInfoBean> deviceInfoBeans)
    {
        // The filter for the record request starts as the devices the server returns.
        List<Map<String, Object>> ieeeEpList = new ArrayList<Map<String, Object>>();
        LogDeviceInfoBean logDeviceInfoBean;
        List<LogDeviceInfoBean> logDeviceInfoBeans = new ArrayList<LogDeviceInfoBean>();
        // An empty string does nothing at all: no 1188 is posted and no record request is sent.
        if (!serverJsonStr.isEmpty())
        {
            Map<String, Object> map1;
            JSONArray rieees;
            JSONObject jsonItem;
            JSONTokener jsonParser = new JSONTokener(serverJsonStr);
            JSONObject jsonObject;
            try
            {
                jsonObject = (JSONObject) jsonParser.nextValue();
                // With result false the device list stays empty, but 1188 is still posted and the
                // record request still goes out.
                if (jsonObject.optBoolean("result"))
                {
                    JSONObject response = jsonObject.getJSONObject("response");
                    rieees = response.getJSONArray("rieees");
                    for (int i = 0; i < rieees.length(); i++)
                    {
                        logDeviceInfoBean = new LogDeviceInfoBean();

                        jsonItem = rieees.getJSONObject(i);
                        logDeviceInfoBean.setIeee(jsonItem.getString("ieee"));
                        logDeviceInfoBean.setEp(jsonItem.getInt("ep"));
                        logDeviceInfoBean.setIasZone(jsonItem.getInt("zoneType"));
                        logDeviceInfoBean.setName(jsonItem.getString("name"));
                        logDeviceInfoBeans.add(logDeviceInfoBean);
                        map1 = new HashMap<String, Object>();
                        map1.put("ieee", jsonItem.getString("ieee"));
                        map1.put("ep", jsonItem.getInt("ep"));
                        ieeeEpList.add(map1);
                    }


                }
                // 1188 reaches the listener through the handler. The records come later, outside
                // the handler, as 20014.
                if (logDeviceList == null) logDeviceList = new LogDeviceListBean();
                logDeviceList.setLogdevices(logDeviceInfoBeans);
                postMessage(1188);

                // A given device list replaces the server's devices as the filter, so an empty
                // given list sends no devices.
                if (deviceInfoBeans != null)
                {
                    ieeeEpList = new ArrayList<Map<String, Object>>();
                    for (DeviceInfoBean bean : deviceInfoBeans)
                    {
                        map1 = new HashMap<String, Object>();
                        map1.put("ieee", bean.getIeee());
                        map1.put("ep", bean.getEp() + "");
                        ieeeEpList.add(map1);
                    }

                }
                // The login comes from the infoStore parameter and the record time range from the
                // field. querySecurityRecordList passes the field, so both are the same object
                // there. The request asks for page pageid of record type 1, 50 per page.
                ApiClient.postJson(context, "servlet/SecurityRecordServlet", responseParser.buildAlarmRecordRequest(infoStore.getLoginUser(), infoStore.getLoginPass(), 1, pageid, 50, this.infoStore.getLsutc(), this.infoStore.getLeutc(), ieeeEpList, typelistid, -1, -1, -1), new JsonHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                    {
                        Log.e("LogsActivity", statusCode + "");
                        Log.e("LogsActivity", response.toString());
                        if (statusCode == 200)
                        {
                            parseSecurityRecords(response.toString());
                        }
                    }
                });

            } catch (JSONException e)
            {
                // A JSON error in the device list skips both the 1188 post and the record request.
                e.printStackTrace();
            }

        }
    }

    /**
     * Fills a new securityRecordList from the record reply and hands it to the listener directly,
     * without the handler.
     */
    public void parseSecurityRecords(String serverJsonStr)
    {
        // Made new on each call, as in parseSecurityActions.
        securityRecordList = new SecurityRecordListBean();
        List<LogInfoBean1> listLogInfoBeans = new ArrayList<LogInfoBean1>();
        if (!serverJsonStr.isEmpty())
        {
            JSONTokener jsonParser = new JSONTokener(serverJsonStr);
            JSONObject jsonObject;
            try
            {
                jsonObject = (JSONObject) jsonParser.nextValue();
                // With result false the counters keep the new bean's values and the record list
                // stays empty.
                if (jsonObject.optBoolean("result"))
                {
                    LogInfoBean1 logInfoBean;
                    JSONObject jsonItem;
                    JSONObject response = jsonObject.getJSONObject("response");
                    int rpage = response.getInt("rpage");
                    int rpagecount = response.getInt("rpagecount");
                    int rcount = response.getInt("rcount");
                    securityRecordList.setRpage(rpage);
                    securityRecordList.setRpagecount(rpagecount);
                    securityRecordList.setRcount(rcount);
                    JSONArray rlist = response.getJSONArray("rlist");
                    for (int i = 0; i < rlist.length(); i++)
                    {
                        logInfoBean = new LogInfoBean1();

                        jsonItem = rlist.getJSONObject(i);
                        logInfoBean.setIeee(jsonItem.getString("ieee"));
                        logInfoBean.setUtc(jsonItem.getLong("utc"));
                        logInfoBean.setAlarm(jsonItem.getInt("alarm"));
                        logInfoBean.setAstatus(jsonItem.getInt("astatus"));
                        logInfoBean.setEp(jsonItem.getInt("ep"));
                        logInfoBean.setName(jsonItem.getString("name"));
                        logInfoBean.setStatus(jsonItem.getInt("status"));
                        logInfoBean.setZoneType(jsonItem.getInt("zoneType"));
                        listLogInfoBeans.add(logInfoBean);
                    }
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } else
        {
            securityRecordList.setRpage(-1);
            securityRecordList.setRpagecount(-1);
            securityRecordList.setRcount(-1);
        }
        // Records parsed before a JSON error are kept, because the list is attached after the
        // catch.
        securityRecordList.setListLogInfoBeans(listLogInfoBeans);

        // The listener gets 20014 even when parsing failed, with whatever was filled.
        if (listener != null)
            listener.getMessage(20014, securityRecordList);
    }
    /**
     * Builds the 1159 list from one JSON object. Missing scalar fields fall back to the opt
     * defaults (0, false, empty string), but a missing response, table, actuator or trigger throws
     * JSONException. handleResponse catches that exception without posting.
     */
    public LinkageScheduleListBean parseLinkageSchedules(String json) throws JSONException
    {
        LinkageScheduleListBean bean = new LinkageScheduleListBean();
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject jsonObject;
        jsonObject = (JSONObject) jsonParser.nextValue();
        // The header fields are copied onto the list bean; "start" goes into setStrat.
        bean.setResult(jsonObject.optBoolean("result"));
        bean.setSequence(jsonObject.optInt("sequence"));
        bean.setStrat(jsonObject.optInt("start"));
        bean.setCnt(jsonObject.optInt("cnt"));

        JSONObject response = jsonObject.getJSONObject("response");
        JSONArray table = response.getJSONArray("table");
        List<LinkageScheduleBean> schedules = new ArrayList<LinkageScheduleBean>();
        LinkageScheduleBean schedule = null;
        for (int i = 0; i < table.length(); i++)
        {
            jsonObject = table.getJSONObject(i);
            schedule = new LinkageScheduleBean();
            schedule.setStartTime(jsonObject.optInt("startTime"));
            schedule.setEndTime(jsonObject.optInt("endTime"));
            schedule.setEnable(jsonObject.optBoolean("enable"));
            schedule.setAction(jsonObject.optString("action"));
            try{
                schedule.setDuration(jsonObject.optInt("duration"));
            }catch (Exception e){
                schedule.setDuration(65535);
            }


            // Each row has one actuator object and a trigger array, and both become
            // DeviceInfoBeans with only IEEE and EP set.
            JSONObject action = jsonObject.getJSONObject("actuator");
            DeviceInfoBean info = new DeviceInfoBean();
            info.setIeee(action.optString("ieee"));
            info.setEp(action.optInt("ep"));
            schedule.setActuator(info);

            JSONArray trigger = jsonObject.getJSONArray("trigger");
            List<DeviceInfoBean> infos = new ArrayList<DeviceInfoBean>();
            DeviceInfoBean triggerbeen;
            for (int j = 0; j < trigger.length(); j++)
            {
                JSONObject object = trigger.getJSONObject(j);
                triggerbeen = new DeviceInfoBean();
                triggerbeen.setIeee(object.optString("ieee"));
                triggerbeen.setEp(object.optInt("ep"));
                infos.add(triggerbeen);
            }
            schedule.setTrigger(infos);
            schedules.add(schedule);
        }
        bean.setSchedule(schedules);
        return bean;
    }
    /**
     * wz, isBeiling and area are the stored zone offset, DST flag and area that handleResponse
     * passes in.
     */
    public GeneralLinkageScheduleListBean parseGeneralLinkage(String json,float wz,boolean isBeiling,String area) throws JSONException
    {
        GeneralLinkageScheduleListBean bean = new GeneralLinkageScheduleListBean();
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject jsonObject;
        jsonObject = (JSONObject) jsonParser.nextValue();
        bean.setResult(jsonObject.optBoolean("result"));
        bean.setSequence(jsonObject.optInt("sequence"));
        bean.setStart(jsonObject.optInt("start"));
        bean.setCnt(jsonObject.optInt("cnt"));
        JSONObject response = jsonObject.getJSONObject("response");
        JSONArray table = response.getJSONArray("table");
        // One converter serves all rows of the table.
        TimeZoneUtil mTimeZoneUtil= new TimeZoneUtil();
        List<GeneralLinkageScheduleBean> schedules = new ArrayList<GeneralLinkageScheduleBean>();
        GeneralLinkageScheduleBean schedule = null;
        for (int i = 0; i < table.length(); i++)
        {
            jsonObject = table.getJSONObject(i);
            schedule = new GeneralLinkageScheduleBean();
            // The key is read with optInt, so a row without one gets key 0.
            schedule.setKey(jsonObject.optInt("key"));
            schedule.setTrigOptr(jsonObject.optString("trigOptr"));
            // Weeks and start time both go through TimeZoneUtil with the start cut to whole hours.
            // startTime 125 becomes hour 2, so the stored start is a multiple of 60 and the 5
            // minutes are dropped.
            schedule.setWeeks(mTimeZoneUtil.convertWeeks(jsonObject.optInt("weeks"), (jsonObject.optInt("startTime")/60),wz,isBeiling,area));
            schedule.setStartTime(mTimeZoneUtil.convertHour(jsonObject.optInt("startTime")/60, wz,isBeiling,area)*60);
            schedule.setDuration(jsonObject.optInt("duration"));
            schedule.setName(jsonObject.optString("name"));
            schedule.setEnable(jsonObject.optBoolean("enable"));
            JSONArray actuatorsJsonArray = jsonObject.getJSONArray("actuators");

            List<GeneralLinkageActuator> actuatorList = new ArrayList<GeneralLinkageActuator>();
            GeneralLinkageActuator actuator;
            for (int  j= 0; j < actuatorsJsonArray.length(); j++)
            {
                JSONObject action = actuatorsJsonArray.getJSONObject(j);
                actuator = new GeneralLinkageActuator();
                // The schedule's delay is set from each actuator in turn, so the last actuator's
                // value is the one kept. A missing or non-numeric delay makes parseInt throw, and
                // handleResponse then drops the whole list.
                schedule.setDelay(Integer.parseInt(action.optString("delay")));
                actuator.setIeee(action.optString("ieee"));
                actuator.setEp(action.optInt("ep"));
                actuator.setDelay(action.optInt("delay"));
                actuator.setAct(action.optString("act"));
                actuator.setActArg(action.optString("actArg"));
                actuatorList.add(actuator);
            }
            schedule.setActuators(actuatorList);

            // Each trigger keeps its IEEE, EP, device type and trigger string.
            JSONArray triggers = jsonObject.getJSONArray("triggers");
            List<GeneralLinkageTrigger> infos = new ArrayList<GeneralLinkageTrigger>();
            GeneralLinkageTrigger triggerbeen;
            for (int j = 0; j < triggers.length(); j++)
            {
                JSONObject object = triggers.getJSONObject(j);
                triggerbeen = new GeneralLinkageTrigger();
                triggerbeen.setIeee(object.optString("ieee"));
                triggerbeen.setEp(object.optInt("ep"));
                triggerbeen.setDevtype(object.optInt("devtype"));
                triggerbeen.setTrig(object.optString("trig"));
                infos.add(triggerbeen);
            }
            schedule.setTriggers(infos);
            schedules.add(schedule);
        }
        bean.setSchedules(schedules);
        return bean;
    }

    // collects paged device list replies until the announced total is reached
    public void handleDeviceList(HvacDeviceListReturnBean hvacbean, List<DeviceInfoBean> Channel)
    {
        // A failed page is ignored. The timeout, if one is running, still fires later.
        if (hvacbean.isResult() == false) return;
        // A page with length 0 skips straight to publishing whatever has been collected so far.
        if (hvacbean.getLength() > 0)
        {
            for (int i = 0; i < hvacbean.getLength(); i++)
            {
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                // Ids count from 1 within each page, so they repeat across pages.
                deviceInfoBean.setId(i + 1);
                deviceInfoBean.setDeviceType(hvacbean.getDeviceType()[i]);
                deviceInfoBean.setName(hvacbean.getName()[i]);
                deviceInfoBean.setEp(hvacbean.getEp()[i]);
                deviceInfoBean.setIeee(hvacbean.getIeee()[i]);
                deviceInfoBean.setLinkStatus(hvacbean.getLinkStatus()[i]);
                deviceInfoBean.setIasZone(hvacbean.getIasZone()[i]);
                deviceInfoBean.setProfileid(hvacbean.getProfileid()[i]);
                Channel.add(deviceInfoBean);
            }
            Log.e("memeda", "update hvacbean.length=xxx" + hvacbean.getTotal() + " " + Channel.size() + " " + this);
            // Waits for more pages while the collected count is below a non-zero total. With total
            // 25 and pages of 20 and 5, the first page returns here and the second publishes all
            // 25. A total of 0 publishes after the first page.
            if (Channel.size() < hvacbean.getTotal() && hvacbean.getTotal() != 0) return;
        }
        // epList is reused and refilled, with the buffer's entries copied into its own list.
        if (epList == null) epList = new EPListBean();
        epList.getEpList().clear();
        epList.getEpList().addAll(Channel);
        epList.setResult(true);
        // The buffer's identity tells the two lists apart. The 50006 buffer is emptied at once and
        // its timer cancelled, while the 1009 buffer is emptied by the handler after delivery.
        if (Channel == hvacDevices)
        {
            cancelHvacTimer();
            hvacDevices.clear();
            postMessage(50006);
        } else
        {
            cancelEplistTimer();
            postMessage(1009);
        }
        Log.e("xxx", "memeda havc.length2=" + Channel.size());
    }

    /**
     * Starts the 35-second limit for a 1009 collection; handleDeviceList cancels it once the list
     * is complete.
     */
    public void startEpListTimeout()
    {
        // Any earlier timer is cancelled first, so only one eplist timeout runs at a time.
        cancelEplistTimer();
        epListTimer = new Timer();
        epListTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // On timeout the collected pages are thrown away, and the listener gets 1009 with
                // result false, an empty list and a description.
                eplistDevices.clear();
                cancelEplistTimer();
                if (epList == null) epList = new EPListBean();
                epList.setEpList(new ArrayList<DeviceInfoBean>());
                epList.setResult(false);
                epList.setDescription("Query eplist timeout");
                postMessage(1009);
            }
        };
        // 35 × 1000 ms gives the same 35-second limit as the poll timeout.
        epListTimer.schedule(epListTimerTask, 35 * 1000);
    }

    private void cancelEplistTimer()
    {
        // Does nothing when no timer is set; both the timer and its task are cancelled and set to
        // null.
        if (epListTimer != null)
        {
            epListTimer.cancel();
            epListTimer = null;
        }
        if (epListTimerTask != null)
        {
            epListTimerTask.cancel();
            epListTimerTask = null;
        }
    }

    /**
     * Starts the 35-second limit for a 50006 collection.
     */
    public void startHvacTimeout()
    {
        cancelHvacTimer();
        hvacTimer = new Timer();
        hvacTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // On timeout the collected 50006 pages are dropped without telling the listener.
                hvacDevices.clear();
                cancelHvacTimer();
            }
        };
        hvacTimer.schedule(hvacTimerTask, 35 * 1000);
    }

    private void cancelHvacTimer()
    {
        if (hvacTimer != null)
        {
            hvacTimer.cancel();
            hvacTimer = null;
        }
        if (hvacTimerTask != null)
        {
            hvacTimerTask.cancel();
            hvacTimerTask = null;
        }
    }
}
