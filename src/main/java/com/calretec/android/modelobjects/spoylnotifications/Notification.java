/*
 * One notification record: its id, type, timestamp and attached deep link, all stored exactly as
 * set with no parsing or checks.
 */
package com.calretec.android.modelobjects.spoylnotifications;

public class Notification {
	private String mId;
	private String mNotificationType;
	private CalretecNotificationDeeplink mCalretecNotificationDeeplink;
	/**
	 * Kept as a string; this class does not parse or validate its format.
	 */
	private String mTimestamp;
	public String getId() {
		return mId;
	}
	public void setId(String id) {
		this.mId = id;
	}
	public String getNotificationType() {
		return mNotificationType;
	}
	public void setNotificationType(String type) {
		this.mNotificationType = type;
	}
	public CalretecNotificationDeeplink getCalretecNotificationDeeplink() {
		return mCalretecNotificationDeeplink;
	}
	public void setCalretecNotificationDeeplink(CalretecNotificationDeeplink deepLink) {
		this.mCalretecNotificationDeeplink = deepLink;
	}
	public String getTimestamp() {
		return mTimestamp;
	}
	public void setTimestamp(String timeStamp) {
		this.mTimestamp = timeStamp;
	}
}
