/*
 * Reads a whole local text file into memory, decodes it, and splits it into chapters held in
 * mChapterList, all at openBook time. Chapter content lives in each BookChapterBean, so
 * loadPageList only paginates strings already in memory, and any request to fetch missing content
 * is treated as a failure. Text before the first title line is cut into fixed-size numbered
 * sections.
 */
package com.pd.mainweiyue.page;

import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地 txt 书籍: 按"第x章"一类的标题行把文件分成章节, mCurChapterPosOrId 是章节下标
 */
public class LocalPageLoader extends PageLoader {
    private static final Pattern CHAPTER_TITLE =
            Pattern.compile("^[\\s\u3000]*(第[0-9０-９零一二三四五六七八九十百千万两〇]+[章节回卷集部篇].{0,30})$");
    // 没有章节标题时按这个长度分段
    private static final int CHUNK_SIZE = 10000;

    public LocalPageLoader(PageView pageView) {
        super(pageView);
    }

    @Override
    public void openBook(BookBean book) {
        // Must run first: it stores mCollBook, whose name splitChapters uses as the default title.
        super.openBook(book);
        try {
            mChapterList = splitChapters(readText(new File(book.getLocal_path())));
        } catch (IOException e) {
            e.printStackTrace();
            mChapterList = new ArrayList<>();
        }
        // The listener gets the list even when it is empty.
        mPageChangeListener.onCategoryFinish(mChapterList);
        if (mChapterList.isEmpty()) {
            chapterError();
            return;
        }
        // Clamps a saved position past the end; with 40 chapters a saved 50 opens chapter 39.
        mCurChapterPosOrId = Math.min(book.getRead_pos(), mChapterList.size() - 1);
        openChapter();
    }

    /**
     * Loads the whole file into memory, then decodes it; a strict UTF-8 decoder is tried first and
     * GBK is the fallback, and a leading BOM is removed.
     */
    private static String readText(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        byte[] bytes = out.toByteArray();
        String text;
        try {
            // A decoder from newDecoder() reports malformed input by throwing, unlike new
            // String(bytes, "UTF-8"), which would substitute characters silently; that throw is
            // what triggers the GBK fallback.
            text = Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            // 不是 UTF-8 的中文 txt 多为 GBK
            text = new String(bytes, "GBK");
        }
        return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }

    /**
     * Walks the lines once: a title line closes the chapter so far and starts a new one; until the
     * first title appears, content is cut every CHUNK_SIZE characters into sections named 第1节, 第2节
     * and so on. After the first title hasTitle stays true, so chunking stops for the rest of the
     * file.
     */
    private List<BookChapterBean> splitChapters(String text) {
        List<BookChapterBean> chapters = new ArrayList<>();
        String title = mCollBook.getName();
        boolean hasTitle = false;
        StringBuilder content = new StringBuilder();
        for (String line : text.split("\r\n|\r|\n")) {
            Matcher matcher = CHAPTER_TITLE.matcher(line);
            if (matcher.matches()) {
                // Flushes what came before this title; blank text ahead of the first title is
                // dropped by addChapter.
                addChapter(chapters, title, content, hasTitle);
                title = matcher.group(1).trim();
                hasTitle = true;
                content = new StringBuilder();
                continue;
            }
            content.append(line).append('\n');
            // The length check runs after a whole line is appended, so a section can run past
            // 10000 characters by up to one line.
            if (!hasTitle && content.length() >= CHUNK_SIZE) {
                // Numbered from the list size, so after two sections the next is 第3节.
                addChapter(chapters, "第" + (chapters.size() + 1) + "节", content, true);
                content = new StringBuilder();
            }
        }
        // Final flush: a titled last chapter is kept even if empty, while untitled trailing blank
        // text is dropped.
        addChapter(chapters, hasTitle ? title : "第" + (chapters.size() + 1) + "节", content, hasTitle);
        return chapters;
    }

    // 标题行之前的空白内容不算一章
    private static void addChapter(List<BookChapterBean> chapters, String title, StringBuilder content, boolean hasTitle) {
        // Only untitled chapters are skipped when blank; a title line with no text after it still
        // becomes a chapter.
        if (!hasTitle && content.toString().trim().isEmpty()) {
            return;
        }
        BookChapterBean chapter = new BookChapterBean();
        chapter.setTitle(title);
        chapter.setContent(content.toString());
        chapters.add(chapter);
    }

    @Override
    protected List<TxtPage> loadPageList(long chapterPos) {
        // Out-of-range positions return null, which openChapter treats as not yet loaded.
        if (mChapterList == null || chapterPos < 0 || chapterPos >= mChapterList.size()) {
            return null;
        }
        BookChapterBean chapter = mChapterList.get((int) chapterPos);
        // Paginates the in-memory content with the shared loadPages layout.
        return loadPages(chapter, new BufferedReader(new StringReader(chapter.getContent())));
    }

    @Override
    protected void loadChapterContent(boolean reload) {
        // All content was read at openBook, so a chapter still without pages cannot be fetched and
        // is shown as failed.
        chapterError();
    }

    @Override
    public void setChapterList(List<BookChapterBean> chapterList) {
        // Replaces the list without re-opening; the current position is not checked against the
        // new size.
        mChapterList = chapterList;
    }
}
