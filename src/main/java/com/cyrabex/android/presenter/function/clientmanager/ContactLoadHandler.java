package com.cyrabex.android.presenter.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.cyrabex.android.model.member.ContactItem;

import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.Toaster;

/**
 * Receives the parsed contact list on the handler's thread and rebuilds the presenter's
 * allContacts and filteredContacts from the cached rows. A what of 1 means a reply came back: the
 * list is looked up in ListCache by the bundle's json_cache_key, and each row's name and mobile
 * become a ContactItem. Any other what shows a failure toast, and the progress indicator is hidden
 * on every path.
 */
final class ContactLoadHandler extends Handler {

	final ContactPickerPresenter presenter;

	ContactLoadHandler(ContactPickerPresenter presenter) {
		this.presenter = presenter;
	}

	@Override public final void handleMessage(Message msg) {
		Bundle _data = msg.getData();
		switch (msg.what) {
			// Both lists are emptied before the reply is checked, so a failed reply, or one
			// without json_return, leaves the picker with no contacts.
			case 1:
				// 更新列表
				if (presenter.allContacts != null)
					presenter.allContacts.removeAll(presenter.allContacts);
				if (presenter.filteredContacts != null)
					presenter.filteredContacts.removeAll(presenter.filteredContacts);

				if (_data != null
						&& _data.containsKey("json_return")){

					String respCode = _data.getString("respCode");
					String resperr = _data.getString("resperr");
					if (respCode != null && respCode.equals("0000")) {
						// 成功
						ArrayList<HashMap<String, Object>> cacheList = (ArrayList<HashMap<String, Object>>) ListCache.getInstance().get(
								_data.getString("json_cache_key"));
						if (cacheList != null) {
							for (Iterator<HashMap<String, Object>> iterator = cacheList.iterator(); iterator
									.hasNext();) {
								HashMap<String, Object> map = iterator.next();
								ContactItem item = new ContactItem(
										(String) map.get("name"),
										(String) map.get("mobile"));
								presenter.allContacts.add(item);
							}
						}
						// filteredContacts starts as a full copy of allContacts, and input is
						// enabled only after a 0000 reply.
						presenter.filteredContacts.addAll(presenter.allContacts);
						presenter.activity.enableInput();
					} else {
						Toaster.showShortToast(presenter.activity, "获取记录失败");
					}
				}
				break;
			default:
				Toaster.showShortToast(presenter.activity, "获取记录失败");
				break;
		}
		presenter.activity.setProgressVisible(false);
	}

}
