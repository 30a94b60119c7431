package cll.cellcleaner.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import binding.ViewBindingUtils;

/**
 * Copies each bound view from the inflated layout into the fragment's fields.
 */
public class OfferFragment_ViewBinding implements Unbinder {
	private OfferFragment target;

	public OfferFragment_ViewBinding(OfferFragment target, View source) {
		this.target = target;

		target.offerText = ViewBindingUtils.findViewAsType(source, R.id.offer_text, "field 'offerText'", TextView.class);
		target.timerText = ViewBindingUtils.findViewAsType(source, R.id.offer_timer_text, "field 'timerText'", TextView.class);
		target.actualPrice = ViewBindingUtils.findViewAsType(source, R.id.offer_price_text, "field 'actualPrice'", TextView.class);
		target.oldPrice = ViewBindingUtils.findViewAsType(source, R.id.offer_old_price, "field 'oldPrice'", TextView.class);
		target.offerButton = ViewBindingUtils.findViewAsType(source, R.id.offer_button, "field 'offerButton'", Button.class);
		target.close = ViewBindingUtils.findViewAsType(source, R.id.offerClose, "field 'close'", ImageView.class);
	}

	@Override
	public void unbind() {
		// Only the fragment reference is cleared; the views stay assigned on the fragment.
		target = null;
	}

}
