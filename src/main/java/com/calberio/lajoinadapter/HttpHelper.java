/*
 * Sends a form-encoded HTTP POST with Apache HttpClient and returns the response body as one
 * string. requestByHttpPost builds the request from a map and runs it. readInputStream turns the
 * body into text and logs it through LogManager before handing it back.
 */
package com.calberio.lajoinadapter;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpHelper {

	public static String requestByHttpPost(String url,
			Map<String, String> params) throws Exception {

		// A new client is built on every call, so no connection or setting is shared between
		// requests.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpRequest = new HttpPost(url);

		// Connect timeout is 5000 ms (5 seconds) and socket read timeout is 10 * 1000 = 10000 ms
		// (10 seconds); both are set on this client only.
		HttpParams httpParameters = httpClient.getParams();
		httpParameters.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				5000);
		httpParameters
				.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);

		List<BasicNameValuePair> paramLists = new ArrayList<BasicNameValuePair>();

		// Each map entry becomes one form pair in the map's key iteration order, and an empty map
		// sends an empty form body.
		for (String key : params.keySet()) {
			paramLists.add(new BasicNameValuePair(key, params.get(key)));
		}

		// 对中文进行编码
		HttpEntity httpEntity = new UrlEncodedFormEntity(paramLists, HTTP.UTF_8);
		httpRequest.setEntity(httpEntity);

		HttpResponse httpResponse = httpClient.execute(httpRequest);

		int responseCode = httpResponse.getStatusLine().getStatusCode();
		// A non-2xx status is only logged; the body is still read and returned, so the result
		// alone does not show whether the request succeeded.
		if (responseCode < 200 || responseCode >= 300) {
			Log.d("ddp", "http post request error! errorCode:" + responseCode);
		}

		InputStream inputStream = httpResponse.getEntity().getContent();

		String result = readInputStream(inputStream);

		// This close is reached only after a successful read; if readInputStream throws, the
		// exception leaves the method first.
		if (inputStream != null)
			inputStream.close();

		return result;
	}

	/**
	 * Decodes as UTF-8. On a read error the trace is printed and the error is thrown, so a cut-off
	 * body is not returned as a result.
	 */
	private static String readInputStream(InputStream ins) throws IOException {
		StringBuffer sb = new StringBuffer();
		String line = null;

		try {
			InputStreamReader isr = new InputStreamReader(ins, "utf-8");
			BufferedReader br = new BufferedReader(isr);

			// line breaks are dropped
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		// The full decoded body is logged, with its line breaks already removed.
		LogManager.logD("Get Data : " + sb.toString());

		return sb.toString();
	}
}
