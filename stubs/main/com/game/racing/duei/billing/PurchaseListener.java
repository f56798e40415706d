package com.game.racing.duei.billing;

import org.json.JSONObject;

/**
 * Stand-in for the ad and app-services library's billing callback; receives Billing's answer.
 */
public interface PurchaseListener {
    void onBillingResult(JSONObject result);
}
