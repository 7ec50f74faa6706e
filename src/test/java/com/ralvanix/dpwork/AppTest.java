/*
 * Checks what DpWorkApplication does with the annotations on its test subclass App: Bugly id,
 * crash logging, language, screen density, an injected Retrofit API and an opened database, with
 * initApplication running after them. A second test serves the API on loopback to see which global
 * query parameters and headers from DoveInit are actually sent.
 */
package com.ralvanix.dpwork;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;

import com.ralvanix.dpwork.annotation.*;
import com.ralvanix.dpwork.annotation.net.DoveInit;
import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
// own sandbox: Bugly takes only the first init of a process
@Config(application = AppTest.App.class, instrumentedPackages = "com.tencent.bugly")
public class AppTest {
    public interface Api { @GET("q") Call<ResponseBody> q(); }

    @DpBugly("bid") @DpCrash @DpLang(1)
    public static class App extends DpWorkApplication {
        /**
         * Port 38517 matches the local HttpServer in keyValueParsing.
         */
        @DoveInit(url = "http://localhost:38517/", interfaceClass = Api.class,
                globalParams = {"a:1", "t:x:y", "b", "c:2"}, headers = {"h:v", "z", "k:w"})
        public Api api;
        @DpDataBase("x.db") public SQLiteDatabase db;
        boolean last;
        @Override protected int density() { return 200; }
        /**
         * last is true only if the API and database fields were already set and language type 1
         * was in effect when initApplication ran.
         */
        @Override protected void initApplication() { last = api != null && db != null && MultiLanguageUtil.getLanguageType() == 1; }
    }

    App app = (App) RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // The default handler is process-wide, so it is cleared after each test, and whatever the
        // application installed does not carry into other tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // the application's annotations, density() and initApplication() last
    @Test
    public void annotations() throws Exception {
        assertTrue(app.last);
        assertEquals("bid", CrashReport.getAppID());
        assertTrue(app.db.isOpen() && app.db.getPath().endsWith("/x.db"));
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // Width divided by density must come to about 200, the value density() returns, within
        // 0.5.
        assertEquals(200, dm.widthPixels / dm.density, 0.5);
        Error e = new Error();
        Thread t = new Thread(() -> { throw e; });
        t.start();
        t.join();
        // The Error thrown uncaught on a plain thread must appear in the AndroidRuntime log with
        // the same throwable.
        assertTrue(ShadowLog.getLogsForTag("AndroidRuntime").stream().anyMatch(l -> l.throwable == e));
    }

    // "key:value" entries, a valueless one ends the loop, "t:x:y" gives t=x
    @Test
    public void keyValueParsing() throws Exception {
        String[] got = new String[3];
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 38517), 0);
        s.createContext("/", x -> {
            got[0] = x.getRequestURI().getQuery();
            got[1] = x.getRequestHeaders().getFirst("h");
            got[2] = x.getRequestHeaders().getFirst("k");
            // Status 200 with length -1 sends no body.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        s.start();
        try {
            assertEquals(200, app.api.q().execute().code());
        } finally {
            s.stop(0);
        }
        // The order of the query parameters is not fixed; c=2 must be absent because parsing
        // stopped at "b".
        assertTrue(got[0].matches("a=1&t=x|t=x&a=1"));
        assertEquals("v", got[1]);
        // Headers stop the same way: "z" comes before "k:w", so k is never sent.
        assertNull(got[2]);
    }
}
