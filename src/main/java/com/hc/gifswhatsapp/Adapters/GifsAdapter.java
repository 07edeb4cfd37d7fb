package com.hc.gifswhatsapp.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.hc.gifswhatsapp.R;
import com.hc.gifswhatsapp.data.Api.Models.Data;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.ocpsoft.pretty.time.PrettyTime;

/**
 * Binds each Data item to an item_video_list row. A row shows download and progress until a file
 * named after the item id exists under Download, then it shows play, share, delete, the social
 * buttons and the duration.
 */
public class GifsAdapter extends RecyclerView.Adapter<GifsAdapter.ViewHolder> {
    public Context mContext;
    public ArrayList<Data> mItems;
    public OnItemClickListener mOnItemClickListener;
    //Custom Listener to notify the Main Activity
    private AdapterListener listener;
    //Url Base de los servicios
    private String url = "https://gifit.catbag.com.br/api/v2/gifs/";

    //Constructor
    public GifsAdapter(ArrayList<Data> mItems, Context mContext) {
        this.mItems = mItems;
        this.mContext = mContext;
    }

    /**
     * Only this constructor sets listener, which every row button calls.
     */
    public GifsAdapter(ArrayList<Data> mItems, Context mContext, AdapterListener listener) {
        this.mItems = mItems;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    //Inflating views, which are the basic unit for a recyclerview item, or in our case a RecyclerView.ViewHolder
    public GifsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_list, parent, false);
        return new GifsAdapter.ViewHolder(view);
    }

    @Override
    //Data from the requested page is being binded to the respective views
    public void onBindViewHolder(final GifsAdapter.ViewHolder holder, final int position) {
        //Use Custom fonts
        final Typeface myCustomFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Reitam Regular.otf");
        final Typeface myCustomFontItalic = Typeface.createFromAsset(mContext.getAssets(), "fonts/Reitam Regular-Italic.otf");
        //At init, views are configured
        holder.play.setVisibility(View.INVISIBLE);
        // Every view state is reset here, play included, because a recycled holder keeps the state
        // of the item it showed before. The downloaded branch below turns the buttons back on.
        holder.share.setVisibility(View.INVISIBLE);
        holder.delete.setVisibility(View.INVISIBLE);
        holder.fb.setVisibility(View.INVISIBLE);
        holder.ws.setVisibility(View.INVISIBLE);
        holder.timetxt.setVisibility(View.INVISIBLE);
        holder.download.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.VISIBLE);
        // Set to 0 so a reused row doesn't show another item's download progress.
        holder.progress.setProgress(0);
        holder.progress.setShowText(false);
        //Get the Data object for this position
        final Data gifs = mItems.get(position);
        //Retrieve local language
        String idioma = Locale.getDefault().getLanguage();
        //If the app had not that language, we assign language=English
        if (!(idioma.equals("es") || idioma.equals("en") || idioma.equals("pt"))) {
            // Only es, en and pt are kept; any other language is treated as English.
            idioma = "en";
        }
        //If language is Portuguese, set label with the Brasilian description
        if (idioma.equals("pt")) {
            // The description is shown only for Portuguese.
            holder.label.setText(gifs.getAttributes().getDescription());
            holder.label.setTypeface(myCustomFont);
        } else {
            //Else, the TextView is hidden
            holder.label.setVisibility(View.INVISIBLE);
        }
        // Split date and time from api and reformat the date
        String videodate = gifs.getAttributes().getCreated_at().substring(0, 10);
        // created_at is expected as yyyy-MM-dd?HH:mm:ss... Characters 0-9 are the date, 10 is the
        // separator, and 11-18 are the time, so the string must be at least 19 characters long.
        // Anything after position 19, such as fractions or a zone suffix, is dropped.
        String videotime = gifs.getAttributes().getCreated_at().substring(11, 19);
        // This pattern matches the date and time joined by a space below. kk reads hours as 1-24.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        //Convert String date and time to a real Date object
        Date convertedDate = new Date();
        Log.i("GGGG", videodate + videotime);
        // If parsing fails, convertedDate keeps the current time, so the label reads as just now.
        try {
            // The time is parsed in the device's default time zone.
            convertedDate = dateFormat.parse(videodate + " " + videotime);
            Log.i("FFFFFFF", convertedDate.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //Use Pretty Time library to tell how long ago a video was published
        PrettyTime p = new PrettyTime();
        // The label is relative to the moment of binding, for example "3 days ago".
        String datetime = p.format(convertedDate);
        holder.fecha.setText(datetime);
        holder.fecha.setTypeface(myCustomFontItalic);
        //Configure listeners
        //Download Item
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed on, along with this row's pie, so
                // the handler can draw download progress in it.
                listener.onItemDownloadClicked(position, holder.progress);
            }
        });
        //Load Video Thumbail
        String id = gifs.getId();
        // For id 42 this gives .../api/v2/gifs/42/thumb.
        String pathfinal = url + id + "/thumb";
        // fit() waits until the thumb is measured. no_signal is shown while loading.
        Picasso.with(mContext).load(pathfinal).fit().centerCrop().placeholder(R.drawable.no_signal).into(holder.thumb);
        //Set basic path for checking if the video file exists
        final File outputFile = new File(Environment.getExternalStorageDirectory(), "Download/" + gifs.getId());
        //Check if video is downloaded
        if (outputFile.exists()) {
            //All the views are configured
            final String path = outputFile.getAbsolutePath();
            // The file's existence alone switches the row to the downloaded state.
            holder.download.setVisibility(View.INVISIBLE);
            holder.progress.setVisibility(View.INVISIBLE);
            holder.play.setVisibility(View.VISIBLE);
            holder.share.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.fb.setVisibility(View.VISIBLE);
            holder.ws.setVisibility(View.VISIBLE);
            holder.timetxt.setVisibility(View.VISIBLE);
            //Check video duration
            MediaPlayer mp = MediaPlayer.create(mContext, Uri.fromFile(outputFile));
            // The duration is in milliseconds. The player is released right away because it is
            // only needed for the length. A file that is no playable video gets no player: 0.
            int duration = 0;
            if (mp != null) {
                duration = mp.getDuration();
                mp.release();
            }
            // Minutes, then the leftover seconds. For 95000 ms: 1 min and 95 - 60 = 35 sec.
            String cadenasec = String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
            holder.timetxt.setText(cadenasec);
            holder.timetxt.setTypeface(myCustomFontItalic);
            //play listener
            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Play, delete and share get the absolute path of the local file.
                    listener.onItemPlayClicked(position, path);
                }
            });
            //Delete video listener
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemDeleteClicked(position, path);
                }
            });
            //Share video listener
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemShareClicked(position, path);
                }
            });
            //Share to Facebook listener
            holder.fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Facebook and WhatsApp handlers get only the position, not the path.
                    listener.onItemFbClicked(position);
                }
            });
            //Share to Whastapp Listener
            holder.ws.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemWsClicked(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows mItems, so the owner of the list must notify the adapter after
        // changing it.
        return mItems.size();
    }

    //Interfaz para unificar todos los listahandlers
    public interface AdapterListener {
        /**
         * Positions are the ones captured when the row was last bound.
         */
        void onItemDownloadClicked(int position, ProgressPieView progress);

        void onItemPlayClicked(int position, String path);

        void onItemDeleteClicked(int position, String path);

        void onItemShareClicked(int position, String path);

        void onItemFbClicked(int position);

        void onItemWsClicked(int position);
    }

    /**
     * Used by ViewHolder.onClick to report a clicked row's Data.
     */
    interface OnItemClickListener {
        void onItemClick(Data item);
    }

    // Class to initialize representation of views
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView label, fecha, size, timetxt;
        private ImageView thumb, download, play, fb, ws, share, delete;
        private ProgressPieView progress;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.textView_label);
            fecha = itemView.findViewById(R.id.textView_fecha);
            thumb = itemView.findViewById(R.id.imageView_thumbail);
            download = itemView.findViewById(R.id.imageView_download);
            play = itemView.findViewById(R.id.imageView_play);
            fb = itemView.findViewById(R.id.imageView_fb);
            ws = itemView.findViewById(R.id.imageView_ws);
            share = itemView.findViewById(R.id.imageView_share);
            delete = itemView.findViewById(R.id.imageView_delete);
            progress = itemView.findViewById(R.id.circularProgressbar);
            timetxt = itemView.findViewById(R.id.textView_time);
        }

        @Override
        public void onClick(View v) {
            int position = this.getAdapterPosition();
            // getAdapterPosition is NO_POSITION while the item is being removed or not yet laid
            // out, so those clicks are skipped.
            if (position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(mItems.get(position));
            }
        }
    }


}
