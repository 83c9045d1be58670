/*
 * Lists the cards the current user has used for repayment and provides a static bank icon lookup.
 * getBankIcon turns the first three characters of a bank name into candidate asset keys:
 * toPinyinKey converts each character, parseCandidates splits the result into one candidate set
 * per character, and intersectKeys builds every concatenation. loadBankIcon then opens the first
 * bankicon_ asset that decodes, with a built-in drawable as fallback. onResume reloads the records
 * from CreditRepayDao each time, and onDestroy releases the DAO.
 */
package net.cyrabex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ItemBean;
import net.cyrabex.android.db.CreditRepayDao;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.view.ListViewWithFooterNoClick;

import org.apache.commons.io.IOUtils;

public class CreditPayHistoryActivity extends BaseActivity {

	private View footerView;

	private LayoutInflater inflater;

	private ListViewWithFooterNoClick historyListView;

	private CreditPayHistoryAdapter historyAdapter;

	/**
	 * 根据银行名得到银行图标
	 */
	public static Drawable getBankIcon(Context context, String bankName) {
		Drawable icon;
		// An empty name gives the default icon. Any other name must be non-null; a name shorter
		// than three characters after the slash and full-width brackets are removed is used whole.
		if (bankName.equals("")) {
			icon = context.getResources().getDrawable(R.drawable.bankicon_fasong);
		} else {
			Bitmap bitmap;
			// 替换斜杠和左右括号
			bankName = bankName.replaceAll("/", "");
			bankName = bankName.replaceAll("（", "");
			bankName = bankName.replaceAll("）", "");
			// 以中文前三个字猜类型
			bankName = bankName.substring(0, Math.min(3, bankName.length()));
			// 转为拼音key
			bankName = toPinyinKey(bankName);
			// 拆出候选key
			String[] bankCodes = bankName.split(",");
			// 读取对应的图片
			bitmap = loadBankIcon(bankCodes, context);

			// When no candidate file opens or decodes, the same default drawable is used as for an
			// empty name.
			if (bitmap != null) {
				icon = new BitmapDrawable(bitmap);
			} else {
				icon = context.getResources().getDrawable(R.drawable.bankicon_fasong);
			}
		}
		return icon;
	}

	/**
	 * 根据拼音的key尝试加载图标
	 */
	private static Bitmap loadBankIcon(String[] bankCodes, Context context) {
		Bitmap bitmap = null;
		// Candidates are tried in array order, so ["ab","cd"] tries bankicon_ab.png and then
		// bankicon_cd.png from assets. A missing or unreadable file is logged and the loop moves
		// on. The stream is closed after each attempt, and null comes back when no file decodes.
		int count = bankCodes.length;
		String fileName;
		for (int i = 0; i < count; i++) {
			fileName = "bankicon_" + bankCodes[i] + ".png";
			InputStream in = null;
			try {
				in = context.getResources().getAssets().open(fileName);
				bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					return bitmap;
				}
			} catch (IOException e) {
				QfLog.logException(e);
			} finally {
				IOUtils.closeQuietly(in);
			}
		}
		return bitmap;
	}

	/**
	 * 组合每个字的候选拼音
	 */
	private static String intersectKeys(List<Map<String, Integer>> list) {
		// Builds every combination of the positions' candidate keys as joined strings. For
		// [{a,b},{c}], the first pass gives {a,b}, the second gives {ac,bc}, and the result is
		// "ac,bc" in Hashtable iteration order, which is not sorted. Three positions with two
		// candidates each give eight keys.
		Map<String, Integer> retMap = null;
		int size = list.size();
		Map<String, Integer> map;
		for (int i = 0; i < size; i++) {
			map = new Hashtable<String, Integer>();
			String key;
			// 如果不是第一次往结果集里加
			if (retMap != null) {
				Iterator<String> retKeys = retMap.keySet().iterator();
				Iterator<String> keys;
				while (retKeys.hasNext()) {
					key = retKeys.next();
					keys = list.get(i).keySet().iterator();
					while (keys.hasNext()) {
						map.put(key + keys.next(), 1);
					}
				}

				if (map.size() > 0) {
					retMap.clear();
				}
			} else {
				Iterator<String> keys = list.get(i).keySet().iterator();
				while (keys.hasNext()) {
					map.put(keys.next(), 1);
				}
			}

			// retMap is replaced only when the new map has entries, so a position with no
			// candidates keeps the previous combinations. An empty list returns an empty string.
			if (map.size() > 0) {
				retMap = map;
			}
		}

		String result = "";
		if (retMap != null) {
			Iterator<String> iterator = retMap.keySet().iterator();
			while (iterator.hasNext()) {
				result += iterator.next() + ",";
			}
		}

		// Drops the comma added after the last key.
		if (result.length() > 0) {
			result = result.substring(0, result.length() - 1);
		}

		return result;
	}

	/**
	 * 解析全部的候选词
	 */
	private static List<Map<String, Integer>> parseCandidates(String pinyin) {
		// Spaces separate positions and commas separate candidates, so "a,b c " gives
		// [{a:1,b:1},{c:1}], and split drops the trailing empty part. A repeated candidate such as
		// "a,a" is counted as {a:2}, though intersectKeys reads only the keys.
		List<Map<String, Integer>> array = new ArrayList<Map<String, Integer>>();
		String chars[] = pinyin.split(" ");
		Map<String, Integer> map;
		Integer number;
		for (String c : chars) {
			String words[] = c.split(",");
			map = new Hashtable<String, Integer>();
			for (String w : words) {
				number = map.get(w);
				if (number == null) {
					map.put(w, new Integer(1));
				} else {
					map.remove(w);
					map.put(w, number.intValue() + 1);
				}
			}
			array.add(map);
		}
		return array;
	}

	/**
	 * 把中文转为拼音key
	 */
	private static String toPinyinKey(String inputString) {
		// Characters above 128 are converted with PinyinHelper.toHanyuPinyinStringArray and their results are comma-joined.
		// Other characters are kept as they are. Every character is followed by a space, so each
		// one becomes its own position. A null result or an exception adds an empty candidate,
		// which adds nothing to the final keys.
		StringBuffer resultString = new StringBuffer();
		char[] input = inputString.toCharArray();
		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		String[] temp;

		for (int i = 0; i < input.length; i++) {
			if (input[i] > 128) {
				try {
					temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(input[i], format);
					if (temp != null) {
						for (int j = 0; j < temp.length; j++) {
							resultString.append(temp[j]);
							if (j != temp.length - 1) {
								resultString.append(",");
							}
						}
					}
				} catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				resultString.append(input[i]);
			}
			resultString.append(" ");
		}

		return intersectKeys(parseCandidates(resultString.toString()));
	}

	ArrayList<ItemBean> cardList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_credit_pay_history);

		findViewById(R.id.action_bar_back_button).setOnClickListener(
		    new CreditPayHistoryCloseListener(this));

		historyListView = (ListViewWithFooterNoClick) findViewById(R.id.history_list);
		historyListView
		    .setOnItemClickListener(new CreditPayHistoryItemClickListener(this));
		inflater = LayoutInflater.from(this);
		footerView = inflater.inflate(R.layout.view_credit_pay_history_header, null);
		footerView.findViewById(R.id.credit_pay_bank_list).setOnClickListener(
		    new CreditPayHistoryBankListListener(this));

		// The inflated view held in footerView is used as a header carrying the link to the bank
		// list. It is added as non-selectable, so only record rows reach the item click listener.
		historyListView.addHeaderView(footerView, null, false);
		historyListView.setHeaderDividersEnabled(false);

		historyAdapter = new CreditPayHistoryAdapter(this);
		historyListView.setAdapter(historyAdapter);

		historyListView.updateFooterVisibility();

		View footView = historyListView.getFooterView();
		// The list's own footer is made non-clickable and non-focusable so it does not react to
		// touch or focus.
		footView.setClickable(false);
		footView.setFocusable(false);
		footView.setFocusableInTouchMode(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		CreditRepayDao.getInstance().release();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 查询用户用了哪些银行卡还款过
		cardList = (ArrayList<ItemBean>) CreditRepayDao.getInstance().queryRecords(
		    BaseApplication.instance.userSession.getUserId());
		// With no records, the user is moved to CreditBankListActivity and this screen finishes.
		// Otherwise a new adapter replaces the previous one on each resume.
		if (cardList.size() == 0) {
			Intent intent = new Intent(CreditPayHistoryActivity.this,
			    CreditBankListActivity.class);
			startActivity(intent);
			finish();
		} else {
			historyAdapter = new CreditPayHistoryAdapter(CreditPayHistoryActivity.this);
			historyListView.setAdapter(historyAdapter);
			historyListView.updateFooterVisibility();
		}
	}
}
