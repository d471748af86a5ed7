package com.solvarel.mgm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.friends.fragments.ChooseFriendsFragment;
import com.solrevik.button.stories.friends.fragments.InvitesSentFragment;
import com.solrevik.button.stories.friends.fragments.PreviewSendInviteFragment;
import com.solrevik.button.websocket.ReadinessTracker;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.mgm.invite.deeplink.SocialDeepLinkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import standin.MgmRoutes;
import standin.StandInServer;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.readsInOrder;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.rowOf;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.withText;
import static com.solrevik.button.stories.SignedInHome.back;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static com.solrevik.button.stories.SignedInHome.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1 invite and P7 from the start: on the home's Contacts tab a phone-book contact's Invite opens the invite screen
 * with the contact's number chosen, a touch on a listed friend chooses another, and the contact picker adds none past the
 * invitation limit (two);
 * the toolbar's Next (beside its back arrow) opens the invitation's preview (greeting by the user's name), whose
 * send invites by SMS at the invitation server the numbers still listed after one is taken off there (the limit counts
 * down by one), and the sent screen's
 * share hands the invitation link to the system's share sheet; opened by the invitee, that link's screen keeps the
 * invitation and opens the app, and the home's next start accepts it; the app's invite link opens the invite screen. The
 * application starts with its REST address at the stand-in (lazily loaded, after the address is published). A
 * sandbox of its own (the application keeps process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.p7.invite", qualifiers = "w360dp-h800dp",
        shadows = InviteFromContactsTest.PlayServicesInstalled.class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InviteFromContactsTest {

    /** The device: Google Play services (which an invitation link needs) are installed once the home is open. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesInstalled {
        static volatile boolean installed;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return isGooglePlayServicesAvailable(context, 0);
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return installed ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        }
    }

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("393330000711");
        program.me.setFirstName("Ada");
        UserStore.updateUser(program.app, program.me);
        UserStore.refreshMainUser(program.app);
        signInAtIdentity("393330000711");
        shadowOf(program.app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS,
                Manifest.permission.READ_CALL_LOG);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void phoneBookContactIsInvitedBySmsAndTheLinkShared() throws Exception {
        // a phone-book contact as the contacts scan leaves it
        program.addPhoneBookContact("lookup-1", 7L, "Alan", "Turing", "+393330000712", "+393330000713");
        appUserContact("lookup-2", 8L, "Ada", "Byron", "+393330000714");
        appUserContact("lookup-3", 9L, "Grace", "Hopper", "+393330000715");
        // two invitations are left at the invitation server
        call("POST", "/standin/mgm/limit", "{\"limit\": 2}");
        program.launchHome();
        PlayServicesInstalled.installed = true;

        Fragment main = content(program.homeController.get());
        program.await("the snackbar gone", () -> find(main.getView().getRootView(), "Contacts access") == null);
        touch(((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).view);
        frames(main.getView().getRootView());
        program.await("the contact listed", () -> find(main.getView(), "Alan Turing") != null);
        // the chat's first sync ends first (its end reloads the home from a background thread)
        program.await("the first sync", () -> ReadinessTracker.getInstance(program.app).isReady());
        touch(((View) find(main.getView(), "Alan Turing").getParent()).findViewById(R.id.invite));
        // of the contact's two numbers, the second
        program.await("the numbers", () -> find(main.getView().findViewById(R.id.root_bottom_sheet), "+393330000713") != null);
        touch(find(main.getView().findViewById(R.id.root_bottom_sheet), "+393330000713"));
        program.await("the invite screen", () -> content(program.homeController.get()) instanceof ChooseFriendsFragment
                && content(program.homeController.get()).getView() != null
                && find(content(program.homeController.get()).getView().findViewById(R.id.selected_users_list), "Alan") != null);

        // a touch on a listed friend's row chooses them
        View listed = content(program.homeController.get()).getView().findViewById(R.id.friends_list);
        program.await("the friends listed", () -> find(listed, "Ada") != null);
        touch(rowOf(find(listed, "Ada")).findViewById(R.id.invite_checkbox));
        program.await("both chosen", () -> ((RecyclerView) content(program.homeController.get()).getView()
                .findViewById(R.id.selected_users_list)).getAdapter().getItemCount() == 2);
        // with the limit reached, the picker adds no one more (as the screen's own list)
        program.await("the limit reached", () -> find(content(program.homeController.get()).getView(),
                "You can invite up to 2 people") != null);
        assertInWindow("the limit text", find(content(program.homeController.get()).getView(), "You can invite up to 2 people"));
        pick("Grace");

        // the toolbar: the back with its arrow, and Next, the way to the preview
        back(content(program.homeController.get()).getView());
        touch(withText(content(program.homeController.get()).getView(), "Next"));
        program.await("the preview", () -> content(program.homeController.get()) instanceof PreviewSendInviteFragment
                && content(program.homeController.get()).getView() != null);
        // the invitation names the user who sends it
        program.await("the sender", () -> find(content(program.homeController.get()).getView(), "Ada invites you to Messenger") != null);
        assertInWindow("the recipient", find(content(program.homeController.get()).getView().findViewById(R.id.selected_users_list), "Alan"));
        // Ada, taken off the preview's list, is not invited
        View recipients = content(program.homeController.get()).getView().findViewById(R.id.selected_users_list);
        touch(rowOf(find(recipients, "Ada")));
        program.await("Ada taken off", () -> find(recipients, "Ada") == null);
        touch(content(program.homeController.get()).getView().findViewById(R.id.button));
        program.await("the sent screen", () -> content(program.homeController.get()) instanceof InvitesSentFragment
                && content(program.homeController.get()).getView() != null);
        JsonNode limit = call("GET", "/mgm2/api/v02/invitation-limit", null);
        assertEquals(limit.toString(), limit.path("limit").asInt() - 1, limit.path("available").asInt());
        assertEquals("[+393330000713]", String.valueOf(call("GET", "/mgm2/api/v01/top-contacts", null)
                .findValuesAsText("MSISDN")));

        // the sent screen: what happened, the share banner with its words, then Done, inside the window
        View sentScreen = content(program.homeController.get()).getView();
        readsInOrder(sentScreen, "Invite sent", "Share an invite link on your social apps", "Done");
        assertInWindow("Done", withText(sentScreen, "Done"));
        touch(withText(sentScreen, "Share an invite link on your social apps"));
        Intent share = program.awaitActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT) != null ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("http"));

        // the invitee opens the shared link: the app's link screen keeps the invitation and opens the app, whose
        // home at its next start accepts the invitation at the invitation server
        String shared = sent.getStringExtra(Intent.EXTRA_TEXT);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(shared.substring(shared.indexOf("https://"))));
        assertEquals(SocialDeepLinkActivity.class.getName(),
                program.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity linkScreen = Robolectric.buildActivity(SocialDeepLinkActivity.class, link).setup().get();
        assertEquals(VeonActivity.class.getName(), program.awaitActivity().getComponent().getClassName());
        program.await("the link screen closes", linkScreen::isFinishing);
        program.launchHome();
        String invitationId = Uri.parse(link.getData().getQueryParameter("link")).getQueryParameter("invitationId");
        program.await("the invitation accepted", () -> "accepted".equals(MgmRoutes.status(program.server, invitationId)));

        // the app's own invite link (no invitation offer in the CMS) opens the invite screen again
        program.homeController.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("veonapp://invitecontacts")));
        program.await("the invite screen from the link",
                () -> content(program.homeController.get()) instanceof ChooseFriendsFragment);
    }

    /** What the user reads: laid out with a height, inside the window. */
    private static void assertInWindow(String what, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(what + " at y " + at[1] + ", " + view.getHeight() + " px high",
                view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    /** The invite screen's search opens the contact picker, whose contact found by name is handed back. */
    private void pick(String name) throws Exception {
        touch(content(program.homeController.get()).getView().findViewById(R.id.search_text_container));
        ShadowActivity.IntentForResult search = shadowOf(program.home).getNextStartedActivityForResult();
        assertEquals(search.intent.getComponent(), program.awaitActivity().getComponent());
        Activity picker = Robolectric.buildActivity(VeonActivity.class, search.intent).setup().get();
        program.await("the search field", () -> picker.findViewById(R.id.mgm_search_input) != null);
        ((EditText) picker.findViewById(R.id.mgm_search_input)).setText(name);
        program.await("the found contact", () -> find(picker.findViewById(R.id.mgm_search_list), name) != null);
        // the field and its Cancel above the contacts found
        readsInOrder(picker.getWindow().getDecorView(), "Cancel", find(picker.findViewById(R.id.mgm_search_list), name));
        touch(find(picker.findViewById(R.id.mgm_search_list), name));
        program.await("the pick", picker::isFinishing);
        shadowOf(program.home).receiveResult(search.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A phone-book contact with one number who is also a user of the app (the picker lists only those). */
    private void appUserContact(String lookup, long row, String first, String last, String number) {
        DaoSession db = DatabaseManager.getInstance(program.app).getDaoSession();
        long internalId = db.getInternalContactDao().insert(new InternalContact(null, lookup, first + " " + last, row,
                false, 0, first, last, true, null, null, null));
        InternalContactRaw phone = new InternalContactRaw();
        phone.setInternalId(internalId);
        phone.setMimeType("vnd.android.cursor.item/phone_v2");
        phone.setData(number);
        phone.setMsisdn(number);
        phone.setType(2);
        db.getInternalContactRawDao().insert(phone);
        UserItem user = new UserItem();
        user.setFirstName(first);
        user.setLastName(last);
        CombinedContact contact = new CombinedContact();
        contact.setContactId(UserStore.insertUser(program.app, user));
        contact.setProfileId(internalId);
        contact.setFirstName(first);
        contact.setLastName(last);
        contact.setDisplayName(first + " " + last);
        db.getCombinedContactDao().insert(contact);
    }

    /**
     * What the onboarding leaves at the identity stand-in: the user's account with their profile, and its session
     * (made and signed in through the stand-in's own calls).
     */
    private void signInAtIdentity(String msisdn) throws Exception {
        String state = call("GET", "/idm/v02/onboarding?msisdn=" + msisdn, null).path("state").asText();
        call("POST", "/idm/v02/device/verification/challenge", "state=" + state);
        String code = call("GET", "/standin/identity/code?msisdn=" + msisdn, null).path("code").asText();
        call("POST", "/idm/v02/device/verification/proof", "state=" + state + "&proof=" + code);
        call("POST", "/idm/v02/profiles", "state=" + state);
        call("POST", "/idm/v02/authenticate/password", "state=" + state + "&password=Pass-word1");
        JsonNode tokens = call("POST", "/idm/v02/authenticate", "state=" + state + "&password=Pass-word1");
        String access = tokens.path("access_token").asText();
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + program.server.port()
                + "/idm/v02/userinfo")).header("Authorization", "Bearer " + access).PUT(HttpRequest.BodyPublishers.ofString(
                "{\"name\":{\"givenName\":\"Ada\",\"familyName\":\"Lovelace\"},\"email\":\"ada@example.com\","
                        + "\"localeInfo\":{\"zoneInfo\":\"Europe/Rome\"}}")).build(), HttpResponse.BodyHandlers.ofString());
        VeonDagger.getInstance(program.app).get(AppComponent.class).identityRepository().saveTokens(
                access, System.currentTimeMillis() + 3_600_000, tokens.path("refresh_token").asText());
    }

    private JsonNode call(String method, String path, String form) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + program.server.port() + path));
        request = form == null ? request.method(method, HttpRequest.BodyPublishers.noBody())
                : request.header("Content-Type", "application/x-www-form-urlencoded")
                        .method(method, HttpRequest.BodyPublishers.ofString(form));
        String body = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        return StandInServer.JSON.readTree(body.isEmpty() ? "{}" : body);
    }
}
