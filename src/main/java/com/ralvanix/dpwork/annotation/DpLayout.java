/*
 * Class-level annotation kept at runtime that carries one layout resource ID, so the ID can be
 * read from an annotated class by reflection.
 */
package com.ralvanix.dpwork.annotation;

import androidx.annotation.LayoutRes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//@DpLayout(R.layout.xxxxxx) 加在类上 绑定一个Layout
@Documented
@Retention(RetentionPolicy.RUNTIME)//注解保留到运行时
@Target(ElementType.TYPE)//这个注解要用到类上面
public @interface DpLayout {
    @LayoutRes int value();// 布局资源ID
}
