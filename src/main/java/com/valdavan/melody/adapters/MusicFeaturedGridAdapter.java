/*
 * Binds VideoDetail entries to music-style grid cells with a thumbnail, a title and a singer line.
 * The cell layout and text rules depend on the hosting activity and on a phone-or-tablet resource
 * flag. The constructor caches the inflater, image loader, options, typeface and Arabic-locale
 * flag for every getView call. On phones, the title and the first singer from the cast list are
 * shown, with null fields replaced by the blank string. On tablets, the title is shown alone, or
 * combined with the artist as HTML under MusicListingActivity. The thumbnail then loads
 * asynchronously while the cell's progress bar tracks it.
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

import com.valdavan.melody.AllSeriesFragment;
import com.valdavan.melody.MusicListingActivity;
import com.valdavan.melody.R;
import com.valdavan.melody.SeriesActivity;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class MusicFeaturedGridAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
    private Activity mActivity;
    /**
     * Kept by reference. Each bind reads the entry at the given position, so the grid must be
     * notified whenever the list shrinks.
     */
    private List<VideoDetail> mVideoList;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private Typeface tfRegular;
    private boolean isArabic;  
    
    public MusicFeaturedGridAdapter(Activity activity, List<VideoDetail> videoList) 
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
        // No item or id is exposed here; each position maps only to an entry of mVideoList.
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
            // The layout is picked only when a cell is first created: SeriesActivity gets the
            // variant without blur, MusicListingActivity the standard one. Both must carry the
            // item_music_grid ids looked up just below.
            if(mActivity instanceof SeriesActivity)
            	vi = mInflater.inflate(R.layout.item_music_grid_without_blur, null);
        	else if(mActivity instanceof MusicListingActivity)
        		vi = mInflater.inflate(R.layout.item_music_grid, null);
            holder = new ViewHolder();
            holder.ivVideoThumb = (ImageView) vi.findViewById(R.id.item_music_grid_iv_image);
            holder.tvTitle = (TextView) vi.findViewById(R.id.item_music_grid_tv_title);
            holder.tvSingerName = (TextView) vi.findViewById(R.id.item_music_grid_tv_singername);
            holder.pbProgress = (ProgressBar) vi.findViewById(R.id.item_music_grid_pb_progress);
            vi.setTag(holder);
        }
        else 
        {
            holder=(ViewHolder)vi.getTag();
        }
        // Setting all values in listview
        holder.tvTitle.setTypeface(tfRegular);  
        holder.tvSingerName.setTypeface(tfRegular);
        
        // is_Tablet is a boolean resource, so the phone or tablet path depends on the resource set
        // the device loads, not on a measurement taken at run time.
        if(!mActivity.getResources().getBoolean(R.bool.is_Tablet))
        {
	        // Null titles fall back to the blank string. For example, in an Arabic locale with
	        // ArabicTitle null the cell shows blank, not the English title.
	        holder.tvTitle.setText(isArabic ? (mVideoList.get(position).ArabicTitle!=null ?mVideoList.get(position).ArabicTitle: AppUtility.stringAsBlank()):
	        	(mVideoList.get(position).EnglishTitle!=null ?mVideoList.get(position).EnglishTitle : AppUtility.stringAsBlank()));
	        
	        // The singer is the first cast member with role 4. If none has that role, the line is
	        // made visible and left blank.
	        holder.tvSingerName.setText(AppUtility.stringAsBlank());
	        // With a null cast list, the singer line keeps the blank text and whatever visibility
	        // the cell already had.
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
	        
	        // The hosting activity keeps a fragment stack per tab. This check reads the last entry
	        // of the current tab's stack at index fragmentSize-1, so that stack must not be empty.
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
		        	// setTextSize(float) uses scaled pixels, so this is 6sp. Nothing in this
		        	// adapter sets the size back for other fragments, so a recycled cell keeps it.
		        	holder.tvSingerName.setTextSize(6);
		        }
	        }	        
        }
        else
        {
        	// Tablet path under MusicListingActivity: the title becomes two lines. The bold title
        	// from AppUtility.getBoldText comes first, then the item's artist name after an HTML
        	// line break, all parsed by Html.fromHtml.
        	if(mActivity instanceof MusicListingActivity)
        	{	
        		holder.tvTitle.setSingleLine(false);
        		holder.tvTitle.setMaxLines(2);
        		holder.tvTitle.setText(Html.fromHtml("<b>"+AppUtility.getBoldText(mActivity, isArabic ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle)+"</b><br />"+(isArabic ? mVideoList.get(position).ArtistArabicName : mVideoList.get(position).ArtistEnglishName)));
        		// Adds 5 pixels of extra spacing, with multiplier 1, between the title line and
        		// the artist line.
        		holder.tvTitle.setLineSpacing(5, 1);
        	}
        	else
        	{
        		// Any other host on a tablet gets only the localized title, and the singer line is
        		// left as it was.
        		holder.tvTitle.setText(isArabic ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle);
        	}
        }
        
        // Holder and position are final captures. On completion the bar is hidden only when this
        // row's ThumbNail is non-blank after trimming; on failure it stays visible.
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
                
        return vi;
    }
    
    /**
     * Non-static inner holder; one instance is stored in each cell's view tag.
     */
    class ViewHolder
    {
        ImageView ivVideoThumb;
        TextView tvTitle;
        TextView tvSingerName;
        public ProgressBar pbProgress;
    }
}
