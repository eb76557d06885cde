/*
 * Runnable that applies a max and a progress value to a PdfFragment's progress bar and page number
 * text when run. Each view is null-checked on its own, so views the fragment has not inflated are
 * skipped.
 */
package app.pdf.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressUpdater implements Runnable {
    public final int max;
    public final int progress;
    public final PdfFragment fragment;

    public ProgressUpdater(PdfFragment fragment, int max, int progress) {
        this.fragment = fragment;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public final void run() {
        ProgressBar progressBar = this.fragment.progressBar;
        if (progressBar != null) {
            progressBar.setMax(this.max);
            this.fragment.progressBar.setProgress(this.progress);
        }
        TextView pageNumberView = this.fragment.pageNumberView;
        // The text is the raw progress, not progress over max: progress 3 with max 10 shows "3".
        if (pageNumberView != null)
            pageNumberView.setText(String.valueOf(this.progress));
    }
}
