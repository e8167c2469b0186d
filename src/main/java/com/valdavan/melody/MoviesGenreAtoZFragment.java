/*
 * Shows a given genre's movies as an expandable list grouped by letter, with a side index for
 * jumping to a group. Unlike the full A-Z list, it loads nothing itself: onCreateView only finds
 * the views. The owner passes a VideoList to updateGenreMovies, which builds the grouped adapter,
 * expands every group and fills the index. onStart reruns updateGenreMovies with the stored list
 * when the default locale has changed.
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
import com.valdavan.melody.adapters.AtoZMovieAdapter;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppUtility;

import java.util.Locale;

public class MoviesGenreAtoZFragment extends MoviesBaseFragment implements AdapterView.OnItemClickListener{

	private FloatingGroupExpandableListView lvMoviesList;
	private ListView lvIndexList;
	private TextView tvNoVideos;
	/**
	 * The last list passed to updateGenreMovies, kept so a locale change can rebuild the screen
	 * without fetching again.
	 */
	private VideoList mVideoList;
	private View mRootView;
    private String currentLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity.initializeAnalyticsTracker("Movies Genre Screen");
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_atoz, null);
		prepareViews();
		return mRootView;
    }
	
	private void prepareViews(){
		lvMoviesList = (FloatingGroupExpandableListView) mRootView.findViewById(R.id.fragment_featured_movies_atoz_lv_list);
		tvNoVideos = (TextView) mRootView.findViewById(R.id.fragment_featured_movies_atoz_tv_no_videos);
		lvIndexList = (ListView) mRootView.findViewById(R.id.fragment_featured_movies_atoz_lv_index_list);
		tvNoVideos.setText(AppUtility.stringAsBlank() + getString(R.string.activity_live_now_featured_text_no_videos));
	}
	@Override
	public void onStart() {
		super.onStart();

		Locale curLocale = Locale.getDefault();
		// The first start only records the locale. A later start with a different locale, for
		// example en_US then ar, rebuilds from mVideoList; a null list just leaves the empty-list
		// message showing.
		if (currentLocale == null) {
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		}
		else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)){
			currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
			// Language has changed, you react here.
			prepareViews();
			updateGenreMovies(mVideoList);
		}

	}
	public void updateGenreMovies(VideoList videoList){
		// The message stays visible for a null or empty list, and the earlier adapter and index
		// are then left in place.
		tvNoVideos.setVisibility(View.VISIBLE);
		mVideoList = videoList;
		if(mVideoList != null && mVideoList.videoDetail != null && mVideoList.videoDetail.size() > 0){
			tvNoVideos.setVisibility(View.INVISIBLE);
			
			AtoZMovieAdapter adapter = new AtoZMovieAdapter(mActivity, mVideoList.videoDetail);
			WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
	        lvMoviesList.setAdapter(wrapperAdapter);
	        for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
	        	lvMoviesList.expandGroup(i);
	        }
	        // Groups always stay expanded
	        lvMoviesList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){
				@Override
				public void onGroupCollapse(int groupPosition) {
					lvMoviesList.expandGroup(groupPosition);
				}});
	        lvIndexList.setAdapter(new ArrayAdapter<String>(mActivity,R.layout.side_index_item,adapter.mGroupletters));
	        lvIndexList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The index row position is used as the group position, so it lines up only while
		// mGroupletters holds one letter per group, in group order.
		lvMoviesList.setSelectedGroup(position);
	}
}
