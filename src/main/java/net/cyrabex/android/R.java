package net.cyrabex.android;

public final class R {

	public static final class anim {
		public static final int activity_down_close = 0x7f040000;
		public static final int activity_up_open = 0x7f040001;
		public static final int alpha_input = 0x7f040002;
		public static final int alpha_input_end = 0x7f040003;
		public static final int anim_layout_splash_shoot = 0x7f040004;
		public static final int cycle_2 = 0x7f040005;
		public static final int insert_qpos = 0x7f040006;
		public static final int open_animation = 0x7f040007;
		public static final int push_left_in = 0x7f040008;
		public static final int push_left_out = 0x7f040009;
		public static final int push_right_in = 0x7f04000a;
		public static final int push_right_out = 0x7f04000b;
		public static final int scale_tolarge = 0x7f04000c;
		public static final int scale_toline = 0x7f04000d;
		public static final int scan_line = 0x7f04000e;
		public static final int shake = 0x7f04000f;
		public static final int slide_top_to_bottom = 0x7f040010;
		public static final int swipe_card = 0x7f040011;
		public static final int swipe_train = 0x7f040012;
		public static final int umeng_fb_slide_in_from_left = 0x7f040013;
		public static final int umeng_fb_slide_in_from_right = 0x7f040014;
		public static final int umeng_fb_slide_out_from_left = 0x7f040015;
		public static final int umeng_fb_slide_out_from_right = 0x7f040016;
		public static final int umeng_socialize_fade_in = 0x7f040017;
		public static final int umeng_socialize_fade_out = 0x7f040018;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f040019;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f04001a;
	}

	public static final class array {
		public static final int balance_del_tip = 0x7f080000;
		public static final int credit_repay_banks = 0x7f080001;
		public static final int firstTitle = 0x7f080002;
		public static final int message_suggest = 0x7f080003;
		public static final int newFunction = 0x7f080004;
		public static final int receipt_type = 0x7f080005;
		public static final int reg_id_popmenu = 0x7f080006;
		public static final int trs_account_banks = 0x7f080007;
	}

	public static final class attr {
		public static final int border_color = 0x7f010005;
		public static final int border_width = 0x7f010004;
		public static final int centered = 0x7f010000;
		public static final int childHeight = 0x7f010017;
		public static final int childWidth = 0x7f010016;
		public static final int clipPadding = 0x7f010018;
		public static final int corner_radius = 0x7f01000f;
		public static final int fadeDelay = 0x7f010024;
		public static final int fadeLength = 0x7f010025;
		public static final int fades = 0x7f010023;
		public static final int fillColor = 0x7f010006;
		public static final int footerColor = 0x7f010019;
		public static final int footerIndicatorHeight = 0x7f01001c;
		public static final int footerIndicatorStyle = 0x7f01001b;
		public static final int footerIndicatorUnderlinePadding = 0x7f01001d;
		public static final int footerLineHeight = 0x7f01001a;
		public static final int footerPadding = 0x7f01001e;
		public static final int gapWidth = 0x7f01000c;
		public static final int labelerClass = 0x7f010014;
		public static final int labelerFormat = 0x7f010015;
		public static final int linePosition = 0x7f01001f;
		public static final int lineWidth = 0x7f01000b;
		public static final int mutate_background = 0x7f010012;
		public static final int oval = 0x7f010013;
		public static final int pageColor = 0x7f010007;
		public static final int radius = 0x7f010008;
		public static final int roundHeight = 0x7f01000e;
		public static final int roundWidth = 0x7f01000d;
		public static final int round_border_color = 0x7f010011;
		public static final int round_border_width = 0x7f010010;
		public static final int selectedBold = 0x7f010020;
		public static final int selectedColor = 0x7f010001;
		public static final int snap = 0x7f010009;
		public static final int strokeColor = 0x7f01000a;
		public static final int strokeWidth = 0x7f010002;
		public static final int titlePadding = 0x7f010021;
		public static final int topPadding = 0x7f010022;
		public static final int unselectedColor = 0x7f010003;
		public static final int vpiCirclePageIndicatorStyle = 0x7f010026;
		public static final int vpiIconPageIndicatorStyle = 0x7f010027;
		public static final int vpiLinePageIndicatorStyle = 0x7f010028;
		public static final int vpiTabPageIndicatorStyle = 0x7f01002a;
		public static final int vpiTitlePageIndicatorStyle = 0x7f010029;
		public static final int vpiUnderlinePageIndicatorStyle = 0x7f01002b;
	}

	public static final class bool {
		public static final int default_circle_indicator_centered = 0x7f090000;
		public static final int default_circle_indicator_snap = 0x7f090001;
		public static final int default_line_indicator_centered = 0x7f090002;
		public static final int default_title_indicator_selected_bold = 0x7f090003;
		public static final int default_underline_indicator_fades = 0x7f090004;
	}

	public static final class color {
		public static final int QFblue = 0x7f0a0000;
		public static final int QFred = 0x7f0a0001;
		public static final int account_white_layout_bg = 0x7f0a0002;
		public static final int active_blue = 0x7f0a0003;
		public static final int amount_background = 0x7f0a0004;
		public static final int background = 0x7f0a0005;
		public static final int biankuangse = 0x7f0a0006;
		public static final int black_10_transparent = 0x7f0a0007;
		public static final int blue33 = 0x7f0a0008;
		public static final int content_title = 0x7f0a0009;
		public static final int danlan = 0x7f0a000a;
		public static final int darkgray = 0x7f0a000b;
		public static final int default_circle_indicator_fill_color = 0x7f0a000c;
		public static final int default_circle_indicator_page_color = 0x7f0a000d;
		public static final int default_circle_indicator_stroke_color = 0x7f0a000e;
		public static final int default_line_indicator_selected_color = 0x7f0a000f;
		public static final int default_line_indicator_unselected_color = 0x7f0a0010;
		public static final int default_title_indicator_footer_color = 0x7f0a0011;
		public static final int default_title_indicator_selected_color = 0x7f0a0012;
		public static final int default_title_indicator_text_color = 0x7f0a0013;
		public static final int default_underline_indicator_selected_color = 0x7f0a0014;
		public static final int feedback_layout_background = 0x7f0a0015;
		public static final int gray = 0x7f0a0016;
		public static final int gray1 = 0x7f0a0017;
		public static final int grayline = 0x7f0a0018;
		public static final int green = 0x7f0a0019;
		public static final int greyer = 0x7f0a001a;
		public static final int hintcolor = 0x7f0a001b;
		public static final int input_amount_color = 0x7f0a001c;
		public static final int lightgray = 0x7f0a001d;
		public static final int lightred = 0x7f0a001e;
		public static final int line_left = 0x7f0a001f;
		public static final int line_right = 0x7f0a0020;
		public static final int login_red = 0x7f0a0021;
		public static final int number = 0x7f0a0022;
		public static final int orange88 = 0x7f0a0023;
		public static final int paint_backcolor = 0x7f0a0024;
		public static final int prelogin = 0x7f0a0025;
		public static final int qianlv = 0x7f0a0026;
		public static final int red_color = 0x7f0a0027;
		public static final int redcc = 0x7f0a0028;
		public static final int regBackGround = 0x7f0a0029;
		public static final int regBlue = 0x7f0a002a;
		public static final int sign_backcolor = 0x7f0a002b;
		public static final int text = 0x7f0a002c;
		public static final int text_blue = 0x7f0a002d;
		public static final int textblack = 0x7f0a002e;
		public static final int time = 0x7f0a002f;
		public static final int touming = 0x7f0a0030;
		public static final int transparent = 0x7f0a0031;
		public static final int transparent1 = 0x7f0a0032;
		public static final int umeng_fb_color_btn_normal = 0x7f0a0033;
		public static final int umeng_fb_color_btn_pressed = 0x7f0a0034;
		public static final int umeng_socialize_color_group = 0x7f0a0035;
		public static final int umeng_socialize_comments_bg = 0x7f0a0036;
		public static final int v2_title = 0x7f0a0037;
		public static final int viewfinder_mask = 0x7f0a0038;
		public static final int white = 0x7f0a0039;
		public static final int whiteColorBg = 0x7f0a003a;
		public static final int white_30_transparent = 0x7f0a003b;
		public static final int white_trans_parent = 0x7f0a003c;
		public static final int yellow1 = 0x7f0a003d;
		public static final int yellow33 = 0x7f0a003e;
	}

	public static final class dimen {
		public static final int alphabet_size = 0x7f0b0000;
		public static final int clientmanager_groupsmssend_item_contentmarginborderleft = 0x7f0b0001;
		public static final int clientmanager_groupsmssend_item_contentmarginborderright = 0x7f0b0002;
		public static final int clientmanager_groupsmssend_item_height = 0x7f0b0003;
		public static final int clientmanager_groupsmssend_item_itemmargin = 0x7f0b0004;
		public static final int clientmanager_groupsmssend_item_marginborder = 0x7f0b0005;
		public static final int default_circle_indicator_radius = 0x7f0b0006;
		public static final int default_circle_indicator_stroke_width = 0x7f0b0007;
		public static final int default_line_indicator_gap_width = 0x7f0b0008;
		public static final int default_line_indicator_line_width = 0x7f0b0009;
		public static final int default_line_indicator_stroke_width = 0x7f0b000a;
		public static final int default_title_indicator_clip_padding = 0x7f0b000b;
		public static final int default_title_indicator_footer_indicator_height = 0x7f0b000c;
		public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0b000d;
		public static final int default_title_indicator_footer_line_height = 0x7f0b000e;
		public static final int default_title_indicator_footer_padding = 0x7f0b000f;
		public static final int default_title_indicator_text_size = 0x7f0b0010;
		public static final int default_title_indicator_title_padding = 0x7f0b0011;
		public static final int default_title_indicator_top_padding = 0x7f0b0012;
		public static final int huge = 0x7f0b0013;
		public static final int input_amount_size = 0x7f0b0014;
		public static final int large = 0x7f0b0015;
		public static final int medium = 0x7f0b0016;
		public static final int micro = 0x7f0b0017;
		public static final int reg_btn_next_height = 0x7f0b0018;
		public static final int reg_id_tv_margin_bottom = 0x7f0b0019;
		public static final int reg_input_height = 0x7f0b001a;
		public static final int reg_layout_margin = 0x7f0b001b;
		public static final int reg_layout_padding = 0x7f0b001c;
		public static final int reg_margin_top = 0x7f0b001d;
		public static final int reg_pic_height = 0x7f0b001e;
		public static final int reg_spinner_18 = 0x7f0b001f;
		public static final int reg_title_height = 0x7f0b0020;
		public static final int reg_title_textsize = 0x7f0b0021;
		public static final int reg_title_tv_margin_left = 0x7f0b0022;
		public static final int reg_title_tvheight = 0x7f0b0023;
		public static final int reg_tv_layout_height = 0x7f0b0024;
		public static final int reg_tv_margin_left = 0x7f0b0025;
		public static final int reg_tv_textsize = 0x7f0b0026;
		public static final int reg_tv_textsize_14 = 0x7f0b0027;
		public static final int reg_tv_textsize_18 = 0x7f0b0028;
		public static final int small = 0x7f0b0029;
		public static final int umeng_socialize_pad_window_height = 0x7f0b002a;
		public static final int umeng_socialize_pad_window_width = 0x7f0b002b;
	}

	public static final class integer {
		public static final int default_circle_indicator_orientation = 0x7f0d0000;
		public static final int default_title_indicator_footer_indicator_style = 0x7f0d0001;
		public static final int default_title_indicator_line_position = 0x7f0d0002;
		public static final int default_underline_indicator_fade_delay = 0x7f0d0003;
		public static final int default_underline_indicator_fade_length = 0x7f0d0004;
		public static final int expandAnimaDuration = 0x7f0d0005;
	}
}
