package com.gardazo.emv.l2.kernel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.gardazo.emv.l2.kernel.TransType;
import com.gardazo.emv.l2.kernel.TransTypes;

import net.cyrabex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The kernel demo's transaction-type grid hands the picked type on to TransForm.
 */
// application: the plain Application until net.cyrabex.android.base.BaseApplication builds; then drop it.
@RunWith(RobolectricTestRunner.class)
public class TransTypesFormTest {

	@Test
	public void pickedTypeGoesToTransForm() {
		TransTypesForm form = Robolectric.setupActivity(TransTypesForm.class);
		GridView grid = form.findViewById(R.id.trans_types_gridview);

		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("3.现金", grid.getAdapter().getItem(2));
		grid.performItemClick(null, 2, 2);

		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(TransForm.class.getName(), next.getComponent().getClassName());
		assertEquals(TransTypes.CASH, next.getSerializableExtra(TransType.class.getName()));
	}

	/** an emptied amount is not taken and the amount form stays open */
	@Test
	public void emptyAmountIsNotTaken() {
		InputTransAmountForm form = Robolectric.setupActivity(InputTransAmountForm.class);
		form.cash.setText("");
		form.findViewById(R.id.button_ok).performClick();
		assertFalse(form.isFinishing());
	}
}
