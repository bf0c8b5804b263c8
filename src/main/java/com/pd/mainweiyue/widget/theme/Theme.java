/*
 * The colour themes that ThemeUtils maps to colours.
 */
package com.pd.mainweiyue.widget.theme;

public enum Theme {
    Blue, Red, Brown, Green, Purple, Teal, Pink, DeepPurple, Orange, Indigo, LightGreen, Lime, DeepOrange, Cyan, BlueGrey
}
