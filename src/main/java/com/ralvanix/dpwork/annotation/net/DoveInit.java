package com.ralvanix.dpwork.annotation.net;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//@DoveInit(url = "http://...", interfaceClass = XxTask.class) 加在 Application 的 public 接口变量上
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DoveInit {
    String url();

    Class interfaceClass();

    String[] globalParams() default {};// "key:value"

    String[] headers() default {};// "key:value"

    int connectTime() default 10;// 秒

    int disConnectTime() default 10;// 秒
}
