package app.speech.event;

/**
 * Extends SpeechEventBase, not SpeechEvent, so it has no id field.
 */
public final class SpeechStartEvent extends SpeechEventBase {
} // end of class
