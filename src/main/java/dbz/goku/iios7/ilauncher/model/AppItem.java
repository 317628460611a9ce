package dbz.goku.iios7.ilauncher.model;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Holds one launcher entry: an app or a folder, its grid position, and the views built for it.
 * Position fields can be set but are not read back here.
 */
public class AppItem {

    int column;
    int row;
    int index;
    String packageName;
    String title;
    String category;
    String summary;
    RelativeLayout iconContainer;
    RelativeLayout cellLayout;
    RelativeLayout folderLayout;
    TextView titleView;
    /**
     * For a folder these are the apps shown in its preview. CellFactory.createCell needs this list
     * to be non-null.
     */
    List<AppItem> children;
    /**
     * GridPageFragment.buildGrid only draws items whose flag equals its smallContainer argument.
     */
    boolean selected;
    TextView countView;
    /**
     * Set by CellFactory and added with GONE visibility, so callers must show it themselves.
     */
    ImageView settingsIcon;

    public void setColumn(int column) {
        this.column = column;
    }

    public void setRow(int row) {
        this.row = row;

    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public RelativeLayout getIconContainer() {
        return iconContainer;
    }

    public void setIconContainer(RelativeLayout iconContainer) {
        this.iconContainer = iconContainer;
    }

    public RelativeLayout getCellLayout() {
        return cellLayout;
    }

    public void setCellLayout(RelativeLayout cellLayout) {
        this.cellLayout = cellLayout;
    }

    public RelativeLayout getFolderLayout() {
        return folderLayout;
    }

    public void setFolderLayout(RelativeLayout folderLayout) {
        this.folderLayout = folderLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public List<AppItem> getChildren() {
        return children;
    }

    public void setChildren(List<AppItem> children) {
        this.children = children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TextView getCountView() {
        return countView;
    }

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    public ImageView getSettingsIcon() {
        return settingsIcon;
    }

    public void setSettingsIcon(ImageView settingsIcon) {
        this.settingsIcon = settingsIcon;
    }
}
