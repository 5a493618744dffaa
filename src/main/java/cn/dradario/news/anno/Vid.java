/*
 * Runtime field annotation that ViewInjector reads through reflection.
 */
package cn.dradario.news.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A view field that ViewInjector fills with the view of this id; click also makes the target the
 * view's click listener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Vid {
	int value();

	/**
	 * When true, the injected object must implement View.OnClickListener, or injection fails with
	 * ClassCastException.
	 */
	boolean click() default false;
}
