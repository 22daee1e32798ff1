/*
 * Wraps one form POST: params gathered at construction and through addParams are sent by either
 * request method, and each call opens a new connection.
 */
package com.alteto.unit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Posts a form, UTF-8, to one address. The params given are copied, so added ones stay here.
 */
public class PostHttp {
	private String url;
	private List params = new ArrayList();

	public PostHttp(String url, List params) {
		this.url = url;
		if (params != null) {
			// A null list simply starts empty.
			this.params.addAll(params);
		}
	}

	public void addParams(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public List getParams() {
		// Returns the live list, so changes made through it reach the next post.
		return params;
	}

	private HttpEntity post() throws IOException {
		HttpPost httpPost = new HttpPost(url);
		// Form encoding in UTF-8, e.g. name=a b is sent as name=a+b.
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		// A new client per call, so nothing is shared between posts.
		return new DefaultHttpClient().execute(httpPost).getEntity();
	}

	/**
	 * Returns the answer's body, or null when the post failed.
	 */
	public String requestStr() {
		try {
			// The whole body is read into memory.
			return EntityUtils.toString(post(), "UTF-8");
		} catch (Exception e) {
			ReLog.e("PostHttp", "requestStr e=" + e);
			return null;
		}
	}

	public InputStream requestInputStream() throws IOException {
		// Errors propagate here, and the caller owns the returned stream and must close it.
		return post().getContent();
	}
}
