package com.talrabex.android.input.simeji.theme.kusonemi.glitter;

public final class R {
    public static final class attr {
        public static final int defaultScreen = 0x7f010000;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking = 0x7f050000;
        public static final int ga_reportUncaughtExceptions = 0x7f050001;
    }
    public static final class color {
        public static final int activity_bg_color = 0x7f060000;
        public static final int app_category_bg_color = 0x7f060001;
        public static final int app_category_fg_color = 0x7f060002;
        public static final int button_bg_color = 0x7f060004;
        public static final int button_bg_tap_color = 0x7f060005;
        public static final int button_cannot_tap_color = 0x7f06000a;
        public static final int button_caption_text_color = 0x7f060003;
        public static final int copyright_text_color = 0x7f060007;
        public static final int item_selected_color = 0x7f060006;
        public static final int item_unselected_color = 0x7f060009;
        public static final int keytop_color_black = 0x7f06000d;
        public static final int keytop_color_gray = 0x7f06000c;
        public static final int keytop_color_white = 0x7f06000b;
        public static final int thanks_text_color = 0x7f060008;
    }
    public static final class drawable {
        public static final int app_arrow_left = 0x7f020000;
        public static final int app_arrow_right = 0x7f020001;
        public static final int app_bg = 0x7f020002;
        public static final int app_bg_tiled = 0x7f020003;
        public static final int app_dropdown = 0x7f020004;
        public static final int app_dropdown_over = 0x7f020005;
        public static final int app_dropdown_selector = 0x7f020006;
        public static final int app_header_skin = 0x7f020007;
        public static final int app_header_wall = 0x7f020008;
        public static final int app_icon = 0x7f020009;
        public static final int app_logo = 0x7f02000a;
        public static final int app_logo_bg = 0x7f02000b;
        public static final int app_logo_bg_tiled = 0x7f02000c;
        public static final int app_share = 0x7f02000d;
        public static final int button_selector = 0x7f02000e;
        public static final int contract_frame_selector = 0x7f02000f;
        public static final int decor_bg = 0x7f020010;
        public static final int dropdown_button_selector = 0x7f020011;
        public static final int ic_launcher = 0x7f020012;
        public static final int icon_bg = 0x7f020013;
        public static final int myapp_arrow_left = 0x7f020014;
        public static final int myapp_arrow_right = 0x7f020015;
        public static final int preview_color_black = 0x7f020016;
        public static final int preview_color_black_select = 0x7f020017;
        public static final int preview_color_black_selector = 0x7f020018;
        public static final int preview_color_grey = 0x7f020019;
        public static final int preview_color_grey_select = 0x7f02001a;
        public static final int preview_color_grey_selector = 0x7f02001b;
        public static final int preview_color_white = 0x7f02001c;
        public static final int preview_color_white_select = 0x7f02001d;
        public static final int preview_color_white_selector = 0x7f02001e;
        public static final int preview_sample_land_qwerty = 0x7f02001f;
        public static final int preview_sample_land_qwerty_b = 0x7f020020;
        public static final int preview_sample_land_qwerty_green = 0x7f020021;
        public static final int preview_sample_port_12key_green = 0x7f020022;
        public static final int preview_sample_port_flick = 0x7f020023;
        public static final int preview_sample_port_flick_b = 0x7f020024;
        public static final int preview_sample_port_flickguide = 0x7f020025;
        public static final int preview_sample_port_flickguide_b = 0x7f020026;
        public static final int preview_sample_port_qwerty = 0x7f020027;
        public static final int preview_sample_port_qwerty_b = 0x7f020028;
        public static final int preview_sample_port_qwerty_green = 0x7f020029;
        public static final int preview_sample_port_toggle = 0x7f02002a;
        public static final int preview_sample_port_toggle_b = 0x7f02002b;
        public static final int preview_sample_wall = 0x7f02002c;
        public static final int setting_1_splash = 0x7f02002d;
        public static final int setting_2_gp = 0x7f02002e;
        public static final int setting_4_text = 0x7f02002f;
        public static final int setting_close = 0x7f020030;
        public static final int setting_icon_1 = 0x7f020031;
        public static final int setting_icon_2 = 0x7f020032;
        public static final int setting_icon_3 = 0x7f020033;
        public static final int setting_icon_4 = 0x7f020034;
        public static final int setting_keyboard_preview_title = 0x7f020035;
        public static final int setting_success = 0x7f020036;
    }
    public static final class id {
        public static final int FrameLayout1 = 0x7f080020;
        public static final int HorizontalScrollView1 = 0x7f080023;
        public static final int RelativeLayout = 0x7f08001f;
        public static final int RelativeLayout1 = 0x7f080005;
        public static final int button_agree_simeji_contracts_f = 0x7f08002f;
        public static final int button_apply_preview_activity = 0x7f080014;
        public static final int button_apply_setting_activity = 0x7f080028;
        public static final int button_cancel_setting_activity = 0x7f080027;
        public static final int button_dd_about_preview_activity = 0x7f080019;
        public static final int button_dd_about_setting_activity = 0x7f08002d;
        public static final int button_dd_evaluate_preview_activity = 0x7f080017;
        public static final int button_dd_evaluate_setting_activity = 0x7f08002b;
        public static final int button_dd_feedback_preview_activity = 0x7f080018;
        public static final int button_dd_feedback_setting_activity = 0x7f08002c;
        public static final int button_dd_share_preview_activity = 0x7f080016;
        public static final int button_dd_share_setting_activity = 0x7f08002a;
        public static final int button_download_simeji_activity = 0x7f080006;
        public static final int button_dropdown_preview_activity = 0x7f08000a;
        public static final int button_dropdown_setting_activity = 0x7f080021;
        public static final int button_ok_complete_f = 0x7f080003;
        public static final int contracts_viewpager = 0x7f080004;
        public static final int dropdown_menu_layer_preview_activity = 0x7f080015;
        public static final int dropdown_menu_layer_setting_activity = 0x7f080029;
        public static final int go_to_next_page_set_default_f = 0x7f08001c;
        public static final int horizontalScrollView2 = 0x7f080025;
        public static final int imageView2 = 0x7f080009;
        public static final int imageview_please_back_set_default_f = 0x7f08001b;
        public static final int main_layer = 0x7f080008;
        public static final int preview_black_keytop_button = 0x7f080013;
        public static final int preview_grey_keytop_button = 0x7f080012;
        public static final int preview_land_bg = 0x7f08000d;
        public static final int preview_land_fg = 0x7f08000e;
        public static final int preview_port_bg = 0x7f08000b;
        public static final int preview_port_fg = 0x7f08000c;
        public static final int preview_white_keytop_button = 0x7f080011;
        public static final int scrollView1 = 0x7f08002e;
        public static final int select_ime_set_default_f = 0x7f08001e;
        public static final int setting_keyboard_preview = 0x7f080007;
        public static final int setting_keyboard_preview_back_layout_b = 0x7f08000f;
        public static final int skins_thumb_holder_setting_activity = 0x7f080024;
        public static final int textView1 = 0x7f080022;
        public static final int textView2 = 0x7f080010;
        public static final int textview_please_select_simeji_set_default_f = 0x7f08001d;
        public static final int textview_please_tick_simeji_set_default_f = 0x7f08001a;
        public static final int transition_state_1 = 0x7f080000;
        public static final int transition_state_2 = 0x7f080001;
        public static final int transition_state_3 = 0x7f080002;
        public static final int wallpapers_thumb_holder_setting_activity = 0x7f080026;
    }
    public static final class layout {
        public static final int common_copyright = 0x7f030000;
        public static final int common_header = 0x7f030001;
        public static final int common_transition_state = 0x7f030002;
        public static final int complete_f_layout = 0x7f030003;
        public static final int contract_activity_layout = 0x7f030004;
        public static final int download_simeji_activity_layout = 0x7f030005;
        public static final int preview_activity_layout = 0x7f030006;
        public static final int set_defautlt_f_layout = 0x7f030007;
        public static final int setting_activity_layout = 0x7f030008;
        public static final int simeji_contract_f_layout = 0x7f030009;
        public static final int splash_activity_layout = 0x7f03000a;
    }
    public static final class string {
        public static final int about_text = 0x7f040029;
        public static final int app_detail_name = 0x7f040002;
        public static final int app_name = 0x7f040001;
        public static final int bt_caption_agree_simeji_contract = 0x7f04001d;
        public static final int bt_caption_apply = 0x7f04000d;
        public static final int bt_caption_cancel = 0x7f04000e;
        public static final int bt_caption_go_to_google_play = 0x7f040006;
        public static final int bt_caption_go_to_next_page = 0x7f04001f;
        public static final int bt_caption_go_to_select_ime_syspage = 0x7f040021;
        public static final int bt_caption_ok = 0x7f040025;
        public static final int bt_caption_ok_complete_f = 0x7f040022;
        public static final int bt_dd_caption_about = 0x7f040017;
        public static final int bt_dd_caption_evaluate = 0x7f040016;
        public static final int bt_dd_caption_feedback = 0x7f040018;
        public static final int bt_dd_caption_share = 0x7f040015;
        public static final int copyright = 0x7f040004;
        public static final int download_cancel = 0x7f04000a;
        public static final int download_confirm = 0x7f040009;
        public static final int download_prompt = 0x7f040008;
        public static final int download_simeji = 0x7f040005;
        public static final int feedback_email_text = 0x7f040028;
        public static final int feedback_email_title = 0x7f040027;
        public static final int ga_trackingId = 0x7f040000;
        public static final int iknow = 0x7f04000c;
        public static final int missing_image = 0x7f040003;
        public static final int please_select_keyboard_color = 0x7f040024;
        public static final int please_select_simeji = 0x7f04001e;
        public static final int please_select_simeji_as_default = 0x7f040020;
        public static final int running_prompt = 0x7f04000b;
        public static final int share_message = 0x7f040026;
        public static final int share_to_friend_url = 0x7f04001b;
        public static final int share_to_friend_url_shortened = 0x7f04001a;
        public static final int simeji_contract = 0x7f04001c;
        public static final int simeji_download_url = 0x7f040007;
        public static final int success_text = 0x7f040023;
        public static final int title_kbd_background = 0x7f040013;
        public static final int title_wallpaper = 0x7f040014;
        public static final int toast_app_will_terminate = 0x7f04000f;
        public static final int toast_set_is_complete_only_keyboard = 0x7f040010;
        public static final int toast_set_is_complete_only_keyboard_and_wallpaper = 0x7f040012;
        public static final int toast_set_is_complete_only_wallpaper = 0x7f040011;
        public static final int toast_nothing_selected = 0x7f040019;
    }
    public static final class style {
        public static final int contract = 0x7f070006;
        public static final int copyright = 0x7f070005;
        public static final int copyright_textview = 0x7f070000;
        public static final int dropdown_button_style = 0x7f070008;
        public static final int keytop_color_button_style = 0x7f070007;
        public static final int long_button = 0x7f070001;
        public static final int same_interval_button = 0x7f070002;
        public static final int setting_text = 0x7f070003;
        public static final int setting_text_sub = 0x7f070004;
    }
    public static final class styleable {
        public static final int[] Workspace = {
            0x7f010000
        };
        public static final int Workspace_defaultScreen = 0;
    };
}
