package com.hc.gifswhatsapp.data.Api.Models;

/**
 * The attributes of one gif. created_at reads as yyyy-MM-ddTHH:mm:ss...
 */
public class Attributes {

    private String description;
    private String created_at;

    public String getDescription() {
        return description;
    }

    public String getCreated_at() {
        return created_at;
    }
}
