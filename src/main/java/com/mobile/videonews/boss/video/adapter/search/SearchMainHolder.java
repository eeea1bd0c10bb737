/*
 * Reuses the main play card for search results. It binds through the parent, then replaces the
 * name text with an HTML-parsed copy of the same name.
 */
package com.mobile.videonews.boss.video.adapter.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.adapter.main.MainPLayHolder;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;

public class SearchMainHolder extends MainPLayHolder {

    public SearchMainHolder(Context context, View itemView) {
        super(context, itemView);

    }

    public static SearchMainHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_play, parent, false);
        return new SearchMainHolder(parent.getContext(), itemView);
    }

    @Override
    public void bindData(ItemDataBean bean) {
        // The parent binds first, and the name set below overwrites whatever the parent put in
        // nameText.
        super.bindData(bean);

        // search results carry highlight markup in the name
        if (bean.getData() instanceof ListContInfo) {
            // Only ListContInfo data gets the parsed name; other data keeps the text the parent
            // set.
            ListContInfo item = (ListContInfo) bean.getData();
            String name  = item.getName();
            nameText.setText(Html.fromHtml(name));
        }
    }


}
