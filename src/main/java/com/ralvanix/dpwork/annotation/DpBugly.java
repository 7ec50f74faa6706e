/*
 * Runtime-retained annotation for types that carries one required string, so reflection can read
 * it from the annotated class.
 */
package com.ralvanix.dpwork.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//@DpBugly("appId") 加在 Application 上 Bugly 的 appId
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DpBugly {
    /**
     * Required because it has no default: every use must supply a string.
     */
    String value();
}
