/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.pd.mainweiyue.model;

public class Box {
}
