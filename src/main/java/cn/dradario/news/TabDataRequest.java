/*
 * Fetches tab data from the news server; parseResponse builds a TabsInfo from the block under its
 * key, and getResult returns it.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class TabDataRequest extends BaseRequest<TabsInfo> {
	public TabsInfo tabData;
	
	@Override
	public TabsInfo getResult() {
		return getTabData();
	}
	
	@Override
	protected String getPath() {
		return getBaseUrl() + "/news/androidInterface!visit.action";
	}

	@Override
	protected boolean parseResponse(JSONObject json) {
		boolean parseSuccess = false;
		try {
			// tabData is replaced before parsing, and any exception stores its message and yields
			// false.
			tabData = new TabsInfo();
			parseSuccess = tabData.parseJson(json.getJSONObject(tabData.getKey()));
		} catch (Exception e) {
			errorMessage = e.getMessage();
		}
		return parseSuccess;
	}

	public TabsInfo getTabData() {
		return tabData;
	}
}
