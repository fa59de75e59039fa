/*
 * Runtime field annotation read by JYActivity.injectViews; ids and fields are parallel arrays
 * matched by position, and click names a public handler taking a View.
 */
package com.garsalia.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一组控件字段：ids[i] 填入名为 fields[i] 的字段；click 不为空时，它是 Activity 中 public void xxx(View)
 * 方法的名字，成为这些控件的点击事件。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectMultiViews {
	int index();

	int[] ids();

	String[] fields();

	String click() default "";
}
