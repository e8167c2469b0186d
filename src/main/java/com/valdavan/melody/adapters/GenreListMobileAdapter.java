/*
 * Shows one text row per Genre in the item_genre_dialog_category_list layout with a semibold
 * typeface. getView inflates a row only when no recycled view is supplied and keeps its title view
 * in a tagged holder. On each bind it writes the genre name for the current locale.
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

public class GenreListMobileAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<Genre> mGenres;
	private Typeface tfProxima_semibold;

	public GenreListMobileAdapter(Activity mActivity, List<Genre> mGenres) {
		super();
		this.mActivity = mActivity;
		this.mInflater = mActivity.getLayoutInflater();
		this.mGenres = mGenres;
		this.tfProxima_semibold = AppUtility.getTypeFace(mActivity, "ProximaNova-Semibold.otf");
	}

	@Override
	public int getCount() {
		// An empty genre list gives no rows.
		return mGenres.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always 0.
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
			convertView = mInflater.inflate(R.layout.item_genre_dialog_category_list, null);
			holder = new ViewHolder();
			holder.tvGenre = (TextView) convertView
					.findViewById(R.id.item_genre_tv_genre_category_title);
			// Set once at inflate time; a recycled row keeps the same TextView and its typeface,
			// so binding doesn't reapply it.
			holder.tvGenre.setTypeface(tfProxima_semibold);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// ArabicName when the locale is Arabic, EnglishName otherwise.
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
