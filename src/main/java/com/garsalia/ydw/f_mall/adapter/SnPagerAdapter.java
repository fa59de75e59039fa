/*
 * Builds ViewPager pages from a list of SnPagerBean, each page a row of product cards in a
 * LinearLayout. Every card carries the shared SnBean and its own SnProductBean as keyed view tags,
 * and one listener class reads those tags back on a tap. The tap builds a detail URL from the
 * SnBean's moreUrl, the product and store ids, the logged-in session id and the last saved
 * location. It then opens that URL in JYBrowserActivity. Pages are inflated anew in
 * instantiateItem and removed in destroyItem, so no page view is reused.
 */
package com.garsalia.ydw.f_mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.activity.R;
import com.garsalia.frame.JYImageLoaderConfig;
import com.garsalia.frame.log.JYLog;
import com.garsalia.ydw.bean.SnBean;
import com.garsalia.ydw.bean.SnPagerBean;
import com.garsalia.ydw.bean.SnProductBean;
import com.garsalia.ydw.f_performance.activity.JYBrowserActivity;
import com.garsalia.ydw.utils.MoneyUtils;
import com.garsalia.ydw.utils.SPUtils;
import com.garsalia.ydw.utils.DisplayUtil;

import java.util.List;

public class SnPagerAdapter extends PagerAdapter {
    private Context context;
    private List<SnPagerBean> pagerBeanList;
    private SnBean snBean;

    /**
     * Tag keys under which each card stores the SnBean and the SnProductBean;
     * SnProductOnClickListener reads them back with the same keys.
     */
    private static final int SN = 117440512;
    private static final int SN_PRODUCT = 134217728;

    public SnPagerAdapter(Context context, List<SnPagerBean> pagerBeanList, SnBean snBean) {
        this.context = context;
        this.pagerBeanList = pagerBeanList;
        this.snBean = snBean;
    }

    /**
     * 从当前container中删除指定位置（position）的View
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view returned by instantiateItem, so it can be removed from the
        // container directly.
        View view = (View) object;
        // 删除当前页面
        container.removeView(view);

    }

    /**
     * 获取页卡总数
     */
    @Override
    public int getCount() {
        // A null list is treated as empty, giving no pages.
        return pagerBeanList != null ? pagerBeanList.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }


    /**
     * 实例化项
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        JYLog.println(" instantiateItem--------  position= " + position);
     
        View contentView = View.inflate(context, R.layout.layout_bbt_pager, null);
        //将一个静态的layout文件在Java代码里面转换成为界面显示的View。
        LinearLayout ll_pager = contentView.findViewById(R.id.ll_pager);

        List<SnProductBean> productBeanList = pagerBeanList.get(position).getProductBeanList();

        // A page with a null or empty product list is still added to the container, just with no
        // cards.
        if(productBeanList!=null&&productBeanList.size()>0){
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int screenWidth = dm.widthPixels;// 屏幕宽（像素，如：480px）
            JYLog.println("测试屏幕宽度 screenWidth="+screenWidth);
            for(int i=0;i<productBeanList.size();i++){
                SnProductBean snProductBean = productBeanList.get(i);
                View snProductView = View.inflate(context, R.layout.layout_sn_product, null);
                snProductView.setTag(SN, snBean);
                snProductView.setTag(SN_PRODUCT, snProductBean);
                snProductView.setOnClickListener(new SnProductOnClickListener());

                ImageView iv_cover = snProductView.findViewById(R.id.iv_cover);
                // The square cover side is a third of the screen width less 46dp. On a 1080px
                // screen where dip2px turns 46dp into 138px, that is (1080 - 138) / 3 = 314px.
                int itemWidth = (screenWidth -  DisplayUtil.dip2px(context,46))  / 3;
                ViewGroup.LayoutParams layoutParams = iv_cover.getLayoutParams();
                // Both lines change the same LayoutParams object, so width and height end up
                // equal.
                iv_cover.getLayoutParams().width =itemWidth;
                layoutParams.height =itemWidth;
                JYImageLoaderConfig.displayRoundImage(context, snProductBean.getImgUrl(), iv_cover,6);
                TextView tv_name = snProductView.findViewById(R.id.tv_name);
                tv_name.setText(snProductBean.getName());
                TextView tv_salePrice = snProductView.findViewById(R.id.tv_salePrice);
                tv_salePrice.setText(MoneyUtils.format(snProductBean.getSalePrice()));
                // Each card gets weight 1 so the cards share the row equally. Every card after the
                // first is spaced 10 raw pixels from the one before.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                if(i>0){
                    params.leftMargin = 10;
                }
                ll_pager.addView(snProductView,params);
            }
        }


        container.addView(contentView);

        //这样我们就控制到了我们每一个页卡中的控件
        //最后返回这个View就好了
        return contentView;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }


    /**
     * 判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是原来那个key
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {

        // The page key and the page view are the same object, so an identity comparison is enough.
        return view == object;
    }

    class SnProductOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            SnBean tagSnBean = (SnBean) v.getTag(SN);
            SnProductBean tagSnProductBean  = (SnProductBean) v.getTag(SN_PRODUCT);
            // A view without both tags is ignored.
            if(tagSnBean==null||tagSnProductBean==null){
                return;
            }
            //详情页带上当前位置
            String latitude,longitude;
            // Latitude and longitude default to "0" unless a saved location with exactly two
            // values exists. Those values are read as latitude first, then longitude.
            longitude = latitude = "0";
            double[] currentLocation = SPUtils.getCurrentLocation();
            if(currentLocation!=null&&currentLocation.length==2){
                latitude = String.valueOf(currentLocation[0]);
                longitude = String.valueOf(currentLocation[1]);
            }

            Intent intent = new Intent(context, JYBrowserActivity.class);

            // The product type id is appended straight onto moreUrl with no separator. The product
            // id, store id, session id and coordinates follow as further &-joined query
            // parameters.
            intent.putExtra("url",tagSnBean.getMoreUrl()+tagSnProductBean.getProTypeId()+"&snProId=" + tagSnProductBean.getId()+
                    "&snStoresId="+tagSnProductBean.getSnStoresId()+
                    "&sessionId="+ SPUtils.getLoginUser().getSessionId()+"&latitude="+latitude+"&longitude="+longitude);

            intent.putExtra("title", "详情");
            context.startActivity(intent);
        }
    }

}
