/*
 * Runtime-retained annotation for types that carries one int, meant to hold one of the
 * MultiLanguageUtil constants.
 */
package com.ralvanix.dpwork.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//@DpLang(MultiLanguageUtil.ENGLISH) 加在 Application 上 默认语言
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DpLang {
    /**
     * Required int with no default.
     */
    int value();
}
