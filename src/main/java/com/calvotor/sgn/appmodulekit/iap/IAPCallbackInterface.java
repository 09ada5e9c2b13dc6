/*
 * Declares the events a billing module reports: setup success, setup failure with a code and
 * message, an encoded JSON product list, and purchase success or failure by payload ID.
 */
package com.calvotor.sgn.appmodulekit.iap;

import com.calvotor.sgn.appmodulekit.DefinitionInterface;

public interface IAPCallbackInterface extends DefinitionInterface
{
	public void onSetupFinished();

	public void onSetupFailed(int code, String msg);

	public void onUpdatedProductList(String encodedJson);

	public void onPurchaseSuccess(String paylodID);

	public void onPurchaseFailure(String paylodID);
}
