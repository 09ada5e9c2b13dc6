/*
 * Supplies the scheme, its list delimiter and the preferences key that AtomHandler reads.
 */
package com.calvotor.sgn.appmodulekit.atom;

import com.calvotor.sgn.appmodulekit.DefinitionInterface;

public interface AtomDefinitionInterface extends DefinitionInterface {
	public String getCustomScheme();
	public String getCustomSchemeDelimiter();
	public String getPrefsKeyCustomScheme();
}
