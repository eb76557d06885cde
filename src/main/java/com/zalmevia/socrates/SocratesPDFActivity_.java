/*
 * Binds the PDF screen's layout to the fields of SocratesPDFActivity and attaches the PDF viewer
 * fragment. onCreate makes this activity's OnViewChangedNotifier current while the superclass
 * runs, then sets the layout; every setContentView overload notifies that notifier, which calls
 * onViewChanged. Because the layout is set after super.onCreate, onViewChanged can read the intent
 * fields (url, fileName, docItemName, resumePosition) already filled in there.
 */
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.zalmevia.socrates.api.AppPrefs;

import java.util.HashMap;

import app.callbacks.ExpandCollapseClickListener;
import app.util.NetworkUtils;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.pdf.ui.PdfFragment;
import app.helpers.AppUtils;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class SocratesPDFActivity_ extends SocratesPDFActivity implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SocratesPDFActivity_() {
        new HashMap<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this activity's injector current while the superclass is created
        OnViewChangedNotifier injector = this.injector;
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        // Registers with the notifier made current on the line above, so this must come after
        // replaceNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        // Restores the earlier notifier so later view injection elsewhere is not routed here.
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_socrates_pdf);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each setContentView call triggers onViewChanged again, which rebinds the views and
        // replaces the fragment in the container.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews holder) {
        titleView = ((TextView) holder.internalFindViewById(R.id.captionTextView));
        LinearLayout containerLayout = ((LinearLayout) holder.internalFindViewById(R.id.container));
        holder.internalFindViewById(R.id.topLayout);
        thumbnailView = (ImageView) holder.internalFindViewById(R.id.logoView);
        toolbar = (Toolbar) holder.internalFindViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar title stays empty; the document name is shown in titleView instead.
        configureToolbar(toolbar, "");

        // A null or empty name hides the caption and attaches no expand/collapse listener.
        if (TextUtils.isEmpty(docItemName)) {
            titleView.setVisibility(View.GONE);
        } else {
            final ExpandCollapseClickListener listener = new ExpandCollapseClickListener(0, this);

            titleView.setText(docItemName);
            titleView.setOnClickListener(listener);
        }

        String logo = AppPrefs.getUserLogo(this);

        // Without a stored logo the thumbnail keeps whatever the layout defines.
        if (logo != null && logo.length() > 0) {
            try {
                Glide.with(this)
                        .load(AppUtils.resolveUrl(logo))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .circleCrop()
                        .into(thumbnailView);
            } catch (Exception e) {
                // Only exceptions thrown while building the Glide request reach this fallback;
                // load failures happen asynchronously and are handled by Glide.
                thumbnailView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_empty));
            }
        }

final FragmentManager fm = getSupportFragmentManager();

final FragmentTransaction ft = fm.beginTransaction();

// Reuses a fragment already registered under the tag, such as after recreation, so it keeps its
// state instead of getting fresh arguments.
pdfFragment = (PdfFragment) NetworkUtils.findFragment(PdfFragment.class, fm.findFragmentByTag("SOCRATES_PDF"));

if (pdfFragment == null) {
    // Lets create a new fragment, if not previously created
    pdfFragment = new PdfFragment();
    Bundle args = new Bundle();
    args.putString("url", Uri.parse(url)
            .toString());
    args.putString("filename", fileName);
    args.putString("checksum", fileChecksum);
    // Passes the position restored from the intent so the viewer can start where reading stopped.
    args.putInt("resume_position", resumePosition);

    pdfFragment.setArguments(args);
}

// Replacing under the same tag lets the lookup above find this fragment next time.
ft.replace(R.id.container, pdfFragment, "SOCRATES_PDF");
ft.commit();

    }

}
