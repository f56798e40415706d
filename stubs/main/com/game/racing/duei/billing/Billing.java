package com.game.racing.duei.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app store's billing service. Nothing is charged: every purchase is answered
 * unpaid, {"productId": id, "paid": false}, unless a test has called setPaid(true).
 */
public class Billing {
    private static boolean paid = false;
    private final PurchaseListener listener;

    public Billing(PurchaseListener listener) {
        this.listener = listener;
    }

    /** For tests only; the game never calls it. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Answers at once, on the calling thread. */
    public void purchase(String productId) {
        JSONObject result = new JSONObject();
        try {
            result.put("productId", productId);
            result.put("paid", paid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onBillingResult(result);
    }
}
