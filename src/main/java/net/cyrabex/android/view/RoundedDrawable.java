/*
 * Draws a bitmap through a shader, filling a rounded rectangle or an oval, with an optional
 * stroked border. The bitmap is fixed at construction; the scale type and border width setters and
 * every bounds change recompute the shader matrix in updateShader, while radius, colour and oval
 * only need a redraw. fromDrawable swaps BitmapDrawables, also inside LayerDrawables, for this
 * class so a view can round any image it is given.
 */
package net.cyrabex.android.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * RoundedImageView 用的圆角（或圆形）位图图片，可带描边。
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF drawRect = new RectF();
    private final RectF borderRect = new RectF();

    private float cornerRadius = 0;
    private float borderWidth = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private boolean oval = false;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * A null bitmap gives null, so callers must check the result.
     */
    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /** 位图图片换成 RoundedDrawable，图层逐层处理，其他图片原样返回 */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            // Ids are replaced by layer indices so that setDrawableByLayerId can address every
            // layer by position even when ids are unset or repeated; the saved ids are restored
            // afterwards.
            int[] ids = new int[layers.getNumberOfLayers()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = layers.getId(i);
                layers.setId(i, i);
            }
            for (int i = 0; i < ids.length; i++) {
                // Recursion handles nested layers; the same LayerDrawable is updated in place and
                // returned.
                layers.setDrawableByLayerId(i, fromDrawable(layers.getDrawable(i)));
            }
            for (int i = 0; i < ids.length; i++) {
                layers.setId(i, ids[i]);
            }
            return layers;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
        }
        // A BitmapDrawable without a bitmap, and any other type, is returned unchanged.
        return drawable;
    }

    public RoundedDrawable setScaleType(ScaleType scaleType) {
        // null keeps the previous scale type, but the shader is still recomputed.
        if (scaleType != null) {
            this.scaleType = scaleType;
        }
        updateShader(getBounds());
        return this;
    }

    public RoundedDrawable setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        updateShader(getBounds());
        return this;
    }

    public RoundedDrawable setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderColor(ColorStateList colors) {
        // null becomes transparent, so a positive width still draws an invisible stroke; the
        // colour is taken for the drawable's state at the time of this call.
        borderColor = colors != null ? colors : ColorStateList.valueOf(Color.TRANSPARENT);
        borderPaint.setColor(borderColor.getColorForState(getState(), Color.BLACK));
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShader(bounds);
    }

    private void updateShader(Rect bounds) {
        // The stroke is centred on borderRect, inset by half the width, so it ends at the bounds;
        // drawRect is inset by the full width so the image starts inside the stroke. E.g. bounds
        // 0..100 and width 4 give borderRect 2..98 and drawRect 4..96.
        float half = borderWidth / 2;
        borderRect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        drawRect.set(bounds.left + borderWidth, bounds.top + borderWidth,
                bounds.right - borderWidth, bounds.bottom - borderWidth);
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        shaderMatrix.reset();
        // CENTER_CROP scales uniformly to cover drawRect and centres the overflow; every other
        // scale type maps the four bitmap corners onto drawRect's corners, stretching the image
        // when the aspect ratios differ.
        if (scaleType == ScaleType.CENTER_CROP) {
            float scale = Math.max(drawRect.width() / bw, drawRect.height() / bh);
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(drawRect.left + (drawRect.width() - bw * scale) / 2,
                    drawRect.top + (drawRect.height() - bh * scale) / 2);
        } else {
            shaderMatrix.setPolyToPoly(new float[] { 0, 0, bw, 0, bw, bh, 0, bh }, 0,
                    new float[] { drawRect.left, drawRect.top, drawRect.right, drawRect.top,
                            drawRect.right, drawRect.bottom, drawRect.left, drawRect.bottom }, 0, 4);
        }
        // draw only fills shapes with this paint, so this matrix alone decides which part of the
        // bitmap appears where.
        bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            canvas.drawOval(drawRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the rounded shape is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
