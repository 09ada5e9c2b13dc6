/*
 * Runs a single HTTP GET or POST on an AsyncTask and hands the result to an IResponseListener. The
 * static factories and requestAsync store the listener and start the task. doInBackground then
 * calls processRequest on a worker thread to build a Response from HttpURLConnection, and
 * onPostExecute passes it back on the main thread. An AsyncTask runs only once, so every factory
 * call creates a new instance.
 */
package com.elbelor.sdk.util.vphttpclient;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.elbelor.sdk.VPExceptionHandler;
import com.elbelor.sdk.system.NetworkInfo;
import com.elbelor.sdk.util.StringUtils;
import com.elbelor.sdk.util.VPLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class VPHttpClientAsyncTask extends AsyncTask<Request, Integer, Response> implements IVPHttpClient {
	private static final String TAG = "VPHttpClient";

	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	private static final String encoding = "UTF-8";

	private Request request;
	private IResponseListener responseListener;

	/**
	 * Starts the request at once and returns the running task so callers can read its request
	 * later.
	 */
	public static VPHttpClientAsyncTask RequestAsync(Request request, IResponseListener responseListener) {
		VPHttpClientAsyncTask httpRequester = new VPHttpClientAsyncTask();
		httpRequester.requestAsync(request, responseListener);
		return httpRequester;
	}

	public static VPHttpClientAsyncTask RequestAsync(String method, String url, Map<String, String> headers, Map<String, String> params, IResponseListener responseListener) {
		VPHttpClientAsyncTask httpRequester = new VPHttpClientAsyncTask();
		httpRequester.requestAsync(method, url, headers, params, responseListener);
		return httpRequester;
	}

	public static VPHttpClientAsyncTask GetAsync(String url, Map<String, String> headers, Map<String, String> params, IResponseListener responseListener) {
		return RequestAsync(METHOD_GET, url, headers, params, responseListener);
	}

	public static VPHttpClientAsyncTask PostAsync(String url, Map<String, String> headers, Map<String, String> params, IResponseListener responseListener) {
		return RequestAsync(METHOD_POST, url, headers, params, responseListener);
	}

	/**
	 * Null until processRequest has run on the worker thread, since only that method assigns the
	 * field.
	 */
	@Override
	public Request getRequest() {
		return request;
	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void requestAsync(Request request, IResponseListener responseListener) {
		VPLog.v(TAG, "requestAsync");
		VPLog.v(TAG, request.toString());

		this.responseListener = responseListener;
		VPLog.v(TAG, "SDK_INT : " + Build.VERSION.SDK_INT);
		// From Honeycomb on, plain execute runs tasks one after another, so the thread pool
		// executor is used to let requests run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		} else {
			execute(request);
		}
	}

	public void requestAsync(String method, String url, Map<String, String> headers, Map<String, String> params, IResponseListener responseListener) {
		requestAsync(new Request(method, url, headers, params), responseListener);
	}


	public void getAsync(String path, Map<String, String> headers, Map<String, String> params, IResponseListener listener) {
		requestAsync(METHOD_GET, path, headers, params, listener);
	}
	public void postAsync(String path, Map<String, String> headers, Map<String, String> params, IResponseListener listener) {
		requestAsync(METHOD_POST, path, headers, params, listener);
	}


	/**
	 * Only the first request is used; an empty array or a method other than GET or POST yields
	 * null, which reaches the listener as onIncomplete. I/O errors are rethrown unchecked for
	 * doInBackground to report.
	 */
	public Response processRequest(Request... requests) {
		Response response = null;

		if (requests.length > 0) {
			request = requests[0];
			if (request.method != null && (METHOD_GET.equals(request.method) || METHOD_POST.equals(request.method))) {
				try {

					String paramString = request.getParamString();
					String url = request.url;

					if (METHOD_GET.equals(request.method) && paramString.length() > 0) {
						if (url.endsWith("?")) {
							url = url + paramString;
						} else if (url.contains("?")) {
							url = url + "&" + paramString;
						} else {
							url = url + "?" + paramString;
						}
					}
					VPLog.v(TAG, request.method + " " + url);

					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					VPHttpClient.setHostnameVerification(connection);
					// Five-second limits, in milliseconds, for both reading and connecting.
					connection.setReadTimeout(5000);
					connection.setConnectTimeout(5000);
					connection.setRequestMethod(request.method);
					connection.setDoInput(true);
					connection.setInstanceFollowRedirects(true);  // HttpURLConnection 인스턴스는 redirect를 자동으로 수행한다.

					// The user agent is set before the caller's headers, so a User-Agent entry in
					// request.headers replaces it.
					if (NetworkInfo.getUserAgentString() != null) {
						connection.setRequestProperty("User-Agent", NetworkInfo.getUserAgentString());
						VPLog.v(TAG, "set User-Agent : " + connection.getRequestProperty("User-Agent"));
					}

					if (request.headers != null) {
						for (String k : request.headers.keySet()) {
							connection.setRequestProperty(k, request.headers.get(k));
						}
					}


					// Set after the caller's headers, so this form content type overrides any
					// Content-Type the caller passed.
					if (METHOD_POST.equals(request.method)) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					}


					if (METHOD_POST.equals(request.method)) {
						// A POST sends the same parameter string as its body, encoded as UTF-8,
						// and the stream is closed before the response is read.
						try (OutputStream outputStream = connection.getOutputStream()) {
							outputStream.write(paramString.getBytes(encoding));
							outputStream.flush();
						}
					}

					response = new Response();
					response.code = connection.getResponseCode();
					response.message = connection.getResponseMessage();
					response.headers = connection.getHeaderFields();
					VPLog.v(TAG, "response " + response.code);

					// Success bodies come from the input stream; for other codes HttpURLConnection
					// throws on getInputStream, so the body is read from the error stream instead.
					if (response.code >= 200 && response.code < 300) {
						// A gzip Content-Encoding is decompressed here before the body is loaded.
						if (StringUtils.isSame(connection.getContentEncoding(), "gzip")) {
							response.loadBody(new GZIPInputStream(connection.getInputStream()));
						} else {
							response.loadBody(connection.getInputStream());
						}

					} else {
						if (StringUtils.isSame(connection.getContentEncoding(), "gzip")) {
							response.loadBody(new GZIPInputStream(connection.getErrorStream()));
						} else {
							response.loadBody(connection.getErrorStream());
						}
					}
					response.contentLength = connection.getContentLength();
					// With no Content-Type header, contentType stays null.
					if (connection.getContentType() == null) {
						response.contentType = connection.getContentType();
					} else {
						// Splits off parameters: text/html; charset=UTF-8 gives contentType
						// text/html and encoding utf-8, lower-cased by the match below. A value
						// without parameters is stored whole, and with no charset part the
						// encoding is not set.
						String[] parts = connection.getContentType().split("; *");

						if (parts.length > 1) {
							response.contentType = parts[0];
							for (String part : parts) {
								String[] charsetParts = part.toLowerCase().split("charset *=");
								if (charsetParts.length == 2) {
									response.encoding = charsetParts[1].trim();
									break;
								}
							}
						} else {
							response.contentType = connection.getContentType();
						}
					}
					VPLog.v(TAG, response.code + " " + response.message);

				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}

		return response;
	}


	@Override
	protected Response doInBackground(Request... requests) {
		Response response = null;

		try {
			response = processRequest(requests);
		} catch (Exception e) {
			VPExceptionHandler.report(e);
		}

		return response;
	}

	@Override
	protected void onPostExecute(Response response) {
		if (response == null) {
			VPLog.v(TAG, "| onPostExecute response == null ");
			if (responseListener != null) {
				VPLog.v(TAG, "| onPostExecute responseListener.onIncomplete");
				responseListener.onIncomplete(this);
			}
		} else {
			VPLog.v(TAG, "| onPostExecute response != null ");
			if (responseListener != null) {
				VPLog.v(TAG, "| onPostExecute responseListener.onComplete");
				responseListener.onComplete(this, response);
			}
		}
		super.onPostExecute(response);
	}


	public void destroy() {
		VPLog.v(TAG, "| destroy() ");
	}

}
