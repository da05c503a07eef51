package com.wj.wjfresh;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = 2130968627;
        public static final int slide_in_from_top = 2130968628;
        public static final int slide_out_to_bottom = 2130968631;
        public static final int slide_out_to_top = 2130968632;
    }

    public static final class attr {
        public static final int ptrAdapterViewBackground1 = 2130772352;
        public static final int ptrAnimationStyle1 = 2130772348;
        public static final int ptrDrawable1 = 2130772342;
        public static final int ptrDrawableBottom1 = 2130772354;
        public static final int ptrDrawableEnd1 = 2130772344;
        public static final int ptrDrawableStart1 = 2130772343;
        public static final int ptrDrawableTop1 = 2130772353;
        public static final int ptrHeaderBackground1 = 2130772337;
        public static final int ptrHeaderSubTextColor1 = 2130772339;
        public static final int ptrHeaderTextAppearance1 = 2130772346;
        public static final int ptrHeaderTextColor1 = 2130772338;
        public static final int ptrListViewExtrasEnabled1 = 2130772350;
        public static final int ptrMode1 = 2130772340;
        public static final int ptrOverScroll1 = 2130772345;
        public static final int ptrRefreshableViewBackground1 = 2130772336;
        public static final int ptrRotateDrawableWhilePulling1 = 2130772351;
        public static final int ptrScrollingWhileRefreshingEnabled1 = 2130772349;
        public static final int ptrShowIndicator1 = 2130772341;
        public static final int ptrSubHeaderTextAppearance1 = 2130772347;
        public static final int sriv_border_color1 = 2130772413;
        public static final int sriv_border_width1 = 2130772412;
        public static final int sriv_left_bottom_corner_radius1 = 2130772410;
        public static final int sriv_left_top_corner_radius1 = 2130772408;
        public static final int sriv_oval1 = 2130772414;
        public static final int sriv_right_bottom_corner_radius1 = 2130772411;
        public static final int sriv_right_top_corner_radius1 = 2130772409;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230744;
        public static final int header_footer_left_right_padding = 2131230887;
        public static final int header_footer_top_bottom_padding = 2131230888;
        public static final int indicator_corner_radius = 2131230895;
        public static final int indicator_internal_padding = 2131230896;
        public static final int indicator_right_padding = 2131230897;
    }

    public static final class drawable {
        public static final int comment_icon = 2130837818;
        public static final int default_ptr_flip = 2130837895;
        public static final int default_ptr_rotate = 2130837896;
        public static final int ic_launcher = 2130838134;
        public static final int indicator_arrow = 2130838407;
        public static final int indicator_bg_bottom = 2130838408;
        public static final int indicator_bg_top = 2130838409;
    }

    public static final class id {
        public static final int action_settings = 2131560283;
        public static final int both1 = 2131558573;
        public static final int disabled1 = 2131558574;
        public static final int flip = 2131558571;
        public static final int fl_inner = 2131560081;
        public static final int gridview = 2131558404;
        public static final int manualOnly1 = 2131558575;
        public static final int pullDownFromTop1 = 2131558576;
        public static final int pullFromEnd1 = 2131558577;
        public static final int pullFromStart1 = 2131558578;
        public static final int pullUpFromBottom1 = 2131558579;
        public static final int pull_to_refresh_image = 2131560082;
        public static final int pull_to_refresh_progress = 2131560083;
        public static final int pull_to_refresh_sub_text = 2131560085;
        public static final int pull_to_refresh_text = 2131560084;
        public static final int rotate = 2131558572;
        public static final int scrollview = 2131558461;
        public static final int webview = 2131558465;
    }

    public static final class layout {
        public static final int pull_to_refresh_header_horizontal = 2130903472;
        public static final int pull_to_refresh_header_vertical = 2130903473;
    }

    public static final class menu {
        public static final int main = 2131623936;
    }

    public static final class string {
        public static final int action_settings = 2131099928;
        public static final int app_name = 2131099931;
        public static final int hello_world = 2131099978;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131099891;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131099892;
        public static final int pull_to_refresh_from_bottom_release_label = 2131099893;
        public static final int pull_to_refresh_pull_label = 2131099699;
        public static final int pull_to_refresh_refreshing_label = 2131099700;
        public static final int pull_to_refresh_release_label = 2131099701;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296268;
        public static final int AppTheme = 2131296398;
    }

    public static final class styleable {
        public static final int[] PullToRefresh = {2130772317, 2130772318, 2130772319, 2130772320, 2130772321, 2130772322, 2130772323, 2130772324, 2130772325, 2130772326, 2130772327, 2130772328, 2130772329, 2130772330, 2130772331, 2130772332, 2130772333, 2130772334, 2130772335, 2130772336, 2130772337, 2130772338, 2130772339, 2130772340, 2130772341, 2130772342, 2130772343, 2130772344, 2130772345, 2130772346, 2130772347, 2130772348, 2130772349, 2130772350, 2130772351, 2130772352, 2130772353, 2130772354};
        public static final int PullToRefresh_ptrAdapterViewBackground1 = 35;
        public static final int PullToRefresh_ptrAnimationStyle1 = 31;
        public static final int PullToRefresh_ptrDrawable1 = 25;
        public static final int PullToRefresh_ptrDrawableBottom1 = 37;
        public static final int PullToRefresh_ptrDrawableEnd1 = 27;
        public static final int PullToRefresh_ptrDrawableStart1 = 26;
        public static final int PullToRefresh_ptrDrawableTop1 = 36;
        public static final int PullToRefresh_ptrHeaderBackground1 = 20;
        public static final int PullToRefresh_ptrHeaderSubTextColor1 = 22;
        public static final int PullToRefresh_ptrHeaderTextAppearance1 = 29;
        public static final int PullToRefresh_ptrHeaderTextColor1 = 21;
        public static final int PullToRefresh_ptrListViewExtrasEnabled1 = 33;
        public static final int PullToRefresh_ptrMode1 = 23;
        public static final int PullToRefresh_ptrOverScroll1 = 28;
        public static final int PullToRefresh_ptrRefreshableViewBackground1 = 19;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling1 = 34;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled1 = 32;
        public static final int PullToRefresh_ptrShowIndicator1 = 24;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance1 = 30;
        public static final int[] SelectableRoundedImageView1 = {16843037, 2130772408, 2130772409, 2130772410, 2130772411, 2130772412, 2130772413, 2130772414};
        public static final int SelectableRoundedImageView1_android_scaleType = 0;
        public static final int SelectableRoundedImageView1_sriv_border_color1 = 6;
        public static final int SelectableRoundedImageView1_sriv_border_width1 = 5;
        public static final int SelectableRoundedImageView1_sriv_left_bottom_corner_radius1 = 3;
        public static final int SelectableRoundedImageView1_sriv_left_top_corner_radius1 = 1;
        public static final int SelectableRoundedImageView1_sriv_oval1 = 7;
        public static final int SelectableRoundedImageView1_sriv_right_bottom_corner_radius1 = 4;
        public static final int SelectableRoundedImageView1_sriv_right_top_corner_radius1 = 2;
    }
}
