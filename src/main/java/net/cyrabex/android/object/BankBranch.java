/*
 * Immutable code and name pair. BankSettingHandler builds one from the code and name of each JSON
 * item.
 */
package net.cyrabex.android.object;

/**
 * 注册向导用的数据项（code、name）。
 */
public final class BankBranch {
    private final String code;
    private final String name;

    public BankBranch(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }
}
