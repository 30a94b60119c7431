/*
 * Shows a subscription screen with weekly and yearly options, their prices, and links to manage
 * the subscription, the terms and the privacy policy. onCreateView binds the views, takes the
 * BillingManager from MainActivity, asks it for the active product id and wires the click
 * handlers. The billing manager then sends prices through onProductsLoaded, the id through
 * onProductId, and purchase completion through onPurchaseCompleted. The products and billing
 * listeners are registered only between onStart and onStop. The weeklySelected flag decides which
 * product id the buy button sends, and the sku field feeds the manage link.
 */
package cll.cellcleaner.app.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cll.cellcleaner.app.R;
import cll.cellcleaner.app.activities.MainActivity;

import java.util.HashMap;

import navigation.BackPressHandler;

import app.billing.BillingManager;

import base.BaseFragment;
import base.ScreenOptions;

public class SubsFragment extends BaseFragment implements BackPressHandler, BillingManager.ProductsListener, BillingManager.BillingListener, BillingManager.ProductIdCallback {

    @BindView(R.id.subsClose)
    @SuppressLint({"NonConstantResourceId"    })
    ImageView close;
    @BindView(R.id.subs_button)
    @SuppressLint({"NonConstantResourceId"    })
    Button subsButton;
    @BindView(R.id.weekly_price)
    @SuppressLint({"NonConstantResourceId"    })
    TextView weeklyPrice;
    @BindView(R.id.weekly_group)
    @SuppressLint({"NonConstantResourceId"    })
    ConstraintLayout weekGroup;
    @BindView(R.id.radio_weekly)
    @SuppressLint({"NonConstantResourceId"    })
    AppCompatRadioButton weekRadioButton;
    @BindView(R.id.yearly_price)
    @SuppressLint({"NonConstantResourceId"    })
    TextView yearlyPrice;
    @BindView(R.id.yearly_group)
    @SuppressLint({"NonConstantResourceId"    })
    ConstraintLayout yearlyGroup;
    @BindView(R.id.radio_yearly)
    @SuppressLint({"NonConstantResourceId"    })
    AppCompatRadioButton yearRadioButton;
    @BindView(R.id.subs_manage)
    @SuppressLint({"NonConstantResourceId"    })
    TextView subsManage;
    @BindView(R.id.subs_term)
    @SuppressLint({"NonConstantResourceId"    })
    TextView termText;
    @BindView(R.id.subs_privacy)
    @SuppressLint({"NonConstantResourceId"    })
    TextView privacyText;
    /**
     * Shared BillingManager owned by MainActivity; it is assigned in onCreateView, which runs
     * before onStart, so onStart and onStop can use it without a null check.
     */
    private BillingManager presenter;

    /**
     * Starts true to match the weekly radio drawn as selected in onCreateView; only the two group
     * click handlers change it.
     */
    private boolean weeklySelected =true;
    /**
     * Active product id from onProductId; it stays empty until that callback runs, and then the
     * manage link carries an empty sku parameter.
     */
    private String sku = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_subscription, container, false);
        //Bind your Fragment
        ButterKnife.bind(this, root);

        // The selection is shown by swapping drawables rather than by checked state; weekly is the
        // default.
        yearRadioButton.setButtonDrawable(R.drawable.radio_default);
        weekRadioButton.setButtonDrawable(R.drawable.radio_selected);

        presenter = ((MainActivity) requireActivity()).getBillingManager();
        // The reply arrives through onProductId and only updates sku; it does not refresh the
        // enabled state of the groups.
        presenter.requestActiveProductId(this);
        yearlyGroup.setOnClickListener(v -> {
            yearRadioButton.setButtonDrawable(R.drawable.radio_selected);
            weekRadioButton.setButtonDrawable(R.drawable.radio_default);
            weeklySelected = false;
        });
        weekGroup.setOnClickListener(v -> {
            yearRadioButton.setButtonDrawable(R.drawable.radio_default);
            weekRadioButton.setButtonDrawable(R.drawable.radio_selected);
            weeklySelected = true;
        });
        // Reads weeklySelected at tap time, so the product id sent is "weekly" or "yearly"
        // depending on the last group tapped.
        subsButton.setOnClickListener(v -> presenter.launchPurchaseFlow(weeklySelected ? "weekly" : "yearly"));

        subsManage.setOnClickListener(v -> {
            // Built at tap time so it uses the latest sku; for sku "yearly" the query becomes
            // sku=yearly&package= followed by the app's package name.
            String url = "https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=" + requireActivity().getPackageName();
            openUrl(url);
        });

        termText.setOnClickListener(v -> {
            openUrl("https://vendor.example/terms_and_conditions.html");
        });

        privacyText.setOnClickListener(v -> {
            openUrl("https://vendor.example/privacy_policy.html");
        });

        close.setOnClickListener(v -> {
            getNavigator().goBack();
        });

        // Passes whatever sku holds now, which is the empty string unless onProductId has already
        // run; in the loaded branch that falls to the default case and disables both groups.
        updateSubscriptionState(sku);
        
        return root;
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no installed app handles the view intent, the exception is logged and the tap has no
        // other effect.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProductsLoaded(HashMap<String, String> productPrices) {
        // A missing key leaves that price label unchanged; each price string is inserted into its
        // own formatted string resource.
        if (productPrices.containsKey("weekly")) {
            weeklyPrice.setText(getString(R.string.subs_weekly_string, productPrices.get("weekly")));
        }

        if (productPrices.containsKey("yearly")) {
            yearlyPrice.setText(getString(R.string.subs_yearly_string, productPrices.get("yearly")));
        }
    }

    @Override
    public void onProductId(String productId) {
        this.sku = productId;
    }

    @Override
    public ScreenOptions getScreenOptions() {
        return new ScreenOptions(true, false , false, false);
    }

    @Override
    public void onPurchaseCompleted() {
        // Closes the screen once the billing manager reports a purchase, using the same navigation
        // as the close icon and the back press.
        getNavigator().goBack();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are registered here and removed in onStop, so the presenter never holds this
        // fragment across that pair.
        presenter.setProductsListener(this);
        presenter.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.setProductsListener(null);
        presenter.removeListener(this);
    }

    @Override
    public boolean onBackPressed() {
        getNavigator().goBack();
        return true;
    }

    private void updateSubscriptionState(String productId) {
        // When the ads manager reports a native ad as loaded, the screen switches to manage mode:
        // the purchase button is hidden, the manage link is shown, and only the group matching
        // productId stays enabled.
        if (((MainActivity) requireActivity()).getAdsManager().isNativeLoaded()) {
            subsButton.setVisibility(View.INVISIBLE);
            subsManage.setVisibility(View.VISIBLE);
            switch (productId) {
                case "weekly":
                    weekGroup.setEnabled(true);
                    weekRadioButton.setButtonDrawable(R.drawable.radio_selected);

                    yearlyGroup.setEnabled(false);
                    break;
                case "yearly":
                    weekGroup.setEnabled(false);
                    weekRadioButton.setButtonDrawable(R.drawable.radio_default);

                    yearlyGroup.setEnabled(true);
                    yearRadioButton.setButtonDrawable(R.drawable.radio_selected);
                    // Returns early so the yearly radio keeps its selected drawable; the other
                    // cases fall through to the reset below the switch.
                    return;
                case "one_time_offer":
                // "one_time_offer", the empty string and any unknown id all disable both groups
                // and show neither option as selected.
                default:
                    weekGroup.setEnabled(false);
                    weekRadioButton.setButtonDrawable(R.drawable.radio_default);

                    yearlyGroup.setEnabled(false);
                    break;
            }
            yearRadioButton.setButtonDrawable(R.drawable.radio_default);
        } else {
            // Otherwise the purchase layout is restored, with both groups enabled and weekly shown
            // as selected.
            subsButton.setVisibility(View.VISIBLE);
            subsManage.setVisibility(View.INVISIBLE);

            weekGroup.setEnabled(true);
            weekRadioButton.setButtonDrawable(R.drawable.radio_selected);

            yearlyGroup.setEnabled(true);
            yearRadioButton.setButtonDrawable(R.drawable.radio_default);
        }
    }
}
