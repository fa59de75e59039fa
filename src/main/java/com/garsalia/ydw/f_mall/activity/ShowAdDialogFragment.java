/*
 * Shows one advertisement image in a frameless dialog, read from a JSON string stored in SPUtils,
 * choosing the mall or win banner by ad_type. Callers set the type with setAdType before the view
 * is created, because onCreateView calls loadAd. The type is saved in instance state so a
 * recreated fragment keeps it. Tapping the image follows the banner link through
 * BannerFragment.doSkip only when both the link and the type id are valid.
 */
package com.garsalia.ydw.f_mall.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsalia.activity.R;
import com.garsalia.frame.JYImageLoaderConfig;
import com.garsalia.frame.log.JYLog;
import com.garsalia.ydw.main.BannerFragment;
import com.garsalia.ydw.utils.DisplayUtil;
import com.garsalia.ydw.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城的对话框广告界面
 */
public class ShowAdDialogFragment extends DialogFragment{
    //商城广告
    public static final int MALL_AD = 1;
    public static final int WIN_AD = 2;


    private ImageView ad_iv;

    private String imgUrl = null;
    /**
     * Stays -1 until an ad loads; a click acts only when this is above 0.
     */
    private int bannerTypeId = -1;
    private String link = null;
    private int ad_type = -1;

    public static ShowAdDialogFragment newInstance(){
        return new ShowAdDialogFragment();
    }

    /**
     * An unknown type or an empty stored string returns without setting any field, so the image
     * stays blank and taps do nothing. Missing JSON keys give "" or 0 here, which also disables
     * the tap.
     */
    public void loadAd(ImageView ad_iv){
        try {
            String adStr = "";
            if(ad_type == MALL_AD){
                adStr = SPUtils.getMallBanner();
            }else if(ad_type == WIN_AD){
                adStr = SPUtils.getWinBanner();
            }else{
                return;
            }
            if(TextUtils.isEmpty(adStr)){
                return;
            }
            JSONObject adJsonObject = new JSONObject(adStr);
            //绑定内容
            imgUrl = adJsonObject.optString("bannerImage");
            bannerTypeId = adJsonObject.optInt("bannerTypeId");
            link = adJsonObject.optString("link");

            // This cache check looks at the boot URL, not imgUrl, and is only logged; it does not
            // affect what is displayed.
            boolean isImageCache = JYImageLoaderConfig.getDiskCacheFile(getActivity(),
                    SPUtils.getBootUrl()) != null;
            JYLog.d("DownloadAdService", "image is Cache ? " + isImageCache);
            JYImageLoaderConfig.displayRoundImage(getActivity(), imgUrl, ad_iv, 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AdAlertDialog);
        // A fragment that the system recreates, e.g. after a rotation, gets its ad type back.
        if (savedInstanceState != null) {
            // -1 matches no ad type, so a state bundle without the key makes loadAd return without
            // loading an ad.
            ad_type = savedInstanceState.getInt("ad_type", -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ad_type", ad_type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.dialog_ad_layout, null);
        ad_iv = view.findViewById(R.id.ad_iv);
        ImageView cancel_iv = view.findViewById(R.id.cancel_iv);
        //设置宽高，要根据长宽等比例缩放。
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ad_iv.getLayoutParams();
        // The image is 80dp narrower than the screen, with height 1.293 times its width. For
        // example, a 1080px screen at density 3 gives 1080 − 240 = 840 wide and (int)(840 × 1.293)
        // = 1086 high.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int pad = DisplayUtil.dip2px(getContext(), 80);
        screenWidth = screenWidth - pad;

        // 宽高比   1 : 1.293
        param.width = screenWidth;
        param.height = (int) (screenWidth * (1.293));
        ad_iv.setLayoutParams(param);
        loadAd(ad_iv);
        ad_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(link) && bannerTypeId > 0){
                    BannerFragment.doSkip(getActivity(), bannerTypeId, link);
                    dismiss();
                }
            }
        });
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
    /**
     * Must be called before the dialog's view is created, since loadAd reads ad_type during
     * onCreateView.
     */
    public void setAdType(int type){
        ad_type = type;
    }
}
