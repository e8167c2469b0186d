/*
 * Shows all music as an A-Z expandable list with a side index of letters. onCreateView binds the
 * views and starts a fetch through MelodyController, and the result comes back to
 * populateAllMusic. populateAllMusic builds the adapter, keeps every group open and fills the
 * index. A tap on the index jumps to the matching group. onStart repeats the bind and fetch when
 * the default locale has changed since the last start.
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
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppUtility;

import java.util.Locale;

public class MusicAtoZFragment extends MusicBaseFragment implements AdapterView.OnItemClickListener {

	private View mRootView;
	private FloatingGroupExpandableListView lvMoviesList;
	private TextView tvNoVideos;
	private ListView lvIndexList;
	private VideoList mVideoList;
	/**
	 * Group from the last index tap, kept so onInterstitialDismiss can select it again.
	 */
	private int nPosition;
	/**
	 * Text form of the default locale seen at the last onStart; null until the first start.
	 */
	private String currentLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity.initializeAnalyticsTracker("Movies A-Z Screen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_atoz, null);
		prepareViews();
		retrieveAllMusic();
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
		// Both sides build the same prefix plus the locale's toString, so a change such as en_US
		// to fr_FR fails the case-insensitive match and reloads the data; the first start only
		// records the locale.
		Locale curLocale = Locale.getDefault();
		if (currentLocale == null)
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
			currentLocale = AppUtility.stringAsBlank()
					+ Locale.getDefault();
			prepareViews();
			retrieveAllMusic();
		}
	}

	@Override
	public void onInterstitialDismiss() {
		// Selects the group from the last index tap again once an interstitial closes; nPosition
		// is 0 if no tap has happened yet.
		lvMoviesList.setSelectedGroup(nPosition);
	}

	private void retrieveAllMusic() {
		// The string names the callback; populateAllMusic expects this controller as its argument
		// and reads its mVideoList.
		MelodyController melodyController = new MelodyController(mActivity, "populateAllMusic");
		melodyController.retrieveAllMusic();
	}

	public void populateAllMusic(Object object) {
		// The message stays up for a null controller list or a list of zero items, and the
		// adapters are left as they were.
		tvNoVideos.setVisibility(View.VISIBLE);
		mVideoList = ((MelodyController)object).mVideoList;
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
			// onItemClick treats index row N as group N, so these letters must match the adapter's
			// groups one to one.
			lvIndexList.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.side_index_item, adapter.mGroupletters));
			lvIndexList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		nPosition = position;
		lvMoviesList.setSelectedGroup(nPosition);
	}

}
