/*
 * Binds one App to a row of the more-apps list and opens its store page on a tap. The constructor
 * finds the row's views and registers the holder as the row's click listener. bindApp keeps the
 * app and fills the views, and onClick reads the kept app to start a view intent on its URL.
 */
package com.hc.gifswhatsapp.moreapss;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc.gifswhatsapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A row of the more-apps list. A tap opens the app's store page.
 */
public class MoreAppsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView image;
    private TextView name, description;
    private App app;

    public MoreAppsViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.imageView_app);
        name = itemView.findViewById(R.id.textView_name);
        description = itemView.findViewById(R.id.textView_description);
        itemView.setOnClickListener(this);
    }

    public void bindApp(App app) {
        this.app = app;
        ImageLoader.getInstance().displayImage(app.getImgUrl(), image);
        name.setText(app.getName());
        description.setText(app.getDescription());
    }

    @Override
    public void onClick(View v) {
        // Uses the app kept by the latest bindApp, so the holder must have been bound before a
        // tap.
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl())));
    }
}
