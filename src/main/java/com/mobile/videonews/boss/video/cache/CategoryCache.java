/*
 * Keeps one in-memory list of categories for the app, seeded from the last saved server response
 * or, when none is stored, from three parallel resource arrays. Construction also fires one
 * network refresh: a successful reply replaces the list and is saved for the next start, while an
 * error leaves the seeded list in place. Callers reach it only through the lazily created
 * singleton.
 */
package com.mobile.videonews.boss.video.cache;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.net.http.protocol.classify.CategorysProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class CategoryCache {
    private static CategoryCache instance;

    private List<CategoryInfo> categoryList;

    private CategoryCache() {
        BaseProtocol protocol = DbRecordCache.loadProtocol(DbRecordCache.KEY_CATEGORY_INFO, CategorysProtocol.class);
        if (protocol != null) {
            categoryList = ((CategorysProtocol) protocol).getCategoryList();
        } else {
            // The three arrays are read by the same index up to the id array's length, so name and
            // pic must each hold at least as many entries as id; element i of each array forms one
            // category.
            String id[] = LiVideoApplication.getInstance2().getResources().getStringArray(R.array.category_id);
            String name[] = LiVideoApplication.getInstance2().getResources().getStringArray(R.array.category_name);
            String pic[] = LiVideoApplication.getInstance2().getResources().getStringArray(R.array.category_pic);

            categoryList = new ArrayList<CategoryInfo>();
            for (int i = 0; i < id.length; i++) {
                categoryList.add(new CategoryInfo(id[i], name[i], pic[i]));
            }
        }
        ApiRequests.getCategorys(new ResultCallback<CategorysProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorCode, String message) {
            }

            @Override
            public void onResult(CategorysProtocol categorysProtocol) {
                // The list reference is swapped, not merged, so a list obtained earlier from
                // getCategoryList keeps the old contents.
                categoryList = categorysProtocol.getCategoryList();
                DbRecordCache.saveProtocol(DbRecordCache.KEY_CATEGORY_INFO, categorysProtocol);
            }
        });
    }

    public static synchronized CategoryCache getInstance() {
        if (instance == null) {
            instance = new CategoryCache();
        }
        return instance;
    }

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }

    /**
     * Linear scan that returns the first entry whose id equals categoryId, skipping null entries,
     * or null when none match; categoryId itself must be non-null because equals is called on it.
     */
    public CategoryInfo getCategoryById(String categoryId){
        for (CategoryInfo categoryInfo : categoryList) {
            if (categoryInfo != null && categoryId.equals(categoryInfo.getCategoryId())) {
                return categoryInfo;
            }
        }
        return null;
    }
}
