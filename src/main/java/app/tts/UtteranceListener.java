/*
 * Forwards the engine's per-utterance start, done and error callbacks to the attached service,
 * doing nothing when none is set.
 */
package app.tts;

import android.speech.tts.UtteranceProgressListener;

import logging.Logger;
import app.speech.SpeechCallback;

import com.zalmevia.nfxutils.media.services.SpeechService;

public final class UtteranceListener extends UtteranceProgressListener
{
	@Override
	public final void onStart(final String utteranceId)
	{
		// Each callback rereads the service from the singleton at call time; start is reported
		// with code 3, where the player path uses 1.
		final SpeechCallback sc = SpeechUtils.instance.service;
		if (sc != null)
			((SpeechService)sc).onSpeakStart( 3, utteranceId );
	}

	@Override
	public final void onDone(final String utteranceId)
	{
		final SpeechCallback sc = SpeechUtils.instance.service;
		if (sc != null)
			((SpeechService)sc).onSpeakEnd( utteranceId );
	}

	@Override
	public final void onError(final String utteranceId)
	{
		Logger.error( "SpeechUtils", "Error TTS " + utteranceId );
		final SpeechCallback sc = SpeechUtils.instance.service;
		if (sc != null)
			((SpeechService)sc).onSpeakError( utteranceId );
	}
}
