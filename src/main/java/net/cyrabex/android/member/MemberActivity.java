/*
 * Holds state fields used by the member-form subclasses. openGallery asks any app able to return
 * an image for a picture, and the result arrives in onActivityResult with request code 1.
 */
package net.cyrabex.android.member;

import android.content.Intent;

import net.cyrabex.android.base.BaseActivity;

/**
 * 会员资料录入界面（新增、修改、交易后新增）的共同基类。
 */
public class MemberActivity extends BaseActivity {
	/** 界面模式：intent 的 "type"（add、modify、addFromResultActivity） */
	String type;
	/** 会员手机号（修改时原有的号码） */
	String memberNum;
	/** 是否从收款页面进入 */
	boolean fromTradePage;
	/** 预先填入的手机号 */
	String phoneNumber;
	/** 交易后新增会员时带来的那笔交易 */
	TradeBean tradeBean;

	/** 从相册选头像，结果以请求码 1 返回 */
	protected void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
	}
}
