/*
 * The two modes passed to AlarmMsgListView.setDisplayMode to switch how list rows are shown.
 */
package app.view.mode;

/**
 * 列表的显示模式：普通浏览或编辑（勾选、删除）。
 */
public enum DisplayMode {
    Normal,
    Edit
}
