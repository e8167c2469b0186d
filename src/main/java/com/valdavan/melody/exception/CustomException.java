package com.valdavan.melody.exception;

/**
 * Thrown by HttpRequestService when the device is offline, before any request is made.
 * CommonAsyncTask catches it and marks the failure as a network error.
 */
public class CustomException extends Exception {
}
