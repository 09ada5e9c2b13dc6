/*
 * Tells DebugLog whether messages should be passed on to the system log.
 */
package com.calvotor.sgn.appmodulekit.debug;

import com.calvotor.sgn.appmodulekit.DefinitionInterface;

public interface DebugLogDefinitionInterface extends DefinitionInterface {
	public boolean isDispDebug();
}
