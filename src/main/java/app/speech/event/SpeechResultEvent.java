/*
 * Speech event for a result, carrying the given id string.
 */
package app.speech.event;

public final class SpeechResultEvent extends SpeechEvent {

  public SpeechResultEvent(String s) {
    super(s);
  } // end of constructor

}
