package io.privonor.wave;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int end_to_start_transition = 2130771998;

        private anim() {
        }
    }

    public static final class attr {
        public static final int bannerSize = 2130968673;
        public static final int placementId = 2130969460;

        private attr() {
        }
    }

    public static final class bool {
        public static final int privonor_isTablet = 2131034114;

        private bool() {
        }
    }

    public static final class color {
        public static final int privonorColor = 2131099678;
        public static final int privonorTCFDividerColor = 2131099679;
        public static final int privonorTCFGreyColor = 2131099680;
        public static final int privonorTcfAcceptBackgroundColor = 2131099681;
        public static final int privonorTcfChangeChoicesTextColor = 2131099682;
        public static final int privonorWaveBlack = 2131099683;
        public static final int privonorWaveWhite = 2131099684;

        private color() {
        }
    }

    public static final class dimen {
        public static final int privonor_wave_buffer_text_padding_bottom = 2131165265;
        public static final int privonor_wave_buffer_text_padding_top = 2131165266;
        public static final int privonor_wave_info_layout_padding = 2131165267;
        public static final int privonor_wave_right_left_controller_margin = 2131165268;
        public static final int privonor_wave_tcf_screen_padding_bottom = 2131165269;
        public static final int privonor_wave_tcf_screen_padding_top = 2131165270;
        public static final int privonor_wave_top_controller_margin = 2131165271;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int privonor_arrow_down = 2131230850;
        public static final int privonor_arrow_right = 2131230851;
        public static final int privonor_btn_mute_24 = 2131230852;
        public static final int privonor_btn_unmute_white = 2131230853;
        public static final int privonor_button_blue = 2131230854;
        public static final int privonor_button_rounded_transparent = 2131230855;
        public static final int privonor_circular_progress = 2131230856;
        public static final int privonor_left_rounded_half_transparent = 2131230857;
        public static final int privonor_list_divider = 2131230858;
        public static final int privonor_rounded_shape_grey = 2131230859;
        public static final int privonor_rounded_transparent = 2131230860;
        public static final int ic_privonor_full_ad_close = 2131231224;
        public static final int ic_privonor_full_ad_fast_forward = 2131231225;
        public static final int ic_privonor_full_ad_info = 2131231226;
        public static final int ic_privonor_full_ad_logo = 2131231227;
        public static final int ic_privonor_full_ad_skip = 2131231228;
        public static final int ic_privonor_shield = 2131231229;

        private drawable() {
        }
    }

    public static final class id {
        public static final int accept_all_button = 2131361808;
        public static final int accept_button = 2131361809;
        public static final int acceptance_buttons_space = 2131361810;
        public static final int adPref_progress = 2131361865;
        public static final int ad_container = 2131361866;
        public static final int ad_image_holder = 2131361869;
        public static final int ad_pref_desc = 2131361870;
        public static final int ad_pref_list = 2131361871;
        public static final int ad_pref_partner_desc = 2131361872;
        public static final int ad_pref_title = 2131361873;
        public static final int bottom_container = 2131361977;
        public static final int bottom_info_bar = 2131361978;
        public static final int button_about = 2131361993;
        public static final int button_system_info = 2131361994;
        public static final int change_choices = 2131362005;
        public static final int close = 2131362017;
        public static final int close_sheet = 2131362019;
        public static final int collapsible_container = 2131362023;
        public static final int confirm_choices = 2131362027;
        public static final int consent_based_purposes_desc = 2131362028;
        public static final int consent_based_purposes_title = 2131362029;
        public static final int consent_container = 2131362030;
        public static final int consent_features_desc = 2131362031;
        public static final int consent_features_title = 2131362032;
        public static final int consent_illustrations = 2131362033;
        public static final int consent_legitimate_desc = 2131362034;
        public static final int consent_legitimate_title = 2131362035;
        public static final int consent_scrollable_container = 2131362036;
        public static final int consent_special_features_desc = 2131362037;
        public static final int consent_special_features_title = 2131362038;
        public static final int consent_special_purposes_desc = 2131362039;
        public static final int consent_special_purposes_title = 2131362040;
        public static final int countdown_close = 2131362050;
        public static final int data_category_description = 2131362058;
        public static final int data_category_list = 2131362059;
        public static final int data_category_text_button = 2131362060;
        public static final int data_category_title = 2131362061;
        public static final int detail_desc = 2131362075;
        public static final int expandable_indicator = 2131362155;
        public static final int group_type = 2131362185;
        public static final int iab_tcf_partner_header = 2131362237;
        public static final int info = 2131362251;
        public static final int info_container = 2131362252;
        public static final int install_prompt = 2131362254;
        public static final int item_switch = 2131362467;
        public static final int item_title = 2131362468;
        public static final int layer_title = 2131362478;
        public static final int learn_more = 2131362485;
        public static final int leaderboard = 2131362484;
        public static final int legitimate_desc = 2131362488;
        public static final int legitimate_explanation_button = 2131362489;
        public static final int legitimate_interest_container = 2131362490;
        public static final int legitimate_interest_switch = 2131362491;
        public static final int legitimate_interest_title = 2131362492;
        public static final int legitimate_interest_toggle_container = 2131362493;
        public static final int legitimate_list_desc = 2131362494;
        public static final int license_webview = 2131362495;
        public static final int loader = 2131362505;
        public static final int loader_progress = 2131362506;
        public static final int loader_text = 2131362507;
        public static final int logo = 2131362509;
        public static final int main_container = 2131362512;
        public static final int main_screen_description = 2131362513;
        public static final int mobile_leaderboard = 2131362732;
        public static final int mrec = 2131362743;
        public static final int mute = 2131362772;
        public static final int partner_list = 2131362808;
        public static final int partner_privacy_policy_button = 2131362809;
        public static final int progress = 2131362853;
        public static final int shield = 2131362914;
        public static final int skip_video = 2131362924;
        public static final int toggle_container = 2131363000;
        public static final int vendor_purpose = 2131363020;
        public static final int video_install_button_container = 2131363024;
        public static final int video_install_button_icon = 2131363025;
        public static final int video_install_button_icon_container = 2131363026;
        public static final int video_install_button_text = 2131363027;
        public static final int video_player = 2131363028;
        public static final int video_player_view = 2131363029;
        public static final int view_progress_bar = 2131363031;
        public static final int view_progress_text = 2131363032;
        public static final int withdraw_consent = 2131363043;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_privonor_tcf = 2131558428;
        public static final int activity_license = 2131558429;
        public static final int activity_wave_ad_view = 2131558430;
        public static final int privonor_bottom_info_bar = 2131558431;
        public static final int privonor_bottom_sheet = 2131558432;
        public static final int dialog_ad_partner = 2131558621;
        public static final int dialog_advertising_preferences = 2131558622;
        public static final int dialog_tcf_learn_more = 2131558623;
        public static final int dialog_tcf_partner = 2131558624;
        public static final int dialog_tcf_partner_data_categories = 2131558625;
        public static final int item_ad_partner_enable_all = 2131558656;
        public static final int item_ad_pref_enable_all = 2131558657;
        public static final int item_ad_pref_title = 2131558658;
        public static final int item_additional_vendor_partner = 2131558659;
        public static final int item_data_category = 2131558660;
        public static final int item_expandable_toggle = 2131558661;
        public static final int item_partner_detail = 2131558662;
        public static final int item_partners = 2131558663;
        public static final int vast_player_2 = 2131558828;
        public static final int vast_player_count_down = 2131558829;

        private layout() {
        }
    }

    public static final class raw {
        public static final int mraid = 2131886087;
        public static final int omsdk_v1 = 2131886088;

        private raw() {
        }
    }

    public static final class string {
        public static final int privonor_about_this_ad = 2131951649;
        public static final int privonor_system_info = 2131951650;
        public static final int consent_accept_all_button = 2131951774;
        public static final int consent_ad_preferences_enable_all_toggle = 2131951775;
        public static final int consent_ad_preferences_general_info = 2131951776;
        public static final int consent_ad_preferences_title = 2131951777;
        public static final int consent_categories_of_data_button = 2131951778;
        public static final int consent_confirm_choices_button = 2131951779;
        public static final int consent_consent_based_purposes = 2131951780;
        public static final int consent_data_categories_title = 2131951781;
        public static final int consent_data_retention_info = 2131951782;
        public static final int consent_features_section_header = 2131951783;
        public static final int consent_iab_partners_section_header = 2131951784;
        public static final int consent_illustrations = 2131951785;
        public static final int consent_layer_one_accept_button = 2131951786;
        public static final int consent_layer_one_publisher_privacy_policy_url = 2131951787;
        public static final int consent_layer_one_see_more_button = 2131951788;
        public static final int consent_layer_one_title = 2131951789;
        public static final int consent_learn_more_button = 2131951790;
        public static final int consent_learn_more_pp_button = 2131951791;
        public static final int consent_legitimate_interest = 2131951792;
        public static final int consent_legitimate_interest_description = 2131951793;
        public static final int consent_legitimate_interest_section_header = 2131951794;
        public static final int consent_legitimate_interest_toggle = 2131951795;
        public static final int consent_number_of_vendors_per_purpose = 2131951796;
        public static final int consent_other_partners_section_header = 2131951797;
        public static final int consent_partners_description = 2131951798;
        public static final int consent_partners_legitimate_interest_description = 2131951799;
        public static final int consent_partners_legitimate_interest_explanation = 2131951800;
        public static final int consent_partners_title = 2131951801;
        public static final int consent_purposes_section_header = 2131951802;
        public static final int consent_special_features_section_header = 2131951803;
        public static final int consent_special_purposes_section_header = 2131951804;
        public static final int consent_view_partner_pp_button = 2131951805;
        public static final int consent_view_partners_button = 2131951806;
        public static final int consent_withdraw_consent_to_all_button = 2131951807;
        public static final int on_video_install_button_text = 2131952142;

        private string() {
        }
    }

    public static final class style {
        public static final int PrivonorWaveBottomSheetDialogTheme = 2132017152;
        public static final int PrivonorWaveBottomSheetShapeStyle = 2132017153;
        public static final int PrivonorWaveBottomSheetStyle = 2132017154;
        public static final int PrivonorWaveButton = 2132017155;
        public static final int Theme_PrivonorWave = 2132017751;
        public static final int Theme_PrivonorWave_FullScreen = 2132017752;
        public static final int Theme_AppCompat_Light_NoActionBar_FullScreen = 2132017774;

        private style() {
        }
    }

    public static final class styleable {
        public static final int PrivonorBannerLayout_bannerSize = 0;
        public static final int PrivonorBannerLayout_placementId = 1;
        public static final int[] PrivonorBannerLayout = {2130968673, 2130969460};

        private styleable() {
        }
    }
}
