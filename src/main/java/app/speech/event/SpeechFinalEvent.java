/*
 * Speech event for a final result, carrying the given id.
 */
package app.speech.event;

public final class SpeechFinalEvent extends SpeechEvent {

  public SpeechFinalEvent(String s) {
    super(s);
  } // end of constructor

}
