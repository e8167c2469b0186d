package com.valdavan.melody;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code: Robolectric's default TabHost shadow gives the tab widget no indicator views
 * and calls the listener with a null tag, which the tabbed screens do not expect of a real TabHost.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Lets TabSpec keep the indicator and content it is given, which the real TabHost then reads. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
