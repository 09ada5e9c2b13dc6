/*
 * Holds one tracking URL and, when turned into an event map, puts only that URL under the
 * customUrl key in a new map, ignoring the user info.
 */
package com.elbelor.sdk.event;

import com.elbelor.sdk.UserInfo;

import java.util.HashMap;

public class CustomTrackingModel extends DataModel {
	
	public static final String TRACKING_URL_KEY = "customUrl";
	
	private String trackingUrl;
	
	public CustomTrackingModel(String url) {
		this.trackingUrl = url;
	}
	
	@Override
	public HashMap<String, Object> toMap(UserInfo info) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		map.put(TRACKING_URL_KEY, trackingUrl);
		
		return map;
	}

}
