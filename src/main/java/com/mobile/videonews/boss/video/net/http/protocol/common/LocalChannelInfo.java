/*
 * Describes one channel with its name, flags, ad ids and a list of content items. It extends
 * BaseProtocol, not BaseLogProtocol as the other content types here do. invalidate turns null or
 * empty strings into "", reduces nameSpell to its first letter in upper case, and invalidates
 * every ListContInfo in the list. operateData then calls operateData on each item, so invalidate
 * must run first.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class LocalChannelInfo extends BaseProtocol {
	private String channelCode;
	private String name;
	private String aliasName;
	private String hardAdId;
	private String lifeHardAdId;
	private String isLocal;
	private String isLifeCircle;
	private String hardAdIdIndex;
	private List<ListContInfo> contList;
	private String nameSpell;
	private String selected;

	public String getAliasName() {
		return aliasName;
	}

	public String getHardAdIdIndex() {
		return hardAdIdIndex;
	}

	public void setHardAdIdIndex(String hardAdIdIndex) {
		this.hardAdIdIndex = hardAdIdIndex;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getNameSpell() {
		return nameSpell;
	}

	public void setNameSpell(String nameSpell) {
		this.nameSpell = nameSpell;
	}

	public String getHardAdId() {
		return hardAdId;
	}

	public void setHardAdId(String hardAdId) {
		this.hardAdId = hardAdId;
	}

	public String getLifeHardAdId() {
		return lifeHardAdId;
	}

	public void setLifeHardAdId(String lifeHardAdId) {
		this.lifeHardAdId = lifeHardAdId;
	}


	public String getIsLifeCircle() {
		return isLifeCircle;
	}

	public void setIsLifeCircle(String isLifeCircle) {
		this.isLifeCircle = isLifeCircle;
	}

	public String getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(String isLocal) {
		this.isLocal = isLocal;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public String getName() {
		return name;
	}

	public List<ListContInfo> getContList() {
		return contList;
	}

	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	@Override
	public void invalidate() {
		super.invalidate();

		if (TextUtils.isEmpty(channelCode)) {
			channelCode = "";
		}
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		if (TextUtils.isEmpty(aliasName)) {
			aliasName = "";
		}
		if (TextUtils.isEmpty(hardAdId)) {
			hardAdId = "";
		}
		if (TextUtils.isEmpty(lifeHardAdId)) {
			lifeHardAdId = "";
		}
		if (TextUtils.isEmpty(isLocal)){
			isLocal = "";
		}
		if (TextUtils.isEmpty(isLifeCircle)){
			isLifeCircle = "";
		}
		// An empty list is kept as is; only null is replaced, which is what lets the loops below
		// and operateData run safely.
		if (contList == null) {
			contList = new ArrayList<ListContInfo>();
		}
		// The else branch runs only for a non-empty string, so substring(0, 1) cannot go out of
		// range; for example "beijing" becomes "B". The result is stored back, so a second call
		// keeps "B" unchanged.
		if (TextUtils.isEmpty(nameSpell)) {
			nameSpell = "";
		} else {
			nameSpell = nameSpell.substring(0, 1).toUpperCase();
		}
		// Each item is normalised by its own invalidate, which creates its nested lists and
		// objects before operateData reaches them.
		for (ListContInfo listContInfo : contList) {
			listContInfo.invalidate();
		}
		if (TextUtils.isEmpty(hardAdIdIndex)) {
			hardAdIdIndex = "";
		}
	}

	/**
	 * contList is iterated without a null check, so invalidate must have run before this, or the
	 * list must have been set to a non-null value.
	 */
	@Override
	public void operateData() {
		super.operateData();

		for (ListContInfo listContInfo : contList) {
			listContInfo.operateData();
		}
	}

}
