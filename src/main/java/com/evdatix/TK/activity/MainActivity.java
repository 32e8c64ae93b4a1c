/*
 * Hosts the app's three tabs (home, study, my) in a bottom navigation bar backed by a pager of
 * fragments. onCreate makes this activity App.instance, sets global dialog styles and builds the
 * tabs. It then registers the device, refreshes the login, checks for an update and asks for a
 * screen ad. A back press asks for confirmation before ending the process. onActivityResult passes
 * every result to the share SDK and stores a token returned from an authorization screen.
 */
package com.evdatix.TK.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.anythink.interstitial.api.ATInterstitial;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.lxj.xpopup.XPopup;
import com.next.easynavigation.view.EasyNavigationBar;
import com.evdatix.TK.App;
import com.evdatix.TK.R;
import com.evdatix.TK.base.DeviceUtils;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.fragment.ClassFragment;
import com.evdatix.TK.fragment.DialogMainFragment;
import com.evdatix.TK.fragment.IndexFragment;
import com.evdatix.TK.fragment.MyFragment;
import com.evdatix.TK.util.LoginUtils;
import com.evdatix.TK.util.PlatFormAdUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.util.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    private Context context;
    private Activity activity;
    private EasyNavigationBar mEasyNavigationBar;

    private final String[] tabText = {"首页", "学习", "我的"};

    private final int[] normalIcon = {R.mipmap.tab_ic_home_n, R.mipmap.tab_iccurriculum_n, R.mipmap.tab_ic_me_n};

    private final int[] selectIcon = {R.mipmap.tab_ic_home_s, R.mipmap.tab_iccurriculum_s, R.mipmap.tab_ic_me_s};

    private List<Fragment> fragments = new ArrayList<>();

    ATInterstitial mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set again in onResume, so App.instance points at this activity after another screen has
        // taken it over.
        App.instance = this;
        setContentView(R.layout.activity_main);

        // These are static settings of the dialog library, so they apply to every dialog shown
        // later, including the exit prompt.
        DialogSettings.use_blur = true;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;

        context = this;
        activity = this;
        initView();
        // Called on the main thread, runOnUiThread runs the block at once; the shared catch means
        // an exception in one step skips the steps after it.
        runOnUiThread(() -> {
            try {
                DeviceUtils.addDevice(MainActivity.this);
                ResponseUtils.updateLogin();
                checkUpdate();
            } catch (Exception e) {
            }
        });

        PlatFormAdUtil.getScreenAd(this, "", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        App.instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mEasyNavigationBar = findViewById(R.id.EasyNavigationBar);
        // The guard keeps the list from gaining a second set of tabs if initView runs again.
        if (fragments.isEmpty()) {
            IndexFragment fragment01 = new IndexFragment();
            ClassFragment fragment02 = new ClassFragment();
            MyFragment fragment03 = new MyFragment();
            fragments.add(fragment01);
            fragments.add(fragment02);
            fragments.add(fragment03);
        }
        // tabText, normalIcon, selectIcon and fragments are matched by index, so index 0 is the
        // home tab in every array.
        mEasyNavigationBar.defaultSetting()
                .titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(22f)
                .tabTextSize(10)
                //设置字体离图标的距离
                .tabTextTop(2)
                .normalTextColor(Color.parseColor("#9E9E9E"))
                .selectTextColor(Color.parseColor("#E1044B"))
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .smoothScroll(true)
                .canScroll(true)
                .mode(0)
                .build();
        // With three tabs, a limit of 3 keeps every tab's fragment alive while switching instead
        // of recreating it.
        mEasyNavigationBar.getViewPager().setOffscreenPageLimit(3);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * index follows the fragment order: 0 home, 1 study, 2 my.
     */
    public void setTab(int index) {
        mEasyNavigationBar.getViewPager().setCurrentItem(index);
    }

    private void showDialog() {
        // The popup is destroyed when dismissed, so each call builds a fresh DialogMainFragment.
        new XPopup.Builder(this).hasStatusBar(true).isDestroyOnDismiss(true).isLightStatusBar(false).autoOpenSoftInput(false)
                .asCustom(new DialogMainFragment(MainActivity.this))
                .show();
    }

    //退出应用
    @Override
    public void onBackPressed() {
        // Confirming runs the default back handling to finish the activity and then calls
        // System.exit to end the whole process; cancelling only closes the dialog, which can also
        // be dismissed without choosing.
        SelectDialog.show(
                MainActivity.this,
                "温馨提示",
                "您确定退出应用吗？",
                "确定",
                (dialog, which) -> {
                    MainActivity.super.onBackPressed();
                    System.exit(0);
                },
                "取消",
                (dialog, which) -> {
                }
        ).setCanCancel(true);
    }

    /**
     * 版本检测
     */
    private void checkUpdate() {
        ReqVersion version = new ReqVersion();
        version.setAppId("TK");
        // The channel comes from preferences under app_channel_no and falls back to Umeng when
        // none is stored.
        String channel = SPUtils.getInstance().getString("app_channel_no", "Umeng");
        version.setChannelNumber(channel);
        version.setAppCode("2.5.2");
        version.setPackageName("com.kongzue.dialog");
        UpdateChecker checkerUp = UpdateChecker.getInstance(this, version);
        checkerUp.checkForUpdates();
    }

    //第三方登陆回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the share SDK first, so its login and share callbacks are delivered
        // whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        //授权登陆回调
        if (requestCode == 2457 && data != null) {
            try {
                // An empty or missing token ends the handling without touching the stored token or
                // fetching user info.
                String token = data.getStringExtra("resultKey");
                if (StringUtils.isEmpty(token)) {
                    return;
                }

                ResponseUtils.setUserToken(token);
                LoginUtils.getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
