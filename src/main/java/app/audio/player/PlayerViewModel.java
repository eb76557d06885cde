/*
 * LiveData holder for the player: the fields start as not playing, "stopped", not prepared, with
 * position and duration at 0, while url and metadata start unset. The getters read the current
 * values and turn a null Integer into 0; setPosition writes at once.
 */
package app.audio.player;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Playback state of MusicPlayerFragment, kept in the host activity's view model store so it
 * outlives the fragment's views and player: the track url, whether it plays, the player state
 * ("playing", "paused", "stopped"), whether the player was prepared, position and duration in
 * milliseconds, and the track's metadata (title, author, artist, cover picture).
 */
public class PlayerViewModel extends ViewModel {

    public final MutableLiveData<String> url = new MutableLiveData<>();
    public final MutableLiveData<Boolean> playing = new MutableLiveData<>(false);
    public final MutableLiveData<String> state = new MutableLiveData<>("stopped");
    public final MutableLiveData<Boolean> prepared = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> position = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> duration = new MutableLiveData<>(0);
    /**
     * No initial value, so observers receive nothing for the metadata until one is set.
     */
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<String> author = new MutableLiveData<>();
    public final MutableLiveData<String> artist = new MutableLiveData<>();
    public final MutableLiveData<Bitmap> cover = new MutableLiveData<>();

    /** @return the track url, or null */
    public String getUrl() {
        return url.getValue();
    }

    /** @return the saved playback position in ms (0 when none) */
    public int getPosition() {
        Integer value = position.getValue();
        // The public field can still be set to null, so the fallback to 0 keeps the unboxing from
        // throwing NullPointerException.
        return value != null ? value : 0;
    }

    public void setPosition(int ms) {
        // setValue must be called on the main thread; LiveData throws when it is called from any
        // other thread.
        position.setValue(ms);
    }

    /** @return the track duration in ms (0 when unknown) */
    public int getDuration() {
        Integer value = duration.getValue();
        // Same null-to-0 fallback as getPosition, so an unknown duration reads as 0.
        return value != null ? value : 0;
    }
}
