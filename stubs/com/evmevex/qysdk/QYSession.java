/*
 * Stand-in for QYSession of the camera vendor's QY SDK (com.evmevex.qysdk), a device that no registry
 * here serves; written from the callers. The app's link to its cameras: their recording plans, the
 * days and times of their recordings, replay handles and their area time. Every answer comes on the
 * main thread; a result below 0 is a failure.
 */
package com.evmevex.qysdk;

public interface QYSession {
	void QueryChannelRecordPlan(long channelId, OnQueryChannelRecordPlan callback);

	void SetChannelRecordPlan(long channelId, QYSetChannelRecordPan plan, OnSetChannelRecordPlan callback);

	/** The days of a month (1 to 12) that hold recordings; type 0 is every kind. */
	void GetStoreFileListDayIndex(long channelId, int year, int month, int type, OnGetStoreFileListDayIndex callback);

	void CreateRePlayHandle(long channelId, int stream, OnCreateView callback);

	void QueryDevRunStatusInfo(long channelId, OnQueryDevRunStatusInfo callback);

	/** timeZone in hours times 100 (800 is +8), cityZone a time zone id, dst 0 or 1. */
	void SetAreraTiemInfo(long channelId, int timeZone, String cityZone, int dst, OnSetAreraTiemInfo callback);

	interface OnQueryChannelRecordPlan {
		void on(int retCode, QYSetChannelRecordPan param);
	}

	interface OnSetChannelRecordPlan {
		void on(int retCode);
	}

	interface OnGetStoreFileListDayIndex {
		void on(int nRet, QYDaysIndex datesIndex);
	}

	interface OnCreateView {
		void on(int nRet, QYView view);
	}

	interface OnQueryDevRunStatusInfo {
		void on(int nRet, QYDevRunStatusInfo info);
	}

	interface OnSetAreraTiemInfo {
		void on(int ret);
	}
}
