package com.hc.gifswhatsapp.data.Api.Models;

/**
 * One gif of the list response.
 */
public class Data {

    private String id;
    private Attributes attributes;

    public String getId() {
        return id;
    }

    public Attributes getAttributes() {
        return attributes;
    }
}
