/*
 * Robolectric tests of the resident's feedback screens against the stub server: the list with its
 * sent, in-progress and resolved tabs, the new-feedback form, the detail screen with replies, and
 * the tutorial dialog. The before-test hook signs in the owner, then each test starts activities,
 * turns the intents they record into running screens with follow, and checks both the views and
 * what server.store() holds. Helpers pick a category from the spinner popup, feed a gallery photo
 * through a local content provider registered under the authority "media", and read RecyclerView
 * rows by adapter position. Asynchronous loads and uploads are awaited through waitUntil
 * conditions.
 */
package com.talvevan.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.activity.FeedbackActivity;
import com.talvevan.view.activity.MyFeedbackActivity;
import com.talvevan.view.activity.MyFeedbackDetailActivity;
import com.talvevan.view.fragment.MyFeedbackInProgressFragment;
import com.talvevan.view.fragment.MyFeedbackResolvedFragment;
import com.talvevan.view.fragment.MyFeedbackSentFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Feedback to the management: send feedback, track it by status, read and reply. */
public class FeedbackTest extends AppTestBase {

    /**
     * Runs before every test, so each one starts with the owner account signed in; the userId
     * checks on stored records depend on it.
     */
    @Before
    public void signInOwner() {
        signIn("user-owner");
    }

    @Test
    public void feedbackSentWithACategoryAndAPhotoIsStoredAndListedUnderSent() throws Exception {
        // setup() takes the list through create, start and resume, so its tab fragments and their
        // views exist before list() searches the fragment manager.
        ActivityController<MyFeedbackActivity> mine = Robolectric.buildActivity(MyFeedbackActivity.class).setup();
        RecyclerView sent = list(mine.get(), MyFeedbackSentFragment.class);
        // The seed holds one sent item for this user, which is the baseline for the count of 2
        // checked after sending.
        waitUntil("the sent feedback", () -> sent.getChildCount() == 1);

        click(mine.get(), com.pontiacland.R.id.ivNewPost);
        Intent next = nextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        // Pausing and stopping the list mirrors leaving it for the form; restart().resume() brings
        // it back later so it reloads and picks up the new item.
        mine.pause().stop();
        FeedbackActivity form = follow(next);

        chooseCategory(form, "Defects");
        type(form, com.pontiacland.R.id.tvTitle, "Corridor tiles cracked");
        type(form, R.id.tvDesc, "Three tiles outside unit 05-01 are cracked.");

        // a photo picked from the gallery, uploaded as soon as it is picked
        byte[] photo = jpeg();
        // The photo is uploaded while the form is still open, so the record sent afterwards can
        // reference the uploaded file.
        uploadPhoto(form, photo);

        // With category, subject and description all filled in, Send is enabled; the empty-subject
        // test shows the subject is one of the requirements.
        assertTrue(form.findViewById(R.id.btnSend).isEnabled());
        click(form, R.id.btnSend);
        waitUntil("the form closed", form::isFinishing);

        // The record is found by its title rather than an id, because the server assigns the id.
        JsonObject stored = server.store().find("feedback", f -> "Corridor tiles cracked".equals(f.get("title").getAsString()));
        assertNotNull(stored);
        assertEquals("user-owner", stored.get("userId").getAsString());
        // The category shown as "Defects" is stored under its id, and the server records new
        // feedback as "New" while the list later labels it "Sent".
        assertEquals("fbcat-defects", stored.get("categoryId").getAsString());
        assertEquals("Three tiles outside unit 05-01 are cracked.", stored.get("content").getAsString());
        assertEquals("New", stored.get("status").getAsString());
        JsonArray images = stored.getAsJsonArray("images");
        assertEquals(1, images.size());
        // Comparing the stored file's length with the generated JPEG shows the whole photo
        // arrived.
        assertEquals(photo.length, server.file(images.get(0).getAsString()).length);

        mine.restart().resume();
        // The new item appears at row 0, ahead of the seeded one, with the next ticket number
        // after the seed.
        waitUntil("the new one under sent", () -> sent.getChildCount() == 2);
        assertEquals("Corridor tiles cracked", text(sent, 0, R.id.tvSubjectName));
        assertEquals("Ticket #1003", text(sent, 0, R.id.tvTicketNumber));
        assertEquals("Sent", text(sent, 0, R.id.tvStatus));
    }

    @Test
    public void aFormTurnedAfterItsPhotoIsUploadedKeepsTextAndPhotoAndIsSent() throws Exception {
        // Built through a controller rather than launch, so that recreate() is available later.
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity form = screen.get();
        chooseCategory(form, "Defects");
        type(form, com.pontiacland.R.id.tvTitle, "Lobby light flickers");
        type(form, R.id.tvDesc, "The light above the mailboxes flickers all night.");
        uploadPhoto(form, jpeg());

        // recreate() rebuilds the activity as a configuration change would; every later lookup
        // must use the returned instance, not the old form.
        FeedbackActivity turned = screen.recreate().get();
        // the uploaded photo is shown again, without the empty slot's overlay over it
        waitUntil("the photo shown again", () -> turned.findViewById(R.id.imgLoading1).getVisibility() == View.GONE);
        assertEquals("Lobby light flickers", ((TextView) turned.findViewById(com.pontiacland.R.id.tvTitle)).getText().toString());
        // The category is chosen again on the new instance; the test does not depend on the
        // spinner's selection surviving recreation.
        chooseCategory(turned, "Defects");
        click(turned, R.id.btnSend);
        waitUntil("the form closed", turned::isFinishing);
        JsonObject stored = server.store().find("feedback", f -> "Lobby light flickers".equals(f.get("title").getAsString()));
        assertEquals("The light above the mailboxes flickers all night.", stored.get("content").getAsString());
        // One stored image shows that the photo uploaded before recreation was kept and sent.
        assertEquals(1, stored.getAsJsonArray("images").size());
    }

    @Test
    public void anEmptySubjectKeepsSendOffAndLeavingAsksFirst() throws Exception {
        FeedbackActivity form = launch(FeedbackActivity.class);
        chooseCategory(form, "Security");
        type(form, R.id.tvDesc, "The side gate does not close.");
        // No subject was typed, so Send stays disabled even with a category and a description.
        assertFalse(form.findViewById(R.id.btnSend).isEnabled());

        form.onBackPressed();
        // Gives the confirmation dialog time to show before the latest dialog is read.
        idle(100);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing());
        assertEquals("Your feedback is not sent yet.\nLeave without sending it?",
                ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        // The form stays open while the question is unanswered, and nothing with this content has
        // reached the server.
        assertFalse(form.isFinishing());
        // has("content") is checked first so that records without content do not throw on get.
        assertTrue(server.store().find("feedback", f -> f.has("content")
                && "The side gate does not close.".equals(f.get("content").getAsString())) == null);
    }

    @Test
    public void aManagementReplyShowsInTheDetailAndTheResidentsReplyIsStoredAfterIt() throws Exception {
        MyFeedbackActivity mine = launch(MyFeedbackActivity.class);
        ((TabLayout) mine.findViewById(com.pontiacland.R.id.tabs)).getTabAt(1).select();
        RecyclerView inProgress = list(mine, MyFeedbackInProgressFragment.class);
        waitUntil("the feedback in progress", () -> inProgress.getChildCount() == 1);
        assertEquals("Lift lobby light flickering", text(inProgress, 0, R.id.tvSubjectName));
        assertEquals("In progress", text(inProgress, 0, R.id.tvStatus));

        // Tapping a row opens the detail screen for that item, which is checked by class and then
        // followed.
        click(row(inProgress, 0));
        Intent next = nextStartedActivity();
        assertEquals(MyFeedbackDetailActivity.class.getName(), next.getComponent().getClassName());
        MyFeedbackDetailActivity detail = follow(next);
        RecyclerView replies = detail.findViewById(R.id.listReply);
        waitUntil("the management's reply", () -> replies.getChildCount() == 1);
        // The detail's title shows the ticket number, while the subject appears in the list.
        assertEquals("Ticket #1001", ((TextView) detail.findViewById(R.id.detailFeedback_title)).getText().toString());
        assertEquals("Defects", ((TextView) detail.findViewById(R.id.tvType)).getText().toString());
        assertEquals("Management office", text(replies, 0, com.pontiacland.R.id.tvFirstName));
        assertEquals("Thank you. Our technician will replace the light on Monday.",
                text(replies, 0, com.pontiacland.R.id.tvContent));
        // Opening the detail marks the item as read for this user on the server.
        waitUntil("the read mark on the server", () -> server.store().flagged("feedback", "fb-lift", "read", "user-owner"));

        type(detail, R.id.etCommentChatterBox, "Thanks, it is fixed now.");
        click(detail, R.id.ivPostComment);
        // Two rows means both the management's reply and the resident's new one are shown.
        waitUntil("both replies shown", () -> replies.getChildCount() == 2);
        // newest first on the server; the list shows it at the bottom
        List<JsonObject> stored = replies("fb-lift");
        assertEquals(2, stored.size());
        assertEquals("Thanks, it is fixed now.", stored.get(0).get("content").getAsString());
        assertEquals("user-owner", stored.get(0).get("userId").getAsString());
        // ISO timestamps compare as strings in time order, so the reply at index 0 was created
        // after the management's.
        assertTrue(stored.get(0).get("createdDate").getAsString().compareTo(stored.get(1).get("createdDate").getAsString()) > 0);
        // Adapter position 0 holds the resident's reply, shown under the owner's first name.
        assertEquals("Olivia", text(replies, 0, com.pontiacland.R.id.tvFirstName));
        assertEquals("Thanks, it is fixed now.", text(replies, 0, com.pontiacland.R.id.tvContent));
    }

    @Test
    public void anItemTheServerMovesToResolvedIsListedUnderResolved() {
        // The store is changed before the list is launched, so its first load already sees the
        // item as resolved.
        JsonObject change = new JsonObject();
        change.addProperty("status", "Resolved");
        change.addProperty("dateResolved", "2025-05-05T04:00:00.000Z");
        server.store().update("feedback", "fb-lift", change);

        MyFeedbackActivity mine = launch(MyFeedbackActivity.class);
        ((TabLayout) mine.findViewById(com.pontiacland.R.id.tabs)).getTabAt(2).select();
        RecyclerView resolved = list(mine, MyFeedbackResolvedFragment.class);
        waitUntil("the resolved feedback", () -> resolved.getChildCount() == 1);
        assertEquals("Lift lobby light flickering", text(resolved, 0, R.id.tvSubjectName));
        assertEquals("Resolved", text(resolved, 0, R.id.tvStatus));
        RecyclerView inProgress = list(mine, MyFeedbackInProgressFragment.class);
        // The item moves between tabs instead of appearing under both; this count is read without
        // waiting.
        assertEquals(0, inProgress.getChildCount());
    }

    @Test
    public void theTutorialShowsAndCloses() {
        MyFeedbackActivity mine = launch(MyFeedbackActivity.class);
        click(mine, com.pontiacland.R.id.ivQuestion);
        waitUntil("the tutorial", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tutorial = ShadowDialog.getLatestDialog();

        click(tutorial.findViewById(R.id.imgClose));
        // The dialog's close button dismisses it after a short idle.
        idle(10);
        assertFalse(tutorial.isShowing());
    }

    // ---------------------------------------------------------------- helpers

    /** Picks the photo from the gallery for the first slot, and waits for its upload. */
    private static void uploadPhoto(FeedbackActivity form, byte[] photo) throws Exception {
        // Permissions are granted first so that tapping the slot reaches the chooser instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(Gallery.class).create("media");
        click(form, R.id.layoutImage1);
        // Item 1 of the chooser leads to a gallery pick, which the next assertion confirms as
        // ACTION_GET_CONTENT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The bytes are written where Gallery.query points before the result is delivered, so the
        // form reads this photo.
        Files.write(Gallery.PHOTO.toPath(), photo);
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The first slot's delete icon becomes visible once the upload has finished, which is used
        // as the completion signal.
        waitUntil("the photo uploaded", () -> form.findViewById(R.id.ivDelete1).getVisibility() == View.VISIBLE);
    }

    /** Opens the category drop-down and picks the named one. */
    private static void chooseCategory(Activity form, String name) {
        View spinner = form.findViewById(R.id.spCategory);
        // The popup may not open until the categories have loaded, so the click is repeated inside
        // the condition until a showing popup appears.
        waitUntil("the categories", () -> {
            click(spinner);
            idle(10);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        // The popup's content view may wrap the list, so it is searched for the first ListView.
        ListView items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their string form, which must equal the displayed name;
            // position i is passed as both position and id.
            if (name.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getChildAt(i), i, i);
                idle(10);
                assertEquals(name, ((TextView) spinner).getText().toString());
                return;
            }
        }
        // Reached only when no item matched, failing with the missing name.
        throw new AssertionError("no category " + name);
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when the
     * tree has none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Collects every reply whose feedbackId matches, keeping the order in which the store returns
     * them.
     */
    private List<JsonObject> replies(String feedbackId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : server.store().all("feedback/reply"))
            if (feedbackId.equals(r.get("feedbackId").getAsString())) out.add(r);
        return out;
    }

    /**
     * Returns the recyclerView inside the first fragment of the given type; that fragment's view
     * must already exist.
     */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no " + tab.getSimpleName() + " on the screen");
    }

    private static View row(RecyclerView list, int position) {
        // Only positions that are bound and laid out have a holder, so an off-screen position
        // fails the assertion.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Encodes a 400 by 300 RGB image as JPEG, giving real image bytes for the upload.
     */
    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpeg", out);
        return out.toByteArray();
    }

    /** The device's media store: the gallery's picture 7 is a file on external storage. */
    public static class Gallery extends ContentProvider {
        static final File PHOTO = new File(Environment.getExternalStorageDirectory(), "DCIM/corridor.jpg");

        @Override
        public boolean onCreate() {
            // Returns true whether the folder is created now or already exists, so creating the
            // provider again in the same run still succeeds.
            return PHOTO.getParentFile().mkdirs() || PHOTO.getParentFile().isDirectory();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Only id 7 yields a row; any other id gets an empty cursor with the same single
            // column.
            if (uri.getLastPathSegment().equals("7")) cursor.addRow(new Object[]{PHOTO.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
