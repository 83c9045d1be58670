package net.cyrabex.android.base;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class BaseDialog extends BaseActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(2130903104);
    Bundle extras = getIntent().getExtras();
   
    String msg = (String) extras.get("msg");
    
    TextView tv = (TextView) findViewById(2131493170);
    tv.setText(msg);
    
    
    Button button = (Button) findViewById(2131492960);
    button.setOnClickListener(new DialogCloseListener(this));
    
  }

}
