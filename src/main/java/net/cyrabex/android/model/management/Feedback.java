/*
 * An empty BaseTrade subclass with no fields, request or parser.
 */
package net.cyrabex.android.model.management;

import net.cyrabex.android.model.trade.BaseTrade;

public class Feedback extends BaseTrade
{

}
