/*
 * Paged list of content items for a category. invalidate makes sure the list is non-null and
 * invalidates each item. operateData then stamps every item with the list size, its 1-based
 * position and the shared request id before the item processes itself.
 */
package com.mobile.videonews.boss.video.net.http.protocol.classify;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class CategoryContsProtocol extends BaseNextUrlProtocol {

	private List<ListContInfo> contList;
	public List<ListContInfo> getContList() {
		return contList;
	}


	@Override
	public void invalidate() {
		super.invalidate();

		if (contList == null) {
			contList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo contInfo : contList) {
			contInfo.invalidate();
		}
	}
	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}
	@Override
	public void operateData() {
		super.operateData();
		// contList is made non-null only in invalidate, so this loop expects invalidate to have
		// run first; for example, three items get count 3 and positions 1, 2 and 3.
		for (int index = 0; index < contList.size(); index++) {
			ListContInfo listContInfo = contList.get(index);
			listContInfo.setLogCount(contList.size());
			listContInfo.setLogPosition(index + 1);
			listContInfo.setReqId(getReqId());
			listContInfo.operateData();
		}
	}
}
