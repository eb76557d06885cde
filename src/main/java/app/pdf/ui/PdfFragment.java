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
    public int currentPage = 0;
    public int pageIndex = 0;
    public PDFView pdfView;
    public ProgressBar progressBar;
    public TextView pageNumberView;

    @Override
    public final void onCreate(Bundle args) {
        super.onCreate(args);
        if (getArguments() != null) {
            this.url = getArguments().getString("url");
            this.fileName = getArguments().getString("filename");
            this.checksum = getArguments().getString("checksum");
            this.resumePosition = getArguments().getInt("resume_position");
        }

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
        this.pdfView = (PDFView) v.findViewById(R.id.view_pager);
        this.progressBar = (ProgressBar) v.findViewById(R.id.pdf_scroll_progress);
        this.pageNumberView = (TextView) v.findViewById(R.id.page_repetition);
        return v;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads the document on every Q call from url and currentPage. url must be non-null for
        // Uri.parse.
        this.loadPdf(Uri.parse(this.url), this.currentPage);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView invalid_copatent_msg;
        invalid_copatent_msg = (TextView) view.findViewById(R.id.incopat_msg);

        // The page label starts hidden; ScrollHandle shows it only while the handle is touched.
        pageNumberView.setVisibility(View.GONE);
    }

    @Override
    public final void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
        if (savedState != null) this.currentPage = savedState.getInt("current_page");
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        state.putString("url", this.url);

        // Refreshed from the viewer, so pdfView must exist here. Page fields are saved only for a
        // non-negative page.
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
        this.filePath = data.getLastPathSegment();

        // Any scheme containing "http", https included, is downloaded first; every other URI is
        // opened directly.
        if (scheme != null && scheme.contains("http")) {
            new PdfDownloadTask(getActivity(), new DownloadCallback() {
            }).execute(data.toString(), this.filePath);
        } else {
            PDFView.a_2 configurator = this.pdfView.new a_2(new j4.b_2(data));
            this.configureViewer(configurator, desiredPage);
        }
    }

    public final void configureViewer(PDFView.a_2 configurator, final int desiredPage) {
        // Any orientation other than landscape, undefined included, counts as portrait.
        boolean isPortrait = this.t().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;

        configurator.f = desiredPage;
        configurator.b = true;
        configurator.g = true;
        configurator.n = true;

        // Each load creates a new handle bound to this fragment through ScrollListener.
        configurator.h = new ScrollHandle(this.o(), new ScrollListener(this));

        configurator.m = true;
        configurator.e = null;

        configurator.d = new g4.e_2() {
        };

        configurator.c = new g4.f_2() {
        };

        // The fit setting and j both follow orientation.
        configurator.k = isPortrait ? k4.a_2.BOTH : k4.a_2.WIDTH;
        configurator.l = true;
        configurator.j = isPortrait;

        configurator.i = true;
        configurator.a();
    }

    @Override
    public final void onPageSelected(int pageNumber) {
        // Converts the dialog's number to the index loadPdf takes: page 5 loads index 4.
        this.loadPdf(Uri.parse(this.url), pageNumber - 1);
    }

    /** Scroll handle callback bound to the fragment whose page number it shows and hides. */
    public static class ScrollListener implements ScrollHandle.HandleCallback {
        final PdfFragment fragment;

        public ScrollListener(PdfFragment fragment) {
            this.fragment = fragment;
        }
    }
}
