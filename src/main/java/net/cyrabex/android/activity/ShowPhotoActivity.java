/*
 * Displays a photo from the path extra. It is decoded at half size, rotated by the rotateAngle
 * extra and scaled against the screen width. A bottom popup holds cancel and confirm buttons. The
 * popup is rebuilt whenever the window gains focus and is dismissed in onDestroy, which also
 * recycles both bitmaps.
 */
package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.util.Utils;

public class ShowPhotoActivity extends BaseActivity {

  private ImageView photoView = null;
  private String photoPath = null;
  // 保存图片旋转角度
  private int rotateAngle;
  PopupWindow actionPopup = null;
  int screenWidth;
  int screenHeight;
  int buttonSize;
  int defaultSize = 112;

  // 得到原图的 bitmap 和用于显示图片的ImageView控件的 bitmap .
  // 必须在 Activity destory的时候，将这两个变量回收
  Bitmap oldBitmap;
  Bitmap scaledBitmap;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.show_photo);

    screenWidth = Utils.getScreenWidth(ShowPhotoActivity.this);
    screenHeight = Utils.getScreenHeight(ShowPhotoActivity.this);
    // Buttons are square, a sixth of the shorter screen side by integer division: a 1080x1920
    // screen gives 180 px.
    buttonSize = screenWidth < screenHeight ? screenWidth : screenHeight;
    buttonSize = buttonSize / 6;

    photoView = (ImageView) findViewById(R.id.show_photo);

    photoPath = getIntent().getStringExtra("path");
    rotateAngle = getIntent().getIntExtra("rotateAngle", 0);

    // 按屏幕宽度缩放并旋转图片
    int displayWidth = Utils.getScreenWidth(this);
    BitmapFactory.Options options = new BitmapFactory.Options();
    // inSampleSize 2 halves each dimension, leaving a quarter of the pixels.
    options.inSampleSize = 2;
    options.inJustDecodeBounds = false;
    // The path must name a decodable image; otherwise decodeFile returns null and getWidth throws.
    oldBitmap = BitmapFactory.decodeFile(photoPath, options);
    int width = oldBitmap.getWidth();
    int height = oldBitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.setRotate(rotateAngle);
    // Scale uses the unrotated height, so a 90-degree turn fits the screen width. Example: a
    // 2000x1500 decode on a 1080-wide screen gives 1080/1500 = 0.72 and a 1080x1440 result.
    float scale = (float) displayWidth / height;
    matrix.postScale(scale, scale);
    scaledBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, width, height, matrix, true);
    photoView.setImageBitmap(scaledBitmap);
  }

  @Override
  protected void onDestroy() {
    // 回收 bitmap 空间
    if (actionPopup != null) {
      actionPopup.dismiss();
    }
    super.onDestroy();

    // Each bitmap is recycled only if not already recycled; both must have been assigned in
    // onCreate.
    if (!oldBitmap.isRecycled()) {
      oldBitmap.recycle();
      System.gc();
    }

    if (!scaledBitmap.isRecycled()) {
      scaledBitmap.recycle();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {

      final LayoutInflater inflater = LayoutInflater.from(ShowPhotoActivity.this);
      final View view = inflater.inflate(R.layout.show_photo_popupwindow, null);
      // Each focus gain dismisses the previous popup and builds a new one, so only one is showing.
      if (actionPopup != null) {
        actionPopup.dismiss();
      }
      actionPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT);

      if (!actionPopup.isShowing()) {
        actionPopup.showAtLocation((View) findViewById(R.id.show_photo_rl), Gravity.BOTTOM, 0, 0);
      }

      Button btn_pop_cancel = (Button) view.findViewById(R.id.btn_pop_cancel);
      // One params object gives both buttons the same square size.
      LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(buttonSize, buttonSize);
      btn_pop_cancel.setLayoutParams(buttonLp);
      btn_pop_cancel.setOnClickListener(new ShowPhotoCancelListener(this));

      Button btn_pop_confirm = (Button) view.findViewById(R.id.btn_pop_confirm);
      btn_pop_confirm.setLayoutParams(buttonLp);
      btn_pop_confirm.setOnClickListener(new ShowPhotoConfirmListener(this));

    }
  }

}
