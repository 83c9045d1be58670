/*
 * Holds every loaded contact plus a filtered list that ContactPickerAdapter reads by reference.
 * filterContacts rebuilds the filtered list in place, and loadContacts queues the member-list
 * request whose reply ContactLoadHandler receives. The selection queries read either the filtered
 * list or the full list.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import com.cyrabex.android.model.member.ContactItem;
import com.cyrabex.android.ui.function.clientmanager.ContactPickerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cyrabex.android.apis.json.MemberListHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.core.ApiRequest;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ContactPickerPresenter {
    @RootContext
    ContactPickerActivity activity;
    List<ContactItem> allContacts = new ArrayList<ContactItem>();
    List<ContactItem> filteredContacts = new ArrayList<ContactItem>();
    private boolean loading;

    public final List<ContactItem> filterContacts(String keyword) {
        // Clears the list in place so the adapter's reference stays valid; a null keyword leaves
        // it empty.
        filteredContacts.removeAll(filteredContacts);
        if (keyword == null) {
            return filteredContacts;
        }
        // A blank keyword restores all contacts and keeps their selections.
        if ("".equals(keyword.trim())) {
            filteredContacts.addAll(allContacts);
            return filteredContacts;
        }

        for (ContactItem item : allContacts) {
            // Every contact is deselected, matching or not, before matches are added; e.g. "li"
            // keeps entries whose name or pinyin contains it.
            item.setSelected(false);
            if (item.matchesKeyword(keyword)) {
                filteredContacts.add(item);
            }
        }
        return filteredContacts;
    }

    public final void loadContacts() {
        // A second call returns early while loading is true.
        if (loading) {
            return;
        }

        loading = true;
        activity.setProgressVisible(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start", 1);
        params.put("len", 0);
        MemberListHandler handler = new MemberListHandler(new ContactLoadHandler(this));

        ApiRequest request = new ApiRequest(0, params,
                AppConfig.apiBaseUrl + "/membercard/v2/member/list", handler, handler);

        activity.getEngine().addToQueue(request);

    }

    public final List<ContactItem> getSelectedContacts() {
        List<ContactItem> contacts = new ArrayList<ContactItem>();
        // Selected contacts among those currently shown; selections hidden by the filter are not
        // returned.
        for (ContactItem item : filteredContacts) {
            if (item.isSelected()) {
                contacts.add(item);
            }
        }
        return contacts;
    }

    public final boolean hasSelection() {
        for (ContactItem item : allContacts) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean allSelected() {
        // True for an empty list; otherwise false at the first unselected contact.
        for (ContactItem item : allContacts) {
            if (!item.isSelected()) {
                return false;
            }
        }

        return true;
    }
}
