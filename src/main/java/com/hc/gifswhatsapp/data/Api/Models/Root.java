package com.hc.gifswhatsapp.data.Api.Models;

import java.util.ArrayList;

/**
 * The response of the gifs list: the items and the paging metadata.
 */
public class Root {

    private ArrayList<Data> data;
    private Meta meta;

    public ArrayList<Data> getData() {
        return data;
    }
}
