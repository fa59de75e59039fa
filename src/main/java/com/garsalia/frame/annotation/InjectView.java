/*
 * Runtime field annotation; JYActivity sets the field with findViewById(id), or to null when no
 * view has that id.
 */
package com.garsalia.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注控件字段：JYActivity 在 setContentView 之后用 findViewById(id) 填入。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
	int id();
}
