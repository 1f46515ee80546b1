/* Stand-in for the Umeng share and sign-in SDK (service, not served): how the share board looks. */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_CENTER = 1;
    public static final int SHAREBOARD_POSITION_BOTTOM = 2;
    public static final int BG_SHAPE_NONE = 0;
    private int position = SHAREBOARD_POSITION_BOTTOM;
    private int itemShape;
    private boolean titleVisible = true, cancelVisible = true;

    public void setShareboardPostion(int position) {
        this.position = position;
    }

    public void setMenuItemBackgroundShape(int shape) {
        itemShape = shape;
    }

    public void setTitleVisibility(boolean visible) {
        titleVisible = visible;
    }

    public void setCancelButtonVisibility(boolean visible) {
        cancelVisible = visible;
    }
}
