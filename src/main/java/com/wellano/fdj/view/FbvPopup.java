/*
 * Centered popup that lists twelve fixed width/height pairs in a vertical RecyclerView, with a
 * single selected row. onCreate finds the views, then builds the list and adapter, then attaches
 * listeners, because the listeners need both the adapter and the confirm view. A row click marks
 * only that row as selected and saves the pair and its index to the "db" preferences. It then
 * passes the pair to the optional listener, so confirming only has to close the popup.
 */
package com.wellano.fdj.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.CenterPopupView;
import com.wellano.fdj.R;
import com.wellano.fdj.adapter.FblAdapter;
import com.wellano.fdj.bean.FblBean;

import java.util.ArrayList;
import java.util.List;

public class FbvPopup extends CenterPopupView {
    private RecyclerView mRv;
    private OnFblClickListener  mListen;
    private FblAdapter adapter;
    private TextView tvSure;
    /**
     * Shared by the adapter and the click handler; selection changes replace entries with new
     * FblBean objects instead of editing them in place.
     */
    private List<FblBean> list = new ArrayList<>();
    private int currentPosition = 1;
    public FbvPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initAdapter();
        initListen();
    }

    private void initListen() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Rebuilds every entry so that only the clicked index is true; clicking position
                // 3, for example, leaves 960x540 as the sole selected row.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.set(i,new FblBean(true,list.get(i).getLeftValue(),list.get(i).getRightValue()));
                    }else {
                        list.set(i,new FblBean(false,list.get(i).getLeftValue(),list.get(i).getRightValue()));
                    }
                }
                // A full refresh, since every row's entry was replaced.
                adapter.notifyDataSetChanged();
                // Stored as "left,right", so position 3 is saved as "960,540".
                getContext().getSharedPreferences("db", Context.MODE_PRIVATE).edit()
                        .putString("fblValue",list.get(position).getLeftValue()+","+list.get(position).getRightValue()).apply();
                // The index is saved separately so initList can restore the highlight the next
                // time the popup opens.
                getContext().getSharedPreferences("db", Context.MODE_PRIVATE).edit().putInt("fblPosition", position).apply();
                // The listener is optional; without one the choice is still saved.
                if (mListen != null) {
                    mListen.getFblValue(list.get(position).getLeftValue(), list.get(position).getRightValue());
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm only closes the popup, because the choice is already saved and handed
                // to the listener on each click.
                dismiss();
            }
        });
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        // The list is filled before the adapter is created, so the first layout already shows the
        // restored selection.
        initList();
        adapter = new FblAdapter(R.layout.item_fbl, list);
        mRv.setAdapter(adapter);
    }

    private void initList() {
        list.add(new FblBean(false,480,320));
        // Index 1 (640x480) is the default selection when no position has been saved.
        list.add(new FblBean(true,640,480));
        list.add(new FblBean(false,800,480));
        list.add(new FblBean(false,960,540));
        list.add(new FblBean(false,1020,600));
        list.add(new FblBean(false,1024,768));
        list.add(new FblBean(false,1280,770));
        list.add(new FblBean(false,1280,800));
        list.add(new FblBean(false,1920,1080));
        list.add(new FblBean(false,2040,1080));
        list.add(new FblBean(false,2160,1080));
        list.add(new FblBean(false,2960,1440));
        // -1 means nothing has been saved yet, so the hardcoded default stays. A saved index
        // outside 0 to 11 leaves every row unselected.
        int fblPosition = getContext().getSharedPreferences("db", Context.MODE_PRIVATE).getInt("fblPosition", -1);
        if (fblPosition != -1) {
            for (int i = 0; i < list.size(); i++) {
                if (fblPosition == i) {
                    list.set(i,new FblBean(true,list.get(i).getLeftValue(),list.get(i).getRightValue()));
                }else {
                    list.set(i,new FblBean(false,list.get(i).getLeftValue(),list.get(i).getRightValue()));
                }
            }
        }
    }

    private void initView() {
        mRv = findViewById(R.id.rv);
        tvSure = findViewById(R.id.tv_sure);
    }

    public void setOnFblClickListener(OnFblClickListener listener) {
        mListen = listener;
    }

    public interface OnFblClickListener {
        /**
         * Receives the entry's left value as w and its right value as h.
         */
        void getFblValue(int w, int h);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_fbl;
    }
}
