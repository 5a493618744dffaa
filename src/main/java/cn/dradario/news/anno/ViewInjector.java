/*
 * Reflection-based view binder that walks the target's class chain and fills each @Vid field from
 * the given root view.
 */
package cn.dradario.news.anno;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @Vid fields of an object, its own and its superclasses', with the views they name.
 */
public class ViewInjector {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object target, View root) {
		// getDeclaredFields covers one class only, so the loop climbs superclasses, stopping at
		// the first android. or java. class.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			for (Field field : c.getDeclaredFields()) {
				Vid vid = field.getAnnotation(Vid.class);
				if (vid == null) {
					continue;
				}
				// An id missing from the tree yields null, which is still stored, and no click
				// listener is set.
				View view = root.findViewById(vid.value());
				field.setAccessible(true);
				try {
					// A field whose type does not fit the view throws IllegalArgumentException,
					// which this catch does not handle.
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (vid.click() && view != null) {
					view.setOnClickListener((View.OnClickListener) target);
				}
			}
		}
	}
}
