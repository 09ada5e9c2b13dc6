/*
 * The debug switch is static, so setDebug affects every instance at once. It starts out on.
 */
package com.calvotor.sgn.appmodulekit.config;

import com.calvotor.sgn.appmodulekit.debug.DebugLogDefinitionInterface;

public class  DebugLogDefinition implements DebugLogDefinitionInterface {
	public static boolean s_isdebug=true;
    
	public static void setDebug(boolean flag) {
		s_isdebug=flag;
	}
	
	@Override
	public boolean isDispDebug() {
		return s_isdebug;
	}
	
}
