/*
 * Drives the discovery screens under Robolectric against the server from ServerSupport.server():
 * book city tabs, rank lists, categories, category and topic lists, and search. Each test builds a
 * screen, waits with settle, and checks both the visible text and the parameters the server last
 * recorded. ServerSupport.failing makes one endpoint answer badly for the length of a try block,
 * and stopping the server or clearing the shadow network tests the error and offline views. find()
 * and click() locate views by their exact shown text and tap them the way a user would;
 * BookDetailJobsTest reuses both.
 */
package com.pd.mainweiyue.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ServerSupport;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.activity.BookDetailActivity;
import com.pd.mainweiyue.view.activity.CategoryActivity;
import com.pd.mainweiyue.view.activity.CategoryListActivity;
import com.pd.mainweiyue.view.activity.HomeActivity;
import com.pd.mainweiyue.view.activity.HomeBookCategoryListActivity;
import com.pd.mainweiyue.view.activity.HomeBookRankActivity;
import com.pd.mainweiyue.view.activity.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

import static com.pd.mainweiyue.ServerSupport.GATEWAY_PAGE;
import static com.pd.mainweiyue.ServerSupport.SERVER_ERROR;
import static com.pd.mainweiyue.ServerSupport.failing;
import static com.pd.mainweiyue.ServerSupport.open;
import static com.pd.mainweiyue.ServerSupport.server;
import static com.pd.mainweiyue.ServerSupport.settle;
import static com.pd.mainweiyue.ServerSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-10: book city, rank lists, categories and their lists, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DiscoverJobsTest {

    /**
     * Calls ServerSupport.server() once, before any test, so the server used by the screens is in
     * place.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerSupport.server();
    }

    @Test
    public void bookCityShowsTheServersTopicsAndOpensBooksAndLists() throws Exception {
        // setup() runs the activity through create, start and resume, and the long settle lets the
        // book city requests finish.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(3000);
        View root = home.getWindow().getDecorView();
        assertTrue(texts(root).contains("编辑推荐"));
        // The book city answer is also cached in shared preferences under city_recommend; the
        // offline test later reads from that cache.
        assertTrue(SharedPreUtils.getInstance().getString("city_recommend", "").contains("编辑推荐"));
        // a banner page shows the server's picture cropped to the page; the placeholder keeps its own size
        ImageView slide = (ImageView) ((ViewGroup) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0);
        assertEquals(slide.getWidth(), ((BitmapDrawable) slide.getDrawable()).getBitmap().getWidth());

        click(root, "新书");
        Activity list = open(started(HomeBookCategoryListActivity.class));
        // A list's first request uses page "0", so paging is zero-based.
        assertEquals("0", server().lastParams(Constant.GET_NEW_BOOK).get("page"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("凤栖梧桐"));

        click(root, "更多 >");
        Intent more = started(CategoryListActivity.class);
        // fromtag "more" sends CategoryListActivity to the topic endpoint; "category" sends it to
        // the category endpoint.
        assertEquals("more", more.getStringExtra("fromtag"));
        Activity topic = open(more);
        assertEquals("101", server().lastParams(Constant.GET_TOPIC_BOOK).get("topic"));
        assertTrue(texts(topic.getWindow().getDecorView()).contains("晴天咖啡馆"));

        click(root, "长安花事");
        Intent detail = started(BookDetailActivity.class);
        // Books from the city page reach the detail screen as a BookBean "data" extra, not as an
        // id.
        assertEquals("长安花事", ((BookBean) detail.getSerializableExtra("data")).getName());
    }

    @Test
    public void bookCityShowsEachTabsTopicsWhenTheAdOrTheSlidesAnswerBadly() throws Exception {
        // failing returns an AutoCloseable, so the endpoint's normal answers come back when each
        // try block ends. The first case is a 502 with a gateway page; the second is a 200 whose
        // body is SERVER_ERROR.
        try (AutoCloseable ad = failing(Constant.GET_TOPIC_AD, 502, GATEWAY_PAGE)) {
            cityTabsShowTheirTopics();
        }
        try (AutoCloseable slides = failing(Constant.GET_SLIDE, 200, SERVER_ERROR)) {
            cityTabsShowTheirTopics();
        }
    }

    /**
     * Builds a new HomeActivity and switches to each of the three tabs without animation. Every
     * tab must still show its topic after the faulty answer.
     */
    private static void cityTabsShowTheirTopics() throws Exception {
        ViewPager city = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.vp_book_city);
        String[] topics = {"编辑推荐", "男生热读", "女生热读"};
        for (int i = 0; i < topics.length; i++) {
            city.setCurrentItem(i, false);
            settle(2000);
            assertTrue(topics[i], texts(city).contains(topics[i]));
        }
    }

    @Test
    public void rankListsPageTheServersRanking() throws Exception {
        FragmentActivity rank = Robolectric.buildActivity(HomeBookRankActivity.class).setup().get();
        settle(2000);
        // The first top-level fragment is the boys' tab, and its first child fragment holds the
        // newest list.
        Fragment boys = rank.getSupportFragmentManager().getFragments().get(0);
        String newest = texts(boys.getChildFragmentManager().getFragments().get(0).getView());
        // These order checks show the list follows the server's ranking, not insertion order.
        assertTrue(newest.indexOf("重启二零零八") < newest.indexOf("都市修理工"));
        assertTrue(newest.indexOf("灵脉纪元") < newest.indexOf("星河剑主"));
        assertFalse(newest.contains("长安花事"));
        // Rank pages are requested 20 at a time.
        assertEquals("20", server().lastParams(Constant.GET_RANK).get("page_size"));
        assertTrue(texts(rank.getWindow().getDecorView()).contains("人气榜"));
    }

    @Test
    public void rankListsKeepTheirTabsWhenRecreatedAndOutliveBadAnswers() throws Exception {
        ActivityController<HomeBookRankActivity> controller = Robolectric.buildActivity(HomeBookRankActivity.class).setup();
        settle(1500);
        // recreate() rebuilds the activity, and the pager fragments come back by
        // FragmentPagerAdapter's "android:switcher:<pager id>:<position>" tags.
        controller.recreate();
        settle(2000);
        Fragment girls = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_rank + ":1");
        String newest = texts(girls.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView());
        String popular = texts(girls.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1").getView());
        // The girls' tab sits at position 1. Its newest list (position 0) and popular list
        // (position 1) must rank the same two books in opposite order.
        assertTrue(newest, newest.contains("你是我的南风") && newest.indexOf("你是我的南风") < newest.indexOf("长安花事"));
        assertTrue(popular, popular.contains("长安花事") && popular.indexOf("长安花事") < popular.indexOf("你是我的南风"));

        // A failing feed ad must not keep the rank list from showing.
        try (AutoCloseable ad = failing(Constant.GET_FEED_LIST_AD, 502, GATEWAY_PAGE)) {
            Activity rank = Robolectric.buildActivity(HomeBookRankActivity.class).setup().get();
            settle(1500);
            assertTrue(texts(rank.getWindow().getDecorView()).contains("星河剑主"));
        }
        // a failed first page that comes back after the screen is gone
        try (AutoCloseable ranks = failing(Constant.GET_RANK, 200, SERVER_ERROR)) {
            // No assertion follows: the test passes if the late failed answer is handled after
            // destroy without throwing during the settle.
            Robolectric.buildActivity(HomeBookRankActivity.class).setup().pause().stop().destroy();
            settle(1500);
        }
    }

    @Test
    public void categoriesOpenTheirBookLists() throws Exception {
        Activity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        settle(2000);
        // Category data is cached under category_boy once it loads.
        assertTrue(SharedPreUtils.getInstance().getString("category_boy", "").contains("玄幻"));
        click(categories.getWindow().getDecorView(), "玄幻");
        Intent intent = started(CategoryListActivity.class);
        assertEquals("category", intent.getStringExtra("fromtag"));
        String shown = texts(open(intent).getWindow().getDecorView());
        // Tapping 玄幻 requests category id 11; the list shows that category's books and leaves out
        // books from other categories.
        assertEquals("11", server().lastParams(Constant.GET_CATEGORY_BOOK_LIST).get("id"));
        assertTrue(shown.contains("灵脉纪元") && shown.contains("星河剑主"));
        assertFalse(shown.contains("都市修理工"));
    }

    @Test
    public void categoryListWithoutACategoryFinishesAndAnEmptyOneSaysSo() throws Exception {
        // Without a "data" extra, CategoryListActivity finishes in setup.
        assertTrue(Robolectric.buildActivity(CategoryListActivity.class).setup().get().isFinishing());
        BookCategoryBean none = new BookCategoryBean();
        none.setId("999");
        none.setName("空专题");
        Activity empty = open(new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class)
                .putExtra("data", none).putExtra("fromtag", "more"));
        // A topic with no books shows the empty view's text instead of an empty list.
        assertTrue(texts(empty.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void searchShowsHotWordsFindsBooksAndKeepsHistory() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle(1500);
        View root = search.getWindow().getDecorView();
        // Hot words load into flow_content on start.
        assertNotNull(find(search.findViewById(R.id.flow_content), "你是我的南风"));

        EditText word = search.findViewById(R.id.title);
        word.setText("长安");
        // The search starts from the keyboard's search action, not from a button.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(1500);
        assertEquals("长安", server().lastParams(Constant.GET_BOOK_SEARCH).get("word"));
        String found = texts(search.findViewById(R.id.rcv_search));
        assertTrue(found.contains("长安花事") && !found.contains("星河剑主"));

        search.findViewById(R.id.btn_clear).performClick();
        settle(300);
        word.setText("剑");
        // Tapping the history entry 长安 replaces the typed 剑 and searches again with it.
        click(search.findViewById(R.id.rcv_list), "长安");
        settle(1500);
        assertEquals("长安", word.getText().toString());
        assertTrue(texts(search.findViewById(R.id.rcv_search)).contains("长安花事"));

        search.findViewById(R.id.btn_clear).performClick();
        // With the results cleared, the hot word is tapped and opens its book's detail.
        click(root, "你是我的南风");
        assertEquals("你是我的南风", ((BookBean) started(BookDetailActivity.class).getSerializableExtra("data")).getName());
    }

    @Test
    public void listsKeepTheirBooksAtAnEmptyNextPageAndANewSearchStartsAtTheFirst() throws Exception {
        List<Long> added = new ArrayList<>();
        try {
            for (int i = 1; i <= 18; i++) {
                // Adds 18 books to the server for this test; the finally block removes every one,
                // so other tests see the usual catalogue.
                added.add(server().addBook(5, "花事札记" + i));
            }
            BookCategoryBean ancient = new BookCategoryBean();
            ancient.setId("21");
            ancient.setName("古言");
            Activity list = open(new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class)
                    .putExtra("data", ancient).putExtra("fromtag", "category"));
            RecyclerView books = list.findViewById(R.id.rcv_content);
            loadSecondPage(books, Constant.GET_CATEGORY_BOOK_LIST);
            // After the second page is requested, the books from the first page must still be
            // listed.
            assertTrue(texts(books).contains("长安花事"));

            // Two more books bring the added total to 20, so the search for 札记 has a second page
            // to ask for.
            added.add(server().addBook(5, "花事札记19"));
            added.add(server().addBook(5, "花事札记20"));
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            EditText word = search.findViewById(R.id.title);
            RecyclerView found = search.findViewById(R.id.rcv_search);
            word.setText("札记");
            word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle(1500);
            loadSecondPage(found, Constant.GET_BOOK_SEARCH);
            assertTrue(texts(found).contains("花事札记1"));
            word.setText("长安");
            word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle(1500);
            // A new search must start again at page "0" and replace the old results.
            assertEquals("0", server().lastParams(Constant.GET_BOOK_SEARCH).get("page"));
            assertFalse(texts(found).contains("札记"));
            word.setText("札记");
            word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle(1500);
            // After switching back to 札記's search, the second page is requested again, which shows
            // the page counter was reset.
            loadSecondPage(found, Constant.GET_BOOK_SEARCH);
        } finally {
            for (long id : added) {
                server().removeBook(id);
            }
        }
    }

    /** Scrolls to the list's end, checks the second page was asked for, and scrolls back. */
    private static void loadSecondPage(RecyclerView list, String url) throws Exception {
        // Position 20 lies past a first page of results, so scrolling there should trigger the
        // next-page load, page "1" in zero-based paging.
        list.scrollToPosition(20);
        settle(1500);
        assertEquals("1", server().lastParams(url).get("page"));
        list.scrollToPosition(0);
        settle(300);
    }

    @Test
    public void offlineScreensShowNoNetworkThenTheCache() throws Exception {
        network(false);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1000);
        View city = home.findViewById(R.id.vp_book_city);
        // With no active network, the book city shows the no-network text without waiting for a
        // request to fail.
        assertTrue(texts(city).contains("网络不可用"));
        Activity rank = Robolectric.buildActivity(HomeBookRankActivity.class).setup().get();
        settle(500);
        assertTrue(texts(rank.getWindow().getDecorView()).contains("网络不可用"));

        network(true);
        // Tapping the retry text after the network returns must load the tabs.
        click(city, "网络不可用，点击重试");
        settle(2500);
        assertTrue(texts(city).contains("编辑推荐"));

        network(false);
        // A new HomeActivity while offline must show the topics saved by the earlier successful
        // load.
        Activity cached = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1500);
        assertTrue(texts(cached.findViewById(R.id.vp_book_city)).contains("编辑推荐"));
    }

    @Test
    public void failedRequestsShowTheErrorViewAndRetryLoads() throws Exception {
        int port = server().port();
        // The old port is kept so the restarted server listens where the app already sends its
        // requests.
        server().stop();
        Activity rank, categories;
        try {
            rank = Robolectric.buildActivity(HomeBookRankActivity.class).setup().get();
            categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
            settle(1500);
        } finally {
            // Runs even if building a screen throws, so later tests always get a running server
            // through ServerSupport.server.
            ServerSupport.server = ReplacementServer.start(port);
        }
        assertTrue(texts(rank.getWindow().getDecorView()).contains("加载失败，点击重试"));
        // A failed request shows the error view in place and also toasts 请求失败.
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        click(categories.getWindow().getDecorView(), "加载失败，点击重试");
        settle(1500);
        assertTrue(texts(categories.getWindow().getDecorView()).contains("玄幻"));
    }

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo gives a connected, available Wi-Fi network, and null means no active
        // network at all.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }


    /** The next activity of that type the app asked to start. */
    private static Intent started(Class<?> type) throws Exception {
        // Polls the started-activity queue at most 50 times, settling 100 ms whenever it is empty.
        // Intents of other types are taken off the queue and dropped.
        for (int t = 0; t < 5000; t += 100) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                settle(100);
            } else if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals the given text.
     * isShown skips views that are hidden themselves or inside a hidden ancestor.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view around it that takes clicks. */
    static void click(View root, String text) {
        // The walk below climbs from the matched text to the first ancestor with a click listener.
        // For example, a book title inside a list row taps the whole row.
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
