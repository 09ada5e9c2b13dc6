/*
 * Maps a definition interface to its configured implementation, creating each one on first request
 * and caching it for this factory.
 */
package com.calvotor.sgn.appmodulekit.config;

import com.calvotor.sgn.appmodulekit.DefinitionFactoryInterface;
import com.calvotor.sgn.appmodulekit.DefinitionInterface;
import com.calvotor.sgn.appmodulekit.atom.AtomDefinitionInterface;
import com.calvotor.sgn.appmodulekit.debug.DebugLogDefinitionInterface;
import com.calvotor.sgn.appmodulekit.iap.IAPCallbackInterface;
import com.calvotor.sgn.appmodulekit.iap.IAPCallbackUnity;
import com.calvotor.sgn.appmodulekit.iap.IAPDefinitionInterface;
import com.calvotor.sgn.appmodulekit.pnote.PnoteDefinitionInterface;

import java.util.HashMap;
import java.util.Map;

public class DefinitionFactory implements DefinitionFactoryInterface {
	
	Map<Class,DefinitionInterface> mInterfaceMap= new HashMap<Class,DefinitionInterface>();
	
	/**
	 * Later calls with the same interface return the same object. An unlisted interface yields
	 * null and is not cached, so each such call repeats the checks. The config classes here keep
	 * their values in static fields, so a cached instance still reflects setters called after it
	 * was made.
	 */
	@Override
	public DefinitionInterface getDefinitionForClass(Class cls) {
		DefinitionInterface ret = null;
		if(mInterfaceMap.containsKey(cls)) {
			ret = mInterfaceMap.get(cls);
		}
		else {
			if(cls == DebugLogDefinitionInterface.class) {
				ret = new DebugLogDefinition();
			}
			else if(cls == IAPDefinitionInterface.class) {
				ret = new IAPDefinition();
			}
			else if(cls == IAPCallbackInterface.class) {
				ret = new IAPCallbackUnity();			}
			else if(cls == PnoteDefinitionInterface.class) {
				ret = new PnoteDefinition();
			}
			else if(cls == AtomDefinitionInterface.class) {
				ret = new AtomDefinition();
			}
			
			if(ret != null) {
				mInterfaceMap.put(cls,ret);
			}
		}
		return ret;
	}
	
}
