package com.melvano.wyEhome.entity;

import com.melvano.wyEhome.ui.main.redpacket.RedPacket;
import java.util.List;

/**
 * 首页每日红包：Result 是否有红包，Grab 是否已领，Data 红包列表
 */
public class HomeRptData implements java.io.Serializable {
    private boolean Result;
    private boolean Grab;
    private String Images;
    private List<RedPacket> Data;

    public String getImages() {
        return Images;
    }

    public List<RedPacket> getData() {
        return Data;
    }

    public boolean isResult() {
        return Result;
    }

    public boolean isGrab() {
        return Grab;
    }
}
