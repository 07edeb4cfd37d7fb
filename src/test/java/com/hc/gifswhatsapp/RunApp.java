package com.hc.gifswhatsapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hc.gifswhatsapp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the app under Robolectric, its host here, against the stand-in, which must be
 * running (java stubs/StandIn.java). Run: mvn -B test -Dtest=RunApp
 * It opens the launcher screen and prints each row as a user sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        Host.install();
        MainActivity activity = Host.startMain();
        int[] shown = {R.id.textView_label, R.id.textView_fecha, R.id.textView_time, R.id.imageView_download,
                R.id.imageView_play, R.id.imageView_share, R.id.imageView_delete, R.id.imageView_fb, R.id.imageView_ws};
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.rvGifs)).getAdapter().getItemCount(); i++) {
            View row = Host.row(activity, i);
            StringBuilder line = new StringBuilder("row " + i + ":");
            for (int id : shown) {
                View view = row.findViewById(id);
                if (view.getVisibility() == View.VISIBLE) {
                    line.append(" [").append(view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription()).append("]");
                }
            }
            System.out.println(line);
        }
    }
}
