package com.garvetor.ULife.contract;

/**
 * Extending BaseContract lets BasePresenter and BaseView be named here without qualification.
 */
public class SwitchContract extends BaseContract {

    public interface SwitchPresenter extends BasePresenter {

        void setSwitchState(boolean opened);

        void onSwitchChanged(boolean switched);

        void onRequestSwitch();
    }

    public interface SwitchView extends BaseView {

        void showSchoolLoading();

        void showSwitchSuccess();

        void showSwitchError();

        void setSwitchState(boolean opened);
    }

}
