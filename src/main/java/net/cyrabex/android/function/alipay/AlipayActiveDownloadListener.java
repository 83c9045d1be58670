package net.cyrabex.android.function.alipay;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页里的下载链接交给系统浏览器打开。
 */
final class AlipayActiveDownloadListener implements DownloadListener {
	final AlipayActiveWebActivity activity;

	AlipayActiveDownloadListener(AlipayActiveWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		this.activity.startActivity(intent);
	}
}
