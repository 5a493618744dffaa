// Stand-in for the WeChat SDK's BaseReq (old com.tencent.mm.sdk names): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

	/** The request's or reply's type, as getType() gives it. */
	public static final String KEY_TYPE = "wx_type";
	public static final String KEY_TRANSACTION = "wx_transaction";

	public String transaction;

	public abstract int getType();

	/** Writes the request's fields, as WeChat receives them. */
	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_TYPE, getType());
		bundle.putString(KEY_TRANSACTION, transaction);
	}
}
