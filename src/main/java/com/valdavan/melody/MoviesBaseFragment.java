package com.valdavan.melody;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base for the fragments of the movies (Movies, Plays, Classics) screens. Gives subclasses their host as mActivity and lets
 * the host ask the top fragment to handle Back first.
 */
public abstract class MoviesBaseFragment extends Fragment {
	public MoviesListingActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a MoviesListingActivity. Subclasses use mActivity only
		// after calling super.onCreate.
		mActivity = (MoviesListingActivity) getActivity();
	}

	/**
	 * Returns false when the fragment does not handle Back, so the host pops its stack.
	 */
	public boolean onBackPressed() {
		return false;
	}
}
