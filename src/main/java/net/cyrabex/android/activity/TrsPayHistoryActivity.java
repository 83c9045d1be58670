/*
 * Lists the current user's saved transfer records and offers a static helper that picks a bank
 * icon from assets by bank name. onResume reloads the records from TransferAccountDao each time
 * the screen shows. With none, it opens TrsAccountBankListActivity and finishes; otherwise it sets
 * a new PayHistoryAdapter. getBankDrawable turns up to the first three characters of a name into
 * pinyin candidates through toPinyin, parseCountMaps and combineKeys, and loadBankIcon then tries
 * each candidate as an asset file.
 */
package net.cyrabex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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
import java.util.Set;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ExtraItemBean;
import net.cyrabex.android.db.TransferAccountDao;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.view.ListViewWithFooterNoClick;

public class TrsPayHistoryActivity extends BaseActivity {
    private PayHistoryAdapter adapter;
    private ListViewWithFooterNoClick listView;
    private LayoutInflater inflater;
    private View headerView;

    ArrayList<ExtraItemBean> historyList;

    private String[] bankNames;

    /**
     * Tries bankicon_<candidate>.png for each candidate in order and returns the first that
     * decodes. A missing asset throws IOException, which is logged before the next candidate is
     * tried. Returns null when none decodes, and the caller then uses a default icon.
     */
    private static Bitmap loadBankIcon(String[] iconNames, Context context) {
        Bitmap bitmap = null;
        for (String iconName : iconNames) {
            String name = "bankicon_" + iconName + ".png";
            AssetManager am = context.getResources().getAssets();
            InputStream is;
            try {
                is = am.open(name);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
                if (bitmap != null)
                    break;
            } catch (IOException e) {
                QfLog.logException(e);
            }
        }
        return bitmap;
    }

    /**
     * 获取银行icon
     */
    public static Drawable getBankDrawable(Context ctx, String name) {
        Drawable d = null;
        String[] iconNames = null;
        Bitmap bitmap = null;
        // Null or empty names get the generic ic_bank icon without any asset lookup.
        if (name != null && !name.equals("")) {
            // Slashes and full-width brackets are dropped before taking at most three characters,
            // so a two-character name uses both and a longer one only its first three.
            String stripped = name.replaceAll("/", "")
                    .replaceAll("（", "").replaceAll("）", "");
            String pinyin = toPinyin(stripped.substring(0, Math.min(3, stripped.length())));
            // toPinyin returns one comma-separated candidate for each combination of character
            // readings.
            iconNames = pinyin.split(",");
            bitmap = loadBankIcon(iconNames, ctx);
            if (bitmap != null) {
                d = new BitmapDrawable(bitmap);
            } else {
                d = ctx.getResources().getDrawable(R.drawable.ic_bank);
            }
        } else {
            d = ctx.getResources().getDrawable(R.drawable.ic_bank);
        }
        return d;
    }

    /**
     * 将多个Map的key组合好的String
     */
    private static String combineKeys(List<Map<String, Integer>> maps) {
        // Builds every concatenation that takes one key from each map, in list order. Example:
        // maps {a, b} then {c} give ab and cb after the second pass, returned as "ab,cb" or
        // "cb,ab" depending on Hashtable iteration order. A map with no keys leaves the
        // combinations unchanged, and an empty list yields an empty string.
        Map<String, Integer> comboMap = null;
        for (int i = 0; i < maps.size(); i++) {
            Map<String, Integer> preMap = new Hashtable<String, Integer>();
            if (comboMap == null) {
                Set<String> keys = maps.get(i).keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    preMap.put(key, 1);
                }
            } else {
                Set<String> keys = comboMap.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Iterator<String> iterator1 = maps.get(i).keySet()
                            .iterator();
                    while (iterator1.hasNext()) {
                        String key1 = iterator1.next();
                        String t = key + key1;
                        preMap.put(t, 1);
                    }
                }
                if (preMap.size() > 0) {
                    comboMap.clear();
                }
            }

            if (preMap.size() > 0) {
                comboMap = preMap;
            }
        }
        String reslut = "";
        if (comboMap != null) {
            Set<String> keys = comboMap.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                reslut += (key + ",");
            }
        }
        // Drops the trailing comma left by the join loop.
        if (reslut.length() > 0) {
            return reslut.substring(0, reslut.length() - 1);
        }
        return reslut;

    }

    /**
     * Splits the toPinyin output on spaces into one map per character, keyed by each
     * comma-separated reading with a count of its repeats. combineKeys uses only the keys, so the
     * counts serve only to drop duplicate readings.
     */
    private static List<Map<String, Integer>> parseCountMaps(String pinyinString) {

        List<Map<String, Integer>> maps = new ArrayList<Map<String, Integer>>();
        String[] tokens = pinyinString.split(" ");
        for (String token : tokens) {
            Map<String, Integer> map = new Hashtable<String, Integer>();
            String[] tokens_word = token.split(",");
            for (String token_word : tokens_word) {
                Integer count = map.get(token_word);
                if (count == null) {
                    map.put(token_word, new Integer(1));
                } else {
                    map.remove(token_word);
                    map.put(token_word, count + 1);
                }
            }
            maps.add(map);
        }
        return maps;
    }

    private static String toPinyin(String str) {
        StringBuffer pinyin = new StringBuffer();
        char[] t = str.toCharArray();
        // pinyin4j is asked for lowercase readings without tone marks, so the candidates are plain
        // lowercase letters for the asset names.
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat hf = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        hf.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        hf.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < t.length; i++) {
            // Characters above 128 contribute the comma-joined results of PinyinHelper.toHanyuPinyinStringArray, or nothing
            // when it returns null; other characters are copied. Every character is followed by a
            // space, so parseCountMaps sees one token per character. For example, "AB" becomes "A
            // B " and then "AB".
            if (t[i] > 128) {
                try {
                    String pt[] = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(t[i], hf);
                    if (pt != null)
                        for (int j = 0; j < pt.length; j++) {
                            pinyin.append(pt[j]);
                            if (j != (pt.length - 1))
                                pinyin.append(",");
                        }
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyin.append(t[i]);
            }
            pinyin.append(" ");
        }
        return combineKeys(parseCountMaps(pinyin.toString()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.trsaccount_history);
        // Released in onDestroy.
        bankNames = getResources().getStringArray(R.array.bankinfo);

        View titleBar = findViewById(R.id.trsaccounts_card_title);
        titleBar.setOnClickListener(new PayHistoryCloseClickListener(this));

        listView = (ListViewWithFooterNoClick) findViewById(R.id.trsaccount_listview);
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.trsaccount_header, null);
        View btn = headerView.findViewById(R.id.trsaccounts_btn);
        btn.setOnClickListener(new PayHistoryBankClickListener(this));

        // Added in onCreate so the header is in place before onResume calls setAdapter; the false
        // argument makes the header not selectable.
        listView.addHeaderView(headerView, null, false);
        listView.setHeaderDividersEnabled(false);
        listView.setOnItemClickListener(new PayHistoryItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bankNames = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, so records saved by TrsResultActivity show up when the user
        // comes back to this screen.
        historyList = (ArrayList<ExtraItemBean>) TransferAccountDao
                .getInstance().queryRecords(BaseApplication.instance.userSession.getUserId());
        if (historyList.size() == 0) {
            // 列表里没有银行卡，直接跳转到“银行列表“页面
            Intent intent = new Intent(this, TrsAccountBankListActivity.class);
            startActivity(intent);
            finish();
        } else {
            // With five or more records the header's plus view is hidden; with one to four it
            // keeps its layout visibility.
            if (historyList.size() >= 5)
                headerView.findViewById(R.id.trsaccounts_plus).setVisibility(
                        View.GONE);

            adapter = new PayHistoryAdapter(this);
            listView.setAdapter(adapter);

            listView.updateFooterVisibility();

            // The footer is made non-clickable and unfocusable so it does not react like a list
            // item.
            View emptyView = listView.getFooterView();
            emptyView.setClickable(false);
            emptyView.setFocusable(false);
            emptyView.setFocusableInTouchMode(false);
        }
    }
}
