/*
 * Collects the server endpoint addresses as public static string constants, one per endpoint, with
 * no methods or instance state. Nearly every entry is HOST followed by a relative path, grouped by
 * its first segment (user/, order/, bookcase/, bookstore/, delivery/, settings/, other/ and so
 * on), so changing HOST moves them all together. Most paths end in .htm, and a few ending in .json
 * name data files rather than pages.
 */
package com.eldetec.huiben.bo;

/**
 * RESOURCE_LIBRARY and SHARE_URL are the only entries not built on HOST. RESOURCE_LIBRARY already
 * ends with "?", so query parameters go straight after it.
 */
public class URL {
	/** 有效域名 */
	public static final String HOST = "http://api.storyshelf.example/";
	/** 关于绘本房的详细介绍 */
	public final static String ABOUT = HOST + "other/about_huiben.htm";
	/** 关于绘本馆的详细介绍 */
	public final static String ABOUT_GUAN = HOST + "other/about_guan.htm";
	/** 提交留言 */
	public final static String ADD_LIUYAN = HOST + "bookstore/add_liuyan.htm";
	/** 检测手机号能否注册 */
	public static final String REGISTER_CHECK = HOST + "user/check_unique.htm";
	public static final String TEL_ZHAN = HOST + "other/tel_zhan.htm";
	/** 加入绘本房信息 */
	public static final String JOIN_HUIBEN = HOST + "other/join_huiben.htm";
	/** 租借时间范围 */
	public static final String RANGE_TIME = HOST + "other/range_time.htm";
	/** 使用说明 */
	public static final String INSTRUCTIONS = HOST + "other/instructions.htm";
	/** 绘本资源库地址 */
	public static final String RESOURCE_LIBRARY = "http://www.storyshelf-site.example/app/ziyuanku.htm?";
	/** 随机点选绘本房 */
	public static final String RANDOM_CHOOSE_STATION = HOST
			+ "meng/look_around.htm";
	/** 再次借阅 */
	public static final String BOOKCASE_LAST_BOOKS = HOST
			+ "bookcase/borrow_again.htm";
	/** 添加或修改收件地址 */
	public static final String BOOKCASE_ADDRESS_ADD_EDIT = HOST
			+ "delivery/edit.htm";
	/** 时间段列表 */
	public static final String BOOKCASE_TIME_LIST = HOST
			+ "delivery/time_list.htm";
	/** 确认订单 */
	public static final String BOOKCASE_ORDER_CONFIRM = HOST
			+ "order/confirm.htm";
	/** 提交订单 */
	public static final String BOOKCASE_ORDER_SUBMIT = HOST + "order/submit.htm";
	/** 通知列表获取 */
	public final static String NOTICE = HOST + "notice/list.htm";
	/** 通知详情页 */
	public final static String NOTICE_DETAIL = HOST
			+ "bookstore/notice_detail.htm";

	/** 绑定手机号 */
	public final static String USER_EDIT_MOBILE = HOST
			+ "user/binding_mob.htm";
	/** 订单支付确认 */
	public final static String USER_ORDER_PAY = HOST + "order/pay/confirm.htm";
	/** 提交意见反馈 */
	public final static String FEEDBACK = HOST + "feedback/add.htm";
	/** 初始化数据 */
	public final static String INIT = HOST + "init.json";
	/** 绘本详情 */
	public static final String HUIBEN_DETAILS = HOST
			+ "bookstore/book_detail.htm";
	/** 分享下载页 */
	public static final String SHARE = HOST + "bookstore/download.htm";
	/** 分享图标 */
	public static final String SHARE_ICON = HOST + "icon.png";
	/** 图片验证码获取地址 */
	public static final String CHECKCODE = HOST + "checkcode.htm";
	/**
	 * Shares the user/ group with the uniqueness check, register, login, logout and profile edit
	 * entries.
	 */
	public static final String USER_START = HOST + "user/start.htm";
	/** 编辑收件地址 */
	public static final String EDIT_ADDRESS = HOST + "user/edit_address.htm";
	/** 我的收件地址 */
	public static final String MY_ADDRESS = HOST + "user/my_address.htm";
	/** 最新绘本列表 */
	public static final String NEWBOOK = HOST + "bookstore/newbook.htm";
	/** 会员评论 */
	public static final String MEMBER_REVIEW = HOST + "bookstore/member_review.htm";
	/** 特色绘本 */
	public static final String SPECIAL_BOOK = HOST + "bookstore/special_book.htm";
	/** 绘本推荐首页 */
	public static final String HOME = HOST + "bookstore/index.htm";
	/** 借阅价格 */
	public static final String BORROW_PRICE = HOST + "bookstore/borrow_price.htm";
	/** 点选绘本的主题选择 */
	public static final String THEME = HOST + "intel_choice.json";
	/** 编辑绘本收藏 */
	public static final String BOOK_COLLECT = HOST + "favorite/edit.htm";
	/** 编辑收藏 */
	public static final String FAVORITE = HOST + "favorite/edit.htm";
	/** 我的绘本柜 */
	public static final String BOOKCASE_LIST = HOST + "bookcase/list.htm";
	/** 加入我的绘本柜 */
	public static final String BOOKCASE = HOST + "bookcase/add.htm";
	/** 从绘本柜删除绘本 */
	public static final String BOOKCASE_LIST_DELETE = HOST
			+ "bookcase/delete.htm";
	/** 从绘本柜删除 */
	public static final String DELETE = HOST + "bookcase/delete.htm";

	/** 编辑关注 */
	public static final String BOOK_CARE = HOST + "attention/edit.htm";
	/** 确认再次借阅 */
	public static final String BOOKCASE_LAST_BOOKS_SURE = HOST
			+ "bookcase/borrow_again/sure.htm";
	/** 根据订单号支付 */
	public static final String USER_ORDER_PAY_BY_ORDERID = HOST
			+ "order/pay.htm";
	/** 本数 */
	public static final String NUMBER = HOST + "benshu.json";
	/** 扫码加入绘本柜 */
	public static final String BOOKCASE_ADD_BY_CODE = HOST + "bookcase/scan.htm";
	/** 借阅排行 */
	public static final String BORROW_RANK = HOST + "bookstore/borrow_rank.htm";
	/** 系列列表 */
	public static final String SERIES = HOST + "smallclass/list.htm";
	/** 编辑关注 */
	public static final String ATTENTION = HOST + "attention/edit.htm";
	/**
	 * Only five entries end in .json rather than .htm: INIT, THEME, NUMBER, AGE and this one. The
	 * suffix is part of the constant, so readers get the full file name.
	 */
	public static final String JSON = HOST + "meng.json";

	/** 注册 */
	public static final String REGISTER = HOST + "user/register.htm";

	/**
	 * Some constants hold identical strings: BOOK_COLLECT and FAVORITE, BOOKCASE_LIST_DELETE and
	 * DELETE, and BOOK_CARE and ATTENTION. Editing one of a pair leaves the other on the old path.
	 */
	public static final String USER_MY = HOST + "user/my.htm";

	/**
	 * HOST and the path are both literals, so this is a compile-time constant that Java copies
	 * into each class that reads it. A changed HOST reaches those classes only after they are
	 * recompiled.
	 */
	public static final String USER_LOGIN = HOST + "user/login.htm";

	/** 登出 */
	public static final String USER_LOGOUT = HOST + "user/logout.htm";

	/** 修改个人信息 */
	public static final String USER_UPDATE = HOST + "user/edit_info.htm";

	public static final String USER_CHANGE_PUSH = HOST
			+ "settings/edit_push_switch.htm";

	/**
	 * Sits under user/, while the password change below sits under settings/, so the two password
	 * endpoints share no path prefix.
	 */
	public static final String USER_FIND_PASSWORD = HOST
			+ "user/find_password.htm";

	/**
	 * The value is fixed when the class is initialized and cannot be reassigned at runtime, so
	 * pointing it elsewhere means changing HOST or this path here.
	 */
	public static final String USER_MODIFY_PASSWORD = HOST
			+ "settings/change_password.htm";

	/** 订单列表 */
	public static final String USER_ORDER = HOST + "order/list.htm";
	/** 订单详情 */
	public static final String USER_ORDER_DETAIL = HOST + "order/detail.htm";

	/** 提交还书 */
	public static final String USER_REPAY = HOST + "order/returns/submit.htm";
	/** 年龄段数据 */
	public final static String AGE = HOST + "nianling.json";
	/** 选书列表 */
	public static final String CHOICE_BOOK = HOST + "choice_book/list.htm";
	/** 搜索 */
	public static final String SEARCH = HOST + "choice_book/search.htm";
	/** 筛选 */
	public static final String FILTER = HOST + "choice_book/filter.htm";
	/** 清空点书列表 */
	public static final String RESET_CHOOSE = HOST + "intel_choice/reset.htm";
	/** 点选完成 */
	public static final String START_CHOOSE = HOST + "intel_choice/submit.htm";
	/** 确认还书 */
	public static final String USER_REPAY_STATE = HOST
			+ "order/returns/confirm.htm";
	/** 用户休眠提交 */
	public static final String USER_DORMANCY = HOST + "order/sleep/submit.htm";
	/** 确认休眠 */
	public static final String USER_DORMANCY_STATE = HOST
			+ "order/sleep/confirm.htm";
	/** 用户取消休眠 */
	public static final String USER_DORMANCY_CANCEL = HOST
			+ "order/sleep/cancel.htm";
	/** 根据图书id查询该系列绘本 */
	public static final String SERIES_BELONG_BOOK = HOST
			+ "smallclass/find_cplist_by_id.htm";
	/** 获取配送时间 */
	public static final String DELIVERY_TIME = HOST
			+ "user/get_sendtime.htm";
	/** 分享链接地址 */
	public static final String SHARE_URL = "http://app.storyshelf-site.example";
	/**留言分页*/
	public static final String LIUYAN_LIST =HOST+"bookstore/liuyan_list.htm";
	/**借阅数量*/
	public static final String BOOKCASE_NUMBER=HOST+"bookcase/borrow_num.htm";
}
