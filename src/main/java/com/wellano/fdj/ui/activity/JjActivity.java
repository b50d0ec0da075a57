/*
 * Shows a two-column grid of background picture choices in which a tap marks exactly one item as
 * selected. The tapped index is saved to the "db" preferences under "position" when the activity
 * is destroyed, and it is read back on the next open to restore the selection. The list field is
 * shared with the adapter, so both the click handler and the restore loop rewrite its entries in
 * place.
 */
package com.wellano.fdj.ui.activity;

import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.wellano.fdj.R;
import com.wellano.fdj.adapter.JjAdapter;
import com.wellano.fdj.base.activity.BaseActivity;
import com.wellano.fdj.bean.JjBean;
import com.wellano.fdj.databinding.ActivityJjBinding;
import com.wellano.fdj.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class JjActivity extends BaseActivity {

    private ActivityJjBinding binding;
    private JjAdapter adapter;
    private List<JjBean> list = new ArrayList<>();
    /**
     * Stays -1 until the user taps an item, so closing without a tap leaves the saved preference
     * unchanged.
     */
    private int currentPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jj;
    }

    @Override
    protected void getBinding() {
        binding = (ActivityJjBinding) dataBinding;
    }

    @Override
    protected void initListen() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Uses the adapter built in initAdapter, so initAdapter must already have run.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                currentPosition = position;
                // Rebuilds every entry rather than just the tapped one. For example, tapping index
                // 1 leaves (false, telescope1) and (true, telescope2).
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.set(i, new JjBean(true, list.get(i).getBgPic()));
                    } else {
                        list.set(i, new JjBean(false, list.get(i).getBgPic()));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        //初始化recyclerview
        initAdapter();
        //修改背景透镜
        int position = getSharedPreferences("db", MODE_PRIVATE).getInt("position", -1);
        // A saved index outside the list matches no entry, so every item ends up unselected.
        if (position != -1) {
            for (int i = 0; i < list.size(); i++) {
                if (i == position) {
                    list.set(i, new JjBean(true, list.get(i).getBgPic()));
                } else {
                    list.set(i, new JjBean(false, list.get(i).getBgPic()));
                }
            }
        }
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        binding.rv.setLayoutManager(layoutManager);
        initList();
        adapter = new JjAdapter(R.layout.item_jj, list);
        binding.rv.setAdapter(adapter);
    }

    /**
     * Item 0 starts selected, and this default holds when no position was saved.
     */
    private void initList() {
        list.add(new JjBean(true, R.drawable.telescope1));
        list.add(new JjBean(false, R.drawable.telescope2));
    }

    @Override
    protected void initStatusBarHeight() {
        binding.statusBarJj.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // apply writes in the background, so teardown does not wait on disk.
        if (currentPosition != -1) {
            SharedPreferences.Editor editor = getSharedPreferences("db", MODE_PRIVATE).edit();
            editor.putInt("position", currentPosition).apply();
        }
    }
}
