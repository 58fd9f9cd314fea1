/*
 * Exercises both ways to change the profile picture from the settings menu: picking one of the
 * default avatars, and taking a camera photo that is cropped and uploaded. openProfileAndChooser
 * opens the profile, waits for it to load, taps edit and waits for the chooser dialog. avatarList
 * reads the avatar list from the most recent dialog, and storedAvatar reads user-owner's avatarUrl
 * from the server's users store. The camera test plays the camera and crop screens itself by
 * writing a JPEG to the URI the app asks for and handing results back. Both tests end by checking
 * that the server record and the app's cached user info agree.
 */
package com.talvevan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.view.activity.ImageCropActivity;
import com.talvevan.view.activity.MyProfileActivity;
import com.talvevan.view.homepage.v3.HomeV3Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/** Change the profile picture: a default avatar, or a photo that is uploaded. */
public class ProfilePictureTest extends SettingsTestBase {

    /**
     * Each test starts here, so the chooser is always open and holds two avatar rows when the test
     * body begins.
     */
    private MyProfileActivity openProfileAndChooser() throws Exception {
        HomeV3Activity home = home("user-owner");
        choose(openSettingsMenu(home), R.id.menu_change_profile_picture);
        MyProfileActivity profile = follow(nextStartedActivity());
        // Waits for the name from the owner's record, so the edit button is tapped only after the
        // profile data is on screen.
        waitUntil("the profile", () -> "Olivia Tan".contentEquals(((TextView) profile.findViewById(R.id.tvName)).getText()));
        click(profile, R.id.btnEdit);
        // avatarList is called twice because it is null until the dialog shows; two children means
        // both default avatars are bound, and the default-avatar test indexes child 1.
        waitUntil("the avatar chooser", () -> avatarList() != null && avatarList().getChildCount() == 2);
        return profile;
    }

    private static RecyclerView avatarList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet or the latest one is dismissed, so callers can
        // poll it inside waitUntil without exceptions.
        return dialog == null || !dialog.isShowing() ? null : (RecyclerView) dialog.findViewById(R.id.rvLisAvatarDefault);
    }

    private String storedAvatar() {
        // Returns null while the record has no avatarUrl, which is the condition both tests wait
        // on after choosing a picture.
        return server.store().get("users", "user-owner").has("avatarUrl")
                ? server.store().get("users", "user-owner").get("avatarUrl").getAsString() : null;
    }

    @Test
    public void aTakenPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted on the application shadow before anything
        // opens, so the app's permission checks pass without a system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installCamera(app);
        MyProfileActivity profile = openProfileAndChooser();

        // The upload-photo entry sits in the same chooser dialog as the default avatars.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llUploadPhoto));
        AlertDialog takeOrPick = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the take-or-pick list is the camera choice; the next started intent must be
        // ACTION_IMAGE_CAPTURE.
        shadowOf(takeOrPick).clickOnItem(0);

        // the camera writes its picture where the app asked, and answers OK
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app chooses where the camera writes through EXTRA_OUTPUT, so the test reads that URI
        // rather than inventing one.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            // A blank 400 by 300 RGB JPEG is written to that URI, giving the crop screen a real
            // image to decode.
            ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpeg", out);
        }
        // The result intent is empty because with EXTRA_OUTPUT the picture is delivered through
        // the file, not through the result data.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        // the app's crop screen, done as it opens
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // After the camera result the profile must start the app's own crop screen, checked by
        // component class name.
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop activity is built from the exact intent the profile started, so it sees the
        // same extras; setup takes it through create, start and resume.
        ImageCropActivity cropScreen = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        click(cropScreen, R.id.tvDone);
        // RESULT_OK is checked before the crop result is handed back, so a failed crop shows up
        // here and not later as a missing avatar.
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The crop screen's own result intent is passed back, as the system would return it to the
        // profile's onActivityResult.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

        // Upload and profile update happen in the background, so the record is polled until
        // avatarUrl appears.
        waitUntil("the avatar saved", () -> storedAvatar() != null);
        String url = storedAvatar();
        // The stored URL must resolve to a file the server actually received, not just a string
        // saved on the user.
        assertNotNull("the server keeps the uploaded picture", server.file(url));
        // Waits for an AVATAR_RECEIVER broadcast among every broadcast the application has sent.
        waitUntil("the screens told", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "AVATAR_RECEIVER".equals(i.getAction())));
        // The app's in-memory user info must carry the same URL the server stored.
        assertEquals(url, AppConfig.getInstance().getUserInfo().getAvatarUrl());
    }

    @Test
    public void aChosenDefaultAvatarIsSaved() throws Exception {
        openProfileAndChooser();
        // Child 1 is the second default avatar; its image view is what takes the tap.
        click(avatarList().getChildAt(1).findViewById(R.id.ivAvatarDefault));
        waitUntil("the avatar saved", () -> storedAvatar() != null);
        // The second default avatar is stored as a server URL ending in
        // /files/avatar2/avatar-2.png; the assertion message shows the actual value.
        assertTrue(storedAvatar(), storedAvatar().endsWith("/files/avatar2/avatar-2.png"));
        assertEquals(storedAvatar(), AppConfig.getInstance().getUserInfo().getAvatarUrl());
    }
}
