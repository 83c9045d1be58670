package net.cyrabex.android.model.trade;

import net.cyrabex.android.base.BaseActivity;

/**
 * BaseActivity subclass holding a public, mutable static currency code shared app-wide.
 */
public class Transaction extends BaseActivity {

    // 货币代码
    public static String currencyCode = "156";
}
