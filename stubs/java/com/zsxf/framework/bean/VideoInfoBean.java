// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of a video (course) row.
package com.zsxf.framework.bean;

public class VideoInfoBean {
    private String title;
    private String coverImage;
    private String videoId;
    private String priceCode;
    private String priceTags;
    private String params1;
    private String params2;
    private String params5;
    private String description;
    private String upVote;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPriceCode() {
        return priceCode;
    }

    public String getPriceTags() {
        return priceTags;
    }

    public String getParams1() {
        return params1;
    }

    public String getParams2() {
        return params2;
    }

    public String getParams5() {
        return params5;
    }

    public String getDescription() {
        return description;
    }

    public String getUpVote() {
        return upVote;
    }

    public String getLink() {
        return link;
    }
}
