/*
 * Logs a fixed info line tagged VIDEO on every click and does nothing else.
 */
package app.callbacks;

import android.view.View;

import logging.Logger;

public final class VideoClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Logger.info("VIDEO", "CLICK");
    }
}
