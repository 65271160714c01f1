package com.sybemex.erectile.dysfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoGuideActivityTest {
    private HttpServer server;
    private volatile String body;
    private volatile int status = 200;
    private final List<String> queries = new ArrayList<>();

    private static String item(String id, String title) {
        return "{\"snippet\":{\"title\":\"" + title + "\",\"description\":\"About " + title
                + "\",\"thumbnails\":{\"standard\":{\"url\":\"http://127.0.0.1:1/" + id + ".jpg\"}},"
                + "\"resourceId\":{\"videoId\":\"" + id + "\"}}}";
    }

    @Before
    public void serve() throws Exception {
        body = "{\"items\":[" + item("v1", "First") + "," + item("v2", "Second") + ","
                + item("v3", "Third") + "]}";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (queries) {
                queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("youtube.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Each fetch runs at once; its onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        server.stop(0);
        ShadowPausedAsyncTask.reset();
    }

    private static List<String> titles(RecyclerView list) {
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.vtitle)).getText().toString());
        }
        return titles;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsThePlaylistAndStopsAtAnItemMissingAField() {
        ActivityController<VideoGuideActivity> controller =
                Robolectric.buildActivity(VideoGuideActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycle);
        assertEquals(List.of("First", "Second", "Third"), titles(list));
        assertEquals("/playlistItems?part=snippet&maxResults=50&playlistId=PLLALQuK1NDrh2vgsVDK7SBIN1xM5ki9lc"
                + "&key=YOUR_YOUTUBE_API_KEY", queries.get(0));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.adView).getVisibility());

        body = "{\"items\":[" + item("v4", "Fourth") + "," + item("v6", "Low").replace("standard", "high")
                + ",{\"snippet\":{\"title\":\"No id\"}}," + item("v5", "Fifth") + "]}";
        controller.pause().resume();
        assertEquals(List.of("Fourth", "Low"), titles(list));
        // A failed fetch on resume leaves no stale card.
        status = 500;
        controller.pause().resume();
        assertEquals(List.of(), titles(list));
    }

    @Test
    public void tappingACardOpensThatVideo() {
        VideoGuideActivity activity = Robolectric.setupActivity(VideoGuideActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycle);
        idle();
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeVid.class.getName(), intent.getComponent().getClassName());
        assertEquals("v2", intent.getStringExtra("Vid"));
        assertEquals("Second", intent.getStringExtra("TIT"));
        assertEquals("About Second", intent.getStringExtra("DIS"));

        YouTubeVid video = Robolectric.buildActivity(YouTubeVid.class, intent).setup().get();
        assertEquals("Second", ((TextView) video.findViewById(R.id.vid_title)).getText().toString());
        assertEquals("About Second", ((TextView) video.findViewById(R.id.vid_dis)).getText().toString());
        assertEquals("https://www.youtube.com/embed/v2",
                shadowOf((WebView) video.findViewById(R.id.vid_web)).getLastLoadedUrl());
    }

    @Test
    public void menuRatesTheAppAndShowsMoreApps() {
        VideoGuideActivity activity = Robolectric.setupActivity(VideoGuideActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent rate = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.sybemex.erectile.dysfunction", rate.getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_moreapps);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("http://play.google.com/store/search?q=pub:example publisher", more.getDataString());
    }

    @Test
    public void interstitialShowsAfterFiveSecondsAndOnScroll() {
        VideoGuideActivity activity = Robolectric.setupActivity(VideoGuideActivity.class);
        InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
        int fetches = queries.size();
        status = 500;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(fetches + 1, queries.size());
        assertTrue(ad.isLoaded());
        // A failed fetch leaves the list as it was.
        RecyclerView list = activity.findViewById(R.id.recycle);
        assertEquals(List.of("First", "Second", "Third"), titles(list));

        list.smoothScrollBy(0, 100);
        assertFalse(ad.isLoaded());
        idle();
        assertTrue(ad.isLoaded());
    }

    @Test
    public void backShowsALoadedAdThenLeaves() {
        String more = "," + body.substring(10, body.length() - 2);
        body = body.replace("]}", more + more + "]}");
        VideoGuideActivity activity = Robolectric.setupActivity(VideoGuideActivity.class);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A scroll while it leaves binds no row of the cleared list.
        activity.<RecyclerView>findViewById(R.id.recycle).scrollBy(0, 3000);
    }
}
