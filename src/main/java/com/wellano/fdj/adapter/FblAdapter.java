/*
 * List adapter for the resolution picker that shows each FblBean as width*height, in the selected
 * colour when the bean is marked selected.
 */
package com.wellano.fdj.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wellano.fdj.R;
import com.wellano.fdj.bean.FblBean;

import java.util.List;

public class FblAdapter extends BaseQuickAdapter<FblBean, BaseViewHolder> {

    public FblAdapter(int layoutResId, List<FblBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FblBean item) {
        // For example, a bean holding 1920 and 1080 shows as 1920*1080.
        holder.setText(R.id.tv_fbl, item.getLeftValue() + "*" + item.getRightValue());
        holder.setTextColorRes(R.id.tv_fbl, item.isSelect() ? R.color.selected : R.color.text);
    }
}
