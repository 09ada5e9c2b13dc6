/*
 * Marker type with no members, returned by DefinitionFactoryInterface.getDefinitionForClass.
 */
package com.calvotor.sgn.appmodulekit;

public interface DefinitionInterface {
}
