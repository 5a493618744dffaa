// Stand-in for the XG push SDK's XGPushBaseReceiver: no push server is reached. A push arrives as a
// broadcast, as the push service would send it (a run or a test sends it), and this receiver turns
// it into a call of the callback the app overrides. The manifest registers the app's receiver for
// ACTION_PUSH_MESSAGE and ACTION_FEEDBACK.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	/** A text message: the message body is in EXTRA_CONTENT. */
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	/** The outcome of an operation: EXTRA_FEEDBACK_TYPE says which, EXTRA_ERROR_CODE how it went. */
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
	public static final String EXTRA_ERROR_CODE = "error_code";
	/** The token of a registration. */
	public static final String EXTRA_TOKEN = "token";
	/** The tag of a set or deleted tag. */
	public static final String EXTRA_TAG = "tag";
	/** The custom content of a clicked notification. */
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	public static final int FEEDBACK_REGISTER = 1;
	public static final int FEEDBACK_UNREGISTER = 2;
	public static final int FEEDBACK_SET_TAG = 3;
	public static final int FEEDBACK_DELETE_TAG = 4;
	public static final int FEEDBACK_NOTIFICATION_CLICKED = 5;
	public static final int FEEDBACK_NOTIFICATION_SHOWED = 6;

	public static final int SUCCESS = 0;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (XGPushConfig.debug)
			Log.d("XGPush", "received " + intent);
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_CONTENT)));
			return;
		}
		if (!ACTION_FEEDBACK.equals(intent.getAction()))
			return;
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS);
		switch (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0)) {
		case FEEDBACK_REGISTER:
			onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
			break;
		case FEEDBACK_UNREGISTER:
			onUnregisterResult(context, errorCode);
			break;
		case FEEDBACK_SET_TAG:
			onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
			break;
		case FEEDBACK_DELETE_TAG:
			onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
			break;
		case FEEDBACK_NOTIFICATION_CLICKED:
			onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
			break;
		case FEEDBACK_NOTIFICATION_SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult());
			break;
		}
	}

	public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onSetTagResult(Context context, int errorCode, String tag);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onUnregisterResult(Context context, int errorCode);
}
