package app.menu;

import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

public final class SpringTouchListener implements View.OnTouchListener {

	public final Spring spring;
	public View  target;
	public int pressCount;
	public boolean cancelled;

	public OnSpringCompletedListener listener;

	public SpringTouchListener(View target, OnSpringCompletedListener listener) {
		SpringSystem springSystem = SpringSystem.create();
		pressCount = 0;
		SpringListener springListener = new SimpleSpringListener() {
			@Override
			public final void onSpringUpdate(Spring updated) {
				// Scale the view down by a quarter as the spring moves towards 1
				float scale = (float) ((updated.getCurrentValue() - 0.0D) / 1.0D * -0.25D + 1.0D);
				SpringTouchListener.this.target.setScaleX(scale);
				SpringTouchListener.this.target.setScaleY(scale);
			}

			@Override
			public final void onSpringAtRest(Spring rested) {
				// Fires only when the spring rests at 0 after exactly one activation. A cancel
				// drives it back to 0 with cancelled set, so no callback fires then.
				if (rested.getCurrentValue() == 0.0D) {
					OnSpringCompletedListener completedListener = SpringTouchListener.this.listener;
					if (completedListener != null && SpringTouchListener.this.pressCount == 1 && !SpringTouchListener.this.cancelled) {
						completedListener.onSpringCompleted(SpringTouchListener.this.target);
					}
				}
				// Reset on every rest so the next press counts from zero.
				SpringTouchListener.this.pressCount = 0;
			}

			@Override
			public final void onSpringActivate(Spring activated) {
				SpringTouchListener.this.pressCount++;
			}
		};

		this.target = target;
		this.listener = listener;
		// createSpring registers the new spring in the system under its own id.
		Spring spring = springSystem.createSpring();
		this.spring = spring;
		this.spring.addListener(springListener);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.cancelled = false;
			this.spring.setEndValue(1.0D);
			break;
		case MotionEvent.ACTION_UP:
			this.spring.setEndValue(0.0D);
			break;
		case MotionEvent.ACTION_CANCEL:
			this.cancelled = true;
			this.spring.setEndValue(0.0D);
		}

		// Returning true consumes every event, so the view's own click handling does not run.
		return true;
	}

	public interface OnSpringCompletedListener {
		void onSpringCompleted(View view);
	}
}
