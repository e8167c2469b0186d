/*
 * Fills a grid of cast-and-crew cells, each showing one role name and one artist name from a
 * CastnCrew list, both in the semibold font. The constructor loads the font and reads the locale
 * once, and getView uses that flag to pick the Arabic or English fields of each entry. Recycled
 * cells keep their looked-up TextViews in a ViewHolder stored as the view tag, so the finds run
 * only once per cell. getItem and getItemId return fixed values rather than list data.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavan.melody.R;
import com.valdavan.melody.model.CastnCrew;
import com.valdavan.melody.utils.AppUtility;

import java.util.List;

public class SeriesDetailGridAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<CastnCrew> mCastNCrew;
	private Typeface tfSemibold;
	/**
	 * Read once in the constructor, so a language change after the adapter is built does not
	 * switch the text until a new adapter is made.
	 */
	private boolean isLocaleArabic;

//	====================================================================================================================

	public SeriesDetailGridAdapter(Activity activity, List<CastnCrew> cast) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();
		mCastNCrew = cast;
		tfSemibold = AppUtility.getTypeFace(activity, "ProximaNova-Semibold.otf");
		isLocaleArabic = AppUtility.isLocaleArabic(mActivity);

	}// end of constructor

//	====================================================================================================================

	@Override
	public int getCount() {
		// The list is stored by reference, so the count follows whatever the caller's list holds
		// when the grid asks.
		return mCastNCrew.size();
	}// end of getCount

//	====================================================================================================================

	@Override
	public Object getItem(int i) {
		return null;
	}// end of getItem

//	====================================================================================================================

	@Override
	public long getItemId(int i) {
		return 0;
	}// end of getItemId

//	====================================================================================================================

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout_ attributes on the item layout's root are
			// not applied by this call.
			convertView = mInflater.inflate(R.layout.item_series_cast_n_crew, null);
			holder = new ViewHolder();
			holder.tvDesc = (TextView) convertView.findViewById(R.id.item_series_cast_n_crew_tv_role_description);
			holder.tvLabel = (TextView) convertView.findViewById(R.id.item_series_cast_n_crew_tv_role_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}// end if

		// Fonts are set on every bind, on both new and recycled cells.
		holder.tvLabel.setTypeface(tfSemibold);
		holder.tvDesc.setTypeface(tfSemibold);

        // Four trailing spaces are appended after the role name, e.g. "Director" becomes "Director
        // ".
        holder.tvLabel.setText((isLocaleArabic ? mCastNCrew.get(position).ArabicRoleName : mCastNCrew.get(position).EnglishRoleName) + "    ");
        holder.tvDesc.setText(isLocaleArabic ? mCastNCrew.get(position).ArtistArabicName : mCastNCrew.get(position).ArtistEnglishName);

		return convertView;

	}// end of getView method
//	====================================================================================================================

	private static class ViewHolder {
        public TextView tvDesc;
        public TextView tvLabel;
    }// end of ViewHolder class

//	====================================================================================================================

}// end of class SeriesDetailGridAdapter
