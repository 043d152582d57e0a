/*
 * Checks people search, another user's profile and the achievement comparison. The database is
 * seeded with eleven users u01 to u11, a program node beside them at the root, and the signed-in
 * account Me from the shared setup. Screens are followed by taking the next started intent and
 * building that activity from it. Lists are read by laying the recycler out at a fixed size and
 * asking for holders by position. The class also acts as the callback of the three search
 * providers; each callback appends one list of names to got, which is then read back by order of
 * delivery.
 */
package com.melnevia.trainchain;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.AccountFriend;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.SearchAccountsProviders.SearchAllAccountProvider;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.SearchAccountsProviders.SearchFollowerAccountProvider;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.SearchAccountsProviders.SearchFriendAccountProvider;
import com.melnevia.trainchain.UI.Activity.Friends.AccountOtherUserActivity;
import com.melnevia.trainchain.UI.Activity.Friends.AchievementOtherUserActivity;
import com.melnevia.trainchain.UI.Activity.MainWorkSpace;
import com.melnevia.trainchain.UI.Activity.SearchActivity;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderAchievementFriend;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForAccountFriend;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForPost;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForSearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 to 17: people search, friends and followers, another user's profile, compared achievements. */
public class PeopleTest extends AppTest implements SearchAllAccountProvider.Callback,
        SearchFriendAccountProvider.Callback, SearchFollowerAccountProvider.Callback {
    /**
     * Names in id order: index i belongs to the user with number i+1, so index 1 is u02 and index
     * 2 is u03.
     */
    private static final String[] NAMES = {"Anna", "Boris", "Clara", "Denis", "Elena", "Fedor", "Gleb",
            "Hanna", "Igor", "Jana", "Kirill"};
    /**
     * One entry per provider callback, in the order the callbacks arrive.
     */
    private final List<List<String>> got = new ArrayList<>();

    /** u01..u11 named as NAMES, and one training program beside them, as in the real database. */
    private void seedPeople() {
        for (int i = 0; i < NAMES.length; i++) {
            // %02d pads the number, so i=0 gives u01 and i=10 gives u11; City takes the index, so
            // u02 gets City1.
            root.child(String.format("u%02d", i + 1)).child("Name").setValue(NAMES[i]);
            root.child(String.format("u%02d", i + 1)).child("Account").child("City").setValue("City" + i);
        }
        // Lies at the root beside the users, so each search has to leave it out.
        root.child("_Training Programs").child("p1").child("ProgramId").setValue("p1");
        idle();
    }

    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // A fixed 1080 by 10000 pixel size lays out every row, so no holder comes back null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 10000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Names on the search screen, "more" for the more row. */
    private static List<String> names(Activity search) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(search); i++) {
            RecyclerView.ViewHolder holder = row(search, i);
            // Rows that are not search holders are the load-more row, recorded as more.
            names.add(holder instanceof HolderForSearch ? ((HolderForSearch) holder).getFriendName().getText().toString() : "more");
        }
        return names;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Throws if no screen was started, since getComponent is then called on null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    @Test
    public void searchByNameOrEveryoneTenAtATimeAndOpenProfile() {
        seedPeople();
        MainWorkSpace main = Robolectric.buildActivity(MainWorkSpace.class).setup().get();
        idle();
        ((EditText) main.findViewById(R.id.searchFriendText)).setText("Boris");
        main.findViewById(R.id.searchButton).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        // A name in the field opens search with only the matching user.
        assertEquals(asList("Boris"), names(search));

        ((EditText) search.findViewById(R.id.searchFriendText)).setText("");
        search.findViewById(R.id.search_button).performClick();
        idle();
        // An empty query lists everyone a page at a time: nine people, then a more row at position
        // 9.
        assertEquals(asList("Anna", "Boris", "Clara", "Denis", "Elena", "Fedor", "Gleb", "Hanna", "Igor", "more"), names(search));
        row(search, 9).itemView.performClick();
        idle();
        // The more row gives way to the remaining three, ending with the signed-in Me.
        assertEquals(asList("Anna", "Boris", "Clara", "Denis", "Elena", "Fedor", "Gleb", "Hanna", "Igor", "Jana",
                "Kirill", "Me"), names(search));

        row(search, 2).itemView.performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(AccountOtherUserActivity.class.getName(), profile.getComponent().getClassName());
        // Position 2 is the third seeded user, so the profile opens for u03.
        assertEquals("u03", profile.getStringExtra("PersonId"));

        // Opened without extras, a pull to refresh loads nothing and ends.
        SearchActivity bare = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SwipeRefreshLayout swipe = bare.findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        bare.onRefresh();
        idle();
        assertFalse(swipe.isRefreshing());
        // Without extras there is no query to run: the refresh spinner stops and the list stays
        // empty.
        assertEquals(0, count(bare));
    }

    /** Boris's profile as the search opens it. */
    private AccountOtherUserActivity openProfile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountOtherUserActivity.class);
        // u02 is the second seeded user; the tests put friends, followers, trainings and
        // achievements on it.
        intent.putExtra("PersonId", "u02");
        AccountOtherUserActivity profile = Robolectric.buildActivity(AccountOtherUserActivity.class, intent).setup().get();
        idle();
        return profile;
    }

    private static HolderForAccountFriend card(Activity profile) {
        for (int i = 0; i < count(profile); i++) {
            // row lays the list out again on each call; the first profile card found is returned.
            if (row(profile, i) instanceof HolderForAccountFriend) return (HolderForAccountFriend) row(profile, i);
        }
        throw new AssertionError("no profile card");
    }

    private static List<String> sorted(List<String> names) {
        // Sorts in place and returns the same list, so the caller's list changes too; used where
        // the order of delivery is not fixed.
        Collections.sort(names);
        return names;
    }

    @Test
    public void friendsAndFollowersFromProfileCounters() {
        seedPeople();
        // u02 gets two friends and two followers, one of them the signed-in user, so both counters
        // read 2.
        for (String id : new String[]{"u01", "u03"}) root.child("u02").child("Friends").child(id).setValue(id);
        for (String id : new String[]{"u04", user.getUid()}) root.child("u02").child("Followers").child(id).setValue(id);
        idle();
        AccountOtherUserActivity profile = openProfile();
        HolderForAccountFriend card = card(profile);
        assertEquals("2", card.getFriendsCount().getText().toString());
        assertEquals("2", card.getFollowersCount().getText().toString());

        card.getFriendsCount().performClick();
        SearchActivity friends = follow(profile, SearchActivity.class);
        assertEquals(friends.getString(R.string.friends_label), ((TextView) friends.findViewById(R.id.titleSearch)).getText().toString());
        // The friends counter opens search for u02's friends, the seeded users u01 and u03.
        assertEquals(asList("Anna", "Clara"), sorted(names(friends)));

        card.getFollowersCount().performClick();
        SearchActivity followers = follow(profile, SearchActivity.class);
        assertEquals(followers.getString(R.string.followers_label), ((TextView) followers.findViewById(R.id.titleSearch)).getText().toString());
        // The followers are u04 and the signed-in account, named Me.
        assertEquals(asList("Denis", "Me"), sorted(names(followers)));
    }

    /** A training as SaveTraining writes it: strings, one strength and/or one cardio exercise. */
    private static Map<String, Object> training(String date, String hardName, String cardioName) {
        Map<String, Object> t = map("Data", date, "Kpw", "30", "Tonnage", "1500", "Intencity", "50", "CountAllExercise", "1",
                "myWeight", "80", "TimeTrain", "1:10", "EmotionTrain", "3");
        // One list serves as both weights and counts, six sets each.
        List<String> sets = asList("50", "50", "50", "5", "5", "5");
        if (hardName != null) t.put("HardEx", asList(map("Name", hardName, "Rest", "90", "Weight", sets, "Count", sets)));
        if (cardioName != null) t.put("CardioEx", asList(map("Name", cardioName, "Time", "20")));
        return t;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        // Keys and values alternate. An odd count throws on the missing last value, a non-String
        // key fails the cast, and a repeated key keeps its last value.
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void otherProfilePostsFollowUnfollowRefresh() {
        seedPeople();
        root.child("u02").child("Training").child("t1").setValue(training("01.03.2026", "Squat", null));
        root.child("u02").child("Training").child("t2").setValue(training("03.03.2026", null, "Run"));
        root.child("u02").child("Account").child("QualificationAccount").setValue("2");
        root.child("u02").child("Account").child("UrlLinkAdress").setValue("boris.example.com");
        idle();
        AccountOtherUserActivity profile = openProfile();
        assertEquals("Boris", ((TextView) profile.findViewById(R.id.nameTextView)).getText().toString());
        // Three rows: the profile card and one post per training.
        assertEquals(3, count(profile));
        assertTrue(card(profile).getCityTextView().getText().toString().contains("City1"));
        // a trainer's link typed without a scheme opens as a web address
        card(profile).getUrlTextView().performClick();
        assertEquals("http://boris.example.com", shadowOf(profile).getNextStartedActivity().getDataString());
        StringBuilder posts = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            if (row(profile, i) instanceof HolderForPost) {
                HolderForPost post = (HolderForPost) row(profile, i);
                for (TextView text : new TextView[]{post.getHardLiner(), post.getCardioLiner()}) {
                    // One training has only strength work and the other only cardio, so a post may
                    // lack one liner and null ones are skipped.
                    if (text != null) posts.append(text.getText()).append('\n');
                }
            }
        }
        assertTrue(posts.toString(), posts.toString().contains("Squat") && posts.toString().contains("Run"));

        profile.findViewById(R.id.addToFriends).performClick();
        idle();
        // The first click writes both sides: u02 in my Friends and my uid in u02's Followers.
        assertEquals("u02", read(me().child("Friends").child("u02")).getValue());
        assertEquals(user.getUid(), read(root.child("u02").child("Followers").child(user.getUid())).getValue());
        profile.findViewById(R.id.addToFriends).performClick();
        idle();
        // A second click removes both entries again.
        assertFalse(read(me().child("Friends").child("u02")).exists());
        assertFalse(read(root.child("u02").child("Followers").child(user.getUid())).exists());

        root.child("u02").child("Training").child("t3").setValue(training("05.03.2026", "Bench", "Bike"));
        root.child("u02").child("Account").child("QualificationAccount").setValue("1");
        idle();
        profile.onRefresh();
        idle();
        // Refresh reloads the profile: the card and three posts now that t3 is added.
        assertEquals(4, count(profile));
        // no longer a trainer: the card shows no link
        assertEquals(View.GONE, card(profile).getUrlTextView().getVisibility());
        // the post decorator pulls rows together; no post covers the next
        for (int i = 1; i < 3; i++) {
            // Starts at 1 because row 0 is the card, and checks the pairs 1-2 and 2-3 for vertical
            // overlap.
            View a = row(profile, i).itemView, b = row(profile, i + 1).itemView;
            assertTrue(a.getBottom() <= b.getTop() || b.getBottom() <= a.getTop());
        }
    }

    @Test
    public void achievementsComparedWithOtherUser() {
        seedPeople();
        // Mine are 0 and 3 and u02's are 0 and 5, so the expected rows cover both, mine only,
        // theirs only and neither (7).
        for (String i : new String[]{"0", "3"}) me().child("Achievement").child(i).setValue("1");
        for (String i : new String[]{"0", "5"}) root.child("u02").child("Achievement").child(i).setValue("1");
        idle();
        AccountOtherUserActivity profile = openProfile();
        profile.findViewById(R.id.getAchivementEqual).performClick();
        AchievementOtherUserActivity compare = follow(profile, AchievementOtherUserActivity.class);
        assertEquals(29, count(compare));
        String[] titles = compare.getResources().getStringArray(R.array.achievement_name);
        int[][] expected = {{0, 1, 1}, {3, 1, 0}, {5, 0, 1}, {7, 0, 0}}; // achievement, mine, theirs
        for (int[] e : expected) {
            HolderAchievementFriend row = (HolderAchievementFriend) row(compare, e[0]);
            assertEquals(titles[e[0]], row.getNameAchevement().getText().toString());
            // Each side shows its picture when the achievement is held and a question mark
            // otherwise.
            assertEquals(e[1] == 1 ? View.VISIBLE : View.GONE, row.getImageAchevement().getVisibility());
            assertEquals(e[1] == 1 ? View.GONE : View.VISIBLE, row.getQuestionAchivement().getVisibility());
            assertEquals(e[2] == 1 ? View.VISIBLE : View.GONE, row.getImageAchevementFriend().getVisibility());
            assertEquals(e[2] == 1 ? View.GONE : View.VISIBLE, row.getQuestionAchivementFriend().getVisibility());
        }
    }

    /** Search providers: the programs node is no person, friend/follower ids become people, ids without an account are skipped. */
    @Test
    public void searchProvidersIdHandling() {
        seedPeople();
        // The id gone has no node at the root, so both the friend and the follower search skip it.
        for (String id : new String[]{"u01", "gone"}) root.child("u02").child("Friends").child(id).setValue(id);
        for (String id : new String[]{"u05", "gone"}) root.child("u02").child("Followers").child(id).setValue(id);
        idle();
        SearchAllAccountProvider all = new SearchAllAccountProvider();
        all.registerCallBack(this);
        // All three providers listen once on the root; got is indexed assuming the answers arrive
        // in this registration order.
        root.addListenerForSingleValueEvent(all);
        SearchFriendAccountProvider friends = new SearchFriendAccountProvider("u02");
        friends.registerCallBack(this);
        root.addListenerForSingleValueEvent(friends);
        SearchFollowerAccountProvider followers = new SearchFollowerAccountProvider("u02");
        followers.registerCallBack(this);
        root.addListenerForSingleValueEvent(followers);
        idle();

        List<String> everyone = new ArrayList<>(Arrays.asList(NAMES));
        everyone.add("Me");
        // Everyone is the eleven seeded names plus Me, with no entry for the programs node.
        assertEquals(everyone, sorted(got.get(0)));
        assertEquals(asList("Anna"), got.get(1));
        assertEquals(asList("Elena"), got.get(2));
    }

    @Override
    public void callingBackAll(ArrayList<ItemGrouper> list) {
        // Every callback records names the same way, through callingBackFriends.
        callingBackFriends(list);
    }

    @Override
    public void callingBackFollowers(ArrayList<ItemGrouper> list) {
        callingBackFriends(list);
    }

    @Override
    public void callingBackFriends(ArrayList<ItemGrouper> list) {
        List<String> names = new ArrayList<>();
        // Null items are kept as null rather than dropped.
        for (ItemGrouper item : list) names.add(item == null ? null : ((AccountFriend) item).getName());
        got.add(names);
    }
}
