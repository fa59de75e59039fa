/*
 * Builds account-screen rows from server JSON and turns a tap on a row into navigation or an
 * action. The factory methods fix the view type, while the JSON "type" field later chooses the
 * branch in skipTo. skipTo first checks the network, then sends logged-out users to login for
 * every type except 2 and 10. Only then does it start an activity, show a dial prompt, clear
 * caches or hand off to BannerFragment. Cache clearing runs in a fixed order: check storage
 * permissions, explain if needed, request them through PermissionUtil, and only on grant delete
 * the caches.
 */
package com.garsalia.ydw.bean;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.garsalia.activity.R;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.JYImageLoaderConfig;
import com.garsalia.frame.common.JYTools;
import com.garsalia.frame.common.PictureUtil;
import com.garsalia.frame.dialog.DialogUtil;
import com.garsalia.frame.log.JYLog;
import com.garsalia.ydw.f_account.activity.AboutActivity;
import com.garsalia.ydw.f_account.activity.CheckIdInfoActivity;
import com.garsalia.ydw.f_account.activity.ShareAppActivity;
import com.garsalia.ydw.f_pay.AddressListActivity;
import com.garsalia.ydw.f_pay.OrderListActivity;
import com.garsalia.ydw.f_performance.activity.JYBrowserActivity;
import com.garsalia.ydw.main.BannerFragment;
import com.garsalia.ydw.main.LoginActitvity;
import com.garsalia.ydw.utils.MovieUtils;
import com.garsalia.ydw.utils.PermissionUtil;
import com.garsalia.ydw.utils.SPUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Row model for the account screen; view type 1 comes from builderGridItem, 2 from builderListItem
 * and 3 from builderDivider.
 */
public class AccountModuleItem {

    /**
     * Stays -1 only if the public constructor is given -1; the three factories pass 1, 2 or 3.
     */
    private int viewType = -1;
    private int bannerTypeId;
    private int gridType;
    private int id;
    private String link;
    /**
     * No factory fills this from JSON, so it stays 0 unless setLinkType is called.
     */
    private int linkType;
    private String name;
    /**
     * Chooses the skipTo branch; only 1 to 11 have a case, and any other value does nothing once
     * the network and login checks pass.
     */
    private int type;
    private String url;

    public AccountModuleItem(int type) {
        viewType = type;
    }

    public static AccountModuleItem builderDivider(){
        return new AccountModuleItem(3);
    }

    /**
     * A null json gives a row with only viewType set. Missing keys give 0 for ints and an empty
     * string for strings. gridType defaults to 2, so {"id":5} yields id 5, type 0 and gridType 2.
     */
    public static AccountModuleItem builderGridItem(JSONObject json){
        AccountModuleItem item = new AccountModuleItem(1);
        if (json!=null) {
            item.setId(json.optInt("id"));
            item.setName(json.optString("name"));
            item.setUrl(json.optString("bannerImage"));
            item.setType(json.optInt("type"));
            item.setBannerTypeId(json.optInt("bannerTypeId"));
            item.setLink(json.optString("link"));
            item.setGridType(json.optInt("gridType", 2));
        }
        return item;
    }

    /**
     * Linear scan equivalent to 1 <= type <= 6 inclusive, so 6 gives true and 0 or 7 give false.
     */
    public static boolean checkIsGridType(int type) {
        int[] types = {1,2,3,4,5,6};
        boolean isGridType = false;
        for(int key:types){
            if (type == key){
                isGridType = true;
                break;
            }
        }
        return isGridType;
    }

    /**
     * Reads the same keys and defaults as builderGridItem; only the view type (2) differs.
     */
    public static AccountModuleItem builderListItem(JSONObject json){
        AccountModuleItem item = new AccountModuleItem(2);
        if (json!=null) {
            item.setId(json.optInt("id"));
            item.setName(json.optString("name"));
            item.setUrl(json.optString("bannerImage"));
            item.setType(json.optInt("type"));
            item.setBannerTypeId(json.optInt("bannerTypeId"));
            item.setLink(json.optString("link"));
            item.setGridType(json.optInt("gridType", 2));
        }
        return item;
    }


    public int getBannerTypeId() {
        return bannerTypeId;
    }

    public int getGridType() {
        return gridType;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getViewType() {
        return viewType;
    }

    public void setBannerTypeId(int bannerTypeId) {
        this.bannerTypeId = bannerTypeId;
    }

    public void setGridType(int gridType) {
        this.gridType = gridType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The network check and its toast use the application's current context, not the passed one,
     * and return before any navigation.
     */
    public void skipTo(Context context){
        if (!MovieUtils.NetState(JYApplication.getInstance().currContext)) {
            JYTools.showToastAtTop(JYApplication.getInstance().currContext, "请检查网络");
            return;
        }
        Intent intent = null;
        // 如果没有登录,增加关于的跳转
        if (!SPUtils.getIsLogIn() && type != 2 && type != 10){
            intent = new Intent(context, LoginActitvity.class);
            context.startActivity(intent);
            return;
        }

        switch (type){
            case 1:
                // 订单管理
                intent = new Intent(context, OrderListActivity.class);
                break;
            case 2:
                // 采购/合作
                intent = new Intent(context, JYBrowserActivity.class);
                intent.putExtra("url", "https://www.app-host.example/commonInfo.jy/toProcurement?version=33");
                intent.putExtra("title", "采购/合作");
                break;
            case 3:
                //中奖纪录
                intent = new Intent(context, JYBrowserActivity.class);
                intent.putExtra("url", "https://www.app-host.example/LuckDraw.jy/toLotteryList");
                intent.putExtra("title", "中奖列表");
                break;
            case 4:
                // 收货地址
                intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("type",1);
                break;
            case 5:
                // 实名认证
                intent = new Intent(context, CheckIdInfoActivity.class);
                break;
            case 6:
                // 帮助中心
                intent = new Intent(context, JYBrowserActivity.class);
                // The session id is read only on this path, which the login check above reserves
                // for logged-in users.
                intent.putExtra("url", "https://www.app-host.example/commonInfo.jy/toHelp?sessionId="+SPUtils.getLoginUser().getSessionId());
                intent.putExtra("title", "帮助中心");
                break;
            // Leaves intent null, so the final startActivity is skipped. ACTION_DIAL only fills
            // the number into the dialer, and it runs only from the dialog's confirm button.
            case 7:
                // 客服电话
                JYTools.showAlertDialog(context, "您是否要拨打客服电话？", "确定", (dialog, which) -> {
                    Uri uri = Uri.parse("tel:" + context.getString(R.string.str_kf_phone_number));
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(dialIntent);
                }, "取消", null);
                break;
            case 8:
                // 分享应用
                intent = new Intent(context, ShareAppActivity.class);
                break;
            case 9:
                // 清除缓存
                clearCache(context);
                break;
            case 10:
                //关于我们
                intent = new Intent(context, AboutActivity.class);
                break;
            case 11:
                // Delegates with the bannerTypeId and link read from the JSON; intent stays null
                // here too.
                BannerFragment.doSkip(context, bannerTypeId, link);
                break;
        }
        // Cases 7, 9, 11 and unknown types leave intent null and so start nothing here.
        if (intent!=null&&context!=null){
            context.startActivity(intent);
        }
    }

    /**
     * Takes a Context, unlike the File overload below, and only starts the permission flow;
     * deletion happens in requestPermissions' callback.
     */
    private void clearCache(Context context) {
        getPermissions(context);
    }

    /**
     * Read and write must both be granted to skip the explanation dialog. Even when both are
     * granted, the flow still goes through requestPermissions. The dialog is shown on the
     * application's current activity, and its cancel button does nothing, so nothing is cleared.
     */
    private void getPermissions(Context context) {
        boolean isGranted_r = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean isGranted_w = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (isGranted_r && isGranted_w) {
            requestPermissions(context);
        } else {
            // 申请权限前先向用户说明用途
            String text = context.getResources().getString(R.string.app_short_name)+"将使用您的存储权限，为您清理使用过程中产生的缓存文件";
            DialogUtil.showLocationAlertDialog(
                    JYApplication.getInstance().currActivity,
                    "温馨提示",
                    text,
                    "知道了", (dialog, which) -> {
                        requestPermissions(context);
                    },
                    "取消", (dialog, which) -> {

                    });
        }
    }

    private void requestPermissions(Context context) {
        // The context must be a FragmentActivity or this cast throws ClassCastException.
        PermissionUtil.requestPermissions((FragmentActivity) context, "清理缓存失败!",
                isGranted -> {
                    if (isGranted) {//用户允许权限
                        // The memory cache is cleared here on the calling thread, before the disk
                        // work is moved to a background thread.
                        JYApplication.getInstance().showLoadingDialog("", "正在清理缓存...");
                        JYImageLoaderConfig.clearMemoryCache(context);
                        // Disk-cache and picture-folder deletion run off the calling thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JYImageLoaderConfig.clearDiskCache(context);
                                clearCache(PictureUtil.getFileDir());
                            }
                        }).start();

                        // Handler() binds to the calling thread's looper. The dialog is hidden by
                        // a fixed 1000 ms timer, not when the thread above ends.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JYApplication.getInstance().hideLoadingDialog();
                                JYTools.showAppMsg("缓存清理完成!");
                            }
                        }, 1000);
                        // Search history is cleared right away, without waiting for the file
                        // deletion.
                        SPUtils.clearAllSearchHistory();
                    }
                },
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Deletes only the direct children of camDir. File.delete reports most failures by returning
     * false, which is not checked; only thrown exceptions reach the log. A subdirectory that still
     * has content is left in place.
     */
    private void clearCache(File camDir) {
        File[] files = camDir.listFiles();
        // listFiles returns null when camDir is not a directory or cannot be read; an empty folder
        // is skipped as well.
        if (files!=null && files.length>0) {
            JYLog.println("imageCacheBig   条件的文件数   "+files.length);
            for (File file : files) {
                try {
                    // 迭代删除
                    file.delete();
                } catch (Exception e1) {
                    JYLog.println(file.getName() + "   删除失败    " + e1.getMessage());
                }
            }
        }
    }
}
