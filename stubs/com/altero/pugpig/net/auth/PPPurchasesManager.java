package com.altero.pugpig.net.auth;

/**
 * Stand-in for the billing and sign-in manager, which this library does not hold: it knows no
 * sign-in providers and has nothing to sell, so both queries answer false.
 */
public class PPPurchasesManager {

    private static final PPPurchasesManager sharedManager = new PPPurchasesManager();

    public static PPPurchasesManager sharedManager() {
        return sharedManager;
    }

    public boolean hasPugpigProviders() {
        return false;
    }

    public boolean canBuySubscription() {
        return false;
    }
}
