/*
 * Typed getters and setters for reader preferences, each backed by a key in SharedPreUtils and a
 * default that applies until a value is saved. The singleton holds no state of its own, so every
 * getter reads the stored value directly and sees a setter's write at once.
 */
package com.pd.mainweiyue.util;

/**
 * 阅读器设置, 存于 SharedPreUtils
 */
public class ReadSettingManager {

    /**
     * The default text size is in dp, but stored values are in px, converted through
     * ScreenUtils.dpToPx.
     */
    private static final int DEFAULT_TEXT_SIZE = 20; // dp
    private static final String NIGHT_MODE = "shared_night_mode";
    private static final String BRIGHTNESS = "shared_read_brightness";
    private static final String AUTO_BRIGHTNESS = "shared_read_is_brightness_auto";
    private static final String FULL_SCREEN = "shared_read_full_screen";
    private static final String VALUM_CONTROL = "shared_read_valum_control";
    private static final String TEXT_SIZE = "shared_read_text_size";
    private static final String PAGE_MODE = "shared_read_mode";
    private static final String LINE_SPACE = "shared_read_line_space";
    private static final String BG_THEME = "shared_read_bg";

    private static ReadSettingManager sInstance;

    public static synchronized ReadSettingManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReadSettingManager();
        }
        return sInstance;
    }

    public boolean isNightMode() {
        return SharedPreUtils.getInstance().getBoolean(NIGHT_MODE, false);
    }

    /**
     * Returns the same value as isNightMode.
     */
    public boolean getNightMode() {
        return isNightMode();
    }

    public void setNightMode(boolean isNight) {
        SharedPreUtils.getInstance().putBoolean(NIGHT_MODE, isNight);
    }

    public int getBrightness() {
        // 40 is the brightness used until the user sets one.
        return SharedPreUtils.getInstance().getInt(BRIGHTNESS, 40);
    }

    public void setBrightness(int progress) {
        SharedPreUtils.getInstance().putInt(BRIGHTNESS, progress);
    }

    public boolean isBrightnessAuto() {
        // Auto brightness is on by default.
        return SharedPreUtils.getInstance().getBoolean(AUTO_BRIGHTNESS, true);
    }

    public void setAutoBrightness(boolean isAuto) {
        SharedPreUtils.getInstance().putBoolean(AUTO_BRIGHTNESS, isAuto);
    }

    public boolean isFullScreen() {
        // No setter exists here, so this reads false unless the key is written elsewhere.
        return SharedPreUtils.getInstance().getBoolean(FULL_SCREEN, false);
    }

    /**
     * 1: 音量键翻页
     */
    public int getValumControl() {
        // Defaults to 0, so volume-key paging is off until it is set.
        return SharedPreUtils.getInstance().getInt(VALUM_CONTROL, 0);
    }

    public void setValumControl(int valumControl) {
        SharedPreUtils.getInstance().putInt(VALUM_CONTROL, valumControl);
    }

    /**
     * 字号(px)
     */
    public int getTextSize() {
        // The default depends on screen density: at density 2.0 it is 40 px.
        return SharedPreUtils.getInstance().getInt(TEXT_SIZE, ScreenUtils.dpToPx(DEFAULT_TEXT_SIZE));
    }

    public void setTextSize(int textSize) {
        SharedPreUtils.getInstance().putInt(TEXT_SIZE, textSize);
    }

    public boolean isDefaultTextSize() {
        // Compares against the default for the current density, so a stored px value counts as
        // default only if it equals that conversion.
        return getTextSize() == ScreenUtils.dpToPx(DEFAULT_TEXT_SIZE);
    }

    /**
     * 0 仿真, 1 覆盖, 2 平移, 3 无, 4 上下滚动
     */
    public int getPageMode() {
        // Unset means mode 0.
        return SharedPreUtils.getInstance().getInt(PAGE_MODE, 0);
    }

    public void setPageMode(int mode) {
        SharedPreUtils.getInstance().putInt(PAGE_MODE, mode);
    }

    /**
     * 行距 1..3, 4 为默认
     */
    public int getLineSpace() {
        // Unset means 4.
        return SharedPreUtils.getInstance().getInt(LINE_SPACE, 4);
    }

    public void setLineSpace(int lineSpace) {
        SharedPreUtils.getInstance().putInt(LINE_SPACE, lineSpace);
    }

    /**
     * 阅读背景 0..4
     */
    public int getReadBgTheme() {
        // Unset means background 0.
        return SharedPreUtils.getInstance().getInt(BG_THEME, 0);
    }

    public void setReadBgTheme(int theme) {
        SharedPreUtils.getInstance().putInt(BG_THEME, theme);
    }
}
