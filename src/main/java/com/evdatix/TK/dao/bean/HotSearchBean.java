package com.evdatix.TK.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class HotSearchBean {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private int views;
    @Generated(hash = 203694312)
    public HotSearchBean(Long id, String title, int views) {
        this.id = id;
        this.title = title;
        this.views = views;
    }
    @Generated(hash = 255555737)
    public HotSearchBean() {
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
    public int getViews() {
        return this.views;
    }
    public void setViews(int views) {
        this.views = views;
    }
}
