package com.evtanix.openclass;

/**
 * Drawable resource ids, type byte 0x02. Example: icon is 0x7f02003a, which is package 0x7f, type
 * 0x02, entry 0x003a = 58. Entries run 0x00 to 0xba with no gap, one per line in ascending name
 * order, 187 in all. Each value must equal the index of the same-named drawable in the compiled
 * resource table. Otherwise a lookup loads another image or throws Resources.NotFoundException.
 */
public final class R$drawable {
    public static final int about_img=0x7f020000;
    public static final int about_img_style=0x7f020001;
    public static final int about_normal=0x7f020002;
    public static final int about_press=0x7f020003;
    public static final int ad_bg_1_img = 0x7f020004;
    public static final int ad_bg_2_img = 0x7f020005;
    public static final int ad_download_ths = 0x7f020006;
    public static final int advanced_tabbg_normal=0x7f020007;
    public static final int advanced_tabbg_press=0x7f020008;
    public static final int already_load=0x7f020009;
    public static final int arrow_down=0x7f02000a;
    public static final int arrow_right = 0x7f02000b;
    public static final int arrow_up=0x7f02000c;
    public static final int back_img=0x7f02000d;
    public static final int back_img_style=0x7f02000e;
    /**
     * back_normal and back_press take adjacent indices 0x0f and 0x10. Swapping their values makes
     * every use of one name load the other's image, with no compile error.
     */
    public static final int back_normal=0x7f02000f;
    public static final int back_press=0x7f020010;
    public static final int bg_press=0x7f020011;
    public static final int button_font_style=0x7f020012;
    public static final int can_load=0x7f020013;
    public static final int checkbox_style=0x7f020014;
    public static final int connect_error=0x7f020015;
    public static final int data_error=0x7f020016;
    public static final int delete_check_checked=0x7f020017;
    public static final int delete_check_normal=0x7f020018;
    public static final int develop_normal=0x7f020019;
    public static final int develop_press=0x7f02001a;
    public static final int divider=0x7f02001b;
    public static final int divider_img=0x7f02001c;
    public static final int downlist_btn_normal=0x7f02001d;
    public static final int downlist_btn_press=0x7f02001e;
    public static final int downlist_img_style=0x7f02001f;
    public static final int download_bg=0x7f020020;
    public static final int download_btn_bg_style=0x7f020021;
    public static final int download_btn_noraml=0x7f020022;
    public static final int download_btn_press=0x7f020023;
    public static final int download_delete_btn = 0x7f020024;
    public static final int download_delete_btn_bg = 0x7f020025;
    public static final int download_item_bg_style = 0x7f020026;
    public static final int download_list_entry_normal=0x7f020027;
    public static final int download_list_entry_press=0x7f020028;
    public static final int download_list_entry_style=0x7f020029;
    public static final int download_normal_img=0x7f02002a;
    public static final int download_press_img=0x7f02002b;
    public static final int download_progress_style=0x7f02002c;
    public static final int entry_normal=0x7f02002d;
    public static final int entry_press=0x7f02002e;
    public static final int feedback_img_style=0x7f02002f;
    public static final int feedback_normal=0x7f020030;
    public static final int feedback_press=0x7f020031;
    public static final int fresh_img_style=0x7f020032;
    public static final int fresh_normal=0x7f020033;
    public static final int fresh_press=0x7f020034;
    public static final int glwz_cartoon=0x7f020035;
    /**
     * go_play_img (0x36) and go_played_img (0x37) differ only by two letters. A slip between them
     * still compiles and shows the other image.
     */
    public static final int go_play_img=0x7f020036;
    public static final int go_played_img=0x7f020037;
    public static final int have_loaded=0x7f020038;
    /**
     * ic_launcher (0x39) and icon (0x3a) are two separate drawables with neighbouring ids.
     */
    public static final int ic_launcher=0x7f020039;
    public static final int icon = 0x7f02003a;
    public static final int icon_article_read=0x7f02003b;
    public static final int icon_article_unread=0x7f02003c;
    public static final int icon_everyday_article=0x7f02003d;
    public static final int icon_tab_article_normal=0x7f02003e;
    public static final int icon_tab_article_press=0x7f02003f;
    public static final int icon_tab_video_normal=0x7f020040;
    public static final int icon_tab_video_press=0x7f020041;
    public static final int icon_vedio_read=0x7f020042;
    public static final int icon_vedio_unread=0x7f020043;
    public static final int icon_zijin_kanpan = 0x7f020044;
    /**
     * learn_advanced also exists as R$id.learn_advanced (0x7f0a002b) and R$string.learn_advanced
     * (0x7f060036). Every field is a plain int, so passing another class's field compiles but
     * resolves to a different resource type.
     */
    public static final int learn_advanced = 0x7f020045;
    public static final int linetime = 0x7f020046;
    public static final int list_bg = 0x7f020047;
    public static final int list_bg_normal_img=0x7f020048;
    public static final int list_bg_press_img=0x7f020049;
    public static final int main_item_bg_normal=0x7f02004a;
    public static final int main_item_bg_press=0x7f02004b;
    public static final int main_item_bg_style=0x7f02004c;
    public static final int mediacontroller_bg=0x7f02004d;
    public static final int mediacontroller_button=0x7f02004e;
    public static final int mediacontroller_pause=0x7f02004f;
    /**
     * pause, pause01 and pause02 are three unrelated ids (0x4f, 0x50, 0x51). The digits in a name
     * are not offsets to add to the unsuffixed id.
     */
    public static final int mediacontroller_pause01=0x7f020050;
    public static final int mediacontroller_pause02=0x7f020051;
    public static final int mediacontroller_pause_button=0x7f020052;
    public static final int mediacontroller_play=0x7f020053;
    public static final int mediacontroller_play01=0x7f020054;
    public static final int mediacontroller_play02=0x7f020055;
    public static final int mediacontroller_play_button=0x7f020056;
    public static final int mediacontroller_seekbar=0x7f020057;
    public static final int mediacontroller_seekbar01=0x7f020058;
    public static final int mediacontroller_seekbar02=0x7f020059;
    public static final int mediacontroller_seekbar03=0x7f02005a;
    public static final int mediacontroller_seekbar_thumb=0x7f02005b;
    public static final int network_wrong_img = 0x7f02005c;
    public static final int no_download_item = 0x7f02005d;
    public static final int notice_wrong_notice=0x7f02005e;
    public static final int openclass_title_logo_img=0x7f02005f;
    public static final int pic_1_img = 0x7f020060;
    public static final int play_bg=0x7f020061;
    public static final int play_button_normal_img=0x7f020062;
    public static final int play_button_press_img=0x7f020063;
    public static final int point_red=0x7f020064;
    public static final int retry_button_style=0x7f020065;
    public static final int retry_normal=0x7f020066;
    public static final int retry_press=0x7f020067;
    /**
     * The scrubber_* entries are app drawables under package 0x7f. They never equal a framework
     * drawable id of similar name, which carries package byte 0x01.
     */
    public static final int scrubber_control_disabled_holo = 0x7f020068;
    public static final int scrubber_control_focused_holo = 0x7f020069;
    public static final int scrubber_control_normal_holo = 0x7f02006a;
    public static final int scrubber_control_pressed_holo = 0x7f02006b;
    public static final int scrubber_control_selector_holo = 0x7f02006c;
    public static final int scrubber_primary_holo = 0x7f02006d;
    public static final int scrubber_progress_horizontal_holo_dark = 0x7f02006e;
    public static final int scrubber_secondary_holo = 0x7f02006f;
    public static final int scrubber_track_holo_dark = 0x7f020070;
    public static final int shortmessage_img=0x7f020071;
    public static final int start_logo_img=0x7f020072;
    /**
     * stock_trace also exists in R$id (0x7f0a0029) and R$string (0x7f060034). Mixing them compiles
     * and then looks up the wrong resource type at run time.
     */
    public static final int stock_trace=0x7f020073;
    public static final int summary_bg_style = 0x7f020074;
    public static final int title_bar_img=0x7f020075;
    public static final int title_bg_img=0x7f020076;
    public static final int title_btn_bg=0x7f020077;
    public static final int title_separator=0x7f020078;
    public static final int today_adpect=0x7f020079;
    public static final int trace_group_normal = 0x7f02007a;
    public static final int trace_group_press=0x7f02007b;
    public static final int trace_group_style=0x7f02007c;
    public static final int tv_img=0x7f02007d;
    /**
     * The umeng_* drawables fill 0x7e to 0xb3 among the app's own entries, under the same package
     * byte 0x7f.
     */
    public static final int umeng_common_gradient_green=0x7f02007e;
    public static final int umeng_common_gradient_orange=0x7f02007f;
    public static final int umeng_common_gradient_red=0x7f020080;
    public static final int umeng_fb_arrow_right=0x7f020081;
    public static final int umeng_fb_back_normal=0x7f020082;
    public static final int umeng_fb_back_selected=0x7f020083;
    public static final int umeng_fb_back_selector=0x7f020084;
    public static final int umeng_fb_bar_bg=0x7f020085;
    public static final int umeng_fb_btn_bg_selector=0x7f020086;
    public static final int umeng_fb_gradient_green=0x7f020087;
    public static final int umeng_fb_gradient_orange=0x7f020088;
    public static final int umeng_fb_gray_frame=0x7f020089;
    public static final int umeng_fb_list_item=0x7f02008a;
    public static final int umeng_fb_list_item_pressed=0x7f02008b;
    public static final int umeng_fb_list_item_selector=0x7f02008c;
    public static final int umeng_fb_logo=0x7f02008d;
    public static final int umeng_fb_point_new=0x7f02008e;
    public static final int umeng_fb_point_normal=0x7f02008f;
    public static final int umeng_fb_reply_left_bg=0x7f020090;
    public static final int umeng_fb_reply_right_bg=0x7f020091;
    public static final int umeng_fb_see_list_normal=0x7f020092;
    public static final int umeng_fb_see_list_pressed=0x7f020093;
    public static final int umeng_fb_see_list_selector=0x7f020094;
    public static final int umeng_fb_statusbar_icon=0x7f020095;
    public static final int umeng_fb_submit_selector=0x7f020096;
    public static final int umeng_fb_tick_normal=0x7f020097;
    public static final int umeng_fb_tick_selected=0x7f020098;
    public static final int umeng_fb_tick_selector=0x7f020099;
    public static final int umeng_fb_top_banner=0x7f02009a;
    public static final int umeng_fb_user_bubble=0x7f02009b;
    public static final int umeng_fb_write_normal=0x7f02009c;
    public static final int umeng_fb_write_pressed=0x7f02009d;
    public static final int umeng_fb_write_selector=0x7f02009e;
    public static final int umeng_update_btn_check_off_focused_holo_light=0x7f02009f;
    public static final int umeng_update_btn_check_off_holo_light=0x7f0200a0;
    public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0200a1;
    public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0200a2;
    public static final int umeng_update_btn_check_on_holo_light=0x7f0200a3;
    public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0200a4;
    public static final int umeng_update_button_cancel_bg_focused=0x7f0200a5;
    public static final int umeng_update_button_cancel_bg_normal=0x7f0200a6;
    public static final int umeng_update_button_cancel_bg_selector=0x7f0200a7;
    public static final int umeng_update_button_cancel_bg_tap=0x7f0200a8;
    public static final int umeng_update_button_check_selector=0x7f0200a9;
    public static final int umeng_update_button_close_bg_selector=0x7f0200aa;
    public static final int umeng_update_button_ok_bg_focused=0x7f0200ab;
    public static final int umeng_update_button_ok_bg_normal=0x7f0200ac;
    public static final int umeng_update_button_ok_bg_selector=0x7f0200ad;
    public static final int umeng_update_button_ok_bg_tap=0x7f0200ae;
    public static final int umeng_update_close_bg_normal=0x7f0200af;
    public static final int umeng_update_close_bg_tap=0x7f0200b0;
    public static final int umeng_update_dialog_bg=0x7f0200b1;
    public static final int umeng_update_title_bg=0x7f0200b2;
    public static final int umeng_update_wifi_disable=0x7f0200b3;
    public static final int video_brightness_bg=0x7f0200b4;
    public static final int video_num_bg=0x7f0200b5;
    public static final int video_num_front=0x7f0200b6;
    public static final int video_play_flag_img=0x7f0200b7;
    public static final int video_played_flag_img=0x7f0200b8;
    public static final int video_volumn_bg=0x7f0200b9;
    public static final int wait_tip_bg=0x7f0200ba;
}
