/*
 * Lets a staggered grid give a whole row to chosen items. Each time a holder attaches to the
 * window, its position is checked against the FullSpanChecker. The holder's
 * StaggeredGridLayoutManager params are then set to span all columns or just one. Full-span,
 * header and footer positions are treated the same way, and with no checker every item takes a
 * single column.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class StaggeredGridLayoutAdapter extends BaseRecyclerAdapter {

    /**
     * 判断item是否是StaggeredItem
     */
    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Holders under other layout managers carry different params and are skipped here, so the
        // cast in applyFullSpan is only reached for staggered params.
        return (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams);
    }


    public interface FullSpanChecker {
        boolean isFullSpanPosition(int position);

        boolean isHeaderPosition(int position);

        boolean isFooterPosition(int position);
    }

    private FullSpanChecker fullSpanChecker;

    public void setFullSpanChecker(FullSpanChecker fullSpanChecker) {
        this.fullSpanChecker = fullSpanChecker;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredItem(holder)) {
            // The position is read at attach time and may be RecyclerView.NO_POSITION; it is
            // passed to the checker unchanged.
            applyFullSpan(holder, holder.getAdapterPosition());
        }
    }

    protected void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
        StaggeredGridLayoutManager.LayoutParams lp
                = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (fullSpanChecker != null) {
            if (fullSpanChecker.isFullSpanPosition(position)
                    || fullSpanChecker.isHeaderPosition(position)
                    || fullSpanChecker.isFooterPosition(position)) {
                lp.setFullSpan(true);
            } else {
                // Set to false explicitly because recycled holders keep their params; without
                // this, a view that was once full-span would stay full-span at a normal position.
                lp.setFullSpan(false);
            }
        } else {
            lp.setFullSpan(false);
        }
    }
}
