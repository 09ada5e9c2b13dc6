/*
 * Returns a key string set through a static setter. Because the field is static, every instance
 * returns the latest value.
 */
package com.calvotor.sgn.appmodulekit.config;

import com.calvotor.sgn.appmodulekit.iap.IAPDefinitionInterface;

public class  IAPDefinition implements IAPDefinitionInterface {
	public static String s_base64encodedpublickey="";
	
	public static void setBase64encodedpublickey(String s) {
		s_base64encodedpublickey=s;
	}
	
	@Override
	public String getBase64EncodedPublicKey() {
		return s_base64encodedpublickey;
	}
}
