/*
 * Holds integer resource ids as constants, sorted into four nested holders for layouts, views,
 * strings and drawables, with no state and no methods. Each constant is a static final int set
 * from a literal, so it is a compile-time constant: the compiler copies its value into every class
 * that reads it, a changed value reaches a caller only when that caller is recompiled, and any
 * constant may serve as a switch case label. The four holders use separate, non-overlapping number
 * ranges, so an id from one holder never equals an id from another in this file.
 */
package nu.ixvolin.library;

/**
 * Final and holding only nested classes, so it is never extended or instantiated for use;
 * constants are read by qualified name, for example ResourceIds.ViewIds.title.
 */
public final class ResourceIds {
    /**
     * 21 layout ids, listed with names in alphabetical order and values strictly rising, which
     * makes each value unique within the group. The run is not contiguous: it jumps from
     * 2131296285 to 2131296288 and from 2131296305 to 2131296309, so an id cannot be reached from
     * a neighbour by adding an offset.
     */
    public static final class LayoutIds {
        public static final int browser_actions_context_menu_page = 2131296284;
        public static final int browser_actions_context_menu_row = 2131296285;
        /**
         * From here through notification_template_part_time the 18 values are consecutive,
         * 2131296288 up to 2131296305.
         */
        public static final int listview_item_image = 2131296288;
        public static final int moreapp_btn_layout = 2131296289;
        public static final int moreapp_offline = 2131296290;
        public static final int notification_action = 2131296291;
        public static final int notification_action_tombstone = 2131296292;
        public static final int notification_media_action = 2131296293;
        public static final int notification_media_cancel_action = 2131296294;
        public static final int notification_template_big_media = 2131296295;
        public static final int notification_template_big_media_custom = 2131296296;
        public static final int notification_template_big_media_narrow = 2131296297;
        public static final int notification_template_big_media_narrow_custom = 2131296298;
        public static final int notification_template_custom_big = 2131296299;
        public static final int notification_template_icon_group = 2131296300;
        public static final int notification_template_lines_media = 2131296301;
        public static final int notification_template_media = 2131296302;
        public static final int notification_template_media_custom = 2131296303;
        public static final int notification_template_part_chronometer = 2131296304;
        public static final int notification_template_part_time = 2131296305;
        /**
         * Closes the group at 2131296309, after three unused numbers following the previous value.
         */
        public static final int share_btn_layout = 2131296309;
    }

    /**
     * 60 view ids, again alphabetical by name with strictly rising values. Gaps are frequent, for
     * example 2131165190 to 2131165198 between action0 and action_container and 2131165293 to
     * 2131165320 between rlBtn and standard, so neighbouring names do not imply neighbouring
     * numbers.
     */
    public static final class ViewIds {
        public static final int action0 = 2131165190;
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165209;
        public static final int adjust_height = 2131165212;
        public static final int adjust_width = 2131165213;
        public static final int async = 2131165217;
        public static final int auto = 2131165218;
        public static final int blocking = 2131165220;
        /**
         * Names such as bottom, center, end, left, right, start and top are ids only; their values
         * share nothing with the platform's Gravity flags, so passing one where a gravity is
         * expected gives an unrelated bit pattern.
         */
        public static final int bottom = 2131165221;
        public static final int browser_actions_header_text = 2131165222;
        public static final int browser_actions_menu_item_icon = 2131165223;
        public static final int browser_actions_menu_item_text = 2131165224;
        public static final int browser_actions_menu_items = 2131165225;
        public static final int browser_actions_menu_view = 2131165226;
        public static final int cancel_action = 2131165228;
        public static final int center = 2131165229;
        public static final int chronometer = 2131165233;
        public static final int dark = 2131165240;
        public static final int end = 2131165245;
        public static final int end_padder = 2131165246;
        public static final int forever = 2131165253;
        public static final int icon = 2131165256;
        public static final int icon_group = 2131165257;
        public static final int icon_only = 2131165258;
        public static final int imageView = 2131165261;
        public static final int info = 2131165262;
        public static final int italic = 2131165263;
        public static final int item_touch_helper_previous_elevation = 2131165264;
        public static final int ivMoreApp = 2131165265;
        public static final int left = 2131165266;
        public static final int light = 2131165267;
        public static final int line1 = 2131165268;
        public static final int line3 = 2131165269;
        public static final int listView = 2131165271;
        public static final int media_actions = 2131165274;
        public static final int none = 2131165279;
        public static final int normal = 2131165280;
        public static final int notification_background = 2131165281;
        public static final int notification_main_column = 2131165282;
        public static final int notification_main_column_container = 2131165283;
        public static final int radio = 2131165289;
        public static final int right = 2131165290;
        public static final int right_icon = 2131165291;
        public static final int right_side = 2131165292;
        public static final int rlBtn = 2131165293;
        public static final int standard = 2131165320;
        public static final int start = 2131165321;
        public static final int status_bar_latest_event_content = 2131165322;
        public static final int tag_transition_group = 2131165326;
        public static final int text = 2131165327;
        public static final int text2 = 2131165328;
        public static final int time = 2131165331;
        public static final int title = 2131165332;
        public static final int top = 2131165336;
        public static final int vForeground = 2131165342;
        public static final int wide = 2131165343;
        /**
         * Likewise wrap_content is a large positive id, not the -2 that
         * ViewGroup.LayoutParams.WRAP_CONTENT uses, so it must not be passed as a view width or
         * height.
         */
        public static final int wrap_content = 2131165345;
    }

    /**
     * 30 string ids in alphabetical order with strictly rising values. The first 19, from the top
     * of the list through content_description, run consecutively from 2131427359 to 2131427377;
     * the next value jumps to 2131427396.
     */
    public static final class StringIds {
        public static final int common_google_play_services_enable_button = 2131427359;
        public static final int common_google_play_services_enable_text = 2131427360;
        public static final int common_google_play_services_enable_title = 2131427361;
        public static final int common_google_play_services_install_button = 2131427362;
        public static final int common_google_play_services_install_text = 2131427363;
        public static final int common_google_play_services_install_title = 2131427364;
        public static final int common_google_play_services_notification_channel_name = 2131427365;
        public static final int common_google_play_services_notification_ticker = 2131427366;
        public static final int common_google_play_services_unknown_issue = 2131427367;
        public static final int common_google_play_services_unsupported_text = 2131427368;
        public static final int common_google_play_services_update_button = 2131427369;
        public static final int common_google_play_services_update_text = 2131427370;
        public static final int common_google_play_services_update_title = 2131427371;
        public static final int common_google_play_services_updating_text = 2131427372;
        public static final int common_google_play_services_wear_update_text = 2131427373;
        public static final int common_open_on_phone = 2131427374;
        public static final int common_signin_button_text = 2131427375;
        public static final int common_signin_button_text_long = 2131427376;
        public static final int content_description = 2131427377;
        /**
         * rate_app_btn_negative through s7 form ten consecutive values, 2131427396 to 2131427405,
         * so s7 equals s1 + 6; status_bar_notification_info_overflow then follows at 2131427408,
         * not 2131427406.
         */
        public static final int rate_app_btn_negative = 2131427396;
        public static final int rate_app_btn_positive = 2131427397;
        public static final int rate_app_message = 2131427398;
        public static final int s1 = 2131427399;
        public static final int s2 = 2131427400;
        public static final int s3 = 2131427401;
        public static final int s4 = 2131427402;
        public static final int s5 = 2131427403;
        public static final int s6 = 2131427404;
        public static final int s7 = 2131427405;
        public static final int status_bar_notification_info_overflow = 2131427408;
    }

    /**
     * 38 drawable ids, alphabetical with strictly rising values, in three consecutive runs:
     * 2131099731 to 2131099751, 2131099753 to 2131099767, then 2131099769 and 2131099770. The
     * missing 2131099752 and 2131099768 mean list position cannot be used to compute an id.
     */
    public static final class DrawableIds {
        public static final int common_full_open_on_phone = 2131099731;
        public static final int common_google_signin_btn_icon_dark = 2131099732;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099733;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099734;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131099735;
        public static final int common_google_signin_btn_icon_disabled = 2131099736;
        public static final int common_google_signin_btn_icon_light = 2131099737;
        public static final int common_google_signin_btn_icon_light_focused = 2131099738;
        public static final int common_google_signin_btn_icon_light_normal = 2131099739;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131099740;
        public static final int common_google_signin_btn_text_dark = 2131099741;
        public static final int common_google_signin_btn_text_dark_focused = 2131099742;
        public static final int common_google_signin_btn_text_dark_normal = 2131099743;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131099744;
        public static final int common_google_signin_btn_text_disabled = 2131099745;
        public static final int common_google_signin_btn_text_light = 2131099746;
        public static final int common_google_signin_btn_text_light_focused = 2131099747;
        public static final int common_google_signin_btn_text_light_normal = 2131099748;
        public static final int common_google_signin_btn_text_light_normal_background = 2131099749;
        public static final int googleg_disabled_color_18 = 2131099750;
        public static final int googleg_standard_color_18 = 2131099751;
        public static final int loading = 2131099753;
        public static final int newapp_grey = 2131099754;
        public static final int newapp_red = 2131099755;
        public static final int notification_action_background = 2131099756;
        public static final int notification_bg = 2131099757;
        public static final int notification_bg_low = 2131099758;
        public static final int notification_bg_low_normal = 2131099759;
        public static final int notification_bg_low_pressed = 2131099760;
        public static final int notification_bg_normal = 2131099761;
        public static final int notification_bg_normal_pressed = 2131099762;
        public static final int notification_icon_background = 2131099763;
        public static final int notification_template_icon_bg = 2131099764;
        public static final int notification_template_icon_low_bg = 2131099765;
        public static final int notification_tile_bg = 2131099766;
        public static final int notify_panel_notification_icon_bg = 2131099767;
        public static final int selector_overlay = 2131099769;
        public static final int share_icon = 2131099770;
    }
}
