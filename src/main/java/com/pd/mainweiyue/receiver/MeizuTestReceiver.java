/*
 * Subclasses MeizuPushReceiver with an empty body, so it keeps every inherited behavior unchanged.
 */
package com.pd.mainweiyue.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {

}
