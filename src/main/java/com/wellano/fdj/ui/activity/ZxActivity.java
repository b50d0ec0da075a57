/*
 * Lists search results scraped from a web page. A background thread downloads the search page with
 * Jsoup and turns each matching list item into a VideoInfoBean with title, description and
 * absolute link. It drops entries whose title contains a given term and hands the rest to the
 * RecyclerView. Tapping an item opens ReadTextActivity with that item's link and title. The
 * loading spinner is hidden when the fetch ends, whether it succeeded or not.
 */
package com.wellano.fdj.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.wellano.fdj.R;
import com.wellano.fdj.adapter.ZxAdapter;
import com.wellano.fdj.base.activity.BaseActivity;
import com.wellano.fdj.databinding.ActivityZxBinding;
import com.wellano.fdj.util.StatusBarUtils;
import com.zsxf.framework.bean.VideoInfoBean;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZxActivity extends BaseActivity {

    private ActivityZxBinding binding;
    private ZxAdapter adapter;
    /**
     * The adapter's backing list; only entries that pass the title filter are added here.
     */
    private ArrayList<VideoInfoBean> list = new ArrayList<>();
    /**
     * Every parsed entry, before filtering.
     */
    private ArrayList<VideoInfoBean> dataList = new ArrayList<>();
    /**
     * Site root, which the "zx.site.url" system property can override; item links are built by
     * appending hrefs to it.
     */
    private String singleUrl = System.getProperty("zx.site.url", "https://m.huxiu.com/");
    /**
     * Built once at field initialisation by appending a fixed percent-encoded search term to
     * singleUrl.
     */
    private String BASE_URL = singleUrl + "search?s=%E6%9C%9B%E8%BF%9C%E9%95%9C";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zx;
    }

    @Override
    protected void initView() {
        // The adapter is created here, and initListen attaches a click listener to it, so this has
        // to run first.
        initAdapter();
    }

    @Override
    protected void getBinding() {
        binding = (ActivityZxBinding) dataBinding;
    }

    @Override
    protected void initListen() {
        binding.ivZxBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Position i indexes list, the same list the adapter displays.
                startActivity(new Intent(ZxActivity.this, ReadTextActivity.class)
                        .putExtra("pageUrl",list.get(i).getLink())
                        .putExtra("title",list.get(i).getTitle()));
            }

        });
    }

    @Override
    protected void initData() {
        getPageData();
    }

    private void getPageData() {
        // Network access is kept off the main thread, where Android disallows it; the views are
        // touched only through runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(BASE_URL).get();
                    // Only li.item elements inside ul.search-article-list are taken; a page
                    // without that structure yields none, which leads to showError.
                    Elements elements = doc.select("ul.search-article-list").select("li.item");
                    Log.d(TAG, "li长度===========" + elements.size());
                    ArrayList<VideoInfoBean> data = new ArrayList<>();
                    for (Element element : elements) {
                        VideoInfoBean info = new VideoInfoBean();
                        // The first anchor supplies both the title and the href.
                        Element link = element.select("a").first();
                        Element content = element.select(".item__content").first();
                        // an item without a link or a content block is left out
                        if (link == null || content == null) {
                            continue;
                        }

                        String title = link.text();

                        String href = link.attr("href");
                        String description = content.text();

                        Log.d(TAG, "content=========: " + content.text());


                        info.setDescription(description);
                        info.setLink(singleUrl + href);
                        Log.d(TAG, "url========" + href);
                        Log.d(TAG, "url========" + singleUrl + href);
                        info.setTitle(title);
                        data.add(info);
                    }
                    // An empty result is treated the same as a failed download.
                    if (!data.isEmpty()) {
                        dataList.addAll(data);
                        // skip entries whose title marks them as videos
                        for (int i = 0; i < dataList.size(); i++) {
                            if (!dataList.get(i).getTitle().contains("视频")) {
                                list.add(dataList.get(i));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.spinKit.setVisibility(View.GONE);
                                binding.rv.setVisibility(View.VISIBLE);
                                // Refreshes the whole list at once, after all items have been
                                // added.
                                adapter.notifyDataSetChanged();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Hides both the spinner and the list, so an error leaves the area empty with no message.
     */
    private void showError() {
        binding.spinKit.setVisibility(View.GONE);
        binding.rv.setVisibility(View.GONE);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Items are stacked in a single vertical column.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rv.setLayoutManager(linearLayoutManager);
        adapter = new ZxAdapter(R.layout.item_zx, list);
        binding.rv.setAdapter(adapter);
    }

    @Override
    protected void initStatusBarHeight() {
        binding.statusBarZx.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
    }
}
