/*
 * Shows a full-screen window that asks the system to dismiss the keyguard, then closes itself
 * after a short delay. Every close path posts the same R.id.i9 message through the base class, and
 * handleMessage is the one place that finishes. Touch input is swallowed for the activity's whole
 * life.
 */
package com.renlalio.avorl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.marsclean.android.team.R;

public class DismissKeyguardActivity extends HandlerBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// FLAG_DISMISS_KEYGUARD only takes effect while this window is showing, so the activity
		// must stay up for the delay below.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// Default close timer: the activity finishes about 500 ms after creation unless an earlier
		// close request arrives first.
		postMessage(R.id.i9, 500L);
	}

	@Override
	public void handleMessage(Message msg) {
		// The isFinishing check keeps a second queued R.id.i9 from calling finish again once the
		// activity is already closing.
		if (msg.what == R.id.i9 && !isFinishing()) {
			// Drops any other pending R.id.i9 posts, for example one from scheduleDismiss queued
			// alongside the 500 ms timer.
			removeMessage(R.id.i9);
			finish();
		}
	}


	@Override
	protected void onStartDismiss() {
		super.onStartDismiss();
	}

	@Override
	protected void scheduleDismiss() {
		super.scheduleDismiss();
		// A dismiss request shortens the wait to about 100 ms instead of the 500 ms used at
		// startup.
		postMessage(R.id.i9, 100L);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// When the user navigates away, for example with Home, the activity closes about 100 ms
		// later rather than staying in the background.
		postMessage(R.id.i9, 100L);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false without calling super means no view and no onTouchEvent ever receives a
		// touch while this activity is on top.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
