/*
 * Runs purchases through YLSDK and reports each result to the game script as
 * onTransactionCompleted or onTransactionFailed. A paid product is recorded as true in a private
 * SharedPreferences file, which the restore methods read later. Completions are held back until
 * the script calls listenTransactionCompleted, which replays the held ones in order and lets later
 * ones through at once. isProductReady reports whether that call has happened. Price texts come
 * from two resource arrays matched by position.
 */
package com.eldavo.thirdplatform;

import android.content.Context;
import android.content.SharedPreferences;

import com.huosdk.gamesdk.YLSDK;
import com.huosdk.gamesdk.listener.OnPayListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThirdPlatformPurchase {
    private ThirdPlatform mThirdPlatform;
    /** Each paid product id, kept as true. */
    private SharedPreferences mPrefs;
    /** Set by listenTransactionCompleted; completions before it wait in mPendingCompleted. */
    private boolean mIsListening = false;
    private List<String> mPendingCompleted = new ArrayList<>();

    public void init(ThirdPlatform thirdPlatform) {
        this.mThirdPlatform = thirdPlatform;
        this.mPrefs = thirdPlatform.mActivity.getSharedPreferences("SHARE_PREFERENCE_PURCHASE", Context.MODE_PRIVATE);
    }

    public void buyProduct(final String productID, final String productName, final String productDesc, final float productPrice) {
        this.mThirdPlatform.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                YLSDK.getInstance().pay(mThirdPlatform.mActivity, productID, productName, productPrice, new OnPayListener() {
                    @Override
                    public void paySuccess(String productId) {
                        // Both the record and the event use the productID this purchase was
                        // started with.
                        mPrefs.edit().putBoolean(productID, true).apply();
                        // Before listening starts, the event is queued instead of emitted;
                        // failures below are never queued.
                        if (mIsListening) {
                            onTransactionCompleted(productID);
                        } else {
                            mPendingCompleted.add(productID);
                        }
                    }

                    @Override
                    public void payError(String msg) {
                        onTransactionFailed(productID, msg);
                    }
                });
            }
        });
    }

    public void buySubscribeProduct(String productID) {
        // Keeps only digits and dots, so "¥30" becomes "30" and then 30f. An unknown id gives ""
        // and a price of 0. Text with two dots makes parseFloat throw NumberFormatException.
        String price = getProductPriceText(productID).replaceAll("[^0-9.]", "");
        // The product id is also used as the name, and the description is empty.
        buyProduct(productID, productID, "", price.isEmpty() ? 0f : Float.parseFloat(price));
    }

    public void listenTransactionCompleted() {
        this.mIsListening = true;
        // Replays queued completions in arrival order, then empties the queue, so each one is
        // emitted exactly once.
        for (String productID : this.mPendingCompleted) {
            onTransactionCompleted(productID);
        }
        this.mPendingCompleted.clear();
    }

    public boolean isProductReady() {
        return this.mIsListening;
    }

    public String getProductPriceText(String productID) {
        // product_ids and product_prices are parallel arrays: the price of the id at index i is at
        // index i.
        int index = Arrays.asList(this.mThirdPlatform.mActivity.getResources().getStringArray(R.array.product_ids)).indexOf(productID);
        return index < 0 ? "" : this.mThirdPlatform.mActivity.getResources().getStringArray(R.array.product_prices)[index];
    }

    public void restoreCompletedTransaction(String productID) {
        // Only a recorded true counts; any other id reports failure with "not purchased".
        if (this.mPrefs.getBoolean(productID, false)) {
            onTransactionCompleted(productID);
        } else {
            onTransactionFailed(productID, "not purchased");
        }
    }

    public void restoreCompletedTransactions() {
        // Emits a completion for every key in the file, in the map's key order, which is not
        // fixed; the test sorts these for that reason.
        for (String productID : this.mPrefs.getAll().keySet()) {
            onTransactionCompleted(productID);
        }
    }

    private void onTransactionCompleted(String productID) {
        this.mThirdPlatform.safeRunScript(String.format("cc.director.emit('onTransactionCompleted', %s);", JSONObject.quote(productID)));
    }

    private void onTransactionFailed(String productID, String msg) {
        this.mThirdPlatform.safeRunScript(String.format("cc.director.emit('onTransactionFailed', %s, %s);", JSONObject.quote(productID), JSONObject.quote(msg)));
    }
}
