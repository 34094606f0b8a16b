package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.MaterialStatusResponse;

public class MaterialContract extends BaseContract {

    /**
     * Mirrors the material half of LoanContract; a class implementing both needs each shared
     * method only once.
     */
    public interface MaterialPresenter extends BasePresenter {

        void onMaterialChecked(boolean agree);

        void loadMaterials();

        void refreshMaterial();

        void uploadMaterial();
    }

    public interface MaterialView extends BaseView {

        void showSchoolLoading();

        void showMaterialSuccess();

        void showMaterialError(String error);

        void showMaterialInfo(String text, String remark, String requisite);

        void showMaterialStatus(MaterialStatusResponse materialStatusResponse);
    }
}
