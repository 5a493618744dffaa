/*
 * A Xinge operation callback that only logs: the data and flag on success, and the data, error
 * code and message on failure.
 */
package cn.dradario.news.xinge;

import cn.dradario.news.Logger;

import com.tencent.android.tpush.XGIOperateCallback;

class PushCallback implements XGIOperateCallback {

	@Override
	public void onSuccess(Object data, int flag) {
		Logger.log(data + "," + flag);
	}
	
	@Override
	public void onFail(Object data, int errCode, String msg) {
		Logger.log(data + "," + errCode + "," + msg);
	}
}
