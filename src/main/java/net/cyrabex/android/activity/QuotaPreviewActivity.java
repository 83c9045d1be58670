/*
 * Shows a static quota explanation screen: three text views get string resources with one part
 * colored, and the header, continue and close buttons get their click listeners.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class QuotaPreviewActivity extends BaseActivity {

	/**
	 * Colors the characters from start up to, but not including, start + length with status_color;
	 * for per_quota, 6 and 8 color indices 6 through 13. The range must lie within the string, or
	 * setSpan throws.
	 */
	private void setHighlightedText(int textViewId, int start, int length, int stringId) {
		TextView contentText = (TextView) this.findViewById(textViewId);

		String content = this.getResources().getString(stringId);
		SpannableString spanText = new SpannableString(content);
		spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.status_color)), start,
				start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentText.setText(spanText);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.quota_preview);

		// The offsets are fixed counts into each resource string, so changing a string's text
		// means adjusting its pair of numbers here.
		setHighlightedText(R.id.per_quota, 6, 8, R.string.account_quota);
		setHighlightedText(R.id.total_quota, 12, 7, R.string.quota);
		setHighlightedText(R.id.frequency, 8, 5, R.string.per_limit);


		TextView titleText = (TextView) this.findViewById(R.id.header_text);
		titleText.setText(this.getResources().getString(R.string.quota_title));

		View buttonFinish = this.findViewById(R.id.btn_header);
		buttonFinish.setOnClickListener(new QuotaPreviewBackClickListener(this));
		View btnContinue = this.findViewById(R.id.quota_submit);
			btnContinue.setOnClickListener(new QuotaPreviewDetailClickListener(this));

		View btnClose = this.findViewById(R.id.quota_detail_close);
		btnClose.setOnClickListener(new QuotaPreviewCloseClickListener(this));

		super.onCreate(savedInstanceState);
	}

}
