package com.ralvanix.dpwork.annotation

//@DpPermission(arrayOf(权限...)) 加在 Activity 上 启动时申请
// Kotlin 写成：调用方传 arrayOf(...)，Java 注解的 String[] value 在 Kotlin 里只收可变参数
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class DpPermission(val value: Array<String>)
