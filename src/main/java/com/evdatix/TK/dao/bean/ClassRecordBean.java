package com.evdatix.TK.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ClassRecordBean {
    @Id(autoincrement = true)
    private Long mId;
    private String id;
    private String title;
    private String videoId;
    private boolean isfree;
    private boolean isClassEnd;
    private int Progress;
    private long play_progress;
    @Generated(hash = 952578370)
    public ClassRecordBean(Long mId, String id, String title, String videoId,
            boolean isfree, boolean isClassEnd, int Progress, long play_progress) {
        this.mId = mId;
        this.id = id;
        this.title = title;
        this.videoId = videoId;
        this.isfree = isfree;
        this.isClassEnd = isClassEnd;
        this.Progress = Progress;
        this.play_progress = play_progress;
    }
    @Generated(hash = 1708286067)
    public ClassRecordBean() {
    }
    public Long getMId() {
        return this.mId;
    }
    public void setMId(Long mId) {
        this.mId = mId;
    }
    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getVideoId() {
        return this.videoId;
    }
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
    public boolean getIsfree() {
        return this.isfree;
    }
    public void setIsfree(boolean isfree) {
        this.isfree = isfree;
    }
    public boolean getIsClassEnd() {
        return this.isClassEnd;
    }
    public void setIsClassEnd(boolean isClassEnd) {
        this.isClassEnd = isClassEnd;
    }
    public int getProgress() {
        return this.Progress;
    }
    public void setProgress(int Progress) {
        this.Progress = Progress;
    }
    public long getPlay_progress() {
        return this.play_progress;
    }
    public void setPlay_progress(long play_progress) {
        this.play_progress = play_progress;
    }
    
}
