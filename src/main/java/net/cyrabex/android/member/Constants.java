/*
 * Shared int codes let the sender and the receiving handler agree. The 101 to 106 range keeps them
 * apart from 0, and the private constructor prevents instances.
 */
package net.cyrabex.android.member;

/**
 * MemberService 拉取会员资料时回给界面的消息码（msg.what）。
 * 交易明细的应答用 0，与这些不同。
 */
public final class Constants {
    public static final int FETCH_MEMBER_SUCCESS = 101;
    public static final int FETCH_MEMBER_ERROR = 102;
    public static final int NO_NETWORK_ERROR = 103;
    public static final int MEMBER_SERVICE_ERROR = 104;
    public static final int THREAD_NETWORK_ERROR = 105;
    public static final int THREAD_FAILED = 106;

    private Constants() {
    }
}
