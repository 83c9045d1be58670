/*
 * BaseTrade subclass whose only member, onResume, just calls super.onResume.
 */
package net.cyrabex.android.model.trade;

public class TradeList extends BaseTrade {

    @Override
    public void onResume() {
        super.onResume();
    }
}
