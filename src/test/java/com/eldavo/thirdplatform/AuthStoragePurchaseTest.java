/*
 * Checks sign-in, the key-value store and purchases by calling ThirdPlatform's static entry points
 * and comparing the scripts the game received. Purchases depend on YLSDK.sTestPaid: left false,
 * the SDK answers with an "unpaid" error, and set true, it reports success.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huosdk.gamesdk.YLSDK;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AuthStoragePurchaseTest extends AppTestBase {

    @Test
    public void authSetsTheUserIdOrReportsTheError() {
        // An empty code is rejected with "empty code", and mUID stays null.
        ThirdPlatform.auth("");
        assertEquals("cc.director.emit('onAuthError', \"empty code\");", last());
        assertNull(ThirdPlatform.getInstance().mAuth.mUID);

        ThirdPlatform.auth("code-1");
        // Drains the UI thread, so the login callback has set mUID before it is read.
        idle();
        String uid = ThirdPlatform.getInstance().mAuth.mUID;
        // The emitted uid must be the same value stored in mUID.
        assertEquals("cc.director.emit('onAuthFinish', \"" + uid + "\");", last());

        // -1 is Activity.RESULT_OK; the YLSDK log shows that the request and result codes were
        // passed through.
        activity.onActivityResult(7, -1, null);
        assertTrue(logs("YLSDK").contains("onActivityResult 7 -1"));
    }

    @Test
    public void savedValueLoadsBackAndUnknownLoadsNull() {
        // The embedded quote tests escaping: 12"3 comes back as "12\"3".
        ThirdPlatform.save("best", "12\"3");
        ThirdPlatform.load("best");
        assertEquals("cc.director.emit('onLoadFinish', \"best\", \"12\\\"3\");", last());
        ThirdPlatform.load("never");
        assertEquals("cc.director.emit('onLoadFinish', \"never\", null);", last());
    }

    @Test
    public void unpaidPurchaseFailsAndDoesNotRestore() {
        // Listening starts first, so the only emitted result is the failure itself.
        ThirdPlatform.listenTransactionCompleted();
        ThirdPlatform.buyProduct("coins_small", "Coins", "a few coins", 6f);
        assertEquals("cc.director.emit('onTransactionFailed', \"coins_small\", \"unpaid\");", last());
        // A failed payment records nothing, so restoring the product reports "not purchased".
        ThirdPlatform.restoreCompletedTransaction("coins_small");
        assertEquals("cc.director.emit('onTransactionFailed', \"coins_small\", \"not purchased\");", last());
    }

    @Test
    public void paidPurchaseWaitsForListenThenIsRecordedAndRestores() {
        YLSDK.sTestPaid = true;
        // Priced from resources and paid, but nothing is emitted while no one is listening.
        ThirdPlatform.buySubscribeProduct("vip_month");
        assertFalse(scripts().toString().contains("onTransaction"));
        assertFalse(ThirdPlatform.isProductReady());

        ThirdPlatform.listenTransactionCompleted();
        assertTrue(ThirdPlatform.isProductReady());
        // The queued completion is replayed as soon as listening starts.
        assertEquals("cc.director.emit('onTransactionCompleted', \"vip_month\");", last());

        // Now listening, so coins_large is emitted at once and recorded next to vip_month.
        ThirdPlatform.buyProduct("coins_large", "Coins", "many coins", 30f);
        ThirdPlatform.restoreCompletedTransaction("vip_month");
        ThirdPlatform.restoreCompletedTransactions();
        List<String> scripts = scripts();
        // size - 3 is the single restore of vip_month. The last two come from
        // restoreCompletedTransactions in key order, which is not fixed, so they are sorted before
        // comparing.
        assertEquals("cc.director.emit('onTransactionCompleted', \"vip_month\");", scripts.get(scripts.size() - 3));
        assertEquals(Arrays.asList("cc.director.emit('onTransactionCompleted', \"coins_large\");", "cc.director.emit('onTransactionCompleted', \"vip_month\");"),
                scripts.subList(scripts.size() - 2, scripts.size()).stream().sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void priceTextComesFromTheProductList() {
        // coins_large is matched to ¥30 by its position in the resource arrays; an unknown id
        // gives "".
        assertEquals("¥30", ThirdPlatform.getProductPriceText("coins_large"));
        assertEquals("", ThirdPlatform.getProductPriceText("unknown"));
    }
}
