package com.hc.gifswhatsapp.data.Api;

import com.hc.gifswhatsapp.data.Api.Models.Questions;
import com.hc.gifswhatsapp.data.Api.Models.Root;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

/**Interfaz para obtener peticiones*/
public interface GifsApi {
    /* The android emulator special IP address for connecting to localhost */
    String AVD_LOCALHOST = "10.0.2.2";

    /* The genymotion special IP address for connection to Localhost */
    String GENYMOTION_LOCALHOST = "192.168.72.2";

    /* The local server IP address */
    String MYURL = "192.168.145.1";

    /* The real device API URL */
    String REAL_URL = "http://www.catbag.com.br";

    /* This one holds the BaseURL to be passed to retrofit factory */
    String BASE_URL = String.format("%s/webservices/", REAL_URL);


    /**
     * Paths are relative to the base given to Retrofit. BASE_URL ends in /webservices/, and the
     * trailing slash lets each path append to it.
     */
    @GET("gifs")
    Call<Root> getGifs();
    /**
     * There is one file per supported language, es, en and pt, each a top-level JSON array.
     */
    @GET("questions_es.json")
    Call<ArrayList<Questions>> getQuestionsES();
    @GET("questions_en.json")
    Call<ArrayList<Questions>> getQuestionsEN();
    @GET("questions_pt.json")
    Call<ArrayList<Questions>> getQuestionsPT();

}
