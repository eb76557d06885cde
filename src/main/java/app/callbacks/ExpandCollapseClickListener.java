/*
 * Click handler shared by two owners, chosen by kind. Kind 0 toggles a SocratesPDFActivity
 * description TextView between one ellipsized line and its full height, with a 200 ms height
 * animation. Any other kind submits a DiscoveryTask to the AuthFragment's AuthManager executor.
 * The PDF activity stores the expanded flag and both heights, so the next click knows which way to
 * go and how far.
 */
package app.callbacks;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.auth.AuthManager;
import app.screens.AuthFragment;
import app.auth.DiscoveryTask;

import com.zalmevia.socrates.SocratesPDFActivity;

public final class ExpandCollapseClickListener implements View.OnClickListener {

    public final Object owner;
    public final int kind;

    public ExpandCollapseClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SocratesPDFActivity pdfViewOwner = (SocratesPDFActivity) this.owner;
                boolean flag = pdfViewOwner.descriptionExpanded;
                TextView textView = (TextView) view;

                if (!flag) {
                    // The one-line height is saved so that collapsing can animate back to it.
                    pdfViewOwner.collapsedHeight = textView.getMeasuredHeight();

                    textView.setSingleLine(false);
                    textView.setMaxLines(Integer.MAX_VALUE);

                    // Measures at the current exact width with unbounded height to get the full
                    // wrapped height. For example, a 60 px single line that measures 180 px
                    // unwrapped animates from 60 to 180.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(textView.getMeasuredWidth(),
                            View.MeasureSpec.EXACTLY);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                    textView.measure(widthSpec, heightSpec);
                    int a = textView.getMeasuredHeight();

                    ObjectAnimator anim = ObjectAnimator.ofInt(textView, "height",
                            pdfViewOwner.collapsedHeight, a);

                    anim.setDuration(200)
                            .start();

                    pdfViewOwner.descriptionExpanded = true;
                    break;
                }

                // The current full height is saved as the start of the collapse animation.
                pdfViewOwner.expandedHeight = textView.getMeasuredHeight();

                // Single-line mode is restored before the animation, and the end ellipsis marks
                // the cut text.
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);

                ObjectAnimator anim =
                        ObjectAnimator.ofInt(textView, "height", pdfViewOwner.expandedHeight,
                                pdfViewOwner.collapsedHeight);
                anim.setDuration(200)
                        .start();

                pdfViewOwner.descriptionExpanded = false;
                break;
            default:
                // Any kind other than 0 expects the owner to be an AuthFragment. The discovery
                // task runs on the manager's executor, not on the click thread.
                AuthFragment authOwner = (AuthFragment) this.owner;
                AuthManager authManager = authOwner.authManager;

                FragmentActivity activity2 = authOwner.getActivity();

                authManager.executor
                        .submit(new DiscoveryTask(authManager, activity2));
                break;
        }
    }
}
