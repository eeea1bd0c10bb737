/*
 * Holds one content item from a list response: text fields, a video list, tag list, and nested
 * live, share and user objects. Once its fields are filled, invalidate is meant to run first; it
 * turns every null or empty string into "" and creates any missing nested object or list, then
 * passes the call down to the children. operateData then passes its call down to the children and
 * fills the share title and summary from the item's own name and summary. operateData walks the
 * video and tag lists without null checks, so it relies on invalidate having run.
 * toNewListContInfo builds a separate instance with freshly copied nested video, tag, live and
 * share objects.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class ListContInfo extends BaseLogProtocol {
	private String contId;
	private String name;
	private String summary;
	private String leadWords;
	private String aspectRatio;
	private String videoType;
	private String pubTime;
	private String pic;
	private String snap;
	private String forwordType;
	/**
	 * Null until a setter or invalidate supplies a list; each element is invalidated, processed
	 * and copied together with this item, so no element may be null.
	 */
	private List<VideoInfo> videos;
	private String duration;
	private LiveInfo liveInfo;
	private String isFavorited;
	private String isAd;
	private String adMonitorUrl;
	private String adExpMonitorUrl;
	private String link;
	private String postId;
	private String commentTimes;
	private String loc;
	private String copyright;
	private String cornerLabel;
	private ShareInfo shareInfo;
	private List<TagInfo> tags;
	private String coverVideo;
	private String coverImg;
	private String color;
	private String praiseTimes;
	private String cardTime;
	private String categoryId;
	private UserInfo userInfo;
	public String getContId() {
		return contId;
	}
	
	public String getName() {
		return name;
	}

	public String getSummary() {
		return summary;
	}

	public String getLeadWords() {
		return leadWords;
	}

	public String getAspectRatio() {
		return aspectRatio;
	}

	public String getVideoType() {
		return videoType;
	}

	public String getPubTime() {
		return pubTime;
	}

	public String getPic() {
		return pic;
	}

	public String getSnap() {
		return snap;
	}

	public String getForwordType() {
		return forwordType;
	}

	public List<VideoInfo> getVideos() {
		return videos;
	}

	public String getDuration() {
		return duration;
	}

	public LiveInfo getLiveInfo() {
		return liveInfo;
	}

	public String getIsFavorited() {
		return isFavorited;
	}

	public String getIsAd() {
		return isAd;
	}

	public String getAdMonitorUrl() {
		return adMonitorUrl;
	}

	public String getAdExpMonitorUrl() {
		return adExpMonitorUrl;
	}

	public String getLink() {
		return link;
	}

	public String getPostId() {
		return postId;
	}

	public String getCommentTimes() {
		return commentTimes;
	}

	public String getLoc() {
		return loc;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getCornerLabel() {
		return cornerLabel;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public List<TagInfo> getTags() {
		return tags;
	}

	public String getCoverVideo() {
		return coverVideo;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public String getColor() {
		return color;
	}

	public String getPraiseTimes() {
		return praiseTimes;
	}

	public String getCardTime() {
		return cardTime;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setLeadWords(String leadWords) {
		this.leadWords = leadWords;
	}

	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSnap(String snap) {
		this.snap = snap;
	}

	public void setForwordType(String forwordType) {
		this.forwordType = forwordType;
	}

	public void setVideos(List<VideoInfo> videos) {
		this.videos = videos;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setLiveInfo(LiveInfo liveInfo) {
		this.liveInfo = liveInfo;
	}

	public void setIsFavorited(String isFavorited) {
		this.isFavorited = isFavorited;
	}

	public void setIsAd(String isAd) {
		this.isAd = isAd;
	}

	public void setAdMonitorUrl(String adMonitorUrl) {
		this.adMonitorUrl = adMonitorUrl;
	}

	public void setAdExpMonitorUrl(String adExpMonitorUrl) {
		this.adExpMonitorUrl = adExpMonitorUrl;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setCommentTimes(String commentTimes) {
		this.commentTimes = commentTimes;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public void setCornerLabel(String cornerLabel) {
		this.cornerLabel = cornerLabel;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public void setTags(List<TagInfo> tags) {
		this.tags = tags;
	}

	public void setCoverVideo(String coverVideo) {
		this.coverVideo = coverVideo;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setPraiseTimes(String praiseTimes) {
		this.praiseTimes = praiseTimes;
	}

	public void setCardTime(String cardTime) {
		this.cardTime = cardTime;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Normalises this item and its children in place so later readers can skip null checks; the
	 * base class runs first, then the strings, then the nested objects and lists.
	 */
	@Override
	public void invalidate() {
		super.invalidate();

		// TextUtils.isEmpty is true for both null and "", so each checked field ends up non-null;
		// a value such as " " is not empty and is kept unchanged.
		if (TextUtils.isEmpty(contId)) {
			contId = "";
		}
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		if (TextUtils.isEmpty(summary)) {
			summary = "";
		}
		if (TextUtils.isEmpty(leadWords)) {
			leadWords = "";
		}
		if (TextUtils.isEmpty(aspectRatio)) {
			aspectRatio = "";
		}
		if (TextUtils.isEmpty(videoType)) {
			videoType = "";
		}
		if (TextUtils.isEmpty(pubTime)) {
			pubTime = "";
		}
		if (TextUtils.isEmpty(pic)) {
			pic = "";
		}
		if (TextUtils.isEmpty(snap)) {
			snap = "";
		}
		if (TextUtils.isEmpty(forwordType)) {
			forwordType = "";
		}

		if (TextUtils.isEmpty(duration)) {
			duration = "";
		}
		if (TextUtils.isEmpty(isFavorited)) {
			isFavorited = "";
		}
		if (TextUtils.isEmpty(isAd)) {
			isAd = "";
		}
		if (TextUtils.isEmpty(adMonitorUrl)) {
			adMonitorUrl = "";
		}
		if (TextUtils.isEmpty(adExpMonitorUrl)) {
			adExpMonitorUrl = "";
		}
		if (TextUtils.isEmpty(link)) {
			link = "";
		}
		if (TextUtils.isEmpty(postId)) {
			postId = "";
		}
		if (TextUtils.isEmpty(commentTimes)) {
			commentTimes = "";
		}
		if (TextUtils.isEmpty(loc)) {
			loc = "";
		}
		if (TextUtils.isEmpty(copyright)) {
			copyright = "";
		}
		if (TextUtils.isEmpty(cornerLabel)) {
			cornerLabel = "";
		}
		if (TextUtils.isEmpty(coverImg)) {
			coverImg = "";
		}
		if (TextUtils.isEmpty(coverVideo)) {
			coverVideo = "";
		}
		if (TextUtils.isEmpty(color)) {
			color = "";
		}
		if (TextUtils.isEmpty(praiseTimes)) {
			praiseTimes = "";
		}
		if (TextUtils.isEmpty(cardTime)) {
			cardTime = "";
		}
		if (TextUtils.isEmpty(categoryId)) {
			categoryId = "";
		}

		// A missing share object is created and invalidated but gets no title or summary here;
		// operateData later copies the name and summary into it if they are still empty.
		if (shareInfo == null) {
			shareInfo = new ShareInfo();
			shareInfo.invalidate();
		} else {
			// An existing share object with an empty title takes this item's name, which has
			// already been made non-null above, so the title becomes at worst "".
			if(TextUtils.isEmpty(shareInfo.getTitle())){
				shareInfo.setTitle(name);
			}
			
			if(TextUtils.isEmpty(shareInfo.getSummary())){
				shareInfo.setSummary(summary);
			}
		}

		// A live object that arrived from the data and one created here both get invalidated,
		// because the call sits outside the null check.
		if (liveInfo == null) {
			liveInfo = new LiveInfo();
		}
		liveInfo.invalidate();

		// The list is replaced only when null; an empty list is left as is, and the loop below
		// then has nothing to do.
		if (videos == null) {
			videos = new ArrayList<VideoInfo>();
		}

		for (VideoInfo videoInfo : videos) {
			videoInfo.invalidate();
		}

		// Same rule as for videos: a null list becomes empty, and every tag in a non-empty list is
		// invalidated.
		if (tags == null) {
			tags = new ArrayList<TagInfo>();
		}

		for (TagInfo tagInfo : tags) {
			tagInfo.invalidate();
		}

		if (TextUtils.isEmpty(cardTime)) {
			cardTime = "";
		}
		// Like the live object, userInfo is invalidated whether it came with the data or was just
		// created.
		if(userInfo == null){
			userInfo = new UserInfo();
		}
		userInfo.invalidate();
	}

	/**
	 * Second pass after invalidate; the base class runs first, then each child in turn.
	 */
	@Override
	public void operateData() {
		super.operateData();

		// There is no null check on videos or tags here, so calling this before invalidate on an
		// item whose lists were never set throws a NullPointerException.
		for (VideoInfo videoInfo : videos) {
			videoInfo.operateData();
		}

		// The share object is processed before the title and summary fallback below, so the
		// fallback sees whatever its operateData left behind.
		if (shareInfo != null) {
			shareInfo.operateData();
		}

		if (liveInfo != null) {
			liveInfo.operateData();
		}

		// Example: a share object that came with an empty title, on an item named "Clip A", gets
		// the title "Clip A" here, even if invalidate was skipped.
		if (shareInfo != null) {
			if(TextUtils.isEmpty(shareInfo.getTitle())){
				shareInfo.setTitle(name);
			}
			
			if(TextUtils.isEmpty(shareInfo.getSummary())){
				shareInfo.setSummary(summary);
			}
		}

		for (TagInfo tagInfo : tags) {
			tagInfo.operateData();
		}

		if(userInfo != null){
			userInfo.operateData();
		}
	}

	/**
	 * Builds a separate instance field by field; strings are copied by reference, which is
	 * harmless because they are immutable, while the nested video, live, share and tag objects go
	 * through their own toNew methods.
	 */
	public ListContInfo toNewListContInfo() {
		ListContInfo listContInfo = new ListContInfo();

		listContInfo.contId = this.contId;
		listContInfo.name = this.name;
		listContInfo.summary = this.summary;
		listContInfo.leadWords = this.leadWords;
		listContInfo.aspectRatio = this.aspectRatio;
		listContInfo.videoType = this.videoType;
		listContInfo.pubTime = this.pubTime;
		listContInfo.pic = this.pic;
		listContInfo.snap = this.snap;
		listContInfo.forwordType = this.forwordType;
		// A null source list stays null in the copy, because the new instance's fields start as
		// null and no normalisation runs here; only a non-null list is rebuilt element by element.
		if (this.videos != null) {
			listContInfo.videos = new ArrayList<VideoInfo>();
			for (int j = 0; j < this.videos.size(); j++) {
				VideoInfo videoInfo = this.videos.get(j);
				listContInfo.videos.add(videoInfo.toNewVideoInfo());
			}
		}
		listContInfo.duration = this.duration;
		// The copy's live object stays null when the source has none; call invalidate on the copy
		// if later code needs it non-null.
		if (this.liveInfo != null) {
			listContInfo.liveInfo = this.liveInfo.toNewLiveInfo();
		}

		listContInfo.isFavorited = this.isFavorited;
		listContInfo.isAd = this.isAd;
		listContInfo.adMonitorUrl = this.adMonitorUrl;
		listContInfo.adExpMonitorUrl = this.adExpMonitorUrl;
		listContInfo.link = this.link;
		listContInfo.postId = this.postId;
		listContInfo.commentTimes = this.commentTimes;
		listContInfo.loc = this.loc;
		listContInfo.copyright = this.copyright;
		listContInfo.cornerLabel = this.cornerLabel;
		if (this.shareInfo != null) {
			listContInfo.shareInfo = this.shareInfo.toNewShareInfo();
		}

		if (this.tags != null) {
			listContInfo.tags = new ArrayList<TagInfo>();
			for (int j = 0; j < this.tags.size(); j++) {
				TagInfo tagInfo = this.tags.get(j);
				listContInfo.tags.add(tagInfo.toNewTagInfo());
			}
		}

		listContInfo.coverVideo = this.coverVideo;
		listContInfo.coverImg = this.coverImg;
		listContInfo.color = this.color;
		listContInfo.praiseTimes = this.praiseTimes;
		listContInfo.cardTime = this.cardTime;
		listContInfo.categoryId = this.categoryId;
		if (this.userInfo != null) {
			listContInfo.userInfo = this.userInfo;
		}

		return listContInfo;
	}
}
