/*
 * Checks that TerraRecyclerView, given new items, passes an ItemChange payload to the bind of a
 * row whose id is unchanged but whose content differs. Row gives AbstractRow an id and a state,
 * with equality over both, so two Rows with id app but different states differ in content while
 * sharing an id. A one-off AdapterDelegate records every payload it is bound with, and the list is
 * measured and laid out by hand after each setItems so the adapter actually binds.
 */
package com.lanbelix.sdk.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import listing.AbstractRow;
import listing.AppRow;
import recycler.ItemChange;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TerraRecyclerViewTest {

    /**
     * getId supplies the identity and equals and hashCode cover both id and state, so two Rows can
     * share an id while differing in content.
     */
    static final class Row extends AbstractRow {
        final String id;
        final String state;

        Row(String id, String state) {
            this.id = id;
            this.state = state;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            // Both id and state must match, and only another Row can be equal.
            return o instanceof Row && ((Row) o).id.equals(id) && ((Row) o).state.equals(state);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, state);
        }
    }

    /** A row whose state changes (idle -> trusting) is rebound with its old and new item. */
    @Test
    public void changedRowIsReboundWithItemChange() {
        List<Object> payloads = new ArrayList<>();
        TerraRecyclerView list = new TerraRecyclerView(RuntimeEnvironment.getApplication());
        // Accepts every position and records payloads instead of binding data; the first bind has
        // an empty payload list, so only the rebind adds to it.
        list.setDelegate(new AdapterDelegate<List<AppRow>>() {
            @Override
            protected boolean isForViewType(@NonNull List<AppRow> items, int position) {
                return true;
            }

            @NonNull
            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            protected void onBindViewHolder(@NonNull List<AppRow> items, int position,
                                            @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> p) {
                payloads.addAll(p);
            }
        });
        Row idle = new Row("app", "Idle");
        List<AppRow> first = new ArrayList<>();
        first.add(idle);
        list.setItems(first);
        // RecyclerView creates and binds holders during layout, so without this step no bind would
        // happen.
        layout(list);

        Row trusting = new Row("app", "Trusting");
        List<AppRow> second = new ArrayList<>();
        second.add(trusting);
        // Same id with a new state makes this a change, so the existing holder is rebound with a
        // payload.
        list.setItems(second);
        layout(list);

        // Exactly one payload, since the first bind contributed none.
        assertEquals(1, payloads.size());
        ItemChange change = (ItemChange) payloads.get(0);
        // assertSame checks the very objects passed to setItems, not equal copies.
        assertSame(idle, change.getOldItem());
        assertSame(trusting, change.getNewItem());
    }

    /**
     * Measures at exactly 480x800 and lays the view out at that size, giving the RecyclerView room
     * to show its row.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
