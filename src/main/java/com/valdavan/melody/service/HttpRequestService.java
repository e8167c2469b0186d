/*
 * Sends HTTP requests described by a RequestBuilder and returns the response body as a string.
 * Before sending, it throws CustomException when CheckNetworkStatus reports the device offline.
 * The Context overload handles only GET. The Activity overload also handles a JSON POST and a
 * form-encoded POST, chosen by the builder's method type. GET and JSON POST get their client from
 * the application's shared HTTP utility, so the context or activity must lead to the MyApplication
 * instance; the form POST builds its own client and shuts it down afterwards. Each branch stores
 * the body in a shared field and then returns it.
 */
package com.valdavan.melody.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valdavan.melody.MyApplication;
import com.valdavan.melody.exception.CustomException;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpRequestService {
	/**
	 * Holds the last response body read by either overload on this instance; both methods return
	 * this field rather than a local value.
	 */
	private String responseJsonString;
	/**
	 * HttpConnectionParams reads these as milliseconds, so 500000 gives a 500-second limit for
	 * connecting and for waiting on socket data.
	 */
	private static final int CONNECTION_TIME_OUT = 500000;
	private static final int SO_TIME_OUT = 500000;

	/**
	 * The context is cast straight to MyApplication, so callers must pass the application object
	 * itself; an activity would throw ClassCastException.
	 */
	public String getRequestData(RequestBuilder requestBuilder, Context context)
			throws CustomException, ClientProtocolException, IOException,
			Exception {

		// The online check uses the builder's own context, not the parameter, and an offline
		// device throws before anything is logged or sent.
		if (!CheckNetworkStatus.getInstance(requestBuilder.getContext())
				.isOnline()) {
			throw new CustomException();
		}
		Log.e("", "" + requestBuilder.getUrl());

		// The match ignores case, so "GET" and "get" also take this branch.
		if (requestBuilder.getMethodType().equalsIgnoreCase("Get")) {
			HttpClient httpClient = ((MyApplication) context)
					.getHttpUtils().getHttpClient();
			HttpGet httpGet = new HttpGet(requestBuilder.getUrl());
			httpGet.setHeader("Content-Type", "application/json");
			httpGet.setHeader("Origin", "Origin");
			httpGet.setHeader("appcode", "YOUR_APP_CODE");
			// An empty or whitespace-only token is left out; otherwise the untrimmed token is sent
			// as the AuthToken header.
			if (SharedPreferencesUtils.getAccessToken(context).trim().length() > 0) {
				httpGet.setHeader("AuthToken",
						SharedPreferencesUtils.getAccessToken(context));
			}
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			// EntityUtils reads the whole body into memory, decoding it with the charset the
			// response declares, or ISO-8859-1 when none is given.
			responseJsonString = EntityUtils.toString(httpEntity);
		}
		AppUtility.showErrorLog("HttpRequestSerice", "=====> "
				+ responseJsonString);
		return responseJsonString;
	}

	
	/**
	 * Unlike the Context overload, this one reaches MyApplication through
	 * activity.getApplication() and reads the token through the builder's context. The three
	 * method-type checks are separate ifs, but their names differ, so at most one branch runs.
	 */
	public String getRequestData(RequestBuilder requestBuilder,
			Activity activity) throws CustomException, ClientProtocolException,
			IOException, Exception {

		if (!CheckNetworkStatus.getInstance(requestBuilder.getContext())
				.isOnline()) {
			throw new CustomException();
		}
		AppUtility.showErrorLog("", "" + requestBuilder.getUrl());
		if (requestBuilder.getMethodType().equalsIgnoreCase("Get")) {
			HttpClient httpClient = ((MyApplication) activity.getApplication())
					.getHttpUtils().getHttpClient();
			HttpGet httpGet = new HttpGet(requestBuilder.getUrl());
			httpGet.setHeader("Content-Type", "application/json");
			httpGet.setHeader("Origin", "Origin");
			httpGet.setHeader("appcode", "YOUR_APP_CODE");
			if (SharedPreferencesUtils.getAccessToken(
					requestBuilder.getContext()).trim().length() > 0) {
				httpGet.setHeader("AuthToken",
						SharedPreferencesUtils.getAccessToken(requestBuilder
								.getContext()));
			}
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			responseJsonString = EntityUtils.toString(httpEntity);
		}

		if (requestBuilder.getMethodType().equalsIgnoreCase("Post")) {

			// These params carry the HTTP/1.1 protocol version and are passed to the shared
			// utility to obtain the client; the two timeout calls below write into this same
			// object.
			BasicHttpParams httpParams = new BasicHttpParams();
			httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

			HttpClient httpClient = ((MyApplication) activity.getApplication())
					.getHttpUtils().getHttpClient(httpParams);
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIME_OUT); // Timeout
			HttpConnectionParams.setSoTimeout(httpParams, SO_TIME_OUT);
			
			HttpPost httpPost = new HttpPost(requestBuilder.getUrl());			
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.addHeader("Origin", "Origin");
			httpPost.addHeader("appcode", "YOUR_APP_CODE");
			
			if (SharedPreferencesUtils.getAccessToken(
					requestBuilder.getContext()).trim().length() > 0) {
				httpPost.setHeader("AuthToken",
						SharedPreferencesUtils.getAccessToken(requestBuilder
								.getContext()));
			}
			// With null or empty parameters, the POST is sent with no body.
			if (requestBuilder.getParameters() != null
					&& requestBuilder.getParameters().length() > 0) {
				StringEntity se = new StringEntity(requestBuilder
						.getParameters(), "UTF-8");				
				httpPost.setEntity(se);
			}
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			responseJsonString = EntityUtils.toString(httpEntity);
		}
		
		// Sends the parameters as an application/x-www-form-urlencoded body; getParameters() must
		// be non-null here, because it is split without a null check.
		if (requestBuilder.getMethodType().equalsIgnoreCase("PostNameValue")) {
			// This client is created for each call rather than taken from the shared utility,
			// which is why its connection manager is shut down in the finally block.
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(requestBuilder.getUrl());
			 try 
			  {
			   List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();         
			   // "a=1&b=2" becomes pairs (a,1) and (b,2); "a=1=2" becomes (a,"1=2"), and "a=" or
			   // "a" becomes (a,"").
			   String pairs[]=requestBuilder.getParameters().split("&");
			   for(String namevalue:pairs) {
			    String nv[]=namevalue.split("=",2);
			    nameValuePairs.add(new BasicNameValuePair(nv[0],nv.length>1?nv[1]:""));        
			   }
			   
			   // Each name and value is percent-encoded, so the pair (a,"x y") is sent as "a=x+y".
			   httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			   HttpResponse httpResponse = httpclient.execute(httppost);
			   HttpEntity httpEntity = httpResponse.getEntity();
			   responseJsonString=EntityUtils.toString(httpEntity);
			   
			  } 
			  catch (ClientProtocolException e) 
			  {
			   // Both catches rethrow unchanged, so the caller sees the original exception after
			   // the finally block has shut the client down.
			   throw e;
			  } 
			  catch (IOException e)
			  {
			   throw e;
			  }
			  finally
			  {
			   httpclient.getConnectionManager().shutdown();
			  }
			}
		// Logs through AppUtility.showLog, whereas the Context overload uses showErrorLog.
		AppUtility.showLog("HttpRequestSerice", "=====> " + responseJsonString);
		return responseJsonString;
	}
}
