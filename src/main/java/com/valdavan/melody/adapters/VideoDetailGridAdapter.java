/*
 * Supplies grid cells that show each cast-and-crew entry's role and artist name, choosing the
 * Arabic or English fields from the activity's locale on every bind. getView inflates a cell only
 * when no recycled view is given, caches its two text views in a ViewHolder stored as the view's
 * tag, and then fills them from the entry at the requested position. The list is kept by
 * reference, so getCount follows whatever size it has when the grid asks.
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

public class VideoDetailGridAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;
	private Typeface tfSemibold;

	/**
	 * Not copied; changes made by the caller show up after the grid next redraws.
	 */
	private List<CastnCrew> mCastNCrew;

	public VideoDetailGridAdapter(Activity _activity,
			List<CastnCrew> megaCastNCrew) {
		this.mActivity = _activity;
		this.mInflater = mActivity.getLayoutInflater();
		mCastNCrew = megaCastNCrew;
		// Loaded once here and applied to both text views of every cell.
		tfSemibold = AppUtility.getTypeFace(_activity,
				"ProximaNova-Semibold.otf");
	}

	@Override
	public int getCount() {
		return mCastNCrew.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_movies_cast_n_crew, null);
			holder = new ViewHolder();
			holder.tvDesc = (TextView) convertView
					.findViewById(R.id.item_movies_cast_n_crew_tv_role_description);
			holder.tvLabel = (TextView) convertView
					.findViewById(R.id.item_movies_cast_n_crew_tv_role_label);

			// The recycled-view branch casts this tag back, so every convertView passed in must
			// come from this adapter.
			convertView.setTag(holder);
		} else {
			// get holder back...much faster than inflate
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvLabel.setTypeface(tfSemibold);
		holder.tvDesc.setTypeface(tfSemibold);

		// The locale is checked on each bind, so it is read afresh whenever cells are redrawn.
		if (AppUtility.isLocaleArabic(mActivity)) {
			// Null names become AppUtility.stringAsBlank(), so a recycled cell never keeps the
			// text of the entry it showed before.
			holder.tvLabel
					.setText((mCastNCrew.get(position).ArabicRoleName != null) ? mCastNCrew
							.get(position).ArabicRoleName : AppUtility
									.stringAsBlank());
			holder.tvDesc
					.setText((mCastNCrew.get(position).ArtistArabicName != null) ? mCastNCrew
							.get(position).ArtistArabicName : AppUtility
									.stringAsBlank());
		} else {

			holder.tvLabel
					.setText((mCastNCrew.get(position).EnglishRoleName != null) ? mCastNCrew
							.get(position).EnglishRoleName : AppUtility
									.stringAsBlank());
			holder.tvDesc
					.setText((mCastNCrew.get(position).ArtistEnglishName != null) ? mCastNCrew
							.get(position).ArtistEnglishName : AppUtility
									.stringAsBlank());
		}

		return convertView;
	}

	private static class ViewHolder {
		public TextView tvLabel, tvDesc;
	}
}
