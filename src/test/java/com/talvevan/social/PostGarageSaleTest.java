/*
 * Tests posting a garage sale item from the social screen. The Before step signs in the owner and
 * sets the garage sale category flag home would store, so the tab is offered. The first test fills
 * the form, attaches a gallery photo through the crop screen, waits for the upload to enable Post,
 * and checks the stored record, the uploaded file and My Listings. The second checks that Post
 * stays off, and no record is added, without a photo. chooseCategory drives the category dialog;
 * Gallery is a content provider under the "media" authority that serves one JPEG as picture 7.
 */
package com.talvevan.social;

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
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.activity.ImageCropActivity;
import com.talvevan.view.activity.MyListingActivity;
import com.talvevan.view.garagesale.PostNewItemGarageSaleActivity;
import com.talvevan.view.homepage.shared.HomePageShared;
import com.talvevan.view.social.SocialActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Neighbours: posting a garage sale item with a photo. */
public class PostGarageSaleTest extends AppTestBase {

    @Before
    public void signInOwnerWithTheGarageSale() {
        signIn("user-owner");
        // Stores the garage sale category as switched on, the flag the social screen reads when it
        // builds its tabs.
        HomePageShared.Companion.putCategoryGarageSale(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void aPostedItemIsStoredWithItsPhotoAndListedUnderMyListings() throws Exception {
        // Grants camera and storage permissions up front so the photo chooser and gallery read
        // pass their permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(Gallery.class).create("media");
        SocialActivity social = launch(SocialActivity.class);
        ((ViewPager) social.findViewById(R.id.social_pager)).setCurrentItem(0);
        idle(100);
        click(social, com.pontiacland.R.id.ivNewPost);
        Intent next = nextStartedActivity();
        assertEquals(PostNewItemGarageSaleActivity.class.getName(), next.getComponent().getClassName());
        PostNewItemGarageSaleActivity post = follow(next);
        // The title's id comes from another module's R class.
        assertEquals("Post a new item", ((TextView) post.findViewById(com.pontiacland.R.id.tvScreenTitle)).getText().toString());

        // The category is chosen first; the next assertion checks the field shows the chosen name.
        chooseCategory(post, "Sports");
        assertEquals("Sports", ((TextView) post.findViewById(R.id.tvCategoryPost)).getText().toString());
        type(post, R.id.etTitle, "Garden chairs");
        type(post, R.id.etPrice, "35");
        type(post, R.id.etDesc, "Four folding chairs, teak.");

        // a photo from the gallery, through the app's crop screen
        click(post, R.id.ivPhoto1);
        // Item 1 of the camera-or-gallery list is the gallery choice; the next started intent must
        // be ACTION_GET_CONTENT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The JPEG is written just before the result is delivered, so the file Gallery points at
        // exists and has bytes when the app reads it.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpeg", Gallery.PHOTO);
        // The returned URI ends in 7, the one id Gallery.query answers with the photo's path.
        shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(post).getNextStartedActivityForResult();
        // As on the profile screen, the picked photo goes through the app's crop activity before
        // it is used.
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        ImageCropActivity cropScreen = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        // Done is tapped as soon as the crop screen opens, accepting the image as given.
        click(cropScreen, R.id.tvDone);
        // The crop screen's result intent is passed back to the form, as the system would return
        // it.
        shadowOf(post).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

        // Post enables only once the photo upload finishes, the same rule the second test checks
        // from the other side.
        waitUntil("the photo uploaded", () -> post.findViewById(R.id.rpSend).isEnabled());
        click(post, R.id.rpSend);
        // The form finishes itself after a successful post, so waiting on isFinishing means the
        // server answered.
        waitUntil("the form closed", post::isFinishing);

        // The server assigns the id, so the new record is found by its title instead.
        JsonObject stored = server.store().find("garagesale",
                g -> g.has("title") && "Garden chairs".equals(g.get("title").getAsString()));
        assertNotNull(stored);
        assertEquals("user-owner", stored.get("userId").getAsString());
        assertEquals("condo1", stored.get("condoId").getAsString());
        // The item is stored as a sale; price keeps the typed text "35" as a string.
        assertEquals("Sale", stored.get("type").getAsString());
        assertEquals("35", stored.get("price").getAsString());
        assertEquals("Four folding chairs, teak.", stored.get("content").getAsString());
        // categoryId holds the category's display name, "Sports".
        assertEquals("Sports", stored.get("categoryId").getAsString());
        JsonArray images = stored.getAsJsonArray("images");
        // Exactly one image was sent, the cropped gallery photo.
        assertEquals(1, images.size());
        // The stored image URL must resolve to a file the server received.
        assertNotNull("the media host keeps the photo", server.file(images.get(0).getAsString()));

        // My Listings is launched on its own and must list the new item among the owner's items
        // for sale.
        MyListingActivity mine = launch(MyListingActivity.class);
        RecyclerView forSale = mine.findViewById(R.id.recyclerViewForSale);
        // One row means the new item is the only item for sale listed for this owner.
        waitUntil("my item for sale", () -> forSale.getChildCount() == 1);
        assertEquals("Garden chairs",
                ((TextView) forSale.getChildAt(0).findViewById(R.id.tvGarageSaleTitle)).getText().toString());
    }

    @Test
    public void postStaysOffUntilAPhotoIsAdded() {
        // Launched directly, without the social screen, since only the form's enabling rule is
        // under test.
        PostNewItemGarageSaleActivity post = launch(PostNewItemGarageSaleActivity.class);
        // Post starts disabled on an empty form.
        assertFalse(post.findViewById(R.id.rpSend).isEnabled());
        chooseCategory(post, "Furniture");
        type(post, R.id.etTitle, "Bookshelf");
        type(post, R.id.etPrice, "20");
        type(post, R.id.etDesc, "Five shelves, white.");
        // With category, title, price and description all filled but no photo, Post is still
        // disabled.
        assertFalse(post.findViewById(R.id.rpSend).isEnabled());
        // A click on the disabled button must not submit; after half a second the form is still
        // open.
        click(post, R.id.rpSend);
        idle(500);
        assertFalse(post.isFinishing());
        // The seed holds two garage sale records; still two means nothing was posted.
        assertEquals(2, server.store().all("garagesale").size());
    }

    /** Opens the category dialog (once the categories are in), ticks the named one and confirms. */
    private static void chooseCategory(PostNewItemGarageSaleActivity post, String name) {
        // A one-element array lets the lambda pass the dialog it found back out.
        DialogFragment[] shown = new DialogFragment[1];
        // Each poll taps the category field again and looks the dialog up by tag, so a tap made
        // before the categories were loaded is simply repeated.
        waitUntil("the category dialog", () -> {
            click(post, R.id.tvCategoryPost);
            shown[0] = (DialogFragment) post.getSupportFragmentManager().findFragmentByTag("categoryDialog");
            return shown[0] != null && shown[0].getDialog() != null && shown[0].getDialog().isShowing();
        });
        Dialog dialog = shown[0].getDialog();
        // The dialog's category list has the generic recyclerView id.
        RecyclerView categories = dialog.findViewById(R.id.recyclerView);
        // Gives the list time to bind its rows before its children are counted.
        idle(100);
        // Only laid-out children are scanned, so name must be among the rows on screen.
        for (int i = 0; i < categories.getChildCount(); i++) {
            android.widget.CheckBox row = categories.getChildAt(i).findViewById(R.id.chkGarageSaleCategoryItem);
            if (name.equals(row.getText().toString())) {
                // the first one comes ticked
                if (!row.isChecked()) click(row);
                idle(10);
                // OK confirms the choice and should close the dialog, which the next lines check
                // after letting the main looper run.
                click(dialog.findViewById(R.id.btnOK));
                idle(10);
                // An open dialog here would mean OK was refused, e.g. for no category ticked.
                assertTrue(!dialog.isShowing());
                return;
            }
        }
        // Reached when no visible row has exactly this text.
        throw new AssertionError("no category " + name);
    }

    /**
     * The device's media store: the gallery's picture 7 is a file on external storage; the
     * gallery's list (what the app's own picker reads) holds it.
     */
    public static class Gallery extends ContentProvider {
        /**
         * A file under external storage's DCIM; both query answers point their DATA column at this
         * path.
         */
        static final File PHOTO = new File(Environment.getExternalStorageDirectory(), "DCIM/chairs.jpg");

        @Override
        public boolean onCreate() {
            // mkdirs returns false when the folder already exists, so isDirectory also counts as
            // success; creating the provider again in a later test still succeeds.
            return PHOTO.getParentFile().mkdirs() || PHOTO.getParentFile().isDirectory();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // There are two kinds of query. The gallery list URI, EXTERNAL_CONTENT_URI, gets the
            // caller's projection; any other URI gets only the DATA column, as a lookup of a
            // file's path.
            boolean list = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(list ? projection : new String[]{MediaStore.Images.Media.DATA});
            if (list || "7".equals(uri.getLastPathSegment())) cursor.newRow().add(MediaStore.Images.Media._ID, 7)
                    .add(MediaStore.Images.Media.DISPLAY_NAME, PHOTO.getName())
                    .add(MediaStore.Images.Media.DATA, PHOTO.getPath()).add(MediaStore.Images.Media.SIZE, PHOTO.length());
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg, whatever it points at.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert adds nothing and returns null.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever deleted; 0 rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is ever updated; 0 rows affected.
            return 0;
        }
    }
}
