/*
 * Sends the SDK's HTTPS requests through a single enum instance. sendFile builds a multipart
 * upload by hand, and its reply comes back unchanged. submit(Request) posts a body that is
 * encrypted by default. Its reply is decrypted with that request's keys when the server wraps it
 * in a payload field. The named endpoint methods all go through the private submit(Context, …),
 * which builds the Request through DeviceUtil. Before each connection is opened, the process-wide
 * default HTTPS socket factory is replaced, which affects every later HttpsURLConnection in the
 * app.
 */
package com.lorritor.net;

import android.content.Context;

import com.lorritor.module.BaseResponse;
import com.lorritor.security.SDKDecrypt;
import com.lorritor.security.SDKEncrypt;
import com.lorritor.util.Constants;
import com.lorritor.util.DebugLog;
import com.lorritor.util.DeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public enum NetUtil {
    INSTANCE;

    /**
     * 150 * 1000 = 150000 ms, used as both the connect timeout and the read timeout.
     */
    private final int TIME_OUT = 150 * 1000;

    /**
     * Writes one text part per entry in params, then a binary part named buf_photo, then the
     * closing delimiter. All three caught exception types give the same 900002 response, so this
     * method does not throw them.
     */
    public BaseResponse sendFile(byte[] imageValues, final Map<String, String> params) {
        /**
         * 分界线前缀
         */
        String TWO_HYPHENS = "--";
        /**
         * 分界线
         */
        String boundary = UUID.randomUUID().toString();
        /**
         * 换行
         */
        String NEW_LINE = "\r\n";

        try {
            URL url = new URL(Constants.getRequestUrl(Constants.PHOTO_UP));
            DebugLog.e("url:" + url);

            // 使用TLS并禁用SSLv3
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // With null arguments, JSSE uses the default key managers, trust managers and random
            // source.
            sslcontext.init(null, null, null);
            // This static setter changes the factory for every HttpsURLConnection opened afterward
            // in the process. It runs before openConnection so that this connection uses it too.
            HttpsURLConnection.setDefaultSSLSocketFactory(new NoSSLv3SocketFactory(
                    sslcontext.getSocketFactory()));

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Chunked mode streams the body in 64 KiB pieces, so the image size need not be known
            // in advance to set Content-Length.
            conn.setChunkedStreamingMode(64 * 1024);
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);/* 设置超时 */
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");

            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            StringBuilder sb = new StringBuilder();
            String CONTENT_ENCODING = "utf-8";
            String CONTENT_TYPE = "text/plain";
            /**
             * name里面的值为服务端需要的key
             */
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(TWO_HYPHENS).append(boundary).append(NEW_LINE);
                sb.append("Content-Disposition: form-data; name=").append("\"");
                sb.append(entry.getKey()).append("\"").append(NEW_LINE);
                sb.append("Content-Type: ").append(CONTENT_TYPE).append("; charset=")
                    .append(CONTENT_ENCODING).append(NEW_LINE);
                sb.append("Content-Transfer-Encoding: 8bit").append(NEW_LINE);
                sb.append(NEW_LINE).append(entry.getValue()).append(NEW_LINE);
            }

            // 发送信息参数
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // getBytes() with no argument uses the platform's default charset.
            dos.write(sb.toString().getBytes());
            String fileName = "buf_photo";
            // head needs
            OutputStream outputStream = conn.getOutputStream();
            // DataOutputStream adds no buffering, so the text parts written through dos are
            // already in the connection stream before this file part.
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            StringBuilder fileSb = new StringBuilder();
            fileSb.append(TWO_HYPHENS).append(boundary).append(NEW_LINE);
            fileSb.append("Content-Disposition: form-data; name=\"").append("buf_photo")
                .append("\"").append("; filename=\"").append(fileName).append("\"").append(NEW_LINE);
            fileSb.append("Content-Type: application/octet-stream; charset=").append(CONTENT_ENCODING).append(NEW_LINE).append(NEW_LINE);
            dataOutputStream.write(fileSb.toString().getBytes());
            dataOutputStream.write(imageValues, 0, imageValues.length);
            dataOutputStream.write(NEW_LINE.getBytes());
            // The final delimiter adds a trailing "--", for example "--<uuid>--\r\n", which marks
            // the end of the multipart body.
            byte[] end_data = (TWO_HYPHENS + boundary + TWO_HYPHENS + NEW_LINE).getBytes();
            dataOutputStream.write(end_data);
            dataOutputStream.flush();
            // A null Request tells dealResponseResult to skip decryption.
            return getResponse(conn, null);
        } catch (IOException e) {
            DebugLog.e(e.toString());
            return new BaseResponse("{'ret_code':'900002','ret_msg':'服务器连接失败!'}");
        } catch (NoSuchAlgorithmException e) {
            DebugLog.e(e.toString());
            return new BaseResponse("{'ret_code':'900002','ret_msg':'服务器连接失败!'}");
        } catch (KeyManagementException e) {
            DebugLog.e(e.toString());
            return new BaseResponse("{'ret_code':'900002','ret_msg':'服务器连接失败!'}");
        }
    }

    /**
     * Only status 200 reads the body; any other code, including another 2xx, is logged and gives a
     * response built from "". An IOException from getResponseCode goes to the caller.
     */
    private BaseResponse getResponse(HttpURLConnection conn, Request req) throws IOException {
        int code = conn.getResponseCode();

        BaseResponse response;

        if (code == 200) {
            response = dealResponseResult(conn.getInputStream(), req);
        } else {
            response = new BaseResponse("");
            DebugLog.e("http_code : " + code + " -- " + conn.getResponseMessage());
        }

        return response;
    }

    /**
     * If SDKEncrypt.encrypt throws, the error is only printed and signedBody keeps req.body.
     * IOException goes to the caller, while the two TLS setup exceptions become 900002 responses.
     */
    public BaseResponse submit(Request req, boolean encrypt) throws IOException {
        String signedBody = req.body;

        DebugLog.e("reqBody:" + req.body);

        // 签名加密
        if (encrypt) {
            try {
                signedBody = SDKEncrypt.encrypt(req);
            } catch (Exception e) {
                e.printStackTrace();
            }

            DebugLog.e("signedBody:" + signedBody);
        }

        DebugLog.e("url:" + req.url);
        URL url = new URL(req.url);
        BaseResponse response;
        try {
            // 使用TLS并禁用SSLv3
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(new NoSSLv3SocketFactory(
                    sslcontext.getSocketFactory()));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);/* 设置超时 */
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            byte[] body = signedBody.getBytes();
            // Content-Length is taken from the same byte array written on the next line. Writing
            // any other byte count would make the stream fail.
            conn.setFixedLengthStreamingMode(body.length);
            conn.getOutputStream().write(body);
            // Passing req lets dealResponseResult decrypt a payload with this request's keys.
            response = getResponse(conn, req);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            response = BaseResponse.createResponse("{'ret_code':'900002','ret_msg':'服务器连接失败!'}",
                    e.getMessage());
        } catch (KeyManagementException e) {
            e.printStackTrace();
            response = BaseResponse.createResponse("{'ret_code':'900002','ret_msg':'服务器连接失败!'}",
                    e.getMessage());
        }
        return response;
    }

    /**
     * Encryption is on by default.
     */
    public BaseResponse submit(Request req) throws IOException {
        return submit(req, true);
    }

    /**
     * 拆包和解密
     * 
     * @param inStream
     * @param req 原始request，判定是否解密
     * @return
     */
    public BaseResponse dealResponseResult(InputStream inStream, Request req) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decoded with the platform's default charset.
        String resultData = new String(bos.toByteArray());

        DebugLog.e("resultData:" + resultData);

        BaseResponse response;
        if (req == null) {
            response = new BaseResponse(resultData);
        } else {// 需要Decrypt

            try {
                JSONObject object = new JSONObject(resultData);
                if (object.has("payload")) { // 含payload说明服务器加密，则需要解密
                    // The decryption keys and nonce come from the request that produced this
                    // reply, so a reply can only be decrypted with its own Request.
                    resultData = SDKDecrypt.decryptSimple(object.optString("payload"), req.hmacKey, req.aesKey, req.nonce);
                    DebugLog.e("decryptData:" + resultData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                resultData = "";
            }
            response = new BaseResponse(resultData);
        }
        return response;
    }

    /**
     * This is the shared path for the named endpoint calls. It builds a Request for transcode and
     * reqType, sends it encrypted, and turns exceptions into error responses instead of throwing.
     * A timeout gets its own message under 900002, and a JSONException while building the request
     * maps to 900006.
     */
    private BaseResponse submit(Context context, String json, String transcode,
            String reqType) {
        Request req;
        BaseResponse baseResponse;
        try {
            // DeviceUtil may throw JSONException while building the request. It is caught below
            // and mapped to 900006.
            req = DeviceUtil.INSTANCE.createRequest(context, json, transcode, reqType);
            baseResponse = submit(req);
        } catch (IOException e) {
            DebugLog.e("error : " + e.getMessage());
            baseResponse = BaseResponse.createResponse("{'ret_code':'900002','ret_msg':'服务器连接失败!'}",
                    e instanceof SocketTimeoutException ? "读取响应超时" : e.getMessage());
        } catch (JSONException e) {
            DebugLog.e("error : " + e.getMessage());
            baseResponse = BaseResponse.createResponse(
                    "{'ret_code':'900006','ret_msg':'商户请求参数校验错误[%s]'}", e.getMessage());
        }

        return baseResponse;
    }

    /**
     * Each endpoint method pairs one transcode with one reqType from Constants. Each returns a
     * response rather than throwing.
     */
    public BaseResponse uploadBankCardFront(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_BANK_CARD,
                Constants.BANK_CARD);
    }

    public BaseResponse uploadFront(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_INFO_PRE,
                Constants.INFO_PRE);
    }

    public BaseResponse uploadBack(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_INFO_BACK,
                Constants.INFO_BACK);
    }

    public BaseResponse superAuth(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_SUPER_AUTH,
                Constants.SUPER_AUTH);
    }

    public BaseResponse simpleAuth(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_SIMPLE_AUTH,
                Constants.SIMPLE_AUTH);
    }

    public BaseResponse simpleAuthUser(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_SIMPLE_AUTH_USER,
                Constants.SIMPLE_AUTH_USER);
    }

    public BaseResponse authUserByPhoto(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_VIDEO_FACE_AUTH,
                Constants.VIDEO_FACE_AUTH);
    }

    public BaseResponse uploadUserVideo(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_VIDEO_UPLOAD,
                Constants.VIDEO_UPLOAD);
    }

    /**
     * Shares transcode 1012 with simpleAuth; only reqType tells the two apart.
     */
    public BaseResponse simpleAuthSeparate(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_SIMPLE_AUTH_SEPARATE,
                Constants.SIMPLE_AUTH_SEPARATE);
    }

    public BaseResponse superIdentify(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_IDENTIFY,
                Constants.IDENTIFY);
    }

    public BaseResponse superIdentifySpecial(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_IDENTIFY_SPECIAL,
                Constants.IDENTIFY_SPECIAL);
    }

    public BaseResponse superPhoto(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_SIMPLE_PHOTO,
                Constants.SIMPLE_AUTH_PHOTO);
    }

    /**
     * SuperBuilder.idRecognizeAuth calls this with REQUEST_ID_AUTH as the json argument.
     */
    public BaseResponse authID(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_AUTH_ID,
                Constants.AUTH_ID);
    }

    public BaseResponse idSingleRecognition(Context context, String json) {
        return submit(context, json, Constants.TRANSCODE_ID_SINGLE_RECOGNITION,
                Constants.ID_SINGLE_RECOGNITION);
    }

}
