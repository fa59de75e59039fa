/*
 * Lists SnFilterBean names in a grid and marks one of them as selected. The item whose position
 * equals mIndex gets a highlight color, and all others are black. setSelectIndex moves that mark
 * and redraws the grid.
 */
package com.garsalia.ydw.f_mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.activity.R;
import com.garsalia.ydw.bean.SnFilterBean;

import java.util.List;

/**
 * 产品分类适配器
 */
public class SnFilterGridAdapter extends BaseAdapter {

    private List<SnFilterBean> lists;
    private Context context;
    /**
     * Position of the highlighted item; a value outside the list highlights nothing.
     */
    private int mIndex;

    public SnFilterGridAdapter(Context context, List<SnFilterBean> lists, int index){
        this.context = context;
        this.lists = lists;
        this.mIndex = index;
    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public SnFilterBean getItem(int position) {
        return lists.get(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView=View.inflate(context, R.layout.sn_type_filter, null);
            viewHolder.setTv_name(convertView.findViewById(R.id.filter_tv_name));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (SnFilterGridAdapter.ViewHolder) convertView.getTag();
        }

        viewHolder.getTv_name().setText(lists.get(position).getName());
        // Both branches set a color because recycled views keep the color of the item they last
        // showed.
        if(mIndex == position){
            viewHolder.getTv_name().setTextColor(Color.parseColor("#f2720e"));
        }else {
            viewHolder.getTv_name().setTextColor(Color.parseColor("#000000"));
        }

        return convertView;
    }


    public void setSelectIndex(int index) {
        this.mIndex = index;
        // Redraws every visible cell so the old selection loses its highlight and the new one
        // gains it.
        notifyDataSetChanged();
    }

    static class ViewHolder{
        private TextView tv_name;
        public TextView getTv_name() {
            return tv_name;
        }
        public void setTv_name(TextView tv_name) {
            this.tv_name = tv_name;
        }
    }


}
