/*
 * Shows a title-less, dialog-style screen whose text comes from the "msg" intent extra, with a
 * close button handled by DialogCloseListener.
 */
package net.cyrabex.android.base;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import net.cyrabex.android.R;

public class BaseDialog extends BaseActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.base_dialog);
    // The intent must carry extras holding a String msg; with no extras this throws
    // NullPointerException.
    Bundle extras = getIntent().getExtras();
   
    String msg = (String) extras.get("msg");
    
    TextView tv = (TextView) findViewById(R.id.dialog_message);
    tv.setText(msg);
    
    
    Button button = (Button) findViewById(R.id.close_help_button);
    button.setOnClickListener(new DialogCloseListener(this));
    
  }

}
