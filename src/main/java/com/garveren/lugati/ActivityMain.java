/*
 * Hosts the app's main screen: a navigation drawer that swaps fragments into one content frame,
 * opens outside links and dialogs, and shows a banner ad plus counted interstitial ads. onCreate
 * sets up the shared GlobalVariable and FavoritesDatabase, which other classes reach through the
 * static getters, then builds the toolbar, the drawer and the first translate screen, and finally
 * starts the ads. Drawer selections and back presses go through showInterstitialIfDue, which
 * shares interstitialCounter, interstitialAd and skipAdOnBack with the ad callbacks. The toolbar
 * must exist before the drawer because the drawer toggle is built from it.
 */
package com.garveren.lugati;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.garveren.lugati.data.FavoritesDatabase;
import com.garveren.lugati.data.GlobalVariable;
import com.garveren.lugati.data.UrlOpener;
import com.garveren.lugati.data.WordDatabase;
import com.garveren.lugati.translate.AddWordFragment;
import com.garveren.lugati.translate.FavoritesFragment;
import com.garveren.lugati.translate.MyWordsFragment;
import com.garveren.lugati.translate.TranslateFragment;

public class ActivityMain extends AppCompatActivity {
    /**
     * Both static fields are null until the first onCreate runs, and every new instance of this
     * activity replaces the database with a fresh FavoritesDatabase.
     */
    private static FavoritesDatabase database;
    private static GlobalVariable globals;
    private AdView bannerAd;
    private Toolbar toolbar;
    private LinearLayout adContainer;

    private View contentView;
    private TextView toolbarText;
    /**
     * Read by updateNavCounts, so it must be assigned before setupNavigationDrawer is called.
     */
    private WordDatabase wordRepository = null;

    private InterstitialAd interstitialAd;
    /**
     * Counts calls to showInterstitialIfDue; an interstitial is due whenever it is a multiple of
     * interstitialInterval.
     */
    private int interstitialCounter = 0;
    private int interstitialInterval = 5;
    /**
     * Set when an interstitial appears on screen and cleared by the next back press, which then
     * skips the ad check once.
     */
    private boolean skipAdOnBack = false;

    public static FavoritesDatabase getDatabase() {
        return database;
    }

    public static GlobalVariable getGlobalVariable() {
        return globals;
    }


    /**
     * Gives the banner a width in dp by dividing the full display width in pixels by the density;
     * for example 1080 px at density 2.75 is 392.7, which the int cast truncates to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The AdView is created in code and placed in the layout container; loadBannerAd then sets its
     * size before loading, because an AdView needs a size before loadAd.
     */
    private void initBannerAd() {
        adContainer = findViewById(R.id.ad_view);
        // الكود الديناميكي
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));

        adContainer.addView(bannerAd);
        loadBannerAd();
    }

    /**
     * Loading is asynchronous: the callback stores the ad, or nulls the field on failure, so
     * interstitialAd may still be null when the next ad comes due.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getString(R.string.interstitial_ad_unit_id),
                adRequest,

                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

 
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();

        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }


    /**
     * Counts are filled once here and again every time the drawer opens, so changes made in the
     * fragments show up without restarting.
     */
    private void setupNavigationDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final NavigationView navView = findViewById(R.id.nav_view);
        updateNavCounts(navView);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                updateNavCounts(navView);
                // إخفاء الكيبورد إذا كان ظاهرًا
                hideKeyboard();
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // معالج الضغط على عناصر القائمة
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Choosing the more-apps item does not advance the interstitial counter.
                if (menuItem.getItemId() != R.id.nav_more_app ) {
                    showInterstitialIfDue();
                }
                // handleNavigation always returns true, so the chosen item is shown as selected.
                return handleNavigation(menuItem.getItemId(),menuItem.getTitle().toString());
            }
        });
    }

    // إعداد الtoolbar
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Home-as-up together with the drawer toggle puts the drawer button in the toolbar; the
        // built-in title is hidden because the separate toolbartext view shows screen titles.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Assumes the favorites and my-words menu items have TextView action views, and that globals
     * and wordRepository are already set, as onCreate ensures before calling
     * setupNavigationDrawer.
     */
    private void updateNavCounts(NavigationView navigationView) {
        int favoriteCount = globals.getFavoriteCount(); // عدد المفضلة الحالي
        TextView countText = (TextView) navigationView.getMenu().findItem(R.id.nav_favorites)
                .getActionView();
        countText.setText(String.valueOf(favoriteCount));
        int myWordCount = wordRepository.getMyWordCount(); // عدد كلماتي الحالي
        TextView myWordCountText = (TextView) navigationView.getMenu().findItem(R.id.nav_my_word)
                .getActionView();
        myWordCountText.setText(String.valueOf(myWordCount));
    }

    // إظهار نافذة تقييم وخروج
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.chiqish));
        builder.setPositiveButton(getString(R.string.ha), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish(); // إغلاق التطبيق
            }
        });
        builder.setNegativeButton(getString(R.string.setting_rate_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(getString(R.string.app_url));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        builder.show();
    }

    /**
     * Every branch either builds a fragment or performs a side action such as a dialog, link or
     * share sheet; only fragment branches replace the content frame and set the toolbar text, so
     * side actions keep the current screen. An unknown id just closes the drawer.
     */
    public boolean handleNavigation(int itemId, String title) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START); // إغلاق الـ Drawer

        Fragment fragment = null;

        if (itemId == R.id.nav_translate) {
            // Clears the toolbar's own title; the toolbartext view is still set below.
            toolbar.setTitle(null);
            fragment = new TranslateFragment();
        } else if (itemId == R.id.nav_favorites) {
            fragment = new FavoritesFragment();
        } else if (itemId == R.id.nav_about) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.foydalanish));
            builder.setMessage(getString(R.string.about_text));
            builder.setPositiveButton(getString(R.string.yes), null);
            builder.setNegativeButton(getString(R.string.str_nav_more_apps), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(getString(R.string.more_app_url));
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            });
            builder.show();
        } else if (itemId == R.id.nav_add) {
            fragment = new AddWordFragment();
        } else if (itemId == R.id.contact) {

            String tg = getString(R.string.tg_url);
            UrlOpener.openUrl(this, tg);
        } else if (itemId == R.id.nav_my_word) {
            fragment = new MyWordsFragment();
        } else if (itemId == R.id.nav_more_app) {
            String url = getString(R.string.more_app_url);
            UrlOpener.openUrl(ActivityMain.this, url);
        } else if (itemId == R.id.rate_app) {
            String url = getString(R.string.app_url);
            UrlOpener.openUrl(ActivityMain.this, url);
        } else if (itemId == R.id.part1) {
            String url = getString(R.string.part1link);
            UrlOpener.openUrl(ActivityMain.this, url);
        } else if (itemId == R.id.part2) {
            String url = getString(R.string.part2link);
            UrlOpener.openUrl(ActivityMain.this, url);
        } else if (itemId == R.id.share_app) {
            String app = getResources().getString(R.string.app_url);
            String shareText = getString(R.string.share_text) + app;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share Result");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
        }
        // Fragment screens replace whatever is in frame_content without adding to the back stack,
        // and the toolbar text takes the drawer item's title.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_content, fragment);
            transaction.commit();
            toolbarText.setText(title);
        }

        return true;
    }


    /**
     * The counter is incremented before the test; with an interval of 5, calls one to four do
     * nothing and the fifth shows a loaded ad. If none is loaded, a load starts instead and the
     * next chance comes at the tenth call.
     */
    public void showInterstitialIfDue() {
        interstitialCounter++;
        if (interstitialCounter % interstitialInterval == 0) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
                // The callback is attached after show(); onAdShowedFullScreenContent sets the
                // counter to 1, so the next ad is due after four more calls.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // An interstitial can be shown only once, so the field is cleared here and
                        // a replacement is loaded when the ad is dismissed.
                        interstitialAd = null;
                        interstitialCounter = 1;
                        skipAdOnBack = true;
                    }
                });
            } else {
                loadInterstitialAd();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The counter is reset to 0 before the check, so the check runs with a counter of 1.
        // super.onBackPressed is never called, so leaving goes only through the exit dialog's
        // finish().
        if (!skipAdOnBack) {
            interstitialCounter = 0; // عداد يبدأ من 0 عند كل مرة
            showInterstitialIfDue(); // عرض الإعلان إذا حان الوقت
        } else {
            skipAdOnBack = false; // مرة واحدة فقط
        }
        showExitDialog(); // عرض ديالوج الخروج
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The completion listener is empty, so the ad loads started later in onCreate do not wait
        // for initialization.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
      
        contentView = findViewById(android.R.id.content);
        // The Application object must be a GlobalVariable, or this cast throws ClassCastException.
        globals = (GlobalVariable) getApplication();
        database = new FavoritesDatabase(this);
        wordRepository = new WordDatabase(ActivityMain.this);
        toolbarText = findViewById(R.id.toolbartext);
        setupToolbar();
        setupNavigationDrawer();
        // Opens the translate screen as the first content; this has to follow setupToolbar because
        // handleNavigation uses toolbar and toolbarText.
        handleNavigation(R.id.nav_translate, getString(R.string.str_nav_translate));

        // حمل أول إعلان بيني مبكرًا
        loadInterstitialAd();
        initBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the banner before the activity pauses and resumes it after the activity resumes; the
     * null checks cover any call before initBannerAd has assigned it.
     */
    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }
}
