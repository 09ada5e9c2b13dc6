/*
 * Maps a class to its definition object; AppModuleHook passes the factory to onCreate callbacks.
 */
package com.calvotor.sgn.appmodulekit;

public interface DefinitionFactoryInterface {
	public DefinitionInterface getDefinitionForClass(Class cls);
}
