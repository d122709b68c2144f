/*
 * Maps layout names to fixed int constants that all begin with 0x7f0c and rise strictly in
 * declaration order, so no two fields share a value. Each field is a compile-time constant, so
 * readers get the number inlined when they compile and must be recompiled if it changes.
 */
package app.resource;

public final class LayoutIds{

	/**
	 * Unlike the drawable ids, numbering here starts at 0x7f0c0000. The first 28 fields run
	 * without gaps up to abc_tooltip at 0x7f0c001b, since 0x1b is 27.
	 */
	public static final int abc_action_bar_title_item = 0x7f0c0000;
	public static final int abc_action_bar_up_container = 0x7f0c0001;
	public static final int abc_action_menu_item_layout = 0x7f0c0002;
	public static final int abc_action_menu_layout = 0x7f0c0003;
	public static final int abc_action_mode_bar = 0x7f0c0004;
	public static final int abc_action_mode_close_item_material = 0x7f0c0005;
	public static final int abc_activity_chooser_view = 0x7f0c0006;
	public static final int abc_activity_chooser_view_list_item = 0x7f0c0007;
	public static final int abc_alert_dialog_button_bar_material = 0x7f0c0008;
	public static final int abc_alert_dialog_material = 0x7f0c0009;
	public static final int abc_alert_dialog_title_material = 0x7f0c000a;
	public static final int abc_cascading_menu_item_layout = 0x7f0c000b;
	public static final int abc_dialog_title_material = 0x7f0c000c;
	public static final int abc_expanded_menu_layout = 0x7f0c000d;
	public static final int abc_list_menu_item_checkbox = 0x7f0c000e;
	public static final int abc_list_menu_item_icon = 0x7f0c000f;
	public static final int abc_list_menu_item_layout = 0x7f0c0010;
	public static final int abc_list_menu_item_radio = 0x7f0c0011;
	public static final int abc_popup_menu_header_item_layout = 0x7f0c0012;
	public static final int abc_popup_menu_item_layout = 0x7f0c0013;
	public static final int abc_screen_content_include = 0x7f0c0014;
	public static final int abc_screen_simple = 0x7f0c0015;
	public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0016;
	public static final int abc_screen_toolbar = 0x7f0c0017;
	public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0018;
	public static final int abc_search_view = 0x7f0c0019;
	public static final int abc_select_dialog_material = 0x7f0c001a;
	public static final int abc_tooltip = 0x7f0c001b;
	/**
	 * custom_dialog jumps to 0x7f0c0049, and the later fields are scattered (0x8d, 0x95, 0x9a,
	 * 0xab). A field's place in this list says only that its value is larger than the one before
	 * it.
	 */
	public static final int custom_dialog = 0x7f0c0049;
	public static final int notification_action = 0x7f0c008d;
	public static final int notification_action_tombstone = 0x7f0c008e;
	public static final int notification_template_custom_big = 0x7f0c0095;
	public static final int notification_template_icon_group = 0x7f0c0096;
	public static final int notification_template_part_chronometer = 0x7f0c009a;
	public static final int notification_template_part_time = 0x7f0c009b;
	/**
	 * The last four fields, 0x7f0c00ab through 0x7f0c00ae, are consecutive again, ending at
	 * support_simple_spinner_dropdown_item.
	 */
	public static final int select_dialog_item_material = 0x7f0c00ab;
	public static final int select_dialog_multichoice_material = 0x7f0c00ac;
	public static final int select_dialog_singlechoice_material = 0x7f0c00ad;
	public static final int support_simple_spinner_dropdown_item = 0x7f0c00ae;
}
