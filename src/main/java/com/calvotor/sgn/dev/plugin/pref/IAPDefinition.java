/*
 * Keeps a base64-encoded public key in one static field, empty until set. The static getter and
 * setter and the interface's instance getter all use that field, so any instance returns the
 * latest value.
 */
package com.calvotor.sgn.dev.plugin.pref;

import com.calvotor.sgn.appmodulekit.iap.IAPDefinitionInterface;

public class IAPDefinition implements IAPDefinitionInterface {

    public IAPDefinition(){
    }

    public static String s_base64encodedpublickey = "";
    
    public static String    getBase64encodedpublickey       ()                  {   return s_base64encodedpublickey;                    } 
    public static void      setBase64encodedpublickey       (String p)          {   s_base64encodedpublickey = p;                 } 
    
    @Override
    public String getBase64EncodedPublicKey() {
        return this.s_base64encodedpublickey;
    }
    
}
