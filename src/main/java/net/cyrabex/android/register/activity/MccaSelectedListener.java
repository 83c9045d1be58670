/*
 * Turns a category pick into a subcategory request, or into an emptied subcategory spinner when
 * the placeholder is chosen, and rechecks the submit button afterwards.
 */
package net.cyrabex.android.register.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中经营大类后查询它的小类；首次显示时若已有保存的小类列表则保留。
 */
final class MccaSelectedListener implements AdapterView.OnItemSelectedListener {
	private final MarchantInfoSettingActivity activity;

	MccaSelectedListener(MarchantInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The first selection event only clears the flag once; if subcategories were already
		// restored, they are kept and no request is sent.
		if (activity.firstRun) {
			MarchantInfoSettingActivity.clearFirstRun(activity);
			if (!activity.subCategoryList.isEmpty()) {
				MarchantInfoSettingActivity.updateSubmitButton(activity);
				return;
			}
		}
		// Categories map to index position - 1 because of the placeholder; the requesting flag
		// blocks a second request while one is outstanding.
		if (position > 0 && !activity.requesting) {
			activity.requesting = true;
			activity.submitCategory(position - 1);
		} else if (position == 0) {
			activity.subCategoryList.clear();
			activity.loadSubCategories();
			activity.subCategoryAdapter.notifyDataSetChanged();
			activity.subCategorySpinner.setSelection(0);
		}
		MarchantInfoSettingActivity.updateSubmitButton(activity);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
