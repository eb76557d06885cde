package app.speech.event;

/**
 * Like SpeechStartEvent, a Command without an id; final, no members.
 */
public final class SpeechStopEvent extends SpeechEventBase {
} // end of class
