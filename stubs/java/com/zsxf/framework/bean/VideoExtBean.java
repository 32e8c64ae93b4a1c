// Stand-in for the maker's SDK (com.zsxf.framework): Gson model of an episode row.
package com.zsxf.framework.bean;

public class VideoExtBean {
    private String id;
    private String title;
    private String videoId;
    private String coverImage;
    private String upVote;
    private String author;
    private String sourceLink;
    private String link;
    private String duration;
    private String remark;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getUpVote() {
        return upVote;
    }

    public String getAuthor() {
        return author;
    }

    public String getSourceLink() {
        return sourceLink;
    }

    public String getLink() {
        return link;
    }

    public String getDuration() {
        return duration;
    }

    public String getRemark() {
        return remark;
    }
}
