/*
 * Holds paging figures as plain fields, read and written through getters and setters with no
 * checks.
 */
package com.hc.gifswhatsapp.data.Api.Models;

public class Meta {

    private int current_page;
    private int next_page;
    /**
     * Only prev_page is a String, so unlike the int fields, which default to 0, it can stay null.
     */
    private String prev_page;
    private int total_pages;
    private int total_count;

    public void setCurrent_page(int current_page){
        this.current_page = current_page;
    }
    public int getCurrent_page(){
        return this.current_page;
    }
    public void setNext_page(int next_page){
        this.next_page = next_page;
    }
    public int getNext_page(){
        return this.next_page;
    }
    public void setPrev_page(String prev_page){
        this.prev_page = prev_page;
    }
    public String getPrev_page(){
        return this.prev_page;
    }
    public void setTotal_pages(int total_pages){
        this.total_pages = total_pages;
    }
    public int getTotal_pages(){
        return this.total_pages;
    }
    public void setTotal_count(int total_count){
        this.total_count = total_count;
    }
    public int getTotal_count(){
        return this.total_count;
    }

}
