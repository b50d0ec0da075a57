/*
 * Settings screen that wires each row to an action. Actions include web pages fed by config keys,
 * cache clearing, an update check, joining a group, signing out and account log-off. initView
 * builds the loading popup and sets the login-dependent rows and the recommendation switch.
 * initData then fires four config requests by keyword, whose asynchronous callbacks fill the
 * contact labels, the filing label and the qqQun field. Sign-out clears local login state and
 * finishes the screen. Log-off first asks the server and only then runs the same sign-out. The
 * cache label is refreshed on every onResume.
 */
package com.wellano.fdj.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.SelectDialog;
import com.kongzue.dialog.v2.TipDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.wellano.fdj.R;
import com.wellano.fdj.SfApp;
import com.wellano.fdj.base.activity.BaseActivity;
import com.wellano.fdj.config.InitAdConfig;
import com.wellano.fdj.databinding.ActivitySetupBinding;
import com.wellano.fdj.util.CacheDataUtil;
import com.wellano.fdj.util.ResponseUtils;
import com.wellano.fdj.util.StatusBarUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.BaseWebViewActivity;
import com.zsxf.framework.util.UpdateChecker;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class SetUpActivity extends BaseActivity {


    private ActivitySetupBinding binding;
    private LoadingPopupView popupView;
    private PromptDialog promptDialog;
    /**
     * Filled only by getQqQun's response; until that arrives it is null, and a tap on rlQq passes
     * that null on.
     */
    private String qqQun;//加群用的key

    @Override
    protected void getBinding() {
        binding = (ActivitySetupBinding) dataBinding;
    }

    @Override
    protected void initListen() {
        binding.rlYszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity gets the config key string under "url" and a label under "ysorxy";
                // what it does with them lies outside this class.
                startActivity(new Intent(SetUpActivity.this, WebActivity.class)
                        .putExtra("url", "app.privacy.url")
                        .putExtra("ysorxy", "隐私政策"));
            }
        });
        binding.rlYhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetUpActivity.this, WebActivity.class)
                        .putExtra("url", "app.protocol.url")
                        .putExtra("ysorxy", "用户协议"));
            }
        });
        // The two list rows differ only in title and configKey. The channel falls back to "xiaomi"
        // here when "app_channel_no" is unset.
        binding.llListPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetUpActivity.this, BaseWebViewActivity.class)
                        .putExtra("appId", "wyj")
                        .putExtra("appVersion", "1.0.5")
                        .putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "xiaomi"))
                        .putExtra("title", "个人信息清单")
                        .putExtra("configKey", "app.personal.info"));
            }
        });
        binding.llListSdk.setOnClickListener(v -> {
            startActivity(new Intent(this, BaseWebViewActivity.class)
                    .putExtra("appId", "wyj")
                    .putExtra("appVersion", "1.0.5")
                    .putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "xiaomi"))
                    .putExtra("title", "SDK共享清单")
                    .putExtra("configKey", "app.sdk.table"));
        });
        binding.rlQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinQQGroup(qqQun);
            }
        });
        binding.rlClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取缓存
                String cache = CacheDataUtil.getTotalCacheSize(SfApp.context);
                // The size comes back as formatted text, so an empty cache is recognised by the
                // exact string "0.0M"; any other format counts as non-empty.
                if (cache.equals("0.0M")) {
                    Toast.makeText(SetUpActivity.this, "暂无缓存", Toast.LENGTH_SHORT).show();
                } else {
                    SelectDialog.show(SetUpActivity.this, "提醒", "清除缓存\n" + "缓存：" + cache, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // popupView is built by initPopup in initView, so this relies on
                            // initView having run before the tap.
                            popupView.show();
                            // The loading popup stays for 2000 ms. Its dismiss callback then
                            // clears the cache and resets the label, so the clearing happens after
                            // the delay, not at confirmation.
                            popupView.delayDismissWith(2 * 1000, new Runnable() {
                                @Override
                                public void run() {
                                    CacheDataUtil.clearAllCache(SfApp.context);
                                    binding.tvCache.setText("0MB");
                                    Toast.makeText(SetUpActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }, "取消", (dialog, which) -> {
                    }).setCanCancel(true);
                }
            }
        });
        binding.ivSetupBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.rlVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update request carries fixed app id, code and package name. Its channel
                // falls back to "Umeng" when none is stored.
                ReqVersion reqVersion = new ReqVersion();
                reqVersion.setAppId("wyj");
                reqVersion.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
                reqVersion.setAppCode("1.0.5");
                reqVersion.setPackageName("com.wellano.fdj");
                UpdateChecker.getInstance(SetUpActivity.this, reqVersion, true).checkForUpdates();
            }
        });
        // Plain sign-out clears local state only; no server call is made, unlike rlCancellation.
        binding.tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOut();
            }
        });
        // Log-off goes through the server first, via tipLoginOut, and ends in the same signOut on
        // success.
        binding.rlCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLoginOut("您确定注销当前账号吗？", "注销成功");
            }
        });
        binding.llBah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filing site in whatever app handles ACTION_VIEW for a web address.
                Uri uri = Uri.parse("https://beian.miit.gov.cn/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                SetUpActivity.this.startActivity(intent);
            }
        });
    }

    /****************
     *
     * 发起添加群流程
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended to an already percent-encoded query, so it is sent exactly as stored
        // in qqQun.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            // Without an app for this scheme startActivity throws; that lands in the catch below.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            e.printStackTrace();
            TipDialog.show(this, "未安装手Q或安装的版本不支持", 1, 1);
            return false;
        }
    }

    /**
     * Fetches one config value by keyword and writes it into textView. Request errors, a
     * non-success response or an empty data list leave the view's text unchanged. Exceptions while
     * building or sending the request are swallowed.
     */
    private void getContactInfo(String keyWord, TextView textView) {
        // A null view means there is nothing to fill, so no request is sent.
        if (textView == null) return;
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("wyj");
            // The channel falls back to "huawei" here when "app_channel_no" is unset.
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.0.5");
            reqConfig.setKeyword(keyWord);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped first; success is judged and JSON parsed on that
                    // unwrapped text.
                    String result = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(result)) {
                        ConfigBean configBean = new Gson().fromJson(result, ConfigBean.class);
                        // Only the first entry of the data list is used; further entries are
                        // ignored.
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            String configValue = configBean.getData().get(0).getConfigValue();
                            textView.setText(configValue);
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Asks for confirmation, then sends the log-off request. Only when the server accepts it is
     * successTip shown and signOut run; a failed or refused request is told and changes nothing.
     */
    private void tipLoginOut(String tip, String successTip) {
        SelectDialog.show(this, "温馨提示", tip, "确定", (dialog, which) -> {
            try {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("wyj");
                // The token is read into the request before signOut() removes it on the server's
                // answer.
                reqUser.setToken(SPUtils.getInstance().getString("login_token", ""));
                RequestGetUserInfo.userLogOff(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure only shows a toast; local login state and the visible
                        // rows are kept.
                        Toast.makeText(SetUpActivity.this, "注销失败,请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(response))) {
                            Toast.makeText(SetUpActivity.this, "注销失败,请稍后重试!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(SetUpActivity.this, successTip, Toast.LENGTH_SHORT).show();
                        signOut();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        }, "取消", (dialog, which) -> {
        }).setCanCancel(true);

    }

    private void signOut() {
        // Local login data is cleared first, then a user-data flag is set to "1" through
        // ResponseUtils.
        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");
        // Both account rows are hidden at once, although finish() follows below.
        binding.tvLoginOut.setVisibility(View.GONE);
        binding.rlCancellation.setVisibility(View.GONE);
        // The WEIXIN authorization removal is started with an empty listener, so its outcome is
        // neither waited for nor checked.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
        // finish() is called right after starting deleteOauth, without waiting for its callback.
        finish();

    }

    @Override
    protected void initData() {
        // The four requests run concurrently and their callbacks may arrive in any order; each
        // writes its own view or field.
        getContactInfo("app.contact.qq.url", binding.tvQq);
        getContactInfo("app.contact.url", binding.tvEmail);
        getQqQun();
        getSwitchData("app.filing.switch");
    }

    /**
     * Writes the config value for keyWord into tvBah. A success response with an empty data list
     * sets the label to "-1". An error or non-success response leaves it unchanged.
     */
    private void getSwitchData(String keyWord) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("wyj");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.0.5");
            reqConfig.setKeyword(keyWord);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String result = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(result)) {
                        ConfigBean configBean = new Gson().fromJson(result, ConfigBean.class);
                        String gameSwitch = "-1";
                        // Only the first entry is read; "-1" stays when the list is null or empty.
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            gameSwitch = configBean.getData().get(0).getConfigValue();
                        }
                        Log.d(TAG, "游戏开关----" + gameSwitch);
                        binding.tvBah.setText(gameSwitch);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Stores the "app.qq.group.switch" value in qqQun. Until a successful non-empty response
     * arrives, the field keeps its previous value.
     */
    private void getQqQun() {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("wyj");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.0.5");
            reqConfig.setKeyword("app.qq.group.switch");
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String result = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(result)) {
                        ConfigBean configBean = new Gson().fromJson(result, ConfigBean.class);
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            String configValue = configBean.getData().get(0).getConfigValue();
                            qqQun = configValue;
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void initView() {
        // initPopup must run before any cache-clean tap, since that listener uses popupView
        // directly.
        initVersion();
        initPopup();
        initDialog();
        setShowView();
        setGxhTj();
    }

    /**
     * Sets the switch from InitAdConfig and stores each later change under "app.recommend.switch".
     */
    private void setGxhTj() {
        boolean openRecommendFlag = InitAdConfig.isOpenRecommendFlag();
        if (openRecommendFlag) {
            binding.switcher.setChecked(true);
        } else {
            binding.switcher.setChecked(false);
        }
        binding.switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is read inside onClick, after the switch has toggled, so it is the new
                // state. Checked stores "0" and unchecked stores "1".
                boolean flag = binding.switcher.isChecked();

                if (flag) {
                    SPUtils.getInstance().put("app.recommend.switch", "0");
                } else {
                    SPUtils.getInstance().put("app.recommend.switch", "1");
                }
            }
        });
    }

    private void initVersion() {
        try {
            // Reads this app's own package info; the version name shown comes from the installed
            // package.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            binding.tvVersion.setText(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initPopup() {
        // The popup cannot be closed with Back, so the 2000 ms clean delay always runs to its end
        // once shown.
        popupView = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .asLoading()
                .setTitle("清理中");
    }

    private void setShowView() {
        // Visibility follows login state once per initView; signOut hides both rows again
        // directly.
        if (!ResponseUtils.isLogin()) {
            binding.tvLoginOut.setVisibility(View.GONE);
            binding.rlCancellation.setVisibility(View.GONE);
        } else {
            binding.tvLoginOut.setVisibility(View.VISIBLE);
            binding.rlCancellation.setVisibility(View.VISIBLE);
        }
    }

    private void initDialog() {
        promptDialog = new PromptDialog(this);
        // Sets the prompt dialog's view animation duration to 800 ms.
        promptDialog.setViewAnimDuration(800);
    }

    @Override
    protected void initStatusBarHeight() {
        // Sizes the placeholder view to the system status bar height so the header sits below it.
        ViewGroup.LayoutParams layoutParams = binding.statusBarSetup.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here keeps the cache label current after returning from other screens.
        setupCache();
    }

    private void setupCache() {
        String cache = CacheDataUtil.getTotalCacheSize(SfApp.context);
        binding.tvCache.setText(cache);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setup;
    }
}
