/*
 * Records which image resource is showing. On each page selection it stores resourceIds[position]
 * on the activity's view pager under the R.string.storeresource tag key; scroll events are
 * ignored.
 */
package com.pelvitec.lordvishnuchants;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;
    final int[] resourceIds;

    PageChangeListener(MainActivity mainActivity, int[] resIds) {

        this.activity = mainActivity;
        this.resourceIds = resIds;
    }

    @Override
    public void onPageSelected(int position) {

        activity.viewPager.setTag(R.string.storeresource, resourceIds[position]);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
