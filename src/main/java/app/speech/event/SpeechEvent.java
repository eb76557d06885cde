/*
 * Base speech event carrying a string id; toString prints the id before the parent's text.
 */
package app.speech.event;

import messaging.Event;

public class SpeechEvent extends Event {

  public String id;

  public SpeechEvent(String s) {
    this.id = s;
  } // end of constructor

  @Override
  public final String toString() {
    return "SpeechEvent{" +
        "id='" + id + '\'' +
        "} " + super.toString();
  }

} // end of class
