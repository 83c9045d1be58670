package com.cyrabex.android.presenter.function.clientmanager;

import android.content.Context;
import android.util.Log;

import com.cyrabex.android.ui.function.clientmanager.SmsTemplateActivity;

public final class SmsTemplatePresenterImpl extends SmsTemplatePresenter {

	private Context context;

	private SmsTemplatePresenterImpl(Context context) {
		this.context = context;
		// activity is assigned only when the context is an SmsTemplateActivity. The presenter's
		// request methods all use activity, so any other context only logs a warning here.
		if (this.context instanceof SmsTemplateActivity) {
			this.activity = (SmsTemplateActivity) this.context;
		} else {
			Log.w("SmsTemplatePresenter_", "Due to Context class "
					+ this.context.getClass().getSimpleName() + ", the @RootContext SmsTemplateActivity won't be populated");
		}
	}

	/**
   * The static factory to retrieve the EBean injected proxy class, which is the subclass of SmsTemplatePresenter.
   * <p/>
   * Use this method instead of creating the proxy by yourself to avoid multiple proxy create. Consider annotating
   * your EBean class with @EBean(scope = Singleton) to avoid multiple injected instance
	   *
	   * @param context in case of SmsTemplateActivity.class, @RootContext SmsTemplateActivity is also populated
	   * @return the EBean injected proxy class, which is the subclass of SmsTemplatePresenter
	   */
	public static SmsTemplatePresenterImpl create(Context context) {
		// Each call builds a new instance; nothing is cached or shared.
		return new SmsTemplatePresenterImpl(context);
	}
}
