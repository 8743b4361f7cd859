package com.evtanix.openclass;

/**
 * Animation resource ids: package 0x7f, type byte 0x04, entries 0x00 to 0x08 with no gap, in
 * listed order.
 */
public final class R$anim {
    public static final int push_bottom_in=0x7f040000;
    public static final int push_bottom_out=0x7f040001;
    public static final int push_default=0x7f040002;
    public static final int push_right_in=0x7f040003;
    public static final int push_right_out=0x7f040004;
    public static final int umeng_fb_slide_in_from_left=0x7f040005;
    public static final int umeng_fb_slide_in_from_right=0x7f040006;
    public static final int umeng_fb_slide_out_from_left=0x7f040007;
    public static final int umeng_fb_slide_out_from_right=0x7f040008;
}
