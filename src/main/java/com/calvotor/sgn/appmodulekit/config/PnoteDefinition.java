/*
 * Keeps the Pnote settings in static fields, so each setter changes what every instance returns,
 * including instances already cached by the factory.
 */
package com.calvotor.sgn.appmodulekit.config;

import com.calvotor.sgn.appmodulekit.pnote.PnoteDefinitionInterface;

public class  PnoteDefinition implements PnoteDefinitionInterface {
	private static String s_def_guid="";
	private static String s_app_id="";
	/**
	 * Defaults hold until the matching setter runs. The app id, sender id and key start empty.
	 */
	private static String s_api_version="1.8.0";
	private static String s_sender_id="";
	private static String s_base_url="https://api-pnote.noahapps.jp/";
	private static String s_secret_key="";
    
	@Override
	public String getAPIVersion() {
		return s_api_version;
	}

	@Override
	public String getAppID() {
		return s_app_id;
	}

	@Override
	public String getBaseURL() {
		return s_base_url;
	}

	@Override
	public String getSecretKey() {
		return s_secret_key;
	}

	@Override
	public String getSenderID() {
		return s_sender_id;
	}
	
	/**
	 * Each setter writes its static field directly with no checks, so a null passed in is stored
	 * and the getter returns it as is.
	 */
	public static void setAappid(String s_app_id) {
		PnoteDefinition.s_app_id = s_app_id;
	}
	public static void setApiversion(String s_api_version) {
		PnoteDefinition.s_api_version = s_api_version;
	}
	public static void setBaseurl(String s_base_url) {
		PnoteDefinition.s_base_url = s_base_url;
	}
	public static void setDefguid(String s_def_guid) {
		PnoteDefinition.s_def_guid = s_def_guid;
	}
	public static void setSecretkey(String s) {
		s_secret_key=s;
	}
	public static void setSenderid(String s_sender_id) {
		PnoteDefinition.s_sender_id = s_sender_id;
	}
	
}
