/*
 * Tests the launcher screen under Robolectric against three served gif records. setUp installs the
 * media-length lookup. download() starts a new screen, taps a row's download button, and waits
 * both for the task and for its work on the main thread. The tests check each row's date and
 * buttons, the label by language, and the question dialog. They also check a successful and a
 * failed download, a zero-byte video, and playing, sharing and deleting. Files are checked under
 * external storage, and the dialog's text is matched against the served English questions file.
 */
package com.hc.gifswhatsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hc.gifswhatsapp.Host;
import com.hc.gifswhatsapp.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The launcher screen against the stand-in's records: ids 1, 2 (a 65 s video) and 3 (no video). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Must run before any row is bound, because row times come from the player and
        // Robolectric's player knows no durations by itself.
        Host.install();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the raw visibility constant, to compare with View.VISIBLE or View.INVISIBLE.
     */
    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static MainActivity download(int position) {
        MainActivity activity = Host.startMain();
        // Only the download button is tapped; waitForTasks then lets the task finish and its
        // notifyItemChanged bind the row again.
        Host.row(activity, position).findViewById(R.id.imageView_download).performClick();
        Host.waitForTasks();
        return activity;
    }

    @Test
    public void listShowsTheServedGifsWithTheirDates() {
        MainActivity activity = Host.startMain();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvGifs)).getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View row = Host.row(activity, i);
            // The date is relative, so only its " ago" ending is fixed; the assertion message
            // shows the full text on failure.
            assertTrue(text(row, R.id.textView_fecha), text(row, R.id.textView_fecha).endsWith(" ago"));
            assertEquals(View.VISIBLE, shown(row, R.id.imageView_download));
            // Before a download, the play button is hidden but still takes its space.
            assertEquals(View.INVISIBLE, shown(row, R.id.imageView_play));
        }
    }

    @Test
    @Config(qualifiers = "pt")
    public void portugueseRowsShowTheDescription() {
        View row = Host.row(Host.startMain(), 0);
        assertEquals(View.VISIBLE, shown(row, R.id.textView_label));
        // Under pt, the row shows the record's description as its label.
        assertEquals("Gato pulando na caixa", text(row, R.id.textView_label));
    }

    @Test
    @Config(qualifiers = "fr")
    public void otherLanguagesAreTreatedAsEnglish() throws Exception {
        // French falls back to English: the label stays hidden and the dialog shows an English
        // question.
        assertEquals(View.INVISIBLE, shown(Host.row(Host.startMain(), 0), R.id.textView_label));
        shownEnglishQuestion();
    }

    /** Waits for the question dialog and returns the served English question that it shows. */
    private static JSONObject shownEnglishQuestion() throws Exception {
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        String shown = ((DialogMoreApps) ShadowDialog.getLatestDialog()).question.getText().toString();
        // Reads the served file from disk relative to the working folder, so the tests must run
        // from the project folder.
        JSONArray english = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/webservices/questions_en.json")), "UTF-8"));
        for (int i = 0; i < english.length(); i++) {
            if (english.getJSONObject(i).getString("question").equals(shown)) {
                return english.getJSONObject(i);
            }
        }
        // Fails when the dialog's text matches no English question, which is how a wrong language
        // shows.
        throw new AssertionError("not an English question: " + shown);
    }

    @Test
    public void downloadTurnsTheRowIntoThePlayer() {
        View row = Host.row(download(1), 1);
        File file = new File(Environment.getExternalStorageDirectory(), "Download/2");
        // An equal length to the served mp4 shows that the whole body arrived and was renamed into
        // place.
        assertEquals(new File("stubs/data/api/v2/gifs/2/mp4").length(), file.length());
        assertEquals(View.INVISIBLE, shown(row, R.id.imageView_download));
        for (int id : new int[] {R.id.imageView_play, R.id.imageView_share, R.id.imageView_delete, R.id.imageView_fb, R.id.imageView_ws}) {
            assertEquals(View.VISIBLE, shown(row, id));
        }
        // A 65-second video shows as 1 min, 5 sec: 65 / 60 gives 1 minute and 65 % 60 gives 5
        // seconds.
        assertEquals("1 min, 5 sec", text(row, R.id.textView_time));
    }

    @Test
    public void failedDownloadLeavesNoFileAndTheRowAsItWas() {
        View row = Host.row(download(2), 2);
        // Record 3 has no video, so its request fails, and neither the final file nor the .part
        // file may remain.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/3").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/3.part").exists());
        assertEquals(View.VISIBLE, shown(row, R.id.imageView_download));
        assertEquals(View.INVISIBLE, shown(row, R.id.imageView_play));
    }

    @Test
    public void aFileThatIsNoVideoStillShowsItsRow() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/3");
        file.getParentFile().mkdirs();
        // A file that has no video in it yet: no player can be made for it.
        Files.write(file.toPath(), new byte[0]);
        View row = Host.row(Host.startMain(), 2);
        // The file being there turns on play, and with no length known the time reads 0 min, 0
        // sec.
        assertEquals(View.VISIBLE, shown(row, R.id.imageView_play));
        assertEquals("0 min, 0 sec", text(row, R.id.textView_time));
    }

    private static void assertSends(Intent intent, String aPackage, Uri video) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("video/*", intent.getType());
        // The stream extra must equal the file URI of the downloaded video.
        assertEquals(video, intent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Null for the chooser's inner intent, and a package name for the direct sends.
        assertEquals(aPackage, intent.getPackage());
    }

    @Test
    public void downloadedRowPlaysAndShares() {
        MainActivity activity = download(0);
        View row = Host.row(activity, 0);
        Uri video = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Download/1"));
        row.findViewById(R.id.imageView_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(video, play.getData());
        assertEquals("video/*", play.getType());
        row.findViewById(R.id.imageView_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that inner intent names no
        // package.
        assertSends((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), null, video);
        row.findViewById(R.id.imageView_fb).performClick();
        // The Facebook and WhatsApp sends reach the same file through the id-based path.
        assertSends(shadowOf(activity).getNextStartedActivity(), "com.facebook.katana", video);
        row.findViewById(R.id.imageView_ws).performClick();
        assertSends(shadowOf(activity).getNextStartedActivity(), "com.whatsapp", video);
    }

    @Test
    public void deleteRemovesTheFileAndTheRowGoesBack() {
        MainActivity activity = download(0);
        Host.row(activity, 0).findViewById(R.id.imageView_delete).performClick();
        // Runs the binding posted by notifyItemChanged before the row is read.
        Host.waitFor(() -> true);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/1").exists());
        // Looks the row up again after it has been bound anew.
        assertEquals(View.VISIBLE, shown(Host.row(activity, 0), R.id.imageView_download));
        assertEquals(View.INVISIBLE, shown(Host.row(activity, 0), R.id.imageView_play));
    }

    @Test
    public void questionDialogPointsAtTheQuestionsApp() throws Exception {
        MainActivity activity = Host.startMain();
        JSONObject question = shownEnglishQuestion();
        DialogMoreApps dialog = (DialogMoreApps) ShadowDialog.getLatestDialog();
        assertEquals(question.getString("question"), dialog.question.getText().toString());
        assertEquals(question.getString("question_yes"), dialog.si.getText().toString());
        assertEquals(question.getString("question_no"), dialog.no.getText().toString());
        // Yes opens the question's app in the store, with the link built from question_app.
        dialog.si.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + question.getString("question_app"), store.getDataString());
        dialog.no.performClick();
        // No is expected to close the dialog.
        assertFalse(dialog.isShowing());
    }
}
