/*
 * Builds a horizontal messenger row in code, from left to right: icon, name, size, checkbox, and a
 * progress bar that starts hidden. setMessenger fills the views from a Messenger and keeps it for
 * getMessenger. startProgress and stopProgress swap the checkbox and the spinner. setListener and
 * setChecked both work on the checkbox.
 */
package cll.cellcleaner.app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.cleaner.support.DpUtils;
import app.cleaner.support.SizeFormatter;

import model.Messenger;

/**
 * One messenger's row on the junk details screen: its icon, name and size, a checkbox that picks
 * it for cleaning, and a spinner in the checkbox's place while it is being cleaned.
 */
public class MessengerListView extends LinearLayout {

    private final ImageView icon;
    private final TextView name;
    private final TextView size;
    private final CheckBox checkBox;
    private final ProgressBar progress;
    /**
     * Set only by setMessenger, so it is null until that is called.
     */
    private Messenger messenger;

    public MessengerListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(DpUtils.dpToPx(32), DpUtils.dpToPx(32)));
        name = new TextView(context);
        // Zero width with weight 1 makes the name take whatever width the fixed icon and the
        // wrap-content size and checkbox leave. A long name therefore cannot push them off the
        // row.
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        nameParams.leftMargin = DpUtils.dpToPx(12);
        addView(name, nameParams);
        size = new TextView(context);
        addView(size, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        checkBox = new CheckBox(context);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progress = new ProgressBar(context);
        // Hidden at first, so only the checkbox shows until startProgress.
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(DpUtils.dpToPx(24), DpUtils.dpToPx(24)));
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
        // The messenger must not be null; its icon and name are read directly.
        icon.setImageResource(messenger.iconRes);
        name.setText(messenger.name);
        // A null size is shown as 0 bytes instead of failing when the Long is unboxed.
        setSize(messenger.size != null ? messenger.size : 0L);
    }

    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean checked) {
        // When the state actually changes, CheckBox also calls the listener given to setListener,
        // so callers setting it from code will see that callback.
        checkBox.setChecked(checked);
    }

    public void startProgress() {
        // GONE rather than INVISIBLE frees the checkbox's space, so the spinner sits where the
        // checkbox was.
        checkBox.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    public void stopProgress() {
        progress.setVisibility(View.GONE);
        checkBox.setVisibility(View.VISIBLE);
    }

    /**
     * Can be called on its own to update the shown size; the stored messenger's size field is not
     * changed.
     */
    public void setSize(long bytes) {
        size.setText(SizeFormatter.formatSize(bytes));
    }
}
