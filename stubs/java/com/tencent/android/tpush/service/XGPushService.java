// Stand-in for the XG push SDK's XGPushService: the service that would hold the connection to the
// push server. There is no server; pushes reach the app as broadcasts (see XGPushBaseReceiver).
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
