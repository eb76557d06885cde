package app.model3;

/**
 * An item of the speech queue (SpeechService.queue). SpeechUtils.speak tells the kinds apart by
 * type: LeafParcelB is spoken text, LeafParcelA is an audio file played back.
 */
public abstract class ParcelBase {
}
