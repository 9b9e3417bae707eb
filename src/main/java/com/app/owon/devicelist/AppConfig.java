package com.app.owon.devicelist;

import com.evmevex.qysdk.QYSession;

/**
 * What the app shares between its screens: the camera session, made by the video page with
 * QYSDK.CreateSession. Null until then.
 */
public class AppConfig {
	public static QYSession qySession;
}
