/*
 * Builds the account tab: a header with the signed-in user's name, avatar and membership badge,
 * plus rows that open settings, policy pages, feedback, recharge and about screens. onCreateView
 * inflates the layout and calls initView. initView wires the clicks, fills the contact labels
 * through initData, and then either fetches the profile or shows a signed-out header. getUserInfo
 * is where a server reply becomes header content, and it also caches name, avatar, type and expiry
 * in ResponseUtils. onResume, setUserVisibleHint and the login result in onActivityResult all call
 * it again, so the header is refreshed whenever the page comes back.
 */
package com.evdatix.TK.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.TipDialog;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.AboutUsActivity;
import com.evdatix.TK.activity.FeedBackActivity;
import com.evdatix.TK.activity.RechargeActivity;
import com.evdatix.TK.activity.SetupActivity;
import com.evdatix.TK.activity.WebViewActivity;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.config.InitAdConfig;
import com.evdatix.TK.request.BaseListener;
import com.evdatix.TK.request.BaseRequest;
import com.evdatix.TK.util.LoginUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.UserFuctionBean;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * Serves as the shared click listener for the menu rows and header views registered in initView;
 * the QQ, question and customer buttons use their own lambdas instead.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private LinearLayout my_line_setup;
    private LinearLayout myLinePolicy;
    private LinearLayout myLineAgreement;
    private LinearLayout myLineFeedback;
    private LinearLayout my_line_aboutus;
    private ImageView my_user_head;
    private TextView my_user_name;
    private ImageView my_user_vip;
    private TextView my_user_desc;
    private String TAG = "MyFrament";
    private PromptDialog promptDialog;
    private TextView about_contact_email;
    private TextView about_contact_qq;
    private RelativeLayout my_line_vipcenter;
    private SuperTextView mEntranceTitleMember;
    /**
     * Shown as the description for signed-out users and for non-members.
     */
    private String vipDescString = "暂未开通会员";
    /**
     * Format string whose %s receives the day count from ResponseUtils.getExpiresDateDays, so a
     * value of "12" produces the text for 12 days remaining.
     */
    private String vipDaysString = "会员时间还剩%s天";

    private boolean pageVisible = false;
    private boolean hasPlayFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, null);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        initView(view);
        return view;
    }

    private void initView(View view) {
        promptDialog = new PromptDialog(getActivity());
        promptDialog.setViewAnimDuration(800);
        myLinePolicy = view.findViewById(R.id.my_line_policy);
        myLineAgreement = view.findViewById(R.id.my_line_agreement);
        myLineFeedback = view.findViewById(R.id.my_line_feedback);
        myLinePolicy.setOnClickListener(this);
        myLineAgreement.setOnClickListener(this);
        myLineFeedback.setOnClickListener(this);

        my_line_setup = view.findViewById(R.id.my_line_setup);
        my_line_setup.setOnClickListener(this);

        my_line_vipcenter = view.findViewById(R.id.my_line_vipcenter);
        my_line_vipcenter.setOnClickListener(this);
        my_user_head = view.findViewById(R.id.my_user_head);
        my_user_name = view.findViewById(R.id.my_user_name);
        my_user_vip = view.findViewById(R.id.my_user_vip);
        my_user_desc = view.findViewById(R.id.my_user_desc);
        my_user_head.setOnClickListener(this);
        my_user_name.setOnClickListener(this);
        my_user_vip.setOnClickListener(this);
        my_user_desc.setOnClickListener(this);


        my_line_aboutus = view.findViewById(R.id.my_line_aboutus);
        my_line_aboutus.setOnClickListener(this);
        // The contact TextViews must be looked up before initData runs, because initData writes to
        // them and hands them to asynchronous callbacks.
        about_contact_email = view.findViewById(R.id.about_contact_email);
        about_contact_qq = view.findViewById(R.id.about_contact_qq);
        mEntranceTitleMember = view.findViewById(R.id.member_entrance_title);

        initData();
        // The VIP center row, badge and description appear only while the pay flag is on.
        if (InitAdConfig.isOpenPayFlag()) {
            my_line_vipcenter.setVisibility(View.VISIBLE);
            my_user_vip.setVisibility(View.VISIBLE);
            my_user_desc.setVisibility(View.VISIBLE);
        } else {
            my_line_vipcenter.setVisibility(View.GONE);
            my_user_vip.setVisibility(View.GONE);
            my_user_desc.setVisibility(View.GONE);
        }
        // The signed-out branch hides the badge and description again even if the pay flag has
        // just shown them; a successful getUserInfo reply shows them again when the flag is on.
        if (ResponseUtils.isLogin()) {
            getUserInfo();
        } else {
            my_user_name.setText("请登录账号");
            Glide.with(getContext()).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
            Glide.with(getContext()).load(R.mipmap.vip_n).into(my_user_vip);
            my_user_vip.setVisibility(View.GONE);
            my_user_desc.setVisibility(View.GONE);
            my_user_desc.setText(vipDescString);
        }

        // The common-questions entry is shown only when the stored switch equals "0"; a missing
        // value reads as an empty string and hides it.
        if ("0".equals(SPUtils.getInstance().getString("app.frequently.switch"))) {
            view.findViewById(R.id.mine_question).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.mine_question).setVisibility(View.GONE);
        }


        view.findViewById(R.id.btn_qq).setOnClickListener(v -> {
            // The group key comes from preferences, with a built-in key used when the preference
            // is unset.
            joinQQGroup(SPUtils.getInstance().getString("app.qq.group.switch", "jIpJeOd8X160KXJZaLxDjBGn509gEuAK"));
        });

        view.findViewById(R.id.mine_question).setOnClickListener(v -> {
            // A stored help page URL takes priority; an empty or missing value falls back to the
            // built-in page, which is passed directly as "url".
            String url = SPUtils.getInstance().getString("html_url");
            if (StringUtils.isEmpty(url)) {
                url = "http://api.help.example/app/question/question.html";
            }
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "常见问题");
            startActivity(intent);
        });

        view.findViewById(R.id.mine_customer).setOnClickListener(v -> {
            // The customer-service button goes through check, which decides between login, chat
            // and recharge.
            this.check();
        });
    }


    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.my_user_head:
            case R.id.my_user_name:
            case R.id.my_user_desc:
                if (!ResponseUtils.isLogin()) {
                    LoginUtils.toLogin(requireActivity(), this);
                }
                break;
            case R.id.my_line_setup:
                startActivity(new Intent(getActivity(), SetupActivity.class));
                break;
            case R.id.my_line_policy:
                mIntent = new Intent(getActivity(), WebViewActivity.class);
                mIntent.putExtra("configKey", "app.privacy.url");
                mIntent.putExtra("title", "隐私政策");
                startActivity(mIntent);
                break;
            case R.id.my_line_agreement:
                mIntent = new Intent(getActivity(), WebViewActivity.class);
                mIntent.putExtra("configKey", "app.protocol.url");
                mIntent.putExtra("title", "用户协议");
                startActivity(mIntent);
                break;
            case R.id.my_line_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.my_line_vipcenter:
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.my_line_aboutus:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Signed-out users are sent to login and members open the chat link directly. Everyone else
     * depends on the server's checkFunctions reply: a non-empty function list opens the chat link,
     * while an empty list, null or an error opens recharge.
     */
    private void check() {
        if (!ResponseUtils.isLogin()) {
            LoginUtils.toLogin(requireActivity(), this);
            return;
        }
        if (ResponseUtils.isVipUser()) {
            this.toWx(SPUtils.getInstance().getString("app.wx.group.switch"));
            return;
        }
        BaseRequest.checkFunctions(new BaseListener<List<UserFuctionBean>>() {
            @Override
            public void success(List<UserFuctionBean> userFuctionBeans) {
                // The reply may come after the user has left this screen.
                if (getActivity() == null) {
                    return;
                }
                // A null list and an empty list are both treated as having no granted functions.
                if (userFuctionBeans != null && userFuctionBeans.size() > 0) {
                    toWx(SPUtils.getInstance().getString("app.wx.group.switch"));
                } else {
                    startActivity(new Intent(requireActivity(), RechargeActivity.class));
                }
            }

            @Override
            public void error(String errorMessage) {
                if (getActivity() == null) {
                    return;
                }
                startActivity(new Intent(requireActivity(), RechargeActivity.class));
            }
        });
    }

    /**
     * Opens the link with ACTION_VIEW and falls back to a built-in customer-service URL when the
     * stored one is empty. If no app can handle the intent, a tip dialog reports that the chat app
     * is not installed.
     */
    private void toWx(String wxUrl) {
        try {
            Uri uri = Uri.parse(StringUtils.isEmpty(wxUrl) ? "https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER" : wxUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            TipDialog.show(getContext(), "检查到您手机没有安装微信，请安装后使用该功能", 1, 1);
        }
    }

    /**
     * Appends the key to an already URL-encoded group QR address inside the QQ open-SDK deep link
     * and returns whether an activity was started. Any exception shows a tip and returns false;
     * the caller in this class ignores the result.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            e.printStackTrace();
            TipDialog.show(requireActivity(), "未安装手Q或安装的版本不支持", 1, 1);
            return false;
        }
    }

    /**
     * Shows the built-in contact values at once, then lets getContactInfo overwrite each one if
     * the config service returns a value.
     */
    private void initData() {
        about_contact_email.setText("support@mail.example");
        about_contact_qq.setText("QQ10000000");
        getContactInfo("app.contact.url", about_contact_email);
        getContactInfo("app.contact.qq.url", about_contact_qq);
    }

    /**
     * Queries the config service for one keyword. On a success reply with at least one entry, the
     * first entry's configValue goes into the given TextView; errors, empty data and thrown
     * exceptions leave the current text in place.
     */
    private void getContactInfo(String keyword, TextView textView) {
        if (textView == null) {
            return;
        }
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("TK");
            // The channel falls back to "huawei" when no channel number is stored.
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.1.7");
            reqConfig.setKeyword(keyword);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(resp)) {
                        Gson gson = new Gson();
                        ConfigBean configBean = gson.fromJson(resp, ConfigBean.class);
                        if (null != configBean && null != configBean.getData() && configBean.getData().size() > 0) {
                            textView.setText(configBean.getData().get(0).getConfigValue());
                        }
                    }
                }
            });
        } catch (Exception e) {

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2457 is treated as the login result, with the token in the "resultKey"
        // extra. An empty token changes nothing; a non-empty one is stored before getUserInfo so
        // that the request carries it.
        super.onActivityResult(requestCode, resultCode, data);
        //登录
        if (requestCode == 2457 && data != null) {
            try {
                String token = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(token)) {
                    ResponseUtils.setUserToken(token);
                    getUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the user is logged in. It sends the stored token and, on success, fills
     * name, avatar and badge, then caches the profile through ResponseUtils.
     */
    private void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("TK");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error keeps the session; the header stays as it was.
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "getUserInfo resp:" + response);
                        String resp = ResponseBaseUtils.getRealResponse(response);
                        // The reply may come after the user has left this screen.
                        if (getContext() == null) {
                            return;
                        }
                        // Replies that are not successful leave the header exactly as it was.
                        if (ResponseUtils.isSuccess(resp)) {
                            Gson gson = new Gson();
                            RespUserInfoBean userInfo = gson.fromJson(resp, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo dataBean = userInfo.getData();
                            my_user_name.setText(dataBean.getUserName());
                            // This only shows the membership views; when the pay flag is off they
                            // stay hidden as initView left them.
                            if (InitAdConfig.isOpenPayFlag()) {
                                my_user_vip.setVisibility(View.VISIBLE);
                                my_user_desc.setVisibility(View.VISIBLE);
                            }
                            // An empty avatar falls back to the default image instead of loading
                            // an empty address.
                            if (StringUtils.isEmpty(dataBean.getAvatar())) {
                                Glide.with(getContext()).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
                            } else {
                                Glide.with(getContext()).load(dataBean.getAvatar()).fitCenter().into(my_user_head);
                            }
                            ResponseUtils.setUserName(dataBean.getUserName());
                            ResponseUtils.setUserAvatar(dataBean.getAvatar());
                            ResponseUtils.setUserType(dataBean.getUserType());
                            // Expiry is stored before getExpiresDateDays is read below, so the day
                            // count reflects this reply and not an older cached date.
                            ResponseUtils.setExpiresDate(dataBean.getEndDate());
                            // A userType of "1" gets the member badge and the days-left text; any
                            // other value, including null, gets the non-member badge and
                            // description.
                            if ("1".equals(dataBean.getUserType())) {
                                Glide.with(getContext()).load(R.mipmap.vip_s).into(my_user_vip);
                                String leftDay = ResponseUtils.getExpiresDateDays();
                                my_user_desc.setText(String.format(vipDaysString, leftDay));
                            } else {
                                Glide.with(getContext()).load(R.mipmap.vip_n).into(my_user_vip);
                                my_user_desc.setText(vipDescString);
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume ---");
        if (ResponseUtils.isLogin()) {
            getUserInfo();
        } else {
            if (my_user_name != null) {
                my_user_name.setText("请登录账号");
            }
            if (my_user_head != null) {
                Glide.with(getContext()).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
            }

            if (my_user_vip != null) {
                Glide.with(getContext()).load(R.mipmap.vip_n).into(my_user_vip);
                my_user_vip.setVisibility(View.GONE);
            }

            if (my_user_desc != null) {
                my_user_desc.setText(vipDescString);
            }
        }
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint--" + isVisibleToUser);
        if (isVisibleToUser) {
            if (ResponseUtils.isLogin()) {
                getUserInfo();
            } else {
                if (my_user_name != null) {
                    my_user_name.setText("请登录账号");
                }
                if (my_user_head != null) {
                    Glide.with(getContext()).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
                }

                if (my_user_vip != null) {
                    Glide.with(getContext()).load(R.mipmap.vip_n).into(my_user_vip);
                    my_user_vip.setVisibility(View.GONE);
                }

                if (my_user_desc != null) {
                    my_user_desc.setText(vipDescString);
                }
                // Only the signed-out branch sets the entrance title: the renew label if
                // ResponseUtils still reports VIP, otherwise the open label.
                if (mEntranceTitleMember != null) {
                    if (ResponseUtils.isVipUser()) {
                        mEntranceTitleMember.setText("立即续费");
                    } else {
                        mEntranceTitleMember.setText("立即开通");
                    }
                }
            }
        }
    }
}
