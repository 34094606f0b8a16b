package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.RedPacket;

import java.util.List;

public class RedPacketContract {

    /**
     * Paged loading plus use, which takes an int flag and a String.
     */
    public interface RedPacketPresenter extends BaseContract.BasePresenter {

        void loadRedPackets(int pageNo);

        void useRedPacket(int flag, String str);

    }

    public interface RedPacketView extends BaseContract.BaseView {

        void showSchoolLoading();

        void showRedPackets(List<RedPacket> redPackets);

    }


}
