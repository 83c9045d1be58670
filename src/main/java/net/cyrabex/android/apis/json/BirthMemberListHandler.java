/*
 * Parses the birthday-member reply into an ArrayList of ContactItem objects stored in the result
 * Bundle. The list sits under data, then birth_memberlist, as a head array of column names and a
 * body array of rows, and each row is matched to the column names by position. The Bundle gets
 * json_return on every path, and gets respCode and resperr whenever those top-level keys parse.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import com.cyrabex.android.model.member.ContactItem;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取生日会员列表
 */
public final class BirthMemberListHandler extends RequestCallback {

    /**
     * Hands the Handler to RequestCallback; this class keeps no state of its own.
     */
    public BirthMemberListHandler(Handler handler) {
        super(handler);
    }

    @Override
    protected final Bundle parseJson(String jsonStr) {
        Bundle bd = new Bundle();
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                //获取顶层respcd是否成功
                String respcd = jsonObj.getString("respcd");
                String resperr = jsonObj.getString("resperr");
                bd.putString("respCode", respcd);
                bd.putString("resperr", resperr);
                // Only the exact code 0000 leads to list parsing. Any other code still returns
                // json_return 1 with only respCode and resperr, so callers must check respCode.
                if (respcd != null && respcd.equals("0000")) {
                    String birth_memberlistStr = null;
                    String data = null;
                    String head = null;
                    String body = null;
                    if (jsonObj.has("data")) {
                        data = jsonObj.getString("data");
                        // getString on an object value yields its JSON text, which is parsed again
                        // into dataObj. An empty string skips the list entirely.
                        if (data != null && !data.equals("")) {
                            JSONObject dataObj = new JSONObject(data);
                            if (dataObj.has("birth_memberlist")) {
                                birth_memberlistStr = dataObj.getString("birth_memberlist");
                                if (birth_memberlistStr != null && !birth_memberlistStr.equals("")) {
                                    JSONObject listObj = new JSONObject(birth_memberlistStr);
                                    // head and body must both exist and be valid JSON arrays.
                                    // Otherwise the exception drops the whole list and sets
                                    // json_return -1, while respCode and resperr already stored
                                    // stay in the Bundle.
                                    head = listObj.getString("head");
                                    body = listObj.getString("body");
                                    JSONArray headArray = new JSONArray(head);
                                    JSONArray bodyArray = new JSONArray(body);
                                    ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
                                    for (int i = 0; i < bodyArray.length(); i++) {
                                        JSONArray itemArray = bodyArray.getJSONArray(i);
                                        ContactItem contactItem = new ContactItem();
                                        int p = 0;
                                        // The loop runs over the head's length, not the row's. A
                                        // mobile column goes to setNamePinyin, birthday to
                                        // setBirthday and name to setName, and other columns are
                                        // ignored. Example: head ["name","birthday"] with row
                                        // ["A"] gives name A and an empty birthday, because
                                        // optString past the row's end returns an empty string.
                                        while (p < headArray.length()) {
                                            if (headArray.optString(p).equals("mobile")) {
                                                contactItem.setNamePinyin(itemArray.optString(p));
                                            }
                                            if (headArray.optString(p).equals("birthday")) {
                                                contactItem.setBirthday(itemArray.optString(p));
                                            }
                                            if (headArray.optString(p).equals("name")) {
                                                contactItem.setName(itemArray.optString(p));
                                            }
                                            p++;
                                        }
                                        contactItems.add(contactItem);
                                    }
                                    // An empty body still stores an empty list under
                                    // birth_memberlist.
                                    bd.putSerializable("birth_memberlist", contactItems);
                                }
                            }
                        }
                    }
                }
                bd.putInt("json_return", 1);
                return bd;
            } catch (Exception e) {
                QfLog.logException(e);
            }

            // Reached only when parsing threw. Keys set before the failure remain in the Bundle.
            bd.putInt("json_return", -1);
        } else {
            bd.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }
        return bd;
    }

}
