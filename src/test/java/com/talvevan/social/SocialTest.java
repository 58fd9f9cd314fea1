package com.talvevan.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.activity.DetailChatterBoxActivity;
import com.talvevan.view.activity.MyListingActivity;
import com.talvevan.view.activity.PostChatterBoxActivity;
import com.talvevan.view.activity.PostFindBuddyActivity;
import com.talvevan.view.chattingwith.ChatActivity;
import com.talvevan.view.inboxchat.InboxActivity;
import com.talvevan.view.inboxchat.InboxGarageSaleFragment;
import com.talvevan.view.garagesale.DetailGarageSaleActivity;
import com.talvevan.view.homepage.shared.HomePageShared;
import com.talvevan.view.social.SocialActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Neighbours (jobs §9): chatterbox, garage sale, find a buddy, my listings and the inbox chat. */
public class SocialTest extends AppTestBase {

    @Before
    public void signInOwnerWithAllTabs() {
        signIn("user-owner");
        // what home stores from the condo's switches (switches/condo1)
        HomePageShared.Companion.putCategoryChatterBox(RuntimeEnvironment.getApplication(), true);
        HomePageShared.Companion.putCategoryGarageSale(RuntimeEnvironment.getApplication(), true);
        HomePageShared.Companion.putCategoryFindBuddy(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void aChatterboxPostIsStoredForTheCondo() throws Exception {
        SocialActivity social = launch(SocialActivity.class);
        RecyclerView feed = social.findViewById(R.id.rvChatterbox);
        waitUntil("the chatterbox", () -> feed.getChildCount() == 1);
        assertEquals("Who is coming to the barbecue on Saturday?", text(feed, 0, com.pontiacland.R.id.tvContent));

        click(social, com.pontiacland.R.id.ivNewPost);
        Intent next = nextStartedActivity();
        assertEquals(PostChatterBoxActivity.class.getName(), next.getComponent().getClassName());
        PostChatterBoxActivity post = follow(next);
        assertTrue(!post.findViewById(R.id.chatterBox_postNew).isEnabled());
        type(post, R.id.etDesc, "Lost a blue umbrella at the lobby.");
        assertTrue(post.findViewById(R.id.chatterBox_postNew).isEnabled());
        click(post, R.id.chatterBox_postNew);
        waitUntil("the form closed", post::isFinishing);

        JsonObject stored = server.store().find("feeds", f -> "Lost a blue umbrella at the lobby.".equals(str(f, "content")));
        assertNotNull(stored);
        assertEquals("Chatterbox", stored.get("type").getAsString());
        assertEquals("user-owner", stored.get("userId").getAsString());
        assertEquals("condo1", stored.get("condoId").getAsString());
    }

    @Test
    public void onlyTheTabsTheCondoSwitchedOnAreShownAndNoneClosesTheScreen() {
        HomePageShared.Companion.putCategoryGarageSale(RuntimeEnvironment.getApplication(), false);
        SocialActivity social = launch(SocialActivity.class);
        ViewGroup tabs = social.findViewById(R.id.social_tab);
        assertEquals(2, ((ViewPager) social.findViewById(R.id.social_pager)).getAdapter().getCount());
        String titles = "";
        for (int i = 0; i < tabs.getChildCount(); i++) titles += texts(tabs.getChildAt(i));
        assertEquals("chatterbox\nfind a buddy\n", titles);

        HomePageShared.Companion.putCategoryChatterBox(RuntimeEnvironment.getApplication(), false);
        HomePageShared.Companion.putCategoryFindBuddy(RuntimeEnvironment.getApplication(), false);
        assertTrue(launch(SocialActivity.class).isFinishing());
    }

    @Test
    public void aCommentOnAChatterboxPostIsStoredAndShownUnderIt() throws Exception {
        SocialActivity social = launch(SocialActivity.class);
        RecyclerView feed = social.findViewById(R.id.rvChatterbox);
        waitUntil("the chatterbox", () -> feed.getChildCount() == 1);
        row(feed, 0).performClick();
        Intent next = nextStartedActivity();
        assertEquals(DetailChatterBoxActivity.class.getName(), next.getComponent().getClassName());
        DetailChatterBoxActivity detail = follow(next);
        RecyclerView thread = detail.findViewById(R.id.rvChatterboxComment);
        // the post, then its comment
        waitUntil("the post and its comment", () -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == 2);
        assertEquals("Who is coming to the barbecue on Saturday?", text(thread, 0, com.pontiacland.R.id.tvContent));
        thread.scrollToPosition(1);
        idle(100);
        assertEquals("Count me in!", text(thread, 1, R.id.tvContentComment));

        type(detail, R.id.etCommentChatterBox, "I will bring the drinks.");
        click(detail, R.id.ivPostComment);
        waitUntil("the new comment listed", () -> thread.getAdapter().getItemCount() == 3);
        JsonObject stored = server.store().find("feeds/comment", c -> "I will bring the drinks.".equals(str(c, "content")));
        assertNotNull(stored);
        assertEquals("feed-bbq-chat", stored.get("feedId").getAsString());
        assertEquals("user-owner", stored.get("userId").getAsString());
    }

    @Test
    public void aGarageSaleItemOpensItsDetailALikeIsStoredAndTheSellerGetsAMessage() throws Exception {
        SocialActivity social = launch(SocialActivity.class);
        ((ViewPager) social.findViewById(R.id.social_pager)).setCurrentItem(1);
        RecyclerView forSale = social.findViewById(R.id.recyclerViewForSale);
        waitUntil("the items for sale", () -> forSale.getChildCount() == 1);
        assertEquals("Two-seater sofa", text(forSale, 0, R.id.tvGarageSaleTitle));

        row(forSale, 0).performClick();
        Intent next = nextStartedActivity();
        assertEquals(DetailGarageSaleActivity.class.getName(), next.getComponent().getClassName());
        DetailGarageSaleActivity detail = follow(next);
        TextView title = detail.findViewById(R.id.tvGarageSaleDetailTitle);
        View loading = detail.findViewById(com.pontiacland.R.id.loadingBar);
        waitUntil("the item", () -> "Two-seater sofa".equals(title.getText().toString()) && loading.getVisibility() != View.VISIBLE);
        assertEquals("Grey fabric sofa, two years old.",
                ((TextView) detail.findViewById(R.id.tvGarageSaleDetailContent)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(com.pontiacland.R.id.tvLike)).getText().toString());

        click(detail, com.pontiacland.R.id.rlLike);
        TextView likes = detail.findViewById(com.pontiacland.R.id.tvLike);
        waitUntil("the new count", () -> "2".equals(likes.getText().toString()));
        assertTrue(server.store().flagged("garagesale", "gs-sofa", "like", "user-owner"));

        // a first message to the seller opens a conversation about the item
        click(detail, com.pontiacland.R.id.ivActionEditOrChat);
        Intent chatting = nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatting.getComponent().getClassName());
        ChatActivity chat = follow(chatting);
        waitUntil("the signed-in chat", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        type(chat, R.id.edMessage, "Hi Tom, can I see the sofa tonight?");
        waitUntil("send on", () -> chat.findViewById(R.id.btnSend).isEnabled());
        click(chat, R.id.btnSend);
        String channel = "histories/user-tenant/channels/user-owner_user-tenant_gs-sofa";
        waitUntil("Tom's inbox entry", () -> firebaseValue(channel) != null);
        Map<?, ?> entry = (Map<?, ?>) firebaseValue(channel);
        assertEquals("GarageSale", entry.get("channelTypeNew"));
        assertEquals("gs-sofa", entry.get("itemId"));
        assertEquals(1L, ((Number) entry.get("unread")).longValue());
        assertEquals("Hi Tom, can I see the sofa tonight?", ((Map<?, ?>) entry.get("lastMessage")).get("text"));
    }

    @Test
    public void aFindABuddyPostIsStoredAndTheListShowsOnlyTheCondosPosts() throws Exception {
        SocialActivity social = launch(SocialActivity.class);
        ((ViewPager) social.findViewById(R.id.social_pager)).setCurrentItem(2);
        RecyclerView buddies = social.findViewById(R.id.rvFindBuddy);
        waitUntil("the posts", () -> buddies.getChildCount() > 0);
        assertEquals("Tennis partner on weekends", text(buddies, 0, com.pontiacland.R.id.tvTitle));
        // Gary's post is for Garden Park residents
        for (int i = 0; i < buddies.getChildCount(); i++) {
            assertEquals("Tennis partner on weekends", text(buddies, i, com.pontiacland.R.id.tvTitle));
        }

        click(social, com.pontiacland.R.id.ivNewPost);
        Intent next = nextStartedActivity();
        assertEquals(PostFindBuddyActivity.class.getName(), next.getComponent().getClassName());
        PostFindBuddyActivity post = follow(next);
        type(post, R.id.etTitle, "Badminton on Friday nights");
        assertTrue(!post.findViewById(R.id.rpSend).isEnabled());
        type(post, R.id.etDesc, "Two more players for doubles at the hall.");
        click(post, R.id.rpSend);
        waitUntil("the form closed", post::isFinishing);

        JsonObject stored = server.store().find("feeds", f -> "Badminton on Friday nights".equals(str(f, "title")));
        assertNotNull(stored);
        assertEquals("FindABuddy", stored.get("type").getAsString());
        assertEquals("Two more players for doubles at the hall.", stored.get("content").getAsString());
        assertEquals("user-owner", stored.get("userId").getAsString());
    }

    @Test
    public void myListingsShowOnlyMyOwnItems() {
        MyListingActivity mine = launch(MyListingActivity.class);
        RecyclerView forSale = mine.findViewById(R.id.recyclerViewForSale);
        RecyclerView forRent = mine.findViewById(R.id.rvGarageSaleForRent);
        waitUntil("my item for rent", () -> forRent.getChildCount() == 1);
        assertEquals("Mountain bike", text(forRent, 0, R.id.tvGarageSaleTitle));
        // Tom's sofa is for sale in the same condo, but it is not Olivia's
        idle(500);
        assertEquals(0, forSale.getChildCount());
    }

    @Test
    public void aChatAboutAnItemListsInTheInboxAndAReplyReachesTheSeller() throws Exception {
        String channel = "user-owner_user-tenant_gs-sofa";
        Map<String, Object> last = message("user-tenant", "Is the sofa still wanted? I can bring it over.", 1746800000000L);
        Map<String, Object> entry = new HashMap<>();
        Map<String, Object> users = new HashMap<>();
        users.put("user-owner", true);
        users.put("user-tenant", true);
        entry.put("users", users);
        entry.put("channelTypeNew", "GarageSale");
        entry.put("itemId", "gs-sofa");
        entry.put("lastMessage", last);
        entry.put("updatedDate", 1746800000000L);
        entry.put("unread", 1);
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        db.getReference("histories/user-owner/channels/" + channel).setValue(entry);
        db.getReference("channels/" + channel + "/messages/m1").setValue(last);
        Map<String, Object> tom = new HashMap<>();
        tom.put("id", "user-tenant");
        tom.put("firstName", "Tom");
        db.getReference("users/user-tenant").setValue(tom);
        Map<String, Object> sofa = new HashMap<>();
        sofa.put("id", "gs-sofa");
        sofa.put("title", "Two-seater sofa");
        db.getReference("items/gs-sofa").setValue(sofa);

        // Olivia's Firebase session (the app signs in with the custom token of POST auth/firebase)
        FirebaseAuth.getInstance().signInWithCustomToken("user-owner");
        InboxActivity inbox = launch(InboxActivity.class);
        RecyclerView chats = list(inbox, InboxGarageSaleFragment.class);
        waitUntil("the conversation", () -> chats.getChildCount() == 1);
        waitUntil("its names", () -> "Tom".equals(text(chats, 0, R.id.tvUserName)));
        assertEquals("Two-seater sofa", text(chats, 0, R.id.tvSubjectName));
        assertEquals("Is the sofa still wanted? I can bring it over.", text(chats, 0, R.id.tvLastChat));

        row(chats, 0).performClick();
        Intent next = nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity chat = follow(next);
        RecyclerView messages = chat.findViewById(R.id.rvChat);
        waitUntil("the message", () -> messages.getChildCount() == 1);
        type(chat, R.id.edMessage, "Yes please, Saturday morning?");
        click(chat, R.id.btnSend);

        waitUntil("the reply shown", () -> messages.getChildCount() == 2);
        Map<?, ?> stored = (Map<?, ?>) firebaseValue("channels/" + channel + "/messages");
        assertEquals(2, stored.size());
        boolean found = false;
        for (Object m : stored.values()) {
            found |= "Yes please, Saturday morning?".equals(((Map<?, ?>) m).get("text"))
                    && "user-owner".equals(((Map<?, ?>) m).get("senderId"));
        }
        assertTrue(found);
        assertEquals(1L, ((Number) firebaseValue("histories/user-tenant/channels/" + channel + "/unread")).longValue());
        assertEquals(0L, ((Number) firebaseValue("histories/user-owner/channels/" + channel + "/unread")).longValue());
        assertEquals(true, firebaseValue("notification/user-tenant/isChatNew"));
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> message(String sender, String text, long date) {
        Map<String, Object> m = new HashMap<>();
        m.put("senderId", sender);
        m.put("type", "text");
        m.put("text", text);
        m.put("updatedDate", date);
        return m;
    }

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
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no " + tab.getSimpleName() + " on the screen");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
