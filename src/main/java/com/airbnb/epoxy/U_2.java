package com.airbnb.epoxy;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Epoxy's unbounded recycled-view pool (shrinker-named reference): hands every call on to an
 * {@link UnboundedViewPool}, which Kotlin code may not name directly.
 */
public final class U_2 extends RecyclerView.RecycledViewPool {
    private final UnboundedViewPool pool = new UnboundedViewPool();

    @Override
    public void clear() {
        pool.clear();
    }

    @Override
    public void setMaxRecycledViews(final int viewType, final int max) {
        pool.setMaxRecycledViews(viewType, max);
    }

    @Override
    public RecyclerView.ViewHolder getRecycledView(final int viewType) {
        return pool.getRecycledView(viewType);
    }

    @Override
    public void putRecycledView(final RecyclerView.ViewHolder scrap) {
        pool.putRecycledView(scrap);
    }

    @Override
    public int getRecycledViewCount(final int viewType) {
        return pool.getRecycledViewCount(viewType);
    }
}
