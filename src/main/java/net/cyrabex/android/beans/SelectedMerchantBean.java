package net.cyrabex.android.beans;

/**
 * 当前选中的商户（商户号与名称）。
 */
public class SelectedMerchantBean extends BaseBean {
}
