/*
 * Drives the online-form screens end to end under Robolectric against a stub server store, then
 * checks both what the views show and what records the store holds. The @Before sign-in runs ahead
 * of every test, so each count below is measured against that user's fixtures: one sent and one
 * rejected pet request, and three form types on the Apply tab. Screens are chained: a click starts
 * an intent, started() consumes it and checks which activity it targets, and follow() turns it
 * into the activity the test then drives. The private helpers at the bottom wrap taps and lookups
 * and assert that each target exists and is enabled, so a wrong step fails at the step itself
 * rather than at a later wait.
 */
package com.talvevan.onlineform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvevan.R;
import com.talvevan.support.AppTestBase;
import com.talvevan.view.customview.SignatureView;
import com.talvevan.view.onlineform.HomeOnlineFormActivity;
import com.talvevan.view.onlineform.apply.OnlineFormApplyFragment;
import com.talvevan.view.onlineform.common.CustomResolutionVotingFragment;
import com.talvevan.view.onlineform.common.ElectionOfCouncilFragment;
import com.talvevan.view.onlineform.common.ProxyFragment;
import com.talvevan.view.onlineform.common.ReceiptFragment;
import com.talvevan.view.onlineform.common.SummaryFragment;
import com.talvevan.view.onlineform.common.VehicleRegistrationInputFragment;
import com.talvevan.view.onlineform.flow.OFProxyActivity;
import com.talvevan.view.onlineform.flow.OnlineFormFlowActivity;
import com.talvevan.view.onlineform.flow.ReceiptDetailActivity;
import com.talvevan.view.onlineform.notapproved.OnlineFormNotApprovedFragment;
import com.talvevan.view.onlineform.sent.OnlineFormSentFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.Store;

/** Online forms: submit a form, and track, edit, resubmit or delete a request. */
public class OnlineFormTest extends AppTestBase {

    @Before
    public void signInOwner() {
        // Every test acts as this user; the userId fields of stored requests and the per-user
        // hidden flag in the delete test are checked against this same id.
        signIn("user-owner");
    }

    @Test
    public void aSignedPetRegistrationIsStoredAndListedUnderSent() throws Exception {
        // Row positions on the Apply tab stay fixed across tests (0 pet, 1 election, 2 vehicle)
        // because formTypes waits for exactly three rows before any index is read.
        HomeOnlineFormActivity home = launch(HomeOnlineFormActivity.class);
        RecyclerView apply = formTypes(home);
        assertEquals("Pet registration", text(apply, 0, R.id.adapterOnlineFormsApply_title));

        click(row(apply, 0));
        OnlineFormFlowActivity flow = follow(started(OnlineFormFlowActivity.class));
        assertEquals("Pet registration", ((TextView) flow.findViewById(R.id.onlineFormsFlow_title)).getText().toString());
        // next() asserts that the button is enabled before it taps. The following assertion shows
        // the input page starts with Next disabled until both pet fields are filled in.
        next(flow); // past the terms
        assertFalse(flow.findViewById(R.id.onlineFormsFlow_next).isEnabled());
        type(flow, R.id.petRegistration_inputPet, "Dog");
        type(flow, R.id.petRegistration_inputBreed, "Shiba Inu");
        next(flow);

        // a free form: no card, only a signature
        waitUntil("the summary", () -> flow.getCurrentFragment() instanceof SummaryFragment
                && flow.findViewById(R.id.onlineFormsSummary_container).getVisibility() == View.VISIBLE);
        // The pet category's fixture carries no fee, so the payment group is hidden and only a
        // signature is required. The fee test prices the same category and sees this group VISIBLE
        // instead.
        assertEquals(View.GONE, flow.findViewById(R.id.onlineFormsSummary_groupPayment).getVisibility());
        assertEquals("I agree to keep my pet under the house rules.",
                ((TextView) flow.findViewById(R.id.onlineFormsSummary_signatureMessage)).getText().toString());
        // Next stays disabled on the summary until the pad holds a stroke; after sign() the same
        // button is relabelled "submit".
        assertFalse(flow.findViewById(R.id.onlineFormsFlow_next).isEnabled());
        sign(flow);
        assertEquals("submit", ((TextView) flow.findViewById(R.id.onlineFormsFlow_next)).getText().toString());
        next(flow);

        waitUntil("the receipt", () -> flow.getCurrentFragment() instanceof ReceiptFragment);
        // A short idle gives the receipt time to fill its status text before it is read.
        idle(100);
        assertEquals("AWAITING APPROVAL", ((TextView) flow.findViewById(R.id.onlineFormsReceipt_statusText)).getText().toString());
        // The store already holds the fixture requests, so the new one is found by its breed. The
        // has() guard is needed because Gson's get() returns null for a missing member, and
        // getAsString would then throw on any record without a breedType.
        JsonObject stored = server.store().find("onlineform-request", r -> r.has("breedType")
                && "Shiba Inu".equals(r.get("breedType").getAsString()));
        assertNotNull(stored);
        assertEquals("user-owner", stored.get("userId").getAsString());
        assertEquals("Dog", stored.get("petType").getAsString());
        assertEquals("ofcat-pet", stored.get("onlineFormCategoryId").getAsString());
        assertEquals("New", stored.get("status").getAsString());
        // The signature field holds a key into the server's file store; a non-empty byte array
        // shows the drawn image was uploaded, not only referenced.
        assertTrue(server.file(stored.get("signature").getAsString()).length > 0);

        // leaving the receipt shows the Sent tab, the new request beside the earlier one
        next(flow);
        assertTrue(flow.isFinishing());
        RecyclerView sent = list(home, OnlineFormSentFragment.class);
        waitUntil("the sent requests", () -> sent.getChildCount() == 2);
        assertEquals("Pet registration", text(sent, 1, R.id.onlineFormsSent_categoryName));
        assertEquals("Olivia Tan", text(sent, 1, R.id.onlineFormsSent_userName));
    }

    @Test
    public void aVehicleIsRegisteredWithItsTypeAndOwnershipStatus() throws Exception {
        // Row 2 is the vehicle form. pick() selects spinner entries by their visible label, and
        // the stored record must carry the mapped ids: "Car" becomes the ofsub-vehicle-car
        // sub-category and "Owned by me" becomes "Owner".
        HomeOnlineFormActivity home = launch(HomeOnlineFormActivity.class);
        RecyclerView apply = formTypes(home);
        assertEquals("Vehicle registration", text(apply, 2, R.id.adapterOnlineFormsApply_title));
        click(row(apply, 2));
        OnlineFormFlowActivity flow = follow(started(OnlineFormFlowActivity.class));
        next(flow); // past the terms
        assertTrue(flow.getCurrentFragment() instanceof VehicleRegistrationInputFragment);
        pick(flow.findViewById(R.id.vehicleRegistration_chooseType), "Car");
        type(flow, R.id.vehicleRegistration_vehicleNumber, "SGB1234X");
        type(flow, R.id.vehicleRegistration_iuNumber, "1122334455");
        type(flow, R.id.vehicleRegistration_vehicleMake, "Toyota Corolla");
        // Type, number, IU number and make are filled in at this point, yet Next stays off. The
        // ownership status is the one remaining required field.
        assertFalse("no ownership status yet", flow.findViewById(R.id.onlineFormsFlow_next).isEnabled());
        pick(flow.findViewById(R.id.vehicleRegistration_chooseStatus), "Owned by me");
        next(flow); // once the server has validated the request

        waitUntil("the summary", () -> flow.getCurrentFragment() instanceof SummaryFragment
                && flow.findViewById(R.id.onlineFormsSummary_container).getVisibility() == View.VISIBLE);
        sign(flow);
        next(flow);
        waitUntil("the receipt", () -> flow.getCurrentFragment() instanceof ReceiptFragment);
        // Store.str is used to read the fields here, in place of the has()/get() pair used in the
        // first test.
        JsonObject stored = server.store().find("onlineform-request", r -> "SGB1234X".equals(Store.str(r, "vehicleNumber")));
        assertEquals("ofcat-vehicle", Store.str(stored, "onlineFormCategoryId"));
        assertEquals("ofsub-vehicle-car", Store.str(stored, "onlineFormSubCategoryId"));
        assertEquals("Owner", Store.str(stored, "ownershipStatus"));
        assertEquals("1122334455", Store.str(stored, "iuNumber"));
        assertEquals("Toyota Corolla", Store.str(stored, "vehicleMakeAndModel"));
        assertEquals("New", Store.str(stored, "status"));
    }

    /**
     * Gives the pet category a sub-category with a fee of 30 and no deposit. The summary then
     * shows the payment group, and the card on file ends in 4242.
     */
    @Test
    public void aFormWithAFeeIsDeclinedUnlessBillingPaysThenChargedToTheDefaultCard() throws Exception {
        // the management has since priced the pet registration
        server.store().update("onlineform-category", "ofcat-pet", new JsonParser().parse("{\"subCategories\": [{\"id\": \"ofsub-pet\","
                + " \"categoryId\": \"ofcat-pet\", \"condoId\": \"condo1\", \"name\": \"Pet registration\", \"fee\": 30, \"depositFee\": 0}]}").getAsJsonObject());
        HomeOnlineFormActivity home = launch(HomeOnlineFormActivity.class);
        RecyclerView apply = formTypes(home);
        click(row(apply, 0));
        OnlineFormFlowActivity flow = follow(started(OnlineFormFlowActivity.class));
        next(flow); // past the terms
        type(flow, R.id.petRegistration_inputPet, "Dog");
        type(flow, R.id.petRegistration_inputBreed, "Akita");
        next(flow);
        // The wait keys on the card text rather than on the fragment alone, because the card
        // number shows up only after the summary has loaded its payment details.
        waitUntil("the summary with the card", () -> flow.getCurrentFragment() instanceof SummaryFragment
                && "ending 4242".equals(((TextView) flow.findViewById(R.id.onlineFormsSummary_cardEndNumber)).getText().toString()));
        assertEquals(View.VISIBLE, flow.findViewById(R.id.onlineFormsSummary_groupPayment).getVisibility());
        sign(flow);
        next(flow);

        // With no billing record in the store, the charge is refused and a dialog reports the
        // decline.
        waitUntil("the refusal", () -> latestDialogText().contains("Your card was declined."));
        // Two records means the two fixture requests only: a declined payment leaves no new
        // request behind.
        assertEquals(2, server.store().all("onlineform-request").size());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvOK));

        // A _billing record with pay set to true lets the next charge succeed. The summary stays
        // open with Next still enabled, so tapping it again retries the same signed submission.
        JsonObject pays = new JsonObject();
        pays.addProperty("pay", true);
        server.store().insert("_billing", pays);
        next(flow);
        waitUntil("the receipt", () -> flow.getCurrentFragment() instanceof ReceiptFragment);
        JsonObject stored = server.store().find("onlineform-request", r -> "Akita".equals(Store.str(r, "breedType")));
        // The stored request keeps the fee of 30. The first payment transaction records the
        // default card's last4 and a succeeded status.
        assertEquals(30, stored.get("fee").getAsInt());
        JsonObject paid = stored.getAsJsonArray("paymentTransaction").get(0).getAsJsonObject();
        assertEquals("4242", Store.str(paid, "last4"));
        assertEquals("succeeded", Store.str(paid, "status"));
    }

    @Test
    public void aRejectedRequestDeletedFromItsReceiptIsHiddenFromTheResident() throws Exception {
        HomeOnlineFormActivity home = launch(HomeOnlineFormActivity.class);
        click(home, R.id.onlineForms_tabNotApproved);
        // Tab backgrounds are compared by their current drawable state; after the tap the open tab
        // and the other one must not share the same state drawable.
        assertNotSame("the open tab looks selected", home.findViewById(R.id.onlineForms_tabApply).getBackground().getCurrent(),
                home.findViewById(R.id.onlineForms_tabNotApproved).getBackground().getCurrent());
        RecyclerView notApproved = list(home, OnlineFormNotApprovedFragment.class);
        waitUntil("the rejected request", () -> notApproved.getChildCount() == 1);
        assertEquals("Please give the cat's licence number.", text(notApproved, 0, R.id.onlineFormsNotApproved_message));

        // The row's resubmit button opens the receipt detail. The test waits for the action area
        // to become visible before it reads any buttons.
        click(row(notApproved, 0).findViewById(R.id.onlineFormsNotApproved_resubmit));
        ReceiptDetailActivity receipt = follow(started(ReceiptDetailActivity.class));
        waitUntil("the receipt", () -> receipt.findViewById(R.id.onlineFormsReceiptDetail_action).getVisibility() == View.VISIBLE);
        assertEquals("Pet registration", ((TextView) receipt.findViewById(R.id.onlineFormsReceiptDetail_title)).getText().toString());
        assertEquals("re-submit", ((TextView) receipt.findViewById(R.id.onlineFormsReceiptDetail_rightButton)).getText().toString());

        // On a rejected request's receipt, the left button deletes and the right one reads
        // "re-submit". The confirmation dialog's text is split on newlines so that only its first
        // line is compared.
        click(receipt, R.id.onlineFormsReceiptDetail_leftButton);
        assertEquals("Are you sure you want to delete this application", latestDialogText().split("\n")[0]);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvOK));
        waitUntil("the receipt closed", receipt::isFinishing);
        // The delete is checked as a hidden flag that names this user on the rejected fixture
        // ofreq-cat.
        assertTrue(server.store().flagged("onlineform-request", "ofreq-cat", "hidden", "user-owner"));
        // The adapter's item count is checked, so the request must be gone from the list's data
        // and not only from its laid-out rows.
        waitUntil("the row removed", () -> notApproved.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aSentRequestEditedFromItsReceiptKeepsItsPlaceWithTheChange() throws Exception {
        ReceiptDetailActivity receipt = sentReceipt();
        // For a sent request, the right button offers an edit instead of a resubmission.
        assertEquals("edit application", ((TextView) receipt.findViewById(R.id.onlineFormsReceiptDetail_rightButton)).getText().toString());

        click(receipt, R.id.onlineFormsReceiptDetail_rightButton);
        OnlineFormFlowActivity flow = follow(started(OnlineFormFlowActivity.class));
        // changeBreedAndSign first checks that the form opens with the stored breed "Beagle",
        // which shows the existing answers were loaded.
        changeBreedAndSign(flow, "Beagle", "Beagle mix");

        JsonObject stored = server.store().get("onlineform-request", "ofreq-dog");
        assertEquals("Beagle mix", stored.get("breedType").getAsString());
        assertEquals("New", stored.get("status").getAsString());
        // The edit updates ofreq-dog in place, with its status back to New; the count stays at the
        // two fixture requests, so no copy was added.
        assertEquals(2, server.store().all("onlineform-request").size());
    }

    @Test
    public void aSentRequestViewedAfterTheScreenTurnsKeepsItsAnswersAndItsSummaryMovesOn() throws Exception {
        ReceiptDetailActivity receipt = sentReceipt();

        click(receipt, R.id.onlineFormsReceiptDetail_viewApplication);
        // The flow is built from the started intent and then recreated, as a screen rotation would
        // do. The recreated activity must still show the stored breed.
        OnlineFormFlowActivity flow = Robolectric.buildActivity(OnlineFormFlowActivity.class, started(OnlineFormFlowActivity.class))
                .setup().recreate().get();
        next(flow); // past the terms
        assertEquals("Beagle", ((TextView) flow.findViewById(R.id.petRegistration_inputBreed)).getText().toString());
        next(flow);
        waitUntil("the summary", () -> flow.getCurrentFragment() instanceof SummaryFragment);
        // When viewing an application, the summary's button reads "next" rather than "submit", and
        // no signature is drawn on this path.
        assertEquals("next", ((TextView) flow.findViewById(R.id.onlineFormsFlow_next)).getText().toString());
    }

    @Test
    public void aRejectedRequestResubmittedWithAChangeAwaitsApprovalAgain() throws Exception {
        HomeOnlineFormActivity home = launch(HomeOnlineFormActivity.class);
        click(home, R.id.onlineForms_tabNotApproved);
        RecyclerView notApproved = list(home, OnlineFormNotApprovedFragment.class);
        waitUntil("the rejected request", () -> notApproved.getChildCount() == 1);
        click(row(notApproved, 0).findViewById(R.id.onlineFormsNotApproved_resubmit));
        ReceiptDetailActivity receipt = follow(started(ReceiptDetailActivity.class));
        waitUntil("the receipt", () -> receipt.findViewById(R.id.onlineFormsReceiptDetail_action).getVisibility() == View.VISIBLE);

        click(receipt, R.id.onlineFormsReceiptDetail_rightButton);
        OnlineFormFlowActivity flow = follow(started(OnlineFormFlowActivity.class));
        // Resubmitting the rejected cat request changes its breed to the value the rejection
        // message asked for.
        changeBreedAndSign(flow, "Persian", "Persian, licence CL-2231");

        JsonObject stored = server.store().get("onlineform-request", "ofreq-cat");
        assertEquals("Persian, licence CL-2231", stored.get("breedType").getAsString());
        assertEquals("New", stored.get("status").getAsString());
        // Resubmission stores a fresh signature file and moves the request back to New.
        assertTrue(server.file(stored.get("signature").getAsString()).length > 0);
    }

    @Test
    public void aRejectedRequestOfAFormTypeSwitchedOffCannotBeResubmitted() throws Exception {
        // the management has switched the pet registration off since
        JsonObject off = new JsonObject();
        // Turns the pet category off while leaving its rejected request in the Not Approved tab.
        off.addProperty("isEnable", false);
        server.store().update("onlineform-category", "ofcat-pet", off);
        HomeOnlineFormActivity home = launch(HomeOnlineFormActivity.class);
        click(home, R.id.onlineForms_tabNotApproved);
        RecyclerView notApproved = list(home, OnlineFormNotApprovedFragment.class);
        waitUntil("the rejected request", () -> notApproved.getChildCount() == 1);
        click(row(notApproved, 0).findViewById(R.id.onlineFormsNotApproved_resubmit));
        ReceiptDetailActivity receipt = follow(started(ReceiptDetailActivity.class));
        waitUntil("the receipt", () -> receipt.findViewById(R.id.onlineFormsReceiptDetail_action).getVisibility() == View.VISIBLE);

        // The right button raises a dialog instead of opening the flow. started() has already
        // consumed the receipt's intent, so a null next activity shows that this tap started
        // nothing new.
        click(receipt, R.id.onlineFormsReceiptDetail_rightButton);
        assertTrue(latestDialogText().contains("this online form application type is no longer available"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theApplyListFollowsTheManagementsFormTypeEvents() throws Exception {
        HomeOnlineFormActivity home = launch(HomeOnlineFormActivity.class);
        RecyclerView apply = formTypes(home);

        // The new category is stored before the event is written; the event names it only by its
        // id.
        server.store().insert("onlineform-category", new JsonParser().parse("{\"id\": \"ofcat-renovation\", \"condoId\": \"condo1\","
                + " \"name\": \"Renovation\", \"categoryTemplateId\": \"Renovation\", \"isEnable\": true,"
                + " \"subCategories\": [{\"id\": \"ofsub-renovation\", \"categoryId\": \"ofcat-renovation\", \"fee\": 0, \"depositFee\": 500}]}").getAsJsonObject());
        Map<String, Object> event = new HashMap<>();
        event.put("event", "active_category");
        event.put("categoryId", "ofcat-renovation");
        event.put("createdAt", "2025-05-10T02:00:00.000Z");
        // Writing to events/online_forms/condo1 is how the Apply tab learns of the change while it
        // is open. The list grows from three rows to four, with the new type at the top.
        FirebaseDatabase.getInstance().getReference("events/online_forms/condo1").setValue(event);

        waitUntil("the new form type", () -> apply.getChildCount() == 4);
        assertEquals("Renovation", text(apply, 0, R.id.adapterOnlineFormsApply_title));
    }

    @Test
    public void aProxyVotesInTheCouncilElectionForTheUnitWhoseVoteTheyHold() throws Exception {
        HomeOnlineFormActivity home = launch(HomeOnlineFormActivity.class);
        RecyclerView apply = formTypes(home);
        assertEquals("Election of council members", text(apply, 1, R.id.adapterOnlineFormsApply_title));
        // Row 1 is the council election. It opens a proxy chooser first rather than the flow
        // directly.
        click(row(apply, 1));

        // the owner of Blk 12 #06-01 has given Olivia the unit's vote: she votes for both units
        OFProxyActivity proxy = follow(started(OFProxyActivity.class));
        // The chooser lists the user's own unit at row 0 and the unit whose vote she holds at row
        // 1; row 1's label is prefixed with "Proxy".
        RecyclerView units = list(proxy, ProxyFragment.class);
        waitUntil("the units", () -> units.getChildCount() == 2);
        assertEquals("Blk 12 #05-01", text(units, 0, R.id.adapterOnlineFormsApply_proxyBlk));
        assertEquals("Proxy Blk 12 #06-01", text(units, 1, R.id.adapterOnlineFormsApply_proxyBlk));
        click(row(units, 1));

        OnlineFormFlowActivity flow = follow(started(OnlineFormFlowActivity.class));
        next(flow); // past the terms, once the server has found no vote of that unit yet
        waitUntil("the ballot", () -> flow.getCurrentFragment() instanceof ElectionOfCouncilFragment);
        RecyclerView candidates = flow.findViewById(R.id.electionOfCouncilMember_pollsList);
        // Candidates load after the ballot fragment appears, so the wait needs both a non-null
        // adapter and all three items.
        waitUntil("the candidates", () -> candidates.getAdapter() != null && candidates.getAdapter().getItemCount() == 3);
        click(row(candidates, 0).findViewById(R.id.ofPollItem_checkbox));
        click(row(candidates, 1).findViewById(R.id.ofPollItem_checkbox));
        // With 3 candidates and 2 ticked, the title reports 0 votes left, so this ballot allows
        // two votes.
        assertEquals("There are 3 candidates\nYou have 0 votes left",
                ((TextView) flow.findViewById(R.id.electionOfCouncilMember_title)).getText().toString());
        next(flow);
        waitUntil("the summary", () -> flow.getCurrentFragment() instanceof SummaryFragment
                && flow.findViewById(R.id.onlineFormsSummary_container).getVisibility() == View.VISIBLE);
        sign(flow);
        next(flow);

        waitUntil("the receipt", () -> flow.getCurrentFragment() instanceof ReceiptFragment);
        // The vote is found by its council sub-category id. It must be filed for the proxied unit
        // unit1-06-01, with isProxied set and the holder's own unit recorded beside it.
        JsonObject vote = server.store().find("onlineform-request", r -> "ofsub-council".equals(Store.str(r, "onlineFormSubCategoryId")));
        assertEquals("user-owner", Store.str(vote, "userId"));
        assertEquals("unit1-06-01", Store.str(vote, "unitId"));
        assertTrue(vote.get("isProxied").getAsBoolean());
        assertEquals("12 #06-01", Store.str(vote, "proxyUnitName"));
        assertEquals("12 #05-01", Store.str(vote, "proxyHolderUnitName"));
        // The votes array is folded into one string of name plus "+" or "-" per entry. This checks
        // both the order of the candidates and which ones were ticked.
        StringBuilder votes = new StringBuilder();
        for (JsonElement v : vote.getAsJsonArray("votes"))
            votes.append(Store.str(v.getAsJsonObject(), "candidateName")).append(v.getAsJsonObject().get("isVoted").getAsBoolean() ? "+ " : "- ");
        assertEquals("Grace Lee+ Henry Goh+ Mei Ling Wong- ", votes.toString());

        // the unit has voted: a second vote for it is refused before the ballot
        click(row(units, 1));
        OnlineFormFlowActivity again = follow(started(OnlineFormFlowActivity.class));
        next(again);
        // This time, the server check made after the terms finds that the unit has already voted.
        // A dialog refuses the vote, and the ballot is never shown.
        waitUntil("the refusal", () -> latestDialogText().startsWith("You have already voted\nBlk 12 #06-01 has already voted"));
        assertFalse(again.getCurrentFragment() instanceof ElectionOfCouncilFragment);
    }

    @Test
    public void aTickedResolutionOptionTappedAgainIsUnticked() throws Exception {
        // the management has put a resolution to the vote
        server.store().insert("onlineform-category", new JsonParser().parse("{\"id\": \"ofcat-resolution\", \"condoId\": \"condo1\","
                + " \"name\": \"AGM resolutions\", \"categoryTemplateId\": \"CustomResolutionVoting\", \"isEnable\": true,"
                + " \"tcWys\": \"<p>Vote on each resolution of the AGM.</p>\", \"tcSignature\": \"I cast this vote.\","
                + " \"subCategories\": [{\"id\": \"ofsub-resolution\", \"categoryId\": \"ofcat-resolution\", \"condoId\": \"condo1\","
                + " \"name\": \"Repaint the blocks\", \"fee\": 0, \"depositFee\": 0, \"maxVote\": 1,"
                + " \"pollOptions\": [{\"text\": \"For\", \"isVoted\": false}, {\"text\": \"Against\", \"isVoted\": false}]}]}").getAsJsonObject());
        HomeOnlineFormActivity home = launch(HomeOnlineFormActivity.class);
        // Four form types are expected here, so formTypes, which waits for exactly three, cannot
        // be used.
        RecyclerView apply = list(home, OnlineFormApplyFragment.class);
        waitUntil("the form types", () -> apply.getChildCount() == 4);
        assertEquals("AGM resolutions", text(apply, 0, R.id.adapterOnlineFormsApply_title));
        click(row(apply, 0));
        OnlineFormFlowActivity flow = follow(started(OnlineFormFlowActivity.class));
        next(flow); // past the terms
        pick(flow.findViewById(R.id.resolutionVoting_spinner), "Repaint the blocks");
        next(flow); // once the server has found no vote of the unit yet
        waitUntil("the options", () -> flow.getCurrentFragment() instanceof CustomResolutionVotingFragment);
        RecyclerView options = flow.findViewById(R.id.customResolution_pollsList);
        waitUntil("the options", () -> options.getChildCount() == 2);

        // Tapping an option's title toggles it. The idle lets the list rebind so that the selected
        // state and Next's enabled state can be read.
        click(row(options, 0).findViewById(R.id.customResolutionItem_title));
        idle(500);
        assertTrue(row(options, 0).findViewById(R.id.customResolutionItem_title).isSelected());
        assertTrue(flow.findViewById(R.id.onlineFormsFlow_next).isEnabled());
        click(row(options, 0).findViewById(R.id.customResolutionItem_title));
        idle(500);
        // A second tap unticks the option, and Next turns off again because no vote remains to
        // send.
        assertFalse("the option is unticked", row(options, 0).findViewById(R.id.customResolutionItem_title).isSelected());
        assertFalse("no vote left to send", flow.findViewById(R.id.onlineFormsFlow_next).isEnabled());
    }

    // ---------------------------------------------------------------- helpers

    private static Intent started(Class<?> screen) {
        // Takes the next intent the app started, consuming it, and checks its target class. The
        // caller then passes it to follow() or to Robolectric.buildActivity.
        Intent next = nextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The sent request's receipt, from the Sent tab's view button. */
    private static ReceiptDetailActivity sentReceipt() throws Exception {
        // Reaches the one sent fixture request through the Sent tab's view button. It returns only
        // once the receipt's action area is visible, so callers can read its buttons straight
        // away.
        HomeOnlineFormActivity home = launch(HomeOnlineFormActivity.class);
        click(home, R.id.onlineForms_tabSent);
        RecyclerView sent = list(home, OnlineFormSentFragment.class);
        waitUntil("the sent request", () -> sent.getChildCount() == 1);
        click(row(sent, 0).findViewById(R.id.onlineFormsSent_view));
        ReceiptDetailActivity receipt = follow(started(ReceiptDetailActivity.class));
        waitUntil("the receipt", () -> receipt.findViewById(R.id.onlineFormsReceiptDetail_action).getVisibility() == View.VISIBLE);
        return receipt;
    }

    /** Through an existing request's form: the pet's breed changed, signed anew, sent. */
    private static void changeBreedAndSign(OnlineFormFlowActivity flow, String was, String breed) {
        // was is the breed the form should show on opening. Checking it before typing shows the
        // flow loaded the existing request.
        next(flow); // past the terms
        assertEquals(was, ((TextView) flow.findViewById(R.id.petRegistration_inputBreed)).getText().toString());
        type(flow, R.id.petRegistration_inputBreed, breed);
        next(flow);
        waitUntil("the summary", () -> flow.getCurrentFragment() instanceof SummaryFragment
                && flow.findViewById(R.id.onlineFormsSummary_container).getVisibility() == View.VISIBLE);
        sign(flow);
        next(flow);
        waitUntil("the receipt", () -> flow.getCurrentFragment() instanceof ReceiptFragment);
    }

    /** The flow's Next, as a user taps it: only while it is enabled. */
    private static void next(OnlineFormFlowActivity flow) {
        // Asserts that Next is enabled before tapping, as a user could not tap a disabled button.
        // The 500 ms idle leaves time for the page change that follows.
        View next = flow.findViewById(R.id.onlineFormsFlow_next);
        assertTrue("next is enabled", next.isEnabled());
        click(next);
        idle(500);
    }

    /** A stroke on the signature pad, then the frame that shows it. */
    private static void sign(FragmentActivity screen) {
        // The stroke runs down at (20,20), moves to (90,60) and then (160,30), and lifts there,
        // with event times t, t+20, t+40 and t+60 sharing one down time.
        SignatureView pad = screen.findViewById(R.id.onlineFormsSummary_signature);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 90, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 160, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 160, 30, 0));
        // The pad is drawn once into a bitmap so that it renders the stroke. Math.max(1, …) guards
        // against a width or height of 0, which an unlaid view can report and which
        // Bitmap.createBitmap rejects.
        pad.draw(new Canvas(Bitmap.createBitmap(Math.max(1, pad.getWidth()), Math.max(1, pad.getHeight()), Bitmap.Config.ARGB_8888)));
        idle(10);
    }

    /** The Apply tab, once it lists the three form types that the caller's condo offers. */
    private static RecyclerView formTypes(HomeOnlineFormActivity home) {
        // Waits for exactly three rows, the fixture count; a condo with more or fewer types would
        // leave this wait unmet.
        RecyclerView apply = list(home, OnlineFormApplyFragment.class);
        waitUntil("the form types", () -> apply.getChildCount() == 3);
        return apply;
    }

    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> tab) {
        // Returns the recycler of the first attached fragment of the given class. All these tabs
        // and pages share the onlineForms_recyclerView id.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.onlineForms_recyclerView);
        }
        throw new AssertionError("no " + tab.getSimpleName() + " on the screen");
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the assertion names the missing row instead of failing later on a null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Reads one view's text inside a laid-out row, through row()'s null check.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
