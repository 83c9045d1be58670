/*
 * Lays out one required FrameLayout child with id frame, centred and sized to the largest box of
 * the set aspect ratio (4:3 by default) that fits in this view. The ratio applies to the area
 * inside the child's padding, and at least 10 dp of horizontal padding is kept. setAspectRatio
 * requests a new layout only when the ratio actually changes.
 */
package net.cyrabex.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.cyrabex.android.R;

public class PreviewFrameLayout extends ViewGroup {

  private double aspectRatio = 4.0 / 3.0;
  private final DisplayMetrics displayMetrics = new DisplayMetrics();
  private FrameLayout frameLayout;

  /**
   * The context must be an Activity or the cast throws; the display density read here sets the
   * minimum border.
   */
  public PreviewFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((Activity) context).getWindowManager().getDefaultDisplay()
        .getMetrics(displayMetrics);
  }

  public final void setAspectRatio(double aspectRatio) {
    if (aspectRatio <= 0.0) {
      throw new IllegalArgumentException();
    }

    if (this.aspectRatio != aspectRatio) {
      this.aspectRatio = aspectRatio;
      requestLayout();
    }
  }

  @Override
  protected void onFinishInflate() {
    frameLayout = (FrameLayout) findViewById(R.id.frame);
    if (frameLayout == null) {
      throw new IllegalStateException("must provide child with id as \"frame\"");
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = getWidth();
    int height = getHeight();

    // keep a minimum horizontal border around the frame
    int minBorder = (int) (10.0f * displayMetrics.density);
    int horizontalPadding = frameLayout.getPaddingLeft()
        + frameLayout.getPaddingRight();
    horizontalPadding = Math.max(horizontalPadding, minBorder);
    int verticalPadding = frameLayout.getPaddingBottom()
        + frameLayout.getPaddingTop();
    int maxWidth = width - horizontalPadding;
    height -= verticalPadding;

    // The side that is too long gets shrunk, rounded to the nearest pixel. For 1080x1500 at
    // density 3 with no padding: 1050 wide, 1050 / (4/3) = 787.5 becomes 788 high, and the box is
    // placed at 1080x788 at (0, 356).
    if (maxWidth > height * aspectRatio) {
      maxWidth = (int) (height * aspectRatio + 0.5);
    } else {
      height = (int) (maxWidth / aspectRatio + 0.5);
    }

    maxWidth += horizontalPadding;
    height += verticalPadding;

    int offsetX = (r - l - maxWidth) / 2;
    int offsetY = (b - t - height) / 2;
    frameLayout.measure(
        MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    frameLayout.layout(offsetX, offsetY, offsetX + maxWidth, offsetY + height);
  }

}
