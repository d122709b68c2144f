/*
 * Gives string resources named int constants, all starting with 0x7f0f and strictly increasing, so
 * each name has its own value. The fields are compile-time constants inlined into callers, which
 * need recompiling after any change to a value.
 */
package app.resource;

public final class StringIds{

	/**
	 * The first run covers 0x7f0f0030 to 0x7f0f004a. That is 27 consecutive values, from
	 * abc_action_bar_home_description to abc_toolbar_collapse_description, since 0x4a minus 0x30
	 * is 26.
	 */
	public static final int abc_action_bar_home_description = 0x7f0f0030;
	public static final int abc_action_bar_up_description = 0x7f0f0031;
	public static final int abc_action_menu_overflow_description = 0x7f0f0032;
	public static final int abc_action_mode_done = 0x7f0f0033;
	public static final int abc_activity_chooser_view_see_all = 0x7f0f0034;
	public static final int abc_activitychooserview_choose_application = 0x7f0f0035;
	public static final int abc_capital_off = 0x7f0f0036;
	public static final int abc_capital_on = 0x7f0f0037;
	public static final int abc_menu_alt_shortcut_label = 0x7f0f0038;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0039;
	public static final int abc_menu_delete_shortcut_label = 0x7f0f003a;
	public static final int abc_menu_enter_shortcut_label = 0x7f0f003b;
	public static final int abc_menu_function_shortcut_label = 0x7f0f003c;
	public static final int abc_menu_meta_shortcut_label = 0x7f0f003d;
	public static final int abc_menu_shift_shortcut_label = 0x7f0f003e;
	public static final int abc_menu_space_shortcut_label = 0x7f0f003f;
	public static final int abc_menu_sym_shortcut_label = 0x7f0f0040;
	public static final int abc_prepend_shortcut_label = 0x7f0f0041;
	public static final int abc_search_hint = 0x7f0f0042;
	public static final int abc_searchview_description_clear = 0x7f0f0043;
	public static final int abc_searchview_description_query = 0x7f0f0044;
	public static final int abc_searchview_description_search = 0x7f0f0045;
	public static final int abc_searchview_description_submit = 0x7f0f0046;
	public static final int abc_searchview_description_voice = 0x7f0f0047;
	public static final int abc_shareactionprovider_share_with = 0x7f0f0048;
	public static final int abc_shareactionprovider_share_with_application = 0x7f0f0049;
	public static final int abc_toolbar_collapse_description = 0x7f0f004a;
/**
 * After 0x7f0f004a the values jump to 0x7f0f01c0, where the third byte becomes 0x01. These last
 * two ids must therefore be compared as whole ints and not by their low byte, which alone would
 * put 0xc0 above every earlier value only by chance.
 */
public static final int search_menu_title = 0x7f0f01c0;
public static final int status_bar_notification_info_overflow = 0x7f0f01c1;
}
