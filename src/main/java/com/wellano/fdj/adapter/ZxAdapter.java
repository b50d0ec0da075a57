/*
 * List adapter that fills each row, in the layout the caller passes in, with a VideoInfoBean's
 * title and description.
 */
package com.wellano.fdj.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wellano.fdj.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class ZxAdapter extends BaseQuickAdapter<VideoInfoBean, BaseViewHolder> {

    public ZxAdapter(int layoutResId, List<VideoInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoInfoBean item) {
        // Both texts are set on every bind, so a recycled row shows only the current item.
        holder.setText(R.id.tv_zx_title, item.getTitle());
        holder.setText(R.id.tv_zx_desc, item.getDescription());
    }
}
