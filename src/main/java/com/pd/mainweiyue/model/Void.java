/*
 * Empty final class; inside this package the name Void resolves here, not to java.lang.Void.
 */
package com.pd.mainweiyue.model;

public final class Void {
}
