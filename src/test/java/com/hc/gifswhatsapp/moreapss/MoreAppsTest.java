/*
 * Tests the more-apps screen under Robolectric against the served app wall. start() opens MoreApps
 * and waits until its progress view is gone. Each test then checks the rows and store intents, the
 * request threads, a page that can't be fetched, or overlapping reloads. The last two tests reset
 * More.apps and More.index themselves before loading again, so they work through that shared
 * static state.
 */
package com.hc.gifswhatsapp.moreapss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.hc.gifswhatsapp.Host;
import com.hc.gifswhatsapp.R;
import com.hc.gifswhatsapp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** More apps against the stand-in's app wall: com.example.notes and com.example.weather. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private static MoreApps start() {
        MoreApps activity = Robolectric.buildActivity(MoreApps.class).setup().get();
        // The progress view turning GONE marks the end of loading, so callers get a finished list.
        Host.waitFor(() -> activity.progress.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void menuItemOpensMoreApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records the started intent, so the target is checked by its class name.
        shadowOf(main).clickMenuItem(R.id.action_more_apps);
        assertEquals(MoreApps.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsEachAppWithItsPageAndOpensItsStorePage() {
        MoreApps activity = start();
        RecyclerView list = activity.findViewById(R.id.rvMoreApps);
        // Rows can lag behind the progress view, so the test also waits for both of them.
        Host.waitFor(() -> list.getChildCount() == 2);
        String[][] pages = {{"Notes", "Write notes and keep them in order.", "com.example.notes"},
                {"Weather", "The forecast for your town, hour by hour.", "com.example.weather"}};
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(pages[i][0], ((TextView) row.findViewById(R.id.textView_name)).getText().toString());
            assertEquals(pages[i][1], ((TextView) row.findViewById(R.id.textView_description)).getText().toString());
            // The image URL is checked on the model, because the row's ImageView doesn't expose
            // it.
            assertEquals("https://play.google.com/img/" + pages[i][2] + ".png", More.apps.get(i).getImgUrl());
            row.performClick();
            // getNextStartedActivity removes the intent it returns, so each tap's intent is read
            // exactly once.
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + pages[i][2], store.getDataString());
        }
        // One request queue serves the list and every page: its four network threads stay the only ones.
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
        // The home button is expected to finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAppWhosePageCantBeFetchedIsLeftOut() {
        MoreApps activity = start();
        // Showing the progress view again lets waitFor see when the new load ends.
        activity.progress.setVisibility(View.VISIBLE);
        // Clearing the list and the index makes the load start over, so only this wall's apps
        // remain.
        More.apps.clear();
        More.index = 0;
        // Its first app has a page, its second none.
        More.download("http://api.appwall.example/appwall/appwall_2.json");
        Host.waitFor(() -> activity.progress.getVisibility() == View.GONE);
        // One row, not two, shows that the app without a page was dropped.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvMoreApps)).getAdapter().getItemCount());
        assertEquals("Notes", More.apps.get(0).getName());
    }

    @Test
    public void aNewScreenDropsTheAnswersOfTheLastOne() throws InterruptedException {
        MoreApps activity = start();
        activity.progress.setVisibility(View.VISIBLE);
        // What the onCreate of a screen made again does while the last one's requests are out.
        More.getApps();
        // The second call plays the new screen, and its answers must be the only ones kept.
        More.getApps();
        Host.waitFor(() -> activity.progress.getVisibility() == View.GONE);
        // Time for late answers to the first call.
        Thread.sleep(1000);
        Host.waitFor(() -> true);
        // Two rows, not four, show that the answers to the first call were dropped.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvMoreApps)).getAdapter().getItemCount());
        assertEquals("Weather", More.apps.get(1).getName());
    }
}
