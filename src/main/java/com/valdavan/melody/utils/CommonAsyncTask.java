/*
 * Runs one HTTP request on a background thread. onPreExecute may show a progress dialog,
 * doInBackground builds a RequestBuilder from url, method and optional parameters and passes it to
 * HttpRequestService, and onPostExecute dismisses the dialog. The response text is kept in json.
 * Failures show only through the static error flags, which all instances share. Callers pass the
 * url and the method type, plus a third value for Post or PostNameValue.
 */
package com.valdavan.melody.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;

import com.valdavan.melody.custom.CustomProgressDialog;
import com.valdavan.melody.exception.CustomException;
import com.valdavan.melody.service.HttpRequestService;
import com.valdavan.melody.service.RequestBuilder;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class CommonAsyncTask extends AsyncTask<String, Void, String>
{
	protected Context context;
	private String parameters;
	private String methodType;
	public CustomProgressDialog customProgressDialog;
	private String url;
	public  boolean progressbarEnable;
	public String json;
	/**
	 * These are set only in the catch blocks below: CustomException sets networkerror, and every
	 * other caught exception sets servererror.
	 */
	public static boolean networkerror;
	public static boolean servererror;

	public CommonAsyncTask(Context context)
	{
		this.context = context;
		this.progressbarEnable = true;
	}

	public CommonAsyncTask(Context context , boolean progress)
	{
		this.context = context;
		this.progressbarEnable = progress;
	}
	@Override
	protected void onPreExecute() {
		// The dialog is built even when the progress bar is off, so the dismiss() in onPostExecute
		// always has an object to call.
		customProgressDialog = new CustomProgressDialog(context);
		
		if (progressbarEnable) {
			customProgressDialog = CustomProgressDialog.show(context, null, null, true, false);
			customProgressDialog.getWindow().setGravity(Gravity.CENTER);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		
		url = params[0];
		methodType = params[1];
		RequestBuilder requestBuilder = new RequestBuilder();
		requestBuilder.setContext(context);
		requestBuilder.setUrl(url);
		AppUtility.showLog(">>>>>>>>>>>>>>", "URL is: "+url);
		requestBuilder.setMethodType(methodType);
		// The third argument is read only for Post or PostNameValue and only when it is non-null.
		// Other method types send no parameters.
		if (methodType.equalsIgnoreCase("Post") && params[2] != null) {
			parameters = params[2];
			requestBuilder.setParameters(parameters);

		}
		if (methodType.equalsIgnoreCase("PostNameValue") && params[2] != null) {
			parameters = params[2];
			requestBuilder.setParameters(parameters);
		}
		try {

			try {
				// If the context is not an Activity, the cast throws before any request is made,
				// and the catch retries with the plain Context overload.
				json = new HttpRequestService().getRequestData(requestBuilder,
						(Activity) context);

			} catch (ClassCastException e) {
				// Sometimes Non Activity Context can be passed in request if
				// you are calling requests from services
				json = new HttpRequestService().getRequestData(requestBuilder,
						context);
				AppUtility.showErrorLog(">>>>>", "==> "+e.getMessage());
			}

		} 
		 
		catch (ClientProtocolException e) {
			networkerror = false;
			servererror = true;
			AppUtility.showErrorLog(AppUtility.stringAsBlank(), "==> "+e.getMessage());
		}
		catch (CustomException e) {
			servererror = false;
			networkerror = true;
			AppUtility.showErrorLog(AppUtility.stringAsBlank(), "==> "+e.getMessage());
		}
		catch (IOException e) {
			networkerror = false;
			servererror = true;
			AppUtility.showErrorLog(AppUtility.stringAsBlank(), "==> "+e.getMessage());
		} catch (Exception e) {
			networkerror = false;
			servererror = true;
			e.printStackTrace();
		}
		// This is null when the request threw, because the assignment never ran.
		return json;
	}

	@Override
	protected void onPostExecute(String jsonResponse) {
		customProgressDialog.dismiss();
	}
}
