package com.sybemex.erectile.dysfunction;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * One video's screen: its title and description, and the video played in YouTube's embed page.
 */
public class YouTubeVid extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.you_tube_vid);
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.vid_title)).setText(bundle.getString("TIT"));
        ((TextView) findViewById(R.id.vid_dis)).setText(bundle.getString("DIS"));
        WebView webView = findViewById(R.id.vid_web);
        // The embed page's player needs JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + bundle.getString("Vid"));
    }
}
