/*
 * Shows an article page as read-only rich text. initData fetches the HTML named by the "pageUrl"
 * extra with Jsoup on a plain background thread, trims the first div.article-content block, and
 * hands its markup to richEditor on the UI thread. initView sets the header title and locks the
 * editor against input. A missing or empty pageUrl starts no request. A page without the block, or
 * any network or parse error, ends in a short failure toast.
 */
package com.wellano.fdj.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wellano.fdj.R;
import com.wellano.fdj.base.activity.BaseActivity;
import com.wellano.fdj.databinding.ActivityReadTextBinding;
import com.wellano.fdj.util.StatusBarUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ReadTextActivity extends BaseActivity {

    private ActivityReadTextBinding binding;
    /**
     * Default header text, replaced in initView only when the intent carries a "title" extra.
     */
    private String title = "详情";

    @Override
    protected void getBinding() {
        binding = (ActivityReadTextBinding) dataBinding;
    }

    @Override
    protected void initListen() {
        binding.ivReadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        String pageUrl = getIntent().getStringExtra("pageUrl");
        Log.d(TAG, "pageUrl=====: " + pageUrl);
        // With no URL nothing is loaded and no toast is shown.
        if (!TextUtils.isEmpty(pageUrl)) {
            // The blocking Jsoup request runs off the main thread, so every view change goes back
            // through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Document doc = Jsoup.connect(pageUrl).get();
                        // Only the first matching block is used; null here leads to the toast
                        // below.
                        Element item = doc.select("div.article-content").first();
                        if (item != null) {
                            Element p = item.selectFirst("p");
                            if (p != null) {
                                p.remove();
                            }
                            // Each select runs again on the already trimmed tree. With three p
                            // children, the first and third are removed and the middle stays. With
                            // a single p, the first removal takes it and this check finds none.
                            if (item.select("p").last() != null) {
                                item.select("p").last().remove();
                            }
                            if (item.select("div.neirong-shouquan").last() != null) {
                                item.select("div.neirong-shouquan").last().remove();
                            }

                            Elements elements = item.select("a");
                            for (Element element : elements) {
                                // Links stay in the text but are shown in grey, and their href no
                                // longer points anywhere when tapped.
                                element.attr("href", "javascript:void(0)");
                                element.attr("style", "color: #606060 !important;");
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (item != null) {
                                    binding.richEditor.setHtml(item.toString());
                                } else {
                                    Toast.makeText(ReadTextActivity.this, "解析失败,请稍后重试!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A network or parse exception is logged and told with the same toast.
                        e.printStackTrace();
                        Log.d(TAG, "e========: " + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ReadTextActivity.this, "解析失败,请稍后重试!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    @Override
    protected void initView() {
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        binding.tvReadTitle.setText(title);
        setUpRich();
    }

    private void setUpRich() {
        // Disabling input turns the editor into a viewer for the fetched HTML.
        binding.richEditor.setInputEnabled(false);
        binding.richEditor.setPadding(10, 5, 10, 5);
    }

    @Override
    protected void initStatusBarHeight() {
        // Sizes the placeholder view to the system status bar height so the header sits below it.
        ViewGroup.LayoutParams layoutParams = binding.statusBarRead.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_text;
    }
}
