/*
 * Base screen for card-reader use. It marks the reader active in onCreate and onResume, and
 * inactive in onPause, where it also calls CardReader.shutDown. The reader therefore runs only
 * while the screen is in front. On creation it finishes every tracked activity if the application
 * is not yet initialized, and on destroy it removes itself from the application's activity list.
 */
package net.cyrabex.android.base;

import android.os.Bundle;

import gardazo.voicemodem.CardReader;
import gardazo.voicemodem.Tip;

import net.cyrabex.android.util.QfLog;

public class BaseReaderActivity extends BaseActivity
{
  public CardReader cardReader;
  private boolean readerActive = false;

  private void enableReader()
  {
    setReaderActive(true);
  }

  private void setReaderActive(Boolean active)
  {
    if (active.booleanValue())
      Tip.d("isReaderActive: true");
    else {
      Tip.d("isReaderActive: false");
    }
    this.readerActive = active.booleanValue();
  }

  public final boolean isReaderActive()
  {
    return readerActive;
  }

  @Override
  public final String getClassName()
  {
    return getClass().getName();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

      enableReader();
    

    if (!BaseApplication.instance.isInitialized())
    {
      BaseApplication.instance.finishAll();
    }
  }

  @Override
  protected void onDestroy()
  {
    // Removing before super.onDestroy keeps later finish* scans of the list from touching this
    // destroyed screen.
    BaseApplication.instance.activities.remove(this);
    super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    QfLog.logDebug("Reader onPause");
    Tip.d("Reader onPause");
    setReaderActive(false);
    
    CardReader.shutDown();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    QfLog.logDebug("Reader onResume");
    enableReader();
  }

}
