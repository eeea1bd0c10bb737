/*
 * Carries an album with its id, name, item count and list of content items. invalidate must run
 * before operateData. It replaces a null list with an empty one and normalizes every item.
 * operateData then iterates that list directly, so it relies on the list being non-null.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class AlbumInfo extends BaseLogProtocol {

    private String albumId; //合辑id

    private String name;    //合辑名称
    private String contNums;    //合辑内稿件数量
    private List<ListContInfo> contList;    //稿件列表

    public String getAlbumId() {
        return albumId;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public String getContNums() {
        return contNums;
    }

    public String getName() {
        return name;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(albumId)) {
            albumId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (null == contList) {
            contList = new ArrayList<>();
        }
        for (ListContInfo listCont : contList) {
            listCont.invalidate();
        }
        // A missing count becomes "0" rather than an empty string, unlike the id and name.
        if (TextUtils.isEmpty(contNums)) {
            contNums = "0";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Each item gets the list size and its 1-based position, so three items get positions 1, 2
        // and 3 with a count of 3. Each also gets the album's request id before running its own
        // operateData.
        for (int index = 0; index < contList.size(); index++) {
            ListContInfo listCont = contList.get(index);
            listCont.setLogCount(contList.size());
            listCont.setLogPosition(index + 1);
            listCont.setReqId(getReqId());
            listCont.operateData();
        }
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public void setContNums(String contNums) {
        this.contNums = contNums;
    }

    public void setName(String name) {
        this.name = name;
    }
}
