package com.cyrabex.android.ui.function.clientmanager;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class SmsTemplateChooseClickListener
  implements View.OnClickListener
{
  final SmsTemplateActivity_ activity;

  SmsTemplateChooseClickListener(SmsTemplateActivity_ paramSmsTemplateActivity_)
  {
    this.activity = paramSmsTemplateActivity_;
  }

  @Override
  public final void onClick(View paramView)
  {
    SmsTemplateActivity localSmsTemplateActivity = this.activity;
    AnalyticsHelper.onEvent(localSmsTemplateActivity, "MEMBER_MESSAGE_CHOSE_TEMPLATE_NEXT");
    Intent localIntent = new Intent();
    localIntent.putExtra("content", localSmsTemplateActivity.templateAdapter.getSelectedContent());
    // Returns result code 1 with the selected content under "content", then closes. Only a caller
    // that used startForResult receives it.
    localSmsTemplateActivity.setResult(1, localIntent);
    localSmsTemplateActivity.finish();
  }
}
