/*
 * Holds the request vocabulary shared by the networking helpers. It has the JSON key "transcode"
 * with its code strings, the endpoint names that getRequestUrl turns into full URLs, and the
 * device field keys and SDK version that DeviceUtil writes into each request body. All members are
 * static, and SERVER_URL is the only one that is not final. getRequestUrl reads SERVER_URL, or the
 * lorritor.server.url system property, on every call.
 */
package com.lorritor.util;

/**
 *
 * 常量
 */
public class Constants {
    /**
     * Throwing, rather than only being private, also stops creation through reflection, so the
     * class is used only through its static members.
     */
    private Constants() {
        /* cannot be instantiated */
        throw new AssertionError();
    }

    /**
     * Not final, so code may reassign it at run time. The change shows in the next getRequestUrl
     * call unless the system property is set, because the property always wins.
     */
    public static String SERVER_URL = "https://auth.sdkvendor.example/authserver/sdk/";

    /**
     * Key under which DeviceUtil.createRequest stores the code it is given; DeviceUtil.putParams
     * always stores TRANSCODE_PHOTO_UP here.
     */
    public static final String TRANSCODE = "transcode";
    /**
     * Codes are sent as plain strings exactly as written here, so changing one changes what the
     * server receives for that flow.
     */
    public static final String TRANSCODE_PHOTO_UP = "1000";
    public static final String TRANSCODE_INFO_PRE = "1009";
    public static final String TRANSCODE_INFO_BACK = "1010";
    public static final String TRANSCODE_SUPER_AUTH = "1008";
    public static final String TRANSCODE_IDENTIFY = "1011";
    // 特殊识别流程，使用身份证图片代替人脸，用于身份证信息与真人相片不符
    public static final String TRANSCODE_IDENTIFY_SPECIAL = "1018";
    public static final String TRANSCODE_SIMPLE_AUTH = "1012";
    public static final String TRANSCODE_SIMPLE_AUTH_SEPARATE = "1012";
    public static final String TRANSCODE_SIMPLE_AUTH_USER = "1016";
    public static final String TRANSCODE_SIMPLE_PHOTO = "1013";
    public static final String TRANSCODE_AUTH_ID = "1022";
    public static final String TRANSCODE_BANK_CARD = "3006";//银行卡
    public static final String TRANSCODE_ID_SINGLE_RECOGNITION = "1021";//前后识别
    public static final String TRANSCODE_VIDEO_FACE_AUTH = "1023";
    public static final String TRANSCODE_VIDEO_UPLOAD = "1024";

    // 照片上传接口
    public static final String PHOTO_UP = "photoup";
    // 人像上传预处理接口，用于实时的人脸检测与拍照动作检测
    public static final String INFO_PRE = "idcardinfopre";
    // 身份证信息识别接口，用于身份证正反面的OCR，人证信息的识别
    public static final String INFO_BACK = "idcardinfoOcr";
    // 超级验证流程接口，活体验证视频上传，人证信息的真伪验证
    public static final String SUPER_AUTH = "superrealauth";
    // 人脸比对接口
    public static final String IDENTIFY = "livingfacerealauth";
    // 特殊识别流程，使用身份证图片代替人脸，用于身份证信息与真人相片不符
    public static final String IDENTIFY_SPECIAL = "simplefacecompare";
    /**
     * Like the other endpoint names, this is passed to getRequestUrl, which appends ".htm?", so it
     * must not carry its own suffix.
     */
    public static final String ID_SINGLE_RECOGNITION = "idcardsingleocr";//身份证识别
    // 简单验证流程接口，身份证号码与真实姓名的验证
    public static final String SIMPLE_AUTH = "simplesuperrealauth";
    // 简单验证流程拍照上传接口，身份证号码与真实姓名的验证
    public static final String SIMPLE_AUTH_PHOTO = "simplesuperauthphoto";
    // 验证流程短信分开认证，用于验证客户对短信的有效发送
    public static final String SIMPLE_AUTH_SEPARATE = "sectionalchargesimpleauth";
    // 验证流程短信分开认证，用于用户确认短信的输入
    public static final String SIMPLE_AUTH_USER = "identityauthquery";
    //活体验证（视频人脸检测）
    public static final String VIDEO_FACE_AUTH = "video_faceauth";
    //活体验证（上传视频接口）
    public static final String VIDEO_UPLOAD = "video_upload";
    //用于验证客户对短信的有效发送
    public static final String AUTH_ID = "identityauthsdk";
    //签名用接口
    public static final String AUTH_KEY = "supperauthkeygen";
    //验证结果接口
    public static final String AUTH_QUERY = "orderauthquery";
    //银行卡识别
    public static final String BANK_CARD = "bankcardinfoOcr";
    /**
     * Builds an endpoint from one of the names above. For example, getRequestUrl(PHOTO_UP) gives
     * SERVER_URL + "photoup.htm?". No separator is added, so SERVER_URL must end with "/".
     * The system property lorritor.server.url, when set, takes the place of SERVER_URL.
     */
    public static String getRequestUrl(String urlType) {
        // The property is read on each call rather than cached, so setting it later still
        // redirects the requests that follow. Its value also needs a trailing "/".
        return System.getProperty("lorritor.server.url", SERVER_URL) + urlType + ".htm?";
    }

    // sdk版本
    public static final String VER_SDK = "1.6";
    // 手机的IMEI字段
    public static final String IMEI = "imei_mob";
    // 获取手机的IMSI
    public static final String IMSI = "imsi_mob";
    // 设备标识字段
    public static final String MACHINE = "id_machine";
    //APP端签名的SDK信息
    public static final String FV_APPINFO = "ed3c6616b2e92e702ade282f06820419dedbaa8ac09e76e90cc21af16337f3af2b0c31bd2bc296688f657030a3999faff3fafad72f88597b305cdd766246e8b7";
}
