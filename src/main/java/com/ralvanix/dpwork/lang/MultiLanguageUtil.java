/*
 * Language switching between two values. The choice is saved through ShPrefUtil, the locale is
 * applied to the app Resources when updated, and attachBaseContext gives contexts using that
 * locale. LanguageTypeValue is only the fallback when nothing has been saved.
 */
package com.ralvanix.dpwork.lang;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ralvanix.dpwork.util.ShPrefUtil;

import java.util.Locale;

//多语言: CHINESE 用默认资源(values)，ENGLISH 用 values-en; 选择保存在 ShPrefUtil
public class MultiLanguageUtil {
    /**
     * These int values are what gets stored, so changing them changes what saved choices mean.
     */
    public static final int CHINESE = 0;
    public static final int ENGLISH = 1;
    //没有保存过选择时的默认语言(@DpLang)
    public static int LanguageTypeValue = CHINESE;
    /**
     * Preference key under which the chosen language is saved.
     */
    private static final String KEY = "dp_lang";
    /**
     * Set only by init; update dereferences it, so init must run before setLanguageType.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        // Applies the saved or default language as soon as the context is known.
        update();
    }

    //返回使用当前语言的 context
    public static Context attachBaseContext(Context ctx) {
        // Works on a copy, so the resources' own configuration is not changed.
        Configuration config = new Configuration(ctx.getResources().getConfiguration());
        config.setLocale(locale());
        return ctx.createConfigurationContext(config);
    }

    public static int getLanguageType() {
        // Returns the saved choice, or LanguageTypeValue when nothing has been saved yet.
        return ShPrefUtil.getInt(KEY, LanguageTypeValue);
    }

    //保存并更新应用资源，页面需重建(reStartActivity)才会生效
    public static void setLanguageType(int type) {
        ShPrefUtil.putInt(KEY, type);
        update();
    }

    private static Locale locale() {
        // Any value other than ENGLISH, for example 5, maps to simplified Chinese.
        return getLanguageType() == ENGLISH ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
    }

    @SuppressWarnings("deprecation")
    private static void update() {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale());
        //updateConfiguration 会按 densityDpi 重算 metrics，保留 Density 适配后的值
        DisplayMetrics dm = new DisplayMetrics();
        dm.setTo(res.getDisplayMetrics());
        res.updateConfiguration(config, dm);
        // Writes the saved metrics back after the update, so only the locale changes.
        res.getDisplayMetrics().setTo(dm);
    }
}
