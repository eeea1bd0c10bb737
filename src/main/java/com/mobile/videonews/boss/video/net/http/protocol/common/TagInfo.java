/*
 * Holds one tag page: its identity and artwork, description, share data, favourite and follow
 * flags, ad links, a recommendation word and a content list. invalidate defaults missing strings,
 * creates an empty ShareInfo and content list when absent, and cascades into both. operateData
 * then walks the same children. toNewTagInfo builds a new instance from the scalar fields and the
 * share data, without the content list.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class TagInfo extends BaseLogProtocol {

    private String tagId;
    private String name;
    private String logo;
    private String backgroundImg;
    private String desc;//描述
    private ShareInfo shareInfo;
    private String  isFavorited;//是否收藏
    private List<ListContInfo> contList;
    private String  adUrl;
    private String  adImg;
    private String recWord;
    /**
     * 是否关注
     */
    private String isFollow;

    private String adExpMonitorUrl;

    public String getAdExpMonitorUrl() {
        return adExpMonitorUrl;
    }

    public String getAdImg() {
        return adImg;
    }

    public String getAdUrl() {
        return adUrl;
    }

    /**
     * May return null even after invalidate, because backgroundImg is not defaulted there.
     */
    public String getBackgroundImg() {
        return backgroundImg;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public String getDesc() {
        return desc;
    }

    public String getIsFavorited() {
        return isFavorited;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getRecWord() {
        return recWord;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getTagId() {
        return tagId;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(tagId)) {
            tagId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(logo)) {
            logo = "";
        }
        // Unlike the other strings, this one defaults to "0": null or "" both read as "0"
        // afterwards, while "1" stays "1".
        if (TextUtils.isEmpty(isFavorited)) {
            isFavorited = "0";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        if (TextUtils.isEmpty(adImg)) {
            adImg = "";
        }
        if (TextUtils.isEmpty(adUrl)) {
            adUrl = "";
        }
        if (TextUtils.isEmpty(adExpMonitorUrl)) {
            adExpMonitorUrl = "";
        }
        if (TextUtils.isEmpty(recWord)) {
            recWord = "";
        }
        if (TextUtils.isEmpty(isFollow)) {
            isFollow = "";
        }
        // Creates a blank ShareInfo when absent, so getShareInfo is non-null after invalidate and
        // the invalidate call below can run.
        if (shareInfo == null) {
            shareInfo = new ShareInfo();
        }
        shareInfo.invalidate();
        // A null list becomes empty; each item that is present is then normalized in turn.
        if (contList == null) {
            contList = new ArrayList<>();
        }
        for (ListContInfo listContInfo : contList) {
            listContInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // invalidate creates shareInfo when it is missing, so this check matters only if
        // operateData runs before invalidate or after setShareInfo(null).
        if (shareInfo != null) {
            shareInfo.operateData();
        }
        // contList has no null guard, so invalidate, or setContList with a non-null list, must
        // come before this call.
        for (ListContInfo listContInfo : contList) {
            listContInfo.operateData();
        }
    }

    public void setAdExpMonitorUrl(String adExpMonitorUrl) {
        this.adExpMonitorUrl = adExpMonitorUrl;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsFavorited(String isFavorited) {
        this.isFavorited = isFavorited;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecWord(String recWord) {
        this.recWord = recWord;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Fields are copied one by one. Strings are immutable and the setters replace references, so
     * later changes to this tag do not alter the copy's strings.
     */
    public TagInfo toNewTagInfo(){
        TagInfo targetEntity = new TagInfo();
        targetEntity.tagId = tagId;
        targetEntity.name = name;
        targetEntity.logo = logo;
        // When shareInfo is null, the copy's shareInfo also stays null until invalidate is called
        // on the copy.
        if(shareInfo != null){
            targetEntity.shareInfo = shareInfo.toNewShareInfo();
        }
        targetEntity.backgroundImg = backgroundImg;
        targetEntity.desc = desc;
        targetEntity.isFavorited = isFavorited;
        targetEntity.adUrl = adUrl;
        targetEntity.adImg = adImg;
        targetEntity.adExpMonitorUrl = adExpMonitorUrl;
        targetEntity.recWord = recWord;
        targetEntity.isFollow = isFollow;
        // contList is not copied, so the new tag's content list is null until it is set or
        // invalidate runs; calling operateData on the copy before then would throw.
        return targetEntity;
    }

}
