package com.calvotor.sgn.appmodulekit.iap.billing.util;

import java.util.Map;

/**
 * Receives HttpRequestBackground's result map on the UI thread ("data" holds the response body).
 */
public interface TaskTermination {
	void callBack(Map<String, String> map);
}
