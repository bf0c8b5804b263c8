/*
 * Plain holder filled once by the package-private constructor. Its fields stay package-visible so
 * code in this package can change them, while other packages only read them through the getters.
 */
package com.pd.mainweiyue.page;

import java.util.List;

/**
 * 章节中的一页: 页码、章节标题、本页的行(前 titleLines 行是标题)
 */
public class TxtPage {
    int position;
    String title;
    int titleLines;
    List<String> lines;

    TxtPage(int position, String title, int titleLines, List<String> lines) {
        this.position = position;
        this.title = title;
        this.titleLines = titleLines;
        this.lines = lines;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getLines() {
        return lines;
    }
}
