package com.sybemex.erectile.dysfunction;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the main screen in Robolectric as Android does, waits for the playlist and prints the
 * title of each card on screen: mvn -q test -Dtest=Start -Dyoutube.api=http://localhost:8080/
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws InterruptedException {
        RecyclerView list = Robolectric.buildActivity(VideoGuideActivity.class).setup().get()
                .findViewById(R.id.recycle);
        for (int wait = 0; wait < 100 && list.getChildCount() == 0; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.vtitle)).getText());
        }
    }
}
