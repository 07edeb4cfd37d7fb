/*
 * Runs the launcher screen. onCreate builds a Retrofit client and loads the gif list into a
 * RecyclerView. It also fetches questions in the device's language and shows one, picked at
 * random, in a DialogMoreApps. Row buttons call the AdapterListener methods here. These download a
 * gif's mp4 to Download/<id> in an AsyncTask that drives a progress pie, and play, share, send or
 * delete that file. The adapter exists only once the list has arrived, and the handlers that read
 * it rely on rows, which exist only after that.
 */
package com.hc.gifswhatsapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.hc.gifswhatsapp.Adapters.GifsAdapter;
import com.hc.gifswhatsapp.R;
import com.hc.gifswhatsapp.data.Api.GifsApi;
import com.hc.gifswhatsapp.data.Api.Models.Questions;
import com.hc.gifswhatsapp.data.Api.Models.Root;
import com.hc.gifswhatsapp.moreapss.MoreApps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The launcher screen: the gifs list, whose row buttons land here, and a question dialog.
 */
public class MainActivity extends AppCompatActivity implements GifsAdapter.AdapterListener {
    //Url de los videos, en el mismo servicio que los thumbs
    private static final String VIDEO_URL = "https://gifit.catbag.com.br/api/v2/gifs/%s/mp4";

    private RecyclerView rvGifs;
    /**
     * Null until the list response arrives; videoFile, the download task and the delete handler
     * read it.
     */
    private GifsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        rvGifs = findViewById(R.id.rvGifs);
        rvGifs.setLayoutManager(new LinearLayoutManager(this));

        // The base URL is a setting, so that a run can point it at another server. Callbacks
        // come on the main thread, where the views are.
        GifsApi api = new Retrofit.Builder()
                .baseUrl(System.getProperty("gifs.base_url", GifsApi.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build().create(GifsApi.class);
        // Only a response with a body sets the adapter; an error status or a failure leaves the
        // list without one.
        api.getGifs().enqueue(new Callback<Root>() {
            @Override
            public void onResponse(Call<Root> call, Response<Root> response) {
                if (response.body() != null) {
                    // The activity serves both as the context and as the listener for the row
                    // buttons.
                    adapter = new GifsAdapter(response.body().getData(), MainActivity.this, MainActivity.this);
                    rvGifs.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<Root> call, Throwable t) {
                t.printStackTrace();
            }
        });

        //Preguntas en el idioma local; otro idioma se trata como ingles, igual que en GifsAdapter
        String idioma = Locale.getDefault().getLanguage();
        // Picks the endpoint by language code: es gets the Spanish questions, pt the Portuguese
        // ones, and any other code, such as fr, the English ones.
        Call<ArrayList<Questions>> questions = idioma.equals("es") ? api.getQuestionsES()
                : idioma.equals("pt") ? api.getQuestionsPT() : api.getQuestionsEN();
        questions.enqueue(new Callback<ArrayList<Questions>>() {
            @Override
            public void onResponse(Call<ArrayList<Questions>> call, Response<ArrayList<Questions>> response) {
                ArrayList<Questions> list = response.body();
                // An empty list is skipped, because nextInt(0) would throw; otherwise
                // nextInt(size) picks an index from 0 to size-1, for example 0, 1 or 2 for three
                // questions.
                if (list != null && !list.isEmpty()) {
                    Questions q = list.get(new Random().nextInt(list.size()));
                    DialogMoreApps dialog = new DialogMoreApps(MainActivity.this);
                    dialog.question.setText(q.getQuestion());
                    dialog.si.setText(q.getQuestion_yes());
                    dialog.no.setText(q.getQuestion_no());
                    // The dialog keeps the full store link, built from the question's app package,
                    // not the bare package.
                    dialog.question_app = String.format(DialogMoreApps.GOOGLE_PLAY_LINK, q.getQuestion_app());
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Questions>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more_apps) {
            startActivity(new Intent(this, MoreApps.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //El video de un item, en Download, como lo busca GifsAdapter
    private File videoFile(int position) {
        // Names the file after the gif's id, so id 2 gives Download/2 under external storage; it
        // reads the adapter, so the list must already be loaded.
        return new File(Environment.getExternalStorageDirectory(), "Download/" + adapter.mItems.get(position).getId());
    }

    @Override
    public void onItemDownloadClicked(final int position, final ProgressPieView progress) {
        // The task captures the final file and position, because it outlives this call.
        final File file = videoFile(position);
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Written under another name and renamed when complete, so the row never sees a
                // partial file; a failed download leaves nothing.
                File part = new File(file.getPath() + ".part");
                try {
                    // Creates Download if it is missing; the result isn't checked, so a failure
                    // only shows when the output stream is opened.
                    file.getParentFile().mkdirs();
                    // The file name is the id, so Download/2 asks for .../gifs/2/mp4.
                    URLConnection connection = new URL(String.format(VIDEO_URL, file.getName())).openConnection();
                    // This is -1 when the server sends no length, and then no progress is
                    // published.
                    int length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    int total = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        total += n;
                        if (length > 0) {
                            // Publishes the integer percent of bytes read so far: 8192 bytes of a
                            // 16384-byte body give 100 * 8192 / 16384 = 50.
                            publishProgress(100 * total / length);
                        }
                    }
                    out.close();
                    in.close();
                    // The rename happens only after both streams are closed, so the final name
                    // appears only with a complete body.
                    part.renameTo(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes whatever part was written; if the error came before the output was
                    // opened, there is nothing to delete.
                    part.delete();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Runs on the main thread with the latest percent, so the pie view can be changed
                // here.
                progress.setShowText(true);
                progress.setText(values[0] + "%");
                progress.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs after success and failure alike, so the row is bound again and reflects
                // whatever file now exists.
                adapter.notifyItemChanged(position);
            }
        }.execute();
    }

    @Override
    public void onItemPlayClicked(int position, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        startActivity(intent);
    }

    @Override
    public void onItemDeleteClicked(int position, String path) {
        // The row is bound again right after the delete, so it shows that the file is gone.
        new File(path).delete();
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemShareClicked(int position, String path) {
        // A null package leaves the send open to every app, and the chooser lists them under the
        // share title.
        startActivity(Intent.createChooser(send(new File(path), null), getString(R.string.share)));
    }

    @Override
    public void onItemFbClicked(int position) {
        // Unlike share, this ignores the row's path, takes the id-based file, and targets a single
        // app by package.
        startActivity(send(videoFile(position), "com.facebook.katana"));
    }

    @Override
    public void onItemWsClicked(int position) {
        startActivity(send(videoFile(position), "com.whatsapp"));
    }

    private Intent send(File file, String aPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // setPackage(null) sets no restriction, which is what the share chooser needs.
        intent.setPackage(aPackage);
        return intent;
    }
}
