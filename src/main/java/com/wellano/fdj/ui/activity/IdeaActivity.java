/*
 * Feedback screen. submit trims the typed text and refuses it when empty; otherwise it posts the
 * text, the app id and the stored token to feedback/add. A reply with code 200 shows a success
 * toast and closes the screen. Any other reply, or a failed request, shows a failure toast and
 * leaves the text in the field.
 */
package com.wellano.fdj.ui.activity;

import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.fdj.R;
import com.wellano.fdj.base.activity.BaseActivity;
import com.wellano.fdj.databinding.ActivityIdeaBinding;
import com.wellano.fdj.util.ResponseUtils;
import com.wellano.fdj.util.StatusBarUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.request.RequestBase;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Feedback form: the text goes to the back end with the user's token, if any.
 */
public class IdeaActivity extends BaseActivity {

    private ActivityIdeaBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idea;
    }

    @Override
    protected void getBinding() {
        binding = (ActivityIdeaBinding) dataBinding;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListen() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = binding.etIdea.getText().toString().trim();
        // Whitespace-only input is empty after trim, so no request is sent for it.
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入您的意见", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> idea = new HashMap<>();
        idea.put("appId", "wyj");
        // Without a stored token an empty string is sent, so the token field is still present when
        // signed out.
        idea.put("token", SPUtils.getInstance().getString("login_token", ""));
        idea.put("content", content);
        RequestBase.post("feedback/add", idea, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(IdeaActivity.this, "提交失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // ResponseBaseUtils first unwraps the raw reply; only a code of 200 in the result
                // counts as success.
                if (ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(response))) {
                    Toast.makeText(IdeaActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(IdeaActivity.this, "提交失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initStatusBarHeight() {
        binding.statusBarIdea.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
    }
}
