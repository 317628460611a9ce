/*
 * Mutable record for one launcher entry. It holds placement numbers (order, page, id), a type
 * string, names and badge text, and references to the views of its on-screen cell, which
 * CellFactory fills in when it builds a folder cell. A folder lists its children in folderItems.
 * The reserved flag decides which grid pass may draw an item, since GridPageFragment.buildGrid
 * draws only items whose flag equals its smallContainer argument.
 */
package dbz.goku.iios7.ilauncher.model;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class AppItem {

    int order;
    int page;
    int id;
    String type;
    String badgeText;
    String appName;
    String packageName;
    RelativeLayout iconBase;
    RelativeLayout holderLayout;
    RelativeLayout itemLayout;
    TextView titleView;
    /**
     * Must be non-null before CellFactory.createCell builds this item's cell, because buildGrid
     * calls size() on it; only its first nine entries reach the preview.
     */
    List<AppItem> folderItems;
    /**
     * CellFactory's folder previews draw only children that have this flag set to false.
     */
    boolean reserved;
    TextView badgeView;
    /**
     * Holds the gear image CellFactory creates, which starts out GONE.
     */
    ImageView deleteIcon;

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPage(int page) {
        this.page = page;

    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public RelativeLayout getIconBase() {
        return iconBase;
    }

    public void setIconBase(RelativeLayout iconBase) {
        this.iconBase = iconBase;
    }

    public RelativeLayout getHolderLayout() {
        return holderLayout;
    }

    public void setHolderLayout(RelativeLayout holderLayout) {
        this.holderLayout = holderLayout;
    }

    public RelativeLayout getItemLayout() {
        return itemLayout;
    }

    public void setItemLayout(RelativeLayout itemLayout) {
        this.itemLayout = itemLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public List<AppItem> getFolderItems() {
        return folderItems;
    }

    public void setFolderItems(List<AppItem> folderItems) {
        this.folderItems = folderItems;
    }

    public boolean isReserved() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    public TextView getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(TextView badgeView) {
        this.badgeView = badgeView;
    }

    public ImageView getDeleteIcon() {
        return deleteIcon;
    }

    public void setDeleteIcon(ImageView deleteIcon) {
        this.deleteIcon = deleteIcon;
    }
}
