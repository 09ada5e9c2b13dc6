/*
 * Keeps the atom settings in static fields, so the static setters change what every instance
 * returns, including instances the factory already holds.
 */
package com.calvotor.sgn.appmodulekit.config;

import com.calvotor.sgn.appmodulekit.atom.AtomDefinitionInterface;

public class  AtomDefinition implements AtomDefinitionInterface {
	
	private static String s_custom_scheme="";
	private static String s_prefs_key_custom_scheme="AtomScheme";
	/**
	 * AtomHandler joins entries with this value and also passes it to String.split as a regular
	 * expression, so ';' works but '|' would need escaping.
	 */
	private static String s_custom_scheme_delimiter=";";
	
	public static void setCustomScheme(String s) {
		s_custom_scheme=s;
	}
	public static void setPrefsKeyCustomScheme(String s) {
		s_prefs_key_custom_scheme=s;
	}
	public static void setCustomSchemeDelimiter(String s) {
		s_custom_scheme_delimiter=s;
	}
	
	@Override
	public String getCustomScheme() {
		return s_custom_scheme;
	}
	@Override
	public String getPrefsKeyCustomScheme() {
		return s_prefs_key_custom_scheme;
	}
	@Override
	public String getCustomSchemeDelimiter() {
		return s_custom_scheme_delimiter;
	}
	
}
