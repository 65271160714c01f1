/*
 * Shows a YouTube playlist as a list of tappable video cards, with banner and interstitial ads
 * around it. A background task requests playlistItems through JSONParser. On the main thread it
 * turns each item into a string map in Videos and attaches a fresh VidAdpt over that list. Fetches
 * start in onCreate, in onResume and when the delayed interstitial closes, so several can run in
 * turn.
 */
package com.sybemex.erectile.dysfunction;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoGuideActivity extends AppCompatActivity {


    private final JSONParser jsonParser = new JSONParser();
    /**
     * Every VidAdpt shares this list by reference, and each completed fetch clears and refills it.
     */
    ArrayList<HashMap<String, String>> Videos = new ArrayList<HashMap<String, String>>();
    VidAdpt vidAdpt;
    private RecyclerView recyclerView;
    private static final String APP_PNAME = "examplepub.bbvines";
    private InterstitialAd mInterstitialAd;
    Bundle bundle;

    // KEYS
    public static final String TIT = "title", OK = "channelId", CHID = "channelId", VID = "videoId", DIS = "description", VIDIMG = "url";
    /**
     * The playlist whose items are requested; it is sent as the playlistId query parameter.
     */
    String plId = "PLLALQuK1NDrh2vgsVDK7SBIN1xM5ki9lc";
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_guide);
        // Has to run first, because the delayed task, the scroll listener and onBackPressed all
        // dereference mInterstitialAd.
        buildFullScreenAd();

        // After five seconds, shows the interstitial only if it has loaded; if not, nothing
        // happens and no retry is scheduled. Closing it requests the next ad and fetches again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // setAdListener replaces the listener set in buildFullScreenAd, so from here
                    // on this version runs on close.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            requestNewInterstitial();
                            new getVid().execute();
                        }
                    });
                }


            }
        }, 5000);


        //BannerAds..
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_uid));
        AdView mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.VISIBLE);
        // On first launch onResume fetches right after this as well, so two requests start.
        // Whichever finishes last leaves its rows in the list.
        new getVid().execute();
        recyclerView = findViewById(R.id.recycle);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll state change, such as the start of a drag and the settle,
                // and shows a loaded interstitial each time.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            requestNewInterstitial();
                        }
                    });
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current adapter holds this same list, so it is detached before the clear. That keeps
        // it from binding rows that no longer exist.
        Videos.clear();
        recyclerView.setAdapter(null);
        new getVid().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.capture, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_rate:
                Intent new_intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())),"Share via");
                new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(new_intent);
                break;
            case R.id.menu_moreapps:
                Intent iapps = new Intent(Intent.ACTION_VIEW);
                iapps.setData(Uri.parse("http://play.google.com/store/search?q=pub:example publisher"));
                startActivity(iapps);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial takes the back press: the ad shows and the activity stays open,
        // and this close listener neither finishes the activity nor loads a new ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        } else {
            // With no loaded ad, back works as usual and the list and adapter are dropped.
            super.onBackPressed();
            Videos.clear();
            recyclerView.setAdapter(null);
        }
    }


    /**
     * Runs the request off the main thread. It returns null on any exception or null response, and
     * in those cases onPostExecute leaves the screen as it is.
     */
    private class getVid extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... args) {

            StringBuilder playlistUrl =
                    new StringBuilder(System.getProperty("youtube.api", "https://www.googleapis.com/youtube/v3/") + "playlistItems?");
            playlistUrl.append("part=").append("snippet");
            // Asks for up to 50 items in one page; no further pages are requested.
            playlistUrl.append("&maxResults=50");
            playlistUrl.append("&playlistId=").append(plId);
            playlistUrl.append("&key=YOUR_YOUTUBE_API_KEY");

            Log.d("data::", plId);


            try {
                // Building Parameters
                HashMap<String, String> params = new HashMap<String, String>();

                JSONObject json = jsonParser.makeHttpRequest(
                        playlistUrl.toString(), "GET", params);

                // check log cat for response
                if (json != null) {
                    Log.d("json response..", json.toString());
                    return json;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(JSONObject json) {


            // On a null result nothing is cleared or attached; after onResume that leaves the
            // RecyclerView with no adapter.
            if (json != null) {

                // Several fetches may run in a row; start from an empty list each time
                Videos.clear();

                try {
                    // Each item needs snippet title, description, thumbnails and
                    // resourceId.videoId. The first item missing one throws, ending the loop with
                    // the rows parsed so far.
                    JSONArray items = json.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        JSONObject snippet = item.getJSONObject("snippet");
                        String tit = snippet.getString(TIT);

                        String dis = snippet.getString(DIS);

                        JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                        // The standard thumbnail is optional. For example, an item whose
                        // thumbnails hold only "default" and "high" is still added, with VIMG set
                        // to null.
                        JSONObject standard = thumbnails.optJSONObject("standard");
                        String vimg = standard == null ? null : standard.getString("url");

                        JSONObject rid = snippet.getJSONObject("resourceId");
                        String vdid = rid.getString(VID);
                        HashMap<String, String> map = new HashMap<String, String>();
                        // These map keys are the ones VidAdpt reads, not the JSON field names.
                        map.put("VTIT", tit);
                        map.put("VID", vdid);
                        map.put("VIMG", vimg);
                        map.put("DIS", dis);

                        Videos.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each fetch builds a new adapter over the same Videos list and resets the layout
                // manager and animator along with it.
                vidAdpt = new VidAdpt(getApplicationContext(), Videos);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(vidAdpt);
            }

        }
    }

    private void requestNewInterstitial() {
        // Marks the emulator as a test device and starts loading; isLoaded stays false until this
        // load finishes.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void buildFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        requestNewInterstitial();
        // This first close listener loads the next ad; later setAdListener calls in this class
        // replace it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

}
