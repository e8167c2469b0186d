/*
 * Base for the music screens that owns one interstitial ad per fragment. onCreate builds the ad
 * and starts loading it. Before an action, subclasses call showInterstitial and run the action at
 * once when no ad was shown. Otherwise the listener runs it through onInterstitialDismiss after
 * the ad closes. The key and back hooks return false unless a subclass overrides them.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public abstract class MusicBaseFragment extends Fragment {
	public MusicListingActivity mActivity;
	private InterstitialAd adInterstitial;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be attached to a MusicListingActivity, or this cast throws
		// ClassCastException.
		mActivity = (MusicListingActivity) getActivity();
		adInterstitial = new InterstitialAd(mActivity);
		adInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdListener listener = new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				onInterstitialDismiss();
				loadAds();
			}
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load is retried at once with a new request.
				super.onAdFailedToLoad(errorCode);
				loadAds();
			}
		};
		loadAds();
		adInterstitial.setAdListener(listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	public boolean onBackPressed() {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Holds the subclass's pending action, run after an ad closes or directly when
	 * showInterstitial returns false.
	 */
	public abstract void onInterstitialDismiss();

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	public void loadAds() {
		AdRequest adRequest = new AdRequest.Builder().build();
		adInterstitial.loadAd(adRequest);
	}
	
	public boolean showInterstitial() {
		// Returns true only when a loaded ad was shown; callers then wait for onAdClosed instead
		// of acting now.
		boolean isAdDisplayed = false;
		if (adInterstitial.isLoaded()) {
			adInterstitial.show();
			isAdDisplayed = true;
		}
		return isAdDisplayed;
	}
}
