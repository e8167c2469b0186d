/*
 * Shows every movie in an expandable list grouped by letter, with a side index for jumping to a
 * group. onCreateView finds the views and asks a MelodyController for all movies.
 * populateAllMovies then takes the controller's mVideoList, builds the grouped adapter, expands
 * every group and gives the group letters to the index list. onStart compares the default locale
 * with the one it last saw, and when they differ it finds the views again and reloads the list so
 * the text follows the new language.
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
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AppUtility;

import java.util.Locale;

public class MoviesAtoZFragment extends MoviesBaseFragment implements AdapterView.OnItemClickListener{

	private FloatingGroupExpandableListView lvMoviesList;
	private ListView lvIndexList;
	
	private TextView tvNoVideos;
	private VideoList mVideoList;
	private View mRootView;
    /**
     * Default locale as text, recorded on the first onStart and compared on later ones.
     */
    private String currentLocale;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity.initializeAnalyticsTracker("Movies A-Z Screen");
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_atoz, null);
		prepareViews();
		retrieveAllMovies();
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
		// The first start only records the locale, since onCreateView has just loaded the list. A
		// later start with a different locale, for example en_US then ar, reloads it.
		if (currentLocale == null) {
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		}
		else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)){
			currentLocale = AppUtility.stringAsBlank() + Locale.getDefault();
			// Language has changed, you react here.
			prepareViews();
			retrieveAllMovies();
		}

	}
	private void retrieveAllMovies(){
		// The second argument matches the name of populateAllMovies below, which takes this
		// controller as its argument.
		MelodyController melodyController = new MelodyController(mActivity, "populateAllMovies");
		melodyController.retrieveAllMovies();
	}
	
	public void populateAllMovies(Object melodyController){
		// The empty-list message stays visible when the list is null or empty, and in that case
		// the previous adapter and index are left as they were.
		tvNoVideos.setVisibility(View.VISIBLE);
		mVideoList = ((MelodyController) melodyController).mVideoList;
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
		// The clicked index row is used directly as the group position. This lands on the right
		// group only while mGroupletters has one entry per group, in group order.
		lvMoviesList.setSelectedGroup(position);
	}
}
