/*
 * Single callback that asks the implementer to display its feature guide.
 */
package net.cyrabex.android.base;

/** 功能引导：AccountActivityV2 在没有其他提示时请它显示引导 */
public interface GuideManager {
    void showGuide();
}
