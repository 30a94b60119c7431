/*
 * Shows a one-time purchase offer over the main activity. onCreateView binds the views, gets the
 * activity's BillingManager, strikes through the old price, wires the buy and close buttons and
 * starts an OfferTimer on the timer text. Between onStart and onStop the fragment is registered
 * with the billing manager, which fills in prices through onProductsLoaded and reports a finished
 * purchase through onPurchaseCompleted. Closing, a back press and a completed purchase each return
 * to the start screen.
 */
package cll.cellcleaner.app.fragments;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.cleaner.support.OfferTimer;

import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;

import java.util.HashMap;

import navigation.BackPressHandler;

import app.billing.BillingManager;

import base.BaseFragment;
import base.ScreenOptions;

public class OfferFragment extends BaseFragment implements BackPressHandler,
		BillingManager.ProductsListener,
		BillingManager.BillingListener {

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.offer_text)
	TextView offerText;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.offer_timer_text)
	TextView timerText;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.offer_price_text)
	TextView actualPrice;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.offer_old_price)
	TextView oldPrice;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.offer_button)
	Button offerButton;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.offerClose)
	ImageView close;

	private BillingManager billingManager;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_offer, container, false);
		ButterKnife.bind(this, view);

		// The cast requires the fragment to sit in MainActivity; the manager is fetched here
		// because onStart, which registers with it, runs after view creation.
		billingManager = ((MainActivity) requireActivity()).getBillingManager();
		// OR-ing in the strike-through flag keeps the text view's other paint flags.
		oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		offerButton.setOnClickListener(this::purchaseOneTimeOffer);
		close.setOnClickListener(this::closeOffer);

		new OfferTimer(inflater.getContext()).start(timerText, null);

		return view;
	}

	private void purchaseOneTimeOffer(View view) {
		// The same product id is the key onProductsLoaded reads for the offer price.
		billingManager.launchPurchaseFlow("one_time_offer");
	}

	private void closeOffer(View view) {
		getMainActivity().showStartFragment();
	}

	@Override
	public void onProductsLoaded(HashMap<String, String> products) {
		if (products.containsKey("yearly")) {
			String yearlyPrice = products.get("yearly");
			oldPrice.setText(getString(R.string.offer_old_price_string, yearlyPrice));
		}
		if (products.containsKey("one_time_offer")) {
			String oneTimePrice = products.get("one_time_offer");
			actualPrice.setText(getString(R.string.offer_old_price_string, oneTimePrice));
		}
	}

	@Override
	public ScreenOptions getScreenOptions() {
		return new ScreenOptions(true, false, false, false);
	}

	@Override
	public boolean onBackPressed() {
		getMainActivity().showStartFragment();
		return true;
	}

	@Override
	public void onPurchaseCompleted() {
		getMainActivity().showStartFragment();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Listeners are attached here and detached in onStop, so callbacks only arrive between the
		// two; each add must stay paired with its removal.
		billingManager.setProductsListener(this);
		billingManager.addListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		billingManager.setProductsListener(null);
		billingManager.removeListener(this);
	}
}
