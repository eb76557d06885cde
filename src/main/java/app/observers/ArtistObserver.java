/*
 * Keeps the fragment's artist field equal to the observed value and copies it into the author text
 * only when that view exists and the value is non-null, so a null leaves the old text shown.
 */
package app.observers;

import androidx.lifecycle.Observer;

import app.audio.player.MusicPlayerFragment;

/**
 * Observes the player's artist: stores it on the fragment and shows it in the author line.
 */
public final class ArtistObserver implements Observer<String> {
    public final MusicPlayerFragment fragment;

    public ArtistObserver(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String artist) {
        fragment.artist = artist;
        if (fragment.authorText != null && artist != null)
            fragment.authorText.setText(artist);
    }
}
