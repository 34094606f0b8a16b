package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.Job;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.Province;

import java.util.List;

public class JobContract {

    /**
     * Presenter loads and saves a JobInfo; loading queries the saved one only when asked to.
     */
    public interface JobPresenter extends BaseContract.BasePresenter {

        void saveJob(JobInfo job);

        void loadJob(boolean query, boolean showLoading);

    }

    public interface JobView extends BaseContract.BaseView {

        void showJob(JobInfo job);

        void showJobOptions(List<Job> jobList, List<Province> cityList);

        void showJobSaved(JobInfo job);

        void showReloadDialog();
    }

}
