package com.mireno.android;

public final class R {
    public static final class attr {
        public static final int border_color = 2130771984;
        public static final int border_width = 2130771983;
        public static final int centered = 2130772002;
        public static final int fadeDelay = 2130772012;
        public static final int fadeLength = 2130772013;
        public static final int fades = 2130772011;
        public static final int fillColor = 2130772006;
        public static final int pageColor = 2130772007;
        public static final int pstsDividerColor = 2130771987;
        public static final int pstsDividerPadding = 2130771990;
        public static final int pstsIndicatorColor = 2130771985;
        public static final int pstsIndicatorHeight = 2130771988;
        public static final int pstsScrollOffset = 2130771992;
        public static final int pstsShouldExpand = 2130771994;
        public static final int pstsTabBackground = 2130771993;
        public static final int pstsTabPaddingLeftRight = 2130771991;
        public static final int pstsTextAllCaps = 2130771995;
        public static final int pstsUnderlineColor = 2130771986;
        public static final int pstsUnderlineHeight = 2130771989;
        public static final int radius = 2130772008;
        public static final int riv_border_color = 2130771970;
        public static final int riv_border_width = 2130771969;
        public static final int riv_corner_radius = 2130771968;
        public static final int riv_mutate_background = 2130771971;
        public static final int riv_oval = 2130771972;
        public static final int riv_tile_mode = 2130771973;
        public static final int riv_tile_mode_x = 2130771974;
        public static final int riv_tile_mode_y = 2130771975;
        public static final int selectedColor = 2130772003;
        public static final int snap = 2130772009;
        public static final int sriv_border_color = 2130771981;
        public static final int sriv_border_width = 2130771980;
        public static final int sriv_left_bottom_corner_radius = 2130771978;
        public static final int sriv_left_top_corner_radius = 2130771976;
        public static final int sriv_oval = 2130771982;
        public static final int sriv_right_bottom_corner_radius = 2130771979;
        public static final int sriv_right_top_corner_radius = 2130771977;
        public static final int strokeColor = 2130772010;
        public static final int strokeWidth = 2130772004;
        public static final int unselectedColor = 2130772005;
        public static final int vpiCirclePageIndicatorStyle = 2130771996;
        public static final int vpiIconPageIndicatorStyle = 2130771997;
        public static final int vpiLinePageIndicatorStyle = 2130771998;
        public static final int vpiTabPageIndicatorStyle = 2130772000;
        public static final int vpiTitlePageIndicatorStyle = 2130771999;
        public static final int vpiUnderlinePageIndicatorStyle = 2130772001;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131427328;
        public static final int default_circle_indicator_snap = 2131427329;
        public static final int default_underline_indicator_fades = 2131427330;
    }

    public static final class color {
        public static final int alert_dialog_text_gray = 2131165184;
        public static final int background_tab_pressed = 2131165186;
        public static final int color_22ac4f = 2131165187;
        public static final int color_e0000000 = 2131165185;
        public static final int default_circle_indicator_fill_color = 2131165188;
        public static final int default_circle_indicator_page_color = 2131165189;
        public static final int default_circle_indicator_stroke_color = 2131165190;
        public static final int default_underline_indicator_selected_color = 2131165191;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int default_circle_indicator_radius = 2131230722;
        public static final int default_circle_indicator_stroke_width = 2131230723;
    }

    public static final class drawable {
        public static final int background_tab = 2130837505;
        public static final int hint_frame_bg = 2130837553;
        public static final int ic_launcher = 2130837575;
        public static final int ic_queding = 2130837577;
        public static final int loading_bg = 2130837730;
        public static final int progressbar_dialog = 2130837764;
    }

    public static final class id {
        public static final int clamp = 2131099648;
        public static final int container = 2131099683;
        public static final int ctrl_bar = 2131099709;
        public static final int message = 2131099708;
        public static final int mirror = 2131099650;
        public static final int no = 2131099711;
        public static final int progressBar = 2131099778;
        public static final int repeat = 2131099649;
        public static final int selected_view = 2131099651;
        public static final int slidingmenumain = 2131100081;
        public static final int title = 2131099707;
        public static final int txtHint = 2131100098;
        public static final int txtMsg = 2131099770;
        public static final int yes = 2131099710;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131492864;
        public static final int default_underline_indicator_fade_delay = 2131492865;
        public static final int default_underline_indicator_fade_length = 2131492866;
    }

    public static final class layout {
        public static final int activity_main = 2130903047;
        public static final int alert_dialog = 2130903049;
        public static final int dialog_loading = 2130903065;
        public static final int fragment_main = 2130903076;
        public static final int slidingmenumain = 2130903131;
        public static final int toast_dialog = 2130903135;
    }

    public static final class string {
        public static final int action_settings = 2131296257;
        public static final int app_name = 2131296256;
        public static final int btn_cancel = 2131296260;
        public static final int btn_know = 2131296262;
        public static final int btn_retry = 2131296258;
        public static final int btn_setting = 2131296261;
        public static final int btn_sure = 2131296259;
        public static final int dialog_title = 2131296263;
        public static final int tip_exit = 2131296268;
        public static final int tip_loading = 2131296269;
        public static final int tip_loading_more_error = 2131296272;
        public static final int tip_no_more_data = 2131296271;
        public static final int tip_no_net = 2131296267;
        public static final int tip_other_excp = 2131296266;
        public static final int tip_parse_excp = 2131296265;
        public static final int tip_refresh_loading = 2131296270;
        public static final int tip_time_out = 2131296264;
    }

    public static final class style {
        public static final int TXCustomDialog = 2131361794;
        public static final int TXCustomProgressDialog = 2131361793;
        public static final int alert_dialog = 2131361792;
    }

    public static final class styleable {
        public static final int[] CircleImageView = new int[]{2130771983, 2130771984};
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] CirclePageIndicator = new int[]{16842948, 16842964, 2130772002, 2130772004, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010};
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int[] PagerSlidingTabStrip = new int[]{2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995};
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int[] TXRoundedImageView = new int[]{16843037, 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975};
        public static final int TXRoundedImageView_android_scaleType = 0;
        public static final int TXRoundedImageView_riv_border_color = 3;
        public static final int TXRoundedImageView_riv_border_width = 2;
        public static final int TXRoundedImageView_riv_corner_radius = 1;
        public static final int TXRoundedImageView_riv_mutate_background = 4;
        public static final int TXRoundedImageView_riv_oval = 5;
        public static final int TXRoundedImageView_riv_tile_mode = 6;
        public static final int TXRoundedImageView_riv_tile_mode_x = 7;
        public static final int TXRoundedImageView_riv_tile_mode_y = 8;
        public static final int[] TXSelectableRoundedImageView = new int[]{16843037, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
        public static final int TXSelectableRoundedImageView_android_scaleType = 0;
        public static final int TXSelectableRoundedImageView_sriv_border_color = 6;
        public static final int TXSelectableRoundedImageView_sriv_border_width = 5;
        public static final int TXSelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;
        public static final int TXSelectableRoundedImageView_sriv_left_top_corner_radius = 1;
        public static final int TXSelectableRoundedImageView_sriv_oval = 7;
        public static final int TXSelectableRoundedImageView_sriv_right_bottom_corner_radius = 4;
        public static final int TXSelectableRoundedImageView_sriv_right_top_corner_radius = 2;
        public static final int[] TXUnderlinePageIndicator = new int[]{16842964, 2130772003, 2130772011, 2130772012, 2130772013};
        public static final int TXUnderlinePageIndicator_android_background = 0;
        public static final int TXUnderlinePageIndicator_fadeDelay = 3;
        public static final int TXUnderlinePageIndicator_fadeLength = 4;
        public static final int TXUnderlinePageIndicator_fades = 2;
        public static final int TXUnderlinePageIndicator_selectedColor = 1;
        public static final int[] ViewPagerIndicator = new int[]{2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001};
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    }
}
