/*
 * A labeled single-line text input wrapped in a Material TextInputLayout, whose error area carries
 * validation messages. setValue only sets the hint, while restoreValue and getValue write and read
 * the typed text. setDisplayValue passes the message from CompositeField's required check to the
 * layout's error.
 */
package app.form;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalmevia.socrates.R;

/**
 * Init with hint and allow to override any char sequence text
 */
public final class TextInputField extends FormField {
    public TextView titleView;
    public TextInputLayout inputLayout;
    public TextInputEditText editText;

    /**
     * Set up title and text input layout
     *
     * @param context
     * @param title
     */
    public TextInputField(Context context, String key, String title) {
        super(context, key, title, false);

        Resources res = context.getResources();
        titleView = new TextView(context);
        titleView.setText(label);
        titleView.setLayoutParams(FormActivity.FULL_WIDTH_PARAMS);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.form_field_text_size));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.form_field_margin);
        titleView.setPadding(0, 0, 0, padding);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        Typeface typeface = Typeface.createFromAsset(res.getAssets(), res.getString(R.string.font_poppins_light));
        titleView.setTypeface(typeface);
        titleView.setPaintFlags(titleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inputLayout = (TextInputLayout) layoutInflater.inflate(R.layout.content_form_textinputfield, null);
        // The edit text is found by id inside the inflated layout, so that layout must contain
        // form_text_field.
        editText = (TextInputEditText) inputLayout.findViewById(R.id.form_text_field);
        typeface = Typeface.createFromAsset(res.getAssets(), res.getString(R.string.font_poppins_regular));
        editText.setTypeface(typeface);
        editText.setPaintFlags(editText.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        // Keeps the input box one line tall.
        editText.setMaxLines(1);

        fieldContainer.addView(titleView);
        fieldContainer.addView(inputLayout);
    }

    @Override
    public String getValue() {
        // Returns an empty string when nothing was typed, and CompositeField treats that as
        // missing for required fields.
        return editText.getText().toString();
    }

    /**
     * Display error message with required fields without input
     *
     * @param errorMessage
     */
    @Override
    public void setDisplayValue(String errorMessage) {
        // CompositeField passes its required message when a required field is empty, and an empty
        // string once the field has a value.
        inputLayout.setError(errorMessage);
    }

    @Override
    public void setValue(String hint) {
        // The hint shows only while the box is empty and is never returned by getValue.
        editText.setHint(hint);
    }

    @Override
    public void restoreValue(final String string) {
        editText.setText(string);
    }
}
