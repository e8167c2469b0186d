package com.valdavan.melody.utils;

import android.app.Activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

//This Class Will Be Used to Download Images Asynchronously and to Cache them Accordingly
public class ImageDownloader {
	static ImageLoader imageLoader;
	static ImageLoaderConfiguration configuration;
	static DisplayImageOptions options;
	private static ImageDownloader instance = null;

	private ImageDownloader() {
	}

	/**
	 * Every call reinitialises the library loader with a default configuration, not only the first
	 * call. The wrapper instance itself is created once.
	 */
	public static ImageDownloader getImageDownloader(Activity activity) {

		// Get singleton instance of image loader
		imageLoader = ImageLoader.getInstance();
		// Create imageLoader configuration
		configuration = ImageLoaderConfiguration.createDefault(activity);
		// Initialize ImageLoader with created configuration.
		imageLoader.init(configuration);
		if (instance == null) {
			instance = new ImageDownloader();

		}
		return instance;
	}

	/**
	 * Returns the loader set by the most recent getImageDownloader call, or null if it has never
	 * been called.
	 */
	public ImageLoader getLoader() {
		return imageLoader;

	}
}
