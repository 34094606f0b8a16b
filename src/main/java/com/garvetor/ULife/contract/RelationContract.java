/*
 * Declares a presenter that loads and saves two RelationInfo values together, with an optional
 * loading indicator. Its view shows them as saved or with an edit flag, or offers a reload dialog.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.RelationInfo;

public class RelationContract {

    public interface RelationPresenter extends BaseContract.BasePresenter {

        void loadRelation(boolean showLoading);

        /**
         * Both relations are always saved in one call.
         */
        void saveRelation(RelationInfo info1, RelationInfo info2);
    }

    public interface RelationView extends BaseContract.BaseView {

        void showRelationSaved(RelationInfo info1, RelationInfo info2);

        /**
         * Shows the two relations; hasChange tells whether they may be edited.
         */
        void showRelationWithFlag(RelationInfo info1, RelationInfo info2, boolean hasChange);

        void showReloadDialog();
    }

}
