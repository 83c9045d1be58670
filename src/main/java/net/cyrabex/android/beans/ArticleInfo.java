/*
 * Holds a loosely typed content item made of thirty-four string fields, two int counters and two
 * boolean flags. Plain setters store values unchanged and plain getters return them. Nothing is
 * validated, parsed or defaulted, so times, ranges and amounts stay text for callers to interpret.
 * The two flags differ from everything else: they have no setters and can only be raised through
 * markSelected and markDone, so an instance that must become unselected again has to be replaced.
 */
package net.cyrabex.android.beans;

public final class ArticleInfo {

	private String category;
	private String key;
	private String title;
	private String shortName;
	private String remark;
	private String typeName;
	private String code;
	private String content;
	private String address;
	private String note;
	private String description;
	private String zone;
	private String label;
	private String imageUrl;
	private String subtitle;
	private String linkUrl;
	private String state;
	/**
	 * Begin and end times are kept as raw strings, and no ordering between them is checked, so an
	 * end before the begin is stored as given.
	 */
	private String beginTime;
	private String endTime;
	private String summary;
	private String thumbnail;
	private String detail;
	/**
	 * The raw, minimum and maximum values are independent strings: nothing checks that rawValue
	 * lies between minValue and maxValue, or that any of them is numeric.
	 */
	private String rawValue;
	private String minValue;
	private String maxValue;
	private String preview;
	private String icon;
	private String tag;
	/**
	 * The amount is held as display text, not a number, so any arithmetic on it needs parsing by
	 * the caller.
	 */
	private String amountText;
	private String extra;
	private String hint;
	private String unit;
	/**
	 * Because this is a String, sorting on it as-is compares lexicographically: "10" orders before
	 * "9".
	 */
	private String sortOrder;
	private String comment;
	/**
	 * Starts at 0 by Java default and has no setter; resetCount is the only writer, and it sets 1,
	 * not 0.
	 */
	private int count;
	/**
	 * A plain int with no range check; it reads 0 until setPriority is called.
	 */
	private int priority;
	/**
	 * Both flags start false, and their only writers are the mark methods, so they are one-way:
	 * once true they stay true for the life of the object.
	 */
	private boolean done;
	private boolean selected;

	public final String getTypeName() {
		return typeName;
	}

	public final void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public final String getMinValue() {
		return minValue;
	}

	public final void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public final String getMaxValue() {
		return maxValue;
	}

	public final void setRawValue(String rawValue) {
		this.rawValue = rawValue;
	}

	public final String getRawValue() {
		return rawValue;
	}

	public final void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public final String getShortName() {
		return shortName;
	}

	public final void setZone(String zone) {
		this.zone = zone;
	}

	public final String getZone() {
		return zone;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Sets selected to true whatever its prior value, so calling it twice has the same effect as
	 * calling it once.
	 */
	public final void markSelected() {
		this.selected = true;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getAddress() {
		return address;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final boolean isDone() {
		return done;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Applies the same one-way rule as markSelected, this time to done.
	 */
	public final void markDone() {
		this.done = true;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getCount() {
		return count;
	}

	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Sets count to 1 regardless of its current value. After a reset getCount returns 1; before
	 * any reset it returns 0.
	 */
	public final void resetCount() {
		this.count = 1;
	}

	public final void setPreview(String preview) {
		this.preview = preview;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final String getContent() {
		return content;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getThumbnail() {
		return thumbnail;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getPreview() {
		return preview;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getDetail() {
		return detail;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getKey() {
		return key;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getCategory() {
		return category;
	}

	public final void setState(String state) {
		this.state = state;
	}

	public final String getTag() {
		return tag;
	}

	public final void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public final String getState() {
		return state;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getBeginTime() {
		return beginTime;
	}

	public final void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final String getSortOrder() {
		return sortOrder;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final String getComment() {
		return comment;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final String getUnit() {
		return unit;
	}

	public final void setAmountText(String amountText) {
		this.amountText = amountText;
	}

	public final String getAmountText() {
		return amountText;
	}

	public final void setTypeName(String typeName) {
		this.typeName = typeName;
	}



	public final String getDescription() {
		return description;
	}

	public final String getHint() {
		return hint;
	}

	public final String getLinkUrl() {
		return linkUrl;
	}

	public final String getEndTime() {
		return endTime;
	}
}
