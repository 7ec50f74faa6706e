/*
 * Lists the classes of a package in two steps. It first reads class names from the app's dex, and
 * if that yields none (as on a plain JVM) it searches the class path's jar and directory entries.
 * It then loads each name without initializing it and skips any that fail.
 */
package com.ralvanix.dpwork.util;

import android.content.Context;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;

import dalvik.system.DexFile;

//扫描包下的所有类: 设备上读 dex，Robolectric(JVM)下读 class path
public class ClassUtil {

    public static List<Class> scan(Context context, String packageName) {
        // Removes duplicate names and keeps the order they were found in.
        Set<String> names = new LinkedHashSet<>();
        try {
            // Any failure, such as running off-device, is swallowed and leaves names empty, which
            // triggers the class-path fallback.
            Enumeration<String> entries = new DexFile(context.getPackageCodePath()).entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement();
                // The trailing dot keeps com.a from matching com.ab.
                if (name.startsWith(packageName + ".")) names.add(name);
            }
        } catch (Throwable ignored) {
        }
        ClassLoader loader = ClassUtil.class.getClassLoader();
        // The class path is searched only when the dex gave no names.
        if (names.isEmpty()) {
            String path = packageName.replace('.', '/');
            try {
                // Returns every class-path root that holds this package directory, so classes
                // split across a jar and a folder are all found.
                Enumeration<URL> urls = loader.getResources(path);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if ("jar".equals(url.getProtocol())) {
                        Enumeration<JarEntry> jes = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                        while (jes.hasMoreElements()) {
                            String n = jes.nextElement().getName();
                            if (n.startsWith(path + "/") && n.endsWith(".class")) {
                                // Removes the six characters of ".class": com/x/A.class becomes
                                // com.x.A. Nested classes such as A$B are kept.
                                names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                            }
                        }
                    } else if ("file".equals(url.getProtocol())) {
                        // The URL path is decoded first so that escaped characters such as %20
                        // match the real folder name.
                        walk(new File(URLDecoder.decode(url.getFile(), "UTF-8")), packageName, names);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        List<Class> classes = new ArrayList<>();
        for (String name : names) {
            try {
                // initialize=false, so static initializers do not run during the scan.
                classes.add(Class.forName(name, false, loader));
            } catch (Throwable ignored) {
                //加载失败的类跳过
            }
        }
        return classes;
    }

    /**
     * Builds each name by adding directory names to the package as it recurses.
     */
    private static void walk(File dir, String pkg, Set<String> names) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a directory or cannot be read.
        if (files == null) return;
        for (File f : files) {
            String n = f.getName();
            if (f.isDirectory()) {
                walk(f, pkg + "." + n, names);
            } else if (n.endsWith(".class")) {
                names.add(pkg + "." + n.substring(0, n.length() - 6));
            }
        }
    }
}
