/*
 * Callback through which a screen receives the unread count to show.
 */
package net.cyrabex.android.push;

/**
 * 收到新通知后，未读数量交给登记在 BaseApplication.unreadCountListener 的界面显示。
 */
public interface UnreadCountListener {
    void setUnreadCount(int count);
}
