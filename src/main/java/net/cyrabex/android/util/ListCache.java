package net.cyrabex.android.util;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListCache {
    private static ListCache instance = new ListCache();
    private HashMap<String, ArrayList<HashMap<String, Object>>>  cache = null;
    private HashMap<String, ArrayList>  rawCache = null;

    private ListCache() {
    }

    public static ListCache getInstance() {
        return instance;
    }

    public ArrayList<HashMap<String, Object>> get(String key) {
        if(cache == null)
            return null;

        return cache.get(key);
    }

    public void put(String key, ArrayList<HashMap<String, Object>> map) {
        if(cache == null) {
            cache = new HashMap<String, ArrayList<HashMap<String, Object>>>();
        }
        cache.put(key, map);
    }

    public void clear() {
        cache = null;
        rawCache = null;
    }
}
