package com.pd.mainweiyue;

/**
 * 常量：接口地址、网页地址、SharedPreferences 的键和广播 action。
 * 所有地址都由 BASE_URL 拼成；BASE_URL 取系统属性 weiyue.base.url（默认 http://127.0.0.1:8089/），
 * 因为是类初始化时读取，需在应用启动前设置。
 */
public class Constant {

    public static final String BASE_URL = System.getProperty("weiyue.base.url", "http://127.0.0.1:8089/");
    private static final String API = BASE_URL + "api/";

    /* SharedPreferences 的键 */
    public static final String USER_COOKIE = "user_cookie";
    public static final String USER_INFO = "user_info";
    public static final String APP_USER_FIRST_TIME = "app_user_first_time";
    public static final String IS_OPEN_LOCK_SCREEN = "is_open_lock_screen";

    /* 广播 action */
    public static final String USER_LOGIN = "com.pd.mainweiyue.USER_LOGIN";
    public static final String USER_BIND = "com.pd.mainweiyue.USER_BIND";
    public static final String USER_OUT = "com.pd.mainweiyue.USER_OUT";

    /* 微信开放平台（占位） */
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_SECRET = "YOUR_WX_SECRET";

    /* 网页 */
    public static final String USER_PROTOCOL = BASE_URL + "page/protocol.html";
    public static final String USER_PRIVACY = BASE_URL + "page/privacy.html";

    /* 用户 */
    public static final String LOGIN_DEFAULT = API + "login_default";
    /** 发验证码 {mobile, type: 1 注册 / 2 登录 / 3 绑定} → {code, msg} */
    public static final String GET_CODE = API + "get_code";
    public static final String USER_REGISTER = API + "user_register";
    public static final String USER_LOGOUT = API + "user_logout";
    public static final String GET_USERINFO = API + "get_userinfo";
    public static final String UPDATE_USER_INFO = API + "update_user_info";
    public static final String UPLOAD_HEAD_PHOTO = API + "upload_head_photo";
    public static final String BINDING_WX = API + "binding_wx";
    /**
     * 手机号登录（LoginActivity）：用 loginEnqueuePost 发 {mobile, code}（GET_CODE type 2 的验证码）
     * 或 {mobile, password}（注册时设的密码）→ {code, msg, data: UserInfo}，并回 Set-Cookie。
     * 未注册的手机号会绑到当前 Cookie 的用户上（没有则新建用户）。
     */
    public static final String PHONE_LOGIN = API + "phone_login";
    /** 绑定手机（PhoneBindActivity）：带 Cookie 发 {mobile, code}（GET_CODE type 3）→ {code, msg, data: UserInfo} */
    public static final String BIND_PHONE = API + "bind_phone";

    /* 书籍、章节 */
    public static final String GET_BOOK_DETAIL = API + "get_book_detail";
    public static final String GET_RECOMMEND_BOOK = API + "get_recommend_book";
    public static final String GET_CHAPTER_LIST = API + "get_chapter_list";
    public static final String BOOK_READ_GET_CONTENT = API + "book_read_get_content";
    public static final String BOOK_BROTHER_GET_CONTENT = API + "book_brother_get_content";
    public static final String GET_CHAPTER_CONTENT_BYBOOKID = API + "get_chapter_content_bybookid";
    public static final String BOOK_CHAPTER_CLICK = API + "book_chapter_click";

    /* 书架、阅读和下载权限 */
    public static final String GET_BOOK_SHELF = API + "get_book_shelf";
    public static final String GET_BOOK_SHELF_INNER = API + "get_book_shelf_inner";
    public static final String ADD_BOOK_SHELF = API + "add_book_shelf";
    public static final String BOOK_SHELF_DELETE = API + "book_shelf_delete";
    public static final String READ_PERMISSION = API + "read_permission";
    public static final String DOWNLOAD_PERMISSION = API + "download_permission";
    public static final String BUY_READ = API + "buy_read";
    public static final String EXCHANGE_READ = API + "exchange_read";
    public static final String BUY_DOWNLOAD = API + "buy_download";
    public static final String EXCHANGE_DOWNLOAD = API + "exchange_download";
    public static final String ADD_PERMISSION = API + "add_permission";
    public static final String ADD_DEFAULT_PERMISSION = API + "add_default_permission";

    /* 书城、分类、排行 */
    public static final String GET_SLIDE = API + "get_slide";
    public static final String GET_TOPIC_CHANNEL = API + "get_topic_channel";
    public static final String GET_TOPIC_BOOK = API + "get_topic_book";
    public static final String GET_CATEGORY_CHANNEL = API + "get_category_channel";
    public static final String GET_CATEGORY_BOOK_LIST = API + "get_category_book_list";
    /** 排行 {channel, type: 1 新书 / 2 人气 / 3 热更, page, page_size}；不带 channel 时为全部书籍 */
    public static final String GET_RANK = API + "get_rank";
    /** 新书、完结（HomeBookCategoryListActivity）：{page, page_size[, channel]} → {code, msg, data: [BookBean]} */
    public static final String GET_NEW_BOOK = API + "get_new_book";
    public static final String GET_FINISH = API + "get_finish";

    /* 搜索、评论 */
    public static final String GET_BOOK_SEARCH = API + "get_book_search";
    public static final String GET_HOT_WORDS = API + "get_hot_words";
    public static final String GET_COMMON_LIST = API + "get_common_list";
    public static final String SEND_COMMONT = API + "send_comment";
    public static final String SPOT_COMMONT = API + "spot_comment";

    /* 任务、签到、奖励、提现 */
    public static final String TASK_TIME_CONFIG = API + "task_time_config";
    public static final String SIGN_IN = API + "sign_in";
    public static final String LAUNCH = API + "launch";
    public static final String newUserState = API + "new_user_state";
    /** 新人红包；也是 WelfareFragment 新手任务最后一步的 onReward → {code, msg, data: {reward}} */
    public static final String newUserReward = API + "new_user_reward";
    public static final String scanReward = API + "scan_reward";
    public static final String readReward = API + "read_reward";
    public static final String redEnvelope2_0 = API + "red_envelope";
    public static final String signinLog = API + "signin_log";
    public static final String ajaxRewardLog = API + "reward_log";
    public static final String permissionLog = API + "permission_log";
    public static final String withdrawalConfig = API + "withdrawal_config";
    public static final String withdrawal = API + "withdrawal";
    public static final String withdrawalLog = API + "withdrawal_log";
    /**
     * 福利页列表（WelfareFragment）：带 Cookie POST {} → HomeTaskResult
     * {code, msg, data: TaskCenterInfo{signin_reward: [{day_num, status(1 已签), reward}], today_amount, amount,
     * sign_note: [String, String], today_signin(1 已签), treasure_user: [TreasureUser{title, describe, status(1 已开), time_len}],
     * user_task: [UserTask{title, list: [TaskInfo{name, btn_name, describe, reward, status(1 完成), condition, inapp_href}]}]}}
     */
    public static final String TASK_CENTER = API + "task_center";
    /** 福利页签到（WelfareFragment 的 onSign 和 xs://user_signin）：POST {} → SignNewResult {code, msg, data: {reward}} */
    public static final String TASK_SIGN_IN = API + "task_sign_in";
    /** 福利页开宝箱（WelfareFragment 的 onBoxClick(second)）：POST {time_len: second} → SignNewResult {code, msg, data: {reward}}；翻倍时看完视频再请求一次 */
    public static final String OPEN_BOX = API + "open_box";

    /* 广告配置 */
    public static final String GET_AD_SHOW_RULE = API + "ad_show_rule";
    public static final String GET_SPLASH_AD = API + "ad_splash";
    public static final String GET_AD_BOOKREAD = API + "ad_bookread";
    public static final String GET_AD_BOOKREAD_BACK = API + "ad_bookread_back";
    public static final String GET_TOPIC_AD = API + "ad_topic";
    public static final String GET_FEED_LIST_AD = API + "ad_feed_list";
    public static final String GET_AD_BOOKSHELF = API + "ad_bookshelf";
    public static final String GET_AD_BROADCAST_LIST = API + "ad_broadcast_list";

    /* 统计、反馈、版本 */
    public static final String STATISTIC_APP = API + "statistic_app";
    public static final String STATISTIC_BOOK = API + "statistic_book";
    public static final String GET_FEEDBACK_ITEM_LIST = API + "feedback_item_list";
    public static final String UPLOAD_FEEDBACK_CONTENT = API + "upload_feedback";
    /** 版本检查（AppUpdateManager）：GET 或 POST {} → {code, msg, data: VersionBean{show_version, version_num, apk_path, desc}} */
    public static final String CHECK_VERSION = API + "check_version";
}
