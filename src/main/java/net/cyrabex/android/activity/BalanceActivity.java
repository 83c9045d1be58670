/*
 * Shows the card number and balance held in the app-wide articleInfo object and stores each
 * non-empty result as a history row. The card number comes from getState and the amount from
 * getRemark, shown with a yuan sign after Utils.formatAmount. When both are non-empty, a
 * BalanceDao row is inserted under the user id plus user name. BalanceHistoryActivity queries and
 * deletes by that same key. The DAO is closed in onDestroy.
 */
package net.cyrabex.android.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.db.BalanceDao;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

public class BalanceActivity extends BaseActivity {
    /**
     * Created only when a row is saved, so it stays null otherwise.
     */
    private BalanceDao balanceDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置显示页面
        setContentView(R.layout.activity_balance);

        //查询余额界面
        findViewById(R.id.namecard_finish).setOnClickListener(new BalanceFinishClickListener(this));
        ((TextView)findViewById(R.id.context_title)).setText(getResources().getString(R.string.query_card_title));

        String amount = null;
        // articleInfo may be null; in that case the card and balance views keep their layout
        // defaults.
        if (BaseApplication.articleInfo != null) {
            ((TextView)findViewById(R.id.card_number)).setText(BaseApplication.articleInfo.getState());
            amount = BaseApplication.articleInfo.getRemark();
        }

        //确保能显示正确的数额
        if (amount != null && !amount.equals("")) {
            ((TextView)findViewById(R.id.card_balance)).setText("￥" + Utils.formatAmount(amount));
        }

        final Button backHomeButton = (Button) findViewById(R.id.balance_back);
        backHomeButton.setOnClickListener(new BalanceCancelClickListener(this));

        //获取当前余额信息
        if (BaseApplication.articleInfo != null) {
            String cardString = BaseApplication.articleInfo.getState();
            if (cardString != null && !cardString.equals("")) {
                String balanceString = BaseApplication.articleInfo.getRemark();
                if (balanceString != null && !balanceString.equals("")) {
                    //向本地插入获取的余额信息
                    balanceDb = new BalanceDao(this);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("bl_card", cardString);
                    contentValues.put("bl_amt", balanceString);
                    // The timestamp is stored as millisecond text, and each visit with data adds a
                    // new row.
                    contentValues.put("bl_time", "" + System.currentTimeMillis());
                    // The key is the user id and user name joined with no separator: id 1001 and
                    // name shop give 1001shop.
                    contentValues.put("user_id", BaseApplication.instance.userSession.getUserId() + BaseApplication.instance.userSession.getUserName());

                    balanceDb.insert(contentValues);
                    QfLog.logInfo("balance data saved");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 只有保存过余额信息时才打开了数据库
        if (balanceDb != null) {
            balanceDb.close();
        }
    }
}
