/*
 * Keeps the registration wizard's province, city and bank lists in a lazily created singleton, and
 * offers static helpers that parse category replies and turn model lists into display-name lists.
 * loadData fills the lists from the bundled JSON asset once; callers then read them through the
 * getters, narrow cities with getCitiesOfProvince and pass the results to the name helpers for
 * list adapters.
 */
package net.cyrabex.android.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.cyrabex.android.object.Bank;
import net.cyrabex.android.object.City;
import net.cyrabex.android.object.MccCategory;
import net.cyrabex.android.object.MccSubCategory;
import net.cyrabex.android.object.Province;

/**
 * 注册向导的省、市、银行数据（assets/bank_data.json，城市编号前两位为省编号）
 * 以及经营类别（MCC）应答的解析和名称列表。
 */
public final class BankDataHelper {
    /**
     * Built by the first getInstance; release sets it to null, so the next getInstance returns a
     * helper with empty lists.
     */
    private static BankDataHelper instance;

    private ArrayList<Province> provinces = new ArrayList<Province>();
    private ArrayList<City> cities = new ArrayList<City>();
    private ArrayList<Bank> banks = new ArrayList<Bank>();

    private BankDataHelper() {
    }

    public static synchronized BankDataHelper getInstance() {
        if (instance == null) {
            instance = new BankDataHelper();
        }
        return instance;
    }

    /** 读入省、市、银行列表；已读过则不再读 */
    public final synchronized void loadData(Context context) {
        // An empty provinces list marks the data as not loaded, so a call after a failure that
        // happened before the first province was added reads the asset again.
        if (!provinces.isEmpty()) {
            return;
        }
        try {
            InputStream in = context.getAssets().open("bank_data.json");
            byte[] bytes = IOUtils.toByteArray(in);
            in.close();
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            // Entries of all three arrays are two-element arrays read as [id, name].
            JSONArray array = json.getJSONArray("provinces");
            for (int i = 0; i < array.length(); i++) {
                JSONArray item = array.getJSONArray(i);
                provinces.add(new Province(item.getString(0), item.getString(1)));
            }
            array = json.getJSONArray("cities");
            for (int i = 0; i < array.length(); i++) {
                JSONArray item = array.getJSONArray(i);
                String id = item.getString(0);
                // The province id is the first two characters of the city id, e.g. "1101" gives
                // "11"; an id shorter than two characters throws StringIndexOutOfBoundsException,
                // which these catches do not handle.
                cities.add(new City(id, item.getString(1), id.substring(0, 2)));
            }
            array = json.getJSONArray("banks");
            for (int i = 0; i < array.length(); i++) {
                JSONArray item = array.getJSONArray(i);
                banks.add(new Bank(item.getString(0), item.getString(1)));
            }
        } catch (IOException e) {
            QfLog.logException(e);
        } catch (JSONException e) {
            QfLog.logException(e);
        }
    }

    /**
     * The getters return the internal lists themselves, so one caller's changes are seen by every
     * other user.
     */
    public final ArrayList<Province> getProvinces() {
        return provinces;
    }

    public final ArrayList<City> getCities() {
        return cities;
    }

    public final ArrayList<Bank> getBanks() {
        return banks;
    }

    /** 放掉读入的数据，下次 loadData 重新读 */
    public static synchronized void release() {
        // Only the reference is dropped: the next getInstance builds a new helper whose loadData
        // reads the asset again, while code still holding the old instance keeps its lists.
        instance = null;
    }

    /**
     * Input order is kept, so index i in the result names element i of the list and a selected row
     * maps back to its model object; elements of another type throw ClassCastException.
     */
    public static ArrayList<String> getProvinceNames(List provinces) {
        ArrayList<String> names = new ArrayList<String>();
        for (Object o : provinces) {
            names.add(((Province) o).getName());
        }
        return names;
    }

    public static ArrayList<String> getCityNames(List cities) {
        ArrayList<String> names = new ArrayList<String>();
        for (Object o : cities) {
            names.add(((City) o).getName());
        }
        return names;
    }

    public static ArrayList<String> getBankNames(List banks) {
        ArrayList<String> names = new ArrayList<String>();
        for (Object o : banks) {
            names.add(((Bank) o).getName());
        }
        return names;
    }

    public static ArrayList<City> getCitiesOfProvince(List allCities, String provinceId) {
        ArrayList<City> result = new ArrayList<City>();
        for (Object o : allCities) {
            City city = (City) o;
            // Exact string match, so provinceId must be in the two-character form loadData cut
            // from the city ids.
            if (city.getProvinceId().equals(provinceId)) {
                result.add(city);
            }
        }
        return result;
    }

    public static ArrayList<String> toCategoryNames(List categories) {
        ArrayList<String> names = new ArrayList<String>();
        for (Object o : categories) {
            names.add(((MccCategory) o).getName());
        }
        return names;
    }

    public static ArrayList<String> toSubCategoryNames(List subCategories) {
        ArrayList<String> names = new ArrayList<String>();
        for (Object o : subCategories) {
            names.add(((MccSubCategory) o).getName());
        }
        return names;
    }

    /** 经营大类应答的 data 数组：[{code, name}] */
    public static ArrayList<MccCategory> parseCategories(String json) {
        ArrayList<MccCategory> list = new ArrayList<MccCategory>();
        try {
            // Expects the data array itself, not the whole reply; on a parse error the categories
            // read so far are returned.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new MccCategory(item.getString("code"), item.getString("name")));
            }
        } catch (JSONException e) {
            QfLog.logException(e);
        }
        return list;
    }

    /** 经营小类应答的 data 数组：[{code, name, provision}] */
    public static ArrayList<MccSubCategory> parseSubCategories(String json) {
        ArrayList<MccSubCategory> list = new ArrayList<MccSubCategory>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A missing code or name throws and ends parsing, while a missing provision
                // becomes an empty string.
                list.add(new MccSubCategory(item.getString("code"), item.getString("name"),
                        item.optString("provision", "")));
            }
        } catch (JSONException e) {
            QfLog.logException(e);
        }
        return list;
    }
}
