/*
 * An EditText that registers the same three text watchers from every constructor, so inflated and
 * code-built instances behave alike. The watchers receive each text change in the order they were
 * added, InputFormatWatcher first and InputCleanWatcher last.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MoneyEditTextView extends EditText{

	public MoneyEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addTextWatchers();
	}

	public MoneyEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextWatchers();
	}

	public MoneyEditTextView(Context context) {
		super(context);
		addTextWatchers();
	}

	private void addTextWatchers() {
		addTextChangedListener(new InputFormatWatcher(this));
		addTextChangedListener(new InputLimitWatcher(this));
		addTextChangedListener(new InputCleanWatcher(this));
	}
}
