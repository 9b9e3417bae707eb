/*
 * Keeps app and gateway settings in one private SharedPreferences file, one key per setting. Every
 * setter puts through a single shared Editor and calls commit, which writes synchronously before
 * returning. Every getter reads prefs with a fixed default that applies when the key was never
 * written. Saved logins live in one string set whose entries addLoginInfo builds and findLoginInfo
 * parses as "mac,user,password".
 */
package owon.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SettingsStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * MODE_PRIVATE limits the file to this app; the editor is created once and reused, so each
	 * commit also writes anything another setter put but has not yet committed.
	 */
	public SettingsStore(Context c, String name) {
		prefs = c.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * Same as the constructor; getSharedPreferences returns one cached instance per name within a
	 * process, so stores opened on the same name share data.
	 */
	public static SettingsStore open(Context c, String name) {
		return new SettingsStore(c, name);
	}

	public void setPasswd(String passwd) {
		editor.putString("passwd", passwd);
		editor.commit();
	}

	/**
	 * Empty when unset; RegistrationController.login falls back to default credentials only when
	 * this and the user name are both empty.
	 */
	public String getPasswd() {
		return prefs.getString("passwd", "");
	}

	public void setLoginMode(int mode) {
		editor.putInt("loginMode", mode);
		editor.commit();
	}

	public int getLoginMode() {
		// 0 when unset; finishRegistration writes 3.
		return prefs.getInt("loginMode", 0);
	}

	public void setUserName(String userName) {
		editor.putString("userName", userName);
		editor.commit();
	}

	public String getUserName() {
		return prefs.getString("userName", "");
	}

	public void setSession(String session) {
		editor.putString("session", session);
		editor.commit();
	}

	public String getSession() {
		// Defaults to null rather than an empty string, so callers must handle a missing session.
		return prefs.getString("session", null);
	}

	public void setDeviceType(int deviceType) {
		editor.putInt("deviceType", deviceType);
		editor.commit();
	}

	public int getDeviceType() {
		return prefs.getInt("deviceType", 0);
	}

	public void setMac(String mac) {
		editor.putString("mac", mac);
		editor.commit();
	}

	public String getMac() {
		return prefs.getString("mac", "");
	}

	public void setVersion(String version) {
		editor.putString("version", version);
		editor.commit();
	}

	public String getVersion() {
		return prefs.getString("version", "");
	}

	public void setLoginFlag(boolean loginFlag) {
		editor.putBoolean("loginFlag", loginFlag);
		editor.commit();
	}

	public boolean getLoginFlag() {
		return prefs.getBoolean("loginFlag", false);
	}

	public void setTimeSend(boolean sendFlag) {
		editor.putBoolean("isTimeSend", sendFlag);
		editor.commit();
	}

	public boolean isTimeSend() {
		return prefs.getBoolean("isTimeSend", false);
	}

	public void setSendTime(long sendTime) {
		editor.putLong("sendtime", sendTime);
		editor.commit();
	}

	public void setPriceType(int priceType) {
		editor.putInt("priceType", priceType);
		editor.commit();
	}

	public int getPriceType() {
		// 1 when unset.
		return prefs.getInt("priceType", 1);
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Reads keys written by putInt; a missing key reads as 3, not 0.
	 */
	public int getIntByKey(String key) {
		return prefs.getInt(key, 3);
	}

	public boolean isTempUnit() {
		return prefs.getBoolean("tempUnit", true);
	}

	/**
	 * Host that RegistrationController probes and resolves before sending 1193.
	 */
	public String getLoginServer() {
		return prefs.getString("loginserver", "www.cloudhub.example");
	}

	public void setLoginServer(String loginServer) {
		editor.putString("loginserver", loginServer);
		editor.commit();
	}

	public int getLanPort() {
		// 11500 when unset; the registration reachability probe connects to this port.
		return prefs.getInt("lanport", 11500);
	}

	public void setLanPort(int lanPort) {
		editor.putInt("lanport", lanPort);
		editor.commit();
	}

	public int getRelayPort() {
		// 11522 when unset.
		return prefs.getInt("relayport", 11522);
	}

	public void setRelayPort(int relayPort) {
		editor.putInt("relayport", relayPort);
		editor.commit();
	}

	public String getApHost() {
		return prefs.getString("aphost", "192.168.1.1");
	}

	public void setApHost(String apHost) {
		editor.putString("aphost", apHost);
		editor.commit();
	}

	public String getSearchGroup() {
		return prefs.getString("searchgroup", "231.0.1.1");
	}

	public void setSearchGroup(String searchGroup) {
		editor.putString("searchgroup", searchGroup);
		editor.commit();
	}

	public int getSearchPort() {
		return prefs.getInt("searchport", 21555);
	}

	public void setSearchPort(int searchPort) {
		editor.putInt("searchport", searchPort);
		editor.commit();
	}

	public int getSearchReplyPort() {
		return prefs.getInt("searchreplyport", 11555);
	}

	public void setSearchReplyPort(int searchReplyPort) {
		editor.putInt("searchreplyport", searchReplyPort);
		editor.commit();
	}

	public String getPushServer() {
		return prefs.getString("pushserver", "www.push-server.example");
	}

	public void setPushServer(String pushServer) {
		editor.putString("pushserver", pushServer);
		editor.commit();
	}

	public int getPushPort() {
		return prefs.getInt("pushport", 11550);
	}

	public void setPushPort(int pushPort) {
		editor.putInt("pushport", pushPort);
		editor.commit();
	}

	public String getHttpServer() {
		return prefs.getString("httpserver", "https://www.server.example:443/");
	}

	public void setHttpServer(String httpServer) {
		editor.putString("httpserver", httpServer);
		editor.commit();
	}

	public String getProbeUrl() {
		return prefs.getString("probeurl", "https://www.google.com");
	}

	public void setProbeUrl(String probeUrl) {
		editor.putString("probeurl", probeUrl);
		editor.commit();
	}

	/** Host of the app's update feed (download/app/android/phone/version.xml). */
	public String getUpdateServer() {
		return prefs.getString("updateserver", "https://www.vendor.example:443/");
	}

	public void setUpdateServer(String updateServer) {
		editor.putString("updateserver", updateServer);
		editor.commit();
	}

	/** Host of the gateway firmware feed (download/gateway/.../version.xml). */
	public String getFirmwareServer() {
		return prefs.getString("firmwareserver", "https://www.firmware-host.example:443/");
	}

	public void setFirmwareServer(String firmwareServer) {
		editor.putString("firmwareserver", firmwareServer);
		editor.commit();
	}

	/** Host of the camera account API (openapi/account/...). */
	public String getVideoApiServer() {
		return prefs.getString("videoapiserver", "https://api.video.vendor.example/");
	}

	public void setVideoApiServer(String videoApiServer) {
		editor.putString("videoapiserver", videoApiServer);
		editor.commit();
	}

	public void setFirstOpen(int firstOpen) {
		editor.putInt("firstopen", firstOpen);
		editor.commit();
	}

	public int getFirstOpen() {
		// -1 when never written.
		return prefs.getInt("firstopen", -1);
	}

	public void setLoginUser(String loginUser) {
		editor.putString("loginuser", loginUser);
		editor.commit();
	}

	public String getLoginUser() {
		return prefs.getString("loginuser", "");
	}

	public void setLoginPass(String loginPass) {
		editor.putString("loginpass", loginPass);
		editor.commit();
	}

	public String getLoginPass() {
		return prefs.getString("loginpass", "");
	}

	public void setLoginWifi(String loginWifi) {
		editor.putString("loginwifi", loginWifi);
		editor.commit();
	}

	public String getLoginWifi() {
		return prefs.getString("loginwifi", "");
	}

	public void setPushLogin(boolean isPushLogin) {
		editor.putBoolean("pushLogin", isPushLogin);
		editor.commit();
	}

	public boolean isPushLogin() {
		return prefs.getBoolean("pushLogin", false);
	}

	public void setArmingFlag(String flag) {
		editor.putString("armingFlag", flag);
		editor.commit();
	}

	public String getArmingFlag() {
		// "Disarmed" when unset.
		return prefs.getString("armingFlag", "Disarmed");
	}

	public void setSirenOptionFlag(int value) {
		editor.putInt("sirenOptionFlag", value);
		editor.commit();
	}

	public int getSirenOptionFlag() {
		return prefs.getInt("sirenOptionFlag", 0);
	}

	public void setSirenIeee(String ieee) {
		editor.putString("sirenIEEE", ieee);
		editor.commit();
	}

	public String getSirenIeee() {
		return prefs.getString("sirenIEEE", "");
	}

	public void setSirenEp(int ep) {
		editor.putInt("sirenEP", ep);
		editor.commit();
	}

	public int getSirenEp() {
		return prefs.getInt("sirenEP", 0);
	}

	/**
	 * Removing and committing first makes the following put differ from the stored value, so it is
	 * written even when loginInfo is the same instance getLoginInfo returned, as in addLoginInfo.
	 */
	public void setLoginInfo(Set<String> loginInfo) {

		editor.remove("loginInfo");
		editor.commit();

		editor.putStringSet("loginInfo", loginInfo);
		editor.commit();

	}

	public Set<String> getLoginInfo() {
		// null, not an empty set, when nothing has been saved.
		return prefs.getStringSet("loginInfo", null);
	}

	public void setMultiplier(String multiplier) {
		editor.putString("mutiplier", multiplier);
		editor.commit();
	}

	public void setDivisor(String divisor) {
		editor.putString("divisor", divisor);
		editor.commit();
	}

	public void setDemandFormatting(String demandFormatting) {
		editor.putString("demandFormatting", demandFormatting);
		editor.commit();
	}

	public void setSummationFormatting(String summationFormatting) {
		editor.putString("summationFormatting", summationFormatting);
		editor.commit();
	}

	public int getFragmentSelect() {
		return prefs.getInt("fragmentSelect", 7);
	}

	public void setFragmentSelect(int fragmentSelect) {
		editor.putInt("fragmentSelect", fragmentSelect);
		editor.commit();
	}

	public void setFragmentBufSelect(int fragmentSelect) {
		editor.putInt("fragmentBufSelect", fragmentSelect);
		editor.commit();
	}

	/**
	 * Stored as a float; 0 when unset.
	 */
	public float getTimezone() {
		return prefs.getFloat("timezone", 0);
	}

	public void setTimezone(float timezone) {
		editor.putFloat("timezone", timezone);
		editor.commit();
	}

	public boolean isDst() {
		return prefs.getBoolean("dst", false);
	}

	public void setDst(boolean dst) {
		editor.putBoolean("dst", dst);
		editor.commit();
	}

	public String getArea() {
		return prefs.getString("area", "");
	}

	public void setArea(String area) {
		editor.putString("area", area);
		editor.commit();
	}

	public String getDevModel() {
		return prefs.getString("devModel", "");
	}

	public void setDevModel(String devModel) {
		editor.putString("devModel", devModel);
		editor.commit();
	}

	public long getLsutc() {
		return prefs.getLong("lsutc", 0);
	}

	public void setLsutc(long lsutc) {
		editor.putLong("lsutc", lsutc);
		editor.commit();
	}

	public long getLeutc() {
		return prefs.getLong("leutc", 0);
	}

	public void setLeutc(long leutc) {
		editor.putLong("leutc", leutc);
		editor.commit();
	}

	public int getLogStatus() {
		return prefs.getInt("logstatus", 1);
	}

	public void setLogStatus(int logStatus) {
		editor.putInt("logstatus", logStatus);
		editor.commit();
	}

	public int getLogTimeFlag() {
		return prefs.getInt("logtimeflag", 0);
	}

	public void setLogTimeFlag(int logTimeFlag) {
		editor.putInt("logtimeflag", logTimeFlag);
		editor.commit();
	}

	public long getAsutc() {
		return prefs.getLong("asutc", 0);
	}

	public void setAsutc(long asutc) {
		editor.putLong("asutc", asutc);
		editor.commit();
	}

	public long getAeutc() {
		return prefs.getLong("aeutc", 0);
	}

	public void setAeutc(long aeutc) {
		editor.putLong("aeutc", aeutc);
		editor.commit();
	}

	public int getActionTimeFlag() {
		return prefs.getInt("actiontimeflag", 0);
	}

	public void setActionTimeFlag(int actionTimeFlag) {
		editor.putInt("actiontimeflag", actionTimeFlag);
		editor.commit();
	}

	public int getActionStatus() {
		return prefs.getInt("actionstatus", 0);
	}

	public void setActionStatus(int actionStatus) {
		editor.putInt("actionstatus", actionStatus);
		editor.commit();
	}

	public long getUpdateTime() {
		return prefs.getLong("updatetime", 0);
	}

	public void setUpdateTime(long updateTime) {
		editor.putLong("updatetime", updateTime);
		editor.commit();
	}

	public void setVersionCode(int versionCode) {
		// The int is written with putLong, so the key must be read with getLong; getInt on it
		// would throw ClassCastException.
		editor.putLong("versioncode", versionCode);
		editor.commit();
	}
	
	public void setEvmevexAuth(String evmevexAuth) {
		editor.putString("evmevexAuth", evmevexAuth);
		editor.commit();
	}
	
	public String getEvmevexAuth() {
		return prefs.getString("evmevexAuth", "");
	}

	// Entries are stored as "mac,user,password"; one entry per mac and user.
	public void addLoginInfo(String user, String password, String mac) {
		// Set once an entry with the same mac and user is found, which stops the new entry from
		// being added.
		boolean flag = false;
		Set<String> localInfo = getLoginInfo();

		// For mac "aa:bb", user "ann" and password "pw" the entry is "aa:bb,ann,pw".
		String value = mac + "," + user + "," + password;

		// With nothing saved, a new set with just this entry is written.
		if (localInfo == null || localInfo.size() == 0) {
			localInfo = new HashSet<String>();
			localInfo.add(value);
		} else {
			// Iterates an array copy of the set, so the set is not being walked when add runs.
			String[] infoList = localInfo.toArray(new String[localInfo.size()]);
			for (int i = 0; i < infoList.length; i++) {
				// The limit of 3 keeps commas in the password: "aa:bb,ann,p,q" splits into
				// "aa:bb", "ann" and "p,q"; entries with fewer than three parts are skipped.
				String[] temp = infoList[i].trim().split(",", 3);
				if (temp != null && temp.length == 3) {
					// Both comparisons ignore case, and a match keeps the existing entry, so a
					// changed password for the same mac and user is not stored.
					if (mac.equalsIgnoreCase(temp[0]) && user.equalsIgnoreCase(temp[1])) {
						flag = true;
						break;
					}
				}
			}
			if (!flag) {
				localInfo.add(value);
			}
		}

		// localInfo is never null here; either branch leaves it set.
		if (localInfo != null) {
			setLoginInfo(localInfo);
		}
	}

	/**
	 * Returns the first saved entry whose user matches, ignoring case, as {mac, user, password},
	 * or null when none matches or nothing is saved.
	 */
	public String[] findLoginInfo(String user) {
		Set<String> localInfo = getLoginInfo();

		if (localInfo != null && localInfo.size() != 0) {
			String[] infoList = localInfo.toArray(new String[localInfo.size()]);
			for (int i = 0; i < infoList.length; i++) {
				String[] temp = infoList[i].trim().split(",", 3);

				if (temp != null && temp.length == 3) {
					// Only the user is compared; with entries for one user on several macs,
					// HashSet iteration order decides which is returned.
					if (user.equalsIgnoreCase(temp[1])) {
						return temp;
					}
				}
			}
		}
		return null;
	}
	
	

	public void setWindow(int window) {
		editor.putInt("window", window);
		editor.commit();
	}

	public int getWindow() {
		// 255 when unset.
		return prefs.getInt("window", 255);
	}

	public void setChannelNum(long channelNum) {
		editor.putLong("channelNum", channelNum);
		editor.commit();
	}
	
	public void setAccountFlag(boolean eManageAccountFlag) {
		editor.putBoolean("accountFlag", eManageAccountFlag);
		editor.commit();
	}

	public boolean getAccountFlag() {
		return prefs.getBoolean("accountFlag", false);
	}
	
	public void setEnergyYear(int energyYear) {
		editor.putInt("energyyear", energyYear);
		editor.commit();
	}

	public int getEnergyYear() {
		// 65535 when unset.
		return prefs.getInt("energyyear", 65535);
	}
	
	public void setEnergyYearMonth(Set<String> loginInfo) {

		// Unlike setLoginInfo, no remove precedes the put.
		editor.putStringSet("energyyearmonth", loginInfo);
		editor.commit();

	}

	public Set<String> getEnergyYearMonth() {
		return prefs.getStringSet("energyyearmonth", null);
	}
	
	public void setEnergyYearMonthDay(Set<String> loginInfo) {

		editor.putStringSet("energyyearmonthday", loginInfo);
		editor.commit();

	}

	public Set<String> getEnergyYearMonthDay() {
		return prefs.getStringSet("energyyearmonthday", null);
	}

	public void setToken(String token) {
		editor.putString("token", token);
		editor.commit();
	}
}
