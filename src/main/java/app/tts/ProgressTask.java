/*
 * Timer task that, while the shared player is playing, turns its position into a percent of the
 * duration and posts a partial speech event only when that percent exceeds the last one recorded
 * in SpeechUtils.
 */
package app.tts;

import app.core.instances.DualInstanceHolder;
import app.speech.event.SpeechPartialEvent;

import java.util.TimerTask;

public final class ProgressTask extends TimerTask
{
	public final SpeechUtils speechUtils;

	public ProgressTask(SpeechUtils speechUtils)
	{
		this.speechUtils = speechUtils;
	}

	@Override
	public final void run()
	{
		if (speechUtils.player.isPlaying())
		{
			final float position = speechUtils.player.getCurrentPosition();
			final float duration = speechUtils.player.getDuration();
			final String utteranceId = speechUtils.currentUtteranceId;
			if (duration > 0 && utteranceId != null)
			{
				// Position 1500 of duration 6000 gives 25; the int cast drops any fraction, so
				// 24.9 becomes 24.
				final int percent = (int)((position / duration) * 100);
				if (percent > speechUtils.lastPercent)
				{
					speechUtils.lastPercent = percent;
					if (speechUtils.service != null)
						DualInstanceHolder.getFirstInstance().post( new SpeechPartialEvent( utteranceId ) );
				}
			}
		}
	}
}
