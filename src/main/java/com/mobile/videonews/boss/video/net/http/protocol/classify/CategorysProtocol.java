/*
 * Category list response. invalidate swaps a null list for an empty one and invalidates each
 * entry. operateData then gives every entry the list size, its 1-based position and this
 * response's request id, and lets it process itself.
 */
package com.mobile.videonews.boss.video.net.http.protocol.classify;

import com.mobile.videonews.boss.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class CategorysProtocol extends BaseProtocol {

	private List<CategoryInfo> categoryList;
	public List<CategoryInfo> getCategoryList() {
		return categoryList;
	}


	@Override
	public void invalidate() {
		super.invalidate();

		if (categoryList == null) {
			categoryList = new ArrayList<CategoryInfo>();
		}
		for (CategoryInfo categoryInfo : categoryList) {
			categoryInfo.invalidate();
		}
	}
	public void setCategoryList(List<CategoryInfo> categoryList) {
		this.categoryList = categoryList;
	}
	@Override
	public void operateData() {
		super.operateData();
		// Position is index + 1, so with two categories the first gets 1 and the second gets 2,
		// and both get count 2; the list is non-null only once invalidate has run.
		for (int index = 0; index < categoryList.size(); index++) {
			CategoryInfo lableInfo = categoryList.get(index);
			lableInfo.setLogCount(categoryList.size());
			lableInfo.setLogPosition(index + 1);
			lableInfo.setReqId(getReqId());
			lableInfo.operateData();
		}
	}
}
