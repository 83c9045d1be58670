/*
 * A name-value pair with an index that starts at -1, so a fresh item reads -1 until setIndex
 * stores another value. The index gets no range check.
 */
package net.cyrabex.android.beans;

public final class OptionItem {

	private String name;
	private String value;
	private int index = -1;

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

}
