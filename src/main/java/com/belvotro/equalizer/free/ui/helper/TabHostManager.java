/*
 * Drives a TabHost and a ViewPager from one list of fragments. The constructor registers this
 * object as the tab listener, the pager's adapter and a page listener. A tab change moves the
 * pager to the same index, and a page selection moves the tab. addTab appends the fragment and its
 * tab together, so tab index n and page n always name the same fragment.
 */
package com.belvotro.equalizer.free.ui.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a TabHost and a ViewPager of fragments in step: a tab shows its page and a swipe selects
 * its tab.
 */
public class TabHostManager extends FragmentPagerAdapter
		implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final List<Fragment> fragments = new ArrayList<Fragment>();

	public TabHostManager(FragmentActivity activity, TabHost tabHost, ViewPager viewPager) {
		super(activity.getSupportFragmentManager());
		this.tabHost = tabHost;
		this.viewPager = viewPager;
		tabHost.setOnTabChangedListener(this);
		viewPager.setAdapter(this);
		viewPager.addOnPageChangeListener(this);
	}

	public void addTab(String tag, String label, Fragment fragment) {
		// Every tab gets an empty placeholder view as its content, because the visible page comes
		// from the pager.
		final View empty = new View(tabHost.getContext());
		fragments.add(fragment);
		// The pager is told about the new page before the tab is added, so a tab change that
		// follows addTab indexes a page the pager already counts.
		notifyDataSetChanged();
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label)
				.setContent(new TabHost.TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						return empty;
					}
				}));
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void onTabChanged(String tabId) {
		viewPager.setCurrentItem(tabHost.getCurrentTab());
	}

	@Override
	public void onPageSelected(int position) {
		tabHost.setCurrentTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
