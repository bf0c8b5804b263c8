/*
 * Wraps a list of HomeSlide items; the field is package-private, so same-package code can bypass
 * the accessors.
 */
package com.pd.mainweiyue.model;

import java.util.List;

public class HomeSlideMode {
    List<HomeSlide> slideList;

    public List<HomeSlide> getSlideList() {
        return slideList;
    }

    public void setSlideList(List<HomeSlide> slideList) {
        this.slideList = slideList;
    }
}
