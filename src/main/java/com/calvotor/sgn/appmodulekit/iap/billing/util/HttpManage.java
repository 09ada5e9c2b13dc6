/*
 * Sends HTTP GET and POST requests through the Apache HttpClient and reads response bodies into
 * strings. Each request method makes a new DefaultHttpClient through initHttpClient, sets
 * 30-second connect and read timeouts, turns off redirect following and percent-encodes the URL
 * with urlEncode before building the request. The raw HttpResponse goes back to the caller, who
 * can pass its entity stream to convertStreamToString. No state is kept between calls.
 */
package com.calvotor.sgn.appmodulekit.iap.billing.util;

import com.calvotor.sgn.appmodulekit.debug.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpManage {
	static final String TAG = HttpManage.class.getSimpleName();

	/**
	 * Decodes with the platform default charset and drops line breaks, so a body "a\nb" comes back
	 * as "ab". On an IOException it returns whatever was read before the failure, and the finally
	 * block closes the stream in either case.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * The URL is only logged here and is not used to set up the client. If constructing the client
	 * throws, the exception is printed and null is returned.
	 */
	private HttpClient initHttpClient(String targetURL) {
		HttpClient httpClient = null;

		try {
			DebugLog.i(TAG, "url:" + targetURL);
			httpClient = new DefaultHttpClient();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpClient;
	}

	/**
	 * Spaces become %20 first. Every other single-byte character, including '/', '?', '&', '=' and
	 * '%', passes through unchanged, so the URL keeps its structure and existing escapes.
	 */
	public static String urlEncode(String stringToEncode) throws UnsupportedEncodingException {
		stringToEncode = stringToEncode.replaceAll(" ", "%20");
		StringBuffer stringBuffer = new StringBuffer();

		// Single-byte characters are kept, multi-byte ones are percent-encoded
		for (int nIndex = 0; nIndex < stringToEncode.length(); nIndex++) {
			char c = stringToEncode.charAt(nIndex);

			// The byte count uses the platform default charset, so which characters count as
			// multi-byte depends on it. Under UTF-8, 'é' gives two bytes and is appended as
			// "%C3%A9", while 'a' gives one byte and is kept.
			byte[] encode = ("" + c).getBytes();
			if (encode != null && encode.length > 0) {
				if (encode.length == 1) {
					stringBuffer.append(c);
				} else {
					stringBuffer.append(URLEncoder.encode(new String(encode), "UTF-8"));
				}
			} else {
				throw new UnsupportedEncodingException();
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * The caller gets the unread response and must consume its entity. Transport failures reach
	 * the caller as the declared exceptions.
	 */
	public HttpResponse createGetHttpClientConnection(String targetURL) throws SSLHandshakeException, UnsupportedEncodingException,
			ClientProtocolException, IOException {
		HttpGet httpGet = null;
		HttpClient httpClient = this.initHttpClient(targetURL);
		HttpParams params = httpClient.getParams();
		// 30000 ms is 30 seconds, both for opening the connection and for waiting on data.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		// With redirects off, a 3xx response is returned to the caller as is and is not followed.
		HttpClientParams.setRedirecting(params, false);
		// The client was created before this step, so the log line shows the URL as it was passed
		// in, not the encoded form.
		targetURL = HttpManage.urlEncode(targetURL);
		httpGet = new HttpGet(targetURL);
		httpGet.setHeader("Charset", "UTF-8");
		return httpClient.execute(httpGet);
	}

	/**
	 * Null pairs still produce a POST with the form Content-Type header but with no body.
	 */
	public HttpResponse createPostHttpClientConnection(ArrayList<NameValuePair> nameValuePairs, String targetURL)
			throws SSLHandshakeException, UnsupportedEncodingException, ClientProtocolException, IOException {
		HttpPost httpPost = null;
		boolean hasNameValuePairs = false;

		if (nameValuePairs != null) {
			hasNameValuePairs = true;
		}

		HttpClient httpClient = this.initHttpClient(targetURL);
		HttpParams params = httpClient.getParams();
		// 設置連接超時和 Socket 超時
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		HttpClientParams.setRedirecting(params, false);

		targetURL = HttpManage.urlEncode(targetURL);
		httpPost = new HttpPost(targetURL);
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Charset", "UTF-8");
		if (hasNameValuePairs) {
			// Form-encodes the pairs as UTF-8, so a pair name="a b" is sent as "name=a+b".
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
		}
		return httpClient.execute(httpPost);
	}

}
