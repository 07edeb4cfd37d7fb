/*
 * Shows the list of other apps. onCreate sets up the toolbar, registers the activity in More.ACT,
 * initializes the image loader and starts More.getApps; the progress bar stays until More calls
 * updateRecycler with the finished list.
 */
package com.hc.gifswhatsapp.moreapss;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.hc.gifswhatsapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MoreApps extends AppCompatActivity {

    ProgressBar progress;
    RecyclerView rvmore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Apps");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set before getApps, because the request queue is made from its application context and
        // the finished list is handed back to it.
        More.ACT = this;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        ImageLoader.getInstance().init(config);

        // Looked up here so that updateRecycler can hide it when the list arrives.
        progress = findViewById(R.id.progressBar);

        More.initDir();
        // Returns at once; the list arrives later through updateRecycler.
        More.getApps();
    }

    private void requestPermision() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean lReturn = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow, shown by setDisplayHomeAsUpEnabled, acts like the back
            // button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                lReturn = super.onOptionsItemSelected(item);
                break;
        }

        return lReturn;
    }

    /**
     * Each call builds a fresh adapter over the given list in a one-column grid, then hides the
     * progress bar; a null list changes nothing and the bar stays visible.
     */
    public void updateRecycler(ArrayList<App> apps) {
        if (apps != null) {
            rvmore = findViewById(R.id.rvMoreApps);
            rvmore.setAdapter(new MoreAppsAdapter(apps));
            rvmore.setLayoutManager(new GridLayoutManager(this, 1));
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
