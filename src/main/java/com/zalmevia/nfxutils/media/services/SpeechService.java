/*
 * Keeps one TextToSpeech engine on the shared SpeechUtils instance for the service's lifetime and
 * plays queued ParcelBase items one at a time. speakNext starts an item only when nothing is
 * playing, the queue has items and SpeechUtils is ready. The end and error callbacks clear
 * speaking and call speakNext again, which chains through the queue. onDestroy stops speech,
 * detaches from SpeechUtils and shuts the engine down.
 */
package com.zalmevia.nfxutils.media.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.LinkedList;
import java.util.Queue;

import app.model3.ParcelBase;
import app.speech.SpeechCallback;
import app.tts.SpeechUtils;
import app.tts.TtsInitListener;
import logging.Logger;

/**
 * Text-to-speech service. It attaches itself to the shared SpeechUtils, starts the speech engine
 * and reads queued items one after another; TtsInitListener starts the first one once the engine
 * is ready, and each finished or failed item starts the next.
 */
public class SpeechService extends Service implements SpeechCallback {
    public static final String TAG = SpeechService.class.getCanonicalName();

    /** True while an item is being read. */
    public static boolean speaking;
    public static SpeechUtils speechUtils;

    public final Queue<ParcelBase> queue = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        speechUtils = SpeechUtils.instance;
        // The application context, not the service, is handed to SpeechUtils and to the engine.
        speechUtils.context = getApplicationContext();
        speechUtils.service = this;
        // The engine starts asynchronously, and speakNext refuses to speak while speechUtils.ready
        // is false.
        speechUtils.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener());
        Logger.debug(TAG, "Speech service created");
    }

    @Override
    public void onDestroy() {
        speechUtils.stopAll();
        speechUtils.service = null;
        // ready is cleared before shutdown, so a later speakNext will not use the closed engine.
        speechUtils.ready = false;
        if (speechUtils.tts != null) {
            speechUtils.tts.shutdown();
            speechUtils.tts = null;
        }
        queue.clear();
        speaking = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void speakNext() {
        if (speaking || queue.isEmpty() || speechUtils == null || !speechUtils.ready) {
            return;
        }
        speaking = true;
        // poll removes the head, so each item is tried at most once, even when it fails.
        speechUtils.speak(queue.poll());
    }

    @Override
    public void onSpeakStart(int source, String utteranceId) {
        speaking = true;
        Logger.debug(TAG, "Event: Start " + utteranceId);
    }

    @Override
    public void onSpeakEnd(String utteranceId) {
        Logger.debug(TAG, "Event: End " + utteranceId);
        speaking = false;
        speakNext();
    }

    @Override
    public void onSpeakError(String utteranceId) {
        Logger.debug(TAG, "Event: Error " + utteranceId);
        speaking = false;
        speakNext();
    }
}
