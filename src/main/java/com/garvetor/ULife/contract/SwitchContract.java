/*
 * Declares an auto-repay switch: load its state, update it and react to changes. Its view can set
 * the switch, refuse or confirm closing it, and offer a reload dialog.
 */
package com.garvetor.ULife.contract;

public class SwitchContract extends BaseContract {

    public interface SwitchPresenter extends BasePresenter {

        void updateAutoRepay(boolean opened);

        void onSwitchChanged(boolean switched);

        void loadAutoRepay();
    }

    public interface SwitchView extends BaseView {

        void showReloadDialog();

        void showCannotCloseAutoRepay();

        void confirmCloseAutoRepay();

        void setSwitchState(boolean opened);
    }

}
