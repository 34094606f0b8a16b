/*
 * Adds configuration flags, each kept as a raw string, and an Ad to the inherited code and
 * message.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.Ad;

public class ConfigResponse extends BaseResponse {

    public String grab_open;
    public String flag_R;
    public String display_redPacketPage;
    public String facecheck_type;
    public String limit_virtual;

    public Ad ad;
}
