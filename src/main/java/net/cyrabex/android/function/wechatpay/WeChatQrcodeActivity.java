/*
 * Shows a payment QR code for the amount in BaseApplication.articleInfo and turns the outcome into
 * a result screen. onCreate scales the code sizes by screen density, sets shared BaseApplication
 * payment flags and starts two threads, QrcodeRequestRunnable for the code and QrcodePollTask.
 * handleMessage, the callback of timerHandler, drives the loading, retry, error dialog, countdown
 * and result states. It reads resultData for the code request's url or error code and responseData
 * for the details of a failed result, and resultReported lets at most one result screen open.
 */
package net.cyrabex.android.function.wechatpay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;

import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.alipay.AlipayQrcodeResultActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.R;

public class WeChatQrcodeActivity extends BaseActivity
  implements Handler.Callback
{
  String tradeAmount;
  private TextView countdownText;
  /**
   * Set in onDestroy; handleMessage then ignores every message, so a closed screen's views are not
   * touched.
   */
  private boolean destroyed;
  private TextView hintText;
  private Bitmap logoBitmap;
  private LinearLayout loadingLayout;
  /**
   * Base sizes multiplied by density in onCreate: qrWidth and qrHeight are the pixel size asked of
   * the encoder, and logoMargin is half the side of the square logo area in the centre.
   */
  private int logoMargin = 20;
  private int qrHeight = 230;
  private int qrWidth = 230;
  private LinearLayout retryLayout;
  private TextView titleText;

  @SuppressLint({"HandlerLeak"})
  Handler uiHandler = new QrcodeResultHandler(this);
  boolean generating;
  HashMap<String, Object> resultData;
  HashMap<String, Object> responseData;
  boolean resultReported;
  /**
   * Set when showQrcode gets a non-empty url; from then on the back key also marks the result
   * reported and calls closeOrder.
   */
  boolean qrShown;
  /**
   * While true, the back key hides the wx_helper view and clears this flag instead of closing the
   * order.
   */
  boolean helpShown;
  boolean pending;
  boolean paused;
  Handler timerHandler;
  /**
   * Seconds left on the progress dialog; reset in onCreateDialog(3) and lowered by message 4.
   */
  private int countdown;
  boolean pollDone;

  /**
   * Callback of timerHandler; returning false lets the Handler's own handleMessage run after it as
   * well.
   */
  @Override
  public boolean handleMessage(Message message)
  {
    if (!this.destroyed)
    {
      switch (message.what)
      {
      default:
        break;
      case 3:
        QfLog.logInfo("MSG_API_UNKONW");
        // Message 3 swaps the loading view for the retry view so the user can ask again.
        this.loadingLayout.setVisibility(8);
        this.retryLayout.setVisibility(0);
        AnalyticsHelper.onEvent(this, "CLICK_WEIXIN_QR_TIMEOUT");
        break;
      case 1:
        QfLog.logInfo("MSG_API_FAILED");
        this.loadingLayout.setVisibility(8);
        AnalyticsHelper.onEvent(this, "CLICK_WEIXIN_QR_LOADING_FAIL");
        // Response code "1117" gets dialog 8, built with the app's message for that code; every
        // other failure gets dialog 5.
        if ((this.resultData.get("respCode") != null) && (((String)this.resultData.get("respCode")).equals("1117")))
          showDialog(8);
        else
          showDialog(5);
        break;
      case 2:
        QfLog.logInfo("MSG_API_SUCCESS");
        String url = (String)this.resultData.get("url");
        QfLog.logInfo("微信二维码的url = " + url);
        showQrcode(url);
        break;
      case 4:
        // Countdown tick: shows the seconds, decrements and reschedules itself a second later.
        // Starting from 3 it shows 3, 2 and 1; the fourth tick sees 0 and ends the chain.
        if (this.countdown > 0)
        {
          // countdownText exists only after dialog 3 has been created, so message 4 must not come
          // earlier.
          this.countdownText.setText(getString(R.string.reader_count_time, new Object[] { Integer.valueOf(this.countdown) }));
          this.countdown = (-1 + this.countdown);
          this.timerHandler.sendEmptyMessageDelayed(4, 1000L);
        }
        break;
      case 5:
        LogManager.getInstance().writeLog(buildLogMessage("TRADE_INFO_API_TIMEOUT"));
        // removeDialog drops the managed progress dialog, so the next showDialog(3) builds it anew
        // with a fresh countdown.
        removeDialog(3);
        showDialog(7);
        break;
      case 6:
        // resultReported lets only one result screen open. onDestroy and the back and close listeners
        // also set it to block later results.
        if (!this.resultReported)
        {
          this.resultReported = true;
          LogManager.getInstance().writeLog(buildLogMessage("WECHAT_QR_RESULT_SUCCESS"));
          showResult(true);
        }
        break;
      case 7:
        if (!this.resultReported)
        {
          this.resultReported = true;
          LogManager.getInstance().writeLog(buildLogMessage("WECHAT_QR_RESULT_FAILED"));
          showResult(false);
        }
        break;
      }
    }
    return false;
  }

  final void requestQrcode()
  {
    this.loadingLayout.setVisibility(0);
    this.retryLayout.setVisibility(8);
    // Keeps to one request thread at a time. QrcodeRequestRunnable clears the flag.
    if (!this.generating)
    {
      this.generating = true;
      new Thread(new QrcodeRequestRunnable(this)).start();
    }
  }

  /**
   * Encodes url as a QR code with the highest (H) error correction, so the code stays readable
   * with the logo pasted over its centre, then shows it in qr_image.
   */
  void showQrcode(String url)
  {
    this.loadingLayout.setVisibility(0);
    this.retryLayout.setVisibility(8);
    try
    {
      // A null or empty url draws nothing and leaves the loading view visible.
      if ((url != null) && (!"".equals(url)) && (url.length() > 0))
      {
        ImageView qrImage = (ImageView)findViewById(R.id.qr_image);
        findViewById(R.id.qr_logo);
        this.qrShown = true;
        this.loadingLayout.setVisibility(8);
        this.logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wechat_logo3);
        Bitmap logo = this.logoBitmap;
        int margin = this.logoMargin;
        Matrix matrix = new Matrix();
        float scaleX = margin;
        float scaleY = margin;
        // Scales the logo to 2 * logoMargin pixels per side: with logoMargin 40 after density 2.0,
        // a 100-pixel logo gets scale 0.8 and becomes 80 by 80.
        matrix.setScale(2.0F * scaleX / logo.getWidth(), 2.0F * scaleY / logo.getHeight());
        Bitmap scaledLogo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, false);
        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, this.qrWidth, this.qrHeight, hints);
        // The encoder may return a larger matrix than asked, so the bitmap size is read back from
        // it rather than taken from qrWidth and qrHeight.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        int[] pixels = new int[width * height];
        // For a 460-pixel matrix and logoMargin 40, x and y from 191 to 269 take logo pixels,
        // mapped to logo columns and rows 1 to 79.
        for (int y = 0; y < height; y++)
        {
          for (int x = 0; x < width; x++)
          {
            // the logo covers the centre of the code, the rest is black on white
            if ((x > halfWidth - this.logoMargin) && (x < halfWidth + this.logoMargin) && (y > halfHeight - this.logoMargin) && (y < halfHeight + this.logoMargin))
              pixels[(width * y + x)] = scaledLogo.getPixel(-halfWidth + this.logoMargin + x, -halfHeight + this.logoMargin + y);
            else if (bitMatrix.get(x, y))
              pixels[(width * y + x)] = -16777216;
            else
              pixels[(width * y + x)] = -1;
          }
        }
        Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        qrImage.setImageBitmap(qrBitmap);
      }
    }
    catch (WriterException e)
    {
      // On an encoding failure the retry view is shown, and its RetryClickListener from onCreate
      // is replaced by a QrcodeItemClickListener holding this url.
      e.printStackTrace();
      this.loadingLayout.setVisibility(8);
      this.retryLayout.setVisibility(0);
      this.retryLayout.setOnClickListener(new QrcodeItemClickListener(this, url));
    }
  }

  /**
   * Opens AlipayQrcodeResultActivity with "result" as the string "true" or "false", then finishes
   * this screen. For a failure, a "retcd" other than "0000" is passed as respCode with "resperr"
   * or else the app's message for that code. A missing retcd gives an empty respCode and the
   * network error text, and "0000" leaves both empty.
   */
  private void showResult(boolean success)
  {
    Intent intent = new Intent();
    intent.setClass(this, AlipayQrcodeResultActivity.class);
    if (success)
    {
      intent.putExtra("result", "true");
    }
    else
    {
      intent.putExtra("result", "false");
      String respCode;
      String errorInfo;
      if ((this.responseData.get("retcd") != null) && (!this.responseData.get("retcd").equals("0000")))
      {
        respCode = (String)this.responseData.get("retcd");
        if ((this.responseData.get("resperr") != null) && (!this.responseData.get("resperr").equals("")))
          errorInfo = (String)this.responseData.get("resperr");
        else
          errorInfo = BaseApplication.instance.getErrorMessage(respCode);
      }
      else
      {
        respCode = "";
        errorInfo = "";
        if (this.responseData.get("retcd") == null)
          errorInfo = getString(R.string.not_good_network);
      }
      intent.putExtra("errorInfo", errorInfo);
      intent.putExtra("respCode", respCode);
    }
    startActivity(intent);
    finish();
  }

  final void closeOrder()
  {
    // Starts CloseOrderTask with a new ProgressDialog; onKeyDown calls it when back is pressed
    // after the code is shown.
    new CloseOrderTask(this, new ProgressDialog(this)).execute(new Void[0]);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must come before setContentView; feature 1 removes the title bar and
    // flag 128 keeps the screen on while the code is shown.
    requestWindowFeature(1);
    setContentView(R.layout.wechat_qrcode);
    getWindow().addFlags(128);
    // Without articleInfo the screen closes at once: no flags are set and neither thread starts.
    if (BaseApplication.articleInfo == null)
    {
      finish();
    }
    else
    {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      QfLog.logInfo("dm.density = " + displayMetrics.density);
      QfLog.logInfo("dm.densityDpi = " + displayMetrics.densityDpi);
      // Sizes are scaled by density and then truncated to int. At 1.5 the size becomes 345; at 2.0
      // it becomes 460.
      this.qrWidth = (int)(displayMetrics.density * this.qrWidth);
      this.qrHeight = (int)(displayMetrics.density * this.qrHeight);
      this.logoMargin = (int)(displayMetrics.density * this.logoMargin);
      ((TextView)findViewById(R.id.wx_title_text)).setText(getString(R.string.wechat_scan_pay));
      Button backButton = (Button)findViewById(R.id.button_back);
      Drawable drawable = getResources().getDrawable(R.drawable.tab_shuaka);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      backButton.setCompoundDrawables(null, null, drawable, null);
      backButton.setOnClickListener(new BackClickListener(this));
      this.titleText = ((TextView)findViewById(R.id.wx_amount_text));
      this.tradeAmount = BaseApplication.articleInfo.getRemark();
      this.titleText.setText(Utils.formatAmount(this.tradeAmount));
      this.loadingLayout = ((LinearLayout)findViewById(R.id.qr_loading_layout));
      this.retryLayout = ((LinearLayout)findViewById(R.id.qr_retry_layout));
      this.retryLayout.setOnClickListener(new RetryClickListener(this));
      findViewById(R.id.wx_help_button).setOnClickListener(new ShowHelpListener(this));
      findViewById(R.id.close_help_button).setOnClickListener(new HideHelpListener(this));
      // timerHandler is made here on the main thread with this activity as callback, before either
      // thread is started.
      this.timerHandler = new Handler(this);
      BaseApplication.qrcodePaying = true;
      BaseApplication.qrcodeShowing = true;
      BaseApplication.payMode = 1;
      // The request thread and the poll thread run at the same time, so polling starts while the
      // code is still loading.
      requestQrcode();
      new Thread(new QrcodePollTask(this)).start();
    }
  }

  /**
   * Builds the dialogs opened by showDialog. Managed dialogs are built once per id until
   * removeDialog, so their text is fixed at first display. Id 1 falls back to BaseActivity, and
   * ids other than 1 and 3 to 8 give null.
   */
  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog = null;
    switch (id)
    {
    default:
      break;
    case 1:
      dialog = super.onCreateDialog(id);
      break;
    // Builds a non-cancelable progress dialog whose countdown restarts from BaseApplication.timeoutSeconds
    // each time it is created.
    case 3:
      View progressView = getLayoutInflater().inflate(R.layout.wechat_qrcode_progress, null);
      this.countdownText = ((TextView)progressView.findViewById(R.id.qr_countdown_text));
      this.countdownText.setVisibility(8);
      this.countdown = BaseApplication.timeoutSeconds;
      this.hintText = ((TextView)progressView.findViewById(R.id.qr_hint_text));
      this.hintText.setText(getString(R.string.is_searching));
      AlertDialog progressDialog = new AlertDialog.Builder(this).setCancelable(false).create();
      dialog = progressDialog;
      progressDialog.setView(progressView, 0, 0, 0, 0);
      break;
    case 4:
      dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.repeal_cash_in_tip)).setMessage(getString(R.string.wechat_cancel_pay)).setPositiveButton(getString(R.string.repeal_cash_in_positive_button), new ConfirmCloseListener(this)).setNegativeButton(getString(R.string.repeal_cash_in_negative_button), new EmptyDialogListener(this)).create();
      break;
    case 5:
      String errorMessage;
      // The message is chosen as in showResult but from resultData's "respCode": a non-empty
      // "resperr" first, then the app's message for that code, else the network error text.
      if (this.resultData.get("respCode") != null)
      {
        String respCode = (String)this.resultData.get("respCode");
        if ((this.resultData.get("resperr") != null) && (!this.resultData.get("resperr").equals("")))
          errorMessage = (String)this.resultData.get("resperr");
        else
          errorMessage = BaseApplication.instance.getErrorMessage(respCode);
      }
      else
      {
        errorMessage = getString(R.string.not_good_network);
      }
      dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.tip)).setMessage(errorMessage).setPositiveButton(getString(R.string.ok), new FinishClickListener(this)).setOnCancelListener(new CancelListener(this)).create();
      break;
    case 6:
      dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.tip)).setMessage(getString(R.string.consumer_have_not_alipay_success)).setPositiveButton(getString(R.string.ok), new EmptyClickListener(this)).create();
      break;
    case 7:
      // Not cancelable, so the back key does not close it; OK runs DialListener.
      dialog = new AlertDialog.Builder(this).setTitle(R.string.search_timeout_dialog_title).setMessage(R.string.please_contact_qf).setCancelable(false).setPositiveButton(R.string.ok, new DialListener(this)).create();
      break;
    case 8:
      // Dialog 8 works the same way: the message is the app's text for "1117" and the button runs
      // RestartListener.
      dialog = new AlertDialog.Builder(this).setMessage(BaseApplication.instance.getErrorMessage("1117")).setPositiveButton(R.string.gotit, new RestartListener(this)).setCancelable(false).create();
      break;
    }
    return dialog;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.destroyed = true;
    this.resultReported = true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // 4 is KEYCODE_BACK. super.onKeyDown runs after either branch, so this method never consumes
    // the key itself.
    if (keyCode == 4)
    {
      if (this.helpShown)
      {
        this.helpShown = false;
        findViewById(R.id.wx_helper).setVisibility(8);
      }
      else if (this.qrShown)
      {
        this.resultReported = true;
        AnalyticsHelper.onEvent(this, "CLICK_WEIXIN_QR_CANCEL");
        AnalyticsHelper.onEvent(this, "CLICK_WXPAY_QRCODE_BACK");
        closeOrder();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    this.paused = true;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    this.paused = false;
  }
}
