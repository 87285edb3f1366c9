/*
 * Plain data holder for the deep-link part of a notification: the request to send (url, JSON body,
 * method, action URL), the screen to open, display title and message, and lists of id sets and
 * user info. It has no logic. Each setter stores the given reference and each getter returns that
 * same reference, so the lists are shared with whoever set them. Nothing here validates or
 * defaults a value, so any field read before it is set is null.
 */
package com.calretec.android.modelobjects.spoylnotifications;

import com.calretec.android.modelobjects.resellObjects.UserInfo;

import java.util.List;

public class CalretecNotificationDeeplink {
	private String mUrl;
	private String mJsonRequest;
	private String mActionUrl;
	private String mRequestMethod;
	/**
	 * Id sets for the target; the list is kept as passed and may be null.
	 */
	private List<IdArray> mIdArray;
	private String mTargetScreen;
	private String mTitle;
	private String mMessage;
	/**
	 * Users tied to the notification, kept as the caller's list without copying.
	 */
	private List<UserInfo> mUserInfo;
	
	public String getActionUrl() {
		return mActionUrl;
	}
	public void setActionUrl(String actionUrl) {
		this.mActionUrl = actionUrl;
	}
	public List<IdArray> getIdArray() {
		return mIdArray;
	}
	public void setIdArray(List<IdArray> idArray) {
		this.mIdArray = idArray;
	}
	public String getJsonRequest() {
		return mJsonRequest;
	}
	public void setJsonRequest(String jsonRequest) {
		this.mJsonRequest = jsonRequest;
	}
	public String getRequestMethod() {
		return mRequestMethod;
	}
	public void setRequestMethod(String method) {
		this.mRequestMethod = method;
	}
	public String getTargetScren() {
		return mTargetScreen;
	}
	public void setTargetScreen(String screen) {
		this.mTargetScreen = screen;
	}
	public String getMessage() {
		return mMessage;
	}
	public void setMessage(String message) {
		this.mMessage = message;
	}
	public String getUrl() {
		return mUrl;
	}
	public void setUrl(String url) {
		this.mUrl = url;
	}
	public List<UserInfo> getUserInfo() {
		return mUserInfo;
	}
	public void setUserInfo(List<UserInfo> userInfo) {
		this.mUserInfo = userInfo;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
}
