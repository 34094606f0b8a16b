/*
 * Holds, in one process-wide instance, the last value saved for each of six user data sets. Each
 * save replaces the earlier value, and each getter returns what was last saved, or null if nothing
 * was saved or clear() has run since. Nothing is written to storage, so the data lasts only as
 * long as the process.
 */
package com.garvetor.ULife.cache;

import android.content.Context;

import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.PersonalInfo;
import com.garvetor.ULife.model.RelationInfoGroup;
import com.garvetor.ULife.model.SchoolInfo;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;

/**
 * In-memory copy of the logged-in user's data, so screens show it without asking the server
 * again. Everything is dropped by clear() when the user changes.
 */
public class DataCache {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static DataCache instance = null;

    private MaterialStatusResponse materialStatus;
    private PersonalInfo personalInfo;
    private RelationInfoGroup relationGroup;
    private SchoolInfo schoolInfo;
    private JobInfo jobInfo;
    private BankListQueryResponse bankList;

    private DataCache() {
    }

    public static DataCache getInstance(Context context) {
        if (instance == null) {
            instance = new DataCache();
        }

        return instance;
    }

    /**
     * Every cached field must be reset here, or data from one user could show for the next.
     */
    public void clear() {
        materialStatus = null;
        personalInfo = null;
        relationGroup = null;
        schoolInfo = null;
        jobInfo = null;
        bankList = null;
    }

    public void saveMaterialStatus(MaterialStatusResponse status) {
        materialStatus = status;
    }

    public MaterialStatusResponse getMaterialStatus() {
        return materialStatus;
    }

    /**
     * The two save overloads are chosen by the argument's static type, so a bare null argument
     * needs a cast to compile.
     */
    public void save(PersonalInfo info) {
        personalInfo = info;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public void save(RelationInfoGroup group) {
        relationGroup = group;
    }

    public RelationInfoGroup getRelationGroup() {
        return relationGroup;
    }

    public void saveSchoolInfo(SchoolInfo info) {
        schoolInfo = info;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public void setJobInfo(JobInfo info) {
        jobInfo = info;
    }

    public JobInfo getJobInfo() {
        return jobInfo;
    }

    public void saveBankList(BankListQueryResponse response) {
        bankList = response;
    }

    public BankListQueryResponse getBankList() {
        return bankList;
    }
}
