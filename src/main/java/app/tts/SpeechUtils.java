/*
 * Process-wide speech state behind one static instance: a text-to-speech engine serves one parcel
 * kind and a MediaPlayer serves the other. speak picks the output by parcel type. On the player
 * path it installs error, completion and prepared listeners, and the prepared listener starts a
 * ProgressTask that reads lastPercent and the utterance id kept here. stopAll, the listeners and
 * the IO failure path all use cancelTimers to tear the timer down.
 */
package app.tts;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;

import app.core.instances.DualInstanceHolder;
import logging.Logger;
import app.model3.LeafParcelA;
import app.model3.LeafParcelB;
import app.model3.ParcelBase;
import app.speech.SpeechCallback;
import app.speech.event.SpeechErrorEvent;
import app.speech.event.SpeechPartialEvent;

import com.zalmevia.nfxutils.media.services.SpeechService;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.UUID;

public final class SpeechUtils
{
	public boolean ready = false;
	public TextToSpeech tts;
	public SpeechCallback service;

	public static final SpeechUtils instance = new SpeechUtils();

	public MediaPlayer player = new MediaPlayer();
	public Context context;
	public String currentUtteranceId;
	/**
	 * Highest percent ProgressTask has posted; reset to 0 on each prepare so progress restarts per
	 * file.
	 */
	public int lastPercent;
	public Timer timer = null;
	public ProgressTask progressTask = null;

	/**
	 * Events are posted and the speaking flag cleared only if something was actually stopped, so
	 * an idle call emits nothing; the utterance id is cleared in every case.
	 */
	public final void stopAll()
	{
		boolean flag = false;

		if (tts != null && tts.isSpeaking())
		{
			tts.stop();
			flag = true;
		}

		if (player != null && player.isPlaying())
		{
			// Cancelled before stopping so no further progress ticks are scheduled against the
			// player.
			cancelTimers();
			player.stop();
			player.reset();
			flag = true;
		}

		if (flag && service != null)
		{
			DualInstanceHolder.getFirstInstance().post( new SpeechErrorEvent( UUID.randomUUID().toString() ) );
			SpeechService.speaking = false;
		}

		currentUtteranceId = null;
	}

	public final void speak(final ParcelBase parcel)
	{
		if (context == null)
			throw new RuntimeException( "SpeechUtils not yet initialised" );

		String s = "";
		if (parcel instanceof LeafParcelB)
		{
			s = Html.fromHtml( null ).toString();
			final Bundle params = null;
			// QUEUE_FLUSH drops anything still queued in the engine, so each call replaces the
			// current speech.
			tts.speak( s, TextToSpeech.QUEUE_FLUSH, params, null );
		}
		else
		if (parcel instanceof LeafParcelA)
		{
			try
			{
				if (player.isPlaying())
				{
					player.stop();
					player.reset();
				}

				final Uri uri = Uri.fromFile( new File( (String)null ) );
				player.setDataSource( context, uri );
				player.setOnErrorListener( new MediaPlayer.OnErrorListener()
				{
					@Override
					public boolean onError(MediaPlayer mp, final int what, final int extra)
					{
						mp.reset();
						Logger.debug( "SpeechUtils", String.format( "Error playing %s %d %d", null, what, extra ) );
						final SpeechCallback sc = service;
						if (sc != null)
							((SpeechService)sc).onSpeakError( null );
						currentUtteranceId = null;
						cancelTimers();
						// Returning false tells MediaPlayer the error was not handled, which makes
						// it call the completion listener as well.
						return false;
					}
				} );
				player.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						mp.reset();
						if (service != null)
						{
							DualInstanceHolder.getFirstInstance().post( new SpeechPartialEvent( null ) );
							((SpeechService)service).onSpeakEnd( null );
						}
						currentUtteranceId = null;
						cancelTimers();
					}
				} );
				player.setOnPreparedListener( new MediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(MediaPlayer mp)
					{
						if (service != null)
						{
							((SpeechService)service).onSpeakStart( 1, null );
							DualInstanceHolder.getFirstInstance().post( new SpeechPartialEvent( null ) );
						}
						currentUtteranceId = null;
						lastPercent = 0;
						// A new Timer is made each time because a cancelled Timer cannot be
						// rescheduled; the first tick runs after 250 ms, then every 250 ms.
						timer = new Timer();
						progressTask = new ProgressTask( SpeechUtils.this );
						timer.scheduleAtFixedRate( progressTask, 250, 250 );
					}
				} );

				player.prepare();
				player.start();

			} catch (IOException e1)
			{
				// The IO failure path resets the player, timers and utterance id and notifies the
				// service, the same steps as the error listener.
				Logger.error( "SpeechUtils", e1.toString() );
				player.reset();
				cancelTimers();
				currentUtteranceId = null;
				final SpeechCallback sc = service;
				if (sc != null)
					((SpeechService)sc).onSpeakError( null );
			}
			s = null;
		}


		Logger.debug( "SpeechUtils", "null: " + (s == null ? null : s.substring( 0, Math.min( 100, s.length() ) )) );
	}

	/**
	 * Each field is cancelled and nulled only when set, so repeated calls, or a call before any
	 * playback, do nothing.
	 */
	public final void cancelTimers()
	{
		if (progressTask != null)
		{
			progressTask.cancel();
			progressTask = null;
		}
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}
}
