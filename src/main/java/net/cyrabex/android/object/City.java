/*
 * Immutable city record. provinceId is stored exactly as passed: the constructor neither derives
 * it from id nor checks it against the id's prefix.
 */
package net.cyrabex.android.object;

/**
 * 注册向导用的城市：编号的前两位是所属省份的编号。
 */
public final class City {
    private final String id;
    private final String name;
    private final String provinceId;

    public City(String id, String name, String provinceId) {
        this.id = id;
        this.name = name;
        this.provinceId = provinceId;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getProvinceId() {
        return provinceId;
    }
}
