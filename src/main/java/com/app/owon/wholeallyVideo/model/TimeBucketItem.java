package com.app.owon.wholeallyVideo.model;

import com.evmevex.qysdk.QYTimeIndex;

/**
 * A recorded time range of a camera in the playback list, and whether it is the one chosen.
 */
public class TimeBucketItem {
	private boolean selected;
	private QYTimeIndex.TimeBucket bucket;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public QYTimeIndex.TimeBucket getBucket() {
		return bucket;
	}

	public void setBucket(QYTimeIndex.TimeBucket bucket) {
		this.bucket = bucket;
	}
}
