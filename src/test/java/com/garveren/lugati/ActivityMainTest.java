/*
 * Robolectric tests that drive the app as a user would, starting from the manifest's launcher
 * activity through StartApp.launch(). Helpers pick drawer items, find the current fragment in
 * frame_content, read the list adapter's readings, open the word sheet and let main-looper or
 * background work finish. Tests check visible text, database and counter state through
 * ActivityMain's static getters, and the intents recorded by the shadow activity. Expected words
 * and messages come from the app's bundled word list and string resources.
 */
package com.garveren.lugati;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garveren.lugati.data.UrlOpener;
import com.garveren.lugati.data.WordDatabase;
import com.garveren.lugati.model.Meaning;
import com.garveren.lugati.translate.AddWordFragment;
import com.garveren.lugati.translate.FavoritesFragment;
import com.garveren.lugati.translate.MyWordsFragment;
import com.garveren.lugati.translate.TranslateFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Each screen and drawer action of the app, run from ActivityMain as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    private ActivityController<? extends Activity> controller;
    private ActivityMain activity;

    @Before
    public void launch() throws Exception {
        // Each test starts from a newly launched activity.
        controller = StartApp.launch();
        activity = (ActivityMain) controller.get();
    }

    private static void idle() {
        // Runs every task now due on the main looper; Robolectric's looper does not advance by
        // itself.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets background work (filters, AsyncTask) finish and its results reach the main looper. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms of real time, about 3 seconds, then it returns whether or
        // not done is true, leaving the caller's assertion to report the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private void select(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Acts like tapping the drawer item, with flags 0.
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    private ListView list() {
        // Null when the current screen has no listView1, which the drawer test relies on for the
        // add-word screen.
        return screen().getView().findViewById(R.id.listView1);
    }

    private List<String> shown() {
        List<String> words = new ArrayList<>();
        ListView list = list();
        // A list with no adapter yet counts as showing no words.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Reads the adapter's items, so rows scrolled off screen are still counted.
            words.add(((Meaning) list.getAdapter().getItem(i)).getReading());
        }
        return words;
    }

    private void assertShows(String... words) throws InterruptedException {
        List<String> expected = Arrays.asList(words);
        // Waits for both visibility and content, then the assertEquals gives a readable list
        // difference if the wait ran out.
        idleUntil(() -> list().getVisibility() == View.VISIBLE && shown().equals(expected));
        assertEquals(expected, shown());
    }

    private void type(String query) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(query, false);
    }

    private void click(int id) {
        screen().getView().findViewById(id).performClick();
        idle();
    }

    private View openSheet(String word) {
        // The adapter position is also used as the child index, which matches only while the list
        // is scrolled to the top.
        int position = shown().indexOf(word);
        list().performItemClick(list().getChildAt(position), position, position);
        idle();
        // The word sheet is found by this tag after the click is processed.
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("bottomsheet_detail");
        return sheet.getView();
    }

    private int starResource(View sheet) {
        ImageView star = sheet.findViewById(R.id.bottomsheet_fav);
        // Reports which drawable resource the star was last set from, telling the filled star from
        // the outlined one.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    private String count(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The drawer count is the text of the menu item's action view.
        return ((TextView) nav.getMenu().findItem(itemId).getActionView()).getText().toString();
    }

    private void openDrawer() {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        idle();
    }

    /** Waits, on the looper's clock, until the snackbar shows the text: a new one waits for the last to go. */
    private void assertSnackbar(String expected) {
        String shown = null;
        // Up to 50 steps of 100 ms on the looper's clock, 5 simulated seconds, enough for an
        // earlier snackbar to leave.
        for (int i = 0; i < 50 && !expected.equals(shown); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            TextView text = activity.getWindow().getDecorView()
                    .findViewById(com.google.android.material.R.id.snackbar_text);
            // Null while no snackbar text view is attached to the window.
            shown = text == null ? null : text.getText().toString();
        }
        assertEquals(expected, shown);
    }

    private Intent nextStarted() {
        // Pops one recorded intent per call and returns null once none are left, so calling it
        // also clears earlier starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        String opened = intent.getDataString();
        // The opened address must start with the expected one plus a t parameter, joined with
        // "&t=" when the expected address already has a query and with "?t=" otherwise.
        assertTrue(opened, opened.startsWith(url + (url.contains("?") ? "&t=" : "?t=")));
    }

    private Object interstitial() throws Exception {
        // Reflection reads the private field so the test can compare ad objects by identity.
        Field field = ActivityMain.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return field.get(activity);
    }

    @Test
    public void startShowsTranslateWithToolbarDrawerToggleAndBanner() throws Exception {
        assertTrue(screen() instanceof TranslateFragment);
        assertEquals("Tarjima", ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString());
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        // The five words appear in _id order, the order of the eng_uzb lines in words.txt.
        assertShows("apple", "book", "water", "teacher", "Read");
        LinearLayout ads = activity.findViewById(R.id.ad_view);
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(ads.getChildAt(0).getHeight() > 0);
    }

    @Test
    public void translateFiltersByWordInAnyCaseAndWidensAgain() throws Exception {
        // Mixed-case input matching "Read" shows the filter ignores case.
        type("rEA");
        assertShows("Read");
        type("OLMA");
        assertShows();
        type("");
        assertShows("apple", "book", "water", "teacher", "Read");
        // The letter strip stays hidden while the eng_uzb table is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.characters_recyclerView).getVisibility());

        activity.findViewById(R.id.trans).performClick();
        assertOpens(activity.getString(R.string.more_app_url), nextStarted());
    }

    @Test
    public void otherTableShowsLetterStripAndALetterTapAppendsIt() throws Exception {
        select(R.id.nav_my_word);
        // The table chosen on My words carries over to the translate screen.
        click(R.id.radio_ind_eng);
        assertEquals(View.VISIBLE, screen().getView().findViewById(R.id.characters_recyclerView).getVisibility());
        select(R.id.nav_translate);
        assertShows("китоб", "қалам", "ўқитувчи", "ғишт", "ҳаво");
        RecyclerView letters = activity.findViewById(R.id.characters_recyclerView);
        assertEquals(View.VISIBLE, letters.getVisibility());
        // The first letter chip is "қ"; tapping it sets the query, and "ўқитувчи" passing the
        // filter shows a match anywhere in the word, not only at its start.
        letters.getChildAt(0).performClick();
        assertEquals("қ", ((SearchView) activity.findViewById(R.id.search_view)).getQuery().toString());
        assertShows("қалам", "ўқитувчи");
    }

    @Test
    public void sheetStarsAndUnstarsTheWordAndShares() throws Exception {
        assertShows("apple", "book", "water", "teacher", "Read");
        View sheet = openSheet("apple");
        assertEquals("apple", ((TextView) sheet.findViewById(R.id.bottomshett_word)).getText().toString());
        assertEquals("olma (ot)", ((TextView) sheet.findViewById(R.id.bottomshett_result)).getText().toString());
        // The outlined star means the word starts out as not a favourite.
        assertEquals(R.drawable.ic_favorites_outline, starResource(sheet));

        sheet.findViewById(R.id.bottomsheet_fav).performClick();
        assertEquals("Tanlanganlarga qo'shildi!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorites_solid, starResource(sheet));
        assertEquals("apple", ActivityMain.getDatabase().getFavorites().get(0).getReading());
        openDrawer();
        // The drawer count is read after reopening the drawer, which shows the new value.
        assertEquals("1", count(R.id.nav_favorites));

        sheet.findViewById(R.id.bottomsheet_fav).performClick();
        assertEquals("Tanlanganlardan o'chirildi!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorites_outline, starResource(sheet));
        assertTrue(ActivityMain.getDatabase().getFavorites().isEmpty());
        // Starring and then unstarring returns the stored count to 0.
        assertEquals(0, ActivityMain.getGlobalVariable().getFavoriteCount());

        // Throws away any intent recorded earlier, so the next one read is the share chooser.
        nextStarted();
        sheet.findViewById(R.id.bottomsheet_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Shared text begins with the quoted word, a blank line, the result line and another blank
        // line.
        assertTrue(text, text.startsWith("'apple'\n\nolma (ot)\n\n"));
    }

    @Test
    public void favoritesListsStoredFavoritesOrShowsEmptyLayout() throws Exception {
        select(R.id.nav_favorites);
        // With no favourites stored, the empty layout shows instead of the list.
        idleUntil(() -> screen().getView().findViewById(R.id.lyt_not_found).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen().getView().findViewById(R.id.lyt_not_found).getVisibility());
        assertEquals(View.GONE, screen().getView().findViewById(R.id.favslayout).getVisibility());

        select(R.id.nav_translate);
        assertShows("apple", "book", "water", "teacher", "Read");
        openSheet("water").findViewById(R.id.bottomsheet_fav).performClick();
        select(R.id.nav_favorites);
        assertTrue(screen() instanceof FavoritesFragment);
        // The favourites screen lists exactly the word starred from the translate screen.
        assertShows("water");
        assertEquals(1, ActivityMain.getGlobalVariable().getFavoriteCount());
        View sheet = openSheet("water");
        // Opened from favourites, the sheet shows the word as already starred.
        assertEquals(R.drawable.ic_favorites_solid, starResource(sheet));
    }

    @Test
    public void addWordSavesToChosenTableAndMyWordsListsOnlyThat() throws Exception {
        select(R.id.nav_add);
        assertTrue(screen() instanceof AddWordFragment);
        // The search card is hidden on the add-word screen.
        assertEquals(View.GONE, activity.findViewById(R.id.searchcard).getVisibility());
        EditText word = screen().getView().findViewById(R.id.editText_word);
        EditText result = screen().getView().findViewById(R.id.editText_result);
        word.setText("олма");
        click(R.id.button_save);
        // Saving with only the word filled in gives this error message.
        assertSnackbar("Ma'lumotlarni to'ldiring!");
        click(R.id.radio_ind_eng);
        // The result may contain markup; the test checks only the word in the message.
        result.setText("<b>apple</b>");
        click(R.id.button_save);
        assertSnackbar("Yangi 'олма' so'zi qo'shildi!");
        // A successful save clears both fields.
        assertEquals("", word.getText().toString() + result.getText());
        word.setText("a");
        result.setText("b");
        click(R.id.button_clear);
        assertEquals("", word.getText().toString() + result.getText());

        openDrawer();
        // One saved user word gives a drawer count of 1, matching getMyWordCount over both tables.
        assertEquals("1", count(R.id.nav_my_word));
        select(R.id.nav_my_word);
        assertTrue(screen() instanceof MyWordsFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchcard).getVisibility());
        assertShows("олма");
        type("x");
        assertShows();
        // eng_uzb holds no user words yet, so the list is empty and lyt_not_found shows.
        click(R.id.radio_eng_ind);
        assertShows();
        assertEquals(View.VISIBLE, screen().getView().findViewById(R.id.lyt_not_found).getVisibility());
        type("");
        // Adds a row through a separate WordDatabase on the same file, then relies on pause and
        // resume for the screen to show it.
        new WordDatabase(activity).addWord("eng_uzb", newWord("pen", "ruchka"));
        controller.pause().resume();
        assertShows("pen");

        click(R.id.radio_ind_eng);
        select(R.id.nav_translate);
        // A user word also appears in the full translate list of its table.
        assertTrue(shown().contains("олма"));
        openSheet("олма").findViewById(R.id.bottomsheet_fav).performClick();
        // A starred user word shows up among the favourites like a dictionary word.
        assertEquals("олма", ActivityMain.getDatabase().getFavorites().get(0).getReading());
    }

    private static Meaning newWord(String reading, String meaning) {
        Meaning word = new Meaning();
        word.setReading(reading);
        word.setPartOfSpeech(meaning);
        word.setDefinition("-");
        // Example text 2 marks the row as a user word; the meaning is stored in the part-of-speech
        // field.
        word.setExample(ActivityMain.getGlobalVariable().getExampleText(2));
        return word;
    }

    @Test
    public void drawerSwitchesScreensAndOpensDialogsAndLinks() throws Exception {
        int[] screens = {R.id.nav_favorites, R.id.nav_my_word, R.id.nav_add, R.id.nav_translate};
        Class<?>[] fragments = {FavoritesFragment.class, MyWordsFragment.class, AddWordFragment.class,
                TranslateFragment.class};
        String[] titles = {"Tanlanganlar", "Mening so'zlarim", "So'z qo'shish", "Tarjima"};
        for (int i = 0; i < screens.length; i++) {
            select(screens[i]);
            assertSame(fragments[i], screen().getClass());
            // Waits for the list to show on screens that have one; the add-word screen has none.
            idleUntil(() -> list() == null || list().getVisibility() == View.VISIBLE);
            assertEquals(titles[i], ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString());
        }

        select(R.id.nav_about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The about dialog's negative button opens more_app_url exactly, with no t parameter
        // added.
        assertEquals(activity.getString(R.string.more_app_url), nextStarted().getDataString());

        int[] links = {R.id.contact, R.id.nav_more_app, R.id.rate_app, R.id.part1, R.id.part2};
        int[] urls = {R.string.tg_url, R.string.more_app_url, R.string.app_url, R.string.part1link,
                R.string.part2link};
        for (int i = 0; i < links.length; i++) {
            select(links[i]);
            assertOpens(activity.getString(urls[i]), nextStarted());
            // Link items start an activity but leave the translate screen in place.
            assertEquals("Tarjima", ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString());
        }

        select(R.id.share_app);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        // share_app starts exactly one activity, the chooser.
        assertNull(nextStarted());
    }

    @Test
    public void invalidUrlGivesToastAndOpensNothing() {
        UrlOpener.openUrl(activity, "no url");
        // Text that cannot be opened as a URL gives a toast and starts nothing.
        assertEquals("Ops, Cannot open url", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void backShowsExitDialogWhoseButtonsRateAndFinish() {
        activity.onBackPressed();
        idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The exit dialog's negative button opens the store address exactly.
        assertEquals(activity.getString(R.string.app_url), nextStarted().getDataString());

        activity.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyFifthSelectionShowsTheInterstitialThenANewOneLoads() throws Exception {
        Object first = interstitial();
        assertNotNull(first);
        select(R.id.nav_more_app);
        for (int i = 1; i < 5; i++) {
            select(R.id.nav_add);
            // The first five selections here keep the same ad object.
            assertSame(first, interstitial());
        }
        select(R.id.nav_add);
        assertNotNull(interstitial());
        // The sixth selection finds a different ad object in the field.
        assertNotSame(first, interstitial());
    }
}
