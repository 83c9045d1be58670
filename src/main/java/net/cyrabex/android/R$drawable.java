/*
 * Gives each drawable resource name a fixed int ID, which Android calls such as
 * Resources.getDrawable, View.setBackgroundResource and ImageView.setImageResource take in place
 * of the name. It holds only public static final int fields, with no methods and no mutable state,
 * so nothing has to be called or set up before a field is read. The 553 values run without gaps
 * from 0x7f020000 to 0x7f020228, one per name, in the character order of the names. Other code
 * reads a field and hands the number to a resource call, which uses it to find an entry in the
 * resource table packaged with the app.
 */
package net.cyrabex.android;

/**
 * The class is final and has only static members, so it cannot be subclassed, and an instance,
 * which the implicit public constructor still allows, adds nothing. Code refers to entries as
 * R$drawable.name. The class offers no way to go from a name string to an ID or back. A lookup by
 * string goes through Resources.getIdentifier, and the reverse through
 * Resources.getResourceEntryName, and both consult the packaged table rather than this class.
 */
public final class R$drawable {
  /**
   * Worked layout: 0x7f020000 = 127 × 16777216 + 2 × 65536 = 2130706432 + 131072 = 2130837504. The
   * top byte 0x7f marks a resource belonging to the app itself rather than the platform. The
   * second byte 0x02 is the type byte that every field in this class shares. The low 16 bits, here
   * 0x0000, give the entry index within that type.
   */
  public final static int account_editing = 2130837504; /* 0x7f020000 */
  /**
   * Each field is the previous one plus one, so the entry at zero-based position k in this listing
   * has the value 2130837504 + k. account_example is at position 1, giving 2130837505, or
   * 0x7f020001 in hex. The hex note after each field is plain text that Java ignores, so if the
   * two ever differ, only the decimal literal takes effect.
   */
  public final static int account_example = 2130837505; /* 0x7f020001 */
  /**
   * Each field is a static final int set from a literal, which makes it a compile-time constant.
   * Java copies the number, such as 2130837506 here, into every class that reads the field instead
   * of loading it from this class at run time. A changed value here therefore reaches callers only
   * once they are recompiled.
   */
  public final static int account_liquidation = 2130837506; /* 0x7f020002 */
  public final static int account_page_blue_bg = 2130837507; /* 0x7f020003 */
  public final static int account_praise_star = 2130837508; /* 0x7f020004 */
  public final static int account_praise_stars_bg = 2130837509; /* 0x7f020005 */
  public final static int account_preview = 2130837510; /* 0x7f020006 */
  public final static int account_quato_arrow = 2130837511; /* 0x7f020007 */
  public final static int account_share = 2130837512; /* 0x7f020008 */
  public final static int account_shop_album_arrow = 2130837513; /* 0x7f020009 */
  public final static int account_shop_bg = 2130837514; /* 0x7f02000a */
  public final static int account_touxiang_example = 2130837515; /* 0x7f02000b */
  public final static int active_checked = 2130837516; /* 0x7f02000c */
  public final static int active_unchecked = 2130837517; /* 0x7f02000d */
  public final static int adbanner = 2130837518; /* 0x7f02000e */
  /**
   * Constant fields such as this one can serve as case labels in a switch over a drawable ID,
   * because Java accepts only compile-time constants there. The switch then compares against the
   * literal 2130837519. Case labels must be distinct, and that holds because no two fields in this
   * class share a value.
   */
  public final static int add = 2130837519; /* 0x7f02000f */
  public final static int alipay = 2130837520; /* 0x7f020010 */
  public final static int alipay_cancel = 2130837521; /* 0x7f020011 */
  public final static int alipay_dispaly = 2130837522; /* 0x7f020012 */
  public final static int alipay_qr_bg = 2130837523; /* 0x7f020013 */
  public final static int alipay_qr_scan = 2130837524; /* 0x7f020014 */
  public final static int amount_screen_backgroud = 2130837525; /* 0x7f020015 */
  /**
   * A name that is a prefix of other names sorts first. arrow, arrow1 and arrow2 take 0x7f020016,
   * 0x7f020017 and 0x7f020018, because a shorter string sorts before any longer string that starts
   * with it.
   */
  public final static int arrow = 2130837526; /* 0x7f020016 */
  public final static int arrow1 = 2130837527; /* 0x7f020017 */
  public final static int arrow2 = 2130837528; /* 0x7f020018 */
  public final static int audio = 2130837529; /* 0x7f020019 */
  /**
   * An ID such as 2130837530 here is a position in the current table, not a stable key. While the
   * numbering follows name order, adding a name that sorts earlier moves this value and every
   * later value up by one. An int kept in storage across updates can then point at a different
   * drawable or at none, whereas a stored name can be resolved again at run time.
   */
  public final static int avatar_default = 2130837530; /* 0x7f02001a */
  public final static int avatar_male = 2130837531; /* 0x7f02001b */
  /**
   * back_p_reg (0x7f02001c) sits before back_reg (0x7f02001d) because the first characters that
   * differ are 'p' and 'r', and 'p' comes first. Order is decided character by character, not by
   * word or by length.
   */
  public final static int back_p_reg = 2130837532; /* 0x7f02001c */
  public final static int back_reg = 2130837533; /* 0x7f02001d */
  public final static int background = 2130837534; /* 0x7f02001e */
  public final static int baiduzhida = 2130837535; /* 0x7f02001f */
  public final static int balance_inquiry = 2130837536; /* 0x7f020020 */
  public final static int beijing = 2130837537; /* 0x7f020021 */
  public final static int beijing2 = 2130837538; /* 0x7f020022 */
  /**
   * If a caller passes an int that the packaged table lacks, for example a value past 0x7f020228
   * reached by adding an offset to an ID here, the Resources lookup throws
   * Resources.NotFoundException instead of returning null. Any arithmetic on these IDs therefore
   * has to stay inside the listed range.
   */
  public final static int bg_bottom = 2130837539; /* 0x7f020023 */
  public final static int birthday_remeber_setting_selected_off = 2130837540; /* 0x7f020024 */
  public final static int birthday_remeber_setting_selected_on = 2130837541; /* 0x7f020025 */
  public final static int blue_background = 2130837542; /* 0x7f020026 */
  public final static int bluetooth = 2130837543; /* 0x7f020027 */
  public final static int bluetooth_setting_guide = 2130837544; /* 0x7f020028 */
  public final static int bottom_g = 2130837545; /* 0x7f020029 */
  public final static int bottom_gray_reg = 2130837546; /* 0x7f02002a */
  public final static int bottom_reg = 2130837547; /* 0x7f02002b */
  public final static int bottom_reg_p = 2130837548; /* 0x7f02002c */
  public final static int bottom_y = 2130837549; /* 0x7f02002d */
  public final static int bottom_y_p = 2130837550; /* 0x7f02002e */
  /**
   * The btn_ names form one contiguous run from 0x7f02002f to 0x7f020063, because names with a
   * shared prefix sort together. The run holds 0x63 − 0x2f + 1 = 0x35 = 53 entries, matching the
   * 53 btn_ fields. A new btn_ name would land inside this run and shift every entry after it.
   */
  public final static int btn_add_avatar = 2130837551; /* 0x7f02002f */
  public final static int btn_adj = 2130837552; /* 0x7f020030 */
  public final static int btn_back_small = 2130837553; /* 0x7f020031 */
  public final static int btn_backspace = 2130837554; /* 0x7f020032 */
  public final static int btn_backward_w = 2130837555; /* 0x7f020033 */
  public final static int btn_bg_p = 2130837556; /* 0x7f020034 */
  public final static int btn_call = 2130837557; /* 0x7f020035 */
  public final static int btn_cantact_customer_service = 2130837558; /* 0x7f020036 */
  public final static int btn_card = 2130837559; /* 0x7f020037 */
  public final static int btn_cash = 2130837560; /* 0x7f020038 */
  public final static int btn_clear = 2130837561; /* 0x7f020039 */
  public final static int btn_clear_dark = 2130837562; /* 0x7f02003a */
  public final static int btn_edit = 2130837563; /* 0x7f02003b */
  public final static int btn_edit_w = 2130837564; /* 0x7f02003c */
  public final static int btn_faq = 2130837565; /* 0x7f02003d */
  public final static int btn_forward_w = 2130837566; /* 0x7f02003e */
  public final static int btn_ic_camera_shutter = 2130837567; /* 0x7f02003f */
  public final static int btn_mask_bg = 2130837568; /* 0x7f020040 */
  public final static int btn_member = 2130837569; /* 0x7f020041 */
  public final static int btn_member_add = 2130837570; /* 0x7f020042 */
  public final static int btn_member_add_w = 2130837571; /* 0x7f020043 */
  public final static int btn_member_exist = 2130837572; /* 0x7f020044 */
  public final static int btn_member_profile = 2130837573; /* 0x7f020045 */
  public final static int btn_member_w = 2130837574; /* 0x7f020046 */
  public final static int btn_menu = 2130837575; /* 0x7f020047 */
  public final static int btn_more = 2130837576; /* 0x7f020048 */
  public final static int btn_new_big = 2130837577; /* 0x7f020049 */
  public final static int btn_new_small = 2130837578; /* 0x7f02004a */
  public final static int btn_notify = 2130837579; /* 0x7f02004b */
  public final static int btn_notify_new_big = 2130837580; /* 0x7f02004c */
  public final static int btn_notify_no = 2130837581; /* 0x7f02004d */
  public final static int btn_notify_no_big = 2130837582; /* 0x7f02004e */
  public final static int btn_qpossetting = 2130837583; /* 0x7f02004f */
  public final static int btn_refresh = 2130837584; /* 0x7f020050 */
  public final static int btn_refresh_w = 2130837585; /* 0x7f020051 */
  public final static int btn_refresh_w_p = 2130837586; /* 0x7f020052 */
  public final static int btn_remind = 2130837587; /* 0x7f020053 */
  public final static int btn_remind_new_big = 2130837588; /* 0x7f020054 */
  public final static int btn_resend = 2130837589; /* 0x7f020055 */
  public final static int btn_revocation = 2130837590; /* 0x7f020056 */
  public final static int btn_revocation_s = 2130837591; /* 0x7f020057 */
  public final static int btn_save_w = 2130837592; /* 0x7f020058 */
  public final static int btn_see = 2130837593; /* 0x7f020059 */
  public final static int btn_settlement = 2130837594; /* 0x7f02005a */
  public final static int btn_shutter = 2130837595; /* 0x7f02005b */
  /**
   * btn_shutter, btn_shutter_normal and btn_shutter_pressed take three consecutive values,
   * 0x7f02005b to 0x7f02005d. Each is a separate entry that is looked up on its own, so a call
   * given btn_shutter returns only the drawable stored under that exact name.
   */
  public final static int btn_shutter_normal = 2130837596; /* 0x7f02005c */
  public final static int btn_shutter_pressed = 2130837597; /* 0x7f02005d */
  public final static int btn_signout = 2130837598; /* 0x7f02005e */
  public final static int btn_title_bg_p = 2130837599; /* 0x7f02005f */
  public final static int btn_update_big = 2130837600; /* 0x7f020060 */
  public final static int btn_white_refresh_normal = 2130837601; /* 0x7f020061 */
  public final static int btn_white_refresh_pressed = 2130837602; /* 0x7f020062 */
  public final static int btn_zhuanghu = 2130837603; /* 0x7f020063 */
  /**
   * Every value is distinct, so two IDs compare equal with == only when they name the same entry.
   * Look-alike pairs still differ: cancel is 2130837604 and cancel_press is 2130837605, and
   * comparing against the wrong one simply fails to match.
   */
  public final static int cancel = 2130837604; /* 0x7f020064 */
  public final static int cancel_press = 2130837605; /* 0x7f020065 */
  public final static int card = 2130837606; /* 0x7f020066 */
  public final static int card_input = 2130837607; /* 0x7f020067 */
  public final static int cell_more = 2130837608; /* 0x7f020068 */
  public final static int cell_more_pressed = 2130837609; /* 0x7f020069 */
  public final static int checkbox_button = 2130837610; /* 0x7f02006a */
  public final static int client_add = 2130837611; /* 0x7f02006b */
  public final static int client_bend_arrow = 2130837612; /* 0x7f02006c */
  public final static int client_default_big = 2130837613; /* 0x7f02006d */
  public final static int client_default_small = 2130837614; /* 0x7f02006e */
  public final static int client_detail_arrow = 2130837615; /* 0x7f02006f */
  public final static int client_load_timeout = 2130837616; /* 0x7f020070 */
  public final static int client_recharge_card_des = 2130837617; /* 0x7f020071 */
  public final static int client_take_photo = 2130837618; /* 0x7f020072 */
  public final static int close = 2130837619; /* 0x7f020073 */
  public final static int close_btn = 2130837620; /* 0x7f020074 */
  public final static int connect_phone = 2130837621; /* 0x7f020075 */
  public final static int credit_card_payment = 2130837622; /* 0x7f020076 */
  public final static int customer_button_left = 2130837623; /* 0x7f020077 */
  public final static int customer_button_right = 2130837624; /* 0x7f020078 */
  public final static int default_error = 2130837625; /* 0x7f020079 */
  public final static int default_img = 2130837626; /* 0x7f02007a */
  public final static int dialog_style_xml_icon = 2130837627; /* 0x7f02007b */
  public final static int dian1 = 2130837628; /* 0x7f02007c */
  public final static int dian2 = 2130837629; /* 0x7f02007d */
  /**
   * Zero-padded suffixes keep numeric order and character order aligned. dot_01 to dot_06 take
   * 0x7f02007e to 0x7f020083, so dot_01 + (n − 1) equals the field dot_0n for n from 1 to 6. This
   * holds only while every suffix in the run has the same width.
   */
  public final static int dot_01 = 2130837630; /* 0x7f02007e */
  public final static int dot_02 = 2130837631; /* 0x7f02007f */
  public final static int dot_03 = 2130837632; /* 0x7f020080 */
  public final static int dot_04 = 2130837633; /* 0x7f020081 */
  public final static int dot_05 = 2130837634; /* 0x7f020082 */
  public final static int dot_06 = 2130837635; /* 0x7f020083 */
  public final static int editing = 2130837636; /* 0x7f020084 */
  public final static int example = 2130837637; /* 0x7f020085 */
  public final static int example_avetar = 2130837638; /* 0x7f020086 */
  public final static int example_background = 2130837639; /* 0x7f020087 */
  public final static int example_photoes = 2130837640; /* 0x7f020088 */
  public final static int fail = 2130837641; /* 0x7f020089 */
  public final static int fold_bg = 2130837642; /* 0x7f02008a */
  public final static int get_verification_code_p_reg = 2130837643; /* 0x7f02008b */
  public final static int get_verification_code_reg = 2130837644; /* 0x7f02008c */
  /**
   * guide01 to guide07 run from 0x7f02008d to 0x7f020093 with no other name between them. A name
   * that continues with a digit sorts before one that continues with '_', since digits are 0x30 to
   * 0x39 and '_' is 0x5F. The guide_ names therefore start at 0x7f020094.
   */
  public final static int guide01 = 2130837645; /* 0x7f02008d */
  public final static int guide02 = 2130837646; /* 0x7f02008e */
  public final static int guide03 = 2130837647; /* 0x7f02008f */
  public final static int guide04 = 2130837648; /* 0x7f020090 */
  public final static int guide05 = 2130837649; /* 0x7f020091 */
  public final static int guide06 = 2130837650; /* 0x7f020092 */
  public final static int guide07 = 2130837651; /* 0x7f020093 */
  public final static int guide_alipay_01 = 2130837652; /* 0x7f020094 */
  public final static int guide_alipay_02 = 2130837653; /* 0x7f020095 */
  public final static int guide_alipay_bg = 2130837654; /* 0x7f020096 */
  public final static int hand_password = 2130837655; /* 0x7f020097 */
  public final static int help = 2130837656; /* 0x7f020098 */
  public final static int hook_p_reg = 2130837657; /* 0x7f020099 */
  public final static int hook_reg = 2130837658; /* 0x7f02009a */
  public final static int huiyuan = 2130837659; /* 0x7f02009b */
  public final static int ic_card = 2130837660; /* 0x7f02009c */
  /**
   * ic_launcher (0x7f02009d) comes before icon (0x7f02009e) because at the third character '_' is
   * 0x5F and 'o' is 0x6F. The underscore sorts below every lowercase letter, which places ic_card
   * and ic_launcher ahead of all the icon names.
   */
  public final static int ic_launcher = 2130837661; /* 0x7f02009d */
  /**
   * icon has no suffix, so it sorts first among the icon names, and icon_affiliate follows it
   * directly. The run continues to icon_yes at 0x7f0200c0, which gives 0xc0 − 0x9e + 1 = 35
   * entries, icon itself included.
   */
  public final static int icon = 2130837662; /* 0x7f02009e */
  public final static int icon_affiliate = 2130837663; /* 0x7f02009f */
  public final static int icon_alipay_logo = 2130837664; /* 0x7f0200a0 */
  public final static int icon_analysis = 2130837665; /* 0x7f0200a1 */
  public final static int icon_card_logox = 2130837666; /* 0x7f0200a2 */
  public final static int icon_event = 2130837667; /* 0x7f0200a3 */
  public final static int icon_event_bg = 2130837668; /* 0x7f0200a4 */
  public final static int icon_huiyuan = 2130837669; /* 0x7f0200a5 */
  public final static int icon_info = 2130837670; /* 0x7f0200a6 */
  public final static int icon_liushui_alipay = 2130837671; /* 0x7f0200a7 */
  public final static int icon_loan = 2130837672; /* 0x7f0200a8 */
  public final static int icon_manual = 2130837673; /* 0x7f0200a9 */
  public final static int icon_minput = 2130837674; /* 0x7f0200aa */
  public final static int icon_no = 2130837675; /* 0x7f0200ab */
  public final static int icon_oforum = 2130837676; /* 0x7f0200ac */
  public final static int icon_payment_alipay = 2130837677; /* 0x7f0200ad */
  public final static int icon_payment_card = 2130837678; /* 0x7f0200ae */
  public final static int icon_payment_ka = 2130837679; /* 0x7f0200af */
  public final static int icon_payment_wechat = 2130837680; /* 0x7f0200b0 */
  public final static int icon_payment_wechat_liushui = 2130837681; /* 0x7f0200b1 */
  public final static int icon_payment_wechat_scan = 2130837682; /* 0x7f0200b2 */
  public final static int icon_qq = 2130837683; /* 0x7f0200b3 */
  public final static int icon_qr_error = 2130837684; /* 0x7f0200b4 */
  public final static int icon_question = 2130837685; /* 0x7f0200b5 */
  public final static int icon_radio = 2130837686; /* 0x7f0200b6 */
  public final static int icon_radio_select = 2130837687; /* 0x7f0200b7 */
  public final static int icon_right = 2130837688; /* 0x7f0200b8 */
  public final static int icon_search = 2130837689; /* 0x7f0200b9 */
  public final static int icon_swipe_wechat_swip = 2130837690; /* 0x7f0200ba */
  public final static int icon_swipeinput = 2130837691; /* 0x7f0200bb */
  public final static int icon_warning = 2130837692; /* 0x7f0200bc */
  public final static int icon_wechat_logo3 = 2130837693; /* 0x7f0200bd */
  public final static int icon_weixin = 2130837694; /* 0x7f0200be */
  public final static int icon_wxqr_scan = 2130837695; /* 0x7f0200bf */
  public final static int icon_yes = 2130837696; /* 0x7f0200c0 */
  public final static int id_card_back_reg = 2130837697; /* 0x7f0200c1 */
  public final static int id_card_front_camera_reg = 2130837698; /* 0x7f0200c2 */
  public final static int id_card_front_reg = 2130837699; /* 0x7f0200c3 */
  public final static int id_card_photo_camera_reg = 2130837700; /* 0x7f0200c4 */
  public final static int id_card_photo_reg = 2130837701; /* 0x7f0200c5 */
  public final static int input_box_p_reg = 2130837702; /* 0x7f0200c6 */
  public final static int input_box_reg = 2130837703; /* 0x7f0200c7 */
  public final static int input_tips_reg = 2130837704; /* 0x7f0200c8 */
  public final static int item_pic_bg = 2130837705; /* 0x7f0200c9 */
  public final static int kaka_transfer = 2130837706; /* 0x7f0200ca */
  public final static int keyboard_bg = 2130837707; /* 0x7f0200cb */
  public final static int left_shadow = 2130837708; /* 0x7f0200cc */
  public final static int light_emitting = 2130837709; /* 0x7f0200cd */
  /**
   * line01 to line06 take 0x7f0200ce to 0x7f0200d3. liquidation follows at 0x7f0200d4 because,
   * after the shared 'li', the letter 'n' sorts before 'q'.
   */
  public final static int line01 = 2130837710; /* 0x7f0200ce */
  public final static int line02 = 2130837711; /* 0x7f0200cf */
  public final static int line03 = 2130837712; /* 0x7f0200d0 */
  public final static int line04 = 2130837713; /* 0x7f0200d1 */
  public final static int line05 = 2130837714; /* 0x7f0200d2 */
  public final static int line06 = 2130837715; /* 0x7f0200d3 */
  public final static int liquidation = 2130837716; /* 0x7f0200d4 */
  public final static int list_bg_p = 2130837717; /* 0x7f0200d5 */
  public final static int list_expand_bg = 2130837718; /* 0x7f0200d6 */
  public final static int list_expand_border = 2130837719; /* 0x7f0200d7 */
  public final static int list_item_bg = 2130837720; /* 0x7f0200d8 */
  public final static int list_title_bg = 2130837721; /* 0x7f0200d9 */
  public final static int login_tab_background = 2130837722; /* 0x7f0200da */
  public final static int logo = 2130837723; /* 0x7f0200db */
  public final static int mask_alipay = 2130837724; /* 0x7f0200dc */
  public final static int mask_overall = 2130837725; /* 0x7f0200dd */
  public final static int mask_tab = 2130837726; /* 0x7f0200de */
  public final static int mask_text_1 = 2130837727; /* 0x7f0200df */
  public final static int mask_text_2 = 2130837728; /* 0x7f0200e0 */
  public final static int mask_text_3 = 2130837729; /* 0x7f0200e1 */
  public final static int mask_wechat = 2130837730; /* 0x7f0200e2 */
  public final static int miaomiao = 2130837731; /* 0x7f0200e3 */
  public final static int multiple_choice_p_reg = 2130837732; /* 0x7f0200e4 */
  public final static int multiple_choice_pic = 2130837733; /* 0x7f0200e5 */
  public final static int multiple_choice_pic_p = 2130837734; /* 0x7f0200e6 */
  public final static int multiple_choice_reg = 2130837735; /* 0x7f0200e7 */
  public final static int new_function_start_normal = 2130837736; /* 0x7f0200e8 */
  public final static int new_function_start_pressed = 2130837737; /* 0x7f0200e9 */
  public final static int new_pauth = 2130837738; /* 0x7f0200ea */
  public final static int panel_background = 2130837739; /* 0x7f0200eb */
  public final static int payment_proof_reg = 2130837740; /* 0x7f0200ec */
  public final static int pengyouquan = 2130837741; /* 0x7f0200ed */
  public final static int phone_recharge = 2130837742; /* 0x7f0200ee */
  public final static int photo_reg = 2130837743; /* 0x7f0200ef */
  public final static int point_arrow_end = 2130837744; /* 0x7f0200f0 */
  public final static int point_arrow_start = 2130837745; /* 0x7f0200f1 */
  public final static int point_gray = 2130837746; /* 0x7f0200f2 */
  public final static int point_white = 2130837747; /* 0x7f0200f3 */
  /**
   * Unpadded numbers sort as text, not as numbers. pr1 is 0x7f0200f4, pr10 to pr13 take 0x7f0200f5
   * to 0x7f0200f8, and pr2 to pr9 follow at 0x7f0200f9 to 0x7f020100. So pr1 + 1 is pr10, not pr2,
   * and picking the n-th image by adding to pr1 gives the wrong drawable for every n above 1.
   */
  public final static int pr1 = 2130837748; /* 0x7f0200f4 */
  public final static int pr10 = 2130837749; /* 0x7f0200f5 */
  public final static int pr11 = 2130837750; /* 0x7f0200f6 */
  public final static int pr12 = 2130837751; /* 0x7f0200f7 */
  public final static int pr13 = 2130837752; /* 0x7f0200f8 */
  /**
   * pr2 is pr1 + 5 (2130837753 − 2130837748), because the four entries pr10 to pr13 sit between
   * the two.
   */
  public final static int pr2 = 2130837753; /* 0x7f0200f9 */
  public final static int pr3 = 2130837754; /* 0x7f0200fa */
  public final static int pr4 = 2130837755; /* 0x7f0200fb */
  public final static int pr5 = 2130837756; /* 0x7f0200fc */
  public final static int pr6 = 2130837757; /* 0x7f0200fd */
  public final static int pr7 = 2130837758; /* 0x7f0200fe */
  public final static int pr8 = 2130837759; /* 0x7f0200ff */
  /**
   * With pr9 at 0x7f020100, the low 16 bits pass 0xff and carry into the next byte. Nothing
   * depends on byte boundaries here, because the entry index is a single 16-bit field. preview
   * follows pr9 because '9' (0x39) sorts below 'e'.
   */
  public final static int pr9 = 2130837760; /* 0x7f020100 */
  public final static int preview = 2130837761; /* 0x7f020101 */
  public final static int price_bg = 2130837762; /* 0x7f020102 */
  public final static int progress_drawables = 2130837763; /* 0x7f020103 */
  public final static int progress_horizontal = 2130837764; /* 0x7f020104 */
  public final static int progressbar_style = 2130837765; /* 0x7f020105 */
  public final static int qingsuan_list_backgroud = 2130837766; /* 0x7f020106 */
  public final static int qinsuan_feedback = 2130837767; /* 0x7f020107 */
  /**
   * qpos, qpos1, qpos2 and qposback take 0x7f020108 to 0x7f02010b. The bare name comes first, then
   * the digit suffixes, then the letter suffix, because digits sort below lowercase letters.
   */
  public final static int qpos = 2130837768; /* 0x7f020108 */
  public final static int qpos1 = 2130837769; /* 0x7f020109 */
  public final static int qpos2 = 2130837770; /* 0x7f02010a */
  public final static int qposback = 2130837771; /* 0x7f02010b */
  public final static int qr_code_bg = 2130837772; /* 0x7f02010c */
  public final static int qr_frame = 2130837773; /* 0x7f02010d */
  public final static int recommend_us = 2130837774; /* 0x7f02010e */
  public final static int reference_information = 2130837775; /* 0x7f02010f */
  public final static int right_shadow = 2130837776; /* 0x7f020110 */
  public final static int sample_upload = 2130837777; /* 0x7f020111 */
  public final static int save = 2130837778; /* 0x7f020112 */
  public final static int scan = 2130837779; /* 0x7f020113 */
  public final static int scan_guide_mask2 = 2130837780; /* 0x7f020114 */
  /**
   * scan_line (0x7f020115), scaner (0x7f020116) and scanline (0x7f020117) are three distinct
   * entries. scan_line comes first because '_' sorts below 'e', and scaner comes before scanline
   * because 'e' sorts below 'l'. Each resolves to its own drawable, so a reference must use the
   * exact spelling.
   */
  public final static int scan_line = 2130837781; /* 0x7f020115 */
  public final static int scaner = 2130837782; /* 0x7f020116 */
  public final static int scanline = 2130837783; /* 0x7f020117 */
  /**
   * The selector_ names occupy 0x7f020118 to 0x7f02013f, which is 0x13f − 0x118 + 1 = 40
   * consecutive entries, matching the 40 fields with that prefix. The IDs carry no marker of what
   * kind of drawable each name holds, and all of them share the type byte 0x02.
   */
  public final static int selector_account_black_bg = 2130837784; /* 0x7f020118 */
  public final static int selector_app_press = 2130837785; /* 0x7f020119 */
  public final static int selector_birthday_remeber_setting_checkbox = 2130837786; /* 0x7f02011a */
  public final static int selector_btn_product_show = 2130837787; /* 0x7f02011b */
  public final static int selector_btn_reg = 2130837788; /* 0x7f02011c */
  public final static int selector_btn_takepic = 2130837789; /* 0x7f02011d */
  public final static int selector_checkbox = 2130837790; /* 0x7f02011e */
  public final static int selector_credit_pay_banklist = 2130837791; /* 0x7f02011f */
  public final static int selector_emptyview2 = 2130837792; /* 0x7f020120 */
  public final static int selector_get_verfiycode = 2130837793; /* 0x7f020121 */
  public final static int selector_guide_point = 2130837794; /* 0x7f020122 */
  public final static int selector_guide_register = 2130837795; /* 0x7f020123 */
  public final static int selector_imag_press = 2130837796; /* 0x7f020124 */
  public final static int selector_img_app = 2130837797; /* 0x7f020125 */
  public final static int selector_img_liushui = 2130837798; /* 0x7f020126 */
  public final static int selector_img_shanghu = 2130837799; /* 0x7f020127 */
  public final static int selector_img_shuaka = 2130837800; /* 0x7f020128 */
  public final static int selector_input_amount = 2130837801; /* 0x7f020129 */
  public final static int selector_input_reg = 2130837802; /* 0x7f02012a */
  public final static int selector_item_member_manage = 2130837803; /* 0x7f02012b */
  public final static int selector_member_more = 2130837804; /* 0x7f02012c */
  public final static int selector_member_radio = 2130837805; /* 0x7f02012d */
  public final static int selector_more = 2130837806; /* 0x7f02012e */
  public final static int selector_new_function_start = 2130837807; /* 0x7f02012f */
  public final static int selector_next_normal = 2130837808; /* 0x7f020130 */
  public final static int selector_nextstep = 2130837809; /* 0x7f020131 */
  public final static int selector_pic_bg = 2130837810; /* 0x7f020132 */
  public final static int selector_refresh_qingsuan = 2130837811; /* 0x7f020133 */
  public final static int selector_reg_back = 2130837812; /* 0x7f020134 */
  public final static int selector_result_add_member = 2130837813; /* 0x7f020135 */
  public final static int selector_set_pos = 2130837814; /* 0x7f020136 */
  public final static int selector_sp_choose = 2130837815; /* 0x7f020137 */
  public final static int selector_tab_activitygroup = 2130837816; /* 0x7f020138 */
  public final static int selector_takepicture_press = 2130837817; /* 0x7f020139 */
  public final static int selector_textcolor_guide = 2130837818; /* 0x7f02013a */
  public final static int selector_title_right_background = 2130837819; /* 0x7f02013b */
  public final static int selector_tv_color = 2130837820; /* 0x7f02013c */
  public final static int selector_white_bg = 2130837821; /* 0x7f02013d */
  public final static int selector_white_refresh = 2130837822; /* 0x7f02013e */
  public final static int selector_yellowbar = 2130837823; /* 0x7f02013f */
  public final static int set_pos = 2130837824; /* 0x7f020140 */
  public final static int set_pos_sel = 2130837825; /* 0x7f020141 */
  /**
   * sha, shadow and share take 0x7f020142 to 0x7f020144. sha is a prefix of the other two, so it
   * comes first, and shadow precedes share because 'd' sorts below 'r'.
   */
  public final static int sha = 2130837826; /* 0x7f020142 */
  public final static int shadow = 2130837827; /* 0x7f020143 */
  public final static int share = 2130837828; /* 0x7f020144 */
  public final static int share_pengyouquan = 2130837829; /* 0x7f020145 */
  public final static int share_weixin = 2130837830; /* 0x7f020146 */
  public final static int shop = 2130837831; /* 0x7f020147 */
  /**
   * This entry (0x7f020148) sorts ahead of shop_album_appearance_example (0x7f020149) because,
   * after the shared 'shop_a', 'b' sorts below 'l'.
   */
  public final static int shop_ablum_appearance_indoor_scence = 2130837832; /* 0x7f020148 */
  public final static int shop_album_appearance_example = 2130837833; /* 0x7f020149 */
  public final static int shop_album_arrow = 2130837834; /* 0x7f02014a */
  public final static int shop_album_example = 2130837835; /* 0x7f02014b */
  public final static int shop_album_pic_add = 2130837836; /* 0x7f02014c */
  public final static int shoushi = 2130837837; /* 0x7f02014d */
  public final static int shoushi2 = 2130837838; /* 0x7f02014e */
  public final static int sign_tip = 2130837839; /* 0x7f02014f */
  public final static int sign_up_now = 2130837840; /* 0x7f020150 */
  public final static int sign_up_now_p = 2130837841; /* 0x7f020151 */
  public final static int slider_back = 2130837842; /* 0x7f020152 */
  public final static int sms_icon_add = 2130837843; /* 0x7f020153 */
  public final static int sms_icon_birthday = 2130837844; /* 0x7f020154 */
  public final static int sms_icon_menu = 2130837845; /* 0x7f020155 */
  public final static int sms_icon_setting = 2130837846; /* 0x7f020156 */
  public final static int sms_icon_sms = 2130837847; /* 0x7f020157 */
  public final static int socialize_share = 2130837848; /* 0x7f020158 */
  public final static int splash_logo = 2130837849; /* 0x7f020159 */
  public final static int spline = 2130837850; /* 0x7f02015a */
  public final static int star = 2130837851; /* 0x7f02015b */
  public final static int star_bg = 2130837852; /* 0x7f02015c */
  public final static int success = 2130837853; /* 0x7f02015d */
  public final static int success_reg = 2130837854; /* 0x7f02015e */
  public final static int sure = 2130837855; /* 0x7f02015f */
  public final static int sure_press = 2130837856; /* 0x7f020160 */
  /**
   * swipe_gesture01 to swipe_gesture09 take nine consecutive values, 0x7f020161 to 0x7f020169.
   * swipe_gesture01 + (n − 1) therefore equals the field swipe_gesture0n for n from 1 to 9.
   */
  public final static int swipe_gesture01 = 2130837857; /* 0x7f020161 */
  public final static int swipe_gesture02 = 2130837858; /* 0x7f020162 */
  public final static int swipe_gesture03 = 2130837859; /* 0x7f020163 */
  public final static int swipe_gesture04 = 2130837860; /* 0x7f020164 */
  public final static int swipe_gesture05 = 2130837861; /* 0x7f020165 */
  public final static int swipe_gesture06 = 2130837862; /* 0x7f020166 */
  public final static int swipe_gesture07 = 2130837863; /* 0x7f020167 */
  public final static int swipe_gesture08 = 2130837864; /* 0x7f020168 */
  public final static int swipe_gesture09 = 2130837865; /* 0x7f020169 */
  public final static int swipe_or_insert_card = 2130837866; /* 0x7f02016a */
  public final static int swipe_train = 2130837867; /* 0x7f02016b */
  /**
   * Each base name here is directly followed by its _s form, for example tab_liushui at 0x7f02016c
   * and tab_liushui_s at 0x7f02016d, so each of these four pairs differs by exactly one.
   * tab_selbar and tab_sp have no _s form and fall between the pairs.
   */
  public final static int tab_liushui = 2130837868; /* 0x7f02016c */
  public final static int tab_liushui_s = 2130837869; /* 0x7f02016d */
  public final static int tab_selbar = 2130837870; /* 0x7f02016e */
  public final static int tab_shanghu = 2130837871; /* 0x7f02016f */
  public final static int tab_shanghu_s = 2130837872; /* 0x7f020170 */
  public final static int tab_shuaka = 2130837873; /* 0x7f020171 */
  public final static int tab_shuaka_s = 2130837874; /* 0x7f020172 */
  public final static int tab_sp = 2130837875; /* 0x7f020173 */
  public final static int tab_yingyong = 2130837876; /* 0x7f020174 */
  public final static int tab_yingyong_s = 2130837877; /* 0x7f020175 */
  public final static int take_pic_bt_cancel = 2130837878; /* 0x7f020176 */
  public final static int take_pic_bt_sure = 2130837879; /* 0x7f020177 */
  public final static int temp = 2130837880; /* 0x7f020178 */
  public final static int tempbackground = 2130837881; /* 0x7f020179 */
  public final static int think_money = 2130837882; /* 0x7f02017a */
  public final static int tick = 2130837883; /* 0x7f02017b */
  public final static int tip_bg = 2130837884; /* 0x7f02017c */
  public final static int title_bar_reg = 2130837885; /* 0x7f02017d */
  public final static int toast_back = 2130837886; /* 0x7f02017e */
  public final static int trade_process_picture = 2130837887; /* 0x7f02017f */
  public final static int transactions_share = 2130837888; /* 0x7f020180 */
  public final static int trs_accounts_trs = 2130837889; /* 0x7f020181 */
  /**
   * The run that starts here, all with one long common prefix, covers 0x7f020182 to 0x7f020215,
   * which is 0x215 − 0x182 + 1 = 148 entries. All of them share the type byte 0x02 with the other
   * drawables. Nothing in the ID sets them apart, only their position in name order.
   */
  public final static int umeng_common_gradient_green = 2130837890; /* 0x7f020182 */
  public final static int umeng_common_gradient_orange = 2130837891; /* 0x7f020183 */
  public final static int umeng_common_gradient_red = 2130837892; /* 0x7f020184 */
  public final static int umeng_fb_arrow_right = 2130837893; /* 0x7f020185 */
  public final static int umeng_fb_back_normal = 2130837894; /* 0x7f020186 */
  public final static int umeng_fb_back_selected = 2130837895; /* 0x7f020187 */
  public final static int umeng_fb_back_selector = 2130837896; /* 0x7f020188 */
  public final static int umeng_fb_bar_bg = 2130837897; /* 0x7f020189 */
  public final static int umeng_fb_blank_selector = 2130837898; /* 0x7f02018a */
  public final static int umeng_fb_bottom_banner = 2130837899; /* 0x7f02018b */
  public final static int umeng_fb_btn_bg_selector = 2130837900; /* 0x7f02018c */
  public final static int umeng_fb_conversation_bg = 2130837901; /* 0x7f02018d */
  public final static int umeng_fb_dev_bubble = 2130837902; /* 0x7f02018e */
  public final static int umeng_fb_gradient_green = 2130837903; /* 0x7f02018f */
  public final static int umeng_fb_gradient_orange = 2130837904; /* 0x7f020190 */
  public final static int umeng_fb_gray_frame = 2130837905; /* 0x7f020191 */
  public final static int umeng_fb_list_item = 2130837906; /* 0x7f020192 */
  public final static int umeng_fb_list_item_pressed = 2130837907; /* 0x7f020193 */
  public final static int umeng_fb_list_item_selector = 2130837908; /* 0x7f020194 */
  public final static int umeng_fb_logo = 2130837909; /* 0x7f020195 */
  public final static int umeng_fb_point_new = 2130837910; /* 0x7f020196 */
  public final static int umeng_fb_point_normal = 2130837911; /* 0x7f020197 */
  public final static int umeng_fb_reply_left_bg = 2130837912; /* 0x7f020198 */
  public final static int umeng_fb_reply_right_bg = 2130837913; /* 0x7f020199 */
  public final static int umeng_fb_see_list_normal = 2130837914; /* 0x7f02019a */
  public final static int umeng_fb_see_list_pressed = 2130837915; /* 0x7f02019b */
  public final static int umeng_fb_see_list_selector = 2130837916; /* 0x7f02019c */
  public final static int umeng_fb_statusbar_icon = 2130837917; /* 0x7f02019d */
  public final static int umeng_fb_submit_selector = 2130837918; /* 0x7f02019e */
  public final static int umeng_fb_tick_normal = 2130837919; /* 0x7f02019f */
  public final static int umeng_fb_tick_selected = 2130837920; /* 0x7f0201a0 */
  public final static int umeng_fb_tick_selector = 2130837921; /* 0x7f0201a1 */
  public final static int umeng_fb_top_banner = 2130837922; /* 0x7f0201a2 */
  public final static int umeng_fb_user_bubble = 2130837923; /* 0x7f0201a3 */
  public final static int umeng_fb_write_normal = 2130837924; /* 0x7f0201a4 */
  public final static int umeng_fb_write_pressed = 2130837925; /* 0x7f0201a5 */
  public final static int umeng_fb_write_selector = 2130837926; /* 0x7f0201a6 */
  /**
   * This entry (0x7f0201a7) sits ahead of the longer socialize names that follow because, after
   * the common 'social', its '_' (0x5F) sorts below 'i' (0x69).
   */
  public final static int umeng_social_sdk = 2130837927; /* 0x7f0201a7 */
  public final static int umeng_socialize_action_item_bg = 2130837928; /* 0x7f0201a8 */
  public final static int umeng_socialize_action_like = 2130837929; /* 0x7f0201a9 */
  public final static int umeng_socialize_action_personal_icon = 2130837930; /* 0x7f0201aa */
  public final static int umeng_socialize_action_personal_normal = 2130837931; /* 0x7f0201ab */
  public final static int umeng_socialize_action_personal_selected = 2130837932; /* 0x7f0201ac */
  public final static int umeng_socialize_action_share_icon = 2130837933; /* 0x7f0201ad */
  public final static int umeng_socialize_action_share_normal = 2130837934; /* 0x7f0201ae */
  public final static int umeng_socialize_action_share_selected = 2130837935; /* 0x7f0201af */
  public final static int umeng_socialize_action_unlike = 2130837936; /* 0x7f0201b0 */
  public final static int umeng_socialize_actionbar_bg = 2130837937; /* 0x7f0201b1 */
  public final static int umeng_socialize_at_button = 2130837938; /* 0x7f0201b2 */
  public final static int umeng_socialize_at_label_bg = 2130837939; /* 0x7f0201b3 */
  public final static int umeng_socialize_at_normal = 2130837940; /* 0x7f0201b4 */
  public final static int umeng_socialize_at_search_bg = 2130837941; /* 0x7f0201b5 */
  public final static int umeng_socialize_at_selected = 2130837942; /* 0x7f0201b6 */
  public final static int umeng_socialize_bind_bg = 2130837943; /* 0x7f0201b7 */
  public final static int umeng_socialize_bind_bt = 2130837944; /* 0x7f0201b8 */
  public final static int umeng_socialize_bind_select_bg = 2130837945; /* 0x7f0201b9 */
  public final static int umeng_socialize_button_blue = 2130837946; /* 0x7f0201ba */
  public final static int umeng_socialize_button_grey = 2130837947; /* 0x7f0201bb */
  public final static int umeng_socialize_button_grey_blue = 2130837948; /* 0x7f0201bc */
  public final static int umeng_socialize_button_red = 2130837949; /* 0x7f0201bd */
  public final static int umeng_socialize_button_red_blue = 2130837950; /* 0x7f0201be */
  public final static int umeng_socialize_button_white = 2130837951; /* 0x7f0201bf */
  public final static int umeng_socialize_button_white_blue = 2130837952; /* 0x7f0201c0 */
  public final static int umeng_socialize_checked = 2130837953; /* 0x7f0201c1 */
  public final static int umeng_socialize_comment_bg = 2130837954; /* 0x7f0201c2 */
  public final static int umeng_socialize_comment_icon = 2130837955; /* 0x7f0201c3 */
  public final static int umeng_socialize_comment_item_bg_shape = 2130837956; /* 0x7f0201c4 */
  public final static int umeng_socialize_comment_normal = 2130837957; /* 0x7f0201c5 */
  public final static int umeng_socialize_comment_selected = 2130837958; /* 0x7f0201c6 */
  public final static int umeng_socialize_commnet_header_bg = 2130837959; /* 0x7f0201c7 */
  public final static int umeng_socialize_default_avatar = 2130837960; /* 0x7f0201c8 */
  public final static int umeng_socialize_divider_line = 2130837961; /* 0x7f0201c9 */
  public final static int umeng_socialize_douban_off = 2130837962; /* 0x7f0201ca */
  public final static int umeng_socialize_douban_on = 2130837963; /* 0x7f0201cb */
  public final static int umeng_socialize_facebook = 2130837964; /* 0x7f0201cc */
  public final static int umeng_socialize_fetch_image = 2130837965; /* 0x7f0201cd */
  public final static int umeng_socialize_fetch_image_disabled = 2130837966; /* 0x7f0201ce */
  public final static int umeng_socialize_fetch_location = 2130837967; /* 0x7f0201cf */
  public final static int umeng_socialize_fetch_location_disabled = 2130837968; /* 0x7f0201d0 */
  public final static int umeng_socialize_gmail = 2130837969; /* 0x7f0201d1 */
  public final static int umeng_socialize_google = 2130837970; /* 0x7f0201d2 */
  public final static int umeng_socialize_input_bar = 2130837971; /* 0x7f0201d3 */
  public final static int umeng_socialize_light_bar_bg = 2130837972; /* 0x7f0201d4 */
  public final static int umeng_socialize_light_bar_bg_pad = 2130837973; /* 0x7f0201d5 */
  public final static int umeng_socialize_location_grey = 2130837974; /* 0x7f0201d6 */
  public final static int umeng_socialize_location_ic = 2130837975; /* 0x7f0201d7 */
  public final static int umeng_socialize_location_mark = 2130837976; /* 0x7f0201d8 */
  public final static int umeng_socialize_location_off = 2130837977; /* 0x7f0201d9 */
  public final static int umeng_socialize_location_on = 2130837978; /* 0x7f0201da */
  public final static int umeng_socialize_nav_bar_bg = 2130837979; /* 0x7f0201db */
  public final static int umeng_socialize_nav_bar_bg_pad = 2130837980; /* 0x7f0201dc */
  public final static int umeng_socialize_oauth_check = 2130837981; /* 0x7f0201dd */
  public final static int umeng_socialize_oauth_check_off = 2130837982; /* 0x7f0201de */
  public final static int umeng_socialize_oauth_check_on = 2130837983; /* 0x7f0201df */
  public final static int umeng_socialize_pulltorefresh_arrow = 2130837984; /* 0x7f0201e0 */
  public final static int umeng_socialize_pv = 2130837985; /* 0x7f0201e1 */
  public final static int umeng_socialize_qq_login = 2130837986; /* 0x7f0201e2 */
  public final static int umeng_socialize_qzone_off = 2130837987; /* 0x7f0201e3 */
  public final static int umeng_socialize_qzone_on = 2130837988; /* 0x7f0201e4 */
  public final static int umeng_socialize_renren_off = 2130837989; /* 0x7f0201e5 */
  public final static int umeng_socialize_renren_on = 2130837990; /* 0x7f0201e6 */
  public final static int umeng_socialize_search_icon = 2130837991; /* 0x7f0201e7 */
  public final static int umeng_socialize_shape_bt = 2130837992; /* 0x7f0201e8 */
  public final static int umeng_socialize_shape_cyan = 2130837993; /* 0x7f0201e9 */
  public final static int umeng_socialize_shape_hollow_grey = 2130837994; /* 0x7f0201ea */
  public final static int umeng_socialize_shape_red = 2130837995; /* 0x7f0201eb */
  public final static int umeng_socialize_shape_solid_black = 2130837996; /* 0x7f0201ec */
  public final static int umeng_socialize_shape_solid_grey = 2130837997; /* 0x7f0201ed */
  public final static int umeng_socialize_shape_yellow = 2130837998; /* 0x7f0201ee */
  public final static int umeng_socialize_share_music = 2130837999; /* 0x7f0201ef */
  public final static int umeng_socialize_share_pic = 2130838000; /* 0x7f0201f0 */
  public final static int umeng_socialize_share_to_button = 2130838001; /* 0x7f0201f1 */
  public final static int umeng_socialize_share_transparent_corner = 2130838002; /* 0x7f0201f2 */
  public final static int umeng_socialize_share_video = 2130838003; /* 0x7f0201f3 */
  public final static int umeng_socialize_sidebar_normal = 2130838004; /* 0x7f0201f4 */
  public final static int umeng_socialize_sidebar_selected = 2130838005; /* 0x7f0201f5 */
  public final static int umeng_socialize_sidebar_selector = 2130838006; /* 0x7f0201f6 */
  public final static int umeng_socialize_sina_off = 2130838007; /* 0x7f0201f7 */
  public final static int umeng_socialize_sina_on = 2130838008; /* 0x7f0201f8 */
  public final static int umeng_socialize_slate_bg = 2130838009; /* 0x7f0201f9 */
  public final static int umeng_socialize_sms = 2130838010; /* 0x7f0201fa */
  public final static int umeng_socialize_switchbutton_bottom = 2130838011; /* 0x7f0201fb */
  public final static int umeng_socialize_switchbutton_btn_pressed = 2130838012; /* 0x7f0201fc */
  public final static int umeng_socialize_switchbutton_btn_unpressed = 2130838013; /* 0x7f0201fd */
  public final static int umeng_socialize_switchbutton_frame = 2130838014; /* 0x7f0201fe */
  public final static int umeng_socialize_switchbutton_mask = 2130838015; /* 0x7f0201ff */
  /**
   * The bare name at 0x7f020200 precedes its _normal (0x7f020201) and _selected (0x7f020202)
   * forms. _normal precedes _selected because 'n' sorts below 's'. Here the low 16 bits also carry
   * from 0x01ff to 0x0200, and the type byte stays 0x02.
   */
  public final static int umeng_socialize_title_back_bt = 2130838016; /* 0x7f020200 */
  public final static int umeng_socialize_title_back_bt_normal = 2130838017; /* 0x7f020201 */
  public final static int umeng_socialize_title_back_bt_selected = 2130838018; /* 0x7f020202 */
  public final static int umeng_socialize_title_right_bt = 2130838019; /* 0x7f020203 */
  public final static int umeng_socialize_title_right_bt_normal = 2130838020; /* 0x7f020204 */
  public final static int umeng_socialize_title_right_bt_selected = 2130838021; /* 0x7f020205 */
  public final static int umeng_socialize_title_tab_button_left = 2130838022; /* 0x7f020206 */
  public final static int umeng_socialize_title_tab_button_right = 2130838023; /* 0x7f020207 */
  public final static int umeng_socialize_title_tab_left_normal = 2130838024; /* 0x7f020208 */
  public final static int umeng_socialize_title_tab_left_pressed = 2130838025; /* 0x7f020209 */
  public final static int umeng_socialize_title_tab_right_normal = 2130838026; /* 0x7f02020a */
  public final static int umeng_socialize_title_tab_right_pressed = 2130838027; /* 0x7f02020b */
  public final static int umeng_socialize_twitter = 2130838028; /* 0x7f02020c */
  public final static int umeng_socialize_tx_off = 2130838029; /* 0x7f02020d */
  public final static int umeng_socialize_tx_on = 2130838030; /* 0x7f02020e */
  public final static int umeng_socialize_ucenter_hbg = 2130838031; /* 0x7f02020f */
  public final static int umeng_socialize_wechat = 2130838032; /* 0x7f020210 */
  public final static int umeng_socialize_wechat_gray = 2130838033; /* 0x7f020211 */
  public final static int umeng_socialize_window_shadow_pad = 2130838034; /* 0x7f020212 */
  public final static int umeng_socialize_wxcircle = 2130838035; /* 0x7f020213 */
  public final static int umeng_socialize_wxcircle_gray = 2130838036; /* 0x7f020214 */
  public final static int umeng_socialize_x_button = 2130838037; /* 0x7f020215 */
  /**
   * unknow, at 0x7f020216, is the first entry after the prefixed run ends at 0x7f020215. It
   * follows that run because the 'un' it starts with sorts after the 'um' that starts every name
   * in the run.
   */
  public final static int unknow = 2130838038; /* 0x7f020216 */
  public final static int update_firmware_page = 2130838039; /* 0x7f020217 */
  public final static int update_firmware_result_failed = 2130838040; /* 0x7f020218 */
  public final static int update_firmware_result_success = 2130838041; /* 0x7f020219 */
  public final static int update_key_background = 2130838042; /* 0x7f02021a */
  public final static int update_key_progress = 2130838043; /* 0x7f02021b */
  public final static int upload_bg = 2130838044; /* 0x7f02021c */
  public final static int user_protocol_icon = 2130838045; /* 0x7f02021d */
  public final static int wait = 2130838046; /* 0x7f02021e */
  public final static int waiting = 2130838047; /* 0x7f02021f */
  public final static int weibo = 2130838048; /* 0x7f020220 */
  public final static int weixin = 2130838049; /* 0x7f020221 */
  public final static int weixin_main = 2130838050; /* 0x7f020222 */
  public final static int weixin_share_icon = 2130838051; /* 0x7f020223 */
  /**
   * white_background_p (0x7f020224) and white_background_reg (0x7f020225) differ by one. Their
   * order comes from 'p' sorting below 'r', the same rule that put back_p_reg before back_reg.
   */
  public final static int white_background_p = 2130838052; /* 0x7f020224 */
  public final static int white_background_reg = 2130838053; /* 0x7f020225 */
  public final static int white_bg_bottom = 2130838054; /* 0x7f020226 */
  public final static int white_bg_top = 2130838055; /* 0x7f020227 */
  /**
   * white_square_background is the last entry, at 0x7f020228. Its index 0x228 = 552 means the
   * class holds 553 IDs, which uses 553 of the 65536 values that 16 bits allow. The largest value,
   * 2130838056, stays below Integer.MAX_VALUE (2147483647), so every field is positive, and no
   * negative int can equal one of these IDs.
   */
  public final static int white_square_background = 2130838056; /* 0x7f020228 */
}
