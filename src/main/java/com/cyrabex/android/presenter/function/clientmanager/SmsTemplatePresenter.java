/*
 * Holds the SMS template list shown by the template screen and starts the network calls that
 * refill or shrink it. loadDefaultTemplates resets the list to ten built-in templates.
 * loadTemplates queues a list request whose TemplateListHandler puts server templates in front of
 * those defaults. deleteTemplates queues a delete whose TemplateDeleteHandler removes the records
 * and reloads. The activity field is injected as the root context and must be set before either
 * request method runs, since both show progress through it and use its engine.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import com.cyrabex.android.model.member.MemberRecord;
import com.cyrabex.android.ui.function.clientmanager.SmsTemplateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cyrabex.android.apis.json.TempIdResponseHandler;
import net.cyrabex.android.apis.json.TemplateListParser;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.core.ApiRequest;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SmsTemplatePresenter {

	@RootContext SmsTemplateActivity activity;

	List<MemberRecord> templates;

	/**
	 * An existing list is cleared rather than replaced, so anyone holding the reference sees the
	 * reset; the built-in ids count down from Integer.MAX_VALUE, 2147483647 to 2147483638.
	 */
	public final void loadDefaultTemplates() {
		if (templates == null) {
			templates = new ArrayList<MemberRecord>();
		} else {
			templates.clear();
		}
		templates.addAll(0, new ArrayList<MemberRecord>() {
			{
				add(new MemberRecord(String.valueOf(Integer.MAX_VALUE), "新品上市",
						"亲们，换季了，该采购了！【店铺名称】百余新货今日统一上架，绝对耳目一新，肯定有你喜欢的，快来淘吧~"));
				add(new MemberRecord(String.valueOf(Integer.MAX_VALUE - 1), "新品上市",
						"来抢购啦！X月X日至X月X日【店铺名称】新品上线，全店热促，第一件89元，第二件只要49！双倍实惠带回家。"));
				add(new MemberRecord(String.valueOf(Integer.MAX_VALUE - 2), "营销短信",
						"6月真心大促，全民疯抢！【店铺名称】全场200立减40，万款商品击穿低价，仅2天，折上让利速度抢起！"));
				add(new MemberRecord(String.valueOf(Integer.MAX_VALUE - 3), "国庆促销",
						"【店铺名称】十一温馨回馈！消费满100元即可获得一次抽.奖机会，一等.奖是价值XXX元的XXX，好运不断精彩不容错过！"));
				add(new MemberRecord(String.valueOf(Integer.MAX_VALUE - 4), "双十一",
						"亲爱的会员：11月9日——11日【店铺名称】全年最低价，新品8折，部分特价商品低至5折！亲，实惠不止网购！"));
				add(new MemberRecord(String.valueOf(Integer.MAX_VALUE - 5), "店庆促销",
						"这是【店铺名称】的第X个生日，感谢您长期以来的支持，本周您可专享店内商品8折优惠，还有精美礼物等您拿！"));
				add(new MemberRecord(String.valueOf(Integer.MAX_VALUE - 6), "无底线促销",
						"【店铺名称】一向很贵，除了今天！只要199元享受原价399元完美体验，妞儿，再不疯抢真没了！"));
				add(new MemberRecord(String.valueOf(Integer.MAX_VALUE - 7), "生日短信",
						"【店铺名称】所有工作人员祝您生日快乐！本周进店专享8折，只属于你的秘密优惠，我们还为您准备了精美的生日礼物，期待光临！"));
				add(new MemberRecord(String.valueOf(Integer.MAX_VALUE - 8), "生日短信",
						"亲爱的会员：【店铺名称】以向您送上最实惠的生日礼物——本周内凭此短信进店消费专享惊喜8折。"));
				add(new MemberRecord(String.valueOf(Integer.MAX_VALUE - 9), "祝福短信",
						"丢掉工作日的烦恼，开心就笑，不开心就过会儿再笑，一杯清茶一本好书一个惬意的周末，回归真我，【店铺名称】祝您新的一周动力十足！"));
			}
		});
	}

	/**
	 *
	 * @param title 模版标题
	 */
	public final void loadTemplates(String title) {
		activity.setProgressVisible(true);
		Map<String, Object> data = new HashMap<String, Object>();
		// A null or empty title leaves the title field out of the request entirely.
		if (title != null && !title.equals("")) {
			data.put("title", title);
		}
		TemplateListParser rcp = new TemplateListParser(new TemplateListHandler(this));
		ApiRequest request = new ApiRequest(0, data, AppConfig.apiBaseUrl + "/membercard/v2/template/list", rcp, rcp);
		activity.getEngine().addToQueue(request);
	}

	public final void deleteTemplates(List<MemberRecord> deleteTemplates) {
		activity.setProgressVisible(true);
		// Joins the ids with commas and drops the trailing one: ids 12 and 15 give "12,15", and an
		// empty list sends an empty string.
		String tempids = "";
		for (MemberRecord memberRecord : deleteTemplates) {
			tempids = tempids + memberRecord.getAccountId() + ",";
		}
		if (tempids.length() > 0) {
			tempids = tempids.substring(0, tempids.length() - 1);
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("tempids", tempids);
		// The handler keeps the same list so it can remove exactly these records once the server
		// confirms.
		TempIdResponseHandler dcp = new TempIdResponseHandler(new TemplateDeleteHandler(this, deleteTemplates));
		ApiRequest request = new ApiRequest(0, data, AppConfig.apiBaseUrl + "/membercard/v2/template/deltemp", dcp,
				dcp);
		activity.getEngine().addToQueue(request);
	}

	public final List<MemberRecord> getTemplates() {
		return templates;
	}
}
