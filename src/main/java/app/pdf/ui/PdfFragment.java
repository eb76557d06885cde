/*
 * Shows a PDF in a PDFView and reopens it at the page the reader was last on. Arguments supply
 * url, file name, checksum and a resume position, and a saved state bundle, when present,
 * overrides the page to open. Every onResume reloads the document from url at currentPage, first
 * downloading it through PdfDownloadTask when the scheme contains "http", then hands a
 * Configurator to configureViewer, which sets paging, fit policy and listeners before calling
 * load(). onPause and onSaveInstanceState copy the viewer's current page back into currentPage so
 * the next load starts there, and the scroll handle gets a ScrollListener so its touch code can
 * reach pageNumberView.
 */
package app.pdf.ui;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog2.PdfGoToPageDialog;
import app.download.FileFragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.zalmevia.socrates.R;

public class PdfFragment extends FileFragment implements PdfGoToPageDialog.OnPageSelectedListener {
    public static final int START_PAGE = 0;

    public String filePath;
    /**
     * Zero-based page used as defaultPage on the next load. It comes from saved state, from
     * resumePosition, or is -1.
     */
    public int currentPage = 0;
    /**
     * Shown code only reads this from the saved bundle and writes it back to it.
     */
    public int pageIndex = 0;
    public PDFView pdfView;
    public ProgressBar progressBar;
    public TextView pageNumberView;

    @Override
    public final void onCreate(Bundle args) {
        super.onCreate(args);
        // The inherited url must be set here, since onResume parses it. getInt gives 0 when
        // "resume_position" is absent.
        if (getArguments() != null) {
            this.url = getArguments().getString("url");
            this.fileName = getArguments().getString("filename");
            this.checksum = getArguments().getString("checksum");
            this.resumePosition = getArguments().getInt("resume_position");
        }

        // Saved state wins over the resume position, so after a rotation the page recorded by
        // onSaveInstanceState is used. If that method skipped the page keys, getInt falls back to
        // 0.
        if (args != null) {
            this.currentPage = args.getInt("current_page");
            this.pageIndex = args.getInt("page_index", 0);
            this.filePath = args.getString("file_path");
        } else if (this.resumePosition >= -1) {
            this.currentPage = this.resumePosition;
        } else {
            this.currentPage = -1;
        }
    }

    @Override
    public final View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pdfium, container, false);
        // These views are kept in fields because ProgressUpdater and ScrollHandle's touch code
        // read them from the fragment.
        this.pdfView = (PDFView) v.findViewById(R.id.view_pager);
        this.progressBar = (ProgressBar) v.findViewById(R.id.pdf_scroll_progress);
        this.pageNumberView = (TextView) v.findViewById(R.id.page_repetition);
        return v;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Before the first page is shown the viewer reports page 0, so the start page is kept then.
        if (this.pdfView.getPageCount() > 0) {
            this.currentPage = this.pdfView.getCurrentPage();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The reload runs on every resume, so coming back from the background reads the file again
        // (downloading it again for http urls) at the page recorded in onPause.
        this.loadPdf(Uri.parse(this.url), this.currentPage);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView invalid_copatent_msg;
        invalid_copatent_msg = (TextView) view.findViewById(R.id.incopat_msg);

        // The page number starts hidden. ScrollHandle shows it on touch down and hides it again on
        // release.
        pageNumberView.setVisibility(View.GONE);
    }

    @Override
    public final void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
        // This overwrites the page chosen in onCreate, and a missing key gives 0.
        if (savedState != null) this.currentPage = savedState.getInt("current_page");
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        state.putString("url", this.url);

        // The page is read live from the viewer. When it is negative, the page keys are left out
        // of the bundle.
        this.currentPage = this.pdfView.getCurrentPage();

        if (this.currentPage >= 0) {
            state.putInt("page_index", this.pageIndex);
            state.putString("file_path", this.filePath);
            state.putInt("current_page", this.currentPage);
        }

        super.onSaveInstanceState(state);
    }

    public final void loadPdf(Uri data, int desiredPage) {
        String scheme = data.getScheme();
        // The last path segment is both the name handed to the download task and the value saved
        // as file_path. A path ending in /docs/a.pdf gives a.pdf.
        this.filePath = data.getLastPathSegment();

        // contains("http") matches both http and https schemes.
        if (scheme != null && scheme.contains("http")) {
            new PdfDownloadTask(getActivity(), new DownloadCallback() {
                @Override
                public void onDownloaded(Uri file) {
                    // desiredPage is captured from the loadPdf call. The viewer is configured only
                    // while pdfView is set.
                    if (pdfView != null) configureViewer(pdfView.fromUri(file), desiredPage);
                }

                @Override
                public void onDownloadFailed(String message) {
                    // A failed download is only logged, and the viewer is left without a document.
                    logging.Logger.error("Socrates::PdfFragment", "PDF download failed: " + message);
                }
            }).execute(data.toString(), this.filePath);
        } else {
            PDFView.Configurator configurator = this.pdfView.fromUri(data);
            this.configureViewer(configurator, desiredPage);
        }
    }

    public final void configureViewer(PDFView.Configurator configurator, final int desiredPage) {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        boolean isPortrait = this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;

        // desiredPage is zero-based, and onPageSelected converts the dialog's one-based number
        // before calling loadPdf.
        configurator.defaultPage(desiredPage);
        configurator.enableSwipe(true);
        configurator.enableDoubletap(true);
        configurator.pageFling(true);

        // Each load builds a new handle, and its ScrollListener ties it back to this fragment.
        configurator.scrollHandle(new ScrollHandle(this.getContext(), new ScrollListener(this)));

        configurator.autoSpacing(true);
        configurator.password(null);

        configurator.onError(new com.github.barteksc.pdfviewer.listener.OnErrorListener() {
            @Override
            public void onError(Throwable t) {
                logging.Logger.error("Socrates::PdfFragment", t);
            }
        });

        configurator.onPageError(new com.github.barteksc.pdfviewer.listener.OnPageErrorListener() {
            @Override
            public void onPageError(int page, Throwable t) {
                logging.Logger.error("Socrates::PdfFragment", "Cannot load page " + page + ": " + t);
            }
        });

        // Each page shown is the resume position; the share read is the pages up to it out of all.
        configurator.onPageChange(new com.github.barteksc.pdfviewer.listener.OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                // listener is inherited and may be unset. The double cast avoids integer division:
                // page 4 of 10 gives (4+1)/10.0 = 0.5, where int math would give 0 for every page
                // before the last.
                if (listener == null) return;
                listener.onProgress(page, false);
                listener.onSpeedChanged((page + 1) / (double) pageCount);
            }
        });

        // Portrait fits each page in both directions; landscape fits width only and turns off
        // fitEachPage.
        configurator.pageFitPolicy(isPortrait ? com.github.barteksc.pdfviewer.util.FitPolicy.BOTH : com.github.barteksc.pdfviewer.util.FitPolicy.WIDTH);
        configurator.pageSnap(true);
        configurator.fitEachPage(isPortrait);

        configurator.enableAnnotationRendering(true);
        configurator.load();
    }

    @Override
    public final void onPageSelected(int pageNumber) {
        // The dialog numbers pages from 1, so page 1 becomes index 0.
        this.loadPdf(Uri.parse(this.url), pageNumber - 1);
    }

    /** Scroll handle callback bound to the fragment whose page number it shows and hides. */
    public static class ScrollListener implements ScrollHandle.HandleCallback {
        /**
         * ScrollHandle.onTouchEvent casts its host to this class to read this fragment's
         * pageNumberView.
         */
        final PdfFragment fragment;

        public ScrollListener(PdfFragment fragment) {
            this.fragment = fragment;
        }
    }
}
