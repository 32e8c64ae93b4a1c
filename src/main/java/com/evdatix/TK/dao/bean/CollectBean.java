package com.evdatix.TK.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

@Entity
public class CollectBean {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String type;
    private Date date;
    @Generated(hash = 1863673106)
    public CollectBean(Long id, String title, String type, Date date) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.date = date;
    }
    @Generated(hash = 1250797845)
    public CollectBean() {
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
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public Date getDate() {
        return this.date;
    }
    public void setDate(Date date) {
        this.date = date;
    }
}
