/*
 * Declares the SMS manager screen with no title bar and the sms_manager layout;
 * SmsManagerActivity_ wires up its clicks.
 */
package com.cyrabex.android.ui.function.clientmanager;

import net.cyrabex.android.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.sms_manager)
@WindowFeature(1)
public class SmsManagerActivity extends BaseActivity {
	
}
