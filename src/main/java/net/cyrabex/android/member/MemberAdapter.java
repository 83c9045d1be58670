/*
 * Shows each ClientInfo as one TextView reading name, two spaces, phone. It holds the caller's
 * list itself, so changes to that list appear after notifyDataSetChanged. Item ids are just
 * positions.
 */
package net.cyrabex.android.member;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.cyrabex.android.function.clientmanager.ClientInfo;

/**
 * 会员列表（姓名和号码），数据为 ClientInfo 列表。
 */
final class MemberAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList items;

	MemberAdapter(Context context, ArrayList items, Handler handler) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView; otherwise a new one is made.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		ClientInfo member = (ClientInfo) items.get(position);
		// A null name shows as empty: name Li and phone 123 show Li  123, and a null name shows
		// just the spaces and 123.
		String name = member.getCustomerName() == null ? "" : member.getCustomerName();
		view.setText(name + "  " + member.getPhone());
		return view;
	}
}
