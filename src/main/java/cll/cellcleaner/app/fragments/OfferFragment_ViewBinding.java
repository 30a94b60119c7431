/*
 * Connects an OfferFragment to its inflated layout by looking up six views by id and storing them,
 * type-checked, in the fragment's fields.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import butterknife.internal.Utils;

public class OfferFragment_ViewBinding implements Unbinder {
	private OfferFragment target;

	public OfferFragment_ViewBinding(OfferFragment target, View source) {
		this.target = target;

		target.offerText = Utils.findRequiredViewAsType(source, R.id.offer_text, "field 'offerText'", TextView.class);
		target.timerText = Utils.findRequiredViewAsType(source, R.id.offer_timer_text, "field 'timerText'", TextView.class);
		target.actualPrice = Utils.findRequiredViewAsType(source, R.id.offer_price_text, "field 'actualPrice'", TextView.class);
		target.oldPrice = Utils.findRequiredViewAsType(source, R.id.offer_old_price, "field 'oldPrice'", TextView.class);
		target.offerButton = Utils.findRequiredViewAsType(source, R.id.offer_button, "field 'offerButton'", Button.class);
		target.close = Utils.findRequiredViewAsType(source, R.id.offerClose, "field 'close'", ImageView.class);
	}

	@Override
	public void unbind() {
		// Only the reference to the fragment is dropped; the fragment's view fields keep their
		// values, and a repeat call does not throw.
		target = null;
	}

}
