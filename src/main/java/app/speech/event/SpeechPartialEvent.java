/*
 * Speech event for a partial result, carrying the given id.
 */
package app.speech.event;

public final class SpeechPartialEvent extends SpeechEvent {

  public SpeechPartialEvent(String s) {
    super(s);
  } // end of constructor

}
