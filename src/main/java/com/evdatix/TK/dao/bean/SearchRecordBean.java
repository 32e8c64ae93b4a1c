package com.evdatix.TK.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

@Entity
public class SearchRecordBean {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private Date date;
    @Generated(hash = 795425564)
    public SearchRecordBean(Long id, String title, Date date) {
        this.id = id;
        this.title = title;
        this.date = date;
    }
    @Generated(hash = 423946139)
    public SearchRecordBean() {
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
    public Date getDate() {
        return this.date;
    }
    public void setDate(Date date) {
        this.date = date;
    }
}
