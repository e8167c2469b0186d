/*
 * Feeds a grid with one cell per VideoDetail entry, showing a thumbnail, a localized title and an
 * optional singer line. The constructor caches the inflater, the shared image loader, display
 * options, a typeface and the Arabic-locale flag, so getView can read them on every bind. getView
 * reuses cells through a ViewHolder tag, fills the title, passes the singer line to setSingerName
 * and then starts an asynchronous thumbnail load whose listener toggles the cell's progress bar.
 * For the singer line, the fixed singer name is checked first, then the activity that hosts the
 * adapter.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdavan.melody.MusicListingActivity;
import com.valdavan.melody.R;
import com.valdavan.melody.VODCollectionActivity;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;
import com.valdavan.melody.utils.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class MoviesByCollectionsGridAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
    private Activity mActivity;
    /**
     * Held by reference, so getCount and every bind read the caller's list as it is now; changes
     * show once the grid is told the data changed.
     */
    private List<VideoDetail> mVideoList;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private Typeface tfRegular;
    private boolean isArabic;  
    
    /**
     * When non-null, this name takes priority over every per-item singer lookup in setSingerName.
     */
    private String mSingerName;
    
    public MoviesByCollectionsGridAdapter(Activity activity, List<VideoDetail> videoList, String singerName) 
    {
        mActivity = activity;
        mInflater = mActivity.getLayoutInflater();
        mVideoList = videoList;
        imageLoader = ImageDownloader.getImageDownloader(mActivity).getLoader();
        options = AppUtility.getImageLoaderOptions();
        tfRegular = AppUtility.getTypeFace(activity, "ProximaNova-Regular.otf");
        isArabic  = AppUtility.isLocaleArabic(mActivity);
        mSingerName = singerName;
    }
    
    @Override
    public int getCount() 
    {
        // The cell count is the list size, so getView receives positions from 0 to size minus 1
        // and indexes mVideoList directly.
        return mVideoList.size();
    }

    @Override
    public Object getItem(int position) 
    {
        // Returns null here and id 0 below for every position, so the list itself is the only
        // place to get a row's VideoDetail.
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
        // A null convertView means there is no cell to recycle: inflate one and cache its child
        // views in a holder stored as the tag, so later binds skip findViewById.
        if(convertView==null)
        {
            vi = mInflater.inflate(R.layout.item_collections_grid, null);
            holder = new ViewHolder();
            holder.ivVideoThumb = (ImageView) vi.findViewById(R.id.item_collections_grid_iv_image);
            holder.tvTitle = (TextView) vi.findViewById(R.id.item_collections_grid_tv_title);
            holder.pbProgress = (ProgressBar) vi.findViewById(R.id.item_collections_grid_pb_progress);
            holder.tvSingerName = (TextView) vi.findViewById(R.id.item_collections_grid_tv_singername);
            // Set only when the cell is created, because the face is the same for every row and
            // stays on the view when it is recycled.
            holder.tvTitle.setTypeface(tfRegular);
            vi.setTag(holder);
        }
        else 
        {
            holder = (ViewHolder) vi.getTag();
        }
        
        // The singer line, title and thumbnail are rewritten on every bind because a recycled cell
        // still shows the previous row's data.
        setSingerName(holder, position);
        
        holder.tvTitle.setText(isArabic ? mVideoList.get(position).ArabicTitle : mVideoList.get(position).EnglishTitle);
        
        // The listener captures the final holder and position. On completion the bar is hidden
        // only if this row's ThumbNail is non-blank after trimming, so a blank URL or a failed
        // load leaves the bar visible.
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
    
    private void setSingerName(ViewHolder holder, int position)
    {    	
    	// Cases in priority order: a fixed name always shows; under VODCollectionActivity the
    	// item's own artist fields are used; under MusicListingActivity the first singer in the
    	// cast list is used. Under any other host, text and visibility stay as the recycled cell
    	// had them.
    	if(mSingerName!=null)
    	{
    		holder.tvSingerName.setVisibility(View.VISIBLE);
    		holder.tvSingerName.setText(mSingerName);
    	}
    	else if(mActivity instanceof VODCollectionActivity)
    	{
			// VideoType 2 shows the artist, and any other value, -1 too, blanks it.
			if(mVideoList.get(position).VideoType!=-1)
	        {
				// For a VIDEOTYPE_MUSIC item in an Arabic locale this shows ArtistArabicName. Any
				// other type gets the blank string but keeps whatever visibility the cell already
				// had.
				if(mVideoList.get(position).VideoType==AppConstants.VIDEOTYPE_MUSIC)
		        {
					holder.tvSingerName.setVisibility(View.VISIBLE);
					holder.tvSingerName.setText(isArabic ? mVideoList.get(position).ArtistArabicName : mVideoList.get(position).ArtistEnglishName);
		        }
				else
				{
					holder.tvSingerName.setText(AppUtility.stringAsBlank());
				}
	        }
			else
				holder.tvSingerName.setText(AppUtility.stringAsBlank());
	    }
    	else if(mActivity instanceof MusicListingActivity)
    	{
    		// Items that are not VIDEOTYPE_MUSIC skip this block, so their singer line is neither
    		// cleared nor made visible.
    		if(mVideoList.get(position).VideoType==AppConstants.VIDEOTYPE_MUSIC)
	        {
    			// Only the size is checked, so CastAndCrew must be non-null here. If no entry has
    			// role 4, the line is made visible and left blank.
    			if(mVideoList.get(position).CastAndCrew.size()>0)
    			{
    				holder.tvSingerName.setVisibility(View.VISIBLE);
    				holder.tvSingerName.setText(AppUtility.stringAsBlank());
    				// The loop stops at the first singer match, so if two cast entries are singers
    				// only the first one's name is shown.
    				for(int i=0;i<mVideoList.get(position).CastAndCrew.size();i++)
    				{
    					// role 4 is the singer
    					if(mVideoList.get(position).CastAndCrew.get(i).ArtistRole==AppConstants.ARTIST_SINGER)
    					{
    						holder.tvSingerName.setText(isArabic ? mVideoList.get(position).CastAndCrew.get(i).ArtistArabicName : mVideoList.get(position).CastAndCrew.get(i).ArtistEnglishName);
    						break;
    					}
    				}
    			}
    			else
    				holder.tvSingerName.setText(AppUtility.stringAsBlank());
	        }
    	}
    }
    
    /**
     * Static, so it holds no reference to the adapter; one instance lives in each cell's tag.
     */
    private static class ViewHolder
    {
        ImageView ivVideoThumb;
        TextView tvTitle;
        public ProgressBar pbProgress;
        TextView tvSingerName;
    }
}
