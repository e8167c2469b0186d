/*
 * Converts response streams to text and hands out DefaultHttpClient instances that share one
 * cookie store per HttpUtils object. Cookies from one request therefore go with later requests
 * made through the same object. The first client created supplies the store, and later clients
 * adopt it.
 */
package com.valdavan.melody.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class HttpUtils {
    private Object mLock = new Object();

    /**
     * This stays null until the first getHttpClient call, which keeps that client's own store.
     */
    public CookieStore mCookie = null;


    public String convertStreamToString(InputStream iStream) {

        // No charset is given, so the platform default decodes the bytes. readLine drops line
        // terminators, and each line is re-added with "\n", so "a\r\nb" becomes "a\nb\n".
        BufferedReader rd = new BufferedReader(new InputStreamReader(iStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = rd.readLine()) != null) {
                sb.append(line + "\n");
            }
        }
        catch (IOException e) {
            // On a read error the text read so far is still returned.
            e.printStackTrace();
        }
        finally {
            try {
                // The stream is closed whether or not reading succeeded, so the caller cannot
                // reuse it.
                iStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Prints the web service URL and returns it unchanged.
     */
    public String buildWebserviceUrl(Context context, String serviceUrl) {

        // Writes the URL to standard output.
        System.out.println(serviceUrl);
        return serviceUrl;
    }

    /**
     * Return an http client that shares a persistent cookie store.
     *
     * @return HttpClient http client
     */
    public HttpClient getHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();

        // The check-then-set is locked so that two threads creating early clients cannot each keep
        // a separate store.
        synchronized (mLock) {

            if (mCookie == null) {
                mCookie = client.getCookieStore();
            } else {
                client.setCookieStore(mCookie);
            }
        }

        return client;
    }

    /**
     * Return an http client with the given parameters that shares a persistent cookie store.
     *
     * @return HttpClient http client
     */
    public HttpClient getHttpClient(HttpParams params) {
        DefaultHttpClient client = new DefaultHttpClient(params);

        // The same sharing applies as in the no-argument overload; only the client's construction
        // differs.
        synchronized (mLock) {

            if (mCookie == null) {
                mCookie = client.getCookieStore();
            } else {
                client.setCookieStore(mCookie);
            }
        }

        return client;
   }
}
