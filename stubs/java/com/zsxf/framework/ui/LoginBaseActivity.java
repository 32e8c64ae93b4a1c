// Stand-in for the maker's SDK (com.zsxf.framework): the account sign-in page. It asks the server replacement
// (stubs/server) for a token for the account typed in and returns it under the "resultKey" extra.
package com.zsxf.framework.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.request.RequestLogin;

import okhttp3.Call;

public class LoginBaseActivity extends Activity {
    private EditText accountEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        accountEdit = new EditText(this);
        accountEdit.setHint("请输入账号");
        accountEdit.setId(android.R.id.edit);
        Button loginBtn = new Button(this);
        loginBtn.setText("登录");
        loginBtn.setOnClickListener(v -> login());
        root.addView(accountEdit);
        root.addView(loginBtn);
        setContentView(root);
    }

    private void login() {
        String account = accountEdit.getText().toString().trim();
        if (account.isEmpty()) {
            accountEdit.setError("请输入账号");
            return;
        }
        ReqLoginBean req = new ReqLoginBean();
        req.setAccountType("1");
        req.setLoginAccount(account);
        req.setAppId(getIntent().getStringExtra("myAppId"));
        req.setChannelNo(getIntent().getStringExtra("channelNo"));
        RequestLogin.login(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(LoginBaseActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                RespLoginBean bean = new Gson().fromJson(ResponseBaseUtils.getRealResponse(response), RespLoginBean.class);
                if ("0".equals(bean.getCode())) {
                    setResult(RESULT_OK, new Intent().putExtra(getIntent().getStringExtra("resultKey"), bean.getData()));
                    finish();
                } else {
                    Toast.makeText(LoginBaseActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
