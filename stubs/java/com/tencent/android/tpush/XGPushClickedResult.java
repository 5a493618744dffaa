// Stand-in for the XG push SDK's XGPushClickedResult: a clicked push notification, with the custom
// content (JSON text) the push carried. An activity opened from the notification finds it in its
// extras under "tag.tpush.NOTIFIC".
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String customContent;

	public XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
