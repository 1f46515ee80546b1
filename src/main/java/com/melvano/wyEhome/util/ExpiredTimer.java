package com.melvano.wyEhome.util;

import android.os.CountDownTimer;
import android.os.Handler;

public class ExpiredTimer extends CountDownTimer {

	public static int END_RUNNING = 1002;
	public static final int IN_RUNNING = 1001;
	/**
	 * This handler belongs to each timer, so each timer sends its ticks and finish message
	 * to the handler it was constructed with.
	 */
	private Handler mHandler = null;

	public ExpiredTimer(long millisInFuture, long countDownInterval,
			Handler handler) {
		super(millisInFuture, countDownInterval);
		mHandler = handler;
	}

	@Override
	public void onFinish() {
		if (mHandler != null) {
			mHandler.obtainMessage(END_RUNNING).sendToTarget();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (mHandler != null) {
			// obj holds the whole seconds left, truncated. For example, 2999 ms gives 2.
			mHandler.obtainMessage(IN_RUNNING, millisUntilFinished / 1000)
					.sendToTarget();
		}
	}

}
