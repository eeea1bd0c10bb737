/*
 * Holds the result of an update check: version code and name, update type, title, a list of
 * change-log lines, a download address and an agreement version. invalidate gives each missing
 * field a default, so all seven getters return non-null values afterwards, and operateData adds
 * nothing beyond the base class.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class VersionInfo extends BaseLogProtocol {

	private String address; // 升级地址
	private String agreementVersion;// 协议版本号
	private List<String> updateDesc; // 升级日志
	private String updateTitle; // 升级信息
	private String updateType; // 升级类型
	private String versionCode; // 版本号
	private String versionName; // 版本名称

	public String getAddress() {
		return address;
	}

	public String getAgreementVersion() {
		return agreementVersion;
	}

	public List<String> getUpdateDesc() {
		return updateDesc;
	}

	public String getUpdateTitle() {
		return updateTitle;
	}

	public String getUpdateType() {
		return updateType;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	@Override
	public void invalidate() {
		super.invalidate();

		// versionCode and updateType fall back to "0" while the other strings fall back to "". For
		// example, a null or "" versionCode becomes "0", which Integer.parseInt would accept.
		if (TextUtils.isEmpty(versionCode)) {
			versionCode = "0";
		}
		if (TextUtils.isEmpty(versionName)) {
			versionName = "";
		}
		if (TextUtils.isEmpty(updateType)) {
			updateType = "0";
		}
		if (TextUtils.isEmpty(updateTitle)) {
			updateTitle = "";
		}

		// Only a missing list is replaced; the entries of a present list are left as given.
		if (updateDesc == null) {
			updateDesc = new ArrayList<String>();
		}

		if (TextUtils.isEmpty(address)) {
			address = "";
		}
		
		if (TextUtils.isEmpty(agreementVersion)) {
			agreementVersion = "";
		}
	}

	@Override
	public void operateData() {
		super.operateData();

	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAgreementVersion(String agreementVersion) {
		this.agreementVersion = agreementVersion;
	}

	public void setUpdateDesc(List<String> updateDesc) {
		this.updateDesc = updateDesc;
	}

	public void setUpdateTitle(String updateTitle) {
		this.updateTitle = updateTitle;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
