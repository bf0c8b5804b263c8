/*
 * Checks against the replacement server which ad layout fills each reader slot, where feed ads sit
 * in the city, shelf and category lists, how a reward video unlocks a shelf book, how reader ads
 * are requested, reported and skipped offline, and how web pages and the H5 strips behave. Before
 * each test a random device id is stored and a default login made, so each test has its own
 * server-side user whose permissions, shelf and balance it edits directly. The tall screen
 * qualifier lets lists lay out more rows at once, which row() needs since it searches only
 * laid-out rows.
 */
package com.pd.mainweiyue.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.AdView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.util.CommonUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.activity.CategoryListActivity;
import com.pd.mainweiyue.view.activity.HomeActivity;
import com.pd.mainweiyue.view.activity.ReadActivity;
import com.pd.mainweiyue.view.activity.WebActivity;
import com.pd.mainweiyue.view.fragment.BookCityFragment;
import com.pd.mainweiyue.view.fragment.BookRackFragment;
import com.pd.mainweiyue.view.fragment.HomeRecFragment;
import com.pd.mainweiyue.widget.ProgressWebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import server.ReplacementServer;

import static com.pd.mainweiyue.ServerSupport.login;
import static com.pd.mainweiyue.ServerSupport.server;
import static com.pd.mainweiyue.ServerSupport.settle;
import static com.pd.mainweiyue.ServerSupport.texts;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 44-48: ad SDK dispatch, feed ads, reward video, reader ads, web pages and the H5 strips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AdWebJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server-side record for this test's device, set by guest() after login so tests can grant
     * or remove book permissions and read statistics.
     */
    private ReplacementServer.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Before
    public void guest() throws Exception {
        // A unique id under this preference key makes login() and userByDevice treat each test as
        // a new device.
        SharedPreUtils.getInstance().putString("device_only_id", "jobsH-" + UUID.randomUUID());
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        login();
        user = server().userByDevice(CommonUtils.getDeviceOnlyId(app));
    }

    private ReadActivity read(long id, String name) throws Exception {
        // Grants the book with an expiry of now plus 3,600,000 ms, one hour ahead, before the
        // reader asks the server about it.
        user.permissions.put(id, new long[]{System.currentTimeMillis() + 3600_000L, 0});
        BookBean book = new BookBean();
        book.setId(id);
        book.setName(name);
        // Marked as not on the shelf; the first test relies on backing out then offering the
        // add-to-shelf dialog.
        book.setIsInShelf(0);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class,
                new Intent(app, ReadActivity.class).putExtra(ReadActivity.EXTRA_COLL_BOOK, book)).setup().get();
        settle(2500);
        return reader;
    }

    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(2500);
        return home;
    }

    /**
     * Returns the first fragment of the type held directly by this manager, not by child managers,
     * so nested fragments need a second call on getChildFragmentManager.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Idling after the click runs what the click posted to the main looper before the caller
     * asserts.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (a direct child of the list) that shows the text or holds the view id. */
    private static View row(View list, String text, int id) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A non-null text matches any visible text in the row and the id is then ignored, so
            // callers pass 0 with a text; with a null text the row must contain the id.
            if (text != null ? texts(child).contains(text) : child.findViewById(id) != null) return child;
        }
        throw new AssertionError(text + " / " + id + " not listed");
    }

    private static String fetch(String url) throws Exception {
        // Reads the page straight from the server over HTTP as UTF-8, outside the app.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void adSlotsGoToTheSdkTheServerNamesForThem() throws Exception {
        // The bottom banner's layout holds the title view but not R.id.parent, which tells the two
        // ad layouts apart for the slot the server assigns.
        ReadActivity reader = read(1, "星河剑主");
        ViewGroup bottom = reader.findViewById(R.id.bannerContainer);
        assertNotNull(bottom.findViewById(R.id.ad_read_bottom_banner_title));
        assertNull(bottom.findViewById(R.id.parent));
        // Moving to the next chapter shows the chapter-end ad frame and hides the bottom banner.
        click(reader.findViewById(R.id.read_tv_next_chapter));
        settle(1500);
        ViewGroup chapterEnd = reader.findViewById(R.id.fl_ad_parent);
        assertEquals(View.VISIBLE, chapterEnd.getVisibility());
        assertNotNull(chapterEnd.findViewById(R.id.adParent));
        assertEquals(View.GONE, bottom.getVisibility());

        // Backing out of a book not on the shelf opens the tagged add-to-shelf dialog, whose ad
        // frame must hold an AdView as its first child.
        reader.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = reader.getSupportFragmentManager().findFragmentByTag("tag_add_bookrack_dialog").getView();
        assertTrue(((ViewGroup) dialog.findViewById(R.id.fl_ad_parent)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void feedAdsTakeTheirRowsInTheCityTheShelfAndTheLists() throws Exception {
        HomeActivity home = home();
        // HomeRecFragment sits in BookCityFragment's child manager, hence the nested lookup.
        RecyclerView city = fragment(fragment(home.getSupportFragmentManager(), BookCityFragment.class).getChildFragmentManager(),
                HomeRecFragment.class).getView().findViewById(R.id.rcv_content);
        // A recorded topic-ad request shows the city asked for it; its ad row then sits at adapter
        // position 5.
        assertNotNull(server().lastParams(Constant.GET_TOPIC_AD));
        assertEquals(5, city.getChildAdapterPosition(row(city, null, R.id.llAdParent)));

        // The first tab shows the shelf, whose ad row is found by its label text at position 0.
        click(home.findViewById(R.id.tab_first));
        settle(1500);
        RecyclerView shelf = fragment(home.getSupportFragmentManager(), BookRackFragment.class).getView().findViewById(R.id.rcv_content);
        assertNotNull(server().lastParams(Constant.GET_AD_BOOKSHELF));
        assertEquals(0, shelf.getChildAdapterPosition(row(shelf, "广告", 0)));

        BookCategoryBean category = new BookCategoryBean();
        category.setId("11");
        category.setName("玄幻");
        // The category list opens from an intent with a BookCategoryBean under "data" and the
        // "category" tag; its feed ad takes the first row.
        Activity list = Robolectric.buildActivity(CategoryListActivity.class, new Intent(app, CategoryListActivity.class)
                .putExtra("fromtag", "category").putExtra("data", category)).setup().get();
        settle(2000);
        RecyclerView rows = list.findViewById(R.id.rcv_content);
        assertNotNull(server().lastParams(Constant.GET_FEED_LIST_AD));
        assertEquals(0, rows.getChildAdapterPosition(row(rows, null, R.id.llAdParent)));
    }

    @Test
    public void rewardVideoOnTheShelfKeepsTheLoadingUpUntilItClosesThenUnlocksTheBook() throws Exception {
        // Book 3 is put on the shelf with no permission, so opening it has to go through the ad
        // dialog.
        user.shelf.put(3L, System.currentTimeMillis());
        user.permissions.remove(3L);
        HomeActivity home = home();
        // Balance and stored vouchers are zeroed after home has loaded and before the book row is
        // clicked.
        user.balance = 0;
        SharedPreUtils.getInstance().putBookvoucher(0);
        click(home.findViewById(R.id.tab_first));
        settle(1500);
        View rack = fragment(home.getSupportFragmentManager(), BookRackFragment.class).getView();
        View list = rack.findViewById(R.id.rcv_content);
        click(row(list, "都市修理工", 0));
        settle(1000);
        View dialog = home.getSupportFragmentManager().findFragmentByTag("guanggao").getView();
        // Clicking tv_ad in the dialog tagged "guanggao" starts the reward video; the list is
        // checked hidden before any settling, and shown again once the video closes.
        dialog.findViewById(R.id.tv_ad).performClick();
        assertFalse(list.isShown());
        settle(1500);
        assertTrue(list.isShown());
        // After closing, the app posted ADD_PERMISSION for id 3 and the server's expiry for book 3
        // lies in the future.
        assertEquals("3", server().lastParams(Constant.ADD_PERMISSION).get("id"));
        assertTrue(user.permissions.get(3L)[0] > System.currentTimeMillis());
    }

    @Test
    public void readerAdsFollowTheServersConfigReportShownAdsAndStayOffOffline() throws Exception {
        ReadActivity reader = read(1, "星河剑主");
        // The bookread ad request carries the package name, and the back-page ad config is fetched
        // too.
        assertEquals("com.pd.mainweiyue", server().lastParams(Constant.GET_AD_BOOKREAD).get("package_name"));
        assertNotNull(server().lastParams(Constant.GET_AD_BOOKREAD_BACK));
        click(reader.findViewById(R.id.read_tv_next_chapter));
        settle(1500);
        // The report's data parameter is MIME Base64; decoded it must be six upper-case hex
        // digits, 1002, 1 and a number, joined by bars, and the server's statistics must hold the
        // same string.
        String report = new String(Base64.getMimeDecoder().decode(server().lastParams(Constant.BASE_URL + "adv/report").get("data")), UTF_8);
        assertTrue(report, report.matches("[0-9A-F]{6}\\|1002\\|1\\|\\d+"));
        assertTrue(user.statistics.contains("adv/report|" + report));

        JsonObject config = server().ads().getAsJsonObject("bookread");
        // turn_page_config is removed from the shared server config for one read and put back in
        // finally so later tests see it; without it the first page still starts with the first
        // chapter's title.
        JsonElement turn = config.remove("turn_page_config");
        try {
            assertTrue(ReadJobsTest.page(read(3, "都市修理工")).startsWith("第一章 小店|"));
        } finally {
            config.add("turn_page_config", turn);
        }

        // Offline, the reader must not ask again: the last recorded params stay the very same map,
        // and the bottom banner is gone.
        Map<String, String> asked = server().lastParams(Constant.GET_AD_BOOKREAD);
        offline();
        ReadActivity away = read(2, "灵脉纪元");
        assertSame(asked, server().lastParams(Constant.GET_AD_BOOKREAD));
        assertEquals(View.GONE, away.findViewById(R.id.bannerContainer).getVisibility());
    }

    @Test
    public void webPagesLoadWithProgressAndTheH5StripsOpenTheirLinksBlankOnErrorsAndHideOffline() throws Exception {
        // WebActivity takes the address under "Url" and the header under "title"; the
        // ProgressWebView is the first child of its frame, and its progress bar is the web view's
        // own first child.
        Activity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("Url", Constant.USER_PROTOCOL).putExtra("title", "用户协议")).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        ProgressWebView page = (ProgressWebView) ((ViewGroup) web.findViewById(R.id.fl_webView_parent)).getChildAt(0);
        assertEquals(Constant.USER_PROTOCOL, shadowOf(page).getLastLoadedUrl());
        assertTrue(fetch(Constant.USER_PROTOCOL).contains("<h3>用户协议</h3>"));
        ProgressBar bar = (ProgressBar) page.getChildAt(0);
        // Progress 60 shows the bar and 100 hides it.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 60);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // With two history entries the first back press goes back a page and leaves the activity
        // open; the second finishes it.
        shadowOf(page).pushEntryToHistory(Constant.USER_PROTOCOL);
        shadowOf(page).pushEntryToHistory(Constant.USER_PRIVACY);
        click(web.findViewById(R.id.iv_back));
        assertFalse(web.isFinishing());
        click(web.findViewById(R.id.iv_back));
        assertTrue(web.isFinishing());

        HomeActivity home = home();
        WebView strip = fragment(home.getSupportFragmentManager(), BookCityFragment.class).getView().findViewById(R.id.webview);
        // The city and shelf strips both load the server's h5adv page.
        assertEquals(Constant.BASE_URL + "h5adv", shadowOf(strip).getLastLoadedUrl());
        assertEquals(Constant.BASE_URL + "h5adv", shadowOf((WebView) fragment(home.getSupportFragmentManager(), BookRackFragment.class).getView()
                .findViewById(R.id.webview)).getLastLoadedUrl());
        String html = fetch(Constant.BASE_URL + "h5adv");
        // Takes the first href value: from six characters past href=" up to the next double quote.
        String link = html.substring(html.indexOf("href=\"") + 6, html.indexOf('"', html.indexOf("href=\"") + 6));
        shadowOf(strip).getWebViewClient().shouldOverrideUrlLoading(strip, link);
        // Overriding that link must start WebActivity with the link as its Url extra.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(link, opened.getStringExtra("Url"));
        assertTrue(fetch(link).contains("阅读福利活动说明"));

        // An HTTP error, even with null request and response, switches the strip to about:blank.
        shadowOf(strip).getWebViewClient().onReceivedHttpError(strip, null, null);
        assertEquals("about:blank", shadowOf(strip).getLastLoadedUrl());
        // Offline, switching to the first tab and back to the second hides the city strip.
        offline();
        click(home.findViewById(R.id.tab_first));
        click(home.findViewById(R.id.tab_second));
        assertEquals(View.GONE, strip.getVisibility());
    }
}
