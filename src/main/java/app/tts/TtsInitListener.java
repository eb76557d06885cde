/*
 * Handles the engine's init callback: with a service attached it installs the utterance listener,
 * marks the shared SpeechUtils ready and posts a final speech event under a random id. If the
 * service already has queued parcels and its speech utils are ready, it sets speaking and passes
 * the head of the queue to speak.
 */
package app.tts;

import android.speech.tts.TextToSpeech;

import app.core.instances.DualInstanceHolder;
import logging.Logger;
import app.model3.ParcelBase;
import app.speech.SpeechCallback;
import app.speech.event.SpeechFinalEvent;

import com.zalmevia.nfxutils.media.services.SpeechService;

import java.util.UUID;

public final class TtsInitListener implements TextToSpeech.OnInitListener
{
	@Override
	public final void onInit(final int status)
	{
		final SpeechUtils utils = SpeechUtils.instance;
		final SpeechCallback sc = utils.service;
		// With no service attached nothing happens at all: ready stays false and the status is
		// neither logged nor used.
		if (sc != null)
		{
			utils.tts.setOnUtteranceProgressListener( new UtteranceListener() );
			Logger.info( "SpeechUtils", "Instance is ready" );
			utils.ready = true;
			final SpeechService speechService = (SpeechService)sc;
			final String tag = SpeechService.TAG;
			Logger.debug( tag, String.format( "Event: Ready %d", status ) );
			DualInstanceHolder.getFirstInstance().post( new SpeechFinalEvent( UUID.randomUUID().toString() ) );
			// Start reading the first queued item once the engine is ready
			if (!speechService.queue.isEmpty())
			{
				final SpeechUtils current = SpeechService.speechUtils;
				if (current != null && current.ready)
				{
					SpeechService.speaking = true;
					final ParcelBase parcel = (ParcelBase)speechService.queue.poll();
					Logger.debug( tag, "Speech ready - reading item null" );
					SpeechService.speechUtils.speak( parcel );
				}
			}
		}
	}
}
