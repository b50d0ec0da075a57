/*
 * List adapter for the lens background picker that shows each bean's drawable and gives the
 * selected one a selected-colour background.
 */
package com.wellano.fdj.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wellano.fdj.R;
import com.wellano.fdj.bean.JjBean;

import java.util.List;

public class JjAdapter extends BaseQuickAdapter<JjBean, BaseViewHolder> {

    public JjAdapter(int layoutResId, List<JjBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, JjBean item) {
        holder.setImageResource(R.id.iv_jj, item.getBgPic());
        // Both states set a background, so a recycled cell never keeps the previous item's
        // highlight.
        holder.setBackgroundResource(R.id.iv_jj, item.isSelect() ? R.color.selected : R.color.transparent);
    }
}
