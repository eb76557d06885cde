/*
 * Draws an image view's picture as a circle. The current image is turned into a bitmap, wrapped in
 * a clamped BitmapShader and painted with drawCircle. An optional ring border, a translucent tint,
 * a centered overlay bitmap and centered text are layered on top. Setters that change the picture
 * or geometry funnel into updateShaders, which rebuilds paints, radii and shader matrices from the
 * current size and fields and then invalidates; onDraw only replays those cached values. Calls
 * made before the constructor finishes are deferred through the ready and pendingSetup flags, and
 * size changes re-run the same setup.
 */
package com.zalmevia.nfxutils.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.zalmevia.socrates.R;

import app.ui2.BitmapUtils;

import androidx.core.content.ContextCompat;

public class CircleImageView extends AppCompatImageView {

    public String text;
    public boolean hasTextOnTop;
    public Rect textBounds;
    /**
     * onDraw never calls super, so this crop is done by the shader matrix in updateShaders rather
     * than by ImageView.
     */
    public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    public final static int PLACEHOLDER_COLOR = Color.rgb(221, 221, 221);
    public static final int DEFAULT_FILL_COLOR = Color.argb(99, 3, 169, 244);
    /**
     * Area the image circle fills: viewBounds shrunk by borderWidth on every side unless
     * borderOverlay is set.
     */
    public final RectF contentBounds = new RectF();
    public final RectF viewBounds = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Matrix overlayMatrix = new Matrix();
    public final Paint bitmapPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint fillPaint = new Paint();
    public final Paint overlayPaint = new Paint();
    public final Paint textPaint = new Paint();
    public int borderColor = Color.BLACK;
    public int borderWidth = 0;
    public int fillColor = DEFAULT_FILL_COLOR;
    public Bitmap sourceBitmap;
    public boolean drawableOverlay;
    public Bitmap overlayBitmap;
    public BitmapShader overlayShader;
    public int overlayWidth;
    public int overlayHeight;
    public ColorFilter colorFilter;
    /**
     * ready turns true only at the end of the constructor; until then updateShaders only sets
     * pendingSetup, so the constructor can run the setup once afterwards.
     */
    public boolean ready;
    public boolean pendingSetup;
    public int bitmapWidth;
    public boolean transparentOverlay;
    public int bitmapHeight;
    /**
     * imageRadius is half the shorter side of contentBounds; borderRadius is the radius of the
     * border stroke's center line.
     */
    public float imageRadius;
    public float borderRadius;
    public BitmapShader bitmapShader;
    public float overlayScale;
    public boolean borderOverlay;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, 0, 0);

        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
        borderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);

        a.recycle();

        // super is used because this class's setScaleType only validates its argument and stores
        // nothing.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;

        // Any updateShaders call made before this point only flagged pendingSetup; the setup runs
        // here, now that the border attributes are read.
        if (pendingSetup) {
            updateShaders();
            pendingSetup = false;
        }
    }

    /**
     * Null stays null, a BitmapDrawable hands back its own bitmap, and anything else is drawn into
     * a new ARGB_8888 bitmap at its intrinsic size. Running out of memory yields null instead of
     * an error.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // A ColorDrawable, or any drawable without an intrinsic size, is rendered into a 2x2
            // bitmap, which is enough to carry a single color.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            // This overwrites the bounds of the drawable passed in so that it covers the whole new
            // bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Turns the overlay on, stores the scale used to size it, and keeps a padded copy of the
     * drawable's bitmap. The drawable must yield a non-null bitmap, since its width is read right
     * away.
     */
    public final void setOverlayDrawable(Drawable drawable, float scale) {
        setDrawableOverlay(true);
        CircleImageView.this.overlayScale = scale;

        Bitmap bitmap = toBitmap(drawable);

        int strokeWidth = BitmapUtils.DEFAULT_ROTATION;
        // Pad the overlay with a 1px transparent margin on every side
        int newWidth = bitmap.getWidth() + 2;
        int newHeight = bitmap.getHeight() + 2;

        Bitmap modifiedBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(modifiedBitmap);
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(0, 0, newWidth, newHeight, borderPaint);

        Bitmap croppedBitmap = Bitmap.createBitmap(modifiedBitmap.getWidth(), modifiedBitmap.getHeight(), modifiedBitmap.getConfig());
        Canvas finalCanvas = new Canvas(croppedBitmap);
        finalCanvas.drawBitmap(modifiedBitmap, new Matrix(), null);

        // A 40x20 bitmap lands at (1,1) inside a 42x22 canvas. Under CLAMP tiling the overlay
        // shader stretches its edge pixels over the rest of the circle, and these transparent
        // edges keep that area clear.
        finalCanvas.drawBitmap(bitmap, 1, 1, null);

        this.overlayBitmap = croppedBitmap;
        updateShaders();
    }

    /**
     * Before the constructor finishes, this only marks pendingSetup. With no source bitmap it
     * returns early, leaving the previous shaders in place and not invalidating.
     */
    public final void updateShaders() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        if (sourceBitmap == null) {
            return;
        }

        bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(this.borderColor);
        borderPaint.setStrokeWidth(this.borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(this.fillColor);

        bitmapHeight = sourceBitmap.getHeight();
        bitmapWidth = sourceBitmap.getWidth();

        viewBounds.set(0, 0, getWidth(), getHeight());
        // The stroke's outer edge meets the view edge: a 100x100 view with borderWidth 10 gives
        // (100 - 10) / 2 = 45, so the stroke covers radii 40 to 50.
        borderRadius = Math.min((viewBounds.height() - borderWidth) / 2.0f, (viewBounds.width() - borderWidth) / 2.0f);

        contentBounds.set(viewBounds);

        // An enabled overlay needs overlayBitmap set, since its size is read here.
        if (drawableOverlay) {
            overlayHeight = overlayBitmap.getHeight();
            overlayWidth = overlayBitmap.getWidth();

            overlayShader = new BitmapShader(overlayBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            overlayPaint.setAntiAlias(true);
            overlayPaint.setShader(overlayShader);
        }

        // Without borderOverlay the image sits inside the ring: in the 100x100 example
        // contentBounds becomes 80x80 and imageRadius 40, the stroke's inner edge. With
        // borderOverlay the image keeps radius 50 and the ring covers its rim.
        if (!borderOverlay) {
            contentBounds.inset(borderWidth, borderWidth);
        }

        imageRadius = Math.min(contentBounds.height() / 2.0f, contentBounds.width() / 2.0f);

        if (hasTextOnTop) {
            textPaint.setColor(PLACEHOLDER_COLOR);
            // Text size tracks the circle, so imageRadius 40 gives 16; text must be non-null here
            // because its length is read.
            textPaint.setTextSize(Math.round(imageRadius / 2.5f));
            textPaint.setFakeBoldText(true);
            textPaint.setAntiAlias(true);

            textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        }

        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);
        // Center-crop compares aspect ratios by cross-multiplying. A 200x100 bitmap in 80x80
        // content is wider, so scale = 80 / 100 = 0.8 and dx = (80 - 160) * 0.5 = -40, cropping
        // 40px from each side. A taller bitmap scales by width and shifts vertically instead.
        if (bitmapWidth * contentBounds.height() > contentBounds.width() * bitmapHeight) {
            scale = contentBounds.height() / (float) bitmapHeight;
            dx = (contentBounds.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = contentBounds.width() / (float) bitmapWidth;
            dy = (contentBounds.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets get 0.5 added, are truncated to whole pixels, then move by the content corner:
        // -40 becomes -39, and with left 10 that gives -29.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + contentBounds.left, (int) (dy + 0.5f) + contentBounds.top);
        bitmapShader.setLocalMatrix(shaderMatrix);

        if (drawableOverlay) {
            overlayMatrix.set(null);

            float scale2, dx2, dy2;

            // The longer side is fitted, with equal sides going by width, then scaled by
            // overlayScale and centered. A 50x30 overlay in 80x80 content at overlayScale 0.5 gets
            // 80 * 0.5 / 50 = 0.8, draws 40x24 and is offset by 20 and 28.
            if (overlayHeight > overlayWidth) {
                scale2 = contentBounds.height() * overlayScale / overlayHeight;
            } else {
                scale2 = contentBounds.width() * overlayScale / overlayWidth;
            }

            dy2 = (contentBounds.height() - overlayHeight * scale2) * 0.5f;
            dx2 = (contentBounds.width() - overlayWidth * scale2) * 0.5f;

            overlayMatrix.setScale(scale2, scale2);
            overlayMatrix.postTranslate((int) (dx2 + 0.5f) + contentBounds.left, (int) (dy2 + 0.5f) + contentBounds.top);
            overlayShader.setLocalMatrix(overlayMatrix);
        }

        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public float getOverlayScale() {
        return overlayScale;
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    public String getText() {
        return text;
    }

    /**
     * Layers go image, border, tint, overlay, text, each over the earlier ones, and nothing is
     * drawn without a drawable. Circles center on the view, matching the shaders because
     * contentBounds is inset equally on every side.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, imageRadius, bitmapPaint);

        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, borderRadius, borderPaint);
        }

        if (transparentOverlay) {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, imageRadius, fillPaint);
        }

        if (drawableOverlay) {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, imageRadius, overlayPaint);
        }

        if (hasTextOnTop) {
            String text = this.text;
            float x = canvas.getWidth() / 2.0f - textBounds.width() / 2.0f;
            // The baseline sits half the measured text height below center.
            float y = canvas.getHeight() / 2.0f + textBounds.height() / 2.0f;

            canvas.drawText(text, x, y, textPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radii and bounds come from getWidth and getHeight, so every resize rebuilds them.
        updateShaders();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * Only the paint color changes, so no geometry rebuild is needed.
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderColorResource(int borderColorRes) {
        setBorderColor(ContextCompat.getColor(getContext(), borderColorRes));
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        updateShaders();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // Width feeds both radii and the content inset, so it goes through updateShaders.
        updateShaders();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Filters compare by identity and go only on the image paint, so border, tint and overlay
        // keep their colors.
        if (cf == this.colorFilter) {
            return;
        }

        this.colorFilter = cf;
        bitmapPaint.setColorFilter(this.colorFilter);
        invalidate();
    }

    public void setDarkerImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        sourceBitmap = toBitmap(getDrawable());
        updateShaders();
    }

    public void setDrawableOverlay(boolean drawableOverlay) {
        // Only records the flag; the next updateShaders call builds the overlay shader, and
        // overlayBitmap must be set by then.
        this.drawableOverlay = drawableOverlay;
    }

    public void setHasTextOnTop(boolean hasTextOnTop) {
        // Only records the flag; the next updateShaders call measures text, which must be set by
        // then.
        this.hasTextOnTop = hasTextOnTop;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        sourceBitmap = bm;
        updateShaders();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        sourceBitmap = toBitmap(drawable);
        updateShaders();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        sourceBitmap = toBitmap(getDrawable());
        updateShaders();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        sourceBitmap = toBitmap(getDrawable());
        updateShaders();
    }

    public void setOverlayDrawable(Drawable drawable) {
        setOverlayDrawable(drawable, 1f);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only CENTER_CROP passes, and even that is not stored, since the constructor already
        // fixed it.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    public void setTextOnTop(String text) {
        setHasTextOnTop(true);
        this.text = text;
        updateShaders();
    }

    public void setTransparentOverlay(boolean transparentOverlay) {
        this.transparentOverlay = transparentOverlay;
        updateShaders();
    }

}
