/*
 * Robolectric test of the first-run path: choosing English on the language screen must open the
 * home screen, whose featured list is filled from the server with at least five items.
 */
package com.valdavan.melody;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Jobs {

    /** The launcher shows the language screen; English leads to the home screen with the server's featured list. */
    @Test
    public void launcherLeadsToTheFeaturedList() {
        LanguageSelectActivity language = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        language.findViewById(R.id.activity_language_iv_english).performClick();

        VODFeaturedActivity home = next(language, VODFeaturedActivity.class);
        final ListView list = (ListView) home.findViewById(R.id.activity_vod_featured_lv_listing);
        // The adapter arrives after setup, so the wait needs both an adapter and at least five
        // rows before asserting.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
        ListAdapter adapter = list.getAdapter();
        assertTrue(adapter.getCount() >= 5);
    }
}
