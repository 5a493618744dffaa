/*
 * Holds the activity in a package-visible field for other code in the js package.
 */
package cn.dradario.news.js;

import android.app.Activity;

/**
 * The object SkipActivity hands its pages as "AndroidObject"; it holds the activity and offers the
 * page no calls of its own.
 */
public class JavaScriptObject {
	final Activity activity;

	public JavaScriptObject(Activity activity) {
		this.activity = activity;
	}
}
