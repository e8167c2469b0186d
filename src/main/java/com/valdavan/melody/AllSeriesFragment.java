/*
 * Shows every series, either in a two-column RecyclerView on tablets or in a ListView on phones,
 * depending on the is_Tablet resource flag. onCreateView builds the chosen views with prepareViews
 * and then starts a MelodyController request whose string matches populateAllSeries.
 * populateAllSeries takes that controller, reads its mVideoList and fills whichever view is in
 * use. A tap in either view builds a SeriesEpisodesFragment with the series id and titles and
 * pushes it onto the activity's current tab. onStart repeats the build and the request when the
 * default locale has changed.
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

public class AllSeriesFragment extends SeriesBaseFragment implements AdapterView.OnItemClickListener,
    MusicAdapter.Listener
{
  /**
   * Holds the default locale as a string, recorded on the first start and compared on every later
   * start.
   */
  private String currentLocale;
  /**
   * Only one view set is created, so recyclerView and videoAdapter stay null on phones and
   * lvMoviesListing stays null on tablets; check this flag before touching either set.
   */
  private boolean isTablet;
  private ListView lvMoviesListing;
  private View mRootView;
  /**
   * The phone onItemClick indexes videoDetail by row position, so this must be the same list the
   * phone adapter was given.
   */
  private VideoList mVideoList;
  private RecyclerView recyclerView;
  private TextView tvNoVideos;
  private MusicAdapter videoAdapter;
  private SpaceItemDecoration spaceItemDecoration;

  private void prepareViews(View view)
  {
    this.isTablet = getResources().getBoolean(R.bool.is_Tablet);
    if (this.isTablet)
    {
      this.recyclerView = ((RecyclerView) view.findViewById(R.id.recycler_view));
      this.recyclerView.setVisibility(View.VISIBLE);
      this.videoAdapter = new MusicAdapter(getActivity(), this);
      // Because span sizes come from view types, every view type must lie between 1 and 2: a type
      // of 2 fills a whole row, while a type of 1 takes one of the two columns.
      GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
      // The adapter's view type doubles as the item's span size
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
      {
        public int getSpanSize(int position)
        {
          return AllSeriesFragment.this.videoAdapter.getItemViewType(position);
        }
      });
      // The decoration from an earlier call is removed first, so the gaps don't add up when a
      // locale change runs this again.
      this.recyclerView.removeItemDecoration(this.spaceItemDecoration);
      this.spaceItemDecoration = new SpaceItemDecoration(getContext(), UIUtils.dpToPx(5));
      this.recyclerView.addItemDecoration(this.spaceItemDecoration);
      this.recyclerView.setLayoutManager(layoutManager);
      this.recyclerView.setAdapter(this.videoAdapter);
      this.tvNoVideos = ((TextView) view.findViewById(R.id.fragment_music_featured_list_tv_no_videos));
    }
    else
    {
      this.lvMoviesListing = ((ListView) view.findViewById(R.id.fragment_music_featured_list_lv_listing));
      this.tvNoVideos = ((TextView) view.findViewById(R.id.fragment_music_featured_list_tv_no_videos));
    }
    // tvNoVideos is looked up in both branches, so its text can be set here for either layout.
    this.tvNoVideos.setText(this.mActivity.getString(R.string.activity_live_now_featured_text_no_videos));
  }

  private void retrieveAllSeries()
  {
    // The string must stay equal to the name of populateAllSeries below if either one is renamed.
    new MelodyController(this.mActivity, "populateAllSeries").retrieveAllSeries();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.mActivity.initializeAnalyticsTracker("All Series Screen");
    if ((this.mActivity != null) && (this.mActivity.tvTitle != null))
    {
      this.mActivity.tvTitle.setVisibility(View.VISIBLE);
    }
    this.mActivity.ivLogoCenter.setVisibility(View.GONE);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // With a null parent, the layout params set on the layout's root element are not applied.
    this.mRootView = inflater.inflate(R.layout.fragment_music_featured_list, null);
    prepareViews(this.mRootView);
    retrieveAllSeries();
    return this.mRootView;
  }

  /**
   * This is the phone path: MusicGridAdapter receives mVideoList.videoDetail unchanged, so the row
   * position maps directly onto that list.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    SeriesEpisodesFragment seriesEpisodesFragment = new SeriesEpisodesFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("SeriesId", this.mVideoList.videoDetail.get(position).Id);
    String englishTitle;
    // A missing title is stored as AppUtility.stringAsBlank() instead of null, and the Arabic
    // title below is handled the same way.
    if (this.mVideoList.videoDetail.get(position).EnglishTitle != null)
      englishTitle = this.mVideoList.videoDetail.get(position).EnglishTitle;
    else
      englishTitle = AppUtility.stringAsBlank();
    bundle.putString("SeriesNameEng", englishTitle);
    String arabicTitle;
    if (this.mVideoList.videoDetail.get(position).ArabicTitle != null)
      arabicTitle = this.mVideoList.videoDetail.get(position).ArabicTitle;
    else
      arabicTitle = AppUtility.stringAsBlank();
    bundle.putString("SeriesNameArb", arabicTitle);
    // Only phones pass the thumbnail URL to the episodes screen.
    if (!this.isTablet)
      bundle.putString("SeriesUrl", this.mVideoList.videoDetail.get(position).ThumbNail);
    seriesEpisodesFragment.setArguments(bundle);
    this.mActivity.pushFragments(this.mActivity.mCurrentTab, seriesEpisodesFragment, true, true);
  }

  /**
   * This is the tablet path: the adapter's list has ads inserted into it, so its positions differ
   * from mVideoList, and the tapped VideoDetail is read directly instead.
   */
  public void onItemClick(VideoDetail video, int position)
  {
    SeriesEpisodesFragment seriesEpisodesFragment = new SeriesEpisodesFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("SeriesId", video.Id);
    String englishTitle;
    if (video.EnglishTitle != null)
      englishTitle = video.EnglishTitle;
    else
      englishTitle = AppUtility.stringAsBlank();
    bundle.putString("SeriesNameEng", englishTitle);
    String arabicTitle;
    if (video.ArabicTitle != null)
      arabicTitle = video.ArabicTitle;
    else
      arabicTitle = AppUtility.stringAsBlank();
    bundle.putString("SeriesNameArb", arabicTitle);
    if (!this.isTablet)
      bundle.putString("SeriesUrl", video.ThumbNail);
    seriesEpisodesFragment.setArguments(bundle);
    this.mActivity.pushFragments(this.mActivity.mCurrentTab, seriesEpisodesFragment, true, true);
  }

  public void onStart()
  {
    super.onStart();
    Locale locale = Locale.getDefault();
    // On the first start the views and the request already come from onCreateView, so only the
    // locale is recorded.
    if (this.currentLocale == null)
      this.currentLocale = (AppUtility.stringAsBlank() + locale);
    else if (!this.currentLocale.equalsIgnoreCase(AppUtility.stringAsBlank() + locale))
    {
      // Locale changed since last start: rebuild the views and reload
      this.currentLocale = (AppUtility.stringAsBlank() + Locale.getDefault());
      prepareViews(this.mRootView);
      retrieveAllSeries();
    }
    // Ads are hidden whenever the host is a SeriesActivity, and on each start.
    if ((getActivity() instanceof SeriesActivity))
    {
      SeriesActivity seriesActivity = (SeriesActivity) getActivity();
      seriesActivity.hideAds();
    }
  }

  public void populateAllSeries(Object controller)
  {
    // The empty message is shown first and hidden only for a non-empty list. A null or empty
    // result keeps the message; on phones it also hides the previous rows and drops their taps.
    this.tvNoVideos.setVisibility(View.VISIBLE);
    if (!this.isTablet)
    {
      this.lvMoviesListing.setVisibility(View.INVISIBLE);
      this.lvMoviesListing.setOnItemClickListener(null);
    }
    this.mVideoList = ((MelodyController) controller).mVideoList;
    if ((this.mVideoList != null) && (this.mVideoList.videoDetail != null) && (this.mVideoList.videoDetail.size() > 0))
    {
      // INVISIBLE, not GONE, so the message keeps its space in the layout.
      this.tvNoVideos.setVisibility(View.INVISIBLE);
      if (this.isTablet)
      {
        // Copying the list keeps the ads inserted by AdsUtils.addAds out of
        // mVideoList.videoDetail, which stays free of ads.
        ArrayList<VideoDetail> videoDetails = new ArrayList<VideoDetail>(this.mVideoList.videoDetail);
        AdsUtils.addAds(videoDetails);
        this.videoAdapter.setVideos(videoDetails);
      }
      else
      {
        this.lvMoviesListing.setVisibility(View.VISIBLE);
        // A new adapter is built on each result, replacing any rows from a previous load.
        this.lvMoviesListing.setAdapter(new MusicGridAdapter(this.mActivity, this.mVideoList.videoDetail));
        this.lvMoviesListing.setOnItemClickListener(this);
      }
    }
  }
}
