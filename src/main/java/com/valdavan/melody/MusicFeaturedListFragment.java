/*
 * Lists featured music in one of two layouts chosen by the is_Tablet resource. One is a two-column
 * RecyclerView fed through MusicAdapter, the other a ListView with MusicGridAdapter. onCreateView
 * binds the views and starts a fetch through MelodyController, whose result arrives in
 * populateFeaturedMusic. A tap on either layout stores the video in currentVideo and offers an
 * interstitial. onInterstitialDismiss then plays the video or shows a cannot-play toast, right
 * away or when the ad closes. onStart rebinds and refetches after the default locale changes.
 */
package com.valdavan.melody;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdavan.melody.adapters.MusicGridAdapter;
import com.valdavan.melody.adapters.news.MusicAdapter;
import com.valdavan.melody.adapters.news.SpaceItemDecoration;
import com.valdavan.melody.core.MelodyController;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AdsUtils;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.UIUtils;

import java.util.ArrayList;
import java.util.Locale;

public class MusicFeaturedListFragment extends MusicBaseFragment implements AdapterView.OnItemClickListener, MusicAdapter.Listener{

	private View mRootView;
	private ListView lvMoviesListing;
    private RecyclerView recyclerView;
	private TextView tvNoVideos;
	private VideoList mVideoList;
    private MusicAdapter musicAdapter;
    private SpaceItemDecoration spaceItemDecoration;
	/**
	 * Text form of the default locale at the last onStart; null before the first start.
	 */
	private String currentLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity.initializeAnalyticsTracker("Music Featured Screen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_music_featured_list, null);
		prepareViews(mRootView);
		retrieveFeaturedMusic();
		return mRootView;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Both sides use the same prefix plus the locale's toString, so only a real change, for
		// example en_US to fr_FR, rebinds and refetches.
		Locale curLocale = Locale.getDefault();
		if (currentLocale == null)
			currentLocale = AppUtility.stringAsBlank() + curLocale;
		else if (!currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + curLocale)) {
			currentLocale = AppUtility.stringAsBlank()
					+ Locale.getDefault();
            prepareViews(mRootView);
			retrieveFeaturedMusic();
		}
	}
	
	private void retrieveFeaturedMusic() {
		// The string names the callback; populateFeaturedMusic expects this controller back and
		// reads its mVideoList.
		MelodyController melodyController = new MelodyController(mActivity, "populateFeaturedMusic");
		melodyController.retrieveFeaturedMusic();
	}

	public void populateFeaturedMusic(Object object) {
		// Shown first and hidden only when the list is non-null and has at least one item.
		tvNoVideos.setVisibility(View.VISIBLE);
		// Until a non-empty list arrives, the phone list's earlier rows are hidden and their taps
		// dropped.
		if (!getResources().getBoolean(R.bool.is_Tablet)) {
			lvMoviesListing.setVisibility(View.INVISIBLE);
			lvMoviesListing.setOnItemClickListener(null);
		}
		mVideoList = ((MelodyController)object).mVideoList;
		if (mVideoList != null && mVideoList.videoDetail != null && mVideoList.videoDetail.size() >0) {
			tvNoVideos.setVisibility(View.INVISIBLE);
            if (getResources().getBoolean(R.bool.is_Tablet)){
                // addAds gets a copy, so mVideoList.videoDetail itself is never passed to it.
                ArrayList<VideoDetail> listVideoDetails = new ArrayList<>(mVideoList.videoDetail);
                AdsUtils.addAds(listVideoDetails);
                musicAdapter.setVideos(listVideoDetails);
            }
            else
            {
                lvMoviesListing.setVisibility(View.VISIBLE);
                // Positions in this adapter index mVideoList.videoDetail directly, and onItemClick
                // relies on that.
                lvMoviesListing.setAdapter(new MusicGridAdapter(mActivity, mVideoList.videoDetail));
                lvMoviesListing.setOnItemClickListener(this);
            }
		}
	}

    /**
     * Video from the last tap on either layout; it must be set before onInterstitialDismiss reads
     * it.
     */
    private VideoDetail currentVideo;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        currentVideo = mVideoList.videoDetail.get(position);
        if (!showInterstitial())
			onInterstitialDismiss();
	}

    @Override
    public void onInterstitialDismiss() {
        // A null MovieUrl leaves nothing to play, so only a toast appears; otherwise the login
        // check gets the id, URL, thumbnail and English title.
        if (currentVideo.MovieUrl == null)
            AppUtility.showShortToast(getActivity(), mActivity.getString(R.string.toast_alert_text_cannot_play));
        else
            AppUtility.CheckForLoginToPlayVideo(getActivity(), currentVideo.Id, currentVideo.MovieUrl, currentVideo.ThumbNail, currentVideo.EnglishTitle);
    }

    private void prepareViews(View view) {
        if (getResources().getBoolean(R.bool.is_Tablet)) {
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setVisibility(View.VISIBLE);
            musicAdapter = new MusicAdapter(getActivity(), this);
            // Two columns; the lookup below uses each item's view type as its span count, so view
            // types must stay within 1 to 2, where 2 fills a row and 1 takes half of it.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return musicAdapter.getItemViewType(position);
                }
            });
            // 5 dp converted to pixels for the gap between cells.
            int verticalSpacing = UIUtils.dpToPx(5);
            // The decoration from an earlier call is removed first, so the gaps don't add up when a
            // locale change runs this again.
            recyclerView.removeItemDecoration(spaceItemDecoration);
            spaceItemDecoration = new SpaceItemDecoration(getContext(), verticalSpacing, true);
            recyclerView.addItemDecoration(spaceItemDecoration);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(musicAdapter);
        }
        else
            lvMoviesListing = (ListView) view.findViewById(R.id.fragment_music_featured_list_lv_listing);

        tvNoVideos = (TextView) view.findViewById(R.id.fragment_music_featured_list_tv_no_videos);
        // The empty-state text is set on every bind, so a rebind after a locale change picks up
        // the new language's string.
        tvNoVideos.setText(mActivity.getString(R.string.activity_live_now_featured_text_no_videos));
    }

    @Override
    public void onItemClick(VideoDetail video, int position) {
        // Receives the video itself rather than a position, so no lookup in mVideoList is needed.
        currentVideo = video;
        if (!showInterstitial())
            onInterstitialDismiss();
    }
}
