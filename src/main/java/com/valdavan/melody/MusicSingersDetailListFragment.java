package com.valdavan.melody;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valdavan.melody.adapters.MusicGridAdapter;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppUtility;

/**
 * One singer's videos, pushed by MusicListingActivity.showSingerSongs with the artist id as
 * "CollectionId" and the artist name under both name keys. It shows the name over a grid of the
 * videos. A tap plays the video after the interstitial, or at once when none is loaded.
 */
public class MusicSingersDetailListFragment extends MusicBaseFragment implements AdapterView.OnItemClickListener {

	private GridView gvVideosListing;
	private TextView tvNoVideos;
	private VideoList mVideoList;
	private VideoDetail currentVideo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity.initializeAnalyticsTracker("Music Singer Detail Screen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_music_singers_detail_list, null);
		TextView tvSingerName = (TextView) rootView.findViewById(R.id.fragment_music_singers_detail_list_tv_name);
		tvSingerName.setTypeface(AppUtility.getTypeFace(mActivity, "ProximaNova-Regular.otf"));
		tvSingerName.setText(getArguments().getString(AppUtility.isLocaleArabic(mActivity) ? "CollectionNameArb" : "CollectionNameEng"));
		gvVideosListing = (GridView) rootView.findViewById(R.id.fragment_music_singers_detail_list_gv_listing);
		tvNoVideos = (TextView) rootView.findViewById(R.id.fragment_music_singers_detail_list_tv_no_videos);
		tvNoVideos.setText(getString(R.string.activity_live_now_featured_text_no_videos));

		// The reply goes to MusicListingActivity.populateVideosBySingers, which hands it to the
		// fragment on top of the current tab, this one.
		MelodyController melodyController = new MelodyController(mActivity, "populateVideosBySingers");
		melodyController.retrieveVideosBySinger(getArguments().getInt("CollectionId"));
		return rootView;
	}

	public void populateVideosBySingers(Object object) {
		tvNoVideos.setVisibility(View.VISIBLE);
		mVideoList = ((MelodyController) object).mVideoList;
		if (mVideoList != null && mVideoList.videoDetail != null && mVideoList.videoDetail.size() > 0) {
			tvNoVideos.setVisibility(View.INVISIBLE);
			gvVideosListing.setAdapter(new MusicGridAdapter(mActivity, mVideoList.videoDetail));
			gvVideosListing.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mVideoList.videoDetail, the list the grid adapter was built from.
		currentVideo = mVideoList.videoDetail.get(position);
		if (!showInterstitial())
			onInterstitialDismiss();
	}

	@Override
	public void onInterstitialDismiss() {
		// A null MovieUrl shows a toast instead of starting playback.
		if (currentVideo.MovieUrl == null)
			AppUtility.showShortToast(getActivity(), mActivity.getString(R.string.toast_alert_text_cannot_play));
		else
			AppUtility.CheckForLoginToPlayVideo(getActivity(), currentVideo.Id, currentVideo.MovieUrl, currentVideo.ThumbNail, currentVideo.EnglishTitle);
	}
}
