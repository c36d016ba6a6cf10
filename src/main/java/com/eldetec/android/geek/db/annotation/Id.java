/*
 * Runtime-retained field annotation that marks a primary key, with an optional column name.
 */
package com.eldetec.android.geek.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键ID
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
	String column() default "";//列名
}
