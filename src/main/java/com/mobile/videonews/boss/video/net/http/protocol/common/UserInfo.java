/*
 * Carries a user's profile as received over the network: identity, contact details, flags stored
 * as strings, linked social accounts, a content list and optional share data. invalidate gives
 * every missing string except token a default and creates an empty map and list where they are
 * absent. It then normalizes each content item and the share block if there is one. operateData
 * forwards to the same children, and because it walks contList without a null check it expects
 * invalidate to have run first.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfo extends BaseLogProtocol {

	private String address; // 地址ADDRESS
	private String appType; // 是否由APP添加	APP_TYPE
	private String area; // 所在地区	AREA
	private String backgroundImg;//背景图
	private String biankeType; // 编客身份	BIANKE_TYPE
	private String birthday; // 生日	BIRTHDAY
	private String hasAlbum; //是否有相册

	private List<ListContInfo> contList; // 内容集合
	
	private String isBianke; // 是否是编客	IS_BIANKE
	private String isBlackList; // 是否被拉黑IS_BLACKLIST
	private String isFollow; // 是否关注	IS_FOLLOW
	private String isPaike; // 是否是派客IS_PAIKE
	private String isSetInterest; // 是否设置了初始化兴趣	IS_SETINTEREST
	private String isSetPwd; // 是否设置了密码	IS_SETPWD
	private String level; // 达人级别	LEVEL
	private String mail; // 邮箱	MAIL
	private String mobile; // 手机号	MOBILE
	private String nickname; // 昵称	NICKNAME
	private String paikeType; // 派客身份	PAIKE_TYPE
	private String pic; // 头像	PIC
	private String sex; // 性别	SEX

	private ShareInfo shareInfo; // 分享信息

	private String signature; // 个性签名	SIGNATURE
	/**
	 * invalidate replaces a null map with an empty HashMap but leaves the entries of a present map
	 * as given.
	 */
	private Map<String, String> societyIdMap; // 关联的社交账号，key为社交种类，value为社交Id

	/**
	 * This is the only string field invalidate leaves alone, so it can still be null afterwards.
	 */
	private String token; // PAIKETOKEN
	private String userId; // 用户Id	USER_ID

	public String getAddress() {
		return address;
	}

	public String getAppType() {
		return appType;
	}

	public String getArea() {
		return area;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public String getBiankeType() {
		return biankeType;
	}

	public String getBirthday() {
		return birthday;
	}

	public List<ListContInfo> getContList() {
		return contList;
	}

	public String getHasAlbum() {
		return hasAlbum;
	}

	public String getIsBianke() {
		return isBianke;
	}

	public String getIsBlackList() {
		return isBlackList;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public String getIsPaike() {
		return isPaike;
	}

	public String getIsSetInterest() {
		return isSetInterest;
	}

	public String getIsSetPwd() {
		return isSetPwd;
	}

	public String getLevel() {
		return level;
	}

	public String getMail() {
		return mail;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPaikeType() {
		return paikeType;
	}

	public String getPic() {
		return pic;
	}

	public String getSex() {
		return sex;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public String getSignature() {
		return signature;
	}

	public Map<String, String> getSocietyIdMap() {
		return societyIdMap;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public void invalidate() {
		super.invalidate();

		if (TextUtils.isEmpty(userId)) {
			userId = "";
		}
		if (TextUtils.isEmpty(biankeType)) {
			biankeType = "";
		}
		if (TextUtils.isEmpty(appType)) {
			appType = "";
		}
		if (TextUtils.isEmpty(nickname)) {
			nickname = "";
		}
		if (TextUtils.isEmpty(mobile)) {
			mobile = "";
		}
		if (TextUtils.isEmpty(mail)) {
			mail = "";
		}
		if (TextUtils.isEmpty(birthday)) {
			birthday = "";
		}
		if (TextUtils.isEmpty(sex)) {
			sex = "";
		}
		if (TextUtils.isEmpty(area)) {
			area = "";
		}
		if (TextUtils.isEmpty(signature)) {
			signature = "";
		}
		if (TextUtils.isEmpty(pic)) {
			pic = "";
		}
		if (TextUtils.isEmpty(address)) {
			address = "";
		}

		if (null == societyIdMap) {
			societyIdMap = new HashMap<String, String>();
		}

		if (TextUtils.isEmpty(isSetPwd)) {
			isSetPwd = "";
		}
		if (TextUtils.isEmpty(isBianke)) {
			isBianke = "";
		}

		// Unlike the fields above, level, isFollow, isBlackList and hasAlbum fall back to "0"
		// rather than "". For example, a null or "" isFollow becomes "0", while "1" is kept.
		if (TextUtils.isEmpty(level)) {
			level = "0";
		}

		if (TextUtils.isEmpty(isFollow)) {
			isFollow = "0";
		}

		if (TextUtils.isEmpty(isSetInterest)) {
			isSetInterest = "";
		}

		if (TextUtils.isEmpty(paikeType)) {
			paikeType = "";
		}

		if (TextUtils.isEmpty(isBlackList)) {
			isBlackList = "0";
		}
		
		if (TextUtils.isEmpty(backgroundImg)) {
			backgroundImg = "";
		}
		
		if (TextUtils.isEmpty(hasAlbum)) {
			hasAlbum = "0";
		}
		
		if (TextUtils.isEmpty(isPaike)) {
			isPaike = "";
		}

		// The list must exist before the loop below and before operateData, which iterates it
		// without checking for null. Each item is then normalized in turn.
		if (null == contList) {
			contList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo listContInfo : contList) {
			listContInfo.invalidate();
		}

		// A missing share block stays null rather than being created, which is why operateData
		// checks it again before forwarding to it.
		if (null != shareInfo) {
			shareInfo.invalidate();
		}
	}

	@Override
	public void operateData() {
		super.operateData();

		for (ListContInfo listContInfo : contList) {
			listContInfo.operateData();
		}

		if (shareInfo != null) {
			shareInfo.operateData();
		}
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	public void setBiankeType(String biankeType) {
		this.biankeType = biankeType;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}

	public void setHasAlbum(String hasAlbum) {
		this.hasAlbum = hasAlbum;
	}

	public void setIsBianke(String isBianke) {
		this.isBianke = isBianke;
	}

	public void setIsBlackList(String isBlackList) {
		this.isBlackList = isBlackList;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public void setIsPaike(String isPaike) {
		this.isPaike = isPaike;
	}

	public void setIsSetInterest(String isSetInterest) {
		this.isSetInterest = isSetInterest;
	}

	public void setIsSetPwd(String isSetPwd) {
		this.isSetPwd = isSetPwd;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPaikeType(String paikeType) {
		this.paikeType = paikeType;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSocietyIdMap(Map<String, String> societyIdMap) {
		this.societyIdMap = societyIdMap;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
