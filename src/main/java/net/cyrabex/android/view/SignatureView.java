/*
 * Captures a handwritten signature: touch events build a smoothed path that is shown live and, on
 * lift, drawn into a white backing bitmap, while each point widens a bounding box. checkSignature
 * grades the point count and that box, getSignData exports the bitmap as PNG, and clear wipes the
 * bitmap, counters and box and shows the hint again.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * 签名画布：持卡人在上面手写签名，笔迹画在一张位图上，提交时导出为 PNG。
 * minWidth / minHeight 是签名外框的最小尺寸，外框小于它时要持卡人确认签名。
 * 背景图（“请在此签名”提示）在落笔后隐藏，清屏后重新显示。
 */
public class SignatureView extends View {

    /** 少于这么多个点的签名视为过于简单 */
    private static final int MIN_POINTS = 10;

    private final int minWidth;
    private final int minHeight;
    private final ImageView background;
    private final Paint paint;
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private int pointCount;
    private int strokeCount;
    private float lastX;
    private float lastY;

    public SignatureView(Context context, int minWidth, int minHeight, ImageView background) {
        super(context);
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.background = background;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size is skipped so no empty bitmap is created; on resize the previous strokes are
        // copied to the top-left of the new white bitmap.
        if (w > 0 && h > 0) {
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            bitmapCanvas.drawColor(Color.WHITE);
            if (old != null) {
                bitmapCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        // Finished strokes come from the bitmap; the path holds only the stroke in progress.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (background != null) {
                background.setVisibility(View.INVISIBLE);
            }
            path.moveTo(x, y);
            // Seeding the box from the first point keeps it from also covering the origin left by
            // setEmpty or the initial zero rectangle, since union widens from whatever edges are
            // current.
            if (pointCount == 0) {
                bounds.set(x, y, x, y);
            }
            addPoint(x, y);
            strokeCount++;
            break;
        case MotionEvent.ACTION_MOVE:
            // A quadratic curve with the previous point as control and the midpoint as end smooths
            // the stroke; e.g. last (0,0) and new (10,4) end the segment at (5,2).
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            addPoint(x, y);
            break;
        case MotionEvent.ACTION_UP:
            path.lineTo(x, y);
            addPoint(x, y);
            // Lifting commits the stroke to the bitmap, so the exported image holds only completed
            // strokes.
            if (bitmapCanvas != null) {
                bitmapCanvas.drawPath(path, paint);
            }
            path.reset();
            break;
        default:
            // Other actions are consumed without redrawing.
            return true;
        }
        invalidate();
        return true;
    }

    private void addPoint(float x, float y) {
        lastX = x;
        lastY = y;
        pointCount++;
        bounds.union(x, y);
    }

    /**
     * 清屏：擦掉笔迹，重新显示背景提示。
     */
    public void clear() {
        path.reset();
        pointCount = 0;
        strokeCount = 0;
        bounds.setEmpty();
        if (bitmapCanvas != null) {
            bitmapCanvas.drawColor(Color.WHITE);
        }
        if (background != null) {
            background.setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    /**
     * 画布回到初始状态（签名确认页选择重签后调用）。
     */
    public void reset() {
        clear();
    }

    public int getPointCount() {
        return pointCount;
    }

    /**
     * 检查签名：3 过于简单（点太少），2 需持卡人确认（外框小于最小尺寸），1 可以提交。
     */
    public int checkSignature() {
        // Points are checked first, so fewer than 10 points give 3 however large the box is.
        if (pointCount < MIN_POINTS) {
            return 3;
        }
        if (bounds.width() < minWidth || bounds.height() < minHeight) {
            return 2;
        }
        return 1;
    }

    /**
     * 签名图片的 PNG 数据，供签名确认页显示。
     */
    public byte[] getSignData() {
        // Before the first non-zero size there is no bitmap, and an empty array is returned.
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * 上传用的签名数据（PNG）。
     */
    public byte[] getSignatureData() {
        return getSignData();
    }
}
