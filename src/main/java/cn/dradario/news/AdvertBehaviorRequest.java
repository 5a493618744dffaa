/*
 * Sends an advert-behaviour record to a fixed path under the base URL and parses the reply into a
 * ResultInfo. It succeeds only when the result code is 0.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class AdvertBehaviorRequest extends BaseRequest<ResultInfo> {
    @Override
    protected String getPath() {
        return getBaseUrl() + "/news/androidInterface!recordAdvertBehavior.action";
    }

    @Override
    protected boolean parseResponse(JSONObject json) {
        try {
            result = new ResultInfo();
            result.parseJson(json.getJSONObject(result.getKey()));
            if (result.resultCode == 0) return true;
        } catch (Exception ex) {
            // Any parse failure, including a missing result key, is kept as the error message, and
            // the method returns false.
            this.errorMessage = ex.getMessage();
        }
        return false;
    }
}
