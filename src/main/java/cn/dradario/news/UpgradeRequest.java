/*
 * Fetches upgrade information from getBaseUrl plus the upgrade action path. parseResponse reads
 * the child object under UpgradeInfo's key "a" and keeps the parsed UpgradeInfo, storing any
 * exception message in errorMessage; getResult returns that same object.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class UpgradeRequest extends BaseRequest<UpgradeInfo> {
	private UpgradeInfo upgradeInfo;

	@Override
	public UpgradeInfo getResult() {
		return getUpgradeInfo();
	}

	@Override
	protected String getPath() {
		return getBaseUrl() + "/news/androidInterface!upgradeInfo.action";
	}

	@Override
	protected boolean parseResponse(final JSONObject json) {
		try {
			// The field is assigned before parsing, so after a failure getResult returns an empty
			// or partly filled instance rather than null.
			upgradeInfo = new UpgradeInfo();
			return upgradeInfo.parseJson(json.getJSONObject(upgradeInfo.getKey()));
		} catch (Exception e) {
			errorMessage = e.getMessage();
		}
		return false;
	}

	public UpgradeInfo getUpgradeInfo() {
		return upgradeInfo;
	}

}
