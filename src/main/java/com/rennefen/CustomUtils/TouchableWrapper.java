/*
 * Wraps views in a frame that reports user touches to its hosting context. The report is throttled
 * so the callback runs at most once per 400 ms window, counting both press and release events.
 * Every event is still passed on to the children unchanged.
 */
package com.rennefen.CustomUtils;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout
{
	public interface UpdateMapAfterUserInterection
	{
		public void onUpdateMapAfterUserInterection();
	}

	private UpdateMapAfterUserInterection updateMapAfterUserInterection;
	private long lastTouched = 0;
	private static final long SCROLL_TIME = 400L; // 400ms

	public TouchableWrapper(Context context) {
		super(context);

		try {
			// Construction fails with a ClassCastException naming the context when it does not
			// implement the callback interface.
			updateMapAfterUserInterection = (UpdateMapAfterUserInterection)context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement UpdateMapAfterUserInterection");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				long pressTime = SystemClock.uptimeMillis();
				// The callback fires only when more than SCROLL_TIME (400 ms) has passed since
				// lastTouched, the time it last fired.
				if (pressTime - lastTouched > SCROLL_TIME)
				{
					lastTouched = pressTime;
					updateMapAfterUserInterection.onUpdateMapAfterUserInterection();
				}
				 break;
			case MotionEvent.ACTION_UP:
				long now = SystemClock.uptimeMillis();
				// A release soon after a press that fired stays silent. A press at 1000 ms and a
				// release at 1300 ms differ by 300, which is not above 400.
				if (now - lastTouched > SCROLL_TIME)
				{
					lastTouched = now;
					updateMapAfterUserInterection.onUpdateMapAfterUserInterection();
				}
				break;
		}
		// Returns the frame's normal dispatch result, so the callback never consumes or blocks a
		// touch.
		return super.dispatchTouchEvent(ev);
	}
}
