package cn.dradario.news.xinge;

import cn.dradario.news.Logger;

import com.tencent.android.tpush.XGIOperateCallback;

class PushCallback implements XGIOperateCallback {

	@Override
	public void onSuccess(Object arg0, int arg1) {
		Logger.log(arg0 + "," + arg1);
	}
	
	@Override
	public void onFail(Object arg0, int arg1, String arg2) {
		Logger.log(arg0 + "," + arg1 + "," + arg2);
	}
}
