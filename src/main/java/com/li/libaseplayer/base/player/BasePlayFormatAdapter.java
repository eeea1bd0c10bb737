/*
 * List adapter for the quality picker that marks one selected row with a check and highlight, and
 * shows a divider only above the first row and below the last. Subclasses supply the row view and
 * a holder bound to its children; items must be Strings.
 */
package com.li.libaseplayer.base.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseListAdapter;

public abstract class BasePlayFormatAdapter extends BaseListAdapter {
    /**
     * Defaults to 0, so the first row shows as checked until setSelectedPosition is called.
     * Callers must trigger a redraw afterwards.
     */
    private int selectedPosition;

    public BasePlayFormatAdapter(Context context) {
        super(context);
    }
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        String item = (String) getItem(position);
        if (convertView == null) {
            convertView = createItemView(parent.getContext());
            // The holder is built once per new row view and reused through the view's tag when the
            // view is recycled.
            convertView.setTag(createViewHolder(convertView));
        }
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        holder.titleView.setText(item);

        if (position == selectedPosition) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.titleView.setSelected(true);
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.titleView.setSelected(false);
        }

        // With a single item the first branch wins, so only the top divider shows.
        if (position == 0) {
            // First item
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        } else if (position == getCount() - 1) {
            // Last item
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ItemViewHolder {
        public View topDivider;
        public TextView titleView;
        public View checkView;
        public View bottomDivider;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public abstract View createItemView(Context context);

    public abstract ItemViewHolder createViewHolder(View view);

}
