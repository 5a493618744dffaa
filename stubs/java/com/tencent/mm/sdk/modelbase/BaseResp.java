// Stand-in for the WeChat SDK's BaseResp (old com.tencent.mm.sdk names): WeChat's reply.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public static final String KEY_ERR_CODE = "wx_errcode";

	public int errCode;

	public abstract int getType();

	/** Writes the reply's fields into the extras of the intent WeChat answers with. */
	public void toBundle(Bundle bundle) {
		bundle.putInt(BaseReq.KEY_TYPE, getType());
		bundle.putInt(KEY_ERR_CODE, errCode);
	}

	/** Reads the reply's fields back from those extras. */
	public void fromBundle(Bundle bundle) {
		// Restores only errCode, where the SDK also fills errStr and transaction.
		errCode = bundle.getInt(KEY_ERR_CODE);
	}
}
