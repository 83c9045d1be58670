package com.gardazo.emv.l2.kernel;

/**
 * 交易结果：
 */

public class TransResults {
	/* Transaction Results */
	/** 后台失败 EMV处理未结束 */
	public static final int EMV_TRANS_TERMINATE = -1;
	/** 需要降级交易 EMV处理 */
	public static final int EMV_TRANS_FALLBACK = -2;
	/** 交易被后台接受 EMV处理 */
	public static final int EMV_TRANS_ACCEPT = 1;
	/** 交易被后台拒绝 EMV处理(卡拒绝的交易) */
	public static final int EMV_TRANS_DENIAL = 2;
	/** EMV内核认为应该上送到后台 EMV处理 */
	public static final int EMV_TRANS_GOONLINE = 3;
	/** POS交易超时 */
	public static final int POS_TRANS_TIMEOUT = 4; 
	

}
