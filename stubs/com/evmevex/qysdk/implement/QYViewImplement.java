/*
 * Stand-in for the replay handle of the camera vendor's QY SDK (com.evmevex.qysdk), a device that no
 * registry here serves; written from the callers. It replays one simulated camera's recordings:
 * once connected it lists them, and playing runs a timer on the main thread that reports the replay
 * time to the delegate and draws a frame showing it on the canvas every second, up to the end asked
 * for or the recording's end; pause stops the timer, and a play from another second seeks.
 */
package com.evmevex.qysdk.implement;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evmevex.qysdk.QYDevice;
import com.evmevex.qysdk.QYStroeTime;
import com.evmevex.qysdk.QYTimeIndex;
import com.evmevex.qysdk.QYTimeStamp;
import com.evmevex.qysdk.QYView;
import com.evmevex.qysdk.QYViewDelegate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class QYViewImplement implements QYView {
	private final QYSessionImplement.Camera camera;
	private final Handler mainHandler;
	private QYViewDelegate delegate;
	private SurfaceView canvas;
	private boolean connected;
	private boolean released;
	/** The replayed second and the last one to play, epoch seconds. */
	private long position;
	private long end;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (delegate != null) {
				delegate.onReplayTimeChange(position * 1000L);
			}
			drawFrame();
			if (position < end) {
				position++;
				mainHandler.postDelayed(this, 1000);
			}
		}
	};

	QYViewImplement(QYSessionImplement.Camera camera, Handler mainHandler) {
		this.camera = camera;
		this.mainHandler = mainHandler;
	}

	@Override
	public void Release() {
		released = true;
		connected = false;
		mainHandler.removeCallbacks(tick);
	}

	@Override
	public void StartConnect(QYDevice.OnStartConnect callback) {
		connected = !released;
		int result = connected ? 0 : -1;
		mainHandler.post(() -> callback.on(result));
	}

	@Override
	public void SetEventDelegate(QYViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void SetCanvas(SurfaceView videoView) {
		canvas = videoView;
	}

	@Override
	public void CtrlReplayTimeV2(QYStroeTime time, int playFlag, OnCtrlReplayTimeV2 callback) {
		int result = -1;
		if (connected && playFlag == 0) {
			mainHandler.removeCallbacks(tick);
			result = 0;
		} else if (connected && playFlag == 1) {
			QYTimeIndex.TimeBucket recording = camera.recordingAt(time.getStartTimeStamp());
			if (recording != null) {
				mainHandler.removeCallbacks(tick);
				position = time.getStartTimeStamp();
				end = time.getEndTimeStamp() > position ? Math.min(time.getEndTimeStamp(), recording.getEnd())
						: recording.getEnd();
				result = 0;
			}
		}
		int answer = result;
		mainHandler.post(() -> callback.on(answer));
		if (result == 0 && playFlag == 1) {
			mainHandler.post(tick);
		}
	}

	@Override
	public void GetStoreFileIndexV2(QYTimeStamp range, OnGetStoreFileIndexV2 callback) {
		boolean answered = connected;
		QYTimeIndex index = new QYTimeIndex(answered
				? camera.recordings(range.getStartTimeStamp(), range.getEndTimeStamp())
				: new ArrayList<QYTimeIndex.TimeBucket>());
		mainHandler.post(() -> callback.on(answered ? 0 : -1, index));
	}

	/** The replay time on grey, while the canvas has a surface. */
	private void drawFrame() {
		if (canvas == null) {
			return;
		}
		SurfaceHolder holder = canvas.getHolder();
		Canvas frame = holder.lockCanvas();
		if (frame == null) {
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone(camera.cityZone));
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(32);
		frame.drawColor(Color.DKGRAY);
		frame.drawText(format.format(new Date(position * 1000L)), 16, 48, paint);
		holder.unlockCanvasAndPost(frame);
	}
}
