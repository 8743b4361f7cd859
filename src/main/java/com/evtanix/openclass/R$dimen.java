package com.evtanix.openclass;

/**
 * Dimension resource ids with type byte 0x09. They are keys, not sizes:
 * Resources.getDimensionPixelSize turns one into pixels for the screen density. Used as a raw
 * size, 0x7f090000 would be over two billion pixels.
 */
public final class R$dimen {
	public static final int indicate_radius=0x7f090000;
	public static final int indicate_space=0x7f090001;
	public static final int indicate_height=0x7f090002;
	/**
	 * Lines are not in index order (0x05 sits between 0x02 and 0x03). Still, across the whole
	 * class the entries cover 0x00 to 0x4a exactly once each.
	 */
	public static final int shortmessage_tip_textsize=0x7f090005;
	public static final int indicate_width=0x7f090003;
	public static final int title_height=0x7f090004;
	public static final int big_titlecontainer_height=0x7f090006;
	public static final int big_downloadbutton_margin_right=0x7f090007;
	public static final int big_downloadbutton_margin_top=0x7f090008;
	public static final int big_downloadbutton_height=0x7f090009;
	public static final int big_downloadbutton_width=0x7f09000a;
	public static final int big_downloadbutton_textsize=0x7f09000b;
	public static final int big_title_height=0x7f09000c;
	public static final int big_title_width=0x7f09000d;
	public static final int big_aboutbutton_height=0x7f09000e;
	public static final int big_aboutbutton_width=0x7f09000f;
	public static final int big_listitem_height=0x7f090010;
	public static final int big_listitem_goimage_height=0x7f090011;
	public static final int big_listitem_nametextview_size=0x7f090012;
	public static final int big_listitem_titletextview_size=0x7f090013;
	public static final int big_commontitle_title_height=0x7f090014;
	public static final int big_commontitle_title_textsize=0x7f090015;
	public static final int big_commontitle_backbutton_height=0x7f090016;
	public static final int big_commontitle_backbutton_width=0x7f090017;
	public static final int big_commontitle_backbutton_textSize=0x7f090018;
	public static final int big_shortmessage_tv_width=0x7f090019;
	public static final int big_shortmessage_playbutton_width=0x7f09001a;
	public static final int big_shortmessage_playbutton_height=0x7f09001b;
	public static final int big_shortmessage_playbutton_textSize=0x7f09001c;
	public static final int big_shortmessage_updateview_textsize=0x7f09001d;
	public static final int big_shortmessage_tip_textsize=0x7f09001e;
	public static final int big_about_textsize=0x7f09001f;
	public static final int main_download_entry_width=0x7f090020;
	public static final int main_top_img_layout_width=0x7f090023;
	public static final int main_top_img_height=0x7f090021;
	public static final int main_top_img_width=0x7f090022;
	public static final int normal_margin_left=0x7f090024;
	public static final int normal_margin_right=0x7f090025;
	public static final int normal_margin_top=0x7f090026;
	public static final int download_title_text_size=0x7f090027;
	public static final int download_tip_text_size=0x7f090028;
	public static final int download_item_sub_title_size=0x7f090029;
	public static final int download_item_title_size=0x7f09002a;
	public static final int download_loaded_item_small=0x7f09002b;
	/**
	 * Height is 0x41 and width is 0x40 here, while other pairs run the other way. Never derive one
	 * id of a pair from the other by adding or subtracting one.
	 */
	public static final int download_go_img_height=0x7f090041;
	public static final int download_go_img_width=0x7f090040;
	public static final int download_item_margin_left_large=0x7f090035;
	public static final int download_item_height=0x7f09003f;
	public static final int list_item_height=0x7f090039;


	public static final int download_list_btn_height=0x7f09002f;
	public static final int download_list_btn_width=0x7f09002e;
	public static final int download_list_btn_margin=0x7f090030;
	public static final int download_list_startall_height=0x7f09002d;
	public static final int download_show_tip_height=0x7f090031;
	public static final int download_btn_text_size=0x7f09002c;
	public static final int download_item_margin_left=0x7f090032;
	public static final int download_item_margin_left_check=0x7f090033;
	public static final int download_item_margin_right=0x7f090034;
	public static final int download_item_margin_top_large=0x7f090036;
	public static final int download_item_margin_top=0x7f090037;
	public static final int download_item_margin_bottom=0x7f090038;
	public static final int list_part_height=0x7f09003a;

	public static final int download_check_width=0x7f09003b;
	public static final int download_check_height=0x7f09003c;
	public static final int play_btn_width=0x7f09003d;
	public static final int play_btn_height=0x7f09003e;
	public static final int download_alread_time_height=0x7f09004a;
	public static final int first_title_height=0x7f090048;
	public static final int detaill_tip_height=0x7f090049;
	/**
	 * The title_* ids take 0x44 to 0x47 and the download_img_already pair takes 0x42 and 0x43. The
	 * highest dimen index is 0x4a, on download_alread_time_height.
	 */
	public static final int title_title_height=0x7f090045;
	public static final int title_height_top=0x7f090044;
	public static final int title_start_btn_width=0x7f090047;
	public static final int title_btn_width=0x7f090046;
	public static final int download_img_already_height=0x7f090042;
	public static final int download_img_already_width=0x7f090043;

}
