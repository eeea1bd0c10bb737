/*
 * Binds an array of Emojicon to grid cells inflated from emojicon_item. A view holder kept in the
 * view's tag lets recycled cells skip findViewById. Each cell has two ImageViews: the delete entry
 * shows only the delete image, and a regular emoji shows only the emoji image, both loaded from
 * getIconRes.
 */
package com.mobile.videonews.boss.video.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mobile.videonews.boss.video.R;

/**
 * Emojicon grid adapter
 */
class EmojiconAdapter extends ArrayAdapter<Emojicon> {
    public EmojiconAdapter(Context context, Emojicon[] data) {
        super(context, R.layout.emojicon_item, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiconViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.emojicon_item, null);
            holder = new EmojiconViewHolder();
            holder.emojiconImage = (ImageView) convertView.findViewById(R.id.iv_emojicon);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.iv_emojicon_delete);
            convertView.setTag(holder);
        }

        Emojicon emojicon = getItem(position);
        // Read back from the tag on both paths, so a recycled view reuses the holder created when
        // it was first inflated.
        holder = (EmojiconViewHolder) convertView.getTag();

        // Both visibilities are set in each branch because a recycled cell may have shown the
        // other kind before.
        if (emojicon.getType() == Emojicon.TYPE_DELETE) {
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.emojiconImage.setVisibility(View.GONE);
            holder.deleteImage.setImageResource(emojicon.getIconRes());
        } else {
            holder.deleteImage.setVisibility(View.GONE);
            holder.emojiconImage.setVisibility(View.VISIBLE);
            holder.emojiconImage.setImageResource(emojicon.getIconRes());
        }
        return convertView;
    }

    class EmojiconViewHolder {
        ImageView emojiconImage;
        ImageView deleteImage;
    }
}
