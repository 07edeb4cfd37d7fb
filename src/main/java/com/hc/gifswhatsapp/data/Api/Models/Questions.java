/*
 * Holds one question entry: an id, the question text and the three texts stored with it, all as
 * Strings, set through the constructor or the setters.
 */
package com.hc.gifswhatsapp.data.Api.Models;

public class Questions {

    private String id;
    private String question;
    private String question_yes;
    private String question_no;
    private String question_app;


    /**
     * Arguments go in the order id, question, yes, no, app; the short names qyes, qno and qapp
     * fill question_yes, question_no and question_app.
     */
    public Questions(String id, String question, String qyes, String qno, String qapp) {
      this.id = id;
      this.question = question;
      this.question_yes = qyes;
      this.question_no = qno;
      this.question_app = qapp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_yes() {
        return question_yes;
    }

    public void setQuestion_yes(String question_yes) {
        this.question_yes = question_yes;
    }

    public String getQuestion_no() {
        return question_no;
    }

    public void setQuestion_no(String question_no) {
        this.question_no = question_no;
    }

    public String getQuestion_app() {
        return question_app;
    }

    public void setQuestion_app(String question_app) {
        this.question_app = question_app;
    }


}
