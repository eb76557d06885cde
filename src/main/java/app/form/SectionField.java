/*
 * Adds a spaced gap to a form and takes no input: a margined vertical LinearLayout, holding an
 * accent-colored divider line when insertDivider is set. Its value methods store and restore
 * nothing, and getValue returns null rather than the base empty string.
 */
package app.form;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zalmevia.socrates.R;

public final class SectionField extends FormField {

    public SectionField(Context context, String key, boolean insertDivider) {
        // The empty label makes the base derive one from the key, though no view here shows it.
        super(context, key, "", false);
        Resources res = context.getResources();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(res.getDimensionPixelSize(R.dimen.margin_4), res.getDimensionPixelSize(R.dimen.margin_4),
                res.getDimensionPixelSize(R.dimen.margin_4), res.getDimensionPixelSize(R.dimen.margin_4));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if (insertDivider) {
            View dividerView = new View(context);
            // getDimensionPixelOffset truncates the divider height to whole pixels instead of
            // rounding it.
            dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    res.getDimensionPixelOffset(R.dimen.divider_height_1)));
            dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            linearLayout.addView(dividerView);
        }
        fieldContainer.addView(linearLayout);
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public void restoreValue(String value) {

    }
}
