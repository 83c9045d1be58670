package net.cyrabex.android.function.notice;

/**
 * notification信息的实体类
 */
public final class NotificationItem
{
    /**
     * All fields are kept as received. datetime is displayed as-is and never parsed.
     */
    private String id;
    private String content;
    private String datetime;
	/**
	 * Null when the notice has no extra. NotificationUtils then opens the announcement list
	 * instead of following a link.
	 */
	private String extra;

    /**
     * @return the id
     */
    public final String getId()
    {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public final void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the content
     */
    public final String getContent()
    {
        return content;
    }

    /**
     * @param content
     *            the content to set
     */
    public final void setContent(String content)
    {
        this.content = content;
    }

    /**
     * @return the datetime
     */
    public final String getDatetime()
    {
        return datetime;
    }

    /**
     * @param datetime
     *            the datetime to set
     */
    public final void setDatetime(String datetime)
    {
        this.datetime = datetime;
    }

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}
}
