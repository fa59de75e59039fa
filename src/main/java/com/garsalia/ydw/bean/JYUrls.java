/*
 * Holds, as public static final String constants, the API key, client identifiers and the server
 * addresses the client uses, each address built by joining URL_HOST with a path. Most entries
 * share the "apiv2/client?cmd=" prefix and differ only in the cmd value, so a single endpoint is
 * addressed by command name. The rest point at page paths such as commonInfo.jy, MobileToPages.jy
 * or Login.jy. Each initializer is a constant expression, so javac folds it into a literal and
 * inlines it into every class that reads it. A change to URL_HOST or to a path therefore reaches
 * callers only after those classes are recompiled too. Nothing here keeps state or needs calls in
 * any order.
 */
package com.garsalia.ydw.bean;

/**
 * Only static constants are declared and there is no instance state, so callers read the fields
 * through the class name, as in JYUrls.URL_LOGIN.
 */
public class JYUrls {
	// 接口密钥
	public static final String KEY = "YOUR_API_KEY";

	/**
	 * Stored as the String "33", not as an int, so any comparison with it is a text comparison and
	 * its value is used as written.
	 */
	public static final String VERSION = "33";

	/**
	 * A plain fixed string with no URL_HOST prefix, unlike the address constants that follow.
	 */
	public static final String YDFROMCLIENT = "yingdian";

	// 服务器地址域名
	public static final String URL_HOST = "https://www.movieportal.example/";

	/**
	 * Uses the servlet/Trade path on the same host rather than the apiv2 client endpoint, so it
	 * carries none of the cmd query prefix.
	 */
	public static final String URL_SERVER_TRADE = URL_HOST + "servlet/Trade";
	// 帮助与客服
	public static final String URL_SERVICE = URL_HOST + "commonInfo.jy/toCustomer";

	/**
	 * Uses the same commonInfo.jy controller as URL_SERVICE and differs only in the last segment.
	 * These are page paths, not cmd-based calls.
	 */
	public static final String URL_HELP = URL_HOST + "commonInfo.jy/toHelp";

	// 我的卡贝
	public static final String URL_KAPINUSERHELP = URL_HOST + "commonInfo.jy/toCardIntrs";

	/**
	 * Another commonInfo.jy page path with no query string, so any parameters a caller adds must
	 * start with "?" rather than "&".
	 */
	public static final String URL_PROCUREMENT = URL_HOST + "commonInfo.jy/toProcurement";

	/**
	 * Ends in createCode like URL_QRCODE_IMG but sits under Login.jy instead of createCode.jy. The
	 * two constants resolve to different server paths and cannot be swapped for each other.
	 */
	public static final String URL_CREATECODE = URL_HOST + "Login.jy/createCode";

	// 二维码图片
	public static final String URL_QRCODE_IMG = URL_HOST + "createCode.jy/createCode";

	/**
	 * A Channel.jy path with no query string, outside the apiv2 client endpoint.
	 */
	public static final String URL_VIP = URL_HOST + "Channel.jy/userLevel";

	// 小编推荐
	public static final String URL_NEWGOODSLIST = URL_HOST + "apiv2/client?cmd=productList";

	// 全部商品类型
	public static final String URL_ALLFILITER = URL_HOST + "apiv2/client?cmd=productTypeList";

	// 商品查询
	public static final String URL_QUERYPRODUCTS = URL_HOST + "apiv2/client?cmd=queryProducts";

	//////////////////////// HttpForHotGoods ////////////////////////////
	// 最热商品
	public static final String URL_HOTGOODSLIST = URL_HOST + "apiv2/client?cmd=hotGoodList";

	//////////////////////// HttpForOldGoods ////////////////////////////
	// 全部商品
	public static final String URL_GOODSLIST = URL_HOST + "apiv2/client?cmd=goodsList";

	////////////////////////// 天天促销 /////////////////////////////
	// 文章列表
    public static final String URL_ARTICLELIST = URL_HOST + "apiv2/client?cmd=articleList";
	// 商品详情
	public static final String URL_GOODSDETAILS = URL_HOST + "apiv2/client?cmd=goodsDetails";

	/////////////////////////////// 积分商城 ///////////////////////////////////
	// 确认订单
	public static final String URL_SHOWADDORDER = URL_HOST + "apiv2/client?cmd=showAddOrder";

	// 免单详情
	public static final String URL_SHOWDETAIL = URL_HOST + "apiv2/client?cmd=showDetail";

	// 发货记录、物流信息
	public static final String URL_SHOWEXPRESS = URL_HOST + "apiv2/client?cmd=showExpress";

	/**
	 * Ends right after "?" and has no cmd, so the caller supplies the whole query: URL_CLIENT +
	 * "cmd=login" gives the same string as URL_LOGIN. Every cmd-based constant already contains
	 * "?", so any extra parameter added to one of those must start with "&", as in URL_LOGIN +
	 * "&name=value".
	 */
	public static final String URL_CLIENT = URL_HOST + "apiv2/client?";

	////////////////////////////////////// 普通登录接口 ///////////////////////
	public static final String URL_LOGIN = URL_HOST + "apiv2/client?cmd=login";

	// 重置密码
	public static final String URL_RESETPASSWORD = URL_HOST + "apiv2/client?cmd=resetPassword";

	// 修改用户信息
	public static final String URL_USERMODIFY = URL_HOST + "apiv2/client?cmd=userModify";

	// 验证码验证
	public static final String URL_ORDER_CHECK = URL_HOST + "apiv2/client?cmd=checkSmsCode";

	// 修改用户生日
	public static final String URL_USERBIRTHDAY = URL_HOST + "apiv2/client?cmd=updateBirthDay";

	// 接口地址前缀，后接 cmd 名称
	public static final String URL_ADDRESS = URL_HOST + "apiv2/client?cmd=";

	// 免单消费卷列表
	public static final String URL_QRFILMVOUCHER = URL_HOST + "apiv2/client?cmd=qryUserVoucher";

	// 领取消费卷
	public static final String URL_ADDFILMVOUCHER = URL_HOST + "apiv2/client?cmd=addFilmVoucher";

	/* ----- 免单商品支付 START ---- */
	// 消费卷订单生成--我的优惠券中使用
	public static final String URL_SAVEMOREORDER = URL_HOST+"apiv2/client?cmd=saveMoreOrder";

	/**
	 * Sits between the START and END markers along with URL_SAVEMOREORDER and URL_FILMVOUCHERPAY,
	 * and sends cmd productToPay.
	 */
	public static final String URL_PRODUCTOPAY = URL_HOST + "apiv2/client?cmd=productToPay"; //免单产品支付

	/**
	 * Sends cmd cinemaShowDates. URL_FILMSHOWDATES further down sends filmShowDates, a separate
	 * command on the same endpoint.
	 */
	public static final String URL_CINEMASHOWDATES = URL_HOST + "apiv2/client?cmd=cinemaShowDates";

	// 天天兑换优惠券支付
	public static final String URL_FILMVOUCHERPAY = URL_HOST + "apiv2/client?cmd=filmVoucherPay";
	/* ----- 免单商品支付 END ---- */

	// 促销正在进行中的活动
	public static final String URL_ACTIVELIST = URL_HOST + "apiv2/client?cmd=activeList";

	// 活动详情
	public static final String URL_ACTIVEDETAIL = URL_HOST + "apiv2/client?cmd=activeDetail";

	// 积分列表
	public static final String URL_SCORELIST = URL_HOST + "apiv2/client?cmd=scoreList";

	// 添加积分
	public static final String URL_SCOREADD = URL_HOST + "apiv2/client?cmd=scoreAdd";

	/////////////////////////////////////////////////////////////////////////
	/////////////////////////积分商城////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////
	/////////////////////////精品电影////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	// 电影详情页
	public static final String URL_MOVIEDETAIL = URL_HOST + "apiv2/client?cmd=movieDetail";

	// 城市列表
	public static final String URL_CITYLIST = URL_HOST + "apiv2/client?cmd=cityList";

	// 区域列表
	public static final String URL_AREALISTIMPL = URL_HOST + "apiv2/client?cmd=areaList";

	// 影院列表
	public static final String URL_CINEMALIST = URL_HOST + "apiv2/client?cmd=cinemaList";

	// 影院详情
	public static final String URL_CINEMADETAIL = URL_HOST + "apiv2/client?cmd=cinemaDetail";

	// 座位确认价格
	public static final String URL_SEATS_CONFIRM = URL_HOST + "apiv2/client?cmd=qrySeatCodePrice";

	/////////////////////////////////////////////////////////////////////////
	/////////////////////////精品演出////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	// 演出列表
	public static final String URL_PERFORMLIST = URL_HOST + "apiv2/client?cmd=performList";

	// 演出详情
	public static final String URL_PERFORMDETAIL = URL_HOST + "apiv2/client?cmd=performDetail";

	// 演出价格列表
	public static final String URL_PERFORMPRICELIST = URL_HOST + "apiv2/client?cmd=performPriceList";

	/////////////////////////////////////////////////////////////////////////
	////////////////////////微信支付//////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	// 微信APP支付
	public static final String URL_APPTOPAY = URL_HOST + "WeixinPayService.jy/appToPay";

	//////////////////////////////////////////////////////////////////////////
	//////////////////////////建设银行//////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	// 长龙卡Url
	public static final String URL_LONG_CARD = URL_HOST + "apiv2/client?cmd=ccbDragonPayUrl";

	// 长龙卡支付
	public static final String URL_CCB_START_PAY = URL_HOST + "apiv2/client?cmd=ccbStarPay";

	// 长龙币支付
	public static final String URL_CCB_DIGITAL_COIN_PAY = URL_HOST + "apiv2/client?cmd=ccbSzhbPay";

	//////////////////////////////////////////////////////////////////////////
	/////////////////////////////工商银行//////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////

	public static final String URL_ICBC = URL_HOST+"apiv2/client?cmd=productAppPay";


	/////////////////////////////////////////////////////////////////////////
	public static final String URL_ORDERLIST = URL_HOST + "apiv2/client?cmd=orderList";

	// 订单详情
	public static final String URL_ORDERDETAIL = URL_HOST + "apiv2/client?cmd=orderDetail";

	/**
	 * No order identifier is part of this URL. By contrast, URL_ORDER_LOGISTICS just below ends in
	 * "orderNum=" so that a number can be joined directly onto it.
	 */
	public static final String URL_CANCELORDER = URL_HOST + "apiv2/client?cmd=cancelOrder";

	// 查看物流页面
	public static final String URL_ORDER_LOGISTICS = URL_HOST + "MobileToPages.jy/selectLogistics?orderNum=";

	// 数字人民币支付
	public static final String URL_DIGITAL_RMB_PAY = URL_HOST + "apiv2/client?cmd=szRmbPay";

	// 卡兑换影币
	public static final String URL_CARDTOYINGBI = URL_HOST + "apiv2/client?cmd=cardToYingbi";

	// 议价商城——商品列表
	public static final String URL_SN_PRODUCT_LIST = URL_HOST+"apiv2/client?cmd=snJxProList";

	// 添加地址接口
	public static final String URL_CONSIGNEEADD = URL_HOST + "apiv2/client?cmd=consigneeAdd";

	// 删除地址接口
	public static final String URL_CONSIGNEEDELETE = URL_HOST + "apiv2/client?cmd=consigneeDelete";

	/**
	 * Rounds out the address-book commands together with URL_CONSIGNEEADD, URL_CONSIGNEEDELETE,
	 * URL_CONSIGNEEMODIFY and URL_CONSIGNEESETDEFAULT, each a separate cmd on the same endpoint.
	 */
	public static final String URL_CONSIGNEELIST = URL_HOST + "apiv2/client?cmd=consigneeList";
	// 商品评价
	public static final String URL_MALLCOMMENT2 = URL_HOST + "apiv2/client?cmd=addUserEvaluate";

	// 支付方式
	public static final String URL_MOVIE_PAYMENTLIST = URL_HOST + "apiv2/client?cmd=payMentList";

	// 议价列表
	public static final String URL_SN_LIST = URL_HOST + "apiv2/client?cmd=snProList";

	/**
	 * URL_SN_LIST and URL_SN_PRODUCT_LIST are cmd calls, but this one points at the
	 * snIndex.jy/index page path and takes no cmd.
	 */
	public static final String URL_SN_H5 = URL_HOST + "snIndex.jy/index";

	// 议价商城生成订单接口
	public static final String URL_SAVEGOODSORDER = URL_HOST + "apiv2/client?cmd=saveGoodsOrder";

	/**
	 * Sends cmd obtainUnCode. URL_OBTAINUNCODEFORCARDBINACTIVE sends obtainUnCodeForCardBinActive,
	 * a distinct command and not a parameter variant of this one.
	 */
	public static final String URL_OBTAINUNCODE = URL_HOST + "apiv2/client?cmd=obtainUnCode";

	// 兑换列表
	public static final String URL_EXCHANGE_LIST = URL_HOST + "apiv2/client?cmd=qryGeneralCardList";

	/**
	 * The command sent is uliList, which does not match the field name. To find the server handler
	 * for this constant, search by the cmd value.
	 */
	public static final String URL_CARD_PRICE = URL_HOST + "apiv2/client?cmd=uliList";

	/**
	 * Goes with URL_EXCHANGE_LIST, which sends qryGeneralCardList, while this one sends
	 * useGeneralCard.
	 */
	public static final String URL_USEGENERALCARD = URL_HOST + "apiv2/client?cmd=useGeneralCard";

	// 我的影币记录
	public static final String URL_FUKA_ADDRECORD = URL_HOST + "MobileToPages.jy/toMyCoinList?sessionId=";

	// 社保卡校验
	public static final String URL_CHECKSCCARD = URL_HOST + "apiv2/client?cmd=checkScCard";

	public static final String URL_SHOWLIST = URL_HOST + "apiv2/client?cmd=showList";

	// ／从购物车中根据商品id、快递获取配送费接口
	public static final String URL_OBTAINEXPRESSFEE = URL_HOST + "apiv2/client?cmd=obtainExpressFee";

	// 查询用户消费券
	public static final String URL_QRYUSERVOUCHER = URL_HOST + "apiv2/client?cmd=qryUserVoucher";

	// 查询用户优惠券
	public static final String URL_QRYUSERTICKET = URL_HOST + "apiv2/client?cmd=qryUserTicket";

	/**
	 * Shares its stem with URL_OBTAINUNCODE, but the added suffix makes it a separate cmd value to
	 * the server.
	 */
	public static final String URL_OBTAINUNCODEFORCARDBINACTIVE = URL_HOST + "apiv2/client?cmd=obtainUnCodeForCardBinActive";

	/**
	 * A MobileToPages.jy page path with no trailing parameter name. URL_FUKA_ADDRECORD and
	 * URL_ORDER_LOGISTICS, by contrast, end in "=" so that a value can be appended.
	 */
	public static final String URL_CARDBINFORFILMSTOPAY = URL_HOST + "MobileToPages.jy/cardBinForFilmsToPay";

	// 默认配送地址接口
	public static final String URL_CONSIGNEESETDEFAULT = URL_HOST + "apiv2/client?cmd=consigneeSetDefault";

	// 更换头像
	public static final String URL_AVATARMODIFY = URL_HOST + "apiv2/client?cmd=avatarModify";

	// 我的消费卷断卷已截止接口
	public static final String URL_CLOSEORDERBYFILM = URL_HOST + "apiv2/client?cmd=closeOrderByFilm";

	// 修改地址接口
	public static final String URL_CONSIGNEEMODIFY = URL_HOST + "apiv2/client?cmd=consigneeModify";

	// 进行中的卷未开场接口
	public static final String URL_UNFINISHEDORDERBYFILM = URL_HOST + "apiv2/client?cmd=unfinishedOrderByFilm";

	//////////////////精品团购 START////////////////////////////////
	// 抽奖页面
	public static final String URL_LOTTERY = URL_HOST + "LotteryMobile.jy/lotteryMobile";

	// 精品团购跳转接口参数
	public static final String URL_LOTTERY_STATUS = URL_HOST + "apiv2/client?cmd=lotteryOrderNum";

	// 精品团购商品详情
	public static final String URL_LOTTERYDETAIL = URL_HOST + "apiv2/client?cmd=lotteryDetail";

	// 中奖记录
	public static final String URL_LOTTERYRECORD = URL_HOST + "apiv2/client?cmd=lotteryRecord";
	//////////////////精品团购 END////////////////////////////////

	// 消费券支付
	public static final String URL_VOUCHERPAY = URL_HOST + "apiv2/client?cmd=voucherPay";

	//////////////////////购票START////////////////////////
	// 获取订单价格
	public static final String URL_GETORDERPAYINFO = URL_HOST + "apiv2/client?cmd=qryOrderPayInfo";
	//////////////////////购票END////////////////////////

	// 电影排期日期
	public static final String URL_FILMSHOWDATES = URL_HOST + "apiv2/client?cmd=filmShowDates";

	public static final String URL_INDEX = URL_HOST + "apiv2/client?cmd=index";

	// 电影列表
	public static final String URL_MOVIELIST = URL_HOST + "apiv2/client?cmd=movieList";
	/////////////////////////////生成订单参数/////////////////////////////////////
	public static final String URL_SAVEPRODUCTINFOORDER = URL_HOST + "apiv2/client?cmd=saveProductInfoOrder";
	/**
	 * Sends cmd saveOliOrder and is one of the order-creation commands grouped between the markers
	 * around it.
	 */
	public static final String URL_SAVEOLIORDER = URL_HOST + "apiv2/client?cmd=saveOliOrder";
	/**
	 * Sends userScCardCheckCode. URL_CHECKCODE sends checkCode and URL_ORDER_CHECK sends
	 * checkSmsCode, so these are three separate commands.
	 */
	public static final String URL_SCCARD_CHECKCODE = URL_HOST + "apiv2/client?cmd=userScCardCheckCode";
	/**
	 * The field is named DEL_ORDER but the command it sends is modifyOrderByShow, so callers get
	 * whatever that command does on the server.
	 */
	public static final String URL_DEL_ORDER = URL_HOST + "apiv2/client?cmd=modifyOrderByShow";
	/**
	 * Sends getUserTicket, which is a different command from the qryUserTicket used by
	 * URL_QRYUSERTICKET.
	 */
	public static final String URL_GETUSERTICKET = URL_HOST + "apiv2/client?cmd=getUserTicket";
	/////////////////////////生成订单参数END////////////////////////////////////////

	// 获取登录问题
	public static final String URL_LOGIN_QUESTION = URL_HOST + "commonInfo.jy/toFaq";

	// 用户明细
	public static final String URL_USERDETAIL = URL_HOST+"apiv2/client?cmd=userDetail";

	// 锁定座位接口
	public static final String URL_LOCKSEAT = URL_HOST+"apiv2/client?cmd=lockSeat";

	// 座位图接口
	public static final String URL_SHOWSEATS = URL_HOST+"apiv2/client?cmd=showSeats";

	// 出行订单保存接口
	public static final String URL_SAVETRAFFICORDER = URL_HOST+"apiv2/client?cmd=saveTrafficOrder";

	// 保存电影订单
	public static final String URL_SAVECARDBINRODER = URL_HOST+"apiv2/client?cmd=saveCardBinOrder";

	// 出行列表
	public static final String URL_TRAFFICLIST = URL_HOST + "apiv2/client?cmd=trafficList";

	/**
	 * Sends useMoneyCard. URL_USEMONEYTICKET sends useMoneyTicket, so the two are not
	 * interchangeable.
	 */
	public static final String URL_USEMONEYCARD = URL_HOST + "apiv2/client?cmd=useMoneyCard";

	public static final String URL_CARDBINACTIVEDETAIL = URL_HOST + "apiv2/client?cmd=cardBinActiveDetail";

	/**
	 * Ends in "orderNum=" on the PSBCDcPay.jy page, so the order number is joined on directly:
	 * URL_DIGITAL_COIN_PAY + "123" yields ".../toPsbcListPay?orderNum=123". A value containing
	 * reserved URL characters would need encoding before it is appended.
	 */
	public static final String URL_DIGITAL_COIN_PAY = URL_HOST + "PSBCDcPay.jy/toPsbcListPay?orderNum=";

	/**
	 * A full address under MSPayNotify.jy rather than a cmd call. Because it is built from
	 * URL_HOST, it changes whenever the host does.
	 */
	public static final String URL_NOTIFY_URL = URL_HOST + "MSPayNotify.jy/msPayNotify";

	public static final String URL_BOOTSCREEN = URL_HOST + "apiv2/client?cmd=bootScreen";

	/**
	 * An API call by cmd commentDetail. URL_COMMENT_DETAIL just below is the page form, which
	 * takes a detailId appended to its end.
	 */
	public static final String URL_COMMENTDETAIL = URL_HOST + "apiv2/client?cmd=commentDetail";

	/**
	 * Ends in "detailId=", so the id is joined onto the end: appending "42" gives
	 * ".../toCommentDetail?detailId=42".
	 */
	public static final String URL_COMMENT_DETAIL = URL_HOST + "MobileToPages.jy/toCommentDetail?detailId=";

	//评论点赞接口
	public static final String URL_COMMENTLIKECOUNT = URL_HOST + "apiv2/client?cmd=commentLikeCount";

	// 翼支付
	public static final String URL_EPAY = URL_HOST + "apiv2/client?cmd=wingAppPay";

	public static final String URL_WANDABACK = URL_HOST + "apiv2/client?cmd=wandaBack";

	//百贝通商品列表
	public static final String URL_BBT_PRODUCT_LIST = URL_HOST + "apiv2/client?cmd=bbtJxProductList";

	/**
	 * Sends addProductOrder. URL_ADDORDER sends addOrder, which is a separate command.
	 */
	public static final String URL_ADDPRODUCTORDER = URL_HOST + "apiv2/client?cmd=addProductOrder";

	//我的活动记录
	public static final String URL_MORELIST = URL_HOST + "apiv2/client?cmd=moreList";

	//领取优惠券
	public static final String URL_ADDUSERVOUCHER = URL_HOST + "apiv2/client?cmd=addUserVoucher";

	//兑换
	public static final String URL_USEMONEYTICKET = URL_HOST + "apiv2/client?cmd=useMoneyTicket";

	//评论列表
	public static final String URL_COMMENTLIST = URL_HOST + "apiv2/client?cmd=commentList";

	//APP下载页
	public static final String URL_APP_DOWNLOAD = URL_HOST + "DownloadPage.jy/downloadPage";

	public static final String URL_CHECKCODE = URL_HOST + "apiv2/client?cmd=checkCode";

	/**
	 * Sends userScCard, while URL_CHECKSCCARD sends checkScCard for the card check.
	 */
	public static final String URL_USERSCCARD = URL_HOST + "apiv2/client?cmd=userScCard";

	public static final String URL_ADDORDER = URL_HOST + "apiv2/client?cmd=addOrder";

	public static final String URL_ADDMOVIETICKET = URL_HOST + "apiv2/client?cmd=addMovieTicket";

	//用户喜欢的商品
	public static final String URL_USERLIKEGOODS = URL_HOST + "apiv2/client?cmd=userLikeGoods";

	//绑定开放接口
	public static final String URL_UNBIND = URL_HOST + "apiv2/client?cmd=modifyOpenId";

	/**
	 * Holds exactly the same string as URL_UNBIND, both using cmd modifyOpenId. The URL alone
	 * therefore does not tell binding from unbinding; any difference lies in what the caller sends
	 * with the request.
	 */
	public static final String URL_BIND = URL_HOST + "apiv2/client?cmd=modifyOpenId";

	/**
	 * Uses cmd loginByOpenId rather than the modifyOpenId shared by URL_BIND and URL_UNBIND.
	 */
	public static final String URL_ISBIND = URL_HOST + "apiv2/client?cmd=loginByOpenId";

	//添加用户身份证
	public static final String URL_ADDUSERIDCARD = URL_HOST + "apiv2/client?cmd=addUserIDCard";

	//用户卡信息
	public static final String URL_USERCARDINFO_ADD = URL_HOST + "apiv2/client?cmd=userCardInfoAdd";

	/**
	 * Part of the userCardInfo set with URL_USERCARDINFO_ADD above. Each of these constants is its
	 * own cmd, not one command with an action parameter.
	 */
	public static final String URL_USERCARDINFO_DEL = URL_HOST + "apiv2/client?cmd=userCardInfoDel";

	/**
	 * Sends userCardInfoDetail. Its URL carries no card identifier, so anything that selects a
	 * card has to be sent with the request.
	 */
	public static final String URL_USERCARDINFO_DETAIL = URL_HOST + "apiv2/client?cmd=userCardInfoDetail";

	/**
	 * Sends userCardInfoList. Like the rest of the set, its URL has no paging or filter
	 * parameters.
	 */
	public static final String URL_USERCARDINFO_LIST = URL_HOST + "apiv2/client?cmd=userCardInfoList";

	/**
	 * Sends userCardInfoModify, completing the add, delete, detail, list and modify commands for
	 * user card info.
	 */
	public static final String URL_USERCARDINFO_MODIFY = URL_HOST + "apiv2/client?cmd=userCardInfoModify";

	//用户注册
	public static final String URL_REGISTER = URL_HOST + "apiv2/client?cmd=register";

	/**
	 * Sends cmd SetRegAppSwitchingImpl exactly as written. The value starts with a capital letter,
	 * unlike the other cmd values, and bears no relation in spelling to the field name.
	 */
	public static final String URL_EMALL_AUTH = URL_HOST + "apiv2/client?cmd=SetRegAppSwitchingImpl";

}
