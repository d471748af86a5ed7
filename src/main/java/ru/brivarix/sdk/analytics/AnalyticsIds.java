/*
 * Groups hard-coded integer resource ids into three nested holder classes: StringIds, TrackerIds
 * and LegacyIds. No value here is computed, and each must equal the id that the hosting app's
 * build assigned, because callers resolve the ids at runtime, as AppsFlyerHandler does with
 * context.getString(apps_flyer_dev_key).
 */
package ru.brivarix.sdk.analytics;

@SuppressWarnings("unused")
public final class AnalyticsIds {
    /**
     * Ids resolved as string resources; a value that no longer matches the app's resource table
     * makes getString throw Resources.NotFoundException or return an unrelated string.
     */
    public final static class StringIds {
        /**
         * Read by the AppsFlyerHandler constructor to get the key passed to AppsFlyerLib.init.
         */
        public static final int apps_flyer_dev_key = 2131755085;
        /**
         * This id and its _test sibling differ by one; picking between such pairs is left to the
         * caller.
         */
        public static final int gtm_container_id = 2131756174;
        public static final int gtm_container_id_test = 2131756175;
        public static final int failure_gtm_container = 2131756023;
        public static final int success_gtm_container_refresh = 2131757812;
        /**
         * The abc_ ids run consecutively from 2131755016 to 2131755044, giving 29 values for the
         * 29 entries in order.
         */
        public static final int abc_action_bar_home_description = 2131755016;
        public static final int abc_action_bar_up_description = 2131755017;
        public static final int abc_action_menu_overflow_description = 2131755018;
        public static final int abc_action_mode_done = 2131755019;
        public static final int abc_activity_chooser_view_see_all = 2131755020;
        public static final int abc_activitychooserview_choose_application = 2131755021;
        public static final int abc_capital_off = 2131755022;
        public static final int abc_capital_on = 2131755023;
        public static final int abc_font_family_body_1_material = 2131755024;
        public static final int abc_font_family_body_2_material = 2131755025;
        public static final int abc_font_family_button_material = 2131755026;
        public static final int abc_font_family_caption_material = 2131755027;
        public static final int abc_font_family_display_1_material = 2131755028;
        public static final int abc_font_family_display_2_material = 2131755029;
        public static final int abc_font_family_display_3_material = 2131755030;
        public static final int abc_font_family_display_4_material = 2131755031;
        public static final int abc_font_family_headline_material = 2131755032;
        public static final int abc_font_family_menu_material = 2131755033;
        public static final int abc_font_family_subhead_material = 2131755034;
        public static final int abc_font_family_title_material = 2131755035;
        public static final int abc_search_hint = 2131755036;
        public static final int abc_searchview_description_clear = 2131755037;
        public static final int abc_searchview_description_query = 2131755038;
        public static final int abc_searchview_description_search = 2131755039;
        public static final int abc_searchview_description_submit = 2131755040;
        public static final int abc_searchview_description_voice = 2131755041;
        public static final int abc_shareactionprovider_share_with = 2131755042;
        public static final int abc_shareactionprovider_share_with_application = 2131755043;
        public static final int abc_toolbar_collapse_description = 2131755044;
        public static final int app_name = 2131755077;
        /**
         * The common_ ids also run consecutively, from 2131755634 through 2131755650, giving 17
         * values for 17 entries.
         */
        public static final int common_google_play_services_enable_button = 2131755634;
        public static final int common_google_play_services_enable_text = 2131755635;
        public static final int common_google_play_services_enable_title = 2131755636;
        public static final int common_google_play_services_install_button = 2131755637;
        public static final int common_google_play_services_install_text = 2131755638;
        public static final int common_google_play_services_install_title = 2131755639;
        public static final int common_google_play_services_notification_ticker = 2131755640;
        public static final int common_google_play_services_unknown_issue = 2131755641;
        public static final int common_google_play_services_unsupported_text = 2131755642;
        public static final int common_google_play_services_update_button = 2131755643;
        public static final int common_google_play_services_update_text = 2131755644;
        public static final int common_google_play_services_update_title = 2131755645;
        public static final int common_google_play_services_updating_text = 2131755646;
        public static final int common_google_play_services_wear_update_text = 2131755647;
        public static final int common_open_on_phone = 2131755648;
        public static final int common_signin_button_text = 2131755649;
        public static final int common_signin_button_text_long = 2131755650;
        public static final int fcm_fallback_notification_channel_label = 2131756028;
        /**
         * Another production and _test pair whose values differ by one.
         */
        public static final int ga_tracking_id = 2131756151;
        public static final int ga_tracking_id_test = 2131756152;
        public static final int s1 = 2131756874;
        public static final int s2 = 2131756875;
        public static final int s3 = 2131756876;
        public static final int s4 = 2131756877;
        public static final int s5 = 2131756878;
        public static final int s6 = 2131756879;
        public static final int search_menu_title = 2131757207;
        public static final int status_bar_notification_info_overflow = 2131757801;
        public static final int tagmanager_preview_dialog_button = 2131757823;
        public static final int tagmanager_preview_dialog_message = 2131757824;
        public static final int tagmanager_preview_dialog_title = 2131757825;
    }
    /**
     * Integer ids kept apart from the strings; global_tracker and its _test variant again differ
     * by one.
     */
    public final static class TrackerIds {
        public static final int global_tracker = 2131951620;
        public static final int global_tracker_test = 2131951621;

    }
    /**
     * Ids kept apart from StringIds and TrackerIds; each is used as written and must match the
     * app's resources like the others.
     */
    public final static class LegacyIds{
        public static final int gtm_android_legacy = 2131689473;
        public static final int gtm_android_legacy_test = 2131689474;
    }
}
