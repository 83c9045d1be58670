/*
 * Immutable pair of an id and a name, both fixed by the constructor and returned unchanged.
 */
package net.cyrabex.android.object;

/**
 * 注册向导用的数据项（id、name）。
 */
public final class Province {
    private final String id;
    private final String name;

    public Province(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }
}
