// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of a banner item.
package com.zsxf.framework.bean;

public class AdMaterialBean {
    private String coverImage;
    private String duration;
    private String link;

    public String getCoverImage() {
        return coverImage;
    }

    public String getDuration() {
        return duration;
    }

    public String getLink() {
        return link;
    }
}
