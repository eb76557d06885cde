package app.speech;

/**
 * Receiver of speech progress (SpeechUtils.service, implemented by SpeechService): an utterance
 * started, ended, or failed.
 */
public interface SpeechCallback {

    /** speech of utteranceId started; source tells what is spoken (text or audio file) */
    void onSpeakStart(int source, String utteranceId);

    /** speech of utteranceId ended */
    void onSpeakEnd(String utteranceId);

    /** speech of utteranceId failed or was stopped */
    void onSpeakError(String utteranceId);
}
