// Stand-in for the Weibo SDK's BaseRequest: a request to Weibo.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public abstract class BaseRequest {

	public static final String KEY_TRANSACTION = "weibo_transaction";

	public String transaction;

	/** Writes the request's fields, as Weibo receives them. */
	void toBundle(Bundle bundle) {
		bundle.putString(KEY_TRANSACTION, transaction);
	}
}
