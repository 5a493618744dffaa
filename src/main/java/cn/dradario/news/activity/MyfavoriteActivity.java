/*
 * Lists the user's favorites in a pull-to-refresh list, one page per load, driven by the list's
 * refresh events. LoadFavoritesTask posts the page query on a background thread and collects the
 * parsed items. On the UI thread it appends them to listFavorite, which the adapter shares by
 * reference. Listeners in this package read and change listFavorite, favoriteAdapter, the checkbox
 * and handler directly, so these fields are package-visible.
 */
package cn.dradario.news.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.news.ApiClient;
import cn.dradario.news.ApiEndpoints;
import cn.dradario.news.FavoriteAdapter;
import cn.dradario.news.FavoriteItem;
import cn.dradario.news.NTApplication;
import cn.dradario.news.R;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyfavoriteActivity extends NewBaseActivity{

	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	CheckBox activity_myfavorite_control_checkbox;
	TextView activity_myfavorite_control_checkall;
	private TextView activity_myfavorite_del;
	boolean iseditstate = false;
	/**
	 * Holds the next page to request; it starts at 1 and moves forward only after a non-empty
	 * page.
	 */
	private int currentpage = 1;
	List<FavoriteItem> listFavorite;
	FavoriteAdapter favoriteAdapter;
	
	/**
	 * Messages, including the empty one sent after a delete, go to FlagUpdateHandler; the adapter
	 * is given this handler too.
	 */
	Handler handler = new Handler(new FlagUpdateHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfavorite);
		changeBackground();
		setHeadTitle("我的收藏");
		addHeadBack();
		// initview must run before the adapter is built, because it creates listFavorite, the list
		// the adapter then holds.
		initview();
		setHeadRightVisable("编辑", new FavoriteEditModeToggleListener(this));
		activity_myfavorite_control_checkbox.setOnCheckedChangeListener(new MyfavoriteCheckedListener(this));
		activity_myfavorite_del.setOnClickListener(new FavoriteDeleteListener(this));
		// With pull up off and scroll loading on, further pages load when the list is scrolled to
		// its end.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mListView = mPullListView.getRefreshableView();
		this.favoriteAdapter = new FavoriteAdapter(this, listFavorite, handler);
		this.mListView.setAdapter(favoriteAdapter);
		this.mPullListView.setOnRefreshListener(new FavoriteRefreshListener(this));
		this.mListView.setOnItemClickListener(new FavoriteItemClickListener(this));
		setLastUpdateTime();
		// Starts a refresh at once so the first page loads as the screen opens.
		mPullListView.doPullRefreshing(true, 0);
	}
	    
	public void initview()
	{
		activity_myfavorite_control_checkbox = (CheckBox) this.findViewById(R.id.activity_myfavorite_control_checkbox);
		activity_myfavorite_control_checkall = (TextView) this.findViewById(R.id.activity_myfavorite_control_checkall);
		activity_myfavorite_del = (TextView) this.findViewById(R.id.activity_myfavorite_del);
		mPullListView = (PullToRefreshListView) findViewById(R.id.activity_myfavorite_listview);
		listFavorite = new ArrayList<FavoriteItem>();
		activity_myfavorite_control_flag = (TextView) this.findViewById(R.id.activity_myfavorite_control_flag);
	}

	/**
	 * An AsyncTask instance runs only once, and loaded belongs to that run, so each page needs a
	 * new task.
	 */
	class LoadFavoritesTask extends AsyncTask<Void, Void, String[]> {
		/** Filled on the background thread, handed to listFavorite on the UI thread. */
		private final List<FavoriteItem> loaded = new ArrayList<FavoriteItem>();

		@Override
		protected void onPostExecute(String[] result) {
			refreshList(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return loadFavoritePage(params);
		}

		/**
		 * Sends the inner query as a JSON string under "j"; for page 1 the body is
		 * {"j":"{\"b\":<level>,\"j\":1}"}. The reply's "a" holds the status and its "j" the item
		 * array, both as strings. The method always returns null: results travel through loaded,
		 * and on an exception the items parsed before it are kept.
		 */
		protected String[] loadFavoritePage(Void... params) {
			JSONObject query = new JSONObject();
			try {
				query.put("b", NTApplication.getUserInfo().getVipLevel());
				query.put("j", currentpage);
				JSONObject request = new JSONObject();
				request.put("j", query.toString());
				String response = ApiClient.getInstance().postJson(ApiEndpoints.getUrl("queryCollection"),request.toString());
				JSONObject responseJson = new JSONObject(response);
				JSONObject status = new JSONObject(responseJson.getString("a"));
				if (status.getInt("a") == 0) {
					JSONArray array = new JSONArray(responseJson.getString("j"));
					if (array.length() > 0)
						currentpage++;
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = (JSONObject) array.get(i);
						// Each item supplies "g" as an int, "d" URL-decoded, and "e" and "f"
						// unchanged.
						FavoriteItem model = new FavoriteItem(item.getInt("g"),
								URLDecoder.decode(item.getString("d")), item.getString("e"), item.getString("f"));
						loaded.add(model);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Appends rather than replaces, so listFavorite grows with each page; both refresh
		 * indicators are closed, whichever gesture started the load.
		 */
		protected void refreshList(String[] result) {
			listFavorite.addAll(loaded);
			favoriteAdapter.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// An empty page ends scroll loading; a pull down still asks again.
			mPullListView.setHasMoreData(!loaded.isEmpty());
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}
	
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Returns "" for 0; otherwise gives month-day and 24-hour time. Callers run only on the UI
	 * thread, which keeps the shared SimpleDateFormat on one thread.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	TextView activity_myfavorite_control_flag;
	
}
