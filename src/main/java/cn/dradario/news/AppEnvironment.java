/*
 * Keeps process-wide static state: the application Context, one Volley request queue and a
 * DeviceProperty snapshot built from build info, screen metrics, telephony, Wi-Fi, connectivity
 * and package metadata. init must run before addRequest or getDeviceProperty, because both use
 * fields that only init assigns. getDeviceProperty refreshes only the network name on each call,
 * so every other value reflects the moment init ran.
 */
package cn.dradario.news;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppEnvironment {
	private static Context appContext;
	private static RequestQueue requestQueue;
	private static DeviceProperty deviceProperty;

	public static void init(final Context context) {
		// The application Context is stored rather than the one passed in, so the static field
		// does not hold on to an Activity.
		appContext = context.getApplicationContext();
		requestQueue = Volley.newRequestQueue(appContext);
		deviceProperty = new DeviceProperty();
		deviceProperty.buildVersionCode = Build.VERSION.SDK_INT;
		deviceProperty.buildVersionName = Build.VERSION.SDK;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		deviceProperty.density = metrics.densityDpi;
		deviceProperty.screenWidthPx = metrics.widthPixels;
		deviceProperty.screenHeightPx = metrics.heightPixels;
		// deviceSn is set to an empty string here rather than read from the device.
		deviceProperty.deviceSn="";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceProperty.imei = tm.getDeviceId();// 手机串号
		deviceProperty.imsi = tm.getSubscriberId();// 取出IMSI
		loadWifiMac(context);
		loadNetworkInfo(context);
		deviceProperty.product = Build.MODEL;
		// Both package lookups share one try block, so a failure in the first also skips the
		// channel. Android leaves metaData null when the manifest has none; the exception is then
		// swallowed and channel stays null.
		try {
			PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			deviceProperty.version = info.versionCode;
			deviceProperty.versionName = info.versionName;
			ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
					PackageManager.GET_META_DATA);
			deviceProperty.channel = appInfo.metaData.getString("92_channel");
		} catch (Exception e1) {
		}
		Logger.log(deviceProperty);
		Logger.log(deviceProperty.toJson());
	}

	private static void loadNetworkInfo(final Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// The name is only updated when there is an active network with extra info; otherwise the
		// previous value stays. For example, type WIFI with the quoted extra "home" yields
		// WIFI_home.
		if (info!=null&&info.getExtraInfo() != null) {
			String name=info.getTypeName();
			String extra=info.getExtraInfo().replace("\"", "");
			deviceProperty.networkName = name+(TextUtils.isEmpty(extra)?"":"_"+extra);
		}
	}

	private static void loadWifiMac(final Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info != null) {
			deviceProperty.mac = info.getMacAddress();
		}
	}

	public static void addRequest(final Request request) {
		requestQueue.add(request);
	}

	public static DeviceProperty getDeviceProperty() {
		// The network is re-read on every call, so connectivity changes show up, and the same
		// shared instance is returned each time.
		loadNetworkInfo(appContext);
		return deviceProperty;
	}
}
