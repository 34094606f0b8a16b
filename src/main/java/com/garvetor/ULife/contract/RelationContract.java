package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.RelationInfo;

public class RelationContract {

    public interface RelationPresenter extends BaseContract.BasePresenter {

        void onRelationChecked(boolean showRelation);

        /**
         * Always saves two relations together.
         */
        void saveRelation(RelationInfo info1, RelationInfo info2);
    }

    public interface RelationView extends BaseContract.BaseView {

        void showRelation(RelationInfo info1, RelationInfo info2);

        /**
         * Same as showRelation, plus a hasChange flag.
         */
        void showRelationWithFlag(RelationInfo info1, RelationInfo info2, boolean hasChange);

        void showSchoolLoading();
    }

}
