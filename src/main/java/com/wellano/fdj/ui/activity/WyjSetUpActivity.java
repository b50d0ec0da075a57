/*
 * Drives a settings screen. Each row opens another screen, and the camera row first asks for
 * camera permission and then shows the popup. initView builds the popup and shows or hides the VIP
 * banner. initData fetches two remote config switches; their replies fill the wxQun field and the
 * "frequently" preference, which later clicks read. onResume refreshes the login and membership
 * header every time the screen returns. Login goes through LoginBaseActivity with request code
 * 2457, and the token it returns is stored before the header is reloaded. The InitAdConfig pay
 * flag decides whether the VIP and customer-service entries appear.
 */
package com.wellano.fdj.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.SelectDialog;
import com.kongzue.dialog.v2.TipDialog;
import com.lxj.xpopup.XPopup;
import com.wellano.fdj.R;
import com.wellano.fdj.base.activity.BaseActivity;
import com.wellano.fdj.callback.AuthCallBack;
import com.wellano.fdj.config.InitAdConfig;
import com.wellano.fdj.databinding.ActivityWyjBinding;
import com.wellano.fdj.util.LoginUtil;
import com.wellano.fdj.util.ResponseUtils;
import com.wellano.fdj.util.StatusBarUtils;
import com.wellano.fdj.view.FbvPopup;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.ui.LoginBaseActivity;

import okhttp3.Call;

public class WyjSetUpActivity extends BaseActivity {

    private ActivityWyjBinding binding;
    /**
     * Created in initView. The camera row and the permission result both show this same instance,
     * so it must exist before any click.
     */
    private FbvPopup popup;
    /**
     * Customer-service link from the "app.wx.group.switch" config. It stays null until that reply
     * arrives, and for good when the pay flag is off.
     */
    private String wxQun;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wyj;
    }

    @Override
    protected void getBinding() {
        binding = (ActivityWyjBinding) dataBinding;
    }

    @Override
    protected void initListen() {
        binding.rlSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WyjSetUpActivity.this,SetUpActivity.class));
            }
        });
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.rlSmjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WyjSetUpActivity.this,JjActivity.class));
            }
        });
        binding.rlFbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup appears only once camera permission is granted through the base class
                // helper; the message is the rationale shown to the user.
                requestPermission(new String[]{android.Manifest.permission.CAMERA}, "需要您授权使用摄像头，用于开启望远镜", new AuthCallBack() {
                    @Override
                    public void onAuthSuccess() {
                        new XPopup.Builder(WyjSetUpActivity.this)
                                .asCustom(popup)
                                .show();
                    }
                });
            }
        });
        binding.rlZx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WyjSetUpActivity.this, ZxActivity.class));
            }
        });
        binding.tvIdea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                evaluate();
            }
        });

        binding.tvZskf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads wxQun at click time, so a click before the config reply arrives uses the
                // default link.
                setVipUri(wxQun);
            }
        });

        binding.tvCjwt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFrequently();
            }
        });

        binding.llLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLogin();
            }
        });
        binding.rlGoVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WyjSetUpActivity.this, VipActivity.class));
            }
        });
    }
    /**
     * Passes FrequentlyActivity a "frequentlyBoole" extra that says whether getConfig has stored
     * FAQ content; both branches open the same screen.
     */
    private void setFrequently(){
            try {
                // True only after getConfig has saved a non-empty remark; an empty or missing
                // value gives false.
                if (!StringUtils.isEmpty(SPUtils.getInstance().getString("frequently"))){
                    Intent intent = new Intent(this, FrequentlyActivity.class);
                    intent.putExtra("frequentlyBoole",true);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, FrequentlyActivity.class);
                    intent.putExtra("frequentlyBoole",false);
                    startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
    }
    /**
     * VIP users get the customer-service link opened by whichever app handles it; everyone else is
     * sent to the membership screen.
     */
    private void setVipUri(String wxQun) {
        try {
            if (ResponseUtils.isVipUser()) {
                // A null or empty wxQun falls back to the fixed default link.
                Uri uri = Uri.parse(StringUtils.isEmpty(wxQun) ? "https://work.weixin.qq.com/kfid/YOUR_KF_ID" : wxQun);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, VipActivity.class));
            }
        } catch (Exception e) {
            // startActivity throws when no installed app can handle the link; every exception
            // caught here ends in this same tip dialog.
            TipDialog.show(this, "检查到您手机没有安装微信，请安装后使用该功能", 1, 1);
        }
    }
    /**
     * Does nothing when the user is already logged in; otherwise it opens the shared login screen
     * for a result.
     */
    private void toLogin() {
        if (!ResponseUtils.isLogin()){
            // 2457 must match the check in onActivityResult, and "resultKey" names the extra that
            // carries the token back.
            startActivityForResult(new Intent(this,LoginBaseActivity.class)
                    .putExtra("myAppId","wyj")
                    .putExtra("requestCode",2457)
                    .putExtra("resultKey","resultKey")
                    .putExtra("channelNo",SPUtils.getInstance().getString("app_channel_no","Umeng"))
                    .putExtra("appVersion", "1.0.5")
                    .putExtra("platform","android"),2457);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
// Only request code 12, the one getPermiss1 uses, is handled; other codes just reach the base
// class.
switch (requestCode){
    case 12:
        if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED) {
            new XPopup.Builder(WyjSetUpActivity.this)
                    .asCustom(popup)
                    .show();
            // Records in the private "db" preferences that camera permission was granted.
            SharedPreferences db = getSharedPreferences("db", MODE_PRIVATE);
            db.edit().putBoolean("isSq",true).apply();
        }else {
            ToastUtils.showShort("拒绝授权将无法正常使用该功能,请至权限中心打开本应用的相机访问权限");
        }
        break;
}
    }

    /**
     * Requests camera permission with code 12 only when it is not yet held; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void getPermiss1() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 12);
        }
    }

    @Override
    protected void initData() {
        // The customer-service entry and its link request exist only when payment is enabled.
        if (InitAdConfig.isOpenPayFlag()) {
            binding.tvZskf.setVisibility(View.VISIBLE);
            getWxQun();
        } else {
            binding.tvZskf.setVisibility(View.GONE);
        }
        // Sent whatever the pay flag says; its reply decides whether the FAQ entry is shown.
        getConfig("app.frequently.switch");
    }

    /**
     * Sends a config request for keyword. On a successful, non-empty reply it makes the FAQ entry
     * visible and saves the first entry's remark under "frequently" for setFrequently. On failure
     * or empty data the entry keeps its layout visibility.
     */
    private void getConfig(String keyword){
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("wyj");
            reqConfig.setKeyword(keyword);
            reqConfig.setAppCode("1.0.5");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no"));
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }
                @Override
                public void onResponse(String responses, int id) {
                    String s = ResponseBaseUtils.getRealResponse(responses);
                    if(ResponseUtils.isSuccess(s)){
                        ConfigBean config = new Gson().fromJson(s, ConfigBean.class);
                        if (config!=null&&config.getData()!=null){
                            if (config.getData().size()>0){
                                ConfigBean.DataBean dataBean = config.getData().get(0);
                                binding.tvCjwt.setVisibility(View.VISIBLE);
                                SPUtils.getInstance().put("frequently",dataBean.getRemark());
                            }
                        }
                    }
                }
            });

        }catch (Exception e){
        }
    }

    /**
     * Fetches the customer-service link; only the first data entry's config value is kept, in
     * wxQun.
     */
    private void getWxQun(){
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("wyj");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));
            reqConfig.setAppCode("1.0.5");
            reqConfig.setKeyword("app.wx.group.switch");
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }
                @Override
                public void onResponse(String responses, int id) {
                    String s = ResponseBaseUtils.getRealResponse(responses);
                    if(ResponseUtils.isSuccess(s)){
                        ConfigBean config = new Gson().fromJson(s, ConfigBean.class);
                        if (config!=null&&config.getData()!=null){
                            if (config.getData().size()>0){
                                ConfigBean.DataBean dataBean = config.getData().get(0);
                                wxQun = dataBean.getConfigValue();
                            }
                        }
                    }
                }
            });

        }catch (Exception e){
        }
    }

    /**
     * Two-choice prompt: the first button opens the rating dialog and the second opens
     * IdeaActivity for feedback. The dialog can be cancelled.
     */
    private void evaluate() {
        SelectDialog.show(this, "温馨提示", "动动手给应用打个分吧！", "立即评价",
                (dialog, which) -> {
                    EvaluateDialogUtil.showEvaluateDialog(this, null);
                }, "我要吐槽",
                (dialog, which) -> {
                    startActivity(new Intent(this, IdeaActivity.class));
                }).setCanCancel(true);
    }

    @Override
    protected void initView() {
        // The popup must be built here, before any listener can show it.
        initPopup();
        setUpIsShowVipBg();
    }
    /**
     * Banner visibility follows the pay flag as it stands when initView runs.
     */
    private void setUpIsShowVipBg(){
        if (InitAdConfig.isOpenPayFlag()){
            binding.rlGoVip.setVisibility(View.VISIBLE);
        }else {
            binding.rlGoVip.setVisibility(View.GONE);
        }
    }


    private void initPopup() {
        popup = new FbvPopup(this);
    }

    @Override
    protected void initStatusBarHeight() {
        binding.statusBarMy.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so the header reflects a login or purchase made
        // elsewhere.
        super.onResume();
        // Logged-out state: placeholder texts, no VIP badge and the default avatar.
        if (!ResponseUtils.isLogin()){
            binding.tvUserName.setText("登录/注册");
            binding.tvShengTime.setText("登录获取更多服务");
            binding.ivSmartVip.setVisibility(View.GONE);
            Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(binding.ivUserHeard);
        }else {
            // User info arrives asynchronously; a failure is shown as a long toast.
            LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
                @Override
                public void success(RespUserInfoBean.UserInfo vipInfo) {
                    setViewInfo(vipInfo);
                }
                @Override
                public void error(String error) {
                    Toast.makeText(WyjSetUpActivity.this, error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Fills the header from the fetched user. The badge image and remaining-days text depend on
     * VIP status, while the badge is shown at all only when payment is enabled.
     */
    private void setViewInfo(RespUserInfoBean.UserInfo vipInfo){
        binding.tvUserName.setText(vipInfo.getUserName());
        if (InitAdConfig.isOpenPayFlag()){
            binding.ivSmartVip.setVisibility(View.VISIBLE);
        }else {
            binding.ivSmartVip.setVisibility(View.GONE);
        }
        // An empty avatar URL falls back to the bundled default image.
        if (!StringUtils.isEmpty(vipInfo.getAvatar())){
            Glide.with(this).load(vipInfo.getAvatar()).fitCenter().into(binding.ivUserHeard);
        }else {
            Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(binding.ivUserHeard);
        }
        if (ResponseUtils.isVipUser()){
            binding.ivSmartVip.setImageResource(R.mipmap.ic_vip_s);
            // For example, 12 remaining days gives "你的会员还剩12天".
            binding.tvShengTime.setText("你的会员还剩"+ResponseUtils.getExpiresDateDays()+"天");
        }else {
            binding.ivSmartVip.setImageResource(R.mipmap.ic_vip_n);
            binding.tvShengTime.setText("您还不是会员哦~");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login flow started in toLogin is handled here; null data or an empty token
        // changes nothing.
        if (requestCode==2457){
            try {
                if (data!=null){
                    String stringExtra = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(stringExtra)){
                      // The token is stored first, then the header is reloaded with the user's
                      // info.
                      ResponseUtils.setUserToken(stringExtra);
                        LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
                            @Override
                            public void success(RespUserInfoBean.UserInfo vipInfo) {
                                setViewInfo(vipInfo);
                            }
                            @Override
                            public void error(String error) {
                                Toast.makeText(WyjSetUpActivity.this, error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
