package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.Job;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.Province;

import java.util.List;

public class JobContract {

    /**
     * Presenter saves a JobInfo and is told back whether it changed and whether it succeeded.
     */
    public interface JobPresenter extends BaseContract.BasePresenter {

        void saveJob(JobInfo job);

        void onJobSaved(boolean changed, boolean success);

    }

    public interface JobView extends BaseContract.BaseView {

        void showJob(JobInfo job);

        void showJobOptions(List<Job> jobList, List<Province> cityList);

        void showJobDetail(JobInfo job);

        void showSchoolLoading();
    }

}
