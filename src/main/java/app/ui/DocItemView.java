/*
 * Draws one document row. updateState sets the title from the holder's stored name, then chooses
 * the icon, colours, progress bar and status text. When the downloader reports progress for the
 * document id, the download state decides the look. Otherwise the stored type decides, and files
 * are also checked with NetworkUtils.isDownloaded. The child-view fields and doc are public and
 * are filled from outside, so updateState may run only after both are set; the subclass
 * DocItemLayout assigns the views.
 */
package app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import logging.Logger;
import app.util.NetworkUtils;

import com.zalmevia.nfxutils.network.DownloaderService;
import com.zalmevia.socrates.R;

import download.DownloadProgress;

public class DocItemView extends LinearLayout
{
        public static final String TAG = "Socrates::" + DocItemView.class.getSimpleName();
        /** view type name of a document row */
        public static final String TYPE = "doc_item";

        public LinearLayout container;
        public TextView titleView,statusText;
        public ImageView iconView;
        public CheckBox checkBox;
        public ProgressBar progressBar;
        /**
         * Holder of the bound document. It stays null until a caller assigns it, and updateState
         * reads it without a null check.
         */
        public DocItemHolder doc;
        public Context context;

        public DocItemView(Context context)
        {
            super(context);
            this.context = context;
            this.doc = null;
        }

        /**
         * Requires titleView, statusText, iconView, progressBar, container and doc to all be
         * non-null. Most branches set visibility, colour and text explicitly, so a row that showed
         * a different state before is overwritten rather than left mixed.
         */
        public final void updateState() {
            titleView.setText(doc.getName2());
            // Download progress is looked up by the same docId as the Realm record. A null result,
            // or a result whose progress field is null, means no tracked download, and control
            // goes to the type-based branch.
            DownloadProgress info = DownloaderService.getDownloadInfo(getContext(), doc.docId);
            if(info != null && info.progress != null) {
                // Loaded once per call and tinted per state. Calling mutate() before
                // setColorFilter gives that drawable its own state, so one row's tint is not
                // shared through the resource.
                Drawable noEntry = ContextCompat.getDrawable(context, R.drawable.ic_do_not_disturb_alt_black_24dp);
                int downloadStatus =  info.progress.state;
                switch (downloadStatus) {
                    // Failed: the bar is given the last percentage but hidden. The title keeps the
                    // primary colour and the no-entry icon takes the failed tint.
                    case 7: // failed
                        Logger.d(TAG, " failed to download");
                        titleView.setTextColor(ContextCompat.getColor(context, R.color.list_primary_text));
                        titleView.setVisibility(View.VISIBLE);
                        progressBar.setProgress(info.percentComplete());
                        progressBar.setVisibility(View.GONE);
                        Drawable failedDrawable = noEntry.mutate();
                        failedDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.failed), PorterDuff.Mode.SRC_ATOP));
                        iconView.setImageDrawable(failedDrawable);
                        statusText.setText(getContext().getString(R.string.status_failed));
                        statusText.setVisibility(View.VISIBLE);
                        break;
                    // Downloaded: the status text is set to the success string but then hidden.
                    // Only the check icon and the enabled title colour show.
                    case 6: // downloaded
                        iconView.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.ic_check_circle_black_24dp));
                        Logger.d(TAG, " is downloaded");
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setTextColor(ContextCompat.getColor(context, R.color.list_enabled_text));
                        iconView.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.ic_check_circle_black_24dp));
                        statusText.setText(null);
                        progressBar.setVisibility(View.GONE);
                        statusText.setText(getContext().getString(R.string.status_success));
                        statusText.setVisibility(View.GONE);
                        break;
                    // Paused uses a separate pause icon with its own tint. The bar stays visible,
                    // and its content description is built from the percentage; for example, 40
                    // gives "40per cent".
                    case 5: // paused
                        Logger.d(TAG, " is paused doing something");
                        titleView.setTextColor(ContextCompat.getColor(context, R.color.list_primary_text));
                        titleView.setVisibility(View.VISIBLE);
                        Drawable pauseDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_pause_black_24dp);
                        pauseDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.paused_text), PorterDuff.Mode.SRC_ATOP));
                        iconView.setImageDrawable(pauseDrawable);
                        progressBar.setProgress(info.percentComplete());
                        progressBar.setContentDescription(info.percentComplete() + "per cent");
                        progressBar.setVisibility(View.VISIBLE);
                        statusText.setText(getContext().getString(R.string.status_paused));
                        statusText.setVisibility(View.VISIBLE);
                        break;
                    // Queued, running and waiting each keep the bar visible at the current
                    // percentage. They differ only in the tint colour of the no-entry icon and in
                    // the status string.
                    case 1: // queued
                        Logger.d(TAG, " is queued to start something");
                        titleView.setTextColor(ContextCompat.getColor(context, R.color.list_primary_text));
                        titleView.setVisibility(View.VISIBLE);
                        Drawable pendingDrawable = noEntry.mutate();
                        pendingDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.pending_text), PorterDuff.Mode.SRC_ATOP));
                        iconView.setImageDrawable(pendingDrawable);
                        progressBar.setProgress(info.percentComplete());
                        progressBar.setVisibility(View.VISIBLE);
                        statusText.setText(getContext().getString(R.string.status_pending));
                        statusText.setVisibility(View.VISIBLE);
                        break;
                    case 3: // running
                        Logger.d(TAG, " is doing something");
                        titleView.setTextColor(ContextCompat.getColor(context, R.color.list_primary_text));
                        titleView.setVisibility(View.VISIBLE);
                        progressBar.setProgress(info.percentComplete());
                        progressBar.setVisibility(View.VISIBLE);
                        Drawable runningDrawable = noEntry.mutate();
                        runningDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.progress_normal), PorterDuff.Mode.SRC_ATOP));
                        iconView.setImageDrawable(runningDrawable);
                        statusText.setText(getContext().getString(R.string.status_running));
                        statusText.setVisibility(View.VISIBLE);
                        break;
                    case 2: // waiting
                        Logger.d(TAG, " is waiting to start something");
                        titleView.setTextColor(ContextCompat.getColor(context, R.color.list_primary_text));
                        Drawable waitingDrawable = noEntry.mutate();
                        waitingDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.waiting_text), PorterDuff.Mode.SRC_ATOP));
                        iconView.setImageDrawable(waitingDrawable);
                        titleView.setVisibility(View.VISIBLE);
                        progressBar.setProgress(info.percentComplete());
                        progressBar.setVisibility(View.VISIBLE);
                        statusText.setText(getContext().getString(R.string.status_waiting));
                        statusText.setVisibility(View.VISIBLE);
                        break;
                    // Any other state value only swaps in the no-entry icon tinted with the danger
                    // colour. Title, bar and status are left as they were.
                    default:
                        Drawable defaultDrawable = noEntry.mutate();
                        defaultDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.danger_background), PorterDuff.Mode.SRC_ATOP));
                        iconView.setImageDrawable(defaultDrawable);
                        break;

                }

            } else {
                // No tracked download, so the stored type string chooses the look. A type other
                // than "directory" or "file" matches no case, and only the padding below is
                // applied.
                switch(doc.getType2()) {
                    case "directory":
                        Logger.d(TAG, " is directory");
                        titleView.setTextColor(ContextCompat.getColor(context, R.color.list_enabled_text));
                        iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_folder_black_24dp));
                        statusText.setText("");
                        statusText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                        break;
                    case "file":
                        Logger.d(TAG, " is file");
                        // queryItem opens Realm and fetches the record again so NetworkUtils can
                        // check it. A file that is not downloaded gets a danger-tinted no-entry
                        // icon, the primary title colour and no status text.
                        if(!NetworkUtils.isDownloaded(getContext(), doc.queryItem())) {
                            // A fresh drawable is loaded here because the noEntry loaded earlier
                            // exists only inside the download-progress branch.
                            Drawable noEntry = ContextCompat.getDrawable(context, R.drawable.ic_do_not_disturb_alt_black_24dp);
                            noEntry.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.danger_background), PorterDuff.Mode.SRC_ATOP));
                            iconView.setImageDrawable(noEntry);
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setTextColor(ContextCompat.getColor(context, R.color.list_primary_text));
                            progressBar.setVisibility(View.GONE);
                            statusText.setText("");
                            statusText.setVisibility(View.GONE);

                        } else {
                            Logger.d(TAG, " is downloaded");
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setTextColor(ContextCompat.getColor(context, R.color.list_enabled_text));
                            iconView.setImageDrawable( ContextCompat.getDrawable(context, R.drawable.ic_check_circle_black_24dp));
                            progressBar.setVisibility(View.GONE);
                            statusText.setText(null);
                            statusText.setVisibility(View.GONE);
                        }
                        break;
                }

            }


            // setPadding takes raw pixels, so this is 20 px on each side whatever the screen
            // density. It runs after whichever branch was taken.
            container.setPadding(20, 20, 20, 20);
        }


}
