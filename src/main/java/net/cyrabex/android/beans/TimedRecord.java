/*
 * Title, content and remark strings paired with a long time value that is 0 until setTime is
 * called. This class does not fix the unit of the time value.
 */
package net.cyrabex.android.beans;

public final class TimedRecord {

	private String title;
	private String content;
	private String remark;
	private long time;

	public final long getTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getContent() {
		return content;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRemark() {
		return remark;
	}

}
