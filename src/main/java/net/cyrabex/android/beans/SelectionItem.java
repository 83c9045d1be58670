/*
 * A label and text pair with an index that starts at -1 and changes only through setIndex, which
 * applies no range check to the new value.
 */
package net.cyrabex.android.beans;

public final class SelectionItem {

	private String label;
	private String text;
	private int index = -1;

	public final String getText() {
		return text;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final int getIndex() {
		return index;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

}
