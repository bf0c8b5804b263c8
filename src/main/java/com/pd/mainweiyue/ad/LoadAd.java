/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.pd.mainweiyue.ad;

public class LoadAd {
}
