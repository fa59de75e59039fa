/*
 * Loads one order from the server and renders it by type, with a button for paying again. onCreate
 * takes the OrderBean and year from the intent and calls loadData, which posts them through
 * setRequest. The reply replaces orderBean and fills the shared fields (cinema name, hall, cinema
 * id, share params, voucher flag, product JSON), then initView hands off to one renderer per order
 * type. Each renderer sets the title, content block, status line and pay button visibility.
 * onResume reloads unfinished film orders after the first visit, and either finish broadcast
 * closes the page with RESULT_OK.
 */
package com.garsalia.ydw.f_pay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.activity.R;
import com.garsalia.frame.GlobalUtil;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.JYTools;
import com.garsalia.frame.log.JYLog;
import com.garsalia.frame.net.JYNetEntity;
import com.garsalia.frame.net.JYNetListener;
import com.garsalia.frame.net.JYNetUtils;
import com.garsalia.ydw.bean.BannerBean;
import com.garsalia.ydw.bean.OrderBean;
import com.garsalia.ydw.bean.TicketBean;
import com.garsalia.ydw.f_performance.activity.JYBrowserActivity;
import com.garsalia.ydw.main.BannerFragment;
import com.garsalia.ydw.main.TitleFragment;
import com.garsalia.ydw.utils.DateUtils;
import com.garsalia.ydw.utils.ShareUtils;
import com.garsalia.ydw.view.CancelOrderDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：订单详情页
 */
public class OderDetailActivity extends JYActivity {
    /**
     * Intent key for the Serializable OrderBean. onCreate reads it and loadData calls getId on it
     * right away, so callers must always supply it.
     */
    public static final String INPUT_ORDERBEAN = "orderBean";
    @InjectView(id = R.id.ll_main)
    private LinearLayout ll_main;
    /**
     * Each name in fields pairs with the id at the same position in ids and with a TextView
     * declared below, so a new view needs an entry in both arrays.
     */
    @InjectMultiViews(index = 1, fields = {"tv_titleName", "tv_filmsContent", "tv_order", "tv_getTicketNo", "tv_userName", "tv_mobile", "tv_address", "tv_tip", "tv_xpress"}, ids = {R.id.tv_titleName, R.id.tv_filmsContent, R.id.tv_order, R.id.tv_getTicketNo, R.id.tv_userName, R.id.tv_mobile, R.id.tv_address, R.id.tv_tip, R.id.tv_xpress})
    private TextView tv_titleName, tv_filmsContent, tv_order, tv_getTicketNo,
            tv_userName, tv_mobile, tv_address, tv_tip, tv_xpress;
    @InjectView(id = R.id.ll_performace)
    private LinearLayout ll_performace;
    @InjectView(id = R.id.ll_xpress)
    private LinearLayout ll_xpress;
    @InjectView(id = R.id.iv_showStatus)
    private ImageView iv_showStatus;
    private TitleFragment titleFragment;
    private BannerFragment fragment_banner;
    /**
     * Starts as the intent's bean, of which the request uses only the id. netSuccess swaps in the
     * parsed bean before initView, so the renderers and sureClick read server data.
     */
    private OrderBean orderBean;
    /**
     * Filled from the reply's filmOrder object. It stays empty when that object is missing or
     * empty, and setFilmsInfo then shows a blank cinema line.
     */
    private String mCinemaName = "";
    private String mHallName = "";
    //cinemaSystem信息
    private String ticketSystemStr;
    //分享影票的参数
    private String filmShareParams = "";
    /**
     * Set only from a film reply that has a filmOrder. PayActivity receives it as CINEMA_ID and
     * gets null if it was never set.
     */
    private String cinemaId;
    /**
     * The first onResume comes right after onCreate has already called loadData, and it only
     * clears this flag.
     */
    private boolean isFirstLoading = true;//第一次进入页面没进入刷新
    /**
     * Read from detail.isVoucher, with 0 when absent. A value of 1 sends the pay button of a film
     * order to ExchangePayActivity.
     */
    private int isVoucher;
    /**
     * Passed to ShareUtils, with null turned into an empty string first.
     */
    private String sharePic;//分享url需要的图片地址
    /**
     * Can be null if the caller sent no year extra. It is sent as the request's year parameter.
     */
    private String orderYear = "";//订单年份
    /**
     * Parsed from detail's buyProJson string only when the reply's orderType is 6 or 7.
     * setFlowInfo reads productName and productPrice from it.
     */
    private JSONObject buyProJson;// 商品名称商品价格
    private CancelOrderDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_order_detail);
        // Both fragments are looked up in the inflated layout, so this must come after
        // setContentView.
        titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(
                R.id.titleFragment);
        titleFragment.setTitleText("订单详情");
        fragment_banner = (BannerFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_banner);
        orderBean = (OrderBean) getIntent().getSerializableExtra(INPUT_ORDERBEAN);
        orderYear = getIntent().getStringExtra("HISTORY_ORDER_FILTER_YEAR");
        // The reply comes back asynchronously. ll_main is shown only once rendering succeeds.
        loadData();
    }

    private void loadData() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("id", orderBean.getId()));
        list.add(new BasicNameValuePair("year", orderYear));//和订单列表页相对应
        // The listener in setRequest handles the result. Each call sends a new request, so
        // onResume refreshes run through the same parse-and-render path.
        setRequest("http://www.movieapp.example/apiv2/client?cmd=orderDetail", list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        refreshFilmOrder();
    }


    /**
     * Skips the first resume, since onCreate already loaded. Later resumes reload only film orders
     * (type "1") whose status is not "2". For example, coming back from PayActivity with status
     * "0" triggers a reload, while a status "2" film order or any other type never reloads. It
     * reads whatever orderBean holds at that moment, which is the intent's bean if no reply has
     * arrived yet.
     */
    private void refreshFilmOrder() {
        if (isFirstLoading) {
            isFirstLoading = false;
            return;
        } else {
            if ("1".equals(orderBean.getOrderType())) {
                if (!"2".equalsIgnoreCase(orderBean.getOrderStatus())) {
                    JYLog.d("", "onResume has refresh film detail page.");
                    loadData();
                }
            }
        }
    }

    @Override
    public IntentFilter createReceiverFilter() {
        // The page listens for these two actions. onBroadcastReceiver treats them the same way.
        IntentFilter filter = new IntentFilter("ACTION_PAYACTIVITY_FINISH");
        filter.addAction("ACTION_EXCHANGEPAYACTIVITY_FINISH");
        return filter;
    }

    @Override
    public void onBroadcastReceiver(Context context, Intent intent) {
        super.onBroadcastReceiver(context, intent);
        // A null action makes both comparisons false, so nothing happens.
        if ("ACTION_PAYACTIVITY_FINISH".equalsIgnoreCase(intent.getAction()) ||
                "ACTION_EXCHANGEPAYACTIVITY_FINISH".equalsIgnoreCase(intent.getAction())) {
            // The caller gets RESULT_OK with an empty intent before this page closes.
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }

    /**
     * Dispatches on the bean's order type string: "1" film, "2" performance, "4" goods, and "6" or
     * "7" for the renderer that reads buyProJson. Any other type renders nothing, and the layout
     * stays as inflated.
     */
    private void initView() {
        if ("1".equals(orderBean.getOrderType())) {
            setFilmsInfo();

            // The share button is added only for a paid film order in status "2".
            if (orderBean.getIsPay() == 1 && "2".equalsIgnoreCase(orderBean.getOrderStatus())) {
                titleFragment.showShare(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // filmShareParams comes from filmOrderBean in the reply. It is empty
                            // until a film order has loaded, and the click does nothing then.
                            if (orderBean != null && !TextUtils.isEmpty(filmShareParams)) {
                                // Both query values are URL-encoded as UTF-8. The checked
                                // UnsupportedEncodingException must be caught, and it is only
                                // printed.
                                String url = String.format("http://www.movieapp.example/commonInfo.jy/toFilmShare?filmOrder=%s&device=%s",
                                        URLEncoder.encode(filmShareParams, "UTF-8"),
                                        URLEncoder.encode("android", "UTF-8"));
                                new ShareUtils(OderDetailActivity.this.getActivity(), "影店支持全国8300多家影院购票！影票最低三折优惠！", "影店订单分享", url, sharePic == null ? "" : sharePic).openShareWeiXinAndQQ();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        } else if ("2".equals(orderBean.getOrderType())) {
            setPerformanceInfo();
        } else if ("4".equals(orderBean.getOrderType())) {
            setSellGoodsInfo();
        } else if ("6".equals(orderBean.getOrderType())
                || "7".equals(orderBean.getOrderType())) {
            setFlowInfo();
        }
    }

    // 设置流量和话费订单信息
    private void setFlowInfo() {
        tv_titleName.setText(orderBean.getOrderName());
        Drawable drawable = getResources().getDrawable(R.drawable.icon_traffic_order_detail);
        tv_titleName.setCompoundDrawablePadding(10);
        tv_titleName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // optString returns an empty string for a missing key, but buyProJson itself must be
        // non-null here.
        String proName = buyProJson.optString("productName");
        String proPrice = buyProJson.optString("productPrice");
        String price = orderBean.getPrice();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // Appends the currency unit only when it is absent. "30" becomes "30元", while "30元" stays
        // unchanged.
        if (!orderBean.getPrice().contains("元")) {
            price = orderBean.getPrice() + "元";
        }
        // Type "7" shows productPrice plus 元; any other type here shows productName. Uppercasing
        // with Locale.US keeps the result independent of the device locale's case rules.
        if ("7".equals(orderBean.getOrderType())) {
            spannableString.append(setHtmlColor("话费充值:&nbsp&nbsp", proPrice.toUpperCase(Locale.US) + "元"));
            spannableString.append("\n");
        } else {
            spannableString.append(setHtmlColor("流量:&nbsp&nbsp", proName.toUpperCase(Locale.US)));
            spannableString.append("\n");
        }
        spannableString.append(setHtmlColor("手机号:&nbsp&nbsp ", orderBean.getPhone()));
        tv_filmsContent.setText(spannableString);

        // The tip line is never shown for these orders.
        tv_tip.setVisibility(View.GONE);
        String orderStatus = "";
        int statusColor = R.color.color_3;
        // When paid, orderStatus picks the label and color. Only status "2" shows the badge. A
        // status not listed leaves an empty label in color_3.
        if (orderBean.getIsPay() == 1) {//1表示已支付
            if ("2".equalsIgnoreCase(orderBean.getOrderStatus())) { //2表示充值成功
                orderStatus = "购买成功";
                iv_showStatus.setVisibility(View.VISIBLE);
                iv_showStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_buy_yh));
            } else if ("3".equalsIgnoreCase(orderBean.getOrderStatus())) { //3表示支付失败
                orderStatus = "支付失败";
                statusColor = R.color.color_9;
            } else if ("4".equalsIgnoreCase(orderBean.getOrderStatus())) {// 4表示充值失败
                orderStatus = "购买失败";
                statusColor = R.color.color_9;
            } else if ("5".equalsIgnoreCase(orderBean.getOrderStatus())) {// 5表示充值中
                orderStatus = "充值中";
                statusColor = R.color.color_10;
            } else if ("1".equalsIgnoreCase(orderBean.getOrderStatus())) { // 1表示支付成功
                orderStatus = "支付成功";
                statusColor = R.color.color_12;
            } else if ("0".equalsIgnoreCase(orderBean.getOrderStatus())) { // 0表示下单成功
                orderStatus = "下单成功";
                statusColor = R.color.color_12;
            }
            tv_getTicketNo.setVisibility(View.GONE);
            findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
        } else {// 支付信息
            if (orderBean.getIsPay() == 2) {//2 支付中
                orderStatus = "支付中";
            } else if (orderBean.getIsPay() == 0) {//0 待支付
                orderStatus = "待支付";
            } else if (orderBean.getIsPay() == 3) {//3 已退款
                orderStatus = "已退款";
            } else if (orderBean.getIsPay() == 4) {//4 退款中
                orderStatus = "退款中";
            }
            statusColor = R.color.color_10;
            tv_getTicketNo.setVisibility(View.GONE);
            // The button shows only for an order that is not expired, not refunded or refunding,
            // and not in status 3 or 4. Status "6" also replaces the label.
            if ("6".equals(orderBean.getOrderStatus())) {//6 已失效
                findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
                orderStatus = "订单已失效";
            } else if (orderBean.getIsPay() == 3 || orderBean.getIsPay() == 4 ||
                    "4".equalsIgnoreCase(orderBean.getOrderStatus())
                    || "3".equalsIgnoreCase(orderBean.getOrderStatus())) {

                findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
            } else {
                findViewById(R.id.btn_sureClick).setVisibility(View.VISIBLE);
            }

        }

        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        String orderNo = orderBean.getOrderNo();
        // The first 14 characters render in the default color and the rest in color_3. For a
        // number like "ABCDEFGHIJKLMNOPQR", "OPQR" is colored. A number shorter than 14 characters
        // throws StringIndexOutOfBoundsException, which the catch in netSuccess reports as a load
        // failure.
        ssb1.append(setHtmlColorRight("订单号: " + orderNo.substring(0, 14) + " ", orderNo.substring(14, orderNo.length())));
        ssb1.append("\n");
        // An empty colored part leaves only the plain prefix.
        ssb1.append(setHtmlColorRight("下单时间: " + orderBean.getOrderTime(), ""));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("订单状态: ", orderStatus, statusColor));
        ssb1.append("\n");
        price = orderBean.getPrice();
        if (!orderBean.getPrice().contains("元")) {
            price = orderBean.getPrice() + "元";
        }
        ssb1.append(setHtmlColorRight("订单金额: " + price, ""));
        tv_order.setText(ssb1);

        // The performance address block belongs only to type "2".
        findViewById(R.id.ll_performace).setVisibility(View.GONE);
    }

    /**
     * 商品订单信息
     */
    private void setSellGoodsInfo() {
        tv_titleName.setText(orderBean.getOrderName());
        Drawable drawable = getResources().getDrawable(R.drawable.icon_goods_order_detail);
        tv_titleName.setCompoundDrawablePadding(10);
        tv_titleName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The goods line takes its value from the bean's hall name.
        spannableString.append(setHtmlColor("影院:&nbsp&nbsp", orderBean.getHallName()));
        tv_filmsContent.setText(spannableString);

        String orderStatus = "";
        int statusColor = R.color.color_3;

        // Both lines start hidden. Only a paid order in status "2" shows them again, with the
        // redemption code and tip.
        tv_getTicketNo.setVisibility(View.GONE);
        tv_tip.setVisibility(View.GONE);

        if (orderBean.getIsPay() == 1) {//1 支付成功
            // 2 出票成功
            if ("2".equalsIgnoreCase(orderBean.getOrderStatus())) {
                orderStatus = "出票成功";
                iv_showStatus.setVisibility(View.VISIBLE);
                iv_showStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_buy_yh));
                tv_getTicketNo.setVisibility(View.VISIBLE);
                // For orderType 4, netSuccess copies this value from detail.otherOrderNum.
                tv_getTicketNo.setText("兑换码：" + orderBean.getVoucherValue());
                tv_tip.setText("注:请妥善保存您的兑换码，凭取兑换码到影院兑换相应的商品，祝您观影愉快！");
                tv_tip.setVisibility(View.VISIBLE);
                // 3支付失败
            } else if ("3".equalsIgnoreCase(orderBean.getOrderStatus())) {
                orderStatus = "支付失败";
                statusColor = R.color.color_9;
                // 4 出票失败
            } else if ("4".equalsIgnoreCase(orderBean.getOrderStatus())) {
                orderStatus = "出票失败";
                statusColor = R.color.color_9;
                // 1 支付成功
            } else if ("1".equalsIgnoreCase(orderBean.getOrderStatus())) {
                orderStatus = "支付成功";
                statusColor = R.color.color_12;
                // 0 下单成功
            } else if ("0".equalsIgnoreCase(orderBean.getOrderStatus())) {
                orderStatus = "下单成功";
                statusColor = R.color.color_12;
            }

            findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
        } else {
            if (orderBean.getIsPay() == 2) {//2 支付中
                orderStatus = "支付中";
            } else if (orderBean.getIsPay() == 0) {//0 待支付
                orderStatus = "待支付";
            } else if (orderBean.getIsPay() == 3) {//3 已退款
                orderStatus = "已退款";
            } else if (orderBean.getIsPay() == 4) {//4 退款中
                orderStatus = "退款中";
            }
            statusColor = R.color.color_10;
            tv_getTicketNo.setVisibility(View.GONE);
            findViewById(R.id.tv_tip).setVisibility(View.GONE);

            if ("6".equals(orderBean.getOrderStatus())) {// 6 已失效
                findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
                orderStatus = "订单已失效";
            } else {
                findViewById(R.id.btn_sureClick).setVisibility(View.VISIBLE);
            }

            if (orderBean.getIsPay() == 3 || orderBean.getIsPay() == 4) {
                findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
            }
        }

        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        String orderNo = orderBean.getOrderNo();
        // Colors the last 6 characters. For a 20-character number, the first 14 are plain and the
        // last 6 colored. A number under 6 characters throws, and netSuccess reports a load
        // failure.
        ssb1.append(setHtmlColorRight("订单号: " + orderNo.substring(0, orderNo.length() - 6) + " ", orderNo.substring(orderNo.length() - 6, orderNo.length())));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("下单时间: " + orderBean.getOrderTime(), ""));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("订单状态: ", orderStatus, statusColor));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("单价: " + orderBean.getPrice() + "/份", ""));
        ssb1.append("\n");
        // The total shows with a ￥ prefix and the item count in brackets, using 份 as the unit.
        ssb1.append(setHtmlColorRight("订单金额: ￥" + orderBean.getTotalMoney() + "（共" + orderBean.getOrderCount() + "份）", ""));
        tv_order.setText(ssb1);
        findViewById(R.id.ll_performace).setVisibility(View.GONE);
    }

    /**
     * 演出信息
     */
    private void setPerformanceInfo() {
        tv_titleName.setText(orderBean.getOrderName());
        Drawable drawable = getResources().getDrawable(R.drawable.icon_show_order_detail);
        tv_titleName.setCompoundDrawablePadding(10);
        tv_titleName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(setHtmlColor("场馆:&nbsp&nbsp", orderBean.getHallName()));
        spannableString.append("\n");
        spannableString.append(setHtmlColor("场次:&nbsp&nbsp ", orderBean.getShowTime()));

        tv_filmsContent.setText(spannableString);

        String orderStatus = "";
        int statusColor = R.color.color_3;
        // Same status mapping as goods orders, but status "2" shows icon_ticket_yh and shows no
        // code or tip.
        if (orderBean.getIsPay() == 1) {//1
            if ("2".equalsIgnoreCase(orderBean.getOrderStatus())) { //2
                orderStatus = "出票成功";
                iv_showStatus.setVisibility(View.VISIBLE);
                iv_showStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_ticket_yh));
            } else if ("3".equalsIgnoreCase(orderBean.getOrderStatus())) { //3
                orderStatus = "支付失败";
                statusColor = R.color.color_9;
            } else if ("4".equalsIgnoreCase(orderBean.getOrderStatus())) {// 4
                orderStatus = "出票失败";
                statusColor = R.color.color_9;
            } else if ("1".equalsIgnoreCase(orderBean.getOrderStatus())) { // 1
                orderStatus = "支付成功";
                statusColor = R.color.color_12;
            } else if ("0".equalsIgnoreCase(orderBean.getOrderStatus())) { // 0
                orderStatus = "下单成功";
                statusColor = R.color.color_12;
            }

            findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
        } else {
            if (orderBean.getIsPay() == 2) {
                orderStatus = "支付中";
            } else if (orderBean.getIsPay() == 0) {
                orderStatus = "待支付";
            } else if (orderBean.getIsPay() == 3) {
                orderStatus = "已退款";
            } else if (orderBean.getIsPay() == 4) {
                orderStatus = "退款中";
            }
            if ("6".equals(orderBean.getOrderStatus())) {
                findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
                orderStatus = "订单已失效";
            } else {
                findViewById(R.id.btn_sureClick).setVisibility(View.VISIBLE);
            }
            if (orderBean.getIsPay() == 3 || orderBean.getIsPay() == 4) {
                findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
            }
            statusColor = R.color.color_10;
        }
        //配送方式
        TextView tv_address_title = findViewById(R.id.tv_address_title);
        // The array must hold at least two entries. A deliver status of "1" picks entry 0 and
        // turns the address block into a pickup block: it hides the separate name and phone row,
        // shows a combined "name(phone)" line and prefixes the address. Any other value, including
        // null, picks entry 1 and fills the three separate fields.
        String[] sendTypeArr = getResources().getStringArray(R.array.send_type_array);
        String deliverTypeName;
        if ("1".equalsIgnoreCase(orderBean.getDeliverStatus())) {
            deliverTypeName = sendTypeArr[0];
            tv_address_title.setText("取票信息");
            findViewById(R.id.ll_name_phone).setVisibility(View.GONE);
            String name_phone = "取票人：" + orderBean.getConsignee() + "(" + orderBean.getMobile() + ")";
            TextView tv_name_phone = findViewById(R.id.tv_name_phone);
            tv_name_phone.setText(name_phone);
            tv_name_phone.setVisibility(View.VISIBLE);
            tv_address.setText("地址：" + orderBean.getAddress());
        } else {
            deliverTypeName = sendTypeArr[1];
            tv_userName.setText(orderBean.getConsignee());
            tv_mobile.setText(orderBean.getMobile());
            tv_address.setText(orderBean.getAddress());
        }
        // The address block is shown for performance orders only. The other renderers hide it.
        ll_performace.setVisibility(View.VISIBLE);

        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        String orderNo = orderBean.getOrderNo();
        // Same 14-character split as film orders, with the same length requirement.
        ssb1.append(setHtmlColorRight("订单号: " + orderNo.substring(0, 14) + " ", orderNo.substring(14, orderNo.length())));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("下单时间: " + orderBean.getOrderTime(), ""));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("订单状态: ", orderStatus, statusColor));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("配送方式: " + deliverTypeName, ""));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("单价: " + orderBean.getPrice() + "/张", ""));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("订单金额: " + orderBean.getTotalMoney() + "(共" + orderBean.getOrderCount() + "张)", ""));

        tv_order.setText(ssb1);
        // Hides the ticket number and tip whatever status branch ran above.
        tv_getTicketNo.setVisibility(View.GONE);
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        tv_tip.setVisibility(View.GONE);

        //物流跟踪
        if (orderBean.getIsPay() == 1 && "2".equalsIgnoreCase(orderBean.getOrderStatus())
                && !TextUtils.isEmpty(orderBean.getLogisticsNum()) && !"null".equalsIgnoreCase(orderBean.getLogisticsNum())) {
            ll_xpress.setVisibility(View.VISIBLE);
            tv_xpress.setText(orderBean.getLogisticsNum());
            ll_xpress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JYBrowserActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("title", "物流跟踪");
                    // Opens the in-app browser with the order number as the query value.
                    intent.putExtra("url", "http://www.movieapp.example/MobileToPages.jy/selectLogistics?orderNum=" + orderBean.getOrderNo());
                    startActivity(intent);
                }
            });
        } else {
            ll_xpress.setVisibility(View.GONE);
        }


    }

    /**
     * 设置html颜色输出，设置前颜色，颜色值：R.color.color_1
     */
    public Spanned setHtmlColor(String beforeStr, String afterStr) {
        // The color resource is turned into a decimal ARGB string for the font tag. For example,
        // 0xFF333333 becomes "-13421773". Both strings go into fromHtml as markup, unescaped, so
        // the callers' &nbsp entities become spaces.
        String beforeColor = String.valueOf(getResources().getColor(R.color.color_1));
        Spanned spanned = Html.fromHtml("<font color='" + beforeColor + "'>" + beforeStr + "</font>" + afterStr);
        return spanned;
    }

    /**
     * 设置html颜色输出，设置后颜色值：自定义
     */
    public Spanned setHtmlColorRight(String beforeStr, String afterStr, int resultColor) {
        // Here the color wraps afterStr and beforeStr stays in the default text color. An empty
        // afterStr adds an empty font tag.
        String afterColor = String.valueOf(getResources().getColor(resultColor));
        Spanned spanned = Html.fromHtml(beforeStr + "<font color='" + afterColor + "'>" + afterStr + "</font>");
        return spanned;
    }

    /**
     * 设置html颜色输出，设置后颜色值：R.color.color_3
     */
    public Spanned setHtmlColorRight(String beforeStr, String afterStr) {
        // Uses color_3 for the colored part.
        return setHtmlColorRight(beforeStr, afterStr, R.color.color_3);
    }

    // 配置影票订单信息
    private void setFilmsInfo() {
        tv_titleName.setText(orderBean.getOrderName());
        Drawable drawable = getResources().getDrawable(R.drawable.icon_film_order_detail);
        tv_titleName.setCompoundDrawablePadding(10);
        tv_titleName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // Cinema and hall names come from the reply's filmOrder and are empty when it was absent.
        spannableString.append(setHtmlColor("影院:&nbsp&nbsp", mCinemaName));
        spannableString.append("\n");
        spannableString.append(setHtmlColor("场次:&nbsp&nbsp ", DateUtils.StringData(orderBean.getProductTime())));
        spannableString.append("\n");
        spannableString.append(setHtmlColor("座位:&nbsp&nbsp", mHallName + " " + orderBean.getSeatInfo()));
        tv_filmsContent.setText(spannableString);

        String orderStatus = "";
        int statusColor = R.color.color_3;
        tv_tip.setVisibility(View.GONE);
        tv_getTicketNo.setVisibility(View.GONE);
        // Visible by default. It is hidden for expired orders, for paid orders and for refunded or
        // refunding ones, so it stays visible for isPay 0, 2 or unknown values.
        findViewById(R.id.btn_sureClick).setVisibility(View.VISIBLE);
        //设置订单状态
        if ("6".equalsIgnoreCase(orderBean.getOrderStatus())) { //  6 已失效
            orderStatus = "订单已失效";
            findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
            statusColor = R.color.color_1;
        } else if (orderBean.getIsPay() == 1) {//1 支付成功
            if ("2".equalsIgnoreCase(orderBean.getOrderStatus())) {
                orderStatus = "出票成功";
                tv_getTicketNo.setText(orderBean.getVoucherValue());
                tv_getTicketNo.setVisibility(View.VISIBLE);
                //订单状态iv_showStatus
                iv_showStatus.setVisibility(View.VISIBLE);
                iv_showStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_ticket_yh));
                tv_tip.setVisibility(View.VISIBLE);
                // ticketSystemStr from the reply fills the format slot in the string resource. It
                // is an empty string when the reply has none.
                String tip = String.format(getResources().getString(R.string.String_successpay_cinema_order), ticketSystemStr);
                tv_tip.setText(tip);
                // 3支付失败
            } else if ("3".equalsIgnoreCase(orderBean.getOrderStatus())) {
                orderStatus = "支付失败";
                statusColor = R.color.color_9;
                // 4 出票失败
            } else if ("4".equalsIgnoreCase(orderBean.getOrderStatus())) {
                orderStatus = "出票失败";
                statusColor = R.color.color_9;
                // 1 支付成功
            } else if ("1".equalsIgnoreCase(orderBean.getOrderStatus())) {
                orderStatus = "支付成功";
                statusColor = R.color.color_12;
                // 0 下单成功
            } else if ("0".equalsIgnoreCase(orderBean.getOrderStatus())) {
                orderStatus = "下单成功";
                statusColor = R.color.color_12;
            } else if ("7".equalsIgnoreCase(orderBean.getOrderStatus())) {
                orderStatus = "出票中";
                statusColor = R.color.yellow_color;
            }
            findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
        } else {
            if (orderBean.getIsPay() == 2) {//2 支付中
                orderStatus = "支付中";
                statusColor = R.color.color_10;
            } else if (orderBean.getIsPay() == 0) {//0 待支付
                orderStatus = "待支付";
                statusColor = R.color.color_10;
            } else if (orderBean.getIsPay() == 3) {//3 已退款
                orderStatus = "已退款";
                statusColor = R.color.color_1;
            } else if (orderBean.getIsPay() == 4) {//4退款中
                orderStatus = "退款中";
                statusColor = R.color.color_1;
            }

            if (orderBean.getIsPay() == 3 || orderBean.getIsPay() == 4) {
                findViewById(R.id.btn_sureClick).setVisibility(View.GONE);
            }

            tv_getTicketNo.setVisibility(View.GONE);
        }

        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        String orderNo = orderBean.getOrderNo();
        // Same 14-character split as above. This line throws for shorter numbers, and netSuccess
        // catches it.
        ssb1.append(setHtmlColorRight("订单号: " + orderNo.substring(0, 14) + " ", orderNo.substring(14, orderNo.length())));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("下单时间: " + orderBean.getOrderTime(), ""));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("订单状态: ", orderStatus, statusColor));
        ssb1.append("\n");
        ssb1.append(setHtmlColorRight("订单金额: ￥" + orderBean.getTotalMoney() + "(共" + orderBean.getOrderCount() + "张)", ""));
        tv_order.setText(ssb1);
        findViewById(R.id.ll_performace).setVisibility(View.GONE);
    }

    /**
     * Defaults to HybridPayment with the bean attached. Film orders switch to ExchangePayActivity
     * when isVoucher is 1, and otherwise to PayActivity with type 0, the hall name and the cinema
     * id. Other types add a type extra: "2"→1 plus deliverType, "4"→2, "5"→3, "6"→4, "7"→5. An
     * unknown type starts HybridPayment with no type extra.
     */
    public void sureClick(View v) {
        Intent intent = new Intent(getActivity(), HybridPayment.class);
        intent.putExtra("orderBean", orderBean);

        if ("1".equals(orderBean.getOrderType())) {
            if (isVoucher == 1) {
                intent = new Intent(getActivity(), ExchangePayActivity.class);
                intent.putExtra("orderBean", orderBean);
            } else {
                intent = new Intent(getActivity(), PayActivity.class);
                intent.putExtra("orderBean", orderBean);
                intent.putExtra("type", 0);
                intent.putExtra("orderInfo", orderBean.getHallName());
                intent.putExtra("CINEMA_ID", cinemaId);
            }

        } else if ("2".equals(orderBean.getOrderType())) {
            intent.putExtra("type", 1);
            intent.putExtra("deliverType", orderBean.getDeliverStatus());
        } else if ("4".equals(orderBean.getOrderType())) {
            intent.putExtra("type", 2);
        } else if ("5".equals(orderBean.getOrderType())) {
            intent.putExtra("type", 3);
        } else if ("6".equals(orderBean.getOrderType())) {
            intent.putExtra("type", 4);
        } else if ("7".equals(orderBean.getOrderType())) {
            intent.putExtra("type", 5);
        }

        startActivity(intent);
    }

    /**
     * 加载数据
     */
    public void setRequest(String url, List<NameValuePair> valuePairs) {
        // Every parsing or display error is caught below, printed and shown as "加载失败". ll_main
        // is made visible only after initView returns normally.
        JYNetUtils.postByAsyncWithJson(url, valuePairs, new JYNetListener() {

            @Override
            public void netSuccess(JYNetEntity netEntity) {
                JSONObject jsonObject = netEntity.jsonObject;
                // Prints the whole reply to standard output.
                System.out.println("订单详情接口OderDetailActivity：" + jsonObject.toString());
                try {
                    //cinemaSystem信息
                    ticketSystemStr = jsonObject.optString("ticketSystemStr");
                    JSONObject detail = jsonObject.getJSONObject("detail");
                    isVoucher = detail.optInt("isVoucher", 0);//是否提供兑换码支付
                    JYLog.println("-------- detail = " + detail.toString());
                    //广告信息 添加广告位
                    if (!TextUtils.isEmpty(jsonObject.optString("orderImg"))) {
                        ArrayList<BannerBean> bannerList = new ArrayList<BannerBean>();
                        BannerBean banner = new BannerBean();
                        banner.setBannerImage(jsonObject.optString("orderImg"));
                        banner.setBannerTypeId(jsonObject.optInt("jumpTypeId"));
                        banner.setLink(jsonObject.optString("link"));
                        // Height is 0.40625 of the screen width, floored. A width of 1080 gives
                        // 438.75, so the banner gets 438.
                        double heightD = GlobalUtil.SCREEN_WIDTH * 0.40625;
                        fragment_banner.setHeight((int) Math.floor(heightD));
                        bannerList.add(banner);
                        fragment_banner.setbannerList(bannerList);
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(fragment_banner);
                        ft.commit();
                    }

                    // Replaced first so that the setters below write into the new bean that
                    // initView renders.
                    orderBean = OrderBean.getOrderBeanAllInfoFromJson(detail);
                    // This top-level type decides what gets parsed, while initView switches on the
                    // bean's own type. The two must agree, or setFlowInfo meets a null buyProJson
                    // and the catch below reports the error.
                    int orderType = jsonObject.getInt("orderType");
                    if (orderType == 1) {
                        JSONObject filmOrder = jsonObject.optJSONObject("filmOrder");
                        //获取分享票数需要的参数
                        filmShareParams = jsonObject.optString("filmOrderBean", "");

                        // Cinema fields are set only when filmOrder exists and has keys. Otherwise
                        // they keep their earlier values.
                        if (filmOrder != null && filmOrder.length() > 0) {
                            mCinemaName = filmOrder.optString("cinemaName");
                            mHallName = filmOrder.optString("hallName");
                            cinemaId = filmOrder.optString("cinemaId");
                            // Unpaid orders get their ticket list and pay count for the payment
                            // screens, which receive this bean from sureClick. Paid orders get the
                            // code shown by setFilmsInfo. getJSONArray throws if tickets is
                            // missing.
                            if (orderBean.getIsPay() == 0) {
                                ArrayList<TicketBean> tickets = new ArrayList<TicketBean>();
                                JSONArray ticketArray = filmOrder.getJSONArray("tickets");
                                for (int i = 0; i < ticketArray.length(); i++) {
                                    TicketBean bean = TicketBean.getBean(ticketArray.getJSONObject(i));
                                    tickets.add(bean);
                                }
                                orderBean.setTicketBeans(tickets);
                                orderBean.setPayCount(filmOrder.optString("payCount"));
                            } else if (orderBean.getIsPay() == 1) {
                                orderBean.setVoucherValue(filmOrder.optString("chinaVoucherInfo"));
                                JYLog.println("------ voucherValue = " + orderBean.getVoucherValue());
                            }

                        }
                    } else if (orderType == 4) {
                        // setSellGoodsInfo shows this value as the redemption code.
                        orderBean.setVoucherValue(detail.optString("otherOrderNum"));
                    } else if (orderType == 6) {
                        // An empty or malformed string makes the JSONObject constructor throw
                        // JSONException, which the catch reports.
                        String proJSONStr = detail.optString("buyProJson");
                        buyProJson = new JSONObject(proJSONStr);
                    } else if (orderType == 7) {
                        String proJSONStr = detail.optString("buyProJson");
                        buyProJson = new JSONObject(proJSONStr);
                    }
                    // Runs only after all parsing succeeds. Any exception thrown while rendering
                    // also lands in the catch, and ll_main then stays hidden.
                    initView();
                    ll_main.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    JYTools.showAppMsg("加载失败");
                }
            }
        });
    }
}
