/*
 * Holds the content of one share (title, description, case id, image and web link) plus an isZone
 * flag, in a mutable bean whose setters return this so calls can be chained. The image is an
 * Object so it can hold either a URL string or an int resource id.
 */
package com.zenvotia.business.share.model;

import com.zenvotia.business.defaults.ShareDefaults;

/**
 * @describe 分享的数据实体
 */
public class ShareBean {

	private String title;
	private String description;
	private String caseID;
	private Object imgUrl;//可以是url地址，也可以是本地资源 int类型
	private String webUrl;
	/**
	 * Public as well as reachable through isZone() and setZone(), so it may be set either directly
	 * or in a setter chain.
	 */
	public boolean isZone;

	public ShareBean() {
		// Every new bean starts with the shared placeholder image, so a caller that never calls
		// setImgUrl still gets that value from getImgUrl.
		imgUrl = ShareDefaults.placeholder;
	}

	public String getCaseID() {
		return caseID;
	}

	public String getDescription() {
		return description;
	}

	public Object getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public boolean isZone() {
		return isZone;
	}

	public ShareBean setCaseID(String caseID) {
		this.caseID = caseID;
		return this;
	}

	public ShareBean setDescription(String description) {
		this.description = description;
		return this;
	}

	/**
	 * @param imgUrl 图片的地址 或者资源的id
	 */
	public ShareBean setImgUrl(Object imgUrl) {
		this.imgUrl = imgUrl;
		return this;
	}

	public ShareBean setTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareBean setWebUrl(String webUrl) {
		this.webUrl = webUrl;
		return this;
	}

	public ShareBean setZone(boolean zone) {
		isZone = zone;
		return this;
	}
}
