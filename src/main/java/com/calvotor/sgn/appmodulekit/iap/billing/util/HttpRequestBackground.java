/*
 * Runs one HTTP GET on an AsyncTask worker thread and hands the response body to a TaskTermination
 * callback on the UI thread. It must be started with execute(TaskTermination, String...), which
 * stores the first URI and creates the HttpManage that doInBackground uses. doInBackground reads
 * those fields, not its own varargs. The result map holds the body under "data" for any status
 * code, so the callback cannot tell success from an error response.
 */
package com.calvotor.sgn.appmodulekit.iap.billing.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;

public class HttpRequestBackground extends AsyncTask<String, Void, Map<String, String>> {
	final String TAG = "GetUserInfoTask";
	/**
	 * Set only by execute(TaskTermination, String...), just before the task is started.
	 */
	private HttpManage http;
	private String mUri;
	private TaskTermination taskTermination;

	@Override
	protected Map<String, String> doInBackground(String... urls) {
		// Stays empty if the response is null, has no body or the request throws, so the callback
		// gets no "data" key in that case.
		Map<String, String> map = new HashMap<String, String>();

		try {
			HttpResponse httpResponse = null;
			httpResponse = http.createGetHttpClientConnection(mUri);
			if (httpResponse != null && httpResponse.getEntity() != null) {
				// Both branches store the body the same way, and the status code is not recorded
				// in the map.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					map.put("data", HttpManage.convertStreamToString(httpResponse.getEntity().getContent()));
				} else {
					map.put("data", HttpManage.convertStreamToString(httpResponse.getEntity().getContent()));
				}
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * A null callback leaves the field as it is, which on a new task means no callback. uris must
	 * hold at least one element, because only uris[0] is requested. As with any AsyncTask, a
	 * second execute on the same instance throws.
	 */
	public void execute(TaskTermination taskTermination, String... uris) {
		if (taskTermination != null) {
			this.taskTermination = taskTermination;
		}

		mUri = uris[0];
		http = new HttpManage();
		super.execute(uris);
	}

	@Override
	protected void onPostExecute(Map<String, String> map) {
		super.onPostExecute(map);
		// onPostExecute runs on the UI thread, so the callback can touch views directly.
		if (this.taskTermination != null) {
			this.taskTermination.callBack(map);
		}
	}
}
