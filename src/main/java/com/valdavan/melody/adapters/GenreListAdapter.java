/*
 * Shows one text row per Genre in the item_genre_popup layout, using a regular typeface loaded
 * once in the constructor. getView reuses recycled rows through a tagged holder and writes the
 * genre name for the current locale on every bind.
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
import com.valdavan.melody.model.Genre;
import com.valdavan.melody.utils.AppUtility;

import java.util.List;

public class GenreListAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<Genre> mGenres;
	private Typeface tfRegular;

	public GenreListAdapter(Activity mActivity, List<Genre> mGenres) {
		super();
		this.mActivity = mActivity;
		this.mInflater = mActivity.getLayoutInflater();
		this.mGenres = mGenres;
		this.tfRegular = AppUtility.getTypeFace(mActivity, "ProximaNova-Regular.otf");
	}

	@Override
	public int getCount() {
		return mGenres.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always 0; callers must take the Genre from their own list by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_genre_popup, null);
			holder = new ViewHolder();
			holder.tvGenre = (TextView) convertView
					.findViewById(R.id.item_genre_popup_tv_genre);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reapplied on every bind, for new and recycled rows alike.
		holder.tvGenre.setTypeface(tfRegular);

		// The locale is checked per row, so ArabicName or EnglishName is chosen at bind time.
		if (AppUtility.isLocaleArabic(mActivity))
			holder.tvGenre.setText(mGenres.get(position).ArabicName);
		else
			holder.tvGenre.setText(mGenres.get(position).EnglishName);

		return convertView;
	}

	private static class ViewHolder {
		TextView tvGenre;
	}

}
