/*
 * Data holder that adds one ArrayList of Dynamic to BaseResponse and has no logic.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.Dynamic;

import java.util.ArrayList;

public class DynamicQueryResponse extends BaseResponse {

    public ArrayList<Dynamic> dynamic_list;
}
