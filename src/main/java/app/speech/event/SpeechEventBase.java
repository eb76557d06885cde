package app.speech.event;

import messaging.Command;

/**
 * Start and stop events extend this; unlike SpeechEvent, it carries no id.
 */
public class SpeechEventBase extends Command {

} // end of class
