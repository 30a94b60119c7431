/*
 * Builds each row from the framework's one-TextView layout, writes the process name into it and
 * puts the process icon on its left, scaled to 32 dp with 12 dp of padding.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import items.CoolerProcess;

/**
 * The CPU cooler's list of the processes it stops: one row per app, its icon before its name.
 */
public class ProcessAdapter extends ArrayAdapter<CoolerProcess> {

    public ProcessAdapter(Context context, List<CoolerProcess> processes) {
        super(context, android.R.layout.simple_list_item_1, processes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1's root is a TextView; super.getView reuses
        // convertView when one is passed, so every row must set its text and drawable again.
        TextView row = (TextView) super.getView(position, convertView, parent);
        CoolerProcess process = getItem(position);
        row.setText(process.getName());
        float density = getContext().getResources().getDisplayMetrics().density;
        Drawable icon = process.getIcon();
        if (icon != null) {
            // setCompoundDrawables, unlike the WithIntrinsicBounds variant, needs these bounds to
            // draw the icon; at density 2.0 the icon is 64 × 64 px and the padding 24 px.
            icon.setBounds(0, 0, (int) (32 * density), (int) (32 * density));
        }
        // A null icon also clears any drawable a recycled row still holds.
        row.setCompoundDrawables(icon, null, null, null);
        row.setCompoundDrawablePadding((int) (12 * density));
        return row;
    }
}
