/*
 * In this stub, each header and footer gets a view type counted up from a large negative base by
 * its index. Each is shown in a FrameLayout holder of its own, and these holders never reach the
 * wrapped adapter. Item changes from the wrapped adapter are forwarded shifted by the header
 * count, while moves refresh the whole list.
 */
package com.chanven.lib.cptr.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pull-to-refresh library's header/footer adapter (not served): shows header
 * views, then the wrapped adapter's items, then footer views (the load-more footer goes there).
 * e(int)/f(int) are the obfuscated names of isHeaderPosition/isFooterPosition.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter adapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooter(View view) {
        footers.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The wrapped adapter's position for an adapter position of this one.
     */
    public int convertPosition(int position) {
        return position - headers.size();
    }

    public boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    public boolean isFooterPosition(int position) {
        return position >= headers.size() + adapter.getItemCount();
    }

    public boolean e(int position) {
        return isHeaderPosition(position);
    }

    public boolean f(int position) {
        return isFooterPosition(position);
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER + position;
        }
        if (isFooterPosition(position)) {
            // Footer types count up from the footer base by footer index: with no headers and 5
            // items, position 6 is footer 1 and gets type Integer.MIN_VALUE / 2 + 1, which
            // onCreateViewHolder then recognises as a fixed view.
            return TYPE_FOOTER + position - headers.size() - adapter.getItemCount();
        }
        return adapter.getItemViewType(convertPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return RecyclerView.NO_ID;
        }
        return adapter.getItemId(convertPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if ((viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size())
                || (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size())) {
            // The list may hold two holders of one header/footer at once (a change animation), so
            // each gets its own frame and the view moves into the frame being bound.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FixedHolder(frame);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FixedHolder)) {
            adapter.onBindViewHolder(holder, convertPosition(position));
        } else {
            ((FixedHolder) holder).show(isHeaderPosition(position) ? headers.get(position)
                    : footers.get(position - headers.size() - adapter.getItemCount()));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!(holder instanceof FixedHolder)) {
            adapter.onBindViewHolder(holder, convertPosition(position), payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            adapter.onViewRecycled(holder);
        }
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(FrameLayout frame) {
            super(frame);
        }

        void show(View view) {
            if (view.getParent() == itemView) {
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((FrameLayout) itemView).addView(view);
        }
    }
}
