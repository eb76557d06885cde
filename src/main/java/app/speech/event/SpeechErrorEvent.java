/*
 * Speech event reporting an error, carrying the given id string.
 */
package app.speech.event;

public final class SpeechErrorEvent extends SpeechEvent {

  public SpeechErrorEvent(String s) {
    super(s);
  } // end of constructor

}
