/*
 * Sells one in-app product and, once it is owned, lists championship years that can be opened.
 * onCreate builds a BillingClient and connects. onBillingSetupFinished then asks for the product
 * details, which fill the description and price and cache skuDetails, and for owned purchases,
 * which go to processPurchases. processPurchases publishes the list, acknowledges any purchase not
 * yet acknowledged and saves each purchased token in GameStore under its product id.
 * updatePurchaseViews reads the token saved under "wscpuzzles_classic" to choose between the buy
 * panel and the year list, and purchases started from the action button come back through
 * onPurchasesUpdated along the same path.
 */
package com.telnelin.sudoku.ui;

import data.PurchaseStore;

import ui.YearAdapter;

import app.sudoku.util.EventLogger;
import app.sudoku.util.GameStore;
import app.sudoku.util.SudokuData;

import app.ui.binding.SettingsBinding;

import billing.AcknowledgePurchaseParams;
import billing.AcknowledgePurchaseResponseListener;
import billing.BillingClientStateListener;
import billing.ProductDetailsResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryPurchasesParams;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.telnelin.sudoku.R;
import com.google.firebase.crashlytics.internal.model.ImmutableList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity is its own listener for purchase updates, connection state, product details, the
 * action button click and year selection, so every billing and UI callback lands on this one
 * instance and shares its fields.
 */
public class WSCEntryActivity extends AppCompatActivity
        implements PurchasesUpdatedListener, BillingClientStateListener, View.OnClickListener,
        YearAdapter.OnYearSelectListener, ProductDetailsResponseListener {

    private SettingsBinding binding;
    private YearAdapter adapter;
    // Billing related vars
    public PurchaseStore purchaseStore = new PurchaseStore();
    /**
     * Receives the latest non-empty purchase list through postValue, which works from any thread,
     * so it can be set straight from a billing callback.
     */
    public MutableLiveData<List<Purchase>> purchasesLiveData = new MutableLiveData<>();
    /**
     * Maps product id to details; onClick treats a null value as "details not loaded yet" and will
     * not start a purchase.
     */
    public MutableLiveData<Map<String, ProductDetails>> skuDetailsLiveData = new MutableLiveData<>();

    private BillingClient billingClient;
    /**
     * Set from onProductDetailsResponse and handed to the billing flow by launchBillingFlow, so
     * the details query must have answered before a purchase is launched.
     */
    private ProductDetails skuDetails;

    private boolean isDuplicatePurchaseList(List<Purchase> purchaseList) {
        // Duplicate lists are not detected; every list is processed.
        return false;
    }

    /**
     * The response code is not checked: a null result or a null list becomes
     * processPurchases(null), which clears the saved token, and any non-null list is processed as
     * owned purchases.
     */
    private void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
        if (billingResult == null) {
            processPurchases(null);
        } else if (purchaseList == null) {
            processPurchases(null);
        } else {
            processPurchases(purchaseList);
        }
    }

    private void refreshViews() {
        updatePurchaseViews();
    }

    /**
     * Already acknowledged purchases are saved at once. The others are saved only later, from the
     * acknowledge listener, and only if acknowledging succeeds.
     */
    private void acknowledgePurchases(List<Purchase> purchaseList) {
        int unacknowledged = 0;
        int acknowledged = 0;

        for (Purchase purchase : purchaseList) {
            if (purchase.isAcknowledged()) {
                savePurchase(purchase);
                acknowledged += 1;
            } else {
                unacknowledged += 1;
                acknowledgePurchase(purchase);
            }
        }
    }

    /**
     * A null or empty list clears the stored token for "wscpuzzles_classic" and shows the buy
     * panel again, so a purchase query that finds nothing removes access to the year list.
     */
    private void processPurchases(List<Purchase> purchaseList) {
        if ((purchaseList != null) && (purchaseList.size() > 0)) {
            if (isDuplicatePurchaseList(purchaseList)) {
                return;
            }

            purchaseStore.postValue(purchaseList);
            purchasesLiveData.postValue(purchaseList);
            // Must come after the list is published; savePurchase then writes tokens and refreshes
            // the views per purchase.
            acknowledgePurchases(purchaseList);   // Calls savePurchase
        } else {
            GameStore.setString(this, "wscpuzzles_classic", "");
            updatePurchaseViews();
        }
    }

    /**
     * The token is keyed by the first product id, so for "wscpuzzles_classic" it lands exactly
     * where updatePurchaseViews looks. A purchase that is not in the PURCHASED state stores
     * nothing but still triggers a refresh.
     */
    private void savePurchase(Purchase purchase) {
        // Only save the first sku
        String sku = purchase.getProducts().get(0);
        String purchaseToken = purchase.getPurchaseToken();

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            GameStore.setString(this, sku, purchaseToken);
        }
        // View changes must run on the UI thread because this method is also reached from the
        // acknowledge listener.
        runOnUiThread(this::refreshViews);
    }

    /**
     * An empty or missing token means the product is not owned: the details and buy layout show
     * and the year list hides. Any non-empty token does the reverse.
     */
    private void updatePurchaseViews() {
        String purchaseToken = GameStore.getStringPref(this,
                "wscpuzzles_classic", "");
        if (TextUtils.isEmpty(purchaseToken)) {
            binding.detailsLayout.setVisibility(View.VISIBLE);
            binding.itemList.setVisibility(View.GONE);
        } else {
            binding.detailsLayout.setVisibility(View.GONE);
            binding.itemList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acknowledges by purchase token. Only an OK response saves the purchase, so after a failed
     * acknowledge the token stays unsaved until a later purchase query returns it again.
     */
    public void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        AcknowledgePurchaseResponseListener listener = billingResult -> {
            int billingResponse = billingResult.getResponseCode();
            String billingResultMsg = billingResult.getDebugMessage();
            if (billingResponse == BillingClient.BillingResponseCode.OK) {
                savePurchase(purchase);
                EventLogger.logEvent("Purchase_Acked");
            } else {
                EventLogger.logEvent("Purchase_AckFailed");
            }
        };

        billingClient.acknowledgePurchase(params, listener);
    }

    // An asynchronous call, result returned to onPurchasesUpdated.
    public int launchBillingFlow() {
        // Readiness is queried but not enforced
        billingClient.isReady();

        // Wraps the single cached product in a one-item list; the flow can only offer what
        // onProductDetailsResponse last stored.
        ImmutableList productDetailsParamsList =
                ImmutableList.from(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(skuDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // launchBillingFlow will trigger onPurchasesUpdated if a purchase is made.
        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);

        // This code only tells whether the purchase screen could be launched; the outcome of the
        // purchase itself arrives in onPurchasesUpdated.
        int responseCode = billingResult.getResponseCode();
        String billingResultMsg = billingResult.getDebugMessage();

        // Logging for analytics
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Bundle params = new Bundle();
            params.putInt("result_code", responseCode);
            params.putString("result_msg", billingResultMsg);
            EventLogger.logEventWithParams("BillingFlow_Failed", params);
        } else {
            EventLogger.logEvent("BillingFlow_Success");
        }

        // Returned to the caller; onClick does not use it.
        return responseCode;
    }

    // BillingClientStateListener methods
    @Override
    public void onBillingServiceDisconnected() {
        // Reconnect if the client is not ready.
        if (!billingClient.isReady()) {
            // Passing this again sends the new setup result to onBillingSetupFinished, which
            // repeats the details and purchase queries.
            billingClient.startConnection(this);
        }
    }

    /**
     * Only one-time (INAPP) products are queried, the same type used for the product details
     * request.
     */
    public void queryPurchases() {
        // Readiness is queried but not enforced
        billingClient.isReady();
        // onPurchasesUpdated() will not be triggered.
        // The purchase token must be acknowledged
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        // Purchases are processed asynchronously in onQueryPurchasesResponse.
        billingClient.queryPurchasesAsync(params, this::onQueryPurchasesResponse);
    }

    /**
     * Requests details for the single product "wscpuzzles_classic" as a one-time product; the
     * answer arrives in onProductDetailsResponse.
     */
    public void querySkuDetails() {
        QueryProductDetailsParams skuParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(ImmutableList.from(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId("wscpuzzles_classic")
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()))
                        .build();

        billingClient.queryProductDetailsAsync(skuParams, this);    // calls onProductDetailsResponse
    }

    // Called with the result of queryProductDetailsAsync.
    @Override
    public void onProductDetailsResponse(
            BillingResult billingResult,
            QueryProductDetailsResult skuDetailsResult) {

        int responseCode = billingResult.getResponseCode();
        String billingResultMsg = billingResult.getDebugMessage();

        // On OK the details are stored and shown. The listed error codes are dropped silently, and
        // any other code is reported through Log.wtf with its debug message.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK: {
                List<ProductDetails> skuList = skuDetailsResult.getProductDetailsList();
                Map<String, ProductDetails> skuMap = new HashMap<>();
                for (ProductDetails skuDetail : skuList) {
                    // With one product requested, the loop runs once and this field holds that
                    // product; with several, the last one would win.
                    skuDetails = skuDetail; // Only one
                    skuMap.put(skuDetail.getProductId(), skuDetail);
                    // Update desc and title text
                    String skuDesc = skuDetail.getDescription();
                    // The subtitle shows the formatted one-time price rather than the product
                    // title.
                    String skuTitle = skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    // The text views are set on the UI thread, using the description and price
                    // captured for this product.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.descriptionText.setText(skuDesc);
                            binding.subtitleText.setText(skuTitle);
                        }
                    });
                }
                // Published as a whole map after the loop; onClick checks that this value is
                // non-null before starting a purchase.
                skuDetailsLiveData.postValue(skuMap);
                break;
            }
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                break;
            }
            default: {
                Log.wtf("WSCEntryActivity", "onSkuDetailsResponse: " + responseCode + " " + billingResultMsg);
            }
        }
    }

    /**
     * Receives results of purchases started by launchBillingFlow. Only OK with a non-null list
     * reaches processPurchases with data; the other codes are only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                EventLogger.logEvent("Purchase_Canceled");
                break;
            }
            case BillingClient.BillingResponseCode.OK:
                // A null list on OK goes through processPurchases(null), which clears the saved
                // token and shows the buy panel.
                if (list == null) {
                    processPurchases(null);
                    EventLogger.logEvent("Purchase_NullList");
                } else {
                    for (Purchase purchase : list) {
                        // A pending purchase opens a dialog whose OK button closes this screen.
                        // The list is still processed afterwards, but savePurchase stores only
                        // PURCHASED tokens, so a pending one grants nothing yet.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(R.string.purchase_pending_text)
                                    .setPositiveButton(R.string.title_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    WSCEntryActivity.this.finish();
                                }
                            }
                            );
                            AlertDialog dlg = builder.create();
                            dlg.show();
                            EventLogger.logEvent("Purchase_Pending");
                        }
                    }
                    processPurchases(list); // Save purchase or delete purchase info
                    EventLogger.logEvent("Purchase_Success");
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                EventLogger.logEvent("Purchase_AlOwned");
                break;
            }
            case BillingClient.BillingResponseCode.ERROR:
                EventLogger.logEvent("Purchase_Error");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                EventLogger.logEvent("Purchase_DevError");
                break;
            default: {
                Bundle params = new Bundle();
                params.putInt("result_code", responseCode);
                EventLogger.logEventWithParams("Purchase_Failed", params);
            }
        }
    }

    // BillingClientStateListener methods
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only an OK setup starts the two queries; any other code leaves the screen showing
        // whatever token was saved before.
        int billingResponse = billingResult.getResponseCode();
        String billingResultMsg = billingResult.getDebugMessage();

        switch (billingResponse) {
            case BillingClient.BillingResponseCode.OK: {
                // Get current skuDetails. We are only interested in the first item.
                querySkuDetails();

                // Gets current purchase tokens to be restored on start. The purchases are forwarded
                // to onQueryPurchasesResponse.
                queryPurchases();
                break;
            }
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: {
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The action button can only be clicked once the checkbox set up in onCreate has enabled
        // it.
        if (v.getId() == R.id.actionButton) {
            // Query again to make sure there is at least one item
            if (skuDetailsLiveData == null || skuDetailsLiveData.getValue() == null)
                return;
            EventLogger.logEvent("Purchase_Click");
            launchBillingFlow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is set before the layout is inflated, so the layout uses the chosen theme;
        // any stored value other than "night" gives day mode.
        String uiMode = GameStore.getStringPref(this, "uiMode",
                "day");
        if ("night".equals(uiMode)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.settings_layout);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.app_name_wsc);
        }

        binding.actionButton.setOnClickListener(this);

        binding.itemList.setHasFixedSize(true);
        binding.itemList.setLayoutManager(new LinearLayoutManager(this));
        binding.itemList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The action button follows the checkbox, so a purchase needs the box ticked first.
        binding.enableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                binding.actionButton.setEnabled(isChecked);
            }
        });

        adapter = new YearAdapter(this);
        adapter.setOnYearSelectListener(this);
        binding.itemList.setAdapter(adapter);

        binding.titleText.setMovementMethod(new ScrollingMovementMethod());

        // Pending purchases are allowed for one-time products, which is why onPurchasesUpdated has
        // to handle the PENDING state.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();

        // Create client
        billingClient = BillingClient.newBuilder(this)
                .setListener(this) // Called after purchase
                .enablePendingPurchases(pendingPurchasesParams)
                .enableAutoServiceReconnection()
                .build();

        // The connection result arrives in onBillingSetupFinished, and a lost connection arrives
        // in onBillingServiceDisconnected.
        billingClient.startConnection(this);

        if (binding.footerLayout != null) {
            Drawable bg = binding.footerLayout.getBackground();
            if (bg != null) {
                // An alpha of 60 out of 255 leaves the footer background mostly transparent.
                bg.setAlpha(60);
            }
        }
        EventLogger.logEvent("WSCEntry_Show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is ended only while the client reports itself ready.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the saved token here updates the panel after a purchase made while the screen
        // was away, and the year rows are redrawn.
        updatePurchaseViews();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onYearSelect(View view) {
        // Turns the clicked row view into its adapter position, which indexes
        // SudokuData.championships.
        int pos = binding.itemList.getChildAdapterPosition(view);
        String year = SudokuData.championships[pos][0];
        // The year string gives the puzzle-set index by subtracting 2006, so "2010" becomes index
        // 4. A year whose set is empty shows a toast instead of opening the puzzle screen.
        int yearIndex = Integer.valueOf(year) - 2006;
        if (SudokuData.allPuzzleSets[yearIndex].length <= 0) {
            Toast.makeText(this, "Puzzles for year " + year + " are not available yet.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Show wsc puzzles
        Intent intent = new Intent(this, WSCPuzzleActivity.class);
        intent.putExtra("selectedYear", year);
        startActivity(intent);
    }
}
