/*
 * Supplies the view pager with pages for the owner's tab list and caches one WebPageFragment and
 * one stable id per tab object. The pager calls getItemId to find stored pages, getItem to create
 * missing ones, and getItemPosition after refreshTabs to learn where each page moved or whether it
 * is gone.
 */
package cn.dradario.news;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * One WebPageFragment per tab of the owner's list. The list is the owner's own and is edited in
 * place; refreshTabs then matches the pages to it again. Each tab keeps its page (and the id the
 * pager stores it under) for as long as the tab stays in the list.
 */
public class MediaPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<TabTitleInfo> tabs;
	private final String appKey;
	private final Handler handler;
	/**
	 * Keyed by object identity, not equals, so two tabs with equal fields still get separate
	 * pages.
	 */
	private final Map<TabTitleInfo, WebPageFragment> pages = new IdentityHashMap<TabTitleInfo, WebPageFragment>();
	private final Map<TabTitleInfo, Long> pageIds = new IdentityHashMap<TabTitleInfo, Long>();
	/**
	 * Only ever grows, so a new page never reuses a dropped page's id and cannot be confused with
	 * a page stored under it.
	 */
	private long nextId;

	public MediaPagerAdapter(FragmentManager fm, ArrayList<TabTitleInfo> tabs, String appKey, Handler handler) {
		super(fm);
		this.tabs = tabs;
		this.appKey = appKey;
		this.handler = handler;
	}

	/**
	 * The live page of tab i, made on first use.
	 */
	@Override
	public Fragment getItem(int position) {
		TabTitleInfo tab = tabs.get(position);
		WebPageFragment page = pages.get(tab);
		if (page == null) {
			page = new WebPageFragment(handler);
			page.loadNews(tab, appKey);
			pages.put(tab, page);
			pageIds.put(tab, nextId++);
		}
		return page;
	}

	public Fragment getFragment(int position) {
		return getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Called for its side effect: it ensures pageIds holds this tab's id; otherwise get would
		// return null and unboxing it would throw.
		getItem(position);
		return pageIds.get(tabs.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// Compared by identity; a page whose tab has left the list gets POSITION_NONE, so the
		// pager removes it.
		for (int i = 0; i < tabs.size(); i++) {
			if (pages.get(tabs.get(i)) == object) {
				return i;
			}
		}
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).title;
	}

	/**
	 * The tab list was edited: drop the pages of removed tabs and move the others to their new
	 * places.
	 */
	public void refreshTabs() {
		// Removes entries whose tab tabs.contains no longer finds; kept tabs keep both page and
		// id.
		pages.keySet().retainAll(tabs);
		pageIds.keySet().retainAll(tabs);
		notifyDataSetChanged();
	}

	public void refreshPage(int position) {
		((WebPageFragment) getItem(position)).reloadPage();
	}
}
