/*
 * Immutable triple of code, name and provision, all fixed by the constructor and returned exactly
 * as given.
 */
package net.cyrabex.android.object;

/**
 * 经营小类（MCC）：编号、名称和对应的开通条款（provision）。
 */
public final class MccSubCategory {
    private final String code;
    private final String name;
    private final String provision;

    public MccSubCategory(String code, String name, String provision) {
        this.code = code;
        this.name = name;
        this.provision = provision;
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    public final String getProvision() {
        return provision;
    }
}
