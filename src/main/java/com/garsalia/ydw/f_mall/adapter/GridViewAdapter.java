/*
 * Adapts one page of a shared FiliterBean list to a GridView. Every position is shifted by
 * mIndex*mPagerSize into the full list. A tap on a cell passes that bean's banner type id and link
 * to BannerFragment.doSkip.
 */
package com.garsalia.ydw.f_mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.activity.R;
import com.garsalia.frame.JYImageLoaderConfig;
import com.garsalia.frame.log.JYLog;
import com.garsalia.ydw.bean.FiliterBean;
import com.garsalia.ydw.main.BannerFragment;

import java.util.List;

/**
 * Shows one page of a longer list: page mIndex, holding up to mPagerSize items.
 */
public class GridViewAdapter extends BaseAdapter {

    private List<FiliterBean> lists;
    private Context context;
    private int mIndex;
    private int mPagerSize;

    public GridViewAdapter(Context context, List<FiliterBean> lists, int index, int currentPagerSize){
        this.context = context;
        this.lists = lists;
        this.mIndex = index;
        this.mPagerSize = currentPagerSize;
    }
    @Override
    public int getCount() {
        // Full pages report mPagerSize, and the last page reports what is left. With 10 items and
        // page size 8, index 0 gives 8 because 10 > 8, and index 1 gives 2 because 10 <= 16 and 10
        // - 8 = 2.
        return lists.size() <= (mIndex + 1) * mPagerSize?lists.size() - mIndex*mPagerSize:mPagerSize;
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions in the full list, not positions within this page.
        return position + mIndex * mPagerSize;
    }
    @Override
    public FiliterBean getItem(int position) {
        return lists.get(position + mIndex * mPagerSize);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated once and then recycled through the ViewHolder stored as their tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView=View.inflate(context, R.layout.mall_type_filiter, null);
            viewHolder.setTv_name(convertView.findViewById(R.id.filiter_tv_name));
            viewHolder.setIv_icon(convertView.findViewById(R.id.filiter_iv_icon));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (GridViewAdapter.ViewHolder) convertView.getTag();
        }
        // The same offset as getItem, so the cell at page position 0 of page 1 with page size 8
        // shows list item 8.
        int pos = position+mIndex*mPagerSize;
        viewHolder.getTv_name().setText(lists.get(pos).getName());
        JYImageLoaderConfig.displayFiliterIcon(lists.get(pos).getIconUrl(),viewHolder.getIv_icon());
        // A new listener is attached on every bind, so a recycled view always opens the bean now
        // at pos, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FiliterBean bean = lists.get(pos);
                JYLog.println("GridViewAdapter click bannerTypeId=" + bean.getBannerTypeId()+",link="+bean.getLink());
                BannerFragment.doSkip(context,bean.getBannerTypeId(),bean.getLink());
            }
        });
        return convertView;
    }

    static class ViewHolder{
        private TextView tv_name;
        private ImageView iv_icon;
        public ImageView getIv_icon() {
            return iv_icon;
        }
        public void setIv_icon(ImageView iv_icon) {
            this.iv_icon = iv_icon;
        }
        public TextView getTv_name() {
            return tv_name;
        }
        public void setTv_name(TextView tv_name) {
            this.tv_name = tv_name;
        }
    }


}
