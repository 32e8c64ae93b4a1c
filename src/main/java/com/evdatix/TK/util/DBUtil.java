/*
 * Static helpers over the app's local database for five record kinds: search history, comment
 * likes, play records, collects and hot searches. Most methods get the session from
 * App.getDaoSession(), while the collect methods take a DaoSession from the caller. Reads return
 * null when the query throws, so callers must handle null as well as an empty list. Writes never
 * throw: failures are only logged. Every add method except addHot first looks for a row with the
 * same key and then skips, updates or deletes instead of inserting.
 */
package com.evdatix.TK.util;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.evdatix.TK.App;
import com.evdatix.TK.dao.ClassRecordBeanDao;
import com.evdatix.TK.dao.CollectBeanDao;
import com.evdatix.TK.dao.CommentRecordBeanDao;
import com.evdatix.TK.dao.DaoSession;
import com.evdatix.TK.dao.HotSearchBeanDao;
import com.evdatix.TK.dao.SearchRecordBeanDao;
import com.evdatix.TK.dao.bean.ClassRecordBean;
import com.evdatix.TK.dao.bean.CollectBean;
import com.evdatix.TK.dao.bean.CommentRecordBean;
import com.evdatix.TK.dao.bean.HotSearchBean;
import com.evdatix.TK.dao.bean.SearchRecordBean;

import java.util.Date;
import java.util.List;

public class DBUtil {

    private static final String TAG = "DBUtil";

    /************************ 搜索 *************************/
    // 获取所有搜索
    public static List<SearchRecordBean> getAllSearch() {
        // Newest first by Date. A failed query falls through to the null return below rather than
        // giving an empty list.
        try {
            return App.getDaoSession().queryBuilder(SearchRecordBean.class)
                    .orderDesc(SearchRecordBeanDao.Properties.Date).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 添加搜索
    public static void addSearch(String title) {
        // Only null is rejected, so an empty title is still stored.
        if (title == null) return;
        try {
            SearchRecordBean bean = new SearchRecordBean();
            bean.setTitle(title);
            bean.setDate(new Date());
            // 检查数据库是否已经存在这条记录
            if (App.getDaoSession().queryBuilder(SearchRecordBean.class).list().size() > 0) {
                if (App.getDaoSession().queryBuilder(SearchRecordBean.class)
                        .where(SearchRecordBeanDao.Properties.Title.eq(title)).list().size() > 0) {
                    Log.d(TAG, "addSearch: 数据已存在");
                    // 有该数据
                    return;
                }
            }
            // insert returns the new row key, so a value above zero is treated as success.
            if (App.getDaoSession().insert(bean) > 0) {
                Log.d(TAG, "addSearch: 数据插入成功");
                //有更新
            } else {
                Log.d(TAG, "addSearch: 数据插入失败");
                //没有更新
            }
        } catch (Exception e) {
            Log.e(TAG, "addSearch: " + e);
        }
    }

    // 删除全部搜索
    public static void deleteAllSearch() {
        try {
            // Clears every search record through the generated DAO, where the other tables use
            // DaoSession.deleteAll.
            App.getDaoSession().getSearchRecordBeanDao().deleteAll();
        } catch (Exception e) {
            Log.e(TAG, "deleteCollect: " + e);
        }
    }

    /************************ 评论 *************************/
    // 获取评论
    public static List<CommentRecordBean> getComment(String title) {
        try {
            // An empty or null title gives null, the same result as a failed query.
            if (StringUtils.isEmpty(title)) return null;
            return App.getDaoSession().queryBuilder(CommentRecordBean.class)
                    .where(CommentRecordBeanDao.Properties.Title.eq(title)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 添加评论
    public static void addComment(String title) {
        // Acts as a toggle: a first call with a title inserts a row, and a second call with the
        // same title removes it again.
        if (title == null) return;
        try {
            CommentRecordBean bean = new CommentRecordBean();
            bean.setTitle(title);
            // 检查数据库是否已经存在这条记录
            if (App.getDaoSession().queryBuilder(CommentRecordBean.class).list().size() > 0) {
                // If more than one row holds this title, deleteComment removes all of them, not
                // just one.
                if (getComment(title).size() > 0) {
                    // 有该数据
                    deleteComment(title);
                    Log.d(TAG, "addComment: 取消点赞");
                    return;
                }
            }
            if (App.getDaoSession().insert(bean) > 0) {
                Log.d(TAG, "addComment: 数据插入成功");
                //有更新
            } else {
                Log.d(TAG, "addComment: 数据插入失败");
                //没有更新
            }
        } catch (Exception e) {
            Log.e(TAG, "addComment: " + e);
        }
    }

    // 删除评论
    public static void deleteComment(String title) {
        try {
            // Deletes every row with the title in one statement. Entity objects already cached in
            // the session are not detached.
            App.getDaoSession().queryBuilder(CommentRecordBean.class)
                    .where(CommentRecordBeanDao.Properties.Title.eq(title)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Log.e(TAG, "deleteCollect: " + e);
        }
    }

    /************************ 播放记录 *************************/
    // 获取播放记录
    public static List<ClassRecordBean> getClass(String id) {
        try {
            // Matches on Id and returns the highest MId first. MId is the key that deleteClass
            // removes by.
            return App.getDaoSession().queryBuilder(ClassRecordBean.class)
                    .where(ClassRecordBeanDao.Properties.Id.eq(id)).orderDesc(ClassRecordBeanDao.Properties.MId).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //获取所有播放记录
    public static List<ClassRecordBean> getAllClass() {
        try {
            return App.getDaoSession().queryBuilder(ClassRecordBean.class).orderDesc(ClassRecordBeanDao.Properties.MId).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //添加播放记录
    public static void addClass(ClassRecordBean bean) {
        if (bean == null) return;
        try {
            // 检查数据库是否已经存在这条记录
            if (App.getDaoSession().queryBuilder(ClassRecordBean.class).list().size() > 0) {
                // The lookup has no ordering, and only the first matching row is updated, so any
                // other rows with the same Id are left unchanged.
                List<ClassRecordBean> beans = App.getDaoSession().queryBuilder(ClassRecordBean.class).where(ClassRecordBeanDao.Properties.Id.eq(bean.getId())).list();
                if (beans.size() > 0) {
                    // 有该数据
                    Log.d(TAG, "addClass: 数据已存在");
                    // A progress of 0 never overwrites the stored progress, so a saved position
                    // survives a zero report. IsClassEnd and the play position are copied every time.
                    if (bean.getProgress() != 0) {
                        beans.get(0).setProgress(bean.getProgress());
                    }
                    beans.get(0).setIsClassEnd(bean.getIsClassEnd());
                    beans.get(0).setPlay_progress(bean.getPlay_progress());
                    // The row fetched from the query is the one written. The passed bean is not
                    // stored in this branch. Example: stored progress 40, then a report with
                    // progress 0 and play_progress 120 leaves progress at 40 and sets
                    // play_progress to 120.
                    App.getDaoSession().update(beans.get(0));
                    return;
                }
            }
            if (App.getDaoSession().insert(bean) > 0) {
                Log.d(TAG, "addClass: 数据插入成功");
                //有更新
            } else {
                Log.d(TAG, "addClass: 数据插入失败");
                //没有更新
            }
        } catch (Exception e) {
            Log.e(TAG, "addClass: " + e);
        }
    }
    //删除所有播放记录
    public static void deleteAllClass() {
        try {
            // Removes all play records at once, unlike deleteClass below, which removes one MId.
            App.getDaoSession().deleteAll(ClassRecordBean.class);
        } catch (Exception e) {
            Log.e(TAG, "deleteAllClass: " + e);
        }
    }
    //删除某条播放记录
    public static void deleteClass(Long id) {
        try {
            // Deletes by MId, the row key, not by the Id that addClass and getClass match on.
            App.getDaoSession().queryBuilder(ClassRecordBean.class)
                    .where(ClassRecordBeanDao.Properties.MId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Log.e(TAG, "deleteAllClass: " + e);
        }
    }

    /************************ 收藏 *************************/
    // 获取所有收藏
    public static List<CollectBean> getAllCollect(DaoSession mDaoSession, String type) {
        try {
            // Filtered by type and newest Date first. A null session throws inside the try, so the
            // method returns null.
            return mDaoSession.queryBuilder(CollectBean.class).where(CollectBeanDao.Properties.Type.eq(type))
                    .orderDesc(CollectBeanDao.Properties.Date).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 添加收藏
    public static void addCollect(DaoSession mDaoSession, CollectBean bean) {
        // The duplicate check below matches Title only, across all types. Example: a stored "A" of
        // type 1 stops "A" of type 2 from being inserted.
        if (mDaoSession == null || bean == null) return;
        try {
            // 检查数据库是否已经存在这条分类
            if (mDaoSession.queryBuilder(CollectBean.class)
                    .where(CollectBeanDao.Properties.Title.eq(bean.getTitle())).list().size() > 0) {
                // 有该数据
                Log.d(TAG, "addClassify: 分类数据已存在");
                return;
            }
            if (mDaoSession.insert(bean) > 0) {
                Log.d(TAG, "addClassify: 分类数据插入成功");
                //有更新
            } else {
                Log.d(TAG, "addClassify: 分类数据插入失败");
                //没有更新
            }
        } catch (Exception e) {
            Log.e(TAG, "addClassify: " + e);
        }
    }

    // 删除收藏
    public static void deleteCollect(DaoSession mDaoSession, String title) {
        if (mDaoSession == null || title == null) return;
        try {
            // Removes every collect with this title, whatever its type.
            mDaoSession.queryBuilder(CollectBean.class).where(CollectBeanDao.Properties.Title.eq(title))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            Log.d(TAG, "deleteClassify: 分类数据删除");
        } catch (Exception e) {
            Log.e(TAG, "deleteClassify: " + e);
        }
    }

    /************************ 热门搜索 *************************/
    // 获取所有热门
    public static List<HotSearchBean> getAllHot() {
        try {
            // Sorted by Views, highest first.
            return App.getDaoSession().queryBuilder(HotSearchBean.class)
                    .orderDesc(HotSearchBeanDao.Properties.Views).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 添加热门
    public static void addHot(HotSearchBean bean) {
        if (bean == null) return;
        try {
            // Has no duplicate check, unlike the other add methods, so every call attempts a new
            // row. A failed insert is only logged.
            if (App.getDaoSession().insert(bean) > 0) {
                Log.d(TAG, "addHot: 分类数据插入成功");
                //有更新
            } else {
                Log.d(TAG, "addHot: 分类数据插入失败");
                //没有更新
            }
        } catch (Exception e) {
            Log.e(TAG, "addHot: " + e);
        }
    }

    // 删除所有热门
    public static void deleteAllHot() {
        try {
            // Empties the hot-search table.
            App.getDaoSession().deleteAll(HotSearchBean.class);
        } catch (Exception e) {
            Log.e(TAG, "deleteAllHot: " + e);
        }
    }

}
