/*
 * Carries the banners listed in the server's reply.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.BannerInfo;

import java.util.ArrayList;

public class BannerQueryResponse extends BaseResponse {

    public ArrayList<BannerInfo> banner_list;
}
