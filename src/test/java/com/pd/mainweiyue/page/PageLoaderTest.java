/*
 * Writes a GBK-encoded text file holding a preface line followed by three numbered chapter
 * headings with twenty paragraphs each. It opens that file in ReadActivity through Robolectric,
 * passing the book as the intent extra, then drives the page view's loader directly. setUp runs
 * before every test, so each test gets a freshly written file and a newly set-up activity. The
 * tests check the chapter split, page layout, relayout after a text-size change, and page turns
 * across chapter edges.
 */
package com.pd.mainweiyue.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.util.ReadSettingManager;
import com.pd.mainweiyue.view.activity.ReadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 阅读器打开本地 txt: 分章、排版、改字号、跨章翻页
 */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {
    private PageView pageView;
    private PageLoader loader;

    @Before
    public void setUp() throws IOException {
        // The preface line comes before any heading, so it forms a chapter of its own: three
        // headings give four chapters.
        StringBuilder text = new StringBuilder("前言\n");
        for (int c = 1; c <= 3; c++) {
            text.append("第").append(c).append("章 标题").append(c).append("\n");
            for (int p = 0; p < 20; p++) {
                // Twenty indented paragraphs per chapter is enough text for chapter 1 to span more
                // than one page.
                text.append("　　正文第").append(p).append("段，用来排版的一段内容，属于第").append(c).append("章。\n");
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content assertions compare Chinese text, so they only pass if the loader decodes
            // these GBK bytes correctly.
            out.write(text.toString().getBytes("GBK"));
        }
        BookBean book = new BookBean();
        book.setId(1L);
        book.setName("本地书");
        book.setIsLocal(true);
        book.setIsInShelf(1);
        // The tests expect the reader to open on chapter index 1, whose page list is the one they
        // inspect.
        book.setRead_pos(1);
        book.setLocal_path(file.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra(ReadActivity.EXTRA_COLL_BOOK, book);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        pageView = activity.findViewById(R.id.pv_read_page);
        // Only this loader is driven below; every test reaches the activity's state through it and
        // the page view.
        loader = pageView.getPageLoader(true);
    }

    @Test
    public void localTxtSplitsIntoChapters() {
        // Chapter 0 is the preface and is titled with the book name; chapters 1 to 3 keep their
        // heading lines as titles.
        assertEquals(4, loader.mChapterList.size());
        assertEquals("本地书", loader.mChapterList.get(0).getTitle());
        assertEquals("第2章 标题2", loader.mChapterList.get(2).getTitle());
        assertTrue(loader.mChapterList.get(2).getContent().startsWith("　　正文第0段"));
    }

    @Test
    public void chapterLaysOutIntoPagesWithAllItsTextInOrder() {
        StringBuilder laid = new StringBuilder();
        for (TxtPage page : loader.mCurPageList) {
            // The first titleLines lines of a page hold the chapter title, so they are skipped and
            // only body lines are joined.
            for (int i = page.titleLines; i < page.getLines().size(); i++) {
                laid.append(page.getLines().get(i));
            }
        }
        assertTrue(loader.mCurPageList.size() > 1);
        assertEquals("第1章 标题1", loader.mCurPageList.get(0).getTitle());
        // Whitespace and full-width spaces are stripped on both sides, so line breaks and
        // indentation don't affect the check that every body character was laid out in order.
        assertEquals(loader.mChapterList.get(1).getContent().replaceAll("\\s|　", ""),
                laid.toString().replaceAll("\\s|　", ""));
    }

    @Test
    public void largerTextSizeGivesMorePages() {
        int pages = loader.mCurPageList.size();
        // Doubling the size fits fewer characters on each page, so the same chapter needs more
        // pages.
        loader.setTextSize(ReadSettingManager.getInstance().getTextSize() * 2);
        assertTrue(loader.mCurPageList.size() > pages);
    }

    @Test
    public void turningPastChapterEdgesOpensNeighbourChapters() {
        int pages = loader.mCurPageList.size();
        // Starting on page 0 of a chapter with N pages, N-1 turns reach its last page and the Nth
        // opens chapter 2. For example, with N = 3, turns 1 and 2 reach pages 1 and 2, and turn 3
        // opens chapter 2.
        for (int i = 0; i < pages; i++) {
            assertTrue(pageView.mPageAnim.mListener.hasNext());
        }
        assertEquals(2, loader.getChapterPos());
        assertEquals(0, loader.getPagePos());
        // One turn back from page 0 of chapter 2 reopens chapter 1 at its last page, which has the
        // same page count as before.
        assertTrue(pageView.mPageAnim.mListener.hasPrev());
        assertEquals(1, loader.getChapterPos());
        assertEquals(pages - 1, loader.getPagePos());
        // A second turn back stays inside chapter 1 and only moves the page index down by one.
        assertTrue(pageView.mPageAnim.mListener.hasPrev());
        assertEquals(pages - 2, loader.getPagePos());
    }
}
