/*
 * Carousel slide data. type is a String, so compare it with "1" or "2" rather than with ints.
 */
package com.pd.mainweiyue.model;

/**
 * 书城轮播图: type 1 书籍 2 分类, resource_id 对应id, img 图片地址
 */
public class HomeSlide {
    private String type;
    /**
     * resource_id is read as a book id or a category id, depending on type.
     */
    private String resource_id;
    private String title;
    private String img;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
