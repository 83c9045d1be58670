package com.cyrabex.android.presenter.function.clientmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyrabex.android.ui.function.clientmanager.ContactPickerActivity;

public final class ContactPickerPresenterImpl extends ContactPickerPresenter {

	private Context context;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private ContactPickerPresenterImpl(Context context) {
		this.context = context;
		// activity is assigned only when the context is a ContactPickerActivity. Any other context
		// only logs a warning, so code that uses activity needs that activity as the context.
		if (this.context instanceof ContactPickerActivity) {
			this.activity = (ContactPickerActivity) this.context;
		} else {
			Log.w("ContactPickerPresenter_", "Due to Context class "
					+ this.context.getClass().getSimpleName() + ", the @RootContext ContactPickerActivity won't be populated");
		}
	}

	/**
	 * The static factory to retrieve the EBean injected proxy class, which is the subclass of ContactPickerPresenter.
	 * <p/>
	 * Use this method instead of creating the proxy by yourself to avoid multiple proxy create. Consider annotating
	 * your EBean class with @EBean(scope = Singleton) to avoid multiple injected instance
	 *
	 * @param context in case of ContactPickerActivity.class, @RootContext ContactPickerActivity is also populated
	 * @return the EBean injected proxy class, which is the subclass of ContactPickerPresenter
	 */
	public static ContactPickerPresenterImpl create(Context context) {
		// Each call builds a new instance; nothing is cached or shared.
		return new ContactPickerPresenterImpl(context);
	}
}
