package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.PersonalInfo;
import com.garvetor.ULife.model.Province;

import java.util.List;

public class PersonalInfoContract {

    /**
     * Presenter saves a PersonalInfo and is told back whether it changed and whether it succeeded.
     */
    public interface PersonalInfoPresenter extends BaseContract.BasePresenter {

        void savePersonalInfo(PersonalInfo info);

        void onPersonalInfoSaved(boolean changed, boolean success);
    }

    public interface PersonalInfoView extends BaseContract.BaseView {

        void showPersonalInfo(PersonalInfo info);

        void showPersonalDetail(PersonalInfo info);

        /**
         * Receives the list of provinces to choose from.
         */
        void showProvinces(List<Province> cities);

        void showSchoolLoading();
    }


}
