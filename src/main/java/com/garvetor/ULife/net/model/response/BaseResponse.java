/*
 * Carries the return code, message and Act shared by the response types that extend it; isSuccess
 * counts only the code "000000" as success.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.Act;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    public String ret_code;
    public String ret_msg;

    public Act act;

    public boolean isSuccess() {
        return "000000".equals(ret_code);
    }
}
