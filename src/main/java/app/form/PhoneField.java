/*
 * A labeled phone-number input. getValue and restoreValue read and write the typed text, while
 * setValue only changes the hint, so the hint never shows up in the collected value.
 */
package app.form;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.zalmevia.socrates.R;

/**
 * Phone number input with title and hint
 */
public final class PhoneField extends FormField {
    public TextView titleView;
    public EditText editText;

    /**
     * Set up title and phone number input
     *
     * @param context
     * @param title
     */
    public PhoneField(Context context, String key, String title) {
        super(context, key, title, false);

        Resources res = context.getResources();
        titleView = new TextView(context);
        titleView.setText(label);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.form_field_text_size));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.form_field_margin);
        titleView.setPadding(0, 0, 0, padding);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        Typeface typeface = Typeface.createFromAsset(res.getAssets(), res.getString(R.string.font_poppins_light));
        titleView.setTypeface(typeface);
        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root of the inflated layout must itself be an EditText, or this cast fails.
        editText = (EditText) inflater.inflate(R.layout.content_form_phonefield, null);
        // The phone input type brings up a dial-pad style keyboard, and IME_ACTION_DONE shows a
        // Done key instead of moving to the next field.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        typeface = Typeface.createFromAsset(res.getAssets(), res.getString(R.string.font_poppins_regular));
        editText.setTypeface(typeface);
        editText.setPaintFlags(editText.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        fieldContainer.addView(titleView);
        fieldContainer.addView(editText);
    }

    @Override
    public String getValue() {
        // Returns the text exactly as typed, possibly empty; the number format is not checked.
        return editText.getText().toString();
    }

    /** Set field hint */
    @Override
    public void setValue(String value) {
        editText.setHint(value);
    }

    @Override
    public void restoreValue(final String string) {
        // BufferType.EDITABLE stores the text as an Editable, so the user can keep editing the
        // restored number.
        editText.setText(string, TextView.BufferType.EDITABLE);
    }

}
