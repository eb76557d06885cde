/*
 * Renders list or spinner items in one of two modes chosen at construction: mode 0 shows String
 * items as titled text views, and any other mode shows WebLink items as link cards. Both getView
 * and getDropDownView reuse a passed-in view when there is one and only rebind its content.
 */
package app.form;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;
import android.content.Context;
import app.ui.TitledView;
import app.ui.TitledTextView;
import app.ui.WebLinkCardView;
import app.ui.WebLinkView;

import com.zalmevia.socrates.R;
import com.zalmevia.socrates.realm.models.WebLink;

import java.util.AbstractList;

public final class ChoiceArrayAdapter extends ArrayAdapter {

    /**
     * Fixed for the adapter's life: 0 selects String items and every other value selects WebLink
     * items, so the backing list must hold the matching type or getItem's cast fails.
     */
    public final int mode;

    public ChoiceArrayAdapter(Context context) {
        // Creates a mode 0 adapter with no backing list, so items have to be added later through
        // ArrayAdapter's add methods before any row appears.
        super(context, 2131558668);
        this.mode = 0;
    }

    public ChoiceArrayAdapter(FragmentActivity activity, int resource, AbstractList objects, int mode) {
        super(activity, resource, objects);
        this.mode = mode;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        switch (this.mode) {
            case 0:
                String str = (String) getItem(position);
                if (view == null) {
                    view = TitledTextView.create(getContext(), str);
                } else {
                    ((TitledView) view).setTitleView(str);
                }
                // The first row gets the primary color and every other row the accent color; the
                // color is set on every bind, so a recycled view that once showed row 0 does not
                // keep that color.
                if (position == 0) {
                    ((TitledView) view).setTitleColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    return view;
                }
                ((TitledView) view).setTitleColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return view;
            default:
                WebLink webLink = (WebLink) getItem(position);
                if (view == null) {
                    // A card built in code calls onFinishInflate by hand, since it is not
                    // inflated; a recycled view is cast to WebLinkView, so every view reused in
                    // this mode must be of that type.
                    WebLinkCardView webLinkCardView = new WebLinkCardView(getContext(), webLink);
                    webLinkCardView.onFinishInflate();
                    return webLinkCardView;
                }
                WebLinkView webLinkView = (WebLinkView) view;
                webLinkView.webLink = webLink;
                webLinkView.bind();
                return view;
        }
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        switch (this.mode) {
            case 0:
                String str = (String) getItem(position);
                if (view == null) {
                    view = TitledTextView.create(getContext(), str);
                } else {
                    ((TitledView) view).setTitleView(str);
                }
                if (position == 0) {
                    ((TitledView) view).setTitleColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    return view;
                }
                ((TitledView) view).setTitleColor(ContextCompat.getColor(getContext(), R.color.textTertiary));
                return view;
            default:
                // In WebLink mode the drop-down row comes from ArrayAdapter itself, built from the
                // constructor's resource.
                return super.getDropDownView(position, view, parent);
        }
    }
}
