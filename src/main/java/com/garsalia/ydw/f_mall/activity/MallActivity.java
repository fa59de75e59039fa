/*
 * Shows one mall product's detail page: onCreate sets up the title bar, initView wires the views,
 * and loadData posts the product id and fills prices, labels, spec chips, banner, date chips and
 * three WebView tabs from the JSON reply. Spec chips and date chips share selection state
 * (currentId, currentIndex, currSpecGood, deliveryDate), which the buy and cart paths read later.
 * The quantity field is kept in range by checkAddAndSub through a text watcher. Buying opens
 * MallOrderActivity, after a confirm dialog for species "2" products that take a number, while the
 * cart is a Good list saved as JSON through SPUtils and recounted in onResume.
 */
package com.garsalia.ydw.f_mall.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garsalia.activity.R;
import com.garsalia.frame.GlobalUtil;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.JYImageLoaderConfig;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.JYTools;
import com.garsalia.frame.common.PictureUtil;
import com.garsalia.frame.dialog.DialogUtil;
import com.garsalia.frame.net.JYNetEntity;
import com.garsalia.frame.net.JYNetListener;
import com.garsalia.frame.net.JYNetUtils;
import com.garsalia.frame.review.transfer.Transferee;
import com.garsalia.ydw.bean.BannerBean;
import com.garsalia.ydw.bean.Good;
import com.garsalia.ydw.f_mall.MallConfig;
import com.garsalia.ydw.f_movie.activity.VideoPlayActivity;
import com.garsalia.ydw.f_performance.activity.JYBrowserActivity;
import com.garsalia.ydw.main.BannerFragment;
import com.garsalia.ydw.main.LoginActitvity;
import com.garsalia.ydw.main.TitleFragment;
import com.garsalia.ydw.utils.BASE64Coding;
import com.garsalia.ydw.utils.DisplayUtil;
import com.garsalia.ydw.utils.MoneyUtils;
import com.garsalia.ydw.utils.PermissionUtil;
import com.garsalia.ydw.utils.SPUtils;
import com.garsalia.ydw.utils.ShareUtils;
import com.garsalia.ydw.utils.VerifyUtil;
import com.garsalia.ydw.view.JYScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MallActivity extends JYActivity {

    /**
     * initView runs right after setContentView in onCreate and uses these annotated fields at
     * once, so they must already be bound from their ids by then. The annotation is repeated
     * unchanged on all four buttons; its click attribute names the public click(View) method,
     * whose switch handles btn_buy, btn_add_shopcart, btn_add and btn_sub.
     */
    @InjectMultiViews(index = 3, ids = {R.id.btn_sub, R.id.btn_add, R.id.btn_buy, R.id.btn_add_shopcart}, fields = {"btn_sub", "btn_add", "btn_buy", "btn_add_shopcart"}, click = "click")
    private Button btn_sub;
    /**
     * btn_buy goes through clickBuy, which for most products first opens the spec overlay and only
     * orders on a second tap.
     */
    @InjectMultiViews(index = 3, ids = {R.id.btn_sub, R.id.btn_add, R.id.btn_buy, R.id.btn_add_shopcart}, fields = {"btn_sub", "btn_add", "btn_buy", "btn_add_shopcart"}, click = "click")
    private Button btn_buy;
    /**
     * btn_add and btn_sub only change the text of et_count by one; the watcher on et_count then
     * clamps the value and enables or disables both buttons.
     */
    @InjectMultiViews(index = 3, ids = {R.id.btn_sub, R.id.btn_add, R.id.btn_buy, R.id.btn_add_shopcart}, fields = {"btn_sub", "btn_add", "btn_buy", "btn_add_shopcart"}, click = "click")
    private Button btn_add;
    /**
     * btn_add_shopcart visibility is decided only by showShopCart, from productSpecies,
     * isHasAddress and isHasCard.
     */
    @InjectMultiViews(index = 3, ids = {R.id.btn_sub, R.id.btn_add, R.id.btn_buy, R.id.btn_add_shopcart}, fields = {"btn_sub", "btn_add", "btn_buy", "btn_add_shopcart"}, click = "click")
    private Button btn_add_shopcart;
    /**
     * Holds one coloured label per goodsTitleTwoList entry, added in loadData.
     */
    @InjectView(id = R.id.wrap_labels)
    private WordWrapView labels;
    // 商品详情信息展示
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_detail;
    /**
     * tv_detail, tv_comment_show and tv_notice act as the three tab titles that setTitleColor
     * recolours; tv_select_specifications opens the spec overlay through click.
     */
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_notice;
    /**
     * Shows either a min-max range or a single price from the response, and a spec tap overwrites
     * it with that spec's price; species "2" hides it.
     */
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_price_range;
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_name;
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_spec_price;
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_spec_describe;
    /**
     * Shows "selected" plus the chosen spec name, built with setHtmlColorRight so the name carries
     * the color_2 colour.
     */
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_select_specifications;
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_detail_info;
    /**
     * Made visible with ll_count hidden whenever checkAddAndSub finds the current spec's stock at
     * zero or below.
     */
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_sold_out;
    /**
     * Struck-through market price, shown only when the spec price is below the spec market price.
     */
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_original_price;
    /**
     * The comments tab title; loadData appends the review count, capped as "99+" above 99, and
     * hides it for some virtual products.
     */
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_comment_show;
    /**
     * Opens a customer page for productId through openWebView; the listener is set in initView.
     */
    @InjectMultiViews(index = 1, ids = {R.id.tv_detail, R.id.tv_notice, R.id.tv_price_range, R.id.tv_name, R.id.tv_spec_price, R.id.tv_spec_describe, R.id.tv_select_specifications, R.id.tv_detail_info, R.id.tv_sold_out, R.id.tv_original_price, R.id.tv_comment_show, R.id.tv_service}, fields = {"tv_detail", "tv_notice", "tv_price_range", "tv_name", "tv_spec_price", "tv_spec_describe", "tv_select_specifications", "tv_detail_info", "tv_sold_out", "tv_original_price", "tv_comment_show", "tv_service"}, click = "click")
    private TextView tv_service;
    /**
     * ll_detail, ll_comment_show and ll_notice are the tab bodies that showView toggles, and
     * ll_lines holds one indicator child per tab for showChooseLines.
     */
    @InjectMultiViews(index = 2, ids = {R.id.ll_lines, R.id.ll_detail, R.id.ll_notice, R.id.ll_select_type, R.id.ll_select_type_dialog, R.id.ll_select_type_detail, R.id.ll_flow, R.id.ll_count, R.id.ll_comment_show}, fields = {"ll_lines", "ll_detail", "ll_notice", "ll_select_type", "ll_select_type_dialog", "ll_select_type_detail", "ll_flow", "ll_count", "ll_comment_show"}, click = "click")
    private LinearLayout ll_detail;
    @InjectMultiViews(index = 2, ids = {R.id.ll_lines, R.id.ll_detail, R.id.ll_notice, R.id.ll_select_type, R.id.ll_select_type_dialog, R.id.ll_select_type_detail, R.id.ll_flow, R.id.ll_count, R.id.ll_comment_show}, fields = {"ll_lines", "ll_detail", "ll_notice", "ll_select_type", "ll_select_type_dialog", "ll_select_type_detail", "ll_flow", "ll_count", "ll_comment_show"}, click = "click")
    private LinearLayout ll_notice;
    @InjectMultiViews(index = 2, ids = {R.id.ll_lines, R.id.ll_detail, R.id.ll_notice, R.id.ll_select_type, R.id.ll_select_type_dialog, R.id.ll_select_type_detail, R.id.ll_flow, R.id.ll_count, R.id.ll_comment_show}, fields = {"ll_lines", "ll_detail", "ll_notice", "ll_select_type", "ll_select_type_dialog", "ll_select_type_detail", "ll_flow", "ll_count", "ll_comment_show"}, click = "click")
    private LinearLayout ll_lines;
    @InjectMultiViews(index = 2, ids = {R.id.ll_lines, R.id.ll_detail, R.id.ll_notice, R.id.ll_select_type, R.id.ll_select_type_dialog, R.id.ll_select_type_detail, R.id.ll_flow, R.id.ll_count, R.id.ll_comment_show}, fields = {"ll_lines", "ll_detail", "ll_notice", "ll_select_type", "ll_select_type_dialog", "ll_select_type_detail", "ll_flow", "ll_count", "ll_comment_show"}, click = "click")
    private LinearLayout ll_select_type;
    /**
     * ll_select_type_dialog is the spec and quantity overlay; whether it is visible decides if buy
     * and cart act or only open it.
     */
    @InjectMultiViews(index = 2, ids = {R.id.ll_lines, R.id.ll_detail, R.id.ll_notice, R.id.ll_select_type, R.id.ll_select_type_dialog, R.id.ll_select_type_detail, R.id.ll_flow, R.id.ll_count, R.id.ll_comment_show}, fields = {"ll_lines", "ll_detail", "ll_notice", "ll_select_type", "ll_select_type_dialog", "ll_select_type_detail", "ll_flow", "ll_count", "ll_comment_show"}, click = "click")
    private LinearLayout ll_select_type_dialog;
    @InjectMultiViews(index = 2, ids = {R.id.ll_lines, R.id.ll_detail, R.id.ll_notice, R.id.ll_select_type, R.id.ll_select_type_dialog, R.id.ll_select_type_detail, R.id.ll_flow, R.id.ll_count, R.id.ll_comment_show}, fields = {"ll_lines", "ll_detail", "ll_notice", "ll_select_type", "ll_select_type_dialog", "ll_select_type_detail", "ll_flow", "ll_count", "ll_comment_show"}, click = "click")
    private LinearLayout ll_select_type_detail;
    /**
     * Shown for species "2" products in place of the spec row; it holds the number input read by
     * clickBuy.
     */
    @InjectMultiViews(index = 2, ids = {R.id.ll_lines, R.id.ll_detail, R.id.ll_notice, R.id.ll_select_type, R.id.ll_select_type_dialog, R.id.ll_select_type_detail, R.id.ll_flow, R.id.ll_count, R.id.ll_comment_show}, fields = {"ll_lines", "ll_detail", "ll_notice", "ll_select_type", "ll_select_type_dialog", "ll_select_type_detail", "ll_flow", "ll_count", "ll_comment_show"}, click = "click")
    private LinearLayout ll_flow;
    /**
     * Hidden, with tv_sold_out shown, when stock is zero; checkAddAndSub shows it again once stock
     * is positive.
     */
    @InjectMultiViews(index = 2, ids = {R.id.ll_lines, R.id.ll_detail, R.id.ll_notice, R.id.ll_select_type, R.id.ll_select_type_dialog, R.id.ll_select_type_detail, R.id.ll_flow, R.id.ll_count, R.id.ll_comment_show}, fields = {"ll_lines", "ll_detail", "ll_notice", "ll_select_type", "ll_select_type_dialog", "ll_select_type_detail", "ll_flow", "ll_count", "ll_comment_show"}, click = "click")
    private LinearLayout ll_count;
    @InjectMultiViews(index = 2, ids = {R.id.ll_lines, R.id.ll_detail, R.id.ll_notice, R.id.ll_select_type, R.id.ll_select_type_dialog, R.id.ll_select_type_detail, R.id.ll_flow, R.id.ll_count, R.id.ll_comment_show}, fields = {"ll_lines", "ll_detail", "ll_notice", "ll_select_type", "ll_select_type_dialog", "ll_select_type_detail", "ll_flow", "ll_count", "ll_comment_show"}, click = "click")
    private LinearLayout ll_comment_show;
    /**
     * The quantity text; each change goes through checkAddAndSub, and click, checkBuy and the buy
     * and cart paths read it back with Integer.parseInt.
     */
    @InjectView(id = R.id.et_count)
    private EditText et_count;
    /**
     * Number entered for species "2" products; onCreate fills it with the login user's mobile, and
     * type 3 products, the contact picker or the lock in loadData can change that.
     */
    @InjectView(id = R.id.et_phone)
    private EditText et_phone;
    /**
     * Opens the contact picker through the permission flow; it is hidden for type 3 products and
     * when the field is locked.
     */
    @InjectView(id = R.id.ibtn_choose_contact)
    private ImageButton ibtn_choose_contact;
    /**
     * Optional ad image from bannerMap, sized to a fifth of the screen width when shown.
     */
    @InjectView(id = R.id.iv_ad)
    private ImageView iv_ad;
    /**
     * Spec picture in the overlay; tapping it opens the spec's pictures in the Transferee viewer.
     */
    @InjectView(id = R.id.iv_spec_img)
    private ImageView iv_spec_img;
    @InjectView(id = R.id.iv_close_banner)
    private ImageView iv_close_banner;
    /**
     * Shown only when productInfo has a videoUrl; tapping it starts VideoPlayActivity with that
     * URL and the product name.
     */
    @InjectView(id = R.id.iv_play)
    private ImageView iv_play;
    /**
     * Its vertical scroll offset drives the title bar's alpha and icon set in the listener set in
     * initView.
     */
    @InjectView(id = R.id.sv_mall_detail)
    private JYScrollView sv_mall_detail;
    /**
     * The bottom of this frame is the scroll distance used to scale the title bar's opacity.
     */
    @InjectView(id = R.id.fm_content)
    private FrameLayout fm_content;
    @InjectView(id = R.id.sv_mall_detail_ll)
    private LinearLayout sv_mall_detail_ll;
    /**
     * Its top edge divides the overlay: an ACTION_UP above it counts as a tap outside and
     * dismisses the overlay.
     */
    @InjectView(id = R.id.sv_select_type)
    private ScrollView sv_select_type;
    @InjectView(id = R.id.tv_saleCount)
    private TextView tv_saleCount;
    /**
     * Struck-through market price in the overlay; hidden by default in loadData and shown when the
     * current price is lower.
     */
    @InjectView(id = R.id.tv_specMarketPrice)
    private TextView tv_specMarketPrice;
    @InjectView(id = R.id.tv_goods_count)
    private TextView tv_goods_count;
    @InjectView(id = R.id.tv_goods_describe)
    private TextView tv_goods_describe;
    /**
     * Holds one chip per spec, added by addGoodView in specList order.
     */
    @InjectView(id = R.id.view_wordwrap)
    private WordWrapView view_wordwrap;
    // 当前控件
    private TextView currentGoodTextView;
    /**
     * Each of the three WebViews is filled in loadData: notice and detail from HTML strings,
     * comments from a page load with extra headers.
     */
    @InjectView(id = R.id.wv_notice_info)
    private WebView wv_notice_info;
    @InjectView(id = R.id.wv_detail_info)
    private WebView wv_detail_info;
    @InjectView(id = R.id.wv_comment_show_info)
    private WebView wv_comment_show_info;
    /**
     * Found by id in onCreate before initView, which needs it at once to set the title background.
     */
    private TitleFragment titleFragment;
    /**
     * Optional title label whose text and tint come from singleTitleForm.
     */
    @InjectView(id = R.id.tv_label)
    private TextView tv_label;
    /**
     * Label for the number field; clickBuy puts its text into the confirm message, and type 3
     * products set it from inputTitle.
     */
    @InjectView(id = R.id.tv_label_inputname)
    private TextView tv_label_inputname;
    /**
     * Both comment divider lines are hidden together with the comment tab for virtualType "1" or
     * "2" and for type 3 products.
     */
    @InjectView(id = R.id.comment_horizontal_line)
    private View comment_horizontal_line;
    @InjectView(id = R.id.comment_vertical_line)
    private View comment_vertical_line;
    /**
     * Container for the date chips; addGoodDateView hides it when the spec has no delivery dates.
     */
    @InjectView(id = R.id.ll_date)
    private LinearLayout ll_date;
    /**
     * Its text comes from seceneText when isHasCard is 1; checkBuy uses it in the missing-date
     * message and clickBuy passes it to the order.
     */
    @InjectView(id = R.id.view_date_label)
    private TextView view_date_label;
    @InjectView(id = R.id.view_date_wordwrap)
    private WordWrapView view_date_wordwrap;

    // 判断当前默认展示(详情，下单须知)
    private int choosePostion = 0;
    /**
     * Starts at -1 so the first changeTitle(0) in initView passes the equality check;
     * setTitleColor(-1, ...) then matches no branch.
     */
    private int selectedIndex = -1;

    // 当前规格Id
    private String currentId;

    /**
     * Filled only in loadData, from the pictures of the spec selected at first; a spec tap builds
     * its own local list.
     */
    private List<BannerBean> bannerList = new ArrayList<>();
    private BannerFragment bannerFragment;
    /**
     * Cart snapshot loaded from SPUtils in onResume and appended to by addShoppingCart, which
     * saves the whole list back.
     */
    private ArrayList<Good> lists;
    /**
     * Value of the selected delivery date: the showTimeValue field for isHasCard 1, otherwise the
     * raw entry; reset to null when another spec is chosen.
     */
    private String deliveryDate;
    /**
     * The highlighted date chip, kept so that the next selection can restore its normal style.
     */
    private TextView deliveryDateTextView;
    /**
     * From productInfo; passed to the order, and showShopCart shows the cart button for species
     * "1" only when this is 0.
     */
    private int isHasAddress;
    /**
     * Specs in specList order; chip tags and currentIndex are positions in this list.
     */
    private List<Good> goods = new ArrayList<>();
    //分享图片地址
    private String sharePic = "";
    /**
     * Raw buyMaxNum; an empty string or "0" means no purchase limit in checkAddAndSub.
     */
    private String limitBuyNumStr;
    private String virtualType;
    /**
     * "1" and "2" are the species this class branches on: "2" uses the number field and a confirm
     * dialog, "1" can show sold counts and the cart button.
     */
    private String productSpecies;
    // 商品类型
    private int mProductType = 0;
    /**
     * The spec whose delivery date list the date chip taps read; set in loadData and by spec taps.
     */
    private Good currSpecGood;
    /**
     * 1 means delivery date entries are JSON strings with showTime and showTimeValue, and the cart
     * button is hidden.
     */
    private int isHasCard;
    /**
     * 确认对话框中的提示文字
     */
    private String confirmText = "";
    /***
     * 商品Id
     */
    private String productId = "";

    private String mailStatus;
    private String doneStatus;
    private String doneAddress;

    /**
     * Rebuilds the date chips for one spec, or hides ll_date when the spec has no dates. With
     * isHasCard 1, each entry's showTime is the chip label and, on a tap, its showTimeValue
     * becomes deliveryDate; otherwise the raw string serves as both. Throws JSONException when a
     * card entry does not parse, which leaves the chips added so far in place.
     */
    private void addGoodDateView(Good good) throws JSONException {
        if (good.getDeliveryDateList() == null || good.getDeliveryDateList().length <= 0) {
            ll_date.setVisibility(View.GONE);
            return;
        } else {
            ll_date.setVisibility(View.VISIBLE);
            // Clearing first keeps a repeated call for a new spec from adding its chips after the
            // old ones.
            view_date_wordwrap.removeAllViews();
        }
        String[] deliveryDateList = good.getDeliveryDateList();
        for (int i = 0; i < deliveryDateList.length; i++) {
            String showTime = deliveryDateList[i];
            // Only card products hold JSON in each entry; for others showTime stays the raw entry.
            if (isHasCard == 1) {
                JSONObject data = new JSONObject(deliveryDateList[i]);
                if (data != null) {
                    showTime = data.optString("showTime");
                }
            }
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.good_textview, null);
            tv.setText(showTime);
            // The tag stores the position so the click handler reads the same entry again from
            // currSpecGood.
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    int index = (int) tv.getTag();
                    // With no spec selected there is no list to read, so the tap is ignored.
                    if (currSpecGood == null) {
                        return;
                    }
                    String nDeliveryDate = currSpecGood.getDeliveryDateList()[index];
                    if (isHasCard == 1) {
                        try {
                            // When parsing fails the candidate becomes an empty string; if
                            // selected, checkBuy still treats it as no date chosen.
                            JSONObject showTimeObject = new JSONObject(currSpecGood.getDeliveryDateList()[index]);
                            nDeliveryDate = showTimeObject.optString("showTimeValue");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            nDeliveryDate = "";
                        }
                    }
                    // Tapping the date already selected does nothing, so a date cannot be cleared
                    // by a tap; a new date takes the highlight from the previous chip.
                    if (!nDeliveryDate.equalsIgnoreCase(deliveryDate)) {
                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_select_background));
                        tv.setTextColor(Color.WHITE);
                        if (deliveryDateTextView != null) {
                            deliveryDateTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_background));
                            deliveryDateTextView.setTextColor(getResources().getColor(R.color.color_2));
                        }
                        deliveryDateTextView = tv;
                        deliveryDate = nDeliveryDate;
                    }
                }
            });
            // The initial highlight compares deliveryDate with the label; a spec tap has just set
            // deliveryDate to null, so all chips start unselected then.
            if (TextUtils.isEmpty(deliveryDate) || !deliveryDate.equalsIgnoreCase(showTime)) {
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_background));
                tv.setTextColor(getResources().getColor(R.color.color_2));
            } else {
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_select_background));
                tv.setTextColor(Color.WHITE);
                deliveryDateTextView = tv;
            }
            view_date_wordwrap.addView(tv);
        }
    }

    /**
     * Adds one spec chip at position index. A tap on a spec other than the current one makes it
     * current: it clears the date choice, moves the highlight, updates image, stock, prices,
     * descriptions and banner, resets the quantity to 1 and rebuilds the date chips.
     */
    private void addGoodView(int index, final Good good) {
        final TextView tv = (TextView) getLayoutInflater().inflate(R.layout.good_textview, null);
        tv.setText(good.getSpecName());
        tv.setTag(index);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                int index = (int) tv.getTag();
                Good good = goods.get(index);
                // Tapping the spec that is already current is a no-op.
                if (!currentId.equals(good.getId())) {
                    currSpecGood = good;
                    // The new spec has its own date list, so the old choice is dropped before
                    // addGoodDateView rebuilds the chips.
                    deliveryDateTextView = null;
                    deliveryDate = null;
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_select_background));
                    tv.setTextColor(Color.WHITE);
                    if (currentGoodTextView != null) {
                        currentGoodTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_background));
                        currentGoodTextView.setTextColor(getResources().getColor(R.color.color_2));
                    }
                    currentGoodTextView = tv;
                    currentId = good.getId();
                    JYImageLoaderConfig.displayImage(good.getSpecPic(), iv_spec_img);
                    String price = good.getSpecProPrice();
                    tv_goods_count.setText("库存" + good.getSpecProAmount() + "件");
                    // 设置价格
                    tv_spec_price.setText("￥" + MoneyUtils.format(price));
                    tv_price_range.setText("￥" + MoneyUtils.format(price));
                    // 售价不低于市场价时不显示市场价
                    try {
                        // Both prices must parse as doubles; if either fails, the market-price
                        // views keep their previous state. Example: price "80" and market "100"
                        // show a struck-through ¥100, while "100" and "100" hide both views.
                        double specPrice = Double.parseDouble(good.getSpecProPrice());
                        double specMarketPrice = Double.parseDouble(good.getSpecMarketPrice());
                        if (specPrice >= specMarketPrice) {
                            tv_original_price.setVisibility(View.GONE);
                            tv_specMarketPrice.setVisibility(View.GONE);
                        } else {
                            tv_original_price.setVisibility(View.VISIBLE);
                            tv_original_price.setText("￥" + MoneyUtils.format(good.getSpecMarketPrice()));
                            // OR-ing the strike flag into the current paint flags keeps the flags
                            // already set.
                            tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_specMarketPrice.setVisibility(View.VISIBLE);
                            tv_specMarketPrice.setText("￥" + MoneyUtils.format(good.getSpecMarketPrice()));
                            tv_specMarketPrice.getPaint().setFlags(tv_specMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    tv_spec_describe.setText("已选：" + "\"" + good.getSpecName() + "\"");
                    // currentIndex must change before the setText below, because that setText
                    // fires the watcher and checkAddAndSub reads this spec's stock through it.
                    currentIndex = index;
                    // 设置默认数量为1
                    et_count.setText("1");
                    // 商品规格描述
                    tv_goods_describe.setText(good.getSpecDescribe());
                    JYImageLoaderConfig.displayImage(good.getSpecPic(), iv_spec_img);
                    // banner
                    String picJson = good.getPicJson();
                    // This local list hides the field of the same name; the banner is replaced
                    // only when the spec has pictures, otherwise the previous banner stays.
                    List<BannerBean> bannerList = new ArrayList<BannerBean>();
                    if (!TextUtils.isEmpty(picJson)) {
                        // Pictures are a comma-joined string, so "a.jpg,b.jpg" gives two banner
                        // pages.
                        String[] pics = picJson.split(",");
                        for (int j = 0; j < pics.length; j++) {
                            String pic = pics[j];
                            BannerBean bannerBean = new BannerBean();
                            bannerBean.setBannerImage(pic);
                            bannerList.add(bannerBean);
                        }
                        if (bannerList.size() > 0) {
                            // commitAllowingStateLoss lets the replacement go through even after
                            // the activity state has been saved, where commit would throw.
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            bannerFragment = new BannerFragment();
                            int screenWidth = GlobalUtil.SCREEN_WIDTH;
                            // Height equal to the screen width gives a square banner.
                            bannerFragment.setHeight(screenWidth);
                            bannerFragment.setbannerList(bannerList);
                            bannerFragment.setTime(3000);
                            ft.replace(R.id.mall_banner, bannerFragment, "mall_banner");
                            ft.commitAllowingStateLoss();
                        }
                    }
                    tv_select_specifications.setText(setHtmlColorRight("已选: ", "\"" + good.getSpecName() + "\"", R.color.color_2));
                    try {
                        addGoodDateView(good);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The chip matching currentId starts highlighted and is remembered so the first tap on
        // another chip can restore its style.
        if (currentId.equals(good.getId())) {
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_select_background));
            tv.setTextColor(Color.WHITE);
            currentGoodTextView = tv;
        } else {
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.good_background));
            tv.setTextColor(getResources().getColor(R.color.color_2));
        }
        view_wordwrap.addView(tv);
    }


    /**
     * 加入购物车
     */
    private void addShoppingCart() {
        // 判断是否登录
        if (!SPUtils.getIsLogIn()) {
            // Without a login the user is sent to the login screen and nothing is added.
            startActivity(new Intent(getActivity(), LoginActitvity.class));
            return;
        }
        // With the overlay closed the first tap only opens it; with it open, the spec and quantity
        // are checked and added.
        if (ll_select_type_dialog.getVisibility() == View.VISIBLE) {
            if (!checkBuy()) {
                return;
            }
            boolean isNew = true;
            Good good = goods.get(currentIndex);
            // good itself is the cart entry once added, so the count is set only on a new entry.
            int count = Integer.parseInt(et_count.getText().toString());
            // A cart entry matches when both its spec id and product id equal the chosen good's;
            // its count grows by the entered quantity and its delivery date is replaced, so 2 in
            // the cart plus 3 entered gives 5.
            for (Good good2 : lists) {
                if (good2.getId().equals(good.getId()) && good2.getProductId().equals(good.getProductId())) {
                    good2.setCount(good2.getCount() + count);
                    isNew = false;
                    good2.setDeliveryDate(deliveryDate);
                    break;
                }
            }
            if (isNew) {
                good.setCount(count);
                good.setDeliveryDate(deliveryDate);
                lists.add(good);
            }
            // The whole list is serialized with Gson and saved, so the stored cart always equals
            // lists.
            SPUtils.setShoppingCart(new Gson().toJson(lists));
            String cartCount = "";
            // The badge counts distinct entries, not units: an empty list gives "", 1 to 9 give
            // the digit, and 10 or more give "9+".
            if (lists.size() > 9) {
                cartCount = "9+";
            } else if (lists.size() != 0) {
                cartCount = "" + lists.size();
            }
            titleFragment.setCartCount(cartCount);
            JYTools.showToast(getActivity(), "加入成功，在购物车等亲！");
        } else {
            showSelectTypeDialog();
        }
    }

    /**
     * 修改 标题栏的状态
     */
    private void changeTitle(int index) {
        // Switches to tab index (0 detail, 1 comments, 2 notice) unless it is already selected: it
        // shows that tab's indicator line, gives its title color_1, returns the previous title to
        // color_3, shows its body and records the index.
        if (selectedIndex == index) {
            return;
        }
        showChooseLines(index);
        setTitleColor(index, getResources().getColor(R.color.color_1));
        setTitleColor(selectedIndex, getResources().getColor(R.color.color_3));
        this.showView(index);
        selectedIndex = index;
    }

    /**
     * Keeps the quantity between 1 and a ceiling, which is the purchase limit capped by the
     * current spec's stock (the stock alone when there is no limit, empty or 0), and syncs the
     * +/- buttons. It runs from the et_count watcher, so every setText here re-enters it. The
     * equality checks before each setText stop the recursion once the text already holds the
     * clamped value. Example: limit 5, stock 3, user types 7: the ceiling becomes 3, the text is
     * set to "3", + is disabled, and the re-entered call finds "3" unchanged.
     */
    private void checkAddAndSub(String value) {
        // The text must be an integer for parseInt; empty text counts as 0, which the branch below
        // replaces with "1".
        int count = Integer.parseInt(TextUtils.isEmpty(value) ? "0" : value);
        if (count <= 1) {
            btn_sub.setEnabled(false);
            btn_sub.setBackgroundDrawable(getResources().getDrawable(R.drawable.sub_unable));
            // Setting "1" runs this method again through the watcher, and that call does the stock
            // and limit checks, so returning here skips nothing.
            if (count < 1) {
                et_count.setText("1");
                et_count.setSelection(et_count.getText().length());
                return;
            }
        } else {
            // The button is only changed when its state flips, which avoids loading the drawable
            // on every keystroke.
            if (!btn_sub.isEnabled()) {
                btn_sub.setEnabled(true);
                btn_sub.setBackgroundDrawable(getResources().getDrawable(R.drawable.count_left));
            }
        }
        // 控制 限购 与最大库存的情况
        int limitBuyNum = 0;
        try {
            limitBuyNum = Integer.parseInt(TextUtils.isEmpty(limitBuyNumStr) ? "0" : limitBuyNumStr);
            Good currentGood;
            int maxCount = 0;
            // With no specs loaded yet maxCount stays 0, which leads to the sold-out state.
            if (goods != null && goods.size() > 0) {
                currentGood = goods.get(currentIndex);
                if (currentGood != null)
                    maxCount = Integer.parseInt(currentGood.getSpecProAmount());
            }
            // Zero or negative stock hides the quantity row and returns before the + button or the
            // text is touched.
            if (maxCount <= 0) {
                ll_count.setVisibility(View.GONE);
                tv_sold_out.setVisibility(View.VISIBLE);
                return;
            } else if (limitBuyNum <= 0 || maxCount < limitBuyNum) {
                limitBuyNum = maxCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
            limitBuyNum = 0;
        }
        // At or above the ceiling, + is disabled and the text is set to the ceiling unless it
        // already reads exactly that.
        if (count >= limitBuyNum) {
            btn_add.setEnabled(false);
            btn_add.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_unable));
            if (!(limitBuyNum + "").equals(value)) {
                et_count.setText("" + limitBuyNum);
                et_count.setSelection(et_count.getText().length());
            }
        } else {
            if (!btn_add.isEnabled()) {
                btn_add.setEnabled(true);
                btn_add.setBackgroundDrawable(getResources().getDrawable(R.drawable.count_right));
            }
            // Text such as "05" parses to 5 but differs from "5", so it is rewritten in its plain
            // form; this also causes one more watcher call, which then finds no change.
            if (!value.equals(count + "")) {
                et_count.setText("" + count);
                et_count.setSelection(et_count.getText().length());
            }
        }
        // Reaching this point means the row should be usable, so it undoes an earlier sold-out
        // state.
        ll_count.setVisibility(View.VISIBLE);
        tv_sold_out.setVisibility(View.GONE);
    }

    /**
     * 判断是否购买
     */
    private boolean checkBuy() {
        // Stock is checked again against the spec at currentIndex, so a spec sold out since
        // loading is refused with a toast.
        int maxCount = Integer.parseInt(goods.get(currentIndex).getSpecProAmount());
        if (maxCount <= 0) {
            JYTools.showToast(getActivity(), "已售罄");
            return false;
        }
        boolean result = true;
        // A zero count records the failure, but the date check below still runs and can show its
        // own message.
        int count = Integer.parseInt(et_count.getText().toString());
        //购买数量为零
        if (count <= 0) {
            JYTools.showToast(getActivity(), "数量为0，不能购买");
            result = false;
        }

        // 有特殊商品的商品
        if (currSpecGood != null) {
            // Only specs with a delivery date list need a date; card products name the missing
            // field with the text of view_date_label.
            if (currSpecGood.getDeliveryDateList() != null
                    && currSpecGood.getDeliveryDateList().length > 0) {
                if (TextUtils.isEmpty(deliveryDate)) {
                    String showString = isHasCard == 1 ? String.format("请选择%s", view_date_label.getText()) : "特殊商品请选择配送时间，以免导致无法正常出货";
                    showAppMsgByActivity(showString,
                            3);
                    return false;
                }
            }
        }

        return result;
    }

    /**
     * buy button click
     */
    private void clickBuy() {
        // 判断是否登录
        if (!SPUtils.getIsLogIn()) {
            // Without a login the user is sent to the login screen and no order starts.
            startActivity(new Intent(getActivity(), LoginActitvity.class));
            return;
        }
        // Species "2" skips the overlay: after checkBuy, the number must be non-empty (its hint is
        // shown as the toast) and must pass VerifyUtil.isPhone when MallConfig.isOnlineDataOrPhone
        // accepts virtualType; then a confirm dialog shows the number.
        if ("2".equals(productSpecies)) {
            if (!checkBuy()) {
                return;
            }
            final String phone = et_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                JYTools.showToast(getActivity(), et_phone.getHint().toString());
                return;
            }
            if (MallConfig.isOnlineDataOrPhone(virtualType)
                    && !VerifyUtil.isPhone(phone)) {
                JYTools.showToast(getActivity(), "请输入正确的手机号");
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("温馨提示");
            StringBuffer buffer = new StringBuffer();
            buffer.append("请确认");
            buffer.append(tv_label_inputname.getText().toString());
            buffer.append("：\n\n");
            // start and end mark the padded number for the red span. Example: the three-character
            // prefix, a label "Card" of 4 characters and the 3-character separator give start 10;
            // "  12345" is 7 characters, so end is 17.
            int start = buffer.length();
            String value = "  " + phone;
            buffer.append(value);
            int end = start + value.length();
            buffer.append("\n\n");
            if (!TextUtils.isEmpty(confirmText)) {
                buffer.append(confirmText);
            }
            int colorRed = getResources().getColor(R.color.color_1);
            SpannableString span = new SpannableString(buffer.toString());
            // SPAN_INCLUSIVE_EXCLUSIVE limits the colour to that range, so the trailing line
            // breaks and confirmText stay uncoloured.
            span.setSpan(new ForegroundColorSpan(colorRed), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setMessage(span);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The order carries only the spec at currentIndex, with species "2", the
                    // number and virtualType.
                    Intent intent = new Intent(getActivity(), MallOrderActivity.class);
                    intent.putExtra("productSpecies", "2");
                    intent.putExtra("phone", phone);
                    ArrayList<Good> orderGoods = new ArrayList<>();
                    Good currentGood = goods.get(currentIndex);
                    orderGoods.add(currentGood);
                    intent.putExtra("goods", orderGoods);
                    intent.putExtra("virtualType", virtualType);
                    // Type 3 also passes productType and caches the number under virtualType plus
                    // productId, which loadData reads back into et_phone on a later visit.
                    if (mProductType == 3) {
                        intent.putExtra("productType", mProductType);
                        //缓存上一次输入的号码
                        SPUtils.saveCardNo(phone, virtualType + productId);
                    }
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create();
            builder.show();
        } else if (ll_select_type_dialog.getVisibility() == View.VISIBLE) {
            // 检查是否满足条件购买
            if (!checkBuy()) {
                return;
            }
            Intent intent = new Intent(getActivity(), MallOrderActivity.class);
            intent.putExtra("productSpecies", productSpecies);
            Good good = goods.get(currentIndex);
            // This local list hides the cart field of the same name and holds just the one spec
            // being ordered.
            ArrayList<Good> lists = new ArrayList<>();
            good.setCount(Integer.parseInt(et_count.getText().toString()));
            good.setDeliveryDate(deliveryDate);
            lists.add(good);
            intent.putExtra("goods", lists);
            intent.putExtra("isHasAddress", isHasAddress);
            // 判断是否有特殊商品
            if (isHasCard == 1) {
                intent.putExtra("isHasCard", isHasCard);
                // label
                intent.putExtra("hasCardLabelText", view_date_label.getText().toString());
            }
            startActivity(intent);
        } else {
            // With the overlay closed the tap only opens it.
            showSelectTypeDialog();
        }
    }

    /**
     * 找出默认spec id
     */
    private void getCurrentSpecId(JSONArray array) {
        // Keeps currentId, which onCreate took from the intent, when some spec has that id, and
        // otherwise falls back to the first spec. Example: specId "s9" with specs "s1" and "s2"
        // gives "s1". A null or empty array leaves currentId unchanged, possibly null. loadData
        // calls it before the spec loop, which compares each id with currentId.
        if (array != null && array.length() > 0) {
            boolean has = false;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Good good = Good.getBean(object);
                if (!TextUtils.isEmpty(currentId) && currentId.equals(good.getId())) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                currentId = Good.getBean(array.optJSONObject(0)).getId();
            }
        }
    }

    //获取通信录权限
    private void getPermissions(final Activity activity) {
        //判断是否有通讯录权限
        boolean isReady = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        // If READ_CONTACTS is already granted it goes straight to requestPermissions; otherwise an
        // explanatory dialog is shown first, and only its confirm button continues, while cancel
        // does nothing.
        if (isReady) {
            requestPermissions(getActivity());
        } else {
            String msg = getResources().getString(R.string.app_short_name) + "将使用您的通讯录权限，为您减少录入操作，快捷创建收货联系人信息";
            // The dialog is hosted on the application's currActivity rather than on this
            // activity's own reference.
            DialogUtil.showLocationAlertDialog(JYApplication.getInstance().currActivity,
                    "请打开通讯录权限",
                    msg,
                    "知道了",
                    (dialog, which) -> {
                        requestPermissions(activity);
                    },
                    "取消",
                    (dialog, which) -> {
                    });
        }
    }


    /**
     * 设置状态栏字体（图标）颜色
     *
     * @param isdark 是否为黑色
     */
    private void initStatusFontColor(boolean isdark) {
        // true clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and false sets it; LAYOUT_FULLSCREEN is
        // always added so the content is laid out under the status bar.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        View decorView = getActivity().getWindow().getDecorView();
        if (decorView != null) {
            int uiStatusOptions = decorView.getSystemUiVisibility();
            if (isdark)
                uiStatusOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else
                uiStatusOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            uiStatusOptions |= flag;
            decorView.setSystemUiVisibility(uiStatusOptions);
        }
    }

    /**
     * 初始化页面布局
     */
    private void initView() {
        // 设置标题状态
        changeTitle(0);

        //标题背景动画渐变
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                ContextCompat.getColor(getActivity(), R.color.color_1_1),
                ContextCompat.getColor(getActivity(), R.color.color_1)});
        // The title starts fully transparent; the scroll listener below replaces this drawable
        // with one whose alpha follows the scroll.
        drawable.setAlpha(0);
        // Needs titleFragment and its view to exist already, which onCreate makes sure of before
        // calling initView.
        titleFragment.getView().setBackgroundDrawable(drawable);

        // Alpha 127 out of 255 dims the page behind the overlay by about half.
        ll_select_type_dialog.getBackground().setAlpha(127);
        // Dismisses only on ACTION_UP above the top of sv_select_type, that is on the dimmed area;
        // returning true consumes every touch, so views beneath the overlay get none.
        ll_select_type_dialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = sv_select_type.getTop();
                int my = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && my < y) {
                    showShopCart();
                    // Dismissing also runs showShopCart again, makes btn_buy visible and hides the
                    // keyboard that et_count may have opened.
                    btn_buy.setVisibility(View.VISIBLE);
                    ll_select_type_dialog.setVisibility(View.GONE);
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_count.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }

        });
        // The close icon dismisses the overlay in the same way as a tap outside it.
        iv_close_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopCart();
                btn_buy.setVisibility(View.VISIBLE);
                ll_select_type_dialog.setVisibility(View.GONE);
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_count.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // 设置按钮点击
        btn_sub.setEnabled(false);
        // The quantity starts at 1 or below, so - starts disabled; checkAddAndSub enables it once
        // the count exceeds 1.
        btn_sub.setBackgroundDrawable(getResources().getDrawable(R.drawable.sub_unable));
        // Every edit, including the setText calls from btn_add and btn_sub, passes through
        // checkAddAndSub here, so clamping happens in one place.
        et_count.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkAddAndSub(s.toString());
            }
        });
        // 点击商品图片，显示图片
        iv_spec_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check guards against a tap before the specs are loaded; the viewer
                // receives all pictures of the current spec.
                if (goods != null && currentIndex < goods.size()) {
                    Good good = goods.get(currentIndex);
                    String[] picJsons = good.getPicJson().split(",");
                    PictureUtil.reViewPictureArray(transferee, picJsons, iv_spec_img, (imageView, pos) -> {
                        // first(predicate) runs the download and album save on the io scheduler;
                        // when the save returns false no item matches, so RxJava emits an error
                        // and the failure toast is shown on the main thread.
                        Observable.just("").first(s -> {
                            boolean isSuc = false;
                            if (picJsons != null && picJsons.length > 0) {
                                try {
                                    final Bitmap res = JYImageLoaderConfig.getBitmapForUrl(
                                            MallActivity.this.getActivity(), picJsons[pos]);
                                    isSuc = PictureUtil.saveImageToAlbum(getActivity(), res);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    isSuc = false;
                                }
                            }
                            return isSuc;
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(s -> {
                                    JYTools.showToastAtTop(getActivity(), "保存到相册成功！");
                                }, e -> {
                                    JYTools.showToastAtTop(getActivity(), "保存到相册失败！");
                                });
                    });
                }
            }
        });

        // 设置scrollView 滚动监听
        sv_mall_detail.setOnSrollListener(new JYScrollView.OnScrollListener() {
            @SuppressLint("NewApi")
            @Override
            public void onSrollListener(int l, int t, int oldl, int oldt) {
                // The title opacity is t divided by the bottom of fm_content, times 200, clamped
                // to 0..100, so full opacity comes at half that distance. Example: bottom 800 and
                // t 200 give 50; t 400 gives 100.
                int contentBottom = fm_content.getBottom();
                int num = (int) ((double) t / contentBottom * 200.0);
                if (num < 0) {
                    num = 0;
                }
                //最大100不透明, 最小0透明
                if (num > 100) {
                    num = 100;
                }
                // Below 50 the icon_bg_ icon set from onCreate is kept; from 50 up the plain icons
                // are used and the status bar flag is cleared.
                if (num < 50) {
                    titleFragment.setBackBtnImgResId(R.drawable.icon_bg_back);
                    titleFragment.setShareIcon(R.drawable.icon_bg_share);
                    titleFragment.setShopCartIcon(R.drawable.icon_bg_cart);
                    initStatusFontColor(false);
                } else {
                    titleFragment.setBackBtnImgResId(R.drawable.title_back);
                    titleFragment.setShareIcon(R.drawable.icon_share);
                    titleFragment.setShopCartIcon(R.drawable.icon_cart);
                    initStatusFontColor(true);
                }
                //标题背景动画渐变
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                        ContextCompat.getColor(getActivity(), R.color.color_1_1),
                        ContextCompat.getColor(getActivity(), R.color.color_1)});
                // num 50 maps to alpha 127 and num 100 to 255; a new drawable is built for every
                // scroll event.
                drawable.setAlpha((int) (0xFF * (num / 100.0f)));
                titleFragment.getView().setBackground(drawable);
            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MallActivity.this, VideoPlayActivity.class);
                // videoUrl comes from loadData; the button is shown only when it is non-empty, so
                // a tap always has a URL.
                intent.putExtra("url", videoUrl);
                intent.putExtra("title", productName);
                startActivity(intent);
            }
        });
        tv_service.setOnClickListener(v -> {
            // The customer page is opened with productId as the customer id; openWebView would
            // ignore an empty URL.
            String url = "https://www.shop.example/commonInfo.jy/toCustomer?customerType=1&customerId=" + productId;
            openWebView(url);

        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadData() {
        // productId from the intent is reused later as the request id, in the cached-number key
        // and in the customer link. All UI filling happens in netSuccess, and a JSONException
        // there stops the rest of it.
        productId = getIntent().getStringExtra("id");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", productId));
        JYNetUtils.postByAsyncWithJson("https://www.shop.example/apiv2/client?cmd=goodsDetails", params,
                new JYNetListener() {

                    // API 21 is required by the Drawable.setTint calls below.
                    @RequiresApi(api = 21)
                    @Override
                    public void netSuccess(JYNetEntity entity) {
                        try {
                            JSONObject jsonObject = entity.jsonObject;
                            final JSONObject bannerJsonObject = jsonObject.optJSONObject("bannerMap");
                            // Without bannerMap, or with an empty bannerImage below, the ad is
                            // hidden and ll_select_type gets a 10dp bottom margin instead.
                            if (bannerJsonObject == null) {
                                iv_ad.setVisibility(View.GONE);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_select_type.getLayoutParams();
                                layoutParams.bottomMargin = DisplayUtil.dip2px(getActivity(), 10);
                                ll_select_type.setLayoutParams(layoutParams);
                            } else {
                                String bannerImage = bannerJsonObject.optString("bannerImage");
                                int bannerTypeId = bannerJsonObject.optInt("bannerTypeId");
                                String link = bannerJsonObject.optString("link");
                                if (TextUtils.isEmpty(bannerImage)) {
                                    iv_ad.setVisibility(View.GONE);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_select_type.getLayoutParams();
                                    layoutParams.bottomMargin = DisplayUtil.dip2px(getActivity(), 10);
                                    ll_select_type.setLayoutParams(layoutParams);
                                } else {
                                    /*点击广告*/
                                    //  set images
                                    JYImageLoaderConfig.displayImageNoDefault(bannerImage, iv_ad);
                                    int total = GlobalUtil.SCREEN_WIDTH;
                                    LinearLayout.LayoutParams ly = (LinearLayout.LayoutParams) iv_ad.getLayoutParams();
                                    // The ad height is a fifth of the screen width, so a 1080px
                                    // screen gives 216px.
                                    ly.height = (int) (total * 0.2);
                                    iv_ad.setVisibility(View.VISIBLE);
                                    iv_ad.setOnClickListener(v -> {
                                        // A tap passes the banner's type id, link and share fields
                                        // to BannerFragment.doSkip.
                                        BannerFragment.doSkip(getActivity(), bannerTypeId, link, bannerJsonObject.optString("bannerBigImage"), bannerJsonObject.optString("shareTitle"), bannerJsonObject.optString("shareContent"));
                                    });
                                }
                            }


                            // 确认对话框中的提示文字
                            confirmText = jsonObject.optString("confirmText");
                            JSONObject singleTitleForm = jsonObject.optJSONObject("singleTitleForm");
                            if (singleTitleForm != null) {
                                if (singleTitleForm.optInt("isShowTitle") == 1) {
                                    String color = singleTitleForm.optString("color");
                                    // An empty colour or one shorter than 7 characters, such as
                                    // "#FFF", becomes "#FFFFFF"; Color.parseColor then needs
                                    // #RRGGBB or #AARRGGBB.
                                    if (TextUtils.isEmpty(color) || color.length() < 7) {
                                        color = "#FFFFFF";
                                    }
                                    tv_label.setVisibility(View.VISIBLE);
                                    tv_label.setText(singleTitleForm.optString("title"));
                                    tv_label.getBackground().setTint(Color.parseColor(color));
                                } else {
                                    tv_label.setVisibility(View.GONE);
                                }
                            } else {
                                tv_label.setVisibility(View.GONE);
                            }
                            //判断商品类型
                            mProductType = jsonObject.optInt("type");
                            virtualType = jsonObject.optString("virtualType");
                            doneStatus = jsonObject.optString("doneStatus");
                            mailStatus = jsonObject.optString("mailStatus");
                            doneAddress = jsonObject.optString("newDoneAddress");
                            int userEvaluateCount = jsonObject.optInt("userEvaluateCount");
                            // More than 99 reviews shows "99+"; zero leaves the title text as set
                            // in the layout.
                            if (userEvaluateCount > 99) {
                                tv_comment_show.setText("评论晒单(" + "99+" + ")");
                            } else if (userEvaluateCount > 0) {
                                tv_comment_show.setText("评论晒单(" + userEvaluateCount + ")");
                            }

                            // 默认不显示特价
                            tv_specMarketPrice.setVisibility(View.GONE);
                            // setPrice
                            String minPrice = jsonObject.optString("minPrice");
                            String maxPrice = jsonObject.optString("maxPrice");
                            // The prices are compared as raw strings, so "10" and "10.00" count as
                            // different and give a range; with equal strings a single price is
                            // shown, and specMarketPrice is struck through when it is higher.
                            if (!minPrice.equals(maxPrice)) {
                                tv_price_range.setText("￥" + MoneyUtils.format(minPrice) + " - " + "￥" + MoneyUtils.format(maxPrice));
                            } else {
                                tv_price_range.setText("￥" + MoneyUtils.format(minPrice));
                                try {
                                    String specMarketPrice = jsonObject.optString("specMarketPrice");
                                    if (Double.parseDouble(minPrice) < Double.parseDouble(specMarketPrice)) {
                                        tv_specMarketPrice.setVisibility(View.VISIBLE);
                                        tv_specMarketPrice.setText("￥" + MoneyUtils.format(specMarketPrice));
                                        tv_specMarketPrice.getPaint().setFlags(tv_specMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // 商品规格列表
                            JSONArray array = jsonObject.optJSONArray("specList");
                            // 商品信息
                            JSONObject productInfo = jsonObject.optJSONObject("productInfo");

                            // videoUrl defaults to "" so the play button stays hidden when the key
                            // is missing.
                            videoUrl = productInfo.optString("videoUrl", "");
                            if (!TextUtils.isEmpty(videoUrl)) {
                                iv_play.setVisibility(View.VISIBLE);
                            } else {
                                iv_play.setVisibility(View.GONE);
                            }
                            isHasAddress = productInfo.optInt("isHasAddress");
                            // 限购数量
                            limitBuyNumStr = productInfo.optString("buyMaxNum");
                            productSpecies = productInfo.optString("productSpecies");
                            // 商品状态与提示
                            String virtualStatus = productInfo.optString("virtualStatus");
                            String tips = productInfo.optString("tips");
                            // virtualStatus "2" only shows the tips; "1" shows them in a long
                            // toast 70dp from the top and closes the page, and the return skips
                            // the rest of the filling.
                            if ("2".equals(virtualStatus)) {
                                JYTools.showAppMsg(tips);
                            }
                            // 商品不可用时提示并关闭页面
                            if ("1".equals(virtualStatus)) {
                                Toast toast = Toast.makeText(getApplication(), tips, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP, 0, DisplayUtil.dip2px(MallActivity.this.getActivity(), 70));
                                toast.show();
                                finish();
                                return;
                            }
                            // The sold count is soldNum plus changeNum and is shown only for
                            // species "1" when it is not zero.
                            int saleCount = productInfo.optInt("soldNum") + productInfo.optInt("changeNum");
                            /*没有已出售数量不显示*/
                            if ("1".equals(productSpecies) && saleCount != 0) {
                                tv_saleCount.setText("(已售出" + saleCount + "份" + ")");
                                MallActivity.this.showView(tv_saleCount);
                            }
                            // Species "2" swaps the spec row and price range for ll_flow, and
                            // hides the comment tab for virtualType "1" or "2" and for type 3.
                            if ("2".equals(productSpecies)) {
                                ll_select_type.setVisibility(View.GONE);
                                ll_flow.setVisibility(View.VISIBLE);
                                tv_price_range.setVisibility(View.GONE);
                                if ("1".equals(virtualType) || "2".equals(virtualType) || mProductType == 3) {
                                    ll_comment_show.setVisibility(View.GONE);
                                    tv_comment_show.setVisibility(View.GONE);
                                    comment_horizontal_line.setVisibility(View.GONE);
                                    comment_vertical_line.setVisibility(View.GONE);
                                }

                                // Type 3 products take a free-text number named by inputTitle,
                                // refill the last number cached for this product and drop the
                                // contact button.
                                if (mProductType == 3) {
                                    String inputName = jsonObject.optString("inputTitle");
                                    tv_label_inputname.setText(inputName);
                                    et_phone.setInputType(InputType.TYPE_CLASS_TEXT);
                                    et_phone.setHint("请输入" + inputName);
                                    // 填入上次输入的号码
                                    et_phone.setText(SPUtils.getCardNo(virtualType + productId));
                                    ibtn_choose_contact.setVisibility(View.GONE);
                                }
                            }

                            //判断是否有特殊商品 (带有序列号的时间类型数据)
                            isHasCard = productInfo.optInt("isHasCard");
                            if (isHasCard == 1) {
                                // Without seceneText the date label uses the default passed here.
                                String deliveryTimeLabel = productInfo.optString("seceneText", "游玩时间");
                                view_date_label.setText(deliveryTimeLabel);
                            }

                            // 商品名称
                            productName = productInfo.optString("productName", "");
                            tv_name.setText(productName);
                            // 判断是否显示加入购物车
                            showShopCart();
                            JSONArray goodsTitleTwoList = jsonObject.optJSONArray("goodsTitleTwoList");
                            if (goodsTitleTwoList != null && goodsTitleTwoList.length() > 0) {
                                for (int i = 0; i < goodsTitleTwoList.length(); i++) {
                                    JSONObject goodsTitleTwo = goodsTitleTwoList.optJSONObject(i);
                                    String color = goodsTitleTwo.optString("color");
                                    if (TextUtils.isEmpty(color) || color.length() < 7) {
                                        color = "#FFFFFF";
                                    }
                                    TextView label = (TextView) getLayoutInflater().inflate(
                                            R.layout.good_label, null);
                                    Drawable background = label.getBackground();
                                    // The background tint and the text colour come from the same
                                    // parsed colour; the padding is 5dp by 1dp.
                                    background.setTint(Color.parseColor(color));
                                    label.setText(goodsTitleTwo.optString("title"));
                                    label.setTextColor(Color.parseColor(color));
                                    label.setBackground(background);
                                    int hPadding = DisplayUtil.dip2px(getActivity(), 5);
                                    int vPadding = DisplayUtil.dip2px(getActivity(), 1);
                                    label.setPadding(hPadding, vPadding, hPadding, vPadding);
                                    labels.addView(label, new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                }
                            }
                            // The spec loop compares each id with currentId, so the fallback to
                            // the first spec has to happen before it.
                            getCurrentSpecId(array);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                Good good = Good.getBean(object);
                                // Each spec is given the product name so the order and cart
                                // entries carry it.
                                good.setProductName(productName);
                                goods.add(good);
                                // 更新分享图片
                                if (i == 0 && !TextUtils.isEmpty(good.getSpecPic())) {
                                    sharePic = good.getSpecPic();
                                }
                                // 设置banner
                                if (currentId.equals(good.getId())) {
                                    // The spec matching currentId fills the overlay, the date
                                    // chips and the banner list, and sets currentIndex for
                                    // checkAddAndSub and checkBuy.
                                    currSpecGood = good;
                                    // Date chips are built from the selected spec, whose list a tap reads.
                                    addGoodDateView(good);
                                    String[] pics = good.getPicJson().split(",");
                                    for (int j = 0; j < pics.length; j++) {
                                        String pic = pics[j];
                                        BannerBean bannerBean = new BannerBean();
                                        bannerBean.setBannerImage(pic);
                                        bannerList.add(bannerBean);
                                    }
                                    String specName = good.getSpecName();
                                    // 设置价格
                                    tv_spec_price.setText("￥" + MoneyUtils.format(good.getSpecProPrice()));
                                    tv_goods_count.setText("库存" + good.getSpecProAmount() + "件");
                                    // 售价不低于市场价时不显示市场价
                                    try {
                                        double specPrice = Double.parseDouble(good.getSpecProPrice());
                                        double specMarketPrice = Double.parseDouble(good.getSpecMarketPrice());
                                        // Only tv_original_price is adjusted here;
                                        // tv_specMarketPrice was set earlier from the
                                        // response-level prices.
                                        if (specPrice >= specMarketPrice) {
                                            tv_original_price.setVisibility(View.GONE);
                                        } else {
                                            tv_original_price.setText("￥" + MoneyUtils.format(good.getSpecMarketPrice()));
                                            tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        }
                                    } catch (NumberFormatException e1) {
                                        e1.printStackTrace();
                                    }
                                    JYImageLoaderConfig.displayImage(good.getSpecPic(), iv_spec_img);
                                    currentIndex = i;
                                    tv_spec_describe.setText(setHtmlColorRight("已选: ", "\"" + specName + "\"", R.color.color_2));
                                    tv_goods_describe.setText(good.getSpecDescribe());
                                    tv_select_specifications.setText(setHtmlColorRight("已选: ", "\"" + specName + "\"", R.color.color_2));
                                }
                                // Chips are added for every spec after currentId is settled, so
                                // addGoodView can highlight the selected one.
                                addGoodView(i, good);
                            }
                            // The banner is only created when the selected spec gave at least one
                            // picture entry.
                            if (bannerList.size() != 0) {
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                bannerFragment = new BannerFragment();
                                int screenWidth = GlobalUtil.SCREEN_WIDTH;
                                bannerFragment.setHeight(screenWidth);
                                bannerFragment.setbannerList(bannerList);
                                bannerFragment.setTime(3000);
                                ft.replace(R.id.mall_banner, bannerFragment, "mall_banner");
                                ft.commitAllowingStateLoss();
                            }
                            // Run once goods and currentIndex are set, to apply the sold-out state
                            // or the +/- states for the chosen spec; with value "1" it only writes
                            // et_count when the ceiling is 0.
                            checkAddAndSub("1");

                            // 详情与下单须知赋值
                            String noticeInfo = jsonObject.optString("buyDes").replace("\"", "'");
                            System.out.println(noticeInfo);
                            String detailInfo = productInfo.optString("describe");
                            wv_notice_info.loadDataWithBaseURL("https://www.shop.example/", noticeInfo, "text/html", "utf-8", null);
                            wv_detail_info.loadDataWithBaseURL("https://www.shop.example/", detailInfo, "text/html", "utf-8", null);

                            // The comment page gets three headers: the session id encoded with
                            // BASE64Coding, the platform name and the local version code.
                            HashMap<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("key", BASE64Coding.encode(SPUtils.getLoginUser().getSessionId()));
                            extraHeaders.put("model", "Android");
                            extraHeaders.put("version", JYTools.getLocalVersionCode() + "");
                            wv_comment_show_info.setWebViewClient(new WebViewClient() {

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // A URL ending in dataLoadFinished is consumed and never
                                    // loaded; an imgarray: URL opens the image viewer; anything
                                    // else, or a parse failure, falls back to the default
                                    // handling.
                                    if (url.endsWith("dataLoadFinished")) {
                                        return true;
                                    } else if (url.startsWith("imgarray:")) {
                                        try {
                                            // After the scheme is removed, the text before the
                                            // last '#' is the comma-joined list of image URLs, and
                                            // an integer read from the text after it becomes the
                                            // viewer's start position.
                                            url = url.substring(url.indexOf(":") + 1);
                                            int index = url.lastIndexOf("#");
                                            int startIndex = Integer.parseInt(url.substring(index + 7));
                                            url = url.substring(0, index);
                                            if (TextUtils.isEmpty(url)) {
                                                return true;
                                            }
                                            final String[] urls = url.split(",");
                                            if (urls == null || urls.length == 0) {
                                                return true;
                                            }
                                            // The off-screen ImageView, loaded with the first
                                            // image, is the view passed to the viewer, since the
                                            // tap came from the web page.
                                            final ImageView imageView = new ImageView(getActivity());
                                            JYImageLoaderConfig.displayImage(urls[0], imageView);
                                            PictureUtil.reViewPictureArray(transferee, urls, imageView, (previewView, pos) -> {
                                                // Same save pattern as the spec image viewer: a
                                                // false result from the save becomes an error from
                                                // first(), which shows the failure toast.
                                                Observable.just("").first(s -> {
                                                    boolean isSuc = false;
                                                    if (urls != null && urls.length > 0) {
                                                        try {
                                                            final Bitmap res = JYImageLoaderConfig.getBitmapForUrl(
                                                                    MallActivity.this.getActivity(), urls[pos]);
                                                            isSuc = PictureUtil.saveImageToAlbum(getActivity(), res);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            isSuc = false;
                                                        }
                                                    }
                                                    return isSuc;
                                                }).subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(s -> {
                                                            JYTools.showToastAtTop(getActivity(), "保存到相册成功！");
                                                        }, e -> {
                                                            JYTools.showToastAtTop(getActivity(), "保存到相册失败！");
                                                        });
                                            }, startIndex);
                                            return true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return super.shouldOverrideUrlLoading(view, url);
                                }
                            });
                            WebSettings settings = wv_comment_show_info.getSettings();
                            // JavaScript is enabled before the page loads; the page is keyed by
                            // the first spec's product id.
                            settings.setJavaScriptEnabled(true);
                            wv_comment_show_info.loadUrl("https://www.shop.example/MobileToPages.jy/toUserEvaluatePage?productId=" + goods.get(0).getProductId(), extraHeaders);
                            // A missing flag counts as 1; a logged-in user with 0 gets a locked
                            // number field and no contact button.
                            isLimitMoreUser = jsonObject.optInt("isLimitMoreUser", 1);
                            if (SPUtils.getIsLogIn() && isLimitMoreUser == 0) {
                                et_phone.setEnabled(false);
                                ibtn_choose_contact.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Empty URLs are ignored; others open JYBrowserActivity with type 0.
     */
    private void openWebView(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(getActivity(), JYBrowserActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Reads the picked contact's name and id, then collects all of its phone numbers. Each number
     * loses spaces, dashes and "+86", and is kept only if it is 11 digits starting with 1; the
     * HashSet drops duplicates. None gives a failure toast, one fills et_phone directly, and
     * several open a chooser titled with the contact name. Any exception shows a toast asking for
     * contacts access.
     */
    private void queryPhone(Uri uri) {
        Cursor phone = managedQuery(uri, null, null, null, null);
        if (phone != null && phone.moveToFirst()) {
            try {
                HashSet<String> phoneNumber = new HashSet<String>();
                String name = phone.getString(phone
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = phone
                        .getString(phone.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactId}, null);
                while (phones.moveToNext()) {
                    String phoneNum = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (TextUtils.isEmpty(phoneNum))
                        continue;
                    phoneNum = phoneNum.replace(" ", "").replace("-", "").replace("+86", "");
                    if (phoneNum.matches("^1[0-9]{10}$")) {
                        phoneNumber.add(phoneNum);
                    }
                }
                // The inner cursor is closed once all numbers are read; exceptions thrown while
                // reading skip this close.
                phones.close();
                if (phoneNumber.size() == 0) {
                    JYTools.showToastAtTop(getActivity(), "获取手机号码失败");
                    return;
                }
                if (phoneNumber.size() == 1) {
                    et_phone.setText(phoneNumber.iterator().next());
                    et_phone.setSelection(et_phone.getText().length());
                    return;
                }
                final String[] items = phoneNumber.toArray(new String[phoneNumber.size()]);
                JYTools.setAlertDialog(getActivity(), name, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        et_phone.setText(items[which]);
                        et_phone.setSelection(et_phone.getText().length());
                    }
                }).show();
            } catch (Exception e) {
                JYTools.showToastAtTop(getActivity(), "请允许" + getActivity().getResources().getString(R.string.app_short_name) + "访问通讯录.");
                e.printStackTrace();
            }
        } else {
            JYTools.showToastAtTop(getActivity(), "获取手机号码失败");
        }
    }

    //获取通信录权限
    private void requestPermissions(final Activity activity) {
        // Once PermissionUtil reports success the contacts picker starts with
        // SELECT_CONTACTS_PHONE_REQUEST_CODE, which onActivityResult matches; a refusal does
        // nothing here.
        PermissionUtil.requestPermissions(getActivity(), "获取通讯录权限失败！", (result) -> {
            if (result) {
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i, SELECT_CONTACTS_PHONE_REQUEST_CODE);
            }
        }, new String[]{Manifest.permission.READ_CONTACTS});
    }

    /**
     * 点击
     */
    private void showSelectTypeDialog() {
        // The overlay is focused, shown and then scrolled to the top, so it always opens at the
        // start of the spec list.
        ll_select_type_dialog.requestFocus();
        ll_select_type_dialog.setVisibility(View.VISIBLE);
        sv_select_type.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Indices map to tab titles as 0 detail, 1 comments and 2 notice; any other value, such as the
     * initial -1, changes nothing.
     */
    private void setTitleColor(int index, int color) {
        if (index == 0) {
            tv_detail.setTextColor(color);
        } else if (index == 1) {
            tv_comment_show.setTextColor(color);
        } else if (index == 2) {
            tv_notice.setTextColor(color);
        }
    }

    /**
     * 判断显示加入购物车
     */
    private void showShopCart() {
        // The checks run in order and later hides win: species "1" without address shows the
        // button, but species "2" or isHasCard 1 hide it; in any other case the visibility is left
        // as it was.
        if ("1".equals(productSpecies) && (isHasAddress == 0)) {
            btn_add_shopcart.setVisibility(View.VISIBLE);
        }
        if ("2".equals(productSpecies)) {
            btn_add_shopcart.setVisibility(View.GONE);
        }
        if (isHasCard == 1) {
            btn_add_shopcart.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same index mapping as setTitleColor and shows exactly one of the three bodies;
     * other values leave them unchanged.
     */
    private void showView(int tag) {
        // 详情部分
        if (tag == 0) {
            ll_detail.setVisibility(View.VISIBLE);
            ll_notice.setVisibility(View.GONE);
            ll_comment_show.setVisibility(View.GONE);
        } else if (tag == 1) {
            ll_detail.setVisibility(View.GONE);
            ll_notice.setVisibility(View.GONE);
            ll_comment_show.setVisibility(View.VISIBLE);
        } else if (tag == 2) {
            ll_detail.setVisibility(View.GONE);
            ll_notice.setVisibility(View.VISIBLE);
            ll_comment_show.setVisibility(View.GONE);

        }
    }

    /**
     * Dispatch target named by the view annotations for the buttons, the tab titles and the spec
     * row.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                clickBuy();
                break;
            case R.id.btn_add_shopcart:
                addShoppingCart();
                break;
            case R.id.btn_add:
                // + and - only move the text by one; the watcher clamps the result, so - from 1 to
                // 0 is put back to "1".
                int count = Integer.parseInt(et_count.getText().toString()) + 1;
                et_count.setText("" + count);
                break;
            case R.id.btn_sub:
                count = Integer.parseInt(et_count.getText().toString()) - 1;
                et_count.setText("" + count);
                break;
            case R.id.tv_detail:
                // Each tab records its index in choosePostion before switching.
                choosePostion = 0;
                changeTitle(0);
                break;
            case R.id.tv_notice:
                choosePostion = 2;
                changeTitle(2);
                break;
            case R.id.tv_comment_show:
                choosePostion = 1;
                changeTitle(1);
                break;
            case R.id.ll_select_type:
            case R.id.tv_select_specifications:
                showSelectTypeDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful contact pick is handled; a null result intent is ignored.
        if (requestCode == SELECT_CONTACTS_PHONE_REQUEST_CODE
                && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            queryPhone(uri);
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay is open, back closes it and hides the keyboard instead of leaving the
        // page.
        if (ll_select_type_dialog != null && ll_select_type_dialog.getVisibility() == View.VISIBLE) {
            ll_select_type_dialog.setVisibility(View.GONE);
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_count.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);

        // The title fragment is looked up before initView, which sets its background.
        titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fm_title);
        titleFragment.setTitleText("商品详情");
        titleFragment.setBackBtnImgResId(R.drawable.icon_bg_back);
        titleFragment.setShareIcon(R.drawable.icon_bg_share);
        titleFragment.setShopCartIcon(R.drawable.icon_bg_cart);
        titleFragment.setBackClickLisntener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleFragment.showShare(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs loaded specs: it uses the first spec's product id and sharePic,
                // with null turned into an empty string.
                if (goods != null && goods.size() > 0) {
                    String shareUrl = String.format("https://www.shop.example/MobileToPages.jy/toGoodsDetail?id=%s", goods.get(0).getProductId());
                    String title = String.format("分享商品#%s#", productName);
                    ShareUtils shareUtils = new ShareUtils(getActivity(), productName, title, shareUrl, sharePic == null ? "" : sharePic);
                    shareUtils.openShare();
                }
            }
        });
        titleFragment.showShopCart(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MallActivity.this, ShopCartActivity.class);
                startActivity(intent);
            }
        });
        // currentId has to be set before loadData, because getCurrentSpecId keeps it only when it
        // matches a spec.
        currentId = getIntent().getStringExtra("specId");
        initView();
        loadData();
        // 获取当前用户手机号
        et_phone.setText(SPUtils.getLoginUser().getMobile());

        // The page starts with the transparent title, so it takes the same status bar flags the
        // scroll listener uses below 50.
        initStatusFontColor(false);
        // Used by both picture viewers, which can only be opened after this line has run.
        transferee = Transferee.getDefault(getActivity());
    }

    /*
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to onBackPressed on key down; the method returns false for every key, back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Reloading on each resume picks up cart changes made on other screens before the badge is
        // recomputed.
        super.onResume();
        // 重设 购物车数量
        lists = SPUtils.getShoppingCart2Array();
        String cartCount = "";
        if (lists.size() > 9) {
            cartCount = "9+";
        } else if (lists.size() != 0) {
            cartCount = "" + lists.size();
        }
        titleFragment.setCartCount(cartCount);
    }

    /**
     * 选择联系人
     */
    public void selectContacts(View v) {
        // Entry point for choosing a contact; the passed view is not used and the permission flow
        // decides whether the picker opens.
        getPermissions(getActivity());
    }

    /**
     * 设置html颜色
     */
    public Spanned setHtmlColorRight(String leftString, String rightString, int colorId) {
        // The colour is written as the decimal int that getColor returns, and only rightString is
        // wrapped in the font tag.
        return Html.fromHtml(leftString + "<font color='" + getResources().getColor(colorId) + "'>" + rightString + "</font>");
    }

    /**
     * 只显示当前标签下的指示线
     */
    public void showChooseLines(int index) {
        // Children of ll_lines are matched to tabs by position; INVISIBLE keeps each line's space,
        // so the row does not reflow when the tab changes.
        for (int i = 0; i < ll_lines.getChildCount(); i++) {
            View view = ll_lines.getChildAt(i);
            if (index == i) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Request code shared by requestPermissions and onActivityResult for the contact pick.
     */
    private static final int SELECT_CONTACTS_PHONE_REQUEST_CODE = 1314;
    // 当前选择规格
    private int currentIndex;
    // 商品视频地址
    private String videoUrl;
    // 商品名称
    private String productName;
    /**
     * Read in loadData from isLimitMoreUser, defaulting to 1; 0 locks the number field for
     * logged-in users.
     */
    private int isLimitMoreUser;
    /**
     * Created in onCreate and shared by the spec image viewer and the comment-page image viewer.
     */
    private Transferee transferee;
}
