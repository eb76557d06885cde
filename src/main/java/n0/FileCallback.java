/*
 * Carries the home activity for whoever receives this listener; the class itself adds no behaviour
 * beyond that one field.
 */
package n0;

import com.zalmevia.socrates.HomeActivity2;

import app.helpers.FileMover;

/**
 * FileMover listener installed by the home screen. It keeps the home activity the moved files
 * belong to; FileMoveListener declares no methods.
 */
public final class FileCallback implements FileMover.FileMoveListener {

    public final HomeActivity2 activity;

    public FileCallback(HomeActivity2 activity) {
        this.activity = activity;
    }
}
