/*
 * Shows a remote page in an embedded web view. The "url" extra is not opened directly: it is sent
 * as the keyword of a config request, and the first config value in the reply is the address that
 * gets loaded. The title comes from the "ysorxy" extra and is set for only two recognised values.
 * initData starts the flow through setupWebView, and the back icon closes the screen.
 */
package com.wellano.fdj.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.wellano.fdj.R;
import com.wellano.fdj.base.activity.BaseActivity;
import com.wellano.fdj.databinding.ActivityWebBinding;
import com.wellano.fdj.util.StatusBarUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

public class WebActivity extends BaseActivity {

    private ActivityWebBinding binding;
    /**
     * Config keyword taken from the "url" extra; it is not itself the page address.
     */
    private String keywordUrl;
    /**
     * Chooses the title text; assigned from the intent inside getDatas.
     */
    private String ysOrXy;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void getBinding() {
        binding = (ActivityWebBinding) dataBinding;
    }

    @Override
    protected void initListen() {
        binding.ivWebBlackBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        setupWebView();
    }

   /**
    * Reads both extras synchronously, then sends the config request. The page loads later, and
    * only when the reply holds at least one data entry. Request and parse errors are swallowed,
    * which leaves the web area empty.
    */
   private void getDatas() {
       try {
           keywordUrl = getIntent().getStringExtra("url");
           ysOrXy = getIntent().getStringExtra("ysorxy");
           ReqConfig reqConfig = new ReqConfig();
           reqConfig.setAppId("wyj");
           // Falls back to "huawei" when no channel number has been stored.
           reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));
           reqConfig.setAppCode("1.0.5");
           reqConfig.setKeyword(keywordUrl);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }
                @Override
                public void onResponse(String responses, int id) {
                    String s = ResponseBaseUtils.getRealResponse(responses);
                    ConfigBean config = new Gson().fromJson(s, ConfigBean.class);
                    if (config!=null&&config.getData()!=null){
                        if (config.getData().size()>0){
                            // Only the first entry is used; its config value is the address to
                            // open.
                            ConfigBean.DataBean dataBean = config.getData().get(0);
                            String url = dataBean.getConfigValue();
                            setData(url);
                        }
                    }
                }
            });
       }catch (Exception e){
       }
    }

    /**
     * Attaches a web view that fills binding.ll, shows the default loading indicator and opens
     * url.
     */
    private void setData(String url){
        AgentWeb.with(this)
                .setAgentWebParent(binding.ll,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    private void setupWebView() {
        // getDatas assigns ysOrXy before it returns, so the switch below sees the extra even
        // though the page itself arrives asynchronously.
        getDatas();
        // Any other non-null value leaves the layout's title unchanged.
        switch (ysOrXy){
            case "隐私政策":
                binding.tvWebBlackMidTitle.setText("隐私政策");
                break;
            case "用户协议":
                binding.tvWebBlackMidTitle.setText("用户协议");
                break;
        }

    }

    @Override
    protected void initStatusBarHeight() {
        binding.statusBarWeb.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
    }
}
