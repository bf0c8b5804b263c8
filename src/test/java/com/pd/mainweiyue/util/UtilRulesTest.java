/*
 * Checks helper rules under Robolectric: relative-time labels and the ad delay check in DateUtils,
 * phone and QQ formats, keyword highlight spans, cache size and clearing, image compression
 * bounds, and the txt scan with its directory listing and sizes. The scan test must pump the main
 * looper while pool threads post batches to a Handler, then shut the pool down and pump once more
 * before counting. Files are written through the shared write helper, into the app cache directory
 * or the per-test temporary folder.
 */
package com.pd.mainweiyue.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.pd.mainweiyue.util.compress.CompressHelper;
import com.pd.mainweiyue.util.compress.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /**
     * Times are in milliseconds, so MINUTE is 60,000 and DAY is 86,400,000.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Formats a moment that many milliseconds in the past as a string, because getTimeDif takes
     * the time as text in a given pattern. The pattern keeps whole seconds only.
     */
    private static String ago(long millis) {
        return DateUtils.formatData(System.currentTimeMillis() - millis, "yyyy-MM-dd HH:mm:ss");
    }

    @Test
    public void timeDifferenceFallsIntoItsWindow() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // Each offset except the first has one extra second, which keeps the case clear of its
        // unit boundary.
        assertEquals("刚刚", DateUtils.getTimeDif(ago(20 * 1000L), pattern));
        assertEquals("5分钟前", DateUtils.getTimeDif(ago(5 * MINUTE + 1000), pattern));
        assertEquals("3小时前", DateUtils.getTimeDif(ago(3 * 60 * MINUTE + 1000), pattern));
        assertEquals("2天前", DateUtils.getTimeDif(ago(2 * DAY + 1000), pattern));
        long old = System.currentTimeMillis() - 40 * DAY;
        // At 40 days, the expected result is just the date in the yyyy-MM-dd pattern rather than a
        // relative label.
        assertEquals(DateUtils.formatData(old, "yyyy-MM-dd"), DateUtils.getTimeDif(ago(40 * DAY), pattern));
        // Text that cannot be parsed in the pattern yields an empty string.
        assertEquals("", DateUtils.getTimeDif("not a date", pattern));
    }

    @Test
    public void splashAdWaitsForTheDelayAfterFirstLaunch() {
        String threeDaysAgo = String.valueOf(System.currentTimeMillis() - 3 * DAY);
        // The stored time is a millisecond string. With an empty string and a delay of 0 days, the
        // expected result is false.
        assertFalse(DateUtils.isNeedLoadAdTime("", 0));
        // Three days have passed: delays of 2 and 3 days give true and 4 gives false, so a delay
        // equal to the elapsed days counts as met.
        assertTrue(DateUtils.isNeedLoadAdTime(threeDaysAgo, 2));
        assertTrue(DateUtils.isNeedLoadAdTime(threeDaysAgo, 3));
        assertFalse(DateUtils.isNeedLoadAdTime(threeDaysAgo, 4));
    }

    @Test
    public void phoneAndQqFormats() {
        // The cases fix 11 digits as the only accepted length and rule out a "12" prefix.
        assertTrue(PatternUtils.isMobile("13812345678"));
        assertFalse(PatternUtils.isMobile("12812345678"));
        assertFalse(PatternUtils.isMobile("1381234567"));
        assertFalse(PatternUtils.isMobile("138123456789"));
        // QQ numbers are accepted at 5 to 11 digits, with no leading zero and digits only.
        assertTrue(PatternUtils.isQQ("10001"));
        assertTrue(PatternUtils.isQQ("12345678901"));
        assertFalse(PatternUtils.isQQ("01234567"));
        assertFalse(PatternUtils.isQQ("1234"));
        assertFalse(PatternUtils.isQQ("123456789012"));
        assertFalse(PatternUtils.isQQ("12a45"));
    }

    @Test
    public void keywordIsHighlightedWhereverItOccurs() {
        // "斗罗" occurs at index 0 and index 5, so two spans are expected, the second covering [5,
        // 7).
        Spanned title = (Spanned) KeyWordUtil.matcherSearchTitle("斗罗大陆之斗罗", "斗罗");
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, title.getSpanStart(spans[0]));
        assertEquals(5, title.getSpanStart(spans[1]));
        assertEquals(7, title.getSpanEnd(spans[1]));
        // 关键字按字面匹配, 不区分大小写
        Spanned literal = (Spanned) KeyWordUtil.matcherSearchTitle("Learn C++ fast", "c++");
        // "c++" must match as plain text at index 6 of "Learn C++ fast", not as a pattern; the
        // upper-case C shows that case is ignored.
        ForegroundColorSpan[] one = literal.getSpans(0, literal.length(), ForegroundColorSpan.class);
        assertEquals(1, one.length);
        assertEquals(6, literal.getSpanStart(one[0]));
        // A keyword that does not occur leaves the title with no spans at all.
        assertEquals(0, ((Spanned) KeyWordUtil.matcherSearchTitle("斗破苍穹", "罗")).getSpans(0, 4, Object.class).length);
    }

    @Test
    public void cacheSizeCountsNestedFilesAndClearingEmptiesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cache is cleared first, so the test starts from zero whatever the app wrote at
        // startup.
        AppCacheUtils.clearAllCache(context);
        assertEquals("0KB", AppCacheUtils.getTotalCacheSize(context));
        write(new File(context.getCacheDir(), "a.tmp"), 1024);
        // The file in the img subdirectory is counted too: 1024 + 1536 = 2560 bytes, which is
        // reported as "2.5KB".
        write(new File(context.getCacheDir(), "img/b.tmp"), 1536);
        assertEquals("2.5KB", AppCacheUtils.getTotalCacheSize(context));
        AppCacheUtils.clearAllCache(context);
        assertEquals("0KB", AppCacheUtils.getTotalCacheSize(context));
        // Clearing removes the contents but leaves the cache directory itself in place.
        assertTrue(context.getCacheDir().exists());
    }

    @Test
    public void pickedImageIsScaledIntoTheUploadBounds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File big = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            // The source image is 1500 by 3000, a 1:2 ratio.
            Bitmap.createBitmap(1500, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is expected as a .jpg with the same base name, scaled to 480 by 960 with the
        // 1:2 ratio kept.
        File compressed = CompressHelper.getDefault(context).compressToFile(FileUtil.getFileByPath(big.getPath()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height, without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.getPath(), options);
        assertEquals("photo.jpg", compressed.getName());
        assertEquals(480, options.outWidth);
        assertEquals(960, options.outHeight);

        File small = tmp.newFile("icon.png");
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same bounds-only options are reused. A 300 by 200 image already fits, so it is
        // expected back at its original size.
        BitmapFactory.decodeFile(CompressHelper.getDefault(context).compressToFile(small).getPath(), options);
        assertEquals(300, options.outWidth);
        assertEquals(200, options.outHeight);
    }

    @Test
    public void scanReportsTxtBooksInBatchesAndListingShowsFolders() throws Exception {
        File root = tmp.getRoot();
        // Only a.txt, b.txt and c.TXT should be reported: the .jpg, the empty txt and the file
        // under the hidden directory are left out, and the upper-case extension still counts.
        write(new File(root, "a.txt"), 10);
        write(new File(root, "sub/b.txt"), 10);
        write(new File(root, "sub/cover.jpg"), 10);
        write(new File(root, "sub/deeper/c.TXT"), 10);
        write(new File(root, "sub/empty.txt"), 0);
        write(new File(root, ".hidden/d.txt"), 10);

        List<List<File>> batches = new ArrayList<>();
        // Messages posted to the main looper are delivered only when the test idles it, so the
        // batches list grows only inside the polling loop below.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    batches.add((List<File>) msg.obj);
                }
            }
        };
        ExecutorService pool = Executors.newCachedThreadPool();
        List<File> all = new ArrayList<>();
        // Besides posting batches, the scan also adds every book it finds to all.
        FileUtils.getScanFile(root, all, pool, handler);
        // 子目录在线程池中扫描: 等三个含书的目录都报告后再收尾, 之后不应再有批次
        for (int i = 0; i < 500 && batches.size() < 3; i++) {
            // Polling stops after at most 500 rounds of 10 ms, about five seconds, if three
            // batches never arrive.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Awaiting termination ensures no scan task is still running. The final idle flushes any
        // late message before the batches are counted.
        pool.shutdown();
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        TreeSet<String> found = new TreeSet<>();
        for (List<File> batch : batches) {
            for (File f : batch) {
                found.add(f.getName());
            }
        }
        assertEquals("[a.txt, b.txt, c.TXT]", found.toString());
        // One batch per directory that holds books: root, sub and sub/deeper.
        assertEquals(3, batches.size());
        assertEquals(3, all.size());

        TreeSet<String> listed = new TreeSet<>();
        // getFileList returns only root's direct entries: a.txt and the folder sub. The hidden
        // folder is not listed.
        for (File f : FileUtils.getFileList(root, new ArrayList<>())) {
            listed.add(f.getName());
        }
        assertEquals("[a.txt, sub]", listed.toString());
        // 50 bytes = five 10-byte files (a, b, cover, c, and d in the hidden folder) plus the
        // empty txt, so the hidden folder counts toward the size.
        assertEquals(50, FileUtils.getDirSize(root));
        assertEquals("1.5KB", FileUtils.getFileSize(1536));
        // A size of zero is formatted as a bare "0" without a unit.
        assertEquals("0", FileUtils.getFileSize(0));
    }

    /**
     * Creates any missing parent directories, then writes size zero bytes, so a size of 0 gives an
     * empty file.
     */
    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }
}
