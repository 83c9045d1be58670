package net.cyrabex.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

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

    /**
     * Stores the list under a fresh random key and returns that key, so two replies parsed in the
     * same millisecond never share an entry.
     */
    public String put(ArrayList<HashMap<String, Object>> map) {
        String key = UUID.randomUUID().toString();
        put(key, map);
        return key;
    }

    public void clear() {
        cache = null;
        rawCache = null;
    }
}
