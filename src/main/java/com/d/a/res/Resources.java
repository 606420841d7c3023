package com.d.a.res;

public final class Resources {

    public static final class StringIds {
		
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_action_bar_home_description = 0x7f0e000d;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_action_bar_up_description = 0x7f0e000e;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_action_menu_overflow_description = 0x7f0e000f;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_action_mode_done = 0x7f0e0010;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_activity_chooser_view_see_all = 0x7f0e0011;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_activitychooserview_choose_application = 0x7f0e0012;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_capital_off = 0x7f0e0013;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_capital_on = 0x7f0e0014;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_body_1_material = 0x7f0e0015;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_body_2_material = 0x7f0e0016;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_button_material = 0x7f0e0017;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_caption_material = 0x7f0e0018;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_display_1_material = 0x7f0e0019;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_display_2_material = 0x7f0e001a;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_display_3_material = 0x7f0e001b;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_display_4_material = 0x7f0e001c;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_headline_material = 0x7f0e001d;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_menu_material = 0x7f0e001e;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_subhead_material = 0x7f0e001f;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_font_family_title_material = 0x7f0e0020;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_search_hint = 0x7f0e0021;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_searchview_description_clear = 0x7f0e0022;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_searchview_description_query = 0x7f0e0023;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_searchview_description_search = 0x7f0e0024;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_searchview_description_submit = 0x7f0e0025;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_searchview_description_voice = 0x7f0e0026;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_shareactionprovider_share_with = 0x7f0e0027;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_shareactionprovider_share_with_application = 0x7f0e0028;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int abc_toolbar_collapse_description = 0x7f0e0029;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int app_name = 0x7f0e0051;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int nw_7 = 0x7f0e024b;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int search_menu_title = 0x7f0e02e2;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int status_bar_notification_info_overflow = 0x7f0e02f5;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int unknown = 0x7f0e0365;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int all = 0x7f0e004a;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int all_1d = 0x7f0e004b;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int all_2d = 0x7f0e004c;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int all_exclude_addon = 0x7f0e004d;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int australian_postal = 0x7f0e0054;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int aztec = 0x7f0e0056;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int aztec_runes = 0x7f0e0057;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int bookland = 0x7f0e0067;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int british_postal = 0x7f0e006a;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int canadian_postal = 0x7f0e0070;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cca_ean128 = 0x7f0e0073;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cca_ean13 = 0x7f0e0074;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cca_ean8 = 0x7f0e0075;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cca_gs1_databar_14 = 0x7f0e0076;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cca_gs1_databar_expanded = 0x7f0e0077;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cca_gs1_databar_limited = 0x7f0e0078;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cca_rss14 = 0x7f0e0079;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cca_rss_exp = 0x7f0e007a;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cca_rss_ltd = 0x7f0e007b;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cca_upca = 0x7f0e007c;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cca_upce = 0x7f0e007d;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccb_ean128 = 0x7f0e007e;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccb_ean13 = 0x7f0e007f;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccb_ean8 = 0x7f0e0080;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccb_gs1_databar_14 = 0x7f0e0081;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccb_gs1_databar_expanded = 0x7f0e0082;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccb_gs1_databar_limited = 0x7f0e0083;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccb_rss14 = 0x7f0e0084;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccb_rss_exp = 0x7f0e0085;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccb_rss_ltd = 0x7f0e0086;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccb_upca = 0x7f0e0087;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccb_upce = 0x7f0e0088;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ccc_ean128 = 0x7f0e0089;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int chinese_post = 0x7f0e008a;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int chinese_sensible = 0x7f0e008b;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int codabar = 0x7f0e008f;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int codabar_abc = 0x7f0e0090;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int codabar_cx = 0x7f0e0091;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int codablock_a = 0x7f0e0092;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int codablock_f = 0x7f0e0093;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_11 = 0x7f0e0094;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_11_one_checkdigit = 0x7f0e0095;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_11_two_checkdigits = 0x7f0e0096;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_128 = 0x7f0e0097;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_16k = 0x7f0e0098;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_2of5 = 0x7f0e0099;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_32 = 0x7f0e009a;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_39 = 0x7f0e009b;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_39_full_ascii = 0x7f0e009c;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_49 = 0x7f0e009d;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_93 = 0x7f0e009e;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int code_93i = 0x7f0e009f;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int composite = 0x7f0e00a4;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int composite_cc_a = 0x7f0e00a5;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int composite_cc_ab = 0x7f0e00a6;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int composite_cc_b = 0x7f0e00a7;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int composite_cc_c = 0x7f0e00a8;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int composite_code_a = 0x7f0e00a9;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int composite_code_b = 0x7f0e00aa;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int composite_code_c = 0x7f0e00ab;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int composite_tlc_39 = 0x7f0e00ac;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int coupon_code = 0x7f0e00c7;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int cuecode = 0x7f0e00c8;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int data_matrix = 0x7f0e00ca;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int data_matrix_ecc140 = 0x7f0e00cb;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int data_matrix_ecc200 = 0x7f0e00cc;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int discrete_2of5 = 0x7f0e00db;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean = 0x7f0e00fd;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_128 = 0x7f0e00fe;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_13 = 0x7f0e00ff;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_13_addon = 0x7f0e0100;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_13_addon_2 = 0x7f0e0101;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_13_addon_5 = 0x7f0e0102;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_8 = 0x7f0e0103;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_8_addon = 0x7f0e0104;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_8_addon_2 = 0x7f0e0105;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_8_addon_5 = 0x7f0e0106;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_addon_2 = 0x7f0e0107;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_addon_5 = 0x7f0e0108;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_prefix_378 = 0x7f0e0109;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ean_prefix_434 = 0x7f0e010a;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int go_code = 0x7f0e0121;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int gs1_128 = 0x7f0e0122;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int gs1_databar = 0x7f0e0123;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int gs1_databar_14 = 0x7f0e0124;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int gs1_databar_coupon = 0x7f0e0125;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int gs1_databar_expanded = 0x7f0e0126;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int gs1_databar_limited = 0x7f0e0127;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int iata = 0x7f0e019c;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int industrial_2of5 = 0x7f0e01a0;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int info_mail = 0x7f0e01a1;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int intelligent_mail = 0x7f0e01a3;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int interleaved_2of5 = 0x7f0e01a5;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int isbn = 0x7f0e01a8;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int isbt_128 = 0x7f0e01a9;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int isbt_128_con = 0x7f0e01aa;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ismn = 0x7f0e01ab;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int issn = 0x7f0e01ac;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int it_pharm = 0x7f0e01ad;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int japanese_postal = 0x7f0e01b9;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int kix_code = 0x7f0e01ba;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int korean_post = 0x7f0e01bb;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int macro_micro_pdf = 0x7f0e01c5;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int macro_pdf = 0x7f0e01c6;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int macro_qr = 0x7f0e01c7;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int matrix_2of5 = 0x7f0e01f6;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int matrix_3of5 = 0x7f0e01f7;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int matrix_post = 0x7f0e01f8;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int maxicode = 0x7f0e01fc;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int micro_pdf = 0x7f0e0222;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int micro_pdf_cca = 0x7f0e0223;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int micro_qr = 0x7f0e0224;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int msi_plessey = 0x7f0e0234;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int nec_2of5 = 0x7f0e0236;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int ocr = 0x7f0e0252;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int one_code = 0x7f0e0254;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int pdf417 = 0x7f0e0295;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int pharmacode = 0x7f0e0298;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int posi_code = 0x7f0e02a3;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int postal_4i = 0x7f0e02a4;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int qr_code = 0x7f0e02b2;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int royal_mail = 0x7f0e02d7;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int s_code = 0x7f0e02d8;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int scanlet = 0x7f0e02dd;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int signaure_capture = 0x7f0e02f2;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int telepen = 0x7f0e0355;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int tlc_39 = 0x7f0e035b;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int trioptic = 0x7f0e0360;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int uk_plessey = 0x7f0e0362;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int uk_postal = 0x7f0e0363;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc = 0x7f0e0369;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_a = 0x7f0e036a;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_a_addon = 0x7f0e036b;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_a_addon_2 = 0x7f0e036c;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_a_addon_5 = 0x7f0e036d;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_addon_2 = 0x7f0e036e;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_addon_5 = 0x7f0e036f;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_d = 0x7f0e0370;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_e = 0x7f0e0371;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_e0 = 0x7f0e0372;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_e0_addon_2 = 0x7f0e0373;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_e0_addon_5 = 0x7f0e0374;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_e1 = 0x7f0e0375;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_e1_addon_5 = 0x7f0e0376;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_e_addon = 0x7f0e0377;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_e_addon_2 = 0x7f0e0378;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_e_addon_5 = 0x7f0e0379;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_ean = 0x7f0e037a;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_ean13_e0 = 0x7f0e037b;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upc_ean13_e0_addon = 0x7f0e037c;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upu_4state = 0x7f0e0381;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upu_fics_postal = 0x7f0e0382;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int upu_id_tag_postal = 0x7f0e0383;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int us_planet = 0x7f0e0384;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int us_postnet = 0x7f0e0385;
        
		/**
		 * 
         * The resource identifier of the 
         * string resource.
         * 
		 */
		
        public static final int usps_4cb = 0x7f0e0391;
    }
}
