/*
 * Signs and sends form-encoded POST requests to a push-notification server, and wraps its device,
 * tag, notification and message endpoints; the server is configured through a
 * PnoteDefinitionInterface. Each public sender builds a sorted TreeMap of body fields on a new
 * thread and hands it to post. post adds OAuth 1.0 fields, signs them with HMAC-SHA1 over a base
 * string built by createSignatureBaseString and retrieveParams, and sends the signature in an
 * Authorization header. Static state is shared by all callers: SetDefinition must run before any
 * request, setGUID before registDevice, and the tag and counter calls reuse the device id stored
 * by a finished registDevice. Results of the threaded senders are only logged, apart from the
 * one-shot callback run after registration.
 */
package com.calvotor.sgn.appmodulekit.pnote;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Pushnoteの通信用クラス<br>
 * AndroidManifest.xml に android.permission.INTERNET と
 * android.permission.READ_PHONE_STATE を記述する必要あり。<br>
 */
public class PnoteUtil {

    public static final String TAG = "Pnote"; ///< タグ

    /**
     * Sent as the api_version field by every endpoint wrapper in this class.
     */
    protected static final String API_VERSION = "1.8.0"; ///< API_VERSION

    /**
     * Raised on the caller's thread before the registration thread starts. That thread clears it
     * when it finishes or finds no device id, so a registDevice call made in between returns false
     * without starting another request.
     */
    private static boolean isRegisting; ///< デバイス登録中か

    /**
     * デバイス登録終了時に呼び出されるコールバック.
     */
    public interface RegistDeviceCallback{
        void registDeviceCallback(); ///< デバイス登録終了時に呼び出されるコールバック
    };

    /**
     * Placeholder meaning no GUID was given; registDevice compares GUID against it and refuses to
     * register while they are equal.
     */
    private static final String _DUMM_GUID = "not set"; ///< GUIDの初期値
    /**
     * Sent as the guid field by registDevice and by the tag calls; only setGUID changes it.
     */
    private static String GUID = _DUMM_GUID; ///< GUID
    /**
     * Sent as noah_id by registDevice only when non-empty.
     */
    private static String NoahID = ""; ///< NoahIDの初期値
    /**
     * Stays null until the registration thread stores the id it sent; while it is null, the tag
     * and counter calls send no device_id.
     */
    private static String s_device_id = null; ///< デバイスIDの初期値
    /**
     * Runs at most once per setRegistDeviceCallback, because the registration thread clears it
     * after calling it.
     */
    private static RegistDeviceCallback registDeviceCallback; ///< デバイス登録終了時に呼び出されるコールバック
    /**
     * Supplies base URL, app id and secret key; every request path dereferences it, so it must be
     * set before any other call that sends a request.
     */
    private static PnoteDefinitionInterface smDefinition = null; ///< 設定内容保持クラス

    /**
     * 定義設定
     * 
     * @param PnoteDefinitionInterface definitionInterface 設定内容が記述されたクラス
     */
    public static void SetDefinition( PnoteDefinitionInterface definitionInterface ) {
        smDefinition = definitionInterface;
    }

    /**
     * addOAuthParams
     * 
     * @param Map<String, String> params
     * @return params
     */
    private static Map<String, String> addOAuthParams( Map<String, String> params ) {
        // Adds the five OAuth 1.0 protocol fields to the given map and returns that same map. The
        // timestamp is whole seconds, e.g. 1700000000123 ms becomes "1700000000", and the nonce is
        // a random UUID, so each call yields a distinct signed set.
        params.put("oauth_consumer_key", smDefinition.getAppID());
        params.put("oauth_signature_method", "HMAC-SHA1");
        Long time = System.currentTimeMillis() / 1000;
        params.put("oauth_timestamp", String.valueOf(time));
        params.put("oauth_nonce", String.valueOf(UUID.randomUUID()));
        params.put("oauth_version", "1.0");
        return params;
    }

    /**
     * Authorizationヘッダ作成
     * 
     * @param Map<String, String> params OAuthパラメータ
     * @return Authorizationヘッダ文字列（エラー時は空文字）
     */
    private static String createAuthorizationHeader(Map<String, String> params) {
        // Builds key="value" pairs, both URL-encoded, joined by ", " after the "OAuth " prefix;
        // the substring drops the separator left after the last pair, so {a=1, b=2} gives OAuth
        // a="1", b="2". If encoding throws, "" is returned.
        StringBuilder sb = new StringBuilder("OAuth ");
        try {
            for (String key : params.keySet())
                sb.append(String.format("%s=\"%s\", ", urlEncode(key), urlEncode(params.get(key))));
            return sb.substring(0, sb.length() - 2);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    /**
     * createSignatureBaseString
     * 
     * @param String method HTTPメソッド
     * @param String url URL
     * @param Map<String, String> params パラメータ
     * @return 署名ベース文字列（エラー時は空文字）
     */
    private static String createSignatureBaseString(String method, String url, Map<String, String> params) {
        // Joins method, encoded URL and encoded parameter string with "&". The parameter string is
        // encoded again as a whole, so {a=1, b=x y} becomes a=1&b=x%20y and then
        // a%3D1%26b%3Dx%2520y. A TreeMap keeps the keys sorted, as OAuth 1.0 signing requires.
        String str = "";
        try {
            str = String.format("%s&%s&%s", method, urlEncode(url), urlEncode(retrieveParams(params)));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return str;
    }

    /**
     * HMAC-SHA1で暗号化する.
     * 
     * @param String signature 鍵
     * @param String data 暗号化する対象データ
     * @return byte[] 暗号化データ
     */
    private static byte[] encryptHmacSha1(String signature, String data) throws NoSuchAlgorithmException, InvalidKeyException {
        // The key is the secret followed by "&", the OAuth 1.0 form of a consumer secret with an
        // empty token secret; key and data use the platform default charset.
        SecretKey key = new SecretKeySpec((signature + "&").getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance(key.getAlgorithm());
        mac.init(key);
        return mac.doFinal(data.getBytes());
    }

    /**
     * アプリバージョン取得
     * 
     * @param Context context
     * @return VersionName
     */
    private static String getApplicationVersionName(Context context) {
        // Returns the manifest versionName, or "" if the package lookup throws.
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = pi.versionName;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return version;
    }

    /**
     * デバイスID取得
     *
     * @param Context context
     * @return デバイスID
     */
    public static String getDeviceId(Context context) {
        // Prefers Settings.Secure.ANDROID_ID and falls back to the telephony device id only when
        // that is null or empty. An empty result from both becomes null, which makes registDevice
        // and unregistDevice send nothing.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null || deviceId.equals("")) {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }

        return deviceId == null || deviceId.equals("") ? null : deviceId;
    }

    /**
     * GUID取得
     * 
     * @return GUID
     */
    public static String getGUID() {
        return GUID;
    }

    /**
     * NoahID取得
     * 
     * @return NoahID
     */
    public static String getNoahID() {
        return NoahID;
    }

    /**
     * 現在時刻を文字列(format)で現在時刻を取得
     * 
     * @param format フォーマット
     * @return 現在時間
     */
    public static String getNowDateString(String format) {
        // Uses the default locale and time zone; format is a SimpleDateFormat pattern such as
        // "yyyyMMdd".
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(new Date());
    }

    /**
     * サーバーに対しPOST送信する.
     * 
     * @param String path
     * @param Map<String, String> params パラメータ
     * @return response 返り値（エラー時はnull）
     */
    public static String post(String path, Map<String, String> params) throws InvalidKeyException, NoSuchAlgorithmException,
            IOException {
        // The path is appended with no separator added, so "device/regist" forms a proper path
        // only when the base URL ends in "/".
        URL url = new URL(smDefinition.getBaseURL() + path);
        // AuthParameter
        Map<String, String> authParam = new TreeMap<String, String>();
        // The OAuth fields stay in their own map because only they, plus the signature, go into
        // the Authorization header, while the body carries only params.
        authParam = addOAuthParams(authParam);

        // OAuthParameter + bodyParameter
        Map<String, String> oauthParam = new TreeMap<String, String>();
        // The signature covers the OAuth and body fields merged in one sorted map. A body key
        // equal to an OAuth key would replace the OAuth value here but not in the header.
        oauthParam.putAll(authParam);
        oauthParam.putAll(params);

        // BODY+OAuth = signature
        String body = createSignatureBaseString("POST", url.toString(), oauthParam);
        Log.d(TAG, "Signature base string : " + body);
        // The signature is the Base64 of the HMAC-SHA1 digest, with no line breaks, so that it
        // fits in one header value.
        String signature = Base64.encodeToString(encryptHmacSha1(smDefinition.getSecretKey(), body), Base64.NO_WRAP);
        // Added after signing, so the signature is not part of its own base string; it goes only
        // into the header.
        authParam.put("oauth_signature", signature);
        Log.d(TAG, "SIGNATURE:" + signature);
        String authHeader = createAuthorizationHeader(authParam);

        // bodyParam
        String bodyParameters = retrieveParams(params);

        Log.d(TAG, "BASE          :" + smDefinition.getBaseURL());
        Log.d(TAG, "POST          :" + path);
        Log.d(TAG, "BODY          :" + bodyParameters);
        Log.d(TAG, "AUTHORIZATION :" + authHeader);

        // Connection
        HttpURLConnection c = (HttpURLConnection)url.openConnection();
        // setDoOutput must precede getOutputStream. Writing the body already connects, so the
        // later connect call has no further effect.
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.addRequestProperty("Authorization", authHeader);
        c.addRequestProperty("Accept", "*/*");

        // post
        PrintStream ps = new PrintStream(c.getOutputStream());
        ps.print(bodyParameters);
        // Closing the stream completes the request body before the response is read.
        ps.close();

        c.connect();
        String response = null;

        // getInputStream throws for HTTP error statuses. In that case the error stream, if any, is
        // read only for logging, and the method returns null instead of throwing. On success, lines
        // are joined without newlines.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream()));
            String line;
            response = "";
            while ((line = reader.readLine()) != null) {
                response += line;
            }
            reader.close();
            Log.d(TAG, "RESPONSE    :" + c.getResponseCode() + " : " + response);
        } catch (IOException e) {
            try {
                int code = c.getResponseCode();
                String errorResponse = "";
                if (c.getErrorStream() != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(c.getErrorStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        errorResponse += line;
                    }
                    reader.close();
                }
                Log.e(TAG, "RESPONSE    :" + code + " : " + errorResponse);
            } catch (IOException ee) {
                Log.e(TAG, e.getMessage(), e);
            }
            response = null;
        }
        // Runs on both the success and the error path; an HTTP error leaves response null.
        c.disconnect();

        return response;
    }

    /**
     * GCMのregistIDをサーバーに登録する.
     * 
     * @param final String registrationId ID
     * @return boolean デバイス登録を開始したか（登録処理中や未設定の場合は、false）
     */
    public static boolean registDevice(final Context context, final String registrationId) {
        // Returns true only when a registration thread was started. It returns false when the base
        // URL is empty, when GUID is still the placeholder, or when a registration is already
        // running.
        boolean needRegist = false;

        String base = smDefinition.getBaseURL();

        if( base == null || base.length() == 0 ){
            Log.i(TAG, "BASE_URL not set." );
            return needRegist;
        }

        // setGUID must be called first; until then, no request is attempted.
        if (GUID.compareTo(_DUMM_GUID) == 0) {
            Log.i(TAG, "GUID isn't set.");
            return needRegist;
        }

        if( isRegisting ){
            Log.d( TAG, "isRegisting" );
        }
        else{
            // Raised before the thread starts, so a call arriving while the thread runs sees it
            // and returns false.
            isRegisting = true;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> bodyMap = new TreeMap<String, String>();

                    String deviceId = getDeviceId(context);
                    // With no usable device id, no request is made and s_device_id stays
                    // unchanged; the flag is cleared so a later call can try again.
                    if (deviceId == null) {
                        isRegisting = false;
                        return;
                    }

                    bodyMap.put("device_id", deviceId);
                    bodyMap.put("device_token", registrationId);
                    bodyMap.put("guid", GUID);
                    bodyMap.put("app_id", smDefinition.getAppID());
                    bodyMap.put("app_version", getApplicationVersionName(context));
                    // The os field is a fixed "2", also sent by sendMessageCounter.
                    bodyMap.put("os", "2");
                    bodyMap.put("os_version", Build.VERSION.RELEASE);

                    if( !NoahID.isEmpty() ){
                        bodyMap.put("noah_id", NoahID );
                    }

                    // Pattern "Z" gives the current offset in RFC 822 form, e.g. "+0900" or
                    // "-0500", including any daylight saving in effect now.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("Z");
                    dateFormat.setTimeZone(TimeZone.getDefault());
                    bodyMap.put("timezone", dateFormat.format(new Date()));
                    // Keeps the first two characters of the language code, e.g. "ja" or "en".
                    bodyMap.put("language", Locale.getDefault().getLanguage().substring(0, 2)); // 言語コード2桁
                    bodyMap.put("api_version", API_VERSION);

                    try{
                        String res;
                        res = post("device/regist", bodyMap);
                        Log.i(TAG, "Pnote Result:" + res);

                        // The callback runs only when post returns without throwing, even if an
                        // HTTP error made the response null. It is then cleared, so a later
                        // registration calls it only if it is set again.
                        if( registDeviceCallback != null ){
                            registDeviceCallback.registDeviceCallback();
                            registDeviceCallback = null;
                        }

                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }

                    // Stored even when post threw, so later tag and counter calls send this id
                    // whether or not the server accepted the registration.
                    s_device_id = deviceId;

                    isRegisting = false;

                }
            });
            thread.start();

            needRegist = true;
        }

        return needRegist;
    }

    /**
     * 通知を登録する.
     * 
     * @param final Context context コンテキスト
     * @param final String message メッセージ
     * @param final String sendOS 送信OS
     * @param final Map<String, String> options オプション（badge,launch,reservation,sending_at,sound,debug）
     * @return void
     */
    public static void registNotification(final Context context, final String message, final String sendOS,
            final Map<String, String> options) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> bodyMap = new TreeMap<String, String>();
                bodyMap.put("app_id", smDefinition.getAppID());
                bodyMap.put("api_version", API_VERSION);
                bodyMap.put("send_os", sendOS);
                bodyMap.put("message", message);

                String[] keys = new String[] { "badge", "launch", "reservation", "sending_at", "sound", "debug" };
                for (int i = 0; i < keys.length; i++) {
                    // options must be non-null. Only the six listed keys are copied, and only with
                    // non-empty values, so other keys are dropped and badge="" is left out.
                    if (options.containsKey(keys[i]) && !"".equals(options.get(keys[i]))) {
                        bodyMap.put(keys[i], options.get(keys[i]));
                    }
                }

                Log.d(TAG, "params:");
                // Logs each field in sorted key order before sending.
                Iterator<Map.Entry<String, String>> it = bodyMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    Log.d(TAG, "   " + entry.getKey() + " :" + entry.getValue());
                }

                try {
                    String res = post("notification/regist", bodyMap);
                    Log.v(TAG, "RESPONSE:" + res);
                } catch (InvalidKeyException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (NoSuchAlgorithmException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

            }
        });
        thread.start();
    }

    /**
     * 指定の番号tagNに対し、tag値を登録する.
     * 
     * @param final Context context コンテキスト
     * @param final int tagIndex 登録対象のtag番号
     * @param final int tagValue tagの値（負の値を指定したときは空文字で登録される）
     * @param final String tag 未使用
     * @return void
     */
    public static void registSingleTag(final Context context, final int tagIndex, final int tagValue, final String tag) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> bodyMap = new TreeMap<String, String>();

                bodyMap.put("app_id", smDefinition.getAppID());
                String tagValueSt = String.valueOf(tagValue);
                // Negative values clear the tag: tagIndex 3 with tagValue -1 sends tag3="", while
                // tagValue 0 sends tag3="0".
                if (tagValue < 0) {
                    tagValueSt = "";
                }
                bodyMap.put("tag" + tagIndex, tagValueSt);

                // s_device_id is set only after a registDevice thread finishes, so a tag call made
                // before that goes out without device_id.
                if (s_device_id != null) {
                    bodyMap.put("device_id", s_device_id);
                } else {
                    Log.e(TAG, "no device id");
                }

                bodyMap.put("guid", GUID);

                bodyMap.put("api_version", API_VERSION);

                try {
                    String res = post("tag/regist", bodyMap);
                    Log.v(TAG, "RESPONSE:" + res);
                } catch (InvalidKeyException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (NoSuchAlgorithmException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

            }
        });
        thread.start();
    }

    /**
     * 該当ユーザーのtagsを登録する.
     * 
     * @param final Context context コンテキスト
     * @param final String tagIndex 登録対象のtag番号（カンマ区切り）
     * @param final String tag 未使用
     * @return void
     */
    public static void registTags(final Context context, final String tagIndex, final String tag) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> bodyMap = new TreeMap<String, String>();

                bodyMap.put("app_id", smDefinition.getAppID());

                // tagIndex is sent unchanged as the comma-separated tags field, e.g. "1,3".
                bodyMap.put("tags", tagIndex);

                if (s_device_id != null) {
                    bodyMap.put("device_id", s_device_id);
                } else {
                    Log.e(TAG, "no device id");
                }

                bodyMap.put("guid", GUID);

                bodyMap.put("api_version", API_VERSION);

                try {
                    String res = post("tag/regist", bodyMap);
                    Log.v(TAG, "RESPONSE:" + res);
                } catch (InvalidKeyException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (NoSuchAlgorithmException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

            }
        });
        thread.start();
    }

    /**
     * 該当ユーザーのtagNに対し、それぞれの値を入れて登録する.
     * 
     * @param final Context context コンテキスト
     * @param final String tagIndex 属性表現
     * @param final ArrayList<Integer> tags 登録対象のtag値 tagのインデックスは 1 から
     * @param final String tag 未使用
     * @return void
     */
    public static void registTags(final Context context, final String tagIndex, final ArrayList<Integer> tags, final String tag) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> bodyMap = new TreeMap<String, String>();

                bodyMap.put("app_id", smDefinition.getAppID());

                bodyMap.put("tags", tagIndex);

                // Positions are 1-based: [5, -1, 0] becomes tag1="5", tag2="", tag3="0".
                for (int i = 0; i < tags.size(); i++) {
                    String tagValueSt = String.valueOf(tags.get(i).intValue());
                    if (tags.get(i).intValue() < 0) {
                        tagValueSt = "";
                    }
                    bodyMap.put("tag" + (i + 1), tagValueSt);
                }

                if (s_device_id != null) {
                    bodyMap.put("device_id", s_device_id);
                } else {
                    Log.e(TAG, "no device id");
                }

                bodyMap.put("guid", GUID);

                bodyMap.put("api_version", API_VERSION);

                try {
                    String res = post("tag/regist", bodyMap);
                    Log.v(TAG, "RESPONSE:" + res);
                } catch (InvalidKeyException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (NoSuchAlgorithmException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

            }
        });
        thread.start();
    }

    /**
     * retrieveParams
     * 
     * @param Map<String, String> bodyParams 要素
     * @return URLエンコードされたパラメータ（key=value&...）
     */
    public static String retrieveParams(Map<String, String> bodyParams) throws UnsupportedEncodingException {
        // Keys are written unencoded and values URL-encoded, in the map's iteration order, and
        // null values become empty. For example, {a="x y", b=null} gives a=x%20y&b=, and an empty
        // map gives "".
        String params = "";
        for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
            String value = entry.getValue();
            if (value == null)
                value = "";

            // Only the first pair has no leading "&".
            if (params.equals("")) {
                params += entry.getKey() + "=" + urlEncode(value);
            } else {
                params += "&" + entry.getKey() + "=" + urlEncode(value);
            }
        }
        return params;
    }

    /**
     * メッセージ(notification)を非同期で送信する.
     * 
     * @param final Context context コンテキスト
     * @param final String senderGUID メッセージ送信ユーザーのGUID
     * @param final String receiverGUIDs 受信ユーザーのGUID
     * @param final String message 送信メッセージ内容
     * @param final String launchURL Launch時のリンク先
     * @return void
     */
    public static void sendMessage(final Context context, final String senderGUID, final String receiverGUIDs,
            final String message, final String launchURL) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> bodyMap = new TreeMap<String, String>();

                bodyMap.put("app_id", smDefinition.getAppID());
                bodyMap.put("sender_guid", senderGUID);
                bodyMap.put("receiver_guids", receiverGUIDs);
                bodyMap.put("launch", launchURL);
                try {
                    // The message is encoded here and again by retrieveParams inside post, so "a
                    // b" travels as a%2520b; if this encoding throws, the message field is left
                    // out.
                    bodyMap.put("message", urlEncode(message));
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                bodyMap.put("language", Locale.getDefault().getLanguage().substring(0, 2));

                // Same offset format as in registDevice, e.g. "+0900".
                SimpleDateFormat dateFormat = new SimpleDateFormat("Z", Locale.getDefault());
                dateFormat.setTimeZone(TimeZone.getDefault());
                bodyMap.put("timezone", dateFormat.format(new Date()));

                bodyMap.put("api_version", API_VERSION);

                try {
                    String res = post("message/regist", bodyMap);
                    Log.v(TAG, "RESPONSE:" + res);
                } catch (InvalidKeyException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (NoSuchAlgorithmException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

            }
        });
        thread.start();
    }

    /**
     * メッセージ(notification)のカウンタをインクリメントする.
     * 
     * @param final Context context コンテキスト
     * @param final String mid メッセージID
     * @return void
     */
    public static void sendMessageCounter(final Context context, final String mid) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> bodyMap = new TreeMap<String, String>();

                // Sends mid together with the device id stored by the last registDevice run;
                // without that id, the request omits device_id.
                bodyMap.put("app_id", smDefinition.getAppID());
                bodyMap.put("mid", mid);
                bodyMap.put("os", "2");
                bodyMap.put("api_version", API_VERSION);
                if (s_device_id != null) {
                    bodyMap.put("device_id", s_device_id);
                } else {
                    Log.e(TAG, "no device id");
                }

                try {
                    String res = post("message/counter", bodyMap);
                    Log.v(TAG, "RESPONSE:" + res);
                } catch (InvalidKeyException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (NoSuchAlgorithmException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

            }
        });
        thread.start();
    }

    /**
     * GUID設定.
     * 
     * @param final String guid GUID
     * @return void
     */
    public static void setGUID(String guid) {
        // Replaces the GUID used by registDevice and the tag calls; setting it to "not set" blocks
        // registration again.
        GUID = guid;
    }

    /**
     * NoahID設定.
     * 
     * @param final String noahId NoahID
     * @return void
     */
    public static void setNoahID(String noahId) {
        NoahID = noahId;
    }

    /**
     * デバイス登録終了時に呼び出されるコールバックをセットする.
     * 
     * @param RegistDeviceCallback setter コールバック
     * @return void
     */
    public static void setRegistDeviceCallback(RegistDeviceCallback setter){
        // Stored for the next registration thread to call; a second call before then replaces it.
        registDeviceCallback = setter;
    }

    /**
     * 登録済みデバイスを削除する.
     * 
     * @return void
     */
    public static void unregistDevice(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the id afresh rather than using s_device_id, so it needs no prior
                // registDevice. With no id, nothing is sent, and s_device_id is left unchanged
                // either way.
                String deviceId = getDeviceId(context);
                if (deviceId == null) {
                    return;
                }

                Map<String, String> bodyMap = new TreeMap<String, String>();

                bodyMap.put("device_id", deviceId);
                bodyMap.put("app_id", smDefinition.getAppID());
                bodyMap.put("api_version", API_VERSION);

                try {
                    String res = post("device/unregist", bodyMap);
                    Log.d(TAG, "RESPONSE:" + res);
                } catch (InvalidKeyException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (NoSuchAlgorithmException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

            }
        });
        thread.start();
    }

    /**
     * URLエンコードをする.
     * 
     * @param String value 対象
     * @return エンコードされた値
     */
    public static String urlEncode(String value) throws UnsupportedEncodingException {
        // URLEncoder writes spaces as "+" and encodes a literal "+" as %2B, so replacing "+"
        // afterwards affects only spaces. For example, "a b+c" becomes a+b%2Bc and then a%20b%2Bc,
        // the percent form OAuth signing expects.
        String str = URLEncoder.encode(value, "UTF-8");
        if (str.indexOf("+") != -1) {
            str = str.replaceAll("\\+", "%20");
        }
        return str;
    }
}
