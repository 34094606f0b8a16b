/*
 * A presenter that loads messages by page number. Its view takes the whole MessageQueryResponse
 * rather than a list.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.MessageQueryResponse;

public class MessageContract {

    public interface MessagePresenter extends BaseContract.BasePresenter {

        void loadMessages(int pageNo);

    }

    public interface MessageView extends BaseContract.BaseView {

        void showMessages(MessageQueryResponse messageList);
    }

}
