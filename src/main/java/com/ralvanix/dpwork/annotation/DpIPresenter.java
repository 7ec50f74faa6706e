/*
 * Runtime-retained annotation for fields that carries one Class value, which reflection can read
 * from the field.
 */
package com.ralvanix.dpwork.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//@DpIPresenter(XxPresenter.class) 加在 public 表示层变量上
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DpIPresenter {
    /**
     * Raw Class type, so the compiler accepts any class here.
     */
    Class value();
}
