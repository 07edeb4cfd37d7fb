package com.hc.gifswhatsapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hc.gifswhatsapp.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run under Robolectric, for the run example and the tests: Robolectric's
 * MediaPlayer knows no file's length, so it is told the real duration of each mp4 in Download;
 * and the main looper runs while the app talks to the stand-in (stubs/StandIn.java).
 */
public final class Host {

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            for (File file : new File(Environment.getExternalStorageDirectory(), "Download").listFiles()) {
                if (DataSource.toDataSource(Uri.fromFile(file).toString()).equals(dataSource)) {
                    try (IsoFile mp4 = new IsoFile(file.getPath())) {
                        MovieHeaderBox header = mp4.getMovieBox().getMovieHeaderBox();
                        return new ShadowMediaPlayer.MediaInfo((int) (header.getDuration() * 1000 / header.getTimescale()), 0);
                    } catch (IOException | RuntimeException e) {
                        // Not an mp4: a device's player can't prepare it either.
                        return null;
                    }
                }
            }
            return null;
        });
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out: is the stand-in (java stubs/StandIn.java) running?");
    }

    /** Waits for the AsyncTasks started so far, then for what they hand to the main thread. */
    public static void waitForTasks() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        waitFor(() -> true);
    }

    /** Starts the launcher screen, as the app starts, and waits until its list is shown. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvGifs);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return activity;
    }

    public static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvGifs);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
