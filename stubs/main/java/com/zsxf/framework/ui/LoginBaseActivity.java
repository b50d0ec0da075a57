// Stand-in for the maker's sign-in screen (a sign-in service: a plain stand-in): an account name
// is signed in through the back end, and its token is returned under the extra that "resultKey"
// names.
package com.zsxf.framework.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.request.RequestBase;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 96, 48, 48);
        EditText account = new EditText(this);
        account.setHint("账号");
        layout.addView(account);
        Button login = new Button(this);
        login.setText("登录");
        layout.addView(login);
        setContentView(layout);
        login.setOnClickListener(v -> {
            String name = account.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> req = new HashMap<>();
            req.put("appId", getIntent().getStringExtra("myAppId"));
            req.put("channelNo", getIntent().getStringExtra("channelNo"));
            req.put("account", name);
            RequestBase.post("user/login", req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(LoginBaseActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    String token = null;
                    try {
                        token = new JSONObject(response).getJSONObject("data").getString("token");
                    } catch (Exception e) {
                        // no token given
                    }
                    if (token == null) {
                        Toast.makeText(LoginBaseActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    setResult(RESULT_OK, new Intent().putExtra(getIntent().getStringExtra("resultKey"), token));
                    finish();
                }
            });
        });
    }
}
