/*
 * Holds process-wide settings and session state as public static fields that any class can read or
 * overwrite: user identity and location strings, the cart list, request values and REST path
 * strings. The server base address is picked once, during class initialization, by getUrlBase from
 * flag and the garmeto.url_base system property, and is stored in url_base. That property
 * therefore has to be set before Constants is first touched, and later changes to flag leave
 * url_base as it was unless it is reassigned.
 */
package com.garmeto.garmeto.config;

import com.garmeto.garmeto.domain.entity.CartData;

import java.util.ArrayList;
import java.util.Random;

/**
 * Description: 全局常量
 */

public class Constants {

    public static final int MaxBuyNumber = 100;// 最大购买数量
    /**
     * These are plain mutable statics that start as empty strings, so a reader sees whatever value
     * was last assigned anywhere in the process.
     */
    public static String city = ""; // 用户当前所在城市名称
    public static String lat = ""; // 用户所在纬度
    public static String lng = ""; // 用户所在经度

    public static String head = ""; //用户头像
    public static String username = ""; // 用户名称
    public static String passport = "";
    public static String uid = "";

    public static String grade = ""; // 用户等级
    public static String currentprovince = ""; // 用户所在省份

    public static String password = ""; // 密码
    public static String wifix = "";
    public static String wifiY = "";

    /**
     * Has no initializer, so it is null until some caller assigns a list, and readers must allow
     * for null before the cart is loaded.
     */
    public static ArrayList<CartData> allCartData; //所有的购物车数据

    /**
     * Only the value 2 selects the test address in getUrlBase; 1 and every other value select
     * production. It is read once, when url_base is initialized.
     */
    public static int flag = 1; //用于判定正式服和测试服

    /**
     * Chooses the test or production address from flag, then lets the garmeto.url_base system
     * property override both. For example, flag 1 with no property gives the production address
     * and flag 2 gives the test one, but a set property wins whatever flag is.
     */
    public static String getUrlBase() {
        String url_base;
        if (flag == 2) {
            url_base = "https://api-test.shop.example"; // 测试服基地址
        } else {
            url_base   = "https://api.shop.example"; // 正式服基地址
        }

        return System.getProperty("garmeto.url_base", url_base); // 本地服务地址（测试、启动时设置）
    }

    /**
     * Static fields initialize in declaration order, so flag already holds 1 here. The address is
     * computed once and is not refreshed if flag or the property change later.
     */
    public static  String url_base = getUrlBase();

    public static String key = "YOUR_API_KEY";
    /**
     * timestamp and rand are each formatted as a decimal string once, at class initialization, so
     * they stay the same for the whole process unless reassigned.
     */
    public static String timestamp = String.format("%d", System.currentTimeMillis());
    public static String rand = String.format("%d", Math.abs(new Random().nextInt()));
    public static String token = "test";

    public static final int FLAG_VIP = 2;
    public static final int FLAG_HOT = 1;
    public static int size;
    public static String opaque = "";
    public static float balance = 0.00f;

    public static String wx_appid = "YOUR_WX_APPID";

    /**
     * Paths begin with a slash, and braced segments such as {phone} are stored literally; nothing
     * here expands them.
     */
    public static String url_start = "/v1/start";
    public static String url_level = "/v1/grade";//获取 App 等级(Tocken 验证)

    public static String url_movable = "/v2/activity"; // 获取动销活动(Tocken 验证)
    public static String url_movable_list = "/v1/activity/goods/{activityId}"; //获取动销活动商品(Tocken 验证)

    public static String url_user_apply_shoptype = "/v1/apply/shopType"; //获取店铺类型(Tocken 验证)
    public static String url_user_goods_shoptype = "/v1/apply/goodsType"; //获取商品类型(Tocken 验证)
    public static String url_user_account = "/v1/apply/account"; //账户资质(Tocken 验证)
    public static String url_user_registration = "/v1/account/phone/{phone}"; // 用户注册(Tocken 验证)
    /**
     * Login and logout share this exact path, as do registration and forgot-password, and sending
     * and checking a code, so the path alone does not tell these operations apart.
     */
    public static String url_user_login = "/v1/session/phone/{phone}"; // 用户登录(Tocken 未验证)
    public static String url_user_logout = "/v1/session/phone/{phone}"; // 用户注销(Tocken 验证)

    public static String url_send_verification_code = "/v1/message/sms/code/{phone}"; // 发送验证码(Tocken 验证)
    public static String url_verification_verification_code = "/v1/message/sms/code/{phone}"; // 校验验证码(Tocken 验证)

    public static String url_forget_password = "/v1/account/phone/{phone}"; // 忘记密码(Tocken 验证)

    public static String url_get_topic = "/v1/topic";
    public static String url_get_topic_recommend = "/v1/category/recommend/{topic}";
    public static String url_banner = "/v1/banner/{topic}"; //获取专题横幅(Tocken 验证)

    public static String url_categorys = "/v1/category/{topic}"; //获取分类(Tocken 验证)
    public static String url_categorys_tag = "/v1/category/tag/{category}"; //获取分类Tag(Tocken 验证)
    public static String url_categorys_goods = "/v2/category/goods/{category}"; //分类商品搜索(Tocken 验证)

    public static String url_get_discovery = "/v1/discovery/topics"; //发现(Tocken 验证)
    public static String url_get_discovery_article = "/v1/discovery/article/{topic}"; //文章详情(Tocken 验证)
    public static String url_get_discovery_favorite = "/v1/discovery/favorite/{article}"; //文章点赞(Tocken验证)


    public static String url_goods_number = "/v1/goods/number"; // 批量更新商品(Tocken 验证)
    public static String url_goods_number_goodsId = "/v1/goods/number/{goodsId}"; // 单商品数量(Tocken 验证)
    public static String url_goods_search = "/v2/goods/search"; // 商品查询
    public static String url_goodsdetail = "/v2/goodsdetail"; // 商品详情(Tocken验证)
    public static String url_goodsdetail_recommend = "/v1/goods/recommend"; // 猜你喜欢(Tocken验证)
    /**
     * url_cart_add and url_cart_get are the same string, as are url_cart_update and
     * url_cart_delete.
     */
    public static String url_cart_add = "/v1/cart"; // 添加购物车(Tocken验证)
    public static String url_cart_update = "/v1/cart/{cartId}"; // 编辑购物车(Tocken验证)
    public static String url_is_sold_out = "/v1/settlement"; // 购物车是否下架(Tocken验证)
    public static String url_cart_delete = "/v1/cart/{cartId}"; // 删除购物车(Tocken验证)
    public static String url_cart_get = "/v1/cart"; // 购物车列表(Tocken验证)

    public static String url_address_query = "/v1/address/query"; // 查询订单收货地址列表(Tocken验证)
    public static String url_address_delete = "/v1/address/delete/{id}"; // 删除订单收货地址列表(Tocken验证)
    public static String url_address_update = "/v1/address/update/{id}"; // 更新订单收货地址列表(Tocken验证)
    public static String url_address_add = "/v1/address"; // 新增订单收货地址列表(Tocken验证)

    /**
     * Adding, querying, cancelling and deleting orders all use this one path string.
     */
    public static String url_order_add = "/v1/order";  // 创建订单记录(Tocken 验证)
    public static String url_order_query = "/v1/order"; // 我的订单查询(Tocken 验证)
    public static String url_order_cancel = "/v1/order"; // 取消订单(Tocken 验证)
    public static String url_order_delete = "/v1/order"; // 删除订单(Tocken 验证)
    public static String url_order_recved = "/v1/order/recved"; // 确认收货(Tocken 验证)
    public static String url_order_detail = "/v1/order/detail"; // 我的订单详情(Tocken 验证)
    public static String url_order_lock = "/v1/goods/number/lock/{orderId}"; //扣货锁定(Tocken 验证)
    public static String url_arrival_time = "/v1/arrival_time"; // 查询订单配送时间(Tocken 验证)
    public static String url_pay = "/v1/pay";
    public static String url_vip_pay = "/v1/vip/pay"; // vip支付(Tocken 验证)
    public static String url_vip_price = "/v1/vip/price"; // vip价格(Tocken 验证)
    public static String url_region = "/v1/region";
    public static String url_comment_order = "/v1/comment/order/{orderId}"; // 评论(Tocken 验证)
    public static String url_order_customer_service = "/v1/order/customer_service/{orderId}"; // 联系客服(Tocken 验证)

    public static String url_upgrade = "/v1/upgrade"; // app版本更新

    public static String url_favorite = "/v1/favorite"; // 查询收藏(Tocken 验证)
    public static String url_history = "/v1/history"; // 查询浏览记录(Tocken 验证)
    public static String url_favorite_byid = "/v1/favorite/byid"; //查询收藏栏(Tocken 验证)

    public static String url_recharge_discount= "/v1/recharge/discount"; // 查询充值优惠(Tocken 验证)
    public static String url_recharge= "/v1/recharge/pay"; // 充值(Tocken 验证)
    public static String url_wallet= "/v1/wallet"; // 查询钱包(Tocken 验证)

    public static String url_sts = "/v1/sts"; //获取阿里云sts授权(Tocken 验证)

    /**
     * url_receipt and url_receipt_update are identical, as are url_receipt_info and
     * url_receipt_delete.
     */
    public static String url_receipt = "/v1/invoice/special";
    public static String url_receipt_update = "/v1/invoice/special";
    public static String url_receipt_info = "/v1/invoice";
    public static String url_receipt_delete = "/v1/invoice";
    public static String url_msgbox_content ="/v1/msgbox/content";
    public static String url_receipt_normal = "/v1/invoice/invoice"; // 新增发票(Tocken 验证)

    public static String url_findProblems = "/v1/sys/findProblems"; // 常见问题(Tocken 验证)
    public static String url_getBackGoodsUrl = "/v1/sys/getBackGoodsUrl"; // 查询商家售后退货退款地址(Tocken 验证)
    public static String url_uploadUserImg = "/v1/account/uploadUserImg"; //上传头像

    public static String url_findConsumeBills = "/v1/wallet/findConsumeBills"; //查询消费账单列表
    public static String url_findRechargeBills = "/v1/wallet/findRechargeBills"; //查询充值账单列表

    public static String url_findOrderRefundByUserId = "/v1/wallet/findOrderRefundByUserId"; //查询退款列表
    public static String url_findByRefundOrderDetail = "/v1/wallet/findByRefundOrderDetail"; //查询退款详情
}
