/*
 * Declares paged red-packet loading and a view that shows a page or stops refreshing.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.RedPacket;

import java.util.List;

public class RedPacketContract {

    /**
     * Paged loading, optionally filtered by a String type.
     */
    public interface RedPacketPresenter extends BaseContract.BasePresenter {

        void loadRedPackets(int pageNo);

        /**
         * Same as the one-argument form, with the type passed along as a String.
         */
        void loadRedPackets(int pageNo, String type);

    }

    public interface RedPacketView extends BaseContract.BaseView {

        void stopRefreshing();

        void showRedPackets(List<RedPacket> redPackets);

    }


}
