package com.android.vending.billing;

/**
 * Stand-in for Google Play's billing service interface: a type only, as nothing calls it.
 */
public interface IInAppBillingService {
}
