/*
 * Shows a two-button dialog: one button closes it, the other hands the string in question_app to
 * the system as a URI to view, started from the owning activity.
 */
package com.hc.gifswhatsapp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hc.gifswhatsapp.R;

public class DialogMoreApps extends Dialog implements View.OnClickListener
{
    public static final String GOOGLE_PLAY_LINK = "https://play.google.com/store/apps/details?id=%s";

    /**
     * Callers set this before the positive button is tapped, since onClick reads it only at tap
     * time.
     */
    public String question_app = "";
    public Activity c;
    public Dialog d;
    TextView question;

    Button no;
    Button si;

    public DialogMoreApps(Activity a)
    {
        super(a);
        this.c = a;
        // The layout must be set before the findViewById lookups below, or they would find no
        // views.
        setContentView(R.layout.dialog_more_apps);
        question = findViewById(R.id.textView_question);
        si = findViewById(R.id.button_si);
        no = findViewById(R.id.button_no);
        si.setOnClickListener(this);
        no.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        if (v == no)
        {
            dismiss();
        }
        else if(v == si)
        {
            // Unlike the no branch, this one does not dismiss the dialog.
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(question_app ))));
        }
    }

}
