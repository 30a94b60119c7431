/*
 * A vertical RecyclerView whose rows are bound by adapter delegates. setDelegate registers each
 * row type's delegate. setItems diffs the new rows against the adapter's current list and applies
 * only the changes. Rows are matched by getId and compared with equals, and a changed row is
 * rebound with an ItemChange payload holding its old and new versions.
 */
package com.lanbelix.sdk.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

import listing.AppRow;
import recycler.ItemChange;

/**
 * A vertical list of the apps manager's rows, bound by adapter delegates. New items are compared
 * with the shown ones by id: a row whose content changed is rebound with an ItemChange payload.
 */
public class TerraRecyclerView extends RecyclerView {
    /**
     * For each row, the manager picks the delegate that binds it. setDelegate adds to it, and the
     * adapter shares it.
     */
    private final AdapterDelegatesManager<List<AppRow>> delegates = new AdapterDelegatesManager<>();
    private final ListDelegationAdapter<List<AppRow>> adapter = new ListDelegationAdapter<>(delegates);

    public TerraRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TerraRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // Starting with an empty list means the first setItems can diff against the adapter's
        // items without a null check, showing every row as inserted.
        adapter.setItems(new ArrayList<>());
        setAdapter(adapter);
    }

    /**
     * Each call adds one more delegate rather than replacing the previous one. The full refresh
     * then rebinds the rows already shown.
     */
    public void setDelegate(AdapterDelegate<List<AppRow>> delegate) {
        delegates.addDelegate(delegate);
        adapter.notifyDataSetChanged();
    }

    public void setItems(List<AppRow> items) {
        List<AppRow> oldItems = adapter.getItems();
        // Copies the caller's list, so later changes to that list do not alter what the adapter
        // holds or what the diff compared.
        List<AppRow> newItems = new ArrayList<>(items);
        // calculateDiff runs synchronously on the calling thread and also detects moves. Example:
        // old [a, b] and new [b, c] by id gives a removed, b kept, c inserted.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // Rows with equal ids count as the same row, so it is updated or moved in place
                // instead of being removed and inserted again.
                return oldItems.get(oldPosition).getId().equals(newItems.get(newPosition).getId());
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).equals(newItems.get(newPosition));
            }

            @Override
            public Object getChangePayload(int oldPosition, int newPosition) {
                // Only asked for rows whose id matched but whose equals failed. Both versions go
                // to the delegate, which can then update just what differs.
                return new ItemChange(oldItems.get(oldPosition), newItems.get(newPosition));
            }
        });
        // The adapter must already hold the new list when the updates are dispatched, because the
        // binds they trigger read from it.
        adapter.setItems(newItems);
        diff.dispatchUpdatesTo(adapter);
    }
}
