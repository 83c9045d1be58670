package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.R;

final class QuotaDetailSubmitClickListener implements View.OnClickListener {
	public final void onClick(View view) {
		// While submitBlocked is set, only a toast appears. Otherwise submitQuota runs only when
		// checkInput returns true.
		if (BaseApplication.submitBlocked)
			Toaster.showShortToast(activity,
					activity.getString(R.string.init_process_tip));
		else if (QuotaDetailActivity.checkInput(activity))
			QuotaDetailActivity.submitQuota(activity);
	}

	final QuotaDetailActivity activity;

	QuotaDetailSubmitClickListener(QuotaDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
