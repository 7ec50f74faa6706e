package com.ralvanix.dpwork.util;

import com.ralvanix.dpwork.annotation.DpInit;

import java.util.List;

public class AnnotationUtil {
    //找出带 @DpInit 的类(首个页面)，没有则返回 null
    @SuppressWarnings("unchecked")
    public static Class findDpInitAnnotation(List<Class> classes) {
        // First match in list order wins; any later @DpInit classes are ignored.
        for (Class cls : classes) {
            if (cls.isAnnotationPresent(DpInit.class)) {
                return cls;
            }
        }
        return null;
    }
}
