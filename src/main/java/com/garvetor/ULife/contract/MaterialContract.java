package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.MaterialStatusResponse;

/**
 * Same material, Zhima and operator calls as the loan contract, without loan submission or
 * progress. It extends BaseContract so the base types need no prefix.
 */
public class MaterialContract extends BaseContract {

    public interface MaterialPresenter extends BasePresenter {

        void loadMaterialStatus(boolean showLoading);

        void queryZhima();

        void updateOperatorStatus();

        void queryOperatorGrabUrl();
    }

    public interface MaterialView extends BaseView {

        void showReloadDialog();

        void showOperatorVerified();

        void openOperatorGrab(String authUrl);

        /**
         * Receives the three strings needed to start Zhima authorisation.
         */
        void startZhimaAuth(String appId, String params, String sign);

        void showMaterialStatus(MaterialStatusResponse materialStatusResponse);
    }
}
