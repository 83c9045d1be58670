package net.cyrabex.android.base;

/**
 * 刷卡器 KSN 检查结果：type "1" 表示没有刷卡器（提示办理），"4" 且不可用表示训练卡。
 * 未检查时 type 为空，不提示。
 */
public class KsnResult {
    private boolean available = true;
    private String type = "";

    public boolean isAvailable() {
        return available;
    }

    public String getType() {
        return type;
    }
}
