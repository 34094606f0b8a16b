package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.PersonalInfo;
import com.garvetor.ULife.model.Province;

import java.util.List;

public class PersonalInfoContract {

    /**
     * Presenter loads and saves a PersonalInfo; loading queries the saved one only when asked to.
     */
    public interface PersonalInfoPresenter extends BaseContract.BasePresenter {

        void savePersonalInfo(PersonalInfo info);

        void loadPersonalInfo(boolean query, boolean showLoading);
    }

    public interface PersonalInfoView extends BaseContract.BaseView {

        void showPersonalInfo(PersonalInfo info);

        void showPersonalInfoSaved(PersonalInfo info);

        /**
         * Receives the list of provinces to choose from.
         */
        void showProvinces(List<Province> cities);

        void showReloadDialog();
    }


}
