/*
 * Turns per-item verification status codes into booleans, and canBorrow combines these checks with
 * a grab-type setting read through GrabChecks. Most checks accept status "1" or "2", while the
 * operator check accepts only "2". A null status yields false, because the string literal is the
 * receiver of equals.
 */
package com.garvetor.ULife.net.model.response;

import android.content.Context;

import com.garvetor.ULife.util.GrabChecks;

import java.io.Serializable;

public class MaterialStatusResponse extends BaseResponse implements Serializable {

    public String personal_info;
    public String contact_status;
    public String school_status;
    public String mob_operator;
    public String work_status;
    public String face_status;
    public String zhima_auth;
    public String zhima_score;

    public boolean isFaceVerified() {
        return "2".equals(face_status) || "1".equals(face_status);
    }

    public boolean isJobVerified() {
        return "2".equals(work_status) || "1".equals(work_status);
    }

    public boolean isSchoolVerified() {
        return "2".equals(school_status) || "1".equals(school_status);
    }

    public boolean isFamilyVerified() {
        return "2".equals(contact_status) || "1".equals(contact_status);
    }

    public boolean isPersonalInfoVerified() {
        return "2".equals(personal_info) || "1".equals(personal_info);
    }

    /**
     * Unlike the other checks, status "1" does not count here.
     */
    public boolean isOperatorVerified() {
        return "2".equals(mob_operator);
    }

    public boolean isZhimaGranted() {
        return "2".equals(zhima_auth) || "1".equals(zhima_auth);
    }

    /**
     * Five checks are always required, while the operator check matters only when
     * GrabChecks.isGrabTypeTwo returns true for this context; for example, an operator status of
     * "1" blocks borrowing only in that case.
     */
    public boolean canBorrow(Context context) {
        return isJobVerified() && isSchoolVerified() && isFamilyVerified() && isPersonalInfoVerified()
                && isZhimaGranted() && (!GrabChecks.isGrabTypeTwo(context) || isOperatorVerified());
    }
}
