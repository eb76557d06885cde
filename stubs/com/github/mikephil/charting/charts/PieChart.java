/*
 * Draws a pie inside the padding and extra offsets. Slices start at getRotationAngle and a white
 * hole is painted over them. Labels and values follow, inside the slices or on lines outside, then
 * the centre text and the description. The radius shrinks to leave room for outside labels and for
 * the selection shift.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Stands in for the unserved MPAndroidChart library (com.github.PhilJay:MPAndroidChart): only the
 * members this app calls. A donut chart drawn on a Canvas: slices clockwise from the rotation
 * angle (12 o'clock by default) in the data set's colours, a white hole with the centre text, and
 * per slice its label and value, either inside the slice or outside it on a short value line.
 * Touch highlighting is not drawn.
 */
public class PieChart extends PieRadarChartBase<PieData> {

    private static final float HOLE_RADIUS_PERCENT = 0.5f;

    private PieData data;
    private boolean usePercentValues = false;
    /**
     * Stored but never read, and no tap handling exists, unlike MPAndroidChart, where this lets a
     * tap highlight a slice.
     */
    private boolean highlightPerTap = true;
    /**
     * Never read, unlike MPAndroidChart, where false draws the slices as rings around the hole.
     */
    private boolean drawSlicesUnderHole = false;
    /**
     * Returned for configuration but never drawn, while MPAndroidChart draws its legend beside the
     * chart.
     */
    private final Legend legend = new Legend();
    private Description description = new Description();
    private float extraLeftOffset = 0f;
    private float extraRightOffset = 0f;
    private CharSequence centerText = "";

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint entryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBox = new RectF();

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        slicePaint.setStyle(Paint.Style.FILL);
        holePaint.setColor(Color.WHITE);
        holePaint.setStyle(Paint.Style.FILL);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        entryLabelPaint.setColor(Color.WHITE);
        entryLabelPaint.setTextAlign(Paint.Align.CENTER);
        entryLabelPaint.setTextSize(Utils.convertDpToPixel(13f));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        descriptionPaint.setColor(Color.BLACK);
        descriptionPaint.setTextAlign(Paint.Align.RIGHT);
        descriptionPaint.setTextSize(Utils.convertDpToPixel(8f));
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelPaint.setColor(color);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelPaint.setTypeface(typeface);
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    /** Extra space left of the pie, in dp. */
    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = Utils.convertDpToPixel(offset);
    }

    /** Extra space right of the pie, in dp. */
    public void setExtraRightOffset(float offset) {
        extraRightOffset = Utils.convertDpToPixel(offset);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float sizeDp) {
        centerTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, unlike MPAndroidChart, which shows its no-data text.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float sum = set.getYValueSum();

        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float left = getPaddingLeft() + extraLeftOffset;
        float right = getWidth() - getPaddingRight() - extraRightOffset;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Outside labels need room around the circle
        float labelRoom = outside ? set.getValueTextSize() * 2.5f : 0f;
        float radius = Math.min(right - left, bottom - top) / 2f - labelRoom - set.getSelectionShift() / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        circleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Slices, clockwise from the rotation angle (the top unless set)
        float angle = getRotationAngle();
        float space = set.getSliceSpace();
        float spaceAngle = sum > 0f && space > 0f ? (float) Math.toDegrees(space / radius) : 0f;
        if (sum > 0f) {
            for (int i = 0; i < entries.size(); i++) {
                float sweep = Math.abs(entries.get(i).getValue()) / sum * 360f;
                float drawSweep = entries.size() > 1 ? Math.max(0f, sweep - spaceAngle) : sweep;
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(circleBox, angle + (sweep - drawSweep) / 2f, drawSweep, true, slicePaint);
                angle += sweep;
            }
        }

        // The hole is drawn over the slices, so nothing shows beneath it either way
        float holeRadius = radius * HOLE_RADIUS_PERCENT;
        canvas.drawCircle(cx, cy, holeRadius, holePaint);

        // Labels and values
        if (sum > 0f && set.isDrawValuesEnabled()) {
            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(set.getValueTextSize());
            valuePaint.setTypeface(set.getValueTypeface());
            linePaint.setColor(set.getValueLineColor());
            ValueFormatter formatter = set.getValueFormatter();
            angle = getRotationAngle();
            for (int i = 0; i < entries.size(); i++) {
                PieEntry entry = entries.get(i);
                float sweep = Math.abs(entry.getValue()) / sum * 360f;
                double mid = Math.toRadians(angle + sweep / 2f);
                float cos = (float) Math.cos(mid);
                float sin = (float) Math.sin(mid);
                float value = usePercentValues ? Math.abs(entry.getValue()) / sum * 100f : entry.getValue();
                String valueText = formatter != null ? formatter.getPieLabel(value, entry) : String.valueOf(value);
                String label = entry.getLabel();
                if (outside) {
                    float x1 = cx + radius * 0.9f * cos;
                    float y1 = cy + radius * 0.9f * sin;
                    float x2 = cx + radius * 1.1f * cos;
                    float y2 = cy + radius * 1.1f * sin;
                    float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * 0.15f;
                    canvas.drawLine(x1, y1, x2, y2, linePaint);
                    canvas.drawLine(x2, y2, x3, y2, linePaint);
                    Paint.Align align = cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
                    valuePaint.setTextAlign(align);
                    entryLabelPaint.setTextAlign(align);
                    float tx = x3 + (cos >= 0 ? 1 : -1) * Utils.convertDpToPixel(2f);
                    if (label != null) {
                        canvas.drawText(label, tx, y2 - Utils.convertDpToPixel(2f), entryLabelPaint);
                        canvas.drawText(valueText, tx, y2 + valuePaint.getTextSize(), valuePaint);
                    } else {
                        canvas.drawText(valueText, tx, y2 + valuePaint.getTextSize() / 3f, valuePaint);
                    }
                } else {
                    float r = (radius + holeRadius) / 2f;
                    float x = cx + r * cos;
                    float y = cy + r * sin;
                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    entryLabelPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(valueText, x, y, valuePaint);
                    if (label != null) {
                        canvas.drawText(label, x, y + entryLabelPaint.getTextSize(), entryLabelPaint);
                    }
                }
                angle += sweep;
            }
        }

        // Centre text, one line per '\n', centred in the hole
        String[] lines = centerText.toString().split("\n");
        float lineHeight = centerTextPaint.getFontSpacing();
        float y = cy - lineHeight * (lines.length - 1) / 2f - (centerTextPaint.descent() + centerTextPaint.ascent()) / 2f;
        for (String line : lines) {
            canvas.drawText(line, cx, y, centerTextPaint);
            y += lineHeight;
        }

        // Description in the bottom right corner
        if (description != null && description.getText() != null && !description.getText().isEmpty()) {
            canvas.drawText(description.getText(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom() - descriptionPaint.descent(), descriptionPaint);
        }
    }
}
