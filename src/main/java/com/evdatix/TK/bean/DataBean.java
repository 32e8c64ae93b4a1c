/*
 * Holds one list or banner item (an image resource, title, description and view type) and supplies
 * fixed sample lists plus random colour strings. Each constructor fills only its own fields, so an
 * unset viewType stays 0 and an unset imageRes or title stays null. Every static factory builds a
 * new list on each call, so callers may modify what they get back.
 */
package com.evdatix.TK.bean;

import com.evdatix.TK.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataBean {
    public DataBean(Integer image, int viewType) {
        this.imageRes = image;
        this.viewType = viewType;
    }

    public DataBean(String title) {
        this.title = title;
    }

    public DataBean(Integer image, String title) {
        this.imageRes = image;
        this.title = title;
    }

    public DataBean(Integer image, String title, String desc, int viewType) {
        this.imageRes = image;
        this.title = title;
        this.desc = desc;
        this.viewType = viewType;
    }

    public Integer imageRes;//轮播图展示

    public String imageUrl;
    public String title;
    public String desc;
    public int viewType;

    public static List<DataBean> getTestData() {
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(R.mipmap.banner_adv,3));
        list.add(new DataBean(R.mipmap.baner_pl,2));
        return list;
    }

    public static List<DataBean> getIndexList() {
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(R.mipmap.novice_pic1,"精品课程"));
        list.add(new DataBean(R.mipmap.novice_pic2,"视频剪辑课程"));
        return list;
    }


    /**
     * Title-only entries: imageRes is null and viewType is 0 for each one.
     */
    public static List<DataBean> getSearch() {
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean("如何注册帐号"));
        list.add(new DataBean("运营技巧"));
        list.add(new DataBean("黑科技剪辑软件"));
        list.add(new DataBean("优秀学员案例反馈"));
        list.add(new DataBean("直播赛道分析和建议"));
        list.add(new DataBean("海外直播带货"));
        list.add(new DataBean("TikTok赚钱套路"));
        list.add(new DataBean("TikTok安装教程"));
        list.add(new DataBean("直播答疑"));
        list.add(new DataBean("商业变现"));
        list.add(new DataBean("矩阵账号打造"));
        list.add(new DataBean("案例拆解"));
        list.add(new DataBean("快速起号技巧"));
        list.add(new DataBean("视频处理技巧"));
        list.add(new DataBean("爆款文案脚本拆解与策划"));
        list.add(new DataBean("无水印视频素材"));
        list.add(new DataBean("正确的发布Tiktok视频"));
        list.add(new DataBean("剪映功能介绍与应用教程"));
        list.add(new DataBean("海外电商带货"));
        list.add(new DataBean("TikTok账号"));
        list.add(new DataBean("IOS端基础生态搭建"));
        list.add(new DataBean("电脑端生态IP搭建"));
        list.add(new DataBean("手机端环境检测"));
        return list;
    }

    /**
     * Draws a separate random colour for each element; a length of zero or less returns an empty
     * list.
     */
    public static List<String> getColors(int length) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            list.add(getRandColor());

        }
        return list;
    }

    /**
     * A new Random is made per call. Each channel is a value from 0 to 255 in upper-case hex, and
     * single digits are left-padded, so 10 becomes "A" and then "0A". The result is always seven
     * characters, such as #0AFF3C.
     */
    public static String getRandColor() {
        Random random = new Random();

        String sr = Integer.toHexString(random.nextInt(256)).toUpperCase();

        String sg = Integer.toHexString(random.nextInt(256)).toUpperCase();

        String sb = Integer.toHexString(random.nextInt(256)).toUpperCase();

        sr = sr.length() == 1 ? "0" + sr : sr;

        sg = sg.length() == 1 ? "0" + sg : sg;

        sb = sb.length() == 1 ? "0" + sb : sb;

        return "#"+sr+sg+sb;

    }
}
