/*
 * Each getInstance call returns a new object over the same private preferences file, so instances
 * share state only through that file. Writes use commit, which saves before returning. The
 * collected ids form a string set stored under a single key.
 */
package cn.dradario.news;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the push-prompt switch and the ids of the articles collected on this device.
 */
public class FloatPromptManager {
	private static final String PREFS_NAME = "float_prompt";
	private static final String KEY_PROMPT = "prompt_enabled";
	private static final String KEY_COLLECTED = "collected_ids";

	private final SharedPreferences prefs;

	private FloatPromptManager(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A view over the context's preferences; the state lives in the prefs file.
	 */
	public static FloatPromptManager getInstance(Context context) {
		return new FloatPromptManager(context);
	}

	/**
	 * On until the user turns it off.
	 */
	public boolean isPromptChecked() {
		return prefs.getBoolean(KEY_PROMPT, true);
	}

	public void setPromptEnabled(boolean enabled) {
		prefs.edit().putBoolean(KEY_PROMPT, enabled).commit();
	}

	public boolean isCollected(String articleId) {
		// A missing set reads as empty, so nothing counts as collected on a fresh install.
		return prefs.getStringSet(KEY_COLLECTED, new HashSet<String>()).contains(articleId);
	}

	public void addCollected(String articleId) {
		// The stored set is copied before it is changed, because the set returned by getStringSet
		// must not be modified. The whole new set is then written back.
		Set<String> ids = new HashSet<String>(prefs.getStringSet(KEY_COLLECTED, new HashSet<String>()));
		// Adding an id that is already present leaves the set unchanged, and removing an absent id
		// does the same.
		ids.add(articleId);
		prefs.edit().putStringSet(KEY_COLLECTED, ids).commit();
	}

	public void removeCollected(String articleId) {
		Set<String> ids = new HashSet<String>(prefs.getStringSet(KEY_COLLECTED, new HashSet<String>()));
		ids.remove(articleId);
		prefs.edit().putStringSet(KEY_COLLECTED, ids).commit();
	}
}
