/*
 * One node of the job-type tree, whose children hold the next level down.
 */
package com.garvetor.ULife.model;

import java.util.List;

/**
 * 职业类型 (R.raw.jobs: a type, its sub-types and theirs)
 */
public class Job {
    public String name;
    public List<Job> children;
}
