/*
 * Shows each App in a view_more_apps row and leaves the binding of its fields to
 * MoreAppsViewHolder.bindApp.
 */
package com.hc.gifswhatsapp.moreapss;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hc.gifswhatsapp.R;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsViewHolder> {

    private ArrayList<App> apps = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so the item count and rows follow that
     * list; the empty list from the field is dropped.
     */
    public MoreAppsAdapter(ArrayList<App> apps) {
        this.apps = apps;
    }

    @Override
    public MoreAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_more_apps, parent, false);
        return new MoreAppsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MoreAppsViewHolder holder, int position) {
        holder.bindApp(apps.get(position));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
