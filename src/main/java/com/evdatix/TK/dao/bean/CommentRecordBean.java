package com.evdatix.TK.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CommentRecordBean {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    @Generated(hash = 947876999)
    public CommentRecordBean(Long id, String title) {
        this.id = id;
        this.title = title;
    }
    @Generated(hash = 1497871144)
    public CommentRecordBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
