/*
 * Supplies the Base64-encoded public key that billing setup hands to IabHelper.
 */
package com.calvotor.sgn.appmodulekit.iap;

import com.calvotor.sgn.appmodulekit.DefinitionInterface;

public interface IAPDefinitionInterface extends DefinitionInterface
{
	public String getBase64EncodedPublicKey();
}
