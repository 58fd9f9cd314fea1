/*
 * End-to-end tests of the social screens against the local server and the Firebase realtime
 * database. They cover chatterbox posting, editing, deleting, liking, commenting and paging;
 * garage sale detail, likes and the category and loved filters; find a buddy posts and search
 * paging; my listings; and item chats seen from both sides through the inbox. The Before step
 * signs in the owner and stores all three category flags as home would. Some tests sign in the
 * tenant or turn flags off. Helpers at the end find rows, nested fragments and lists, drive
 * dialogs, seed numbered posts into the server store, and read database values, waiting for each
 * read's callback.
 */
package com.talvevan.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvevan.R;
import com.talvevan.imagepicker.ImagePickerActivity;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.activity.DetailChatterBoxActivity;
import com.talvevan.view.activity.MyListingActivity;
import com.talvevan.view.activity.PostChatterBoxActivity;
import com.talvevan.view.activity.PostFindBuddyActivity;
import com.talvevan.view.chattingwith.ChatActivity;
import com.talvevan.view.homepage.v3.HomeV3Activity;
import com.talvevan.view.inboxchat.InboxActivity;
import com.talvevan.view.inboxchat.InboxGarageSaleFragment;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.talvevan.view.garagesale.DetailGarageSaleActivity;
import com.talvevan.view.garagesale.GarageSaleForSaleFragment;
import com.talvevan.view.homepage.shared.HomePageShared;
import com.talvevan.view.social.SocialActivity;
import com.talvevan.view.social.chatterbox.ChatterBoxV3Fragment;
import com.talvevan.view.social.garagesale.GarageSaleV3Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Neighbours: chatterbox, garage sale, find a buddy, my listings and the inbox chat. */
public class SocialTest extends AppTestBase {

    /**
     * Runs before every test, so each starts signed in as user-owner with all three tabs offered,
     * unless the test changes that.
     */
    @Before
    public void signInOwnerWithAllTabs() {
        signIn("user-owner");
        // what home stores from the condo's switches (switches/condo1)
        HomePageShared.Companion.putCategoryChatterBox(RuntimeEnvironment.getApplication(), true);
        // Garage sale and find buddy are stored the same way, giving the social screen all three
        // tabs by default.
        HomePageShared.Companion.putCategoryGarageSale(RuntimeEnvironment.getApplication(), true);
        HomePageShared.Companion.putCategoryFindBuddy(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void aChatterboxPostIsStoredListedOnReturnAndEditedFromItsDetail() throws Exception {
        // Built with an ActivityController rather than launch so the list can be paused while the
        // form is in front and resumed afterwards, as real navigation would.
        ActivityController<SocialActivity> screen = Robolectric.buildActivity(SocialActivity.class).setup();
        SocialActivity social = screen.get();
        RecyclerView feed = social.findViewById(R.id.rvChatterbox);
        // The seed holds one chatterbox post in the owner's condo.
        waitUntil("the chatterbox", () -> feed.getChildCount() == 1);
        assertEquals("Who is coming to the barbecue on Saturday?", text(feed, 0, com.pontiacland.R.id.tvContent));

        click(social, com.pontiacland.R.id.ivNewPost);
        Intent next = nextStartedActivity();
        assertEquals(PostChatterBoxActivity.class.getName(), next.getComponent().getClassName());
        screen.pause();
        PostChatterBoxActivity post = follow(next);
        // The send button is disabled until the description has text.
        assertTrue(!post.findViewById(R.id.chatterBox_postNew).isEnabled());
        type(post, R.id.etDesc, "Lost a blue umbrella at the lobby.");
        assertTrue(post.findViewById(R.id.chatterBox_postNew).isEnabled());

        // a photo from the phone's gallery, ticked in the app's picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reuses PostGarageSaleTest's Gallery provider and photo file; the JPEG is written before
        // the picker opens so its list has a real file.
        Robolectric.buildContentProvider(PostGarageSaleTest.Gallery.class).create("media");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpeg", PostGarageSaleTest.Gallery.PHOTO);
        click(post, R.id.layoutImage1);
        // Item 1 is the gallery choice, which here opens the app's own image picker rather than a
        // system intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picking = nextStartedActivity();
        // The picker lists what Gallery returns for EXTERNAL_CONTENT_URI, which is one photo.
        ImagePickerActivity picker = follow(picking);
        RecyclerView photos = picker.findViewById(R.id.activityImagePicker_recyclerView);
        waitUntil("the gallery's photo", () -> photos.getChildCount() == 1);
        click(row(photos, 0).findViewById(R.id.adapterFileViewer_checked));
        // isSelected on the check view confirms the tap ticked the photo.
        assertTrue(row(photos, 0).findViewById(R.id.adapterFileViewer_checked).isSelected());
        click(picker, R.id.activityImagePicker_done);
        // The picker's own result code and intent go back to the form, tied to the intent that
        // started the picker.
        shadowOf(post).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The first photo's delete icon shows once the upload has finished.
        waitUntil("the photo uploaded", () -> post.findViewById(R.id.ivDelete1).isShown());

        click(post, R.id.chatterBox_postNew);
        waitUntil("the form closed", post::isFinishing);

        // The server assigns the id, so the record is found by its content.
        JsonObject stored = server.store().find("feeds", f -> "Lost a blue umbrella at the lobby.".equals(str(f, "content")));
        assertNotNull(stored);
        assertEquals("Chatterbox", stored.get("type").getAsString());
        assertEquals("user-owner", stored.get("userId").getAsString());
        assertEquals("condo1", stored.get("condoId").getAsString());
        // Chatterbox images are objects with an imageUrl field, unlike the plain URL strings of a
        // garage sale record.
        String photo = stored.getAsJsonArray("images").get(0).getAsJsonObject().get("imageUrl").getAsString();
        assertNotNull("the media host keeps the photo", server.file(photo));

        // back on the list, the new post is on top
        screen.resume();
        // Two rows: the seed post plus the new one, and row 0 must be the new post.
        waitUntil("the new post listed", () -> feed.getChildCount() == 2);
        assertEquals("Lost a blue umbrella at the lobby.", text(feed, 0, com.pontiacland.R.id.tvContent));

        // the pencil on its detail edits it
        click(row(feed, 0));
        Intent detail = nextStartedActivity();
        assertEquals(DetailChatterBoxActivity.class.getName(), detail.getComponent().getClassName());
        RecyclerView thread = ((DetailChatterBoxActivity) follow(detail)).findViewById(R.id.rvChatterboxComment);
        // One item, the post itself, since the new post has no comments.
        waitUntil("the post", () -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == 1);
        PostChatterBoxActivity edit = editPost(thread, "Lost a blue umbrella at the lobby.");
        type(edit, R.id.etDesc, "Found: the blue umbrella is back.");
        click(edit, R.id.btnUpdate);
        waitUntil("the form closed", edit::isFinishing);
        // Looked up by the same id, so the edit changed the existing record instead of adding
        // another.
        assertEquals("Found: the blue umbrella is back.", server.store().get("feeds", stored.get("id").getAsString()).get("content").getAsString());
    }

    @Test
    public void aLikeOfAnotherResidentsPostIsStored() {
        SocialActivity social = launch(SocialActivity.class);
        RecyclerView feed = social.findViewById(R.id.rvChatterbox);
        waitUntil("the chatterbox", () -> feed.getChildCount() == 1);
        // Likes the seed post, whose author is another resident.
        click(row(feed, 0).findViewById(com.pontiacland.R.id.rlLike));
        // The count on the row shows 1 at once, before the server has answered.
        assertEquals("1", text(feed, 0, com.pontiacland.R.id.tvLike));
        // flagged checks that user-owner is recorded in the post's like list on the server.
        waitUntil("the like stored", () -> server.store().flagged("feeds", "feed-bbq-chat", "like", "user-owner"));
    }

    @Test
    public void myOwnPostDeletedFromItsDetailIsNoLongerListed() throws Exception {
        // Signs in as user-tenant, the barbecue post's author, so the edit pencil is offered on
        // its detail.
        signIn("user-tenant");
        ActivityController<DetailChatterBoxActivity> detail = openBarbecuePost();
        PostChatterBoxActivity edit = editPost(detail.get().findViewById(R.id.rvChatterboxComment),
                "Who is coming to the barbecue on Saturday?");
        // The detail is paused while the edit form is in front, then resumed below to see how it
        // reacts to its post being gone.
        detail.pause();
        click(edit, R.id.btnDelete);
        answerYes(edit);
        waitUntil("the form closed", edit::isFinishing);
        // Deleting disables the record by setting isEnable false; the record itself stays in the
        // store.
        assertEquals(false, server.store().get("feeds", "feed-bbq-chat").get("isEnable").getAsBoolean());
        // back on the deleted post, which closes
        detail.resume();
        // Resumed on a deleted post, the detail finishes itself.
        assertTrue(detail.get().isFinishing());

        SocialActivity again = launch(SocialActivity.class);
        // fragment searches nested fragments; once the loading bar hides, the fetch is done and an
        // empty adapter is a real result, not a pending load.
        View loading = fragment(again, ChatterBoxV3Fragment.class).getView().findViewById(R.id.loadingBar);
        waitUntil("the chatterbox", () -> loading.getVisibility() != View.VISIBLE);
        // The only seed post was disabled, so the feed shows nothing.
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rvChatterbox)).getAdapter().getItemCount());
    }

    @Test
    public void onlyTheTabsTheCondoSwitchedOnAreShownAndNoneClosesTheScreen() {
        // With garage sale off, the pager offers only the chatterbox and find buddy pages.
        HomePageShared.Companion.putCategoryGarageSale(RuntimeEnvironment.getApplication(), false);
        SocialActivity social = launch(SocialActivity.class);
        ViewGroup tabs = social.findViewById(R.id.social_tab);
        assertEquals(2, ((ViewPager) social.findViewById(R.id.social_pager)).getAdapter().getCount());
        String titles = "";
        // Builds one string from every tab; the expected value has each title followed by a
        // newline.
        for (int i = 0; i < tabs.getChildCount(); i++) titles += texts(tabs.getChildAt(i));
        assertEquals("chatterbox\nfind a buddy\n", titles);

        HomePageShared.Companion.putCategoryChatterBox(RuntimeEnvironment.getApplication(), false);
        HomePageShared.Companion.putCategoryFindBuddy(RuntimeEnvironment.getApplication(), false);
        // With all three flags off the screen finishes itself at launch rather than showing no
        // tabs.
        assertTrue(launch(SocialActivity.class).isFinishing());
    }

    @Test
    public void aCommentOnAChatterboxPostIsStoredAndShownUnderIt() throws Exception {
        // openBarbecuePost has already waited for the post and its one comment.
        DetailChatterBoxActivity detail = openBarbecuePost().get();
        RecyclerView thread = detail.findViewById(R.id.rvChatterboxComment);
        assertEquals("Who is coming to the barbecue on Saturday?", text(thread, 0, com.pontiacland.R.id.tvContent));
        // Scrolls so row 1, the seed comment, gets a view holder before row() reads it.
        thread.scrollToPosition(1);
        idle(100);
        assertEquals("Count me in!", text(thread, 1, R.id.tvContentComment));

        // The comment text goes into the detail's own comment box, and the post button beside it
        // sends it.
        type(detail, R.id.etCommentChatterBox, "I will bring the drinks.");
        click(detail, R.id.ivPostComment);
        // Three items: the post, the seed comment and the new comment.
        waitUntil("the new comment listed", () -> thread.getAdapter().getItemCount() == 3);
        JsonObject stored = server.store().find("feeds/comment", c -> "I will bring the drinks.".equals(str(c, "content")));
        assertNotNull(stored);
        assertEquals("feed-bbq-chat", stored.get("feedId").getAsString());
        assertEquals("user-owner", stored.get("userId").getAsString());
        // The post's numberOfComment goes from the seed's 1 to 2.
        assertEquals(2, server.store().get("feeds", "feed-bbq-chat").get("numberOfComment").getAsInt());
    }

    @Test
    public void aSponsoredPostOnHomeOpensItsDetail() throws Exception {
        // Turns on the condo's chatterBox switch in the realtime database before home launches, so
        // home builds its groups with the flag already set.
        FirebaseDatabase.getInstance().getReference("switches/condo1/chatterBox").setValue(true);
        HomeV3Activity home = launch(HomeV3Activity.class);
        RecyclerView groups = home.findViewById(R.id.homePage_data);
        String ad = "Aircon servicing for Harbour View residents: $40 a unit this month.";
        // texts gathers the text of the whole home list; the wait ends once the sponsored text is
        // among it.
        waitUntil("the sponsored post", () -> texts(groups).contains(ad));
        tapText(groups, ad);
        Intent next = nextStartedActivity();
        assertEquals(DetailChatterBoxActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView thread = ((DetailChatterBoxActivity) follow(next)).findViewById(R.id.rvChatterboxComment);
        waitUntil("the post", () -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == 1);
        assertEquals(ad, text(thread, 0, com.pontiacland.R.id.tvContent));
        // The author row of a sponsored post includes " · Sponsored" followed by a newline.
        assertTrue(texts(row(thread, 0)), texts(row(thread, 0)).contains(" · Sponsored\n"));
    }

    @Test
    public void aGarageSaleItemOpensItsDetailAndALikeIsStored() throws Exception {
        DetailGarageSaleActivity detail = openSofa();
        assertEquals("Grey fabric sofa, two years old.",
                ((TextView) detail.findViewById(R.id.tvGarageSaleDetailContent)).getText().toString());
        // The seed sofa already has one like.
        assertEquals("1", ((TextView) detail.findViewById(com.pontiacland.R.id.tvLike)).getText().toString());

        click(detail, com.pontiacland.R.id.rlLike);
        TextView likes = detail.findViewById(com.pontiacland.R.id.tvLike);
        // The count becomes 2; the stored flag is then checked once the screen shows it.
        waitUntil("the new count", () -> "2".equals(likes.getText().toString()));
        assertTrue(server.store().flagged("garagesale", "gs-sofa", "like", "user-owner"));
    }

    @Test
    public void theCategoryFilterListsOnlyItemsOfTheChosenCategory() {
        SocialActivity social = launch(SocialActivity.class);
        RecyclerView forSale = itemsForSale(social);
        // rlMessage is the empty-state message of the items-for-sale tab.
        View none = fragment(social, GarageSaleForSaleFragment.class).getView().findViewById(R.id.rlMessage);

        chooseCategory(social, "Sports");
        // The seed has no sports items, so the empty-state message shows and the adapter holds 0
        // items.
        waitUntil("no sports items for sale", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, forSale.getAdapter().getItemCount());

        chooseCategory(social, "Furniture");
        // Furniture matches the sofa, the one seeded item for sale.
        waitUntil("the sofa", () -> forSale.getChildCount() == 1);
        assertEquals("Two-seater sofa", text(forSale, 0, R.id.tvGarageSaleTitle));
    }

    @Test
    public void theLovedFilterShowsItIsOnAndListsOnlyLovedItems() {
        SocialActivity social = launch(SocialActivity.class);
        RecyclerView forSale = itemsForSale(social);
        ImageView loved = social.findViewById(R.id.ivLovedFilter);
        // The drawable's current state is captured now, so toggling can be checked by identity.
        Drawable off = loved.getDrawable().getCurrent();

        click(loved);
        // The owner has loved no item, so the loved filter empties the list.
        waitUntil("no item Olivia loves", () -> forSale.getAdapter().getItemCount() == 0);
        // A different current drawable shows the filter icon switched to its on look.
        assertNotSame("the filter looks on", off, loved.getDrawable().getCurrent());

        click(loved);
        waitUntil("the sofa again", () -> forSale.getChildCount() == 1);
        // Turning the filter off brings back the very same drawable object.
        assertSame(off, loved.getDrawable().getCurrent());
    }

    @Test
    public void anEditThatTheServerRefusesCanBeSentAgain() throws Exception {
        signIn("user-tenant");
        ActivityController<DetailChatterBoxActivity> detail = openBarbecuePost();
        PostChatterBoxActivity edit = editPost(detail.get().findViewById(R.id.rvChatterboxComment),
                "Who is coming to the barbecue on Saturday?");
        // the post is gone from the server meanwhile, so the update is refused
        server.store().remove("feeds", "feed-bbq-chat");
        type(edit, R.id.etDesc, "The barbecue moves to Sunday.");
        click(edit, R.id.btnUpdate);
        // The update button is disabled right after the click while the request is outstanding.
        assertTrue(!edit.findViewById(R.id.btnUpdate).isEnabled());
        // The refused request enables it again, and the form stays open so the edit can be sent
        // once more.
        waitUntil("update enabled again", () -> edit.findViewById(R.id.btnUpdate).isEnabled());
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void afterMyFirstBuddyPostIsDeletedALikeOnTheNextRowGoesToThatRowsPost() throws Exception {
        signIn("user-tenant");
        // Seeds Badminton doubles 1 and 2; with the tenant's seeded post the find buddy tab of My
        // Listings holds three.
        tomsPosts("FindABuddy", "Badminton doubles", 2);
        ActivityController<MyListingActivity> screen = Robolectric.buildActivity(MyListingActivity.class).setup();
        ((ViewPager) screen.get().findViewById(com.pontiacland.R.id.pagerFragment)).setCurrentItem(2);
        RecyclerView mine = screen.get().findViewById(R.id.rvFindBuddy);
        waitUntil("my three posts", () -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 3);
        // Lets the rows bind before row 0's edit button is looked up.
        idle(100);

        // Opens the edit form of the post in row 0, the one that is then deleted.
        click(row(mine, 0).findViewById(com.pontiacland.R.id.flActionEditChat));
        PostFindBuddyActivity edit = follow(nextStartedActivity());
        // My Listings is paused while the edit form is in front and resumed after it closes, so
        // the list reloads to two posts.
        screen.pause();
        click(edit, R.id.btnDelete);
        answerYes(edit);
        waitUntil("the form closed", edit::isFinishing);
        screen.resume();
        waitUntil("two posts left", () -> mine.getAdapter().getItemCount() == 2);
        idle(100);

        // The title is read after the deletion; the like must land on the post with that title, so
        // a like sent to the deleted post's id would fail the wait.
        String shown = text(mine, 0, com.pontiacland.R.id.tvTitle);
        click(row(mine, 0).findViewById(com.pontiacland.R.id.rlLike));
        // Finds the post shown in row 0 by its title, to get its server id.
        JsonObject post = server.store().find("feeds", f -> shown.equals(str(f, "title")));
        waitUntil("the like stored on " + shown, () -> server.store().flagged("feeds", str(post, "id"), "like", "user-tenant"));
    }

    @Test
    public void aFindABuddyPostIsStoredAndTheListShowsOnlyTheCondosPosts() throws Exception {
        SocialActivity social = launch(SocialActivity.class);
        ((ViewPager) social.findViewById(R.id.social_pager)).setCurrentItem(2);
        RecyclerView buddies = social.findViewById(R.id.rvFindBuddy);
        // Waits only for some rows; the loop below then checks every visible one.
        waitUntil("the posts", () -> buddies.getChildCount() > 0);
        assertEquals("Tennis partner on weekends", text(buddies, 0, com.pontiacland.R.id.tvTitle));
        // Gary's post is for Garden Park residents
        for (int i = 0; i < buddies.getChildCount(); i++) {
            // Every visible row carries the one find buddy post of the owner's condo, so posts
            // from other condos are absent.
            assertEquals("Tennis partner on weekends", text(buddies, i, com.pontiacland.R.id.tvTitle));
        }

        click(social, com.pontiacland.R.id.ivNewPost);
        Intent next = nextStartedActivity();
        assertEquals(PostFindBuddyActivity.class.getName(), next.getComponent().getClassName());
        PostFindBuddyActivity post = follow(next);
        type(post, R.id.etTitle, "Badminton on Friday nights");
        // Send stays off with a title but no description.
        assertTrue(!post.findViewById(R.id.rpSend).isEnabled());
        type(post, R.id.etDesc, "Two more players for doubles at the hall.");
        click(post, R.id.rpSend);
        waitUntil("the form closed", post::isFinishing);

        // Found by title, since the server assigns the id.
        JsonObject stored = server.store().find("feeds", f -> "Badminton on Friday nights".equals(str(f, "title")));
        assertNotNull(stored);
        assertEquals("FindABuddy", stored.get("type").getAsString());
        assertEquals("Two more players for doubles at the hall.", stored.get("content").getAsString());
        // The post is stored under the signed-in owner.
        assertEquals("user-owner", stored.get("userId").getAsString());
    }

    @Test
    public void aPostOpenedFromTheSecondPageAndClosedLeavesNoPostListedTwice() throws Exception {
        // 25 seeded posts plus the seed's one make 26, loaded 20 at a time: 20 on the first page,
        // then 26 after scrolling.
        tomsPosts("Chatterbox", "Parcel room note", 25);
        ActivityController<SocialActivity> screen = Robolectric.buildActivity(SocialActivity.class).setup();
        RecyclerView feed = screen.get().findViewById(R.id.rvChatterbox);
        waitUntil("the first page", () -> feed.getAdapter().getItemCount() == 20);
        // Scrolling far past the end of the loaded rows asks for the next page.
        feed.scrollBy(0, 100_000);
        waitUntil("the second page", () -> feed.getAdapter().getItemCount() == 26);

        // Row 19 is the last row of the first page.
        click(row(feed, 19));
        Intent next = nextStartedActivity();
        // The list is paused while the detail is in front and resumed after back, the path that
        // must not list any post twice.
        screen.pause();
        DetailChatterBoxActivity detail = follow(next);
        RecyclerView thread = detail.findViewById(R.id.rvChatterboxComment);
        waitUntil("the post", () -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == 1);
        detail.onBackPressed();
        screen.resume();
        View loading = fragment(screen.get(), ChatterBoxV3Fragment.class).getView().findViewById(R.id.loadingBar);
        waitUntil("the list again", () -> loading.getVisibility() != View.VISIBLE);
        // Walks all 26 rows and fails if any content text appears twice.
        assertNoRowTwice(feed, com.pontiacland.R.id.tvContent);
    }

    @Test
    public void scrollingToTheEndOfSearchResultsAddsTheirNextPage() {
        // 25 badminton posts plus the tenant's tennis post; the first page shows 20.
        tomsPosts("FindABuddy", "Badminton doubles", 25);
        SocialActivity social = launch(SocialActivity.class,
                SocialActivity.Companion.startFindABuddyIntent(RuntimeEnvironment.getApplication()));
        RecyclerView buddies = social.findViewById(R.id.rvFindBuddy);
        waitUntil("the posts", () -> buddies.getAdapter().getItemCount() == 20);
        type(social, R.id.etSearch, "badminton");
        ((TextView) social.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The search results' first page also holds 20 of the 25 matches.
        waitUntil("the first page of results", () -> buddies.getAdapter().getItemCount() == 20);

        // all 25 match, Tom's tennis post does not
        buddies.scrollBy(0, 100_000);
        // The next page brings all 25 matches; the tennis post is not among them.
        waitUntil("the next page of results", () -> buddies.getAdapter().getItemCount() == 25);
        assertNoRowTwice(buddies, com.pontiacland.R.id.tvTitle);
    }

    @Test
    public void myListingsShowOnlyMyOwnItems() {
        MyListingActivity mine = launch(MyListingActivity.class);
        RecyclerView forSale = mine.findViewById(R.id.recyclerViewForSale);
        RecyclerView forRent = mine.findViewById(R.id.rvGarageSaleForRent);
        // The owner's one item for rent comes from the seed.
        waitUntil("my item for rent", () -> forRent.getChildCount() == 1);
        assertEquals("Mountain bike", text(forRent, 0, R.id.tvGarageSaleTitle));
        // Tom's sofa is for sale in the same condo, but it is not Olivia's
        idle(500);
        // The for-sale list stays empty, so only the owner's own items are listed.
        assertEquals(0, forSale.getChildCount());
    }

    @Test
    public void aChatAboutAnItemShowsTheBuyerAndTheItemInTheSellersInboxAndTheReplyReachesTheBuyer() throws Exception {
        // Olivia writes to Tom about his sofa
        DetailGarageSaleActivity detail = openSofa();
        // On another resident's item this button opens a chat about it.
        click(detail, com.pontiacland.R.id.ivActionEditOrChat);
        Intent chatting = nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatting.getComponent().getClassName());
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, chatting).setup();
        ChatActivity chat = screen.get();
        // Sending needs a Firebase user, so the test waits for the chat screen's sign-in.
        waitUntil("the signed-in chat", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        type(chat, R.id.edMessage, "Hi Tom, can I see the sofa tonight?");
        // Send enables once the message box has text.
        waitUntil("send on", () -> chat.findViewById(R.id.btnSend).isEnabled());
        click(chat, R.id.btnSend);
        // The channel id joins buyer id, seller id and item id with underscores:
        // user-owner_user-tenant_gs-sofa.
        String channel = "user-owner_user-tenant_gs-sofa";
        // The seller's history entry for the channel appears only after the first message is sent.
        waitUntil("Tom's inbox entry", () -> firebaseValue("histories/user-tenant/channels/" + channel) != null);
        Map<?, ?> entry = (Map<?, ?>) firebaseValue("histories/user-tenant/channels/" + channel);
        assertEquals("GarageSale", entry.get("channelTypeNew"));
        assertEquals("gs-sofa", entry.get("itemId"));
        // The seller has one unread message.
        assertEquals(1L, ((Number) entry.get("unread")).longValue());
        // The buyer's chat is taken through pause, stop and destroy before the signed-in user
        // changes.
        screen.pause().stop().destroy();

        // Tom, on his own phone, opens his inbox from home's bottom bar
        signIn("user-tenant");
        // Signing out of Firebase after the app sign-in means the wait below passes only once home
        // has signed the tenant into Firebase.
        FirebaseAuth.getInstance().signOut();
        HomeV3Activity home = launch(HomeV3Activity.class);
        waitUntil("Tom's chat sign-in", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        // Child 3 of home's bottom bar opens the inbox.
        click(((ViewGroup) home.findViewById(R.id.homepage_bottomBar)).getChildAt(3));
        Intent inboxing = nextStartedActivity();
        assertEquals(InboxActivity.class.getName(), inboxing.getComponent().getClassName());
        InboxActivity inbox = follow(inboxing);
        // list returns the generic recyclerView of the inbox's garage sale tab.
        RecyclerView chats = list(inbox, InboxGarageSaleFragment.class);
        waitUntil("the conversation", () -> chats.getChildCount() == 1);
        // The buyer's name may fill in after the row appears, so it gets a wait of its own.
        waitUntil("its names", () -> "Olivia".equals(text(chats, 0, R.id.tvUserName)));
        assertEquals("Two-seater sofa", text(chats, 0, R.id.tvSubjectName));
        assertEquals("Hi Tom, can I see the sofa tonight?", text(chats, 0, R.id.tvLastChat));

        click(row(chats, 0));
        Intent next = nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity reply = follow(next);
        TextView title = reply.findViewById(R.id.tvScreenTitle);
        // The chat screen's title shows the buyer's name once it has loaded.
        waitUntil("the buyer's name", () -> "Olivia".equals(title.getText().toString()));
        assertEquals("Two-seater sofa", ((TextView) reply.findViewById(R.id.tvSubjectTitle)).getText().toString());
        RecyclerView messages = reply.findViewById(R.id.rvChat);
        // The one message sent by the buyer.
        waitUntil("the message", () -> messages.getChildCount() == 1);
        type(reply, R.id.edMessage, "Yes please, after seven?");
        click(reply, R.id.btnSend);

        // The reply shows as a second message in the seller's chat.
        waitUntil("the reply shown", () -> messages.getChildCount() == 2);
        Map<?, ?> stored = (Map<?, ?>) firebaseValue("channels/" + channel + "/messages");
        // The channel now holds two messages.
        assertEquals(2, stored.size());
        boolean found = false;
        // Any stored message with the reply text and the tenant as sender counts.
        for (Object m : stored.values()) {
            found |= "Yes please, after seven?".equals(((Map<?, ?>) m).get("text"))
                    && "user-tenant".equals(((Map<?, ?>) m).get("senderId"));
        }
        assertTrue(found);
        // After the reply the buyer has one unread message, and the seller's own count reads 0.
        assertEquals(1L, ((Number) firebaseValue("histories/user-owner/channels/" + channel + "/unread")).longValue());
        assertEquals(0L, ((Number) firebaseValue("histories/user-tenant/channels/" + channel + "/unread")).longValue());
        // The buyer's chat notification flag is set.
        assertEquals(true, firebaseValue("notification/user-owner/isChatNew"));
    }

    @Test
    public void aChannelWhoseOnlyMemberIsMeIsListedInMyInbox() throws Exception {
        // The channel's users map holds only user-owner.
        Map<String, Object> users = new HashMap<>();
        users.put("user-owner", true);
        Map<String, Object> last = new HashMap<>();
        last.put("text", "A note to myself");
        // The last message is timestamped now, in milliseconds.
        last.put("updatedDate", System.currentTimeMillis());
        Map<String, Object> channel = new HashMap<>();
        channel.put("users", users);
        channel.put("channelTypeNew", "GarageSale");
        channel.put("itemId", "gs-sofa");
        channel.put("lastMessage", last);
        channel.put("unread", 0);
        // Written straight into the owner's history under the id user-owner_gs-sofa, before home
        // launches.
        FirebaseDatabase.getInstance().getReference("histories/user-owner/channels/user-owner_gs-sofa").setValue(channel);

        HomeV3Activity home = launch(HomeV3Activity.class);
        // The inbox is opened only after the chat sign-in.
        waitUntil("the chat sign-in", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        click(((ViewGroup) home.findViewById(R.id.homepage_bottomBar)).getChildAt(3));
        InboxActivity inbox = follow(nextStartedActivity());
        RecyclerView chats = list(inbox, InboxGarageSaleFragment.class);
        waitUntil("the channel", () -> chats.getChildCount() == 1);
        // The self-only channel is the one row listed, with its last message as the preview.
        assertEquals("A note to myself", text(chats, 0, R.id.tvLastChat));
    }

    // ---------------------------------------------------------------- helpers

    /** The garage sale's list of items for sale, with the seed's one item shown. */
    private static RecyclerView itemsForSale(SocialActivity social) {
        ((ViewPager) social.findViewById(R.id.social_pager)).setCurrentItem(1);
        // The sale list's id differs from the chatterbox and find buddy lists.
        RecyclerView forSale = social.findViewById(R.id.recyclerViewForSale);
        // One row is the seed's single item for sale.
        waitUntil("the items for sale", () -> forSale.getChildCount() == 1);
        return forSale;
    }

    /** From the chatterbox, Tom's barbecue post with its comment. */
    private static ActivityController<DetailChatterBoxActivity> openBarbecuePost() {
        SocialActivity social = launch(SocialActivity.class);
        RecyclerView feed = social.findViewById(R.id.rvChatterbox);
        waitUntil("the chatterbox", () -> feed.getChildCount() == 1);
        click(row(feed, 0));
        Intent next = nextStartedActivity();
        assertEquals(DetailChatterBoxActivity.class.getName(), next.getComponent().getClassName());
        // Built with a controller so callers can pause and resume the detail around the edit form.
        ActivityController<DetailChatterBoxActivity> detail = Robolectric.buildActivity(DetailChatterBoxActivity.class, next).setup();
        RecyclerView thread = detail.get().findViewById(R.id.rvChatterboxComment);
        // the post, then its comment
        waitUntil("the post and its comment", () -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == 2);
        // Returned only after the post and its one comment are both in the adapter.
        return detail;
    }

    /** The edit screen of one's own post, from the pencil on its detail's thread. */
    private static PostChatterBoxActivity editPost(RecyclerView thread, String content) throws Exception {
        // Row 0 of the thread is the post itself, which carries the edit pencil.
        click(row(thread, 0).findViewById(R.id.rlIconEditChatterbox));
        Intent next = nextStartedActivity();
        assertEquals(PostChatterBoxActivity.class.getName(), next.getComponent().getClassName());
        PostChatterBoxActivity edit = follow(next);
        // The form opens already filled with the post's current text.
        assertEquals(content, ((TextView) edit.findViewById(R.id.etDesc)).getText().toString());
        return edit;
    }

    /** From the garage sale, the detail of Tom's sofa. */
    private static DetailGarageSaleActivity openSofa() throws Exception {
        SocialActivity social = launch(SocialActivity.class);
        RecyclerView forSale = itemsForSale(social);
        // Row 0 must be the sofa before it is tapped.
        assertEquals("Two-seater sofa", text(forSale, 0, R.id.tvGarageSaleTitle));
        click(row(forSale, 0));
        Intent next = nextStartedActivity();
        assertEquals(DetailGarageSaleActivity.class.getName(), next.getComponent().getClassName());
        DetailGarageSaleActivity detail = follow(next);
        TextView title = detail.findViewById(R.id.tvGarageSaleDetailTitle);
        View loading = detail.findViewById(com.pontiacland.R.id.loadingBar);
        // The item counts as loaded only once its title is shown and the loading bar is hidden.
        waitUntil("the item", () -> "Two-seater sofa".equals(title.getText().toString()) && loading.getVisibility() != View.VISIBLE);
        return detail;
    }

    /** Opens the garage sale's category filter (once the categories are in), ticks one and confirms. */
    private static void chooseCategory(SocialActivity social, String name) {
        // The filter dialog belongs to GarageSaleV3Fragment's child fragment manager, so it is
        // looked up there and not in the activity's.
        FragmentManager children = fragment(social, GarageSaleV3Fragment.class).getChildFragmentManager();
        DialogFragment[] shown = new DialogFragment[1];
        waitUntil("the category dialog", () -> {
            // Each poll taps the category filter again, so a tap made before the categories loaded
            // is simply repeated.
            click(social, R.id.rlCategory);
            shown[0] = (DialogFragment) children.findFragmentByTag("categoryDialog");
            return shown[0] != null && shown[0].getDialog() != null && shown[0].getDialog().isShowing();
        });
        Dialog dialog = shown[0].getDialog();
        RecyclerView categories = dialog.findViewById(R.id.recyclerView);
        // Gives the dialog's list time to bind rows before they are scanned.
        idle(100);
        for (int i = 0; i < categories.getChildCount(); i++) {
            CheckBox row = categories.getChildAt(i).findViewById(R.id.chkGarageSaleCategoryItem);
            if (name.equals(row.getText().toString())) {
                // A row already ticked is left as is, since clicking it would untick it.
                if (!row.isChecked()) click(row);
                // OK is pressed right away, with no wait or check that the dialog closed.
                click(dialog.findViewById(R.id.btnOK));
                return;
            }
        }
        // Reached when no visible row has exactly this name.
        throw new AssertionError("no category " + name);
    }

    /** Tom's posts of a kind ("Chatterbox" or "FindABuddy") in the condo, titled "<text> 1" to "<text> n". */
    private void tomsPosts(String type, String text, int n) {
        // Numbering runs from 1 to n inclusive, so n posts are inserted.
        for (int i = 1; i <= n; i++) {
            // The JSON is built by concatenation with type and text inserted as is, so neither may
            // contain a double quote. For text "Parcel room note" and i = 3, title and content are
            // both "Parcel room note 3". Each post is enabled and open to comments, with no likes.
            server.store().insert("feeds", new JsonParser().parse("{\"condoId\": \"condo1\", \"userId\": \"user-tenant\", \"type\": \"" + type
                    + "\", \"title\": \"" + text + " " + i + "\", \"content\": \"" + text + " " + i + "\", \"datePost\": \"2025-05-10T10:00:00.000Z\","
                    + " \"tag\": [], \"images\": [], \"isEnable\": true, \"isLocked\": false, \"isComment\": true, \"canChat\": true,"
                    + " \"numberOfComment\": 0, \"external\": {\"isPhoneEnable\": false, \"isWebsiteEnable\": false}, \"_flags\": {\"like\": []}}").getAsJsonObject());
        }
    }

    /** Reads every row of a list, scrolling to each, and fails if two show the same text. */
    private static void assertNoRowTwice(RecyclerView list, int id) {
        // Texts are collected in adapter order, one per row.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled into view first, so row() finds a view holder for it.
            list.scrollToPosition(i);
            idle(10);
            rows.add(text(list, i, id));
        }
        // Duplicates shrink the set, e.g. 26 rows with one repeat give a set of 25; the message
        // lists every row.
        assertEquals("each row once: " + rows, rows.size(), new HashSet<>(rows).size());
    }

    /** Answers the app's yes/no question (CustomDialogFragment) with yes. */
    private static void answerYes(FragmentActivity activity) {
        CustomDialogFragment question = (CustomDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CustomDialogFragment.TAG);
        // Only the fragment is checked; a question whose dialog is null fails on the next line
        // instead.
        assertNotNull("no question was asked", question);
        click(question.getDialog().findViewById(R.id.tvOK));
    }

    /** A fragment of the screen, at any depth. */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Breadth-first: the list starts with the top-level fragments and each one's children are
        // appended as the loop reaches it, so the shallowest match wins.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) return type.cast(all.get(i));
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the screen");
    }

    /**
     * Unlike SettingsMenuTest's version, this waits for either callback to set read. A cancelled
     * read returns null rather than hanging, and a slow one is not cut short.
     */
    private static Object firebaseValue(String path) {
        Object[] value = new Object[1];
        boolean[] read = new boolean[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                read[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                read[0] = true;
            }
        });
        waitUntil("the value of " + path, () -> read[0]);
        return value[0];
    }

    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> tab) {
        // Only top-level fragments are searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the tab fragment's view with the generic recyclerView id.
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no " + tab.getSimpleName() + " on the screen");
    }

    private static String str(JsonObject o, String key) {
        // Returns null for a missing key or a JSON null, so predicates like "x".equals(str(o,
        // key)) skip such records without throwing.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static View row(RecyclerView list, int position) {
        // Null when the position has no holder, because it is off screen or not yet laid out; the
        // assertion message names the position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        // The view found must be a TextView, or the cast fails.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
