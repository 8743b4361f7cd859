package com.evtanix.openclass;

/**
 * These are colour resource ids, not colours. Read directly as ARGB, 0x7f080007 (red) is alpha
 * 0x7f with RGB 0x080007, a half-transparent near-black. Resolve the id with Resources.getColor
 * before painting.
 */
public final class R$color {
	public static final int transparent = 0x7f080000;
	public static final int mediacontroller_bg_pressed = 0x7f080001;
	public static final int mediacontroller_bg = 0x7f080002;
	public static final int white = 0x7f080003;
	public static final int black = 0x7f080004;
	public static final int blue = 0x7f080005;
	public static final int green = 0x7f080006;
	public static final int red = 0x7f080007;
	public static final int higtlight = 0x7f080008;
	public static final int durationtext = 0x7f080009;
	public static final int background = 0x7f08000a;
	/**
	 * Entries cover 0x00 to 0x21 once each. title is listed before yellow although its index is
	 * one higher; only the value counts, never the line order.
	 */
	public static final int title = 0x7f08000c;
	public static final int yellow = 0x7f08000b;
	public static final int text_readed = 0x7f08000d;
	public static final int text_unread = 0x7f08000e;
	public static final int brown = 0x7f08000f;
	public static final int trace_title_unread = 0x7f080010;
	public static final int trace_title_readed = 0x7f080011;
	public static final int trace_type_unread = 0x7f080012;
	public static final int trace_type_readed = 0x7f080013;
	public static final int color_comment_info = 0x7f080014;
	public static final int color_comment = 0x7f080015;
	public static final int learn_focus = 0x7f080016;
	public static final int learn_normal = 0x7f080017;
	public static final int retry_text_color = 0x7f080018;
	public static final int list_item_normal = 0x7f080019;
	public static final int list_item_press = 0x7f08001a;
	public static final int download_text_color = 0x7f08001b;
	public static final int download_item_bg = 0x7f08001c;
    public static final int download_item_bg_null = 0x7f08001d;
    public static final int download_delete_bg = 0x7f08001e;
    public static final int title_btn_press_color = 0x7f08001f;
    public static final int umeng_fb_color_btn_pressed = 0x7f080020;
    public static final int umeng_fb_color_btn_normal = 0x7f080021;
}
