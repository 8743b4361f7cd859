package com.evtanix.openclass;

/**
 * View ids, type byte 0x0a, with lines not in index order. findViewById returns null when no
 * inflated view carries the id, so each value must match the android:id the layouts were compiled
 * with.
 */
public final class R$id {	
	public static final int separator = 0x7f0a0073;
	/**
	 * This is a view id. The layout of the same name is R$layout.title_bar (0x7f030025), and
	 * inflating this value instead finds no layout entry.
	 */
	public static final int title_bar = 0x7f0a001c;
	/**
	 * R$color.title (0x7f08000c) shares this name. Because all fields are int, mixing the classes
	 * compiles and fails only at run time.
	 */
	public static final int title = 0x7f0a0039;
	public static final int push_image = 0x7f0a0064;
	public static final int push_time = 0x7f0a0067;
	public static final int push_desc = 0x7f0a0066;
	public static final int push_title = 0x7f0a0065;
	public static final int trace_child_container = 0x7f0a0068;

	public static final int delete_check = 0x7f0a002c;
	public static final int stocktrace_title = 0x7f0a0020;
	public static final int stock_trace = 0x7f0a0029;
	public static final int stock_content = 0x7f0a0021;
	public static final int tracelistview = 0x7f0a0022;
	public static final int trace_error_container = 0x7f0a0023;
	public static final int b_download = 0x7f0a0024;
	public static final int web_view = 0x7f0a0025;
	public static final int webview_push = 0x7f0a001e;
	public static final int error_container = 0x7f0a0026;
	public static final int mianRelative = 0x7f0a0027;
	public static final int glwz_error_container = 0x7f0a0006;
	public static final int bottom = 0x7f0a0002;
	public static final int titlebar = 0x7f0a0001;
	public static final int loadinglist = 0x7f0a0005;
	public static final int main_relative = 0x7f0a0000;
	public static final int glwzlist = 0x7f0a0007;
	public static final int divider2 = 0x7f0a0003;
	public static final int fragment_container = 0x7f0a0037;
	public static final int bind = 0x7f0a0018;
	public static final int unbind = 0x7f0a0019;
	public static final int title_container = 0x7f0a0047;
	public static final int flag = 0x7f0a0034;
	public static final int error_message = 0x7f0a0035;
	public static final int retryBt = 0x7f0a0036;
	public static final int pager = 0x7f0a003e;
	
	public static final int shortmessage = 0x7f0a0043;
	public static final int shortmessage_tips = 0x7f0a0044;
	public static final int update_view = 0x7f0a0041;
	public static final int tv = 0x7f0a0040;
	public static final int container1 = 0x7f0a003f;
	public static final int play = 0x7f0a0042;
	//advanced
	public static final int learnadvancetitle = 0x7f0a0008;
	public static final int learn_error_container = 0x7f0a000b;
	public static final int categoryTag = 0x7f0a0069;
	/**
	 * tabcontent, and tabs below, are app ids under 0x7f. They never equal the framework's
	 * android.R.id.tabcontent or android.R.id.tabs, which carry package byte 0x01.
	 */
	public static final int tabcontent = 0x7f0a0009;
	public static final int learnCategoryList = 0x7f0a000a;
	public static final int videoList = 0x7f0a000c;
	
	public static final int article = 0x7f0a000e;
	public static final int video = 0x7f0a000f;
	
	public static final int tabs = 0x7f0a000d;
	public static final int articleList = 0x7f0a0010;
	public static final int relative = 0x7f0a0011;
	public static final int divider = 0x7f0a0014;
	public static final int stop_all = 0x7f0a0013;
	public static final int start_all = 0x7f0a0012;
	public static final int wifi_tip = 0x7f0a0015;
	public static final int start = 0x7f0a0016;
	public static final int stop = 0x7f0a0017;
	public static final int addTag = 0x7f0a001a;
	public static final int deltag = 0x7f0a001b;
	public static final int feedback = 0x7f0a003d;
	public static final int download_current = 0x7f0a0028;
	public static final int learn_advanced = 0x7f0a002b;
	public static final int item_current_count = 0x7f0a002d;
	public static final int item_current_scale = 0x7f0a002e;
	public static final int item_current_progressbar = 0x7f0a002f;
	public static final int item_current_name = 0x7f0a0030;
	public static final int download_list = 0x7f0a0038;
	public static final int popup_selectall = 0x7f0a0062;
	public static final int popup_delete = 0x7f0a0063;
	public static final int times = 0x7f0a005f;
	public static final int mediacontroller_play_pause = 0x7f0a005a;
	public static final int mediacontroller_time_current = 0x7f0a005b;
	public static final int mediacontroller_time_total = 0x7f0a005c;
	/**
	 * mediacontroller_seekbar is 0x31, far from the other mediacontroller_* ids at 0x5a to 0x60.
	 * These ids do not form a block that can be iterated.
	 */
	public static final int mediacontroller_seekbar = 0x7f0a0031;
	public static final int mediacontroller_file_name = 0x7f0a005d;
	public static final int mediacontroller_pause = 0x7f0a005e;
	public static final int mediacontroller_progress = 0x7f0a0060;
	public static final int item_count = 0x7f0a0061;
	public static final int item_scale = 0x7f0a0056;
	public static final int item_progressbar = 0x7f0a0053;
	public static final int item_title = 0x7f0a0051;
	public static final int item_type = 0x7f0a0052;
	public static final int item_time = 0x7f0a004f;
	public static final int item_size = 0x7f0a0050;
	public static final int type_img = 0x7f0a004e;
	public static final int name = 0x7f0a0048;
	public static final int linearlayout_1 = 0x7f0a0045;
	public static final int go_img = 0x7f0a0046;
	public static final int linearlayout_2 = 0x7f0a0049;
	public static final int isread_img = 0x7f0a004a;
	public static final int is_loaded = 0x7f0a004b;
	public static final int arrow =  0x7f0a004c;
	public static final int chapter = 0x7f0a004d;
	public static final int item_status = 0x7f0a0054;
	public static final int item_current = 0x7f0a0055;
	public static final int logo = 0x7f0a0057;
	public static final int itemname = 0x7f0a0058;
	public static final int new_indication = 0x7f0a0059;
	
	public static final int button = 0x7f0a0033;
	public static final int trace_title = 0x7f0a006d;
	public static final int tabName = 0x7f0a0070;
	
	public static final int push_error_container = 0x7f0a001f;
	public static final int icon_tag = 0x7f0a006c;
	public static final int category_icon = 0x7f0a006a;
	public static final int category_text = 0x7f0a006b;
	public static final int remain_space = 0x7f0a0004;
	
	public static final int pushTitle = 0x7f0a001d;
	public static final int glwz = 0x7f0a002a;
	/**
	 * 0x7f0a0032 is not android.R.id.content. The two never compare equal, so a lookup by one does
	 * not find a view tagged with the other.
	 */
	public static final int content = 0x7f0a0032;
	
	public static final int title_position = 0x7f0a0074;
	public static final int extra_btn = 0x7f0a0075;
	public static final int start_download = 0x7f0a0076;
	public static final int tabImage = 0x7f0a0071;
	
	
	
	/**
	 * The operation_* ids take 0x97 to 0x9a, above surface_view (0x95) and video_loading (0x96).
	 * 0x9a is the highest view index in this class.
	 */
	public static final int  operation_volume_brightness= 0x7f0a0097;
	public static final int operation_bg= 0x7f0a0098;
	public static final int operation_full= 0x7f0a0099;
	public static final int operation_percent= 0x7f0a009a;
	public static final int video_loading = 0x7f0a0096;
	public static final int surface_view = 0x7f0a0095;
	public static final int groupname = 0x7f0a006f;
	public static final int childSeperator = 0x7f0a006e;
	public static final int back = 0x7f0a0072;
	
	
	//友盟反馈
	public static final int umeng_fb_back = 0x7f0a0080;
	/**
	 * The umeng_fb_* and umeng_update_* view ids span 0x7f to 0x94 under the app package byte.
	 * They must match the ids compiled into the layouts that use them.
	 */
	public static final int umeng_fb_contact_header = 0x7f0a007f;
	public static final int umeng_fb_save = 0x7f0a0081;
	public static final int umeng_fb_contact_info = 0x7f0a0082;
	public static final int umeng_fb_contact_update_at = 0x7f0a0083;
	public static final int umeng_fb_conversation_contact_entry = 0x7f0a0085;
	public static final int umeng_fb_conversation_header = 0x7f0a0084;
	public static final int umeng_fb_conversation_list_wrapper = 0x7f0a0086;
	public static final int umeng_fb_reply_list = 0x7f0a0087;
	public static final int umeng_fb_reply_content_wrapper = 0x7f0a0088;
	public static final int umeng_fb_send = 0x7f0a0089;
	public static final int umeng_fb_reply_content = 0x7f0a008a;
	public static final int umeng_fb_conversation_umeng_logo = 0x7f0a008b;
	public static final int umeng_fb_list_reply_header = 0x7f0a008c;
	public static final int umeng_fb_reply_date = 0x7f0a008d;
	public static final int umeng_update_wifi_indicator = 0x7f0a008e;
	public static final int umeng_update_content = 0x7f0a0090;
	public static final int umeng_update_id_check = 0x7f0a0091;
	public static final int umeng_update_id_ok = 0x7f0a0092;
	public static final int umeng_update_id_cancel = 0x7f0a0093;
	public static final int umeng_update_id_close = 0x7f0a008f;
	public static final int umeng_update_id_ignore = 0x7f0a0094;
	
	public static final int feedback_layout = 0x7f0a003c;
	public static final int image_about_layout = 0x7f0a003a;
	public static final int image_about = 0x7f0a003b;
	
    /**
     * The umeng_common_* view ids take 0x77 to 0x7e, just below the feedback ids.
     */
    public static final int umeng_common_icon_view = 0x7f0a0077;
    public static final int umeng_common_notification_controller = 0x7f0a0078;
    public static final int umeng_common_rich_notification_continue = 0x7f0a0079;
    public static final int umeng_common_rich_notification_cancel = 0x7f0a007a;
    public static final int umeng_common_notification = 0x7f0a007b;
    public static final int umeng_common_title = 0x7f0a007c;
    public static final int umeng_common_progress_text = 0x7f0a007d;
    public static final int umeng_common_progress_bar = 0x7f0a007e;

}
