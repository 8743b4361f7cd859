package com.evtanix.openclass;

/**
 * String resource ids, type byte 0x06. getString(id) returns the text for the current locale; the
 * text itself, including every *_url value, lives in the compiled resources. Example: count_url is
 * 0x7f06009e, entry 158.
 */
public final class R$string {
	public static final int hello_world = 0x7f060001;
	public static final int start = 0x7f060002;
	public static final int stop = 0x7f060003;
	public static final int bind = 0x7f060004;
	public static final int unbind = 0x7f060005;
	public static final int addTag=0x7f060006;
	public static final int delTag=0x7f060007;
	public static final int vitamio_library_app_name = 0x7f060008;
	public static final int vitamio_init_decoders = 0x7f060009;
	  /**
	   * The permission labels and descriptions alternate at 0x0a to 0x0f, with each label on the
	   * even index.
	   */
	  public static final int permission_group_tools_label = 0x7f06000a;
	  public static final int permission_group_tools_description = 0x7f06000b;
	  public static final int permission_receive_messages_label = 0x7f06000c;
	  public static final int permission_receive_messages_description = 0x7f06000d;
	  public static final int permission_write_providers_label = 0x7f06000e;
	  public static final int permission_write_providers_description = 0x7f06000f;

	//视频播放相关
	public static final int VideoView_error_title = 0x7f060010;
	public static final int VideoView_error_text_invalid_progressive_playback = 0x7f060011;
	public static final int VideoView_error_text_unknown = 0x7f060012;
	public static final int VideoView_error_button = 0x7f060013;
	public static final int mediacontroller_play_pause=0x7f060014;
	/**
	 * Videoview_error_text_unknown (0x16) and VideoView_error_text_unknown (0x12) differ only in
	 * letter case. Java treats them as separate fields pointing at separate text.
	 */
	public static final int Videoview_error_text_unknown=0x7f060016;
	public static final int Videoview_error_text_unknown_loaded=0x7f060017;
	//课程介绍
	public static final int description=0x7f060015;
	//简介标题
	public static final int about_text=0x7f060018;
	public static final int back_text=0x7f06001a;
	public static final int about_title_text=0x7f06001b;
	public static final int updatet_text=0x7f060019;
	public static final int shortmessage_title_text = 0x7f06001c;
	public static final int play_text = 0x7f06001d;

	//退出相关
	public static final int exit_dialog_title=0x7f060024;
	public static final int exit_dialog_content=0x7f060025;
	public static final int exit_dialog_commit=0x7f060026;
	public static final int exit_dialog_cancel=0x7f060027;

	//初始化
	public static final int init_progress_checkdb_text=0x7f06001e;
	public static final int init_progress_checknetwork_text=0x7f06001f;
	public static final int init_progress_initlib_text=0x7f060020;
	public static final int init_progress_initlist_text=0x7f060021;
	public static final int init_progress_initover_text=0x7f060022;
	
	//the text on tabbar of advanced
	//课程分类
	public static final int entry=0x7f06003a;
	public static final int advanced=0x7f060037;
	//精彩视频 
	public static final int summary=0x7f060039;
	public static final int learn_advanced=0x7f060036;
	public static final int glwz_title=0x7f060038;
	//今日视点
	public static final int today_aspect=0x7f06003e;
	//即时更新
	public static final int realtime_update=0x7f06003f;
	//回看
	public static final int replay=0x7f060040;
	//重试
	public static final int retry=0x7f060041;
	public static final int shortmessage_tips_text=0x7f060023;
	//专家开课
	public static final int masterdevelop=0x7f06003b;
	public static final int read_article=0x7f06003c;
	//观看视频
	public static final int look_vedio=0x7f06003d;
	//股市看盘
	public static final int stock_trace=0x7f060034;
	//同花顺
	public static final int ths_name=0x7f060032;
	public static final int download_video_tip=0x7f060031;
	//视频加载中。。。
	public static final int video_layout_loading=0x7f060033;
	//资金看盘
	public static final int zijin_kanpan=0x7f060047;
	public static final int remain_space_test=0x7f06004a;
	/**
	 * appid is the resource id 0x49, not the value it names. Read the value with getString.
	 */
	public static final int appid=0x7f060049;
	public static final int device_not_support=0x7f060046;
	//网络连接异常，请查询网络
	public static final int network_not_avaliable=0x7f060045;
	//load数据中
	public static final int loading=0x7f060044;
	//listview 没有数据
	public static final int no_data=0x7f060043;
	//没有新的版本
	public static final int no_update=0x7f060042;
	//sdcard 不存在
	public static final int sd_card_not_exist=0x7f060051;
	//sdcard 空间不足
	public static final int sd_no_free_memory=0x7f060052;
	//已加入下载列表
	public static final int add_to_download_success=0x7f060050;
	//当前没有可以下载的课程
	public static final int alread_load_before=0x7f060053;
	public static final int alread_loading_before=0x7f060054;
	//全部课程下载
	public static final int download_start_all=0x7f060055;
	public static final int download_stop_all=0x7f060056;
	public static final int title_delete_btn=0x7f060057;
	public static final int title_delete_btn_cancel=0x7f060058;
	public static final int title_loading=0x7f060059;
	public static final int title_list=0x7f06005a;
	public static final int title_detail=0x7f06005b;
	//返回
	public static final int back_home_text=0x7f060065;
	//刷新
	public static final int refresh_text=0x7f060064;
	public static final int download_list_name=0x7f06004d;
	public static final int wifi_tip=0x7f06004b;
	public static final int start_download_title=0x7f06004c;
	public static final int downloadwithmobile_tip=0x7f06004e;
	/**
	 * The playwithmobile_* ids take 0x2c, 0x2e, 0x2f and 0x30, with play_error_tip at 0x2d and
	 * playwithmobile_know at 0x4f. They do not form one contiguous range.
	 */
	public static final int playwithmobile_tip=0x7f06002c;
    public static final int play_error_tip=0x7f06002d;
	public static final int playwithmobile_cancel=0x7f06002e;
	public static final int playwithmobile_continue=0x7f060030;
	public static final int playwithmobile_play=0x7f06002f;
	public static final int init_network_error=0x7f060028;
	public static final int init_isDownloading_error=0x7f060029;
	public static final int init_mounted_error=0x7f06002a;
	public static final int init_else_error=0x7f06002b;
    public static final int list_download_gsp = 0x7f06006b;
    public static final int list_download_zzxz = 0x7f06006c;
    public static final int list_download_yzt = 0x7f06006d;
    public static final int list_download_dq = 0x7f06006e;
    public static final int list_download_yxx = 0x7f06006f;
    public static final int list_download_kykj = 0x7f060070;
    /**
     * The *_url ids differ only by value. Swapping two values makes each caller read the other's
     * string, with no compile error.
     */
    public static final int count_url = 0x7f06009e;
    public static final int update_url = 0x7f06009d;
    public static final int video_list = 0x7f06009c;
    public static final int learn_category_url = 0x7f0600a2;
    public static final int category_content_url = 0x7f0600a3;
    public static final int stocktrace_url = 0x7f0600a1;
    public static final int glwz_url = 0x7f06009f;
    public static final int xxjj_url = 0x7f0600a0;
    /**
     * everyday_article_tag (0x48) and everyday_article (0xa4) are separate strings; editing one
     * leaves the other unchanged.
     */
    public static final int everyday_article_tag=0x7f060048;
    public static final int ad_config_url=0x7f0600a7;
    
    //头部文字
    public static final int glwz_cartoon=0x7f060035;
    public static final int everyday_article=0x7f0600a4;
    public static final int webview_load_error_url=0x7f0600a6;
    public static final int article_details=0x7f0600a5;
    
    //vitamio 编解码错误提示
    public static final int vitamio_videoview_error_title = 0x7f060067;
	/**
	 * The vitamio_videoview_error_* ids (0x67 to 0x6a) are distinct from VideoView_error_* (0x10
	 * to 0x13). Changing one set's text does not change the other.
	 */
	public static final int vitamio_videoview_error_text_invalid_progressive_playback=0x7f060068;
	public static final int vitamio_videoview_error_text_unknown=0x7f060069;
	public static final int vitamio_videoview_error_button=0x7f06006a;
	public static final int vitamio_name=0x7f060066;
	public static final int delte_choose_know=0x7f060063;
	public static final int delete_choose_item=0x7f060062;
	public static final int delete_item_tip=0x7f06005f;
	public static final int delete_continue=0x7f060060;
	public static final int delete_cancel=0x7f060061;
	public static final int popup_select_all=0x7f06005c;
	public static final int popup_select_all_cancel=0x7f06005d;
	public static final int popup_delete=0x7f06005e;
	public static final int playwithmobile_know=0x7f06004f;
	//友盟
	public static final int umeng_common_action_info_exist=0x7f060071;
	/**
	 * The umeng_common_* strings span 0x71 to 0x7f, followed by umeng_fb_* at 0x80 to 0x8d and the
	 * UM* update strings at 0x8e to 0x9b.
	 */
	public static final int umeng_common_info_interrupt=0x7f060072;
	public static final int umeng_common_action_pause=0x7f060073;
	public static final int umeng_common_action_continue=0x7f060074;
	public static final int umeng_common_action_cancel=0x7f060075;
	public static final int umeng_common_download_notification_prefix=0x7f060076;
	public static final int umeng_common_pause_notification_prefix=0x7f060077;
	public static final int umeng_common_start_download_notification=0x7f060078;
	public static final int umeng_common_start_patch_notification=0x7f060079;
	public static final int umeng_common_network_break_alert=0x7f06007a;
	public static final int umeng_common_download_failed=0x7f06007b;
	public static final int umeng_common_download_finish=0x7f06007c;
	public static final int umeng_common_patch_finish=0x7f06007d;
	public static final int umeng_common_silent_download_finish=0x7f06007e;
	public static final int umeng_common_icon=0x7f06007f;
	
	  public static final int umeng_fb_back = 0x7f060081;
	  public static final int umeng_fb_contact_update_at = 0x7f060080;
	  public static final int umeng_fb_contact_title = 0x7f060083;
	  public static final int umeng_fb_contact_info = 0x7f060084;
	  public static final int umeng_fb_contact_info_hint = 0x7f06008d;
	  public static final int umeng_fb_title = 0x7f060082;
	  public static final int umeng_fb_reply_content_hint = 0x7f060085;
	  public static final int umeng_fb_send = 0x7f060086;
	  public static final int umeng_fb_reply_content_default = 0x7f060087;
	  public static final int umeng_fb_reply_date_default = 0x7f060088;
	  public static final int umeng_fb_notification_ticker_text = 0x7f060089;
	  public static final int umeng_fb_powered_by = 0x7f06008a;
	  public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f06008b;
	  public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f06008c;
	  
	  public static final int UMBreak_Network = 0x7f06008e;
	  public static final int UMNewVersion = 0x7f060090;
	  public static final int UMTargetSize = 0x7f060093;
	  public static final int UMIgnore = 0x7f060098;
	  public static final int UMNotNow = 0x7f060097;
	  public static final int UMGprsCondition = 0x7f060094;
	  public static final int UMToast_IsUpdating = 0x7f060099;
	  
	  /**
	   * app_name holds entry 0x0000, the first string index; hello_world is 0x0001.
	   */
	  public static final int app_name = 0x7f060000;
	  public static final int UMAppUpdate = 0x7f060096;
	  
	  public static final int UMUpdateTitle = 0x7f06008f;
	  public static final int UMUpdateSize = 0x7f060092;
	  public static final int UMUpdateContent = 0x7f060091;
	  public static final int UMUpdateNow = 0x7f060095;
	  public static final int UMDialog_InstallAPK = 0x7f06009a;
	  public static final int UMUpdateCheck = 0x7f06009b;
}
