/*
 * Binds VideoDetail entries to grid cells that show a thumbnail, a title, a singer line and, on
 * phones, an optional ad banner. The text rules depend on the hosting activity, the top fragment
 * of its current tab and a phone-or-tablet resource flag. The constructor caches the inflater,
 * image loader, options, typeface and Arabic-locale flag. getView reuses cells through a
 * ViewHolder tag and fills the title and singer line by branch. It then hides the singer line
 * under VODFeaturedActivity, starts the thumbnail load, and appends a separator to the title when
 * the singer line has text. That last step must come last because it reads the singer text the
 * branches just wrote.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valdavan.melody.AllSeriesFragment;
import com.valdavan.melody.MusicFeaturedListFragment;
import com.valdavan.melody.MusicListingActivity;
import com.valdavan.melody.R;
import com.valdavan.melody.SeriesActivity;
import com.valdavan.melody.SeriesGenresListFragment;
import com.valdavan.melody.VODFeaturedActivity;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class MusicGridAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
    private Activity mActivity;
    private List<VideoDetail> mVideoList;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private Typeface tfRegular;
    private boolean isArabic;
    /**
     * Separator placed between series name, season and episode parts when episode titles are built
     * under VODFeaturedActivity.
     */
    private String hyphen = " - ";
    
    public MusicGridAdapter(Activity activity, List<VideoDetail> videoList) 
    {
        mActivity = activity;
        mInflater = mActivity.getLayoutInflater();
        mVideoList = videoList;
        imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
        options = AppUtility.getImageLoaderOptions();        
        tfRegular  = AppUtility.getTypeFace(activity, "ProximaNova-Regular.otf");
        isArabic  = AppUtility.isLocaleArabic(mActivity);
    }
    
    @Override
    public int getCount() 
    {
        return mVideoList.size();
    }

    @Override
    public Object getItem(int position) 
    {
        return null;
    }

    @Override
    public long getItemId(int position) 
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View vi=convertView;
        final ViewHolder holder;
        if(convertView==null)
        {
        	// SeriesActivity gets the layout without blur and every other host gets the standard
        	// one. The choice is made once per cell, when it is inflated.
        	if(mActivity instanceof SeriesActivity)
            	vi = mInflater.inflate(R.layout.item_music_grid_without_blur, null);
            else
            	vi = mInflater.inflate(R.layout.item_music_grid, null);
            holder = new ViewHolder();
            holder.ivVideoThumb = (ImageView) vi.findViewById(R.id.item_music_grid_iv_image);
            holder.tvTitle = (TextView) vi.findViewById(R.id.item_music_grid_tv_title);
            holder.tvSingerName = (TextView) vi.findViewById(R.id.item_music_grid_tv_singername);
            holder.pbProgress = (ProgressBar) vi.findViewById(R.id.item_music_grid_pb_progress);
            vi.setTag(holder);
            // The ad view is looked up only on phones, so holder.adView stays null in cells
            // created on tablets; only the phone branch below touches it.
            if(!mActivity.getResources().getBoolean(R.bool.is_Tablet))
            	holder.adView = (AdView) vi.findViewById(R.id.adView);
        }
        else 
        {
            holder=(ViewHolder)vi.getTag();
        }
        // Setting all values in listview
        holder.tvTitle.setTypeface(tfRegular);  
        holder.tvSingerName.setTypeface(tfRegular);  
        
        // Phone path: the title with a null fallback, then the first singer from the cast list,
        // then sizing and ads that depend on the host.
        if(!mActivity.getResources().getBoolean(R.bool.is_Tablet))
        {	
        	holder.tvTitle.setText(isArabic ? (mVideoList.get(position).ArabicTitle!=null ? mVideoList.get(position).ArabicTitle : AppUtility.stringAsBlank()):
        		(mVideoList.get(position).EnglishTitle!=null ? mVideoList.get(position).EnglishTitle : AppUtility.stringAsBlank()));
	        
	        // The singer is the first cast member with role 4. If none matches, or there is no
	        // cast list, the line is blank.
	        holder.tvSingerName.setText(AppUtility.stringAsBlank());
	        if(mVideoList.get(position).CastAndCrew!=null)
	        {
		        if(mVideoList.get(position).CastAndCrew.size()>0)
		        {
		        	holder.tvSingerName.setVisibility(View.VISIBLE);
		        	for(int i=0;i<mVideoList.get(position).CastAndCrew.size();i++)
					{
						// role 4 is the singer
						if(mVideoList.get(position).CastAndCrew.get(i).ArtistRole==AppConstants.ARTIST_SINGER)
						{
							holder.tvSingerName.setText(isArabic ? (mVideoList.get(position).CastAndCrew.get(i).ArtistArabicName!=null ? mVideoList.get(position).CastAndCrew.get(i).ArtistArabicName : AppUtility.stringAsBlank()) : 
								(mVideoList.get(position).CastAndCrew.get(i).ArtistEnglishName!=null ? mVideoList.get(position).CastAndCrew.get(i).ArtistEnglishName : AppUtility.stringAsBlank()));
							break;
						}
					}
		        }
		        else
		        {
		        	holder.tvSingerName.setText(AppUtility.stringAsBlank());		        	
		        }
	        }
	        
	        // The top of the current tab's fragment stack is its last entry, at index
	        // fragmentSize-1, so that stack must not be empty.
	        if(mActivity instanceof SeriesActivity)
	        {
	        	SeriesActivity seriesActivity = (SeriesActivity) mActivity;
		        int fragmentSize  =   seriesActivity
		                		. mFragmentStacks
		                		. get(seriesActivity.mCurrentTab)
		                		. size();
		        
		        if(seriesActivity
		  		                . mFragmentStacks
		  		                . get(seriesActivity.mCurrentTab)
		  		                .  get(fragmentSize-1) instanceof AllSeriesFragment)
		        {
		        	// This is 8sp in scaled pixels, and nothing in this adapter resets it for
		        	// other fragments, so a recycled cell keeps it.
		        	holder.tvSingerName.setTextSize(8);
		        }
		        
		        // Every fourth cell starting at 0 shows an ad: positions 0, 4 and 8 show it, while
		        // 1 to 3 use GONE so the space collapses. The banner is requested again each time
		        // such a cell is bound.
		        if(position%4==0)
		        {
		        	holder.adView.setVisibility(View.VISIBLE);
		        	AppUtility.loadAds(holder.adView, mActivity);
		        }
		        else
		        	holder.adView.setVisibility(View.GONE);
	        }
	        else if(mActivity instanceof MusicListingActivity)
	        {
	        	if(position%4==0)
		        {
		        	holder.adView.setVisibility(View.VISIBLE);
		        	AppUtility.loadAds(holder.adView, mActivity);
		        }
		        else
		        	holder.adView.setVisibility(View.GONE);
	        	
	        	// Under MusicListingActivity on phones the singer line is always made visible,
	        	// even when the cast list was null or had no singer.
	        	holder.tvSingerName.setVisibility(View.VISIBLE);
	        	
	        	MusicListingActivity musicActivity = (MusicListingActivity) mActivity;
		        int fragmentSize  =   musicActivity
		                		. mFragmentStacks
		                		. get(musicActivity.mCurrentTab)
		                		. size();
		        // When MusicFeaturedListFragment is on top, the item's own artist name replaces
		        // the cast-list singer set above. Here the locale is read again through
		        // AppUtility.isLocaleArabic rather than the cached flag.
		        if(musicActivity
  		                . mFragmentStacks
  		                . get(musicActivity.mCurrentTab)
  		                .  get(fragmentSize-1) instanceof MusicFeaturedListFragment)
		        {
		        	if(AppUtility.isLocaleArabic(mActivity))
		        		holder.tvSingerName.setText(mVideoList.get(position).ArtistArabicName);
		        	else
		        		holder.tvSingerName.setText(mVideoList.get(position).ArtistEnglishName);
		        }
	        }
        
        }
        else
        {  
        	// Tablet path: under SeriesActivity the title's style depends on which fragment is on
        	// top of the current tab's stack, and the title text itself comes from the final else
        	// below.
        	if(mActivity instanceof SeriesActivity)
	        {
	        	SeriesActivity seriesActivity = (SeriesActivity) mActivity;
		        int fragmentSize  =   seriesActivity
		                . mFragmentStacks
		                . get(seriesActivity.mCurrentTab)
		                . size();
		        
		        if(seriesActivity
		  		                . mFragmentStacks
		  		                . get(seriesActivity.mCurrentTab)
		  		                .  get(fragmentSize-1) instanceof AllSeriesFragment ||
		  		                seriesActivity
		  		                . mFragmentStacks
		  		                . get(seriesActivity.mCurrentTab)
		  		                .  get(fragmentSize-1) instanceof SeriesGenresListFragment)
		        {
		        	// Passing null with Typeface.BOLD uses the default family in bold, replacing
		        	// the regular face set above for this bind.
		        	holder.tvTitle.setTypeface(null,Typeface.BOLD);
		        }
	        }
        	// A separate if rather than else-if: a SeriesActivity host matches neither this nor
        	// the VODFeaturedActivity test, so its title is set by the last else.
        	if(mActivity instanceof MusicListingActivity)
        	{
        		holder.tvTitle.setText(isArabic ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle);
        		// A null or empty cast list hides the line but keeps its space. With no role-4
        		// entry the line is blank.
        		holder.tvSingerName.setText(AppUtility.stringAsBlank());
        		if(mVideoList.get(position).CastAndCrew!=null && mVideoList.get(position).CastAndCrew.size()>0)
		        {
		        	holder.tvSingerName.setVisibility(View.VISIBLE);
		        	for(int i=0;i<mVideoList.get(position).CastAndCrew.size();i++)
					{
						if(mVideoList.get(position).CastAndCrew.get(i).ArtistRole==AppConstants.ARTIST_SINGER)
						{
							// In this tablet branch, null artist names are passed straight to
							// setText, with no blank fallback.
							holder.tvSingerName.setText(isArabic ? mVideoList.get(position).CastAndCrew.get(i).ArtistArabicName : mVideoList.get(position).CastAndCrew.get(i).ArtistEnglishName);
							break;
						}
					}
		        }
		        else
		        {
		        	holder.tvSingerName.setVisibility(View.INVISIBLE);
		        }
        	}
        	else if(mActivity instanceof VODFeaturedActivity) 
	        {
	        	// Episode titles are built from series, season and episode fields. With
	        	// NumberofSeasons 1, series X and episode 5, the title is X - {suffix_ep}5. With
	        	// more seasons and season 2, it is X - {suffix_sp}2 - {suffix_ep}5. The suffixes
	        	// come from string resources, and the Arabic locale uses SeriesNameArb instead.
	        	if(mVideoList.get(position).VideoType==AppConstants.VIDEOTYPE_EPISODES)
	        	{
        			holder.tvTitle.setSingleLine(true);
        			holder.tvTitle.setText(mVideoList.get(position).NumberofSeasons==1 ?
        				isArabic ? mVideoList.get(position).SeriesNameArb + hyphen +mActivity.getString(R.string.suffix_ep)+ mVideoList.get(position).EpisodeNumber :
        				mVideoList.get(position).SeriesName + hyphen +mActivity.getString(R.string.suffix_ep)+ mVideoList.get(position).EpisodeNumber
							:
        				isArabic ? mVideoList.get(position).SeriesNameArb+hyphen+mActivity.getString(R.string.suffix_sp) +mVideoList.get(position).Season +hyphen+mActivity.getString(R.string.suffix_ep)+mVideoList.get(position).EpisodeNumber:
        				mVideoList.get(position).SeriesName + hyphen +mActivity.getString(R.string.suffix_sp) +mVideoList.get(position).Season +hyphen+mActivity.getString(R.string.suffix_ep)+ mVideoList.get(position).EpisodeNumber
	        			);
	        	}
	        	else if(mVideoList.get(position).VideoType==AppConstants.VIDEOTYPE_MUSIC)
	        	{
	        		// Music items get two lines: the bold title from getBoldText, then the artist
	        		// name after an HTML line break.
	        		holder.tvTitle.setSingleLine(false);
	        		holder.tvTitle.setMaxLines(2);
	        		holder.tvTitle.setText(Html.fromHtml("<b>"+AppUtility.getBoldText(mActivity, isArabic ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle)+"</b><br />"+(isArabic ? mVideoList.get(position).ArtistArabicName : mVideoList.get(position).ArtistEnglishName)));
	        	} 
	        	else
	        	{	        		
	        		// Each branch sets single-line mode itself because a recycled cell may still
	        		// carry the two-line setting from a music row.
	        		holder.tvTitle.setSingleLine(true);
	        		holder.tvTitle.setText(isArabic ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle);
	        	}
	        }
	        else
	        {
	        	holder.tvTitle.setText(isArabic ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle);
	        }
        }
        
        // Runs after every branch, so under VODFeaturedActivity the singer line is hidden but
        // keeps its space, whatever the branches set above.
        if(mActivity instanceof VODFeaturedActivity)
        	holder.tvSingerName.setVisibility(View.INVISIBLE);
        
        // Holder and position are final captures. On completion the bar is hidden only if this
        // row's ThumbNail is non-blank after trimming; after a failure it stays visible.
        imageLoader.displayImage(mVideoList.get(position).ThumbNail, holder.ivVideoThumb, options, new ImageLoadingListener() 
        {
            @Override
            public void onLoadingStarted(String imageUri, View view) 
            {
                holder.pbProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
            {
                holder.pbProgress.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
            {
                if(mVideoList.get(position).ThumbNail!=null && mVideoList.get(position).ThumbNail.trim().length()>0)
                	holder.pbProgress.setVisibility(View.INVISIBLE);
            }
            

            @Override
            public void onLoadingCancelled(String imageUri, View view) 
            {
            }
        });
        
        // Reads the text the singer line holds at this point. Unless it equals the empty string, "
        // / " is appended, so a title Song becomes Song / . The check uses the singer text, not
        // its visibility, so an INVISIBLE line with text still triggers it.
        if(!holder.tvSingerName.getText().equals(""))
        	holder.tvTitle.setText(holder.tvTitle.getText()+" / ");  
        
                
        return vi;
    }
    
    /**
     * Inner holder kept in each cell's tag; adView is filled only for cells created on phones.
     */
    class ViewHolder
    {
        ImageView ivVideoThumb;
        TextView tvTitle;
        TextView tvSingerName;
        public ProgressBar pbProgress;
        AdView adView;
    }
}
