/*
 * Extends DefinitionInterface with getters for the push-notification settings: secret key, sender
 * ID, app ID, API version and base URL.
 */
package com.calvotor.sgn.appmodulekit.pnote;

import com.calvotor.sgn.appmodulekit.DefinitionInterface;

public interface PnoteDefinitionInterface extends DefinitionInterface {

	public String getSecretKey();
	public String getSenderID();
	public String getAppID();
	public String getAPIVersion();
	public String getBaseURL();
}
