package com.evtanix.openclass;

/**
 * Layout ids, type byte 0x03, covering 0x00 to 0x2d once each although lines are not in index
 * order. setContentView and LayoutInflater.inflate take these, never view ids from R$id.
 */
public final class R$layout {
    public static final int activity_stocktrace=0x7f030008;
    public static final int activity_learnadvanced=0x7f030002;
    public static final int stocktrace_child_item=0x7f030022;
    public static final int stocktrace_group_item = 0x7f030023;
    public static final int activity_main=0x7f030006;
    public static final int download_progressbar=0x7f03000d;
    public static final int list_item_learn_category=0x7f030017;
    public static final int list_item_learnadvanced_video=0x7f030019;
    public static final int loading_item=0x7f03001b;
    public static final int download_current_item=0x7f03000c;
    public static final int list_item_learnadvanced_article=0x7f030018;
    public static final int main_list_item=0x7f03001c;
    public static final int activity_push = 0x7f030007;
    public static final int fragment_base = 0x7f030010;
    public static final int self_notification = 0x7f030021;
    public static final int title_bar = 0x7f030025;
    public static final int activity_webview = 0x7f03000a;
    public static final int part_list_item = 0x7f03001f;
    public static final int activity_stocktrace_download = 0x7f030009;
    public static final int activity_glwz = 0x7f030001;
    public static final int activity_xzlb = 0x7f03000b;
    public static final int activity_loading_list = 0x7f030005;
    public static final int activity_detail_list = 0x7f030000;
    public static final int activity_learnadvanced_download = 0x7f030003;
    public static final int activity_learnadvanced_secondary = 0x7f030004;
    public static final int my_media_controller = 0x7f03001e;
    public static final int mediacontroller = 0x7f03001d;
    public static final int fragment_main = 0x7f030013;
    public static final int fragment_shortmessage = 0x7f030014;
    public static final int fragment_logo = 0x7f030012;
    public static final int fragment_about = 0x7f03000f;
    public static final int fragment_error = 0x7f030011;
    public static final int list_item = 0x7f030016;
    public static final int loaded_item = 0x7f03001a;
    public static final int download_wait_tip = 0x7f03000e;
    public static final int tab_learnadvanced_item = 0x7f030024;
    /**
     * videoview holds 0x2d, the highest layout index, though it is listed before
     * popupwindow_delete (0x20).
     */
    public static final int videoview = 0x7f03002d;
    public static final int popupwindow_delete=0x7f030020;
    
    /*友盟相关*/
    public static final int umeng_common_download_notification = 0x7f030026;
    /*友盟反馈*/
    public static final int umeng_fb_activity_contact = 0x7f030027;
    /**
     * The umeng_fb_* layouts run 0x27 to 0x2b in listed order, and umeng_update_dialog takes 0x2c.
     */
    public static final int umeng_fb_activity_conversation = 0x7f030028;
    public static final int umeng_fb_list_header = 0x7f030029;
    public static final int umeng_fb_list_item = 0x7f03002a;
    public static final int umeng_fb_new_reply_alert_dialog = 0x7f03002b;
    /*升级提示*/
    public static final int umeng_update_dialog = 0x7f03002c;
    
	/**
	 * list_down_item (0x15) fills the index between fragment_shortmessage (0x14) and list_item
	 * (0x16).
	 */
	public static final int list_down_item = 0x7f030015;
}
