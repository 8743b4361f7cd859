package com.evtanix.openclass;

/**
 * Style ids, type byte 0x07, entries 0x00 to 0x07. setTheme and android:theme take these.
 */
public final class R$style {
    public static final int AppBaseTheme=0x7f070000;
    public static final int AppTheme=0x7f070001;
	public static final int CheckBoxTheme = 0x7f070004;
	public static final int LauncherTheme=0x7f070007;
	public static final int MediaController_SeekBar=0x7f070002;
	public static final int MediaController_Text=0x7f070003;
    public static final int DeleteAnimation = 0x7f070005;
    public static final int Theme_FullScreen_NO_DARK_VIEW=0x7f070006;
}
