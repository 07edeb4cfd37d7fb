/*
 * Builds the app list for the MoreApps screen as one chain of network requests. getApps resets the
 * shared state and fetches a JSON array whose entries become App objects. updateApps then fetches
 * each app's web page in turn through downloadItem, which fills in name, image URL and description
 * and moves the static index on. When index reaches the list size, the list is handed to the
 * activity in ACT, so ACT must be set before getApps. All state is static, so only one chain runs
 * at a time.
 */
package com.hc.gifswhatsapp.moreapss;

import android.app.Activity;
import android.os.Environment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class More {
    // URL to get JSON Array
    public static final String JSON_URL = "http://api.appwall.example/appwall/appwall_1.json";
    /**
     * Worked out once, when the class loads, from the external storage root; initDir creates this
     * folder, and JSON_FILE and WEB are paths inside it.
     */
    public static final String JSON_DIR = Environment.getExternalStorageDirectory() + "/more_apps";
    public static final String JSON_FILE = JSON_DIR + File.separator + "moreapps.json";
    public static final String WEB = JSON_DIR + File.separator + "web.html";
    //Activity
    public static Activity ACT;
    /**
     * Shared by the whole chain: apps holds every parsed entry, and index is the position of the
     * app whose page is fetched next.
     */
    static ArrayList<App> apps = new ArrayList<>();
    static int index = 0;
    /**
     * One queue, on the application context, serves every request of the screen.
     */
    static RequestQueue queue;

    public static void initDir() {
        File f = new File(JSON_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Creates the queue on first use from ACT's application context, resets index and list, then
     * starts the chain with the JSON array.
     */
    public static void getApps() {
        if (queue == null) {
            queue = Volley.newRequestQueue(ACT.getApplicationContext(), new HurlStack());
        }
        // Drop what an earlier call still has out, so its late answers can't fill this list.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Matching every request makes the queue cancel all that are still pending, not
                // only this screen's.
                return true;
            }
        });
        index = 0;
        apps.clear();
        download(JSON_URL);
    }

    //getResponseProcessingRequest
    public static void download(String url) {
        // Reads the response as UTF-8 JSON and turns each entry's id and app fields into an App. A
        // parse error or a failed request is only printed, so updateApps never runs and the
        // activity keeps its progress bar.
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        try {
                            if (response != null) {
                                String json = new String(response, "UTF-8");
                                JSONArray array = new JSONArray(json);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject j = array.getJSONObject(i);
                                    // The other fields start empty; downloadItem fills them later
                                    // through the setters.
                                    App app = new App(j.get("id").toString(), j.get("app").toString(), "", "");
                                    apps.add(app);
                                }
                                updateApps();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } ,new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                } ,null);

        queue.add(request);
    }


    //getResponseProcessingRequest
    public static void downloadItem(String url) {
        // Fetches the page of the app at index and reads description, cover image and title with
        // Jsoup selectors. If a selector finds nothing, first() gives null and the exception is
        // only printed, so index stays and the chain stops there.
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        try {
                            if (response != null) {
                                    //Recuperando i-esima app de la lista
                                    App app = apps.get(index);
                                    //Obteniendo html como string
                                    String htmlstring = new String(response, "UTF-8");
                                    //Metiendo html como String a Jsoup
                                    Document doc = Jsoup.parse(htmlstring, "UTF-8");
                                    //Recuperando descripcion como string
                                    String description = doc.select("div[jsname=C4s9Ed]").first().ownText();
                                    //Recuperando imageUrl
                                    String urlImage = doc.select("div[class=cover-container]").select("img[class=cover-image").first().attr("src");
                                    // A cover URL such as ".../abc=w300-rw" becomes
                                    // ".../abc=w300"; replace removes every "-rw" in the string,
                                    // not only the last one.
                                    if (urlImage.endsWith("-rw")) {
                                        urlImage = urlImage.replace("-rw", "");
                                    }
                                    //Recuperando nombre completo de la app
                                    String appName = doc.select("div[class=id-app-title]").first().ownText();

                                    //Actualizando informacion en arraylist
                                    app.setImgUrl(urlImage);
                                    app.setName(appName);
                                    app.setDescription(description);
                                    // The same object is stored back; index then moves on so
                                    // updateApps asks for the next page.
                                    apps.set(index, app);
                                    //Actualizar conteo de app actual
                                    index++;
                                //Continua con la siguiente app o actualiza la lista
                                updateApps();
                            }
                        } catch (IOException e) {
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } ,new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // The app whose page can't be fetched is left out; the chain goes on.
                        apps.remove(index);
                        updateApps();
                    }
                } ,null);

        queue.add(request);
    }

    /**
     * Ends or continues the chain: with 3 apps, index goes 0, 1, 2 through three page fetches, and
     * at 3 the list goes to the activity. An empty array reaches the handoff at once, since 0
     * equals 0.
     */
    public static void updateApps() {
        //Ya se descargo todos los items
        if (index == apps.size()) {
            // ACT is cast to MoreApps, so the handoff only works when that activity set it.
            MoreApps m = (MoreApps) More.ACT;
            m.updateRecycler(apps);
        }
        //Aun no se terminan de descargar
        else {
            downloadItem(apps.get(index).getUrl());
        }
    }

}
