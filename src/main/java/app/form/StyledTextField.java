/*
 * Read-only form field that shows one text label styled by short codes. The constructor sets the
 * text size from a size code, applies the pipe-separated options for bold, italic and underline in
 * the order given, then the pipe-separated decorators that draw a border or a shaded box. The text
 * goes through the base class as the label, so a null or empty text shows a label built from the
 * key. Its value methods return null or ignore input, so the field carries no data.
 */
package app.form;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmevia.socrates.R;

public final class StyledTextField extends FormField {

    public TextView labelView;

    public StyledTextField(Context context, String key, String text, String size, String options, String decorators) {

        super(context, key, text, false);

        Resources resources = context.getResources();

        labelView = new TextView(context);
        labelView.setText(label);
        labelView.setLayoutParams(FormActivity.FULL_WIDTH_PARAMS);
        // text_size_2 applies when size is null, the same dimension the "M" code picks.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_2));

        if (size != null) {
            float fontSize = 0;
            // Any code other than XL, L, M or S leaves fontSize at 0, and that 0 is still applied.
            switch (size) {
                case "XL":
                    fontSize = resources.getDimension(R.dimen.text_size_3);
                    break;
                case "L":
                    fontSize = resources.getDimension(R.dimen.text_size_4);
                    break;
                case "M":
                    fontSize = resources.getDimension(R.dimen.text_size_2);
                    break;
                case "S":
                    fontSize = resources.getDimension(R.dimen.text_size_5);
                    break;
            }
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

        Typeface t = Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.fontDefault));
        labelView.setTypeface(t);

        if (!TextUtils.isEmpty(options)) {
            // split takes a regex, so the pipe is escaped; "b|u" gives the bold font and then an
            // underline.
            String[] params = options.split("\\|");
            for (String param : params) {
                switch (param) {
                    case "b":
                        // Bold swaps in a separate font asset instead of a synthetic style.
                        t = Typeface.createFromAsset(resources.getAssets(), resources.getString(R.string.fontDefaultBold));
                        labelView.setTypeface(t);
                        break;
                    case "i":
                        // Italic is built on the typeface current at this point, so it follows any
                        // earlier "b".
                        labelView.setTypeface(labelView.getTypeface(), Typeface.ITALIC);
                        break;
                    case "u":
                        labelView.setPaintFlags(labelView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        break;
                }
            }
        }

        // This base background is overridden on the label by the shaded decorator below.
        labelView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryBackground));

        if (!TextUtils.isEmpty(decorators)) {
            String[] params = decorators.split("\\|");
            for (String param : params) {
                // border pads the label by margin_8 and strokes a colorAccentB rectangle,
                // border_width_0 wide, around the whole field container.
                if (param.equals("border")) {
                    labelView.setPadding(resources.getDimensionPixelSize(R.dimen.margin_8),
                            resources.getDimensionPixelSize(R.dimen.margin_8),
                            resources.getDimensionPixelSize(R.dimen.margin_8), resources.getDimensionPixelSize(R.dimen.margin_8));
                    ShapeDrawable drawable = new ShapeDrawable();
                    drawable.setShape(new RectShape());
                    drawable.getPaint().setColor(ContextCompat.getColor(context, R.color.colorAccentB));
                    drawable.getPaint().setStrokeWidth(resources.getDimensionPixelSize(R.dimen.border_width_0));
                    drawable.getPaint().setStyle(Paint.Style.STROKE);
                    fieldContainer.setBackground(drawable);
                } else if (param.equals("shaded")) {
                    // shaded pads the container by margin_7 and the label by margin_8 and gives
                    // the label its own shaded background; with "border|shaded" both apply.
                    fieldContainer.setPadding(resources.getDimensionPixelSize(R.dimen.margin_7),
                            resources.getDimensionPixelSize(R.dimen.margin_7),
                            resources.getDimensionPixelSize(R.dimen.margin_7), resources.getDimensionPixelSize(R.dimen
                                    .margin_7));
                    labelView.setPadding(resources.getDimensionPixelSize(R.dimen.margin_8),
                            resources.getDimensionPixelSize(R.dimen.margin_8),
                            resources.getDimensionPixelSize(R.dimen.margin_8), resources.getDimensionPixelSize(R.dimen
                                    .margin_8));
                    labelView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorShadedBackground));
                }
            }
        }
        // Text colour and the subpixel flag come last, after every option and decorator.
        labelView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        labelView.setPaintFlags(labelView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        fieldContainer.addView(labelView);
    }

    @Override
    public String getValue() {
        // null rather than the base empty string, so a reader of this field gets no value.
        return null;
    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public void restoreValue(String value) {

    }
}
