/*
 * Declares a presenter that saves a SchoolInfo and loads it, and a view that shows the school, the
 * saved result, its options or a reload dialog.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.SchoolInfo;

import java.util.List;
import java.util.Map;

public class SchoolInfoContract {

    public interface SchoolInfoPresenter extends BaseContract.BasePresenter {

        void saveSchool(SchoolInfo info);

        /**
         * Takes two flags: query the saved info, and show the loading dialog.
         */
        void loadSchool(boolean query, boolean showLoading);

    }

   public interface SchoolInfoView extends BaseContract.BaseView {

        void showSchool(SchoolInfo school);

        /**
         * Options arrive as two maps: a String key to a list of school names, and a
         * String-to-String product category map.
         */
        void showSchoolOptions(Map<String, List<String>> schoolListMap, Map<String, String> productCategoryMap);

        void showSchoolSaved(SchoolInfo school);

        void showReloadDialog();
    }

}
