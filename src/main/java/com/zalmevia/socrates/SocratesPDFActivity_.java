package com.zalmevia.socrates;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.b0_2;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.ExpandCollapseClickListener;
import helpers.NetworkUtils;
import inject.ViewInjector;
import app.pdf.ui.PdfFragment;
import util.AppUtils;
import views.LifecycleAware;
import views.ViewHolder;

/**
 * Binds the views once a layout is set and attaches the PDF fragment under the tag "SOCRATES_PDF".
 */
public final class SocratesPDFActivity_ extends SocratesPDFActivity implements ViewHolder, LifecycleAware {

    public final ViewInjector injector = new ViewInjector(1);

    public SocratesPDFActivity_() {
        new HashMap<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this activity's injector current while the superclass is created
        ViewInjector injector = this.injector;
        ViewInjector previous = ViewInjector.current;
        // The injector is current only during the superclass's onCreate, and the previous one is
        // restored afterwards.
        ViewInjector.current = injector;
        ViewInjector.register(this);
        super.onCreate(bundle);
        ViewInjector.current = previous;
        // The layout is set after super.onCreate, so url, docItemName and the other intent fields
        // are already read when views are bound.
        setContentView(R.layout.activity_socrates_pdf);
    }

    @Override
    public final <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Every setContentView variant notifies the injector, so views are bound whichever
        // overload sets the layout.
        injector.notifyViews(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViews(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViews(this);
    }

    @Override
    public final void onViewsBound(ViewHolder holder) {
        titleView = ((TextView) holder.findView(R.id.captionTextView));
        LinearLayout containerLayout = ((LinearLayout) holder.findView(R.id.container));
        holder.findView(R.id.topLayout);
        thumbnailView = (ImageView) holder.findView(R.id.logoView);
        toolbar = (Toolbar) holder.findView(R.id.toolbar);
        W(toolbar);

        configureToolbar(toolbar, "");

        // A null or empty name hides the title instead of showing a blank row.
        if (TextUtils.isEmpty(docItemName)) {
            titleView.setVisibility(View.GONE);
        } else {
            final ExpandCollapseClickListener listener = new ExpandCollapseClickListener(0, this);

            titleView.setText(docItemName);
            titleView.setOnClickListener(listener);
        }

        String logo = AppPrefs.getUserLogo(this);

        // With no stored logo the layout's own image stays, and a load failure falls back to
        // ic_empty.
        if (logo != null && logo.length() > 0) {
            try {
                ((com.bumptech.glide.g_2)
                        ((com.bumptech.glide.g_2)
                                com.bumptech.glide.b_2.c(this)
                                        .c(this)
                                        .l(AppUtils.resolveUrl(logo))
                                        .d(s2.l_2.a))
                        .e())
                        .x(thumbnailView);
            } catch (Exception e) {
                thumbnailView.setImageDrawable(z.a_2.c_2.b(this, R.drawable.ic_empty));
            }
        }

final b0_2 fm = R();

final androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);

// Reuse the fragment already registered under the tag, so a recreated activity does not stack a
// second viewer.
pdfFragment = (PdfFragment) NetworkUtils.findFragment(PdfFragment.class, fm.E("SOCRATES_PDF"));

if (pdfFragment == null) {
    // Lets create a new fragment, if not previously created
    pdfFragment = new PdfFragment();
    Bundle args = new Bundle();
    args.putString("url", Uri.parse(url)
            .toString());
    args.putString("filename", fileName);
    args.putString("checksum", fileChecksum);
    // The resume position from the intent only reaches a newly created fragment.
    args.putInt("resume_position", resumePosition);

    pdfFragment.h0(args);
}

// The tag must match the lookup above for the reuse to work.
ft.e(R.id.container, pdfFragment, "SOCRATES_PDF");
ft.h();

    }

}
