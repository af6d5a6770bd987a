package data;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Holds the latest owned purchases reported by the billing client.
 */
public class PurchaseStore extends MutableLiveData<List<Purchase>> {
}
