package com.valdavan.melody.service;

import android.content.Context;

/**
 * The request that CommonAsyncTask fills and HttpRequestService sends: the URL, the method type
 * ("Get", "Post" or "PostNameValue"), the body parameters and the context it runs for.
 */
public class RequestBuilder {
	private Context context;
	private String url;
	private String methodType;
	private String parameters;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethodType() {
		return methodType;
	}

	public void setMethodType(String methodType) {
		this.methodType = methodType;
	}

	/**
	 * A JSON string for "Post", or "a=1&b=2" for "PostNameValue"; null when none was set.
	 */
	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
}
