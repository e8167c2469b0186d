/*
 * Shows one genre's music, handed in through updateGenreMusic, in a layout chosen by the is_Tablet
 * resource. When it is true, a GridView with MusicGridAdapter is used; otherwise a two-column
 * RecyclerView with GenresMusicAdapter. prepareViews binds both layouts on each call, so either
 * populate method can run after onCreateView. A tap records the video and the layout it came from,
 * then offers an interstitial. onInterstitialDismiss then plays the video or shows a cannot-play
 * toast.
 */
package com.valdavan.melody;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valdavan.melody.adapters.MusicGridAdapter;
import com.valdavan.melody.adapters.news.GenresMusicAdapter;
import com.valdavan.melody.adapters.news.SpaceItemDecoration;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.model.VideoList;
import com.valdavan.melody.utils.AdsUtils;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.UIUtils;

import java.util.ArrayList;

public class MusicGenresListFragment extends MusicBaseFragment implements AdapterView.OnItemClickListener, GenresMusicAdapter.Listener {

	private View mRootView;
	private GridView gvMoviesListing;
	private TextView tvNoVideos;
    private RecyclerView recyclerView;
	
	private VideoList mVideoList;
    private GenresMusicAdapter musicAdapter;
	/**
	 * Id of the view the last tap came from; it picks the branch in onInterstitialDismiss and is 0
	 * until a tap.
	 */
	private int nLayoutId;
	/**
	 * Video from the last tap on either layout.
	 */
	private VideoDetail videoDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity.initializeAnalyticsTracker("Music Genre Screen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_music_featured_list, null);
		prepareViews(mRootView);
		return mRootView;
	}

	@Override
	public void onInterstitialDismiss() {
		// Both known ids lead to the same play-or-toast step; any other id, including 0 before the
		// first tap, does nothing.
		switch (nLayoutId) {
		case R.id.fragment_music_featured_list_gv_listing:
            if (videoDetail.MovieUrl == null)
                AppUtility.showShortToast(getActivity(), mActivity.getString(R.string.toast_alert_text_cannot_play));
            else
            AppUtility.CheckForLoginToPlayVideo(getActivity(), videoDetail.Id, videoDetail.MovieUrl, videoDetail.ThumbNail, videoDetail.EnglishTitle);
			break;

		case R.id.fragment_music_featured_list_lv_listing:
            if (videoDetail.MovieUrl == null)
                AppUtility.showShortToast(getActivity(), mActivity.getString(R.string.toast_alert_text_cannot_play));
            else
            AppUtility.CheckForLoginToPlayVideo(getActivity(), videoDetail.Id, videoDetail.MovieUrl, videoDetail.ThumbNail, videoDetail.EnglishTitle);
			break;

		default:
			break;
		}
	}

	/**
	 * Must run after onCreateView, since both populate paths use views bound in prepareViews.
	 */
	public void updateGenreMusic(VideoList videoList) {
		mVideoList = videoList;
		if (getResources().getBoolean(R.bool.is_Tablet))
            populateGenreMusic();
        else
            populateGenreMusicGrid();
	}

    private void populateGenreMusicGrid(){
        tvNoVideos.setVisibility(View.VISIBLE);
        // The recycler stays hidden behind the empty-state message unless the list has items.
        recyclerView.setVisibility(View.INVISIBLE);
        if (mVideoList != null && mVideoList.videoDetail != null && mVideoList.videoDetail.size() >0) {
            tvNoVideos.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            // addAds gets a copy, so mVideoList.videoDetail itself is never passed to it.
            ArrayList<VideoDetail> listVideoDetails = new ArrayList<>(mVideoList.videoDetail);
            AdsUtils.addAds(listVideoDetails);
            musicAdapter.setVideos(listVideoDetails);
        }
    }

	public void populateGenreMusic() {
		tvNoVideos.setVisibility(View.VISIBLE);
		// Hidden and unclickable until a non-empty list arrives, so rows from an earlier list
		// can't be tapped.
		gvMoviesListing.setVisibility(View.INVISIBLE);
        gvMoviesListing.setOnItemClickListener(null);
		if (mVideoList != null && mVideoList.videoDetail != null && mVideoList.videoDetail.size() >0) {
			tvNoVideos.setVisibility(View.INVISIBLE);
			gvMoviesListing.setVisibility(View.VISIBLE);
			gvMoviesListing.setAdapter(new MusicGridAdapter(mActivity, mVideoList.videoDetail));
			gvMoviesListing.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Positions index mVideoList.videoDetail directly, the same list behind MusicGridAdapter.
        videoDetail = mVideoList.videoDetail.get(position);
		// Records which view was tapped so onInterstitialDismiss picks its branch.
		nLayoutId = parent.getId();
		if (!showInterstitial())
			onInterstitialDismiss();
	}

    private void prepareViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);

        musicAdapter = new GenresMusicAdapter(getActivity(), this);
        // Two columns; each item's view type is used as its span count, so view types must stay
        // within 1 to 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return musicAdapter.getItemViewType(position);
            }
        });
        // 5 dp converted to pixels for the gap between cells.
        int verticalSpacing = UIUtils.dpToPx(5);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), verticalSpacing, true));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(musicAdapter);

        gvMoviesListing = (GridView) view.findViewById(R.id.fragment_music_featured_list_gv_listing);

        tvNoVideos = (TextView) view.findViewById(R.id.fragment_music_featured_list_tv_no_videos);
        tvNoVideos.setText(AppUtility.stringAsBlank() + getString(R.string.activity_live_now_featured_text_no_videos));
    }

    @Override
    public void onItemClick(VideoDetail video, int position) {
        videoDetail = video;
        // Recycler taps reuse the GridView's id, so onInterstitialDismiss takes the same
        // play-or-toast branch.
        nLayoutId = R.id.fragment_music_featured_list_gv_listing;
        if (!showInterstitial())
            onInterstitialDismiss();
    }
}
