// Stand-in for the maker's framework (not served by any registry here), written from its callers.
// Shows the "title" extra over a WebView that loads the config value of the "configKey" extra.
package com.zsxf.framework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

public class BaseWebViewActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 32);
        layout.addView(title);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(layout);

        ReqConfig reqConfig = new ReqConfig();
        reqConfig.setAppId(getIntent().getStringExtra("appId"));
        reqConfig.setAppCode(getIntent().getStringExtra("appVersion"));
        reqConfig.setChannelNumber(getIntent().getStringExtra("channelNo"));
        reqConfig.setKeyword(getIntent().getStringExtra("configKey"));
        RequestConfig.getData(reqConfig, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ConfigBean config = new Gson().fromJson(ResponseBaseUtils.getRealResponse(response), ConfigBean.class);
                if (config != null && config.getData() != null && !config.getData().isEmpty()) {
                    webView.loadUrl(config.getData().get(0).getConfigValue());
                }
            }
        });
    }
}
