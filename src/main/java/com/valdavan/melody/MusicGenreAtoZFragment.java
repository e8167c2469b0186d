/*
 * Shows one genre's music as an A-Z expandable list with a letter index beside it. It fetches
 * nothing itself; the list arrives through updateGenreMusic. updateGenreMusic needs the views
 * bound by onCreateView, then rebuilds the adapter, keeps every group open and fills the index.
 * onStart rebinds the views and rebuilds from the held list after the default locale changes.
 */
package com.valdavan.melody;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.valdavan.melody.adapters.AtoZMusicAdapter;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppUtility;

import java.util.Locale;

public class MusicGenreAtoZFragment extends MusicBaseFragment implements AdapterView.OnItemClickListener {

	private View mRootView;
	private FloatingGroupExpandableListView lvMoviesList;
	private TextView tvNoVideos;
	private ListView lvIndexList;
	private VideoList mVideoList;
	/**
	 * Text form of the default locale at the last onStart; null until the first start.
	 */
	private String currentLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity.initializeAnalyticsTracker("Music Genre Screen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_atoz, null);
		prepareViews();
		return mRootView;
	}

	private void prepareViews() {
		lvMoviesList = (FloatingGroupExpandableListView) mRootView.findViewById(R.id.fragment_featured_movies_atoz_lv_list);
		tvNoVideos = (TextView) mRootView.findViewById(R.id.fragment_featured_movies_atoz_tv_no_videos);
		lvIndexList = (ListView) mRootView.findViewById(R.id.fragment_featured_movies_atoz_lv_index_list);
	}

	@Override
	public void onStart() {
		super.onStart();
		Locale curLocale = Locale.getDefault();
		// The same prefix plus the locale's toString on both sides, so only a real locale change
		// rebuilds.
		if (currentLocale == null)
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
			currentLocale = AppUtility.stringAsBlank()
					+ Locale.getDefault();
			prepareViews();
			// Rebuilds from the list already held; with a null mVideoList only the empty-state
			// message shows.
			updateGenreMusic(mVideoList);
		}
	}

	/**
	 * Index taps here never show an ad, so there is no pending action to resume.
	 */
	@Override
	public void onInterstitialDismiss() {
	}

	public void updateGenreMusic(VideoList videoList) {
		// The message stays visible unless the list is non-null with at least one item; in that
		// case the adapters are not touched.
		tvNoVideos.setVisibility(View.VISIBLE);
		mVideoList = videoList;
		if (mVideoList != null && mVideoList.videoDetail != null && mVideoList.videoDetail.size() >0) {
			tvNoVideos.setVisibility(View.INVISIBLE);
			AtoZMusicAdapter adapter = new AtoZMusicAdapter(mActivity, mVideoList.videoDetail);
			WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
			lvMoviesList.setAdapter(wrapperAdapter);
			for(int i=0 ; i<wrapperAdapter.getGroupCount() ; ++i ) {
				lvMoviesList.expandGroup(i);
			}
			// Keep every group expanded
			lvMoviesList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				
				@Override
				public void onGroupCollapse(int groupPosition) {
					lvMoviesList.expandGroup(groupPosition);
				}
			});
			// onItemClick treats index row N as group N, so the letters must match the adapter's
			// groups one to one.
			lvIndexList.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.side_index_item, adapter.mGroupletters));
			lvIndexList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Index row N selects group N.
		lvMoviesList.setSelectedGroup(position);
	}

}
