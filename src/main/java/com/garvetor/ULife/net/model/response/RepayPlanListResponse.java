/*
 * Data holder that adds one ArrayList of RepayPlan to BaseResponse and has no logic.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.RepayPlan;

import java.util.ArrayList;

public class RepayPlanListResponse extends BaseResponse {

    public ArrayList<RepayPlan> repay_list;
}
