package com.torroto.plaza;

/**
 * Each field is the resource id of an integer resource, not the integer itself. Reading it through
 * Resources.getInteger(id) returns the configured value.
 */
public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131427330;
    public static final int abc_config_activityShortDur = 2131427331;
    /**
     * abc_max_action_buttons holds the lowest id here, 2131427328 or 0x7F0B0000, entry 0. The
     * fields are not declared in numeric order.
     */
    public static final int abc_max_action_buttons = 2131427328;
    public static final int cancel_button_image_alpha = 2131427332;
    public static final int default_circle_indicator_orientation = 2131427333;
    public static final int default_title_indicator_footer_indicator_style = 2131427334;
    public static final int default_title_indicator_line_position = 2131427335;
    public static final int default_underline_indicator_fade_delay = 2131427336;
    public static final int default_underline_indicator_fade_length = 2131427337;
    public static final int design_snackbar_text_max_lines = 2131427329;
    public static final int listVisibleThreshold = 2131427338;
    public static final int status_bar_notification_info_maxnum = 2131427339;
}
