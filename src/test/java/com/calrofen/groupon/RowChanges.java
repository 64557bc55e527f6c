/*
 * Test observer added through watch, which records the current item count. Each range notice is
 * checked against the running count and then applied to it, and fault finally compares that count
 * with the adapter's.
 */
package com.calrofen.groupon;

import android.support.v7.widget.RecyclerView;

/**
 * Follows an adapter's change notices against the rows it had at each one, as RecyclerView does, and
 * keeps the first notice that does not fit.
 */
public final class RowChanges extends RecyclerView.AdapterDataObserver {
    private final RecyclerView.Adapter<?> adapter;
    private int rows;
    private String wrong;

    private RowChanges(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        // Counted at registration, so notices sent before watch are never seen.
        rows = adapter.getItemCount();
    }

    public static RowChanges watch(RecyclerView.Adapter<?> adapter) {
        RowChanges changes = new RowChanges(adapter);
        adapter.registerAdapterDataObserver(changes);
        return changes;
    }

    /** Null when every notice fitted and the rows it adds up to are the adapter's; else the first misfit. */
    public String fault() {
        if (wrong == null && rows != adapter.getItemCount()) {
            return "notices add up to " + rows + " rows, the adapter has " + adapter.getItemCount();
        }
        return wrong;
    }

    private void check(boolean fits, String notice, int start, int count) {
        if (!fits && wrong == null) {
            wrong = notice + "(" + start + ", " + count + ") with " + rows + " rows";
        }
    }

    @Override
    public void onChanged() {
        // A full change resets the count to what the adapter now reports.
        rows = adapter.getItemCount();
    }

    @Override
    public void onItemRangeChanged(int start, int count) {
        check(start >= 0 && start + count <= rows, "changed", start, count);
    }

    @Override
    public void onItemRangeInserted(int start, int count) {
        // Appending at rows fits: with 5 rows, an insert at 5 is fine and one at 6 is recorded.
        check(start >= 0 && start <= rows, "inserted", start, count);
        rows += count;
    }

    @Override
    public void onItemRangeRemoved(int start, int count) {
        // Example: with 5 rows, removed(3, 3) fails since 6 > 5, yet the count still drops to 2
        // for later checks.
        check(start >= 0 && start + count <= rows, "removed", start, count);
        rows -= count;
    }
}
