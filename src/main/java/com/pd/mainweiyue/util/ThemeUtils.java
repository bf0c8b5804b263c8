/*
 * Resolves colours for the app's themes. One method reads a single attribute from the given
 * context's theme. The other two map the theme saved in SharedPreUtils to a primary-colour
 * resource, returning either the resolved colour or its resource id. Both switches list the same
 * fifteen themes with the same pairings, and a change to one must be mirrored in the other to keep
 * ids and colours in step.
 */
package com.pd.mainweiyue.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.widget.theme.Theme;

public class ThemeUtils {

    /**
     * Resolves one attribute against the context's current theme, so the same attribute id gives
     * different colours under different themes.
     */
    public static int getThemeColor2Array(Context context, int id) {
        TypedArray a = context.obtainStyledAttributes(new int[]{id});
        // The fallback 0xffffff has a zero alpha byte, so a missing attribute gives a fully
        // transparent value; the array is recycled right after the read because TypedArray
        // instances are pooled.
        int color = a.getColor(0, 0xffffff);
        a.recycle();

        return color;
    }

    /**
     * Returns a resolved colour from the application resources, independent of any activity's
     * theme; the stored theme must not be null, since switching on a null enum throws
     * NullPointerException.
     */
    public static int getThemeColor() {
        Theme currentTheme = SharedPreUtils.getInstance().getCurrentTheme();
        int color;
        switch (currentTheme) {
            case Blue:
                color = MyApplacation.getAppResources().getColor(R.color.colorBluePrimary);
                break;
            case Red:
                color = MyApplacation.getAppResources().getColor(R.color.colorRedPrimary);
                break;
            case Brown:
                color = MyApplacation.getAppResources().getColor(R.color.colorBrownPrimary);
                break;
            case Green:
                color = MyApplacation.getAppResources().getColor(R.color.colorGreenPrimary);
                break;
            case Purple:
                color = MyApplacation.getAppResources().getColor(R.color.colorPurplePrimary);
                break;
            case Teal:
                color = MyApplacation.getAppResources().getColor(R.color.colorTealPrimary);
                break;
            case Pink:
                color = MyApplacation.getAppResources().getColor(R.color.colorPinkPrimary);
                break;
            case DeepPurple:
                color = MyApplacation.getAppResources().getColor(R.color.colorDeepPurplePrimary);
                break;
            case Orange:
                color = MyApplacation.getAppResources().getColor(R.color.colorOrangePrimary);
                break;
            case Indigo:
                color = MyApplacation.getAppResources().getColor(R.color.colorIndigoPrimary);
                break;
            case LightGreen:
                color = MyApplacation.getAppResources().getColor(R.color.colorLightGreenPrimary);
                break;
            case Lime:
                color = MyApplacation.getAppResources().getColor(R.color.colorLimePrimary);
                break;
            case DeepOrange:
                color = MyApplacation.getAppResources().getColor(R.color.colorDeepOrangePrimary);
                break;
            case Cyan:
                color = MyApplacation.getAppResources().getColor(R.color.colorCyanPrimary);
                break;
            case BlueGrey:
                color = MyApplacation.getAppResources().getColor(R.color.colorBlueGreyPrimary);
                break;
            // Any theme not listed above falls back to cyan, matching getThemeColorId.
            default:
                color =  MyApplacation.getAppResources().getColor(R.color.colorCyanPrimary);
                break;
        }

        return color;
    }

    /**
     * Returns the resource id rather than the colour, for callers that need an id, e.g. to set a
     * colour resource on a view; the pairing must stay identical to getThemeColor.
     */
    public static int getThemeColorId() {
        Theme currentTheme = SharedPreUtils.getInstance().getCurrentTheme();
        int color;
        switch (currentTheme) {
            case Blue:
                color = R.color.colorBluePrimary;
                break;
            case Red:
                color = R.color.colorRedPrimary;
                break;
            case Brown:
                color = R.color.colorBrownPrimary;
                break;
            case Green:
                color = R.color.colorGreenPrimary;
                break;
            case Purple:
                color = R.color.colorPurplePrimary;
                break;
            case Teal:
                color = R.color.colorTealPrimary;
                break;
            case Pink:
                color = R.color.colorPinkPrimary;
                break;
            case DeepPurple:
                color = R.color.colorDeepPurplePrimary;
                break;
            case Orange:
                color = R.color.colorOrangePrimary;
                break;
            case Indigo:
                color = R.color.colorIndigoPrimary;
                break;
            case LightGreen:
                color = R.color.colorLightGreenPrimary;
                break;
            case Lime:
                color = R.color.colorLimePrimary;
                break;
            case DeepOrange:
                color = R.color.colorDeepOrangePrimary;
                break;
            case Cyan:
                color = R.color.colorCyanPrimary;
                break;
            case BlueGrey:
                color = R.color.colorBlueGreyPrimary;
                break;
            default:
                color =  R.color.colorCyanPrimary;
                break;
        }

        return color;
    }
}
