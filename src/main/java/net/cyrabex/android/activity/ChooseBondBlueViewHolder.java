/*
 * Row view cache for ChooseBondBlueAdapter, holding the name and status TextViews that getView
 * fills.
 */
package net.cyrabex.android.activity;

import android.widget.TextView;

final class ChooseBondBlueViewHolder {

	final ChooseBondBlueAdapter adapter;

	TextView nameView;
	TextView statusView;

	ChooseBondBlueViewHolder(ChooseBondBlueAdapter parent) {
		adapter = parent;
	}
}
