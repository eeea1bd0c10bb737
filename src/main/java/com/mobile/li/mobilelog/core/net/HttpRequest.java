/*
 * Performs blocking HTTP GET and POST calls on the calling thread and returns the response body as
 * one string. Each call opens an HttpURLConnection, sets 30-second connect and read timeouts and
 * adds any given headers. Only a 200 response is read. Any other status, or an exception, leaves
 * the result as "". The connection is always disconnected in a finally block.
 */
package com.mobile.li.mobilelog.core.net;

import com.mobile.li.mobilelog.core.log.Logger2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPOutputStream;

/**
 * Blocking HTTP GET and POST helpers returning the response body, or an empty
 * string on failure.
 */
public class HttpRequest {
	
	public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
	public static final String GZIP = "gzip";
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	public static String get(String url, String paraValues, String charset) {
		return getWithHeaders(url, paraValues, charset, null);
	}
	public static String post(String url, String paraValues, String charset) {
		return postWithHeaders(url, paraValues, charset, null);
	}

	/**
	 * The query string is always appended after "?", so an empty paraValues gives a URL that ends
	 * in "?".
	 */
	public static String getWithHeaders(String url, String paraValues, String charset, Map<String, String> headers) {
		String result = "";
		try {
			URL oUrl = new URL(url + "?" + paraValues);
			HttpURLConnection httpConn = (HttpURLConnection) oUrl.openConnection();
			try {
			httpConn.setConnectTimeout(30000);
			httpConn.setReadTimeout(30000);
			// addRequestProperty adds to any existing value instead of replacing it. A null map
			// sends no extra headers.
			if (headers != null) {
				for (Iterator<Entry<String, String>> it = headers.entrySet().iterator(); it.hasNext();) {
					Entry<String, String> entry = it.next();
					httpConn.addRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStreamReader in = new InputStreamReader(httpConn.getInputStream());
				try {
				BufferedReader buffer = new BufferedReader(in);
				String inputLine = null;
				// Every line read gets "\n" appended, so a body "a\r\nb" comes back as "a\nb\n". A
				// non-empty result therefore always ends with a newline.
				while (((inputLine = buffer.readLine()) != null)) {
					result += inputLine + "\n";
				}
				} finally {
				in.close();
				}
			}
			} finally {
			httpConn.disconnect();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String postWithHeaders(String url, String paraValues, String charset, Map<String, String> headers) {
		String result = "";
		try {
			URL oUrl = new URL(url);
			HttpURLConnection httpConn = (HttpURLConnection) oUrl.openConnection();
			try {
			httpConn.setRequestMethod(METHOD_POST);
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setUseCaches(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setConnectTimeout(30000);
			httpConn.setReadTimeout(30000);
			DataOutputStream out;
			if (headers != null) {
				for (Iterator<Entry<String, String>> it = headers.entrySet().iterator(); it.hasNext();) {
					Entry<String, String> entry = it.next();
					httpConn.addRequestProperty(entry.getKey(), entry.getValue());
				}
				// The body is compressed only when the Content-Encoding header equals exactly
				// "gzip". That header is also sent by the loop above, so the server is told about
				// the compression.
				if (headers.get(HEADER_CONTENT_ENCODING) != null && headers.get(HEADER_CONTENT_ENCODING).equals(GZIP)) {
					out = new DataOutputStream(new GZIPOutputStream(httpConn.getOutputStream()));
				} else {
					out = new DataOutputStream(httpConn.getOutputStream());
				}
			} else {
				out = new DataOutputStream(httpConn.getOutputStream());
			}
			try {
			// DataOutputStream.writeBytes writes each char as a single byte and drops its high
			// eight bits.
			out.writeBytes(paraValues);
			out.flush();
			} finally {
			// Closing the stream here, before the response code is read, ends the request body
			// and, for gzip, writes the compression trailer.
			out.close();
			}
			// This uses the error level because Logger2 forwards only error messages to the system
			// log.
			Logger2.error("HttpRequest", "CODE=" + httpConn.getResponseCode());
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Unlike the GET path, the response is decoded with the given charset.
				InputStreamReader in = new InputStreamReader(httpConn.getInputStream(), charset);
				try {
				BufferedReader buffer = new BufferedReader(in);
				String inputLine = null;
				while (((inputLine = buffer.readLine()) != null)) {
					result += inputLine + "\n";
				}
				} finally {
				in.close();
				}
			}
			} finally {
			httpConn.disconnect();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Logger2.error("HttpRequest", "error1=" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Logger2.error("HttpRequest", "error2=" + e.toString());
		}
		return result;
	}
}
