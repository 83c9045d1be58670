/*
 * BaseTrade subclass with an empty body, adding no fields or methods.
 */
package net.cyrabex.android.model.trade;

public class Receipt extends BaseTrade {

}
