/*
 * Holds one app of the more-apps list. The constructor sets its id, package and first texts, and
 * the setters later replace the name, description and image with values from its store page.
 * getUrl builds the page address from the package.
 */
package com.hc.gifswhatsapp.moreapss;

import com.hc.gifswhatsapp.ui.DialogMoreApps;

/**
 * One app of the app wall. Name, image and description are filled from its store page.
 */
public class App {

    private String id;
    private String app;
    private String name;
    private String description;
    /**
     * Starts empty, and only setImgUrl fills it.
     */
    private String imgUrl = "";

    public App(String id, String app, String name, String description) {
        this.id = id;
        this.app = app;
        this.name = name;
        this.description = description;
    }

    /**
     * The app's store page.
     */
    public String getUrl() {
        // GOOGLE_PLAY_LINK takes one placeholder, which the package fills; in the tests
        // com.example.notes gives the details page ending in id=com.example.notes.
        return String.format(DialogMoreApps.GOOGLE_PLAY_LINK, app);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
