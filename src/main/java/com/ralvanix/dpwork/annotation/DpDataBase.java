/*
 * Runtime-retained annotation for fields that carries one required string, so reflection can read
 * it from the annotated field.
 */
package com.ralvanix.dpwork.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//@DpDataBase("name.db") 加在 Application 的 public SQLiteDatabase 变量上
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DpDataBase {
    /**
     * Required string with no default.
     */
    String value();
}
