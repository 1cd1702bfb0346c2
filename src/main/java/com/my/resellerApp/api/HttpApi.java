/*
 * Wraps each reseller server endpoint in a method that posts the caller's JSON with OkHttp, parses
 * the JSON reply and hands the result to the caller's Handler as a Message whose what value names
 * the outcome. Every endpoint method first checks connectivity, then shows a loading dialog
 * (getLogin uses one the caller passes in), enqueues the call and dismisses the dialog in
 * whichever callback runs. A reply branches on its ResponeCode field: 200 yields beans or text
 * under an endpoint-specific what value, and other codes mostly become 88888 or 99999 with
 * ResponeMessage as obj. Network failures and unparseable replies go elsewhere: they are recorded
 * in Firebase Crashlytics on the UI thread and shown as a dialog carrying a timestamp code, and no
 * Handler message is sent. The single shared instance holds one Context, which must be an Activity
 * because every callback casts it to reach the UI thread.
 */
package com.my.resellerApp.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.my.resellerApp.R;
import com.my.resellerApp.db.user.UserProfile;
import com.my.resellerApp.entity.GetBalanceBean;
import com.my.resellerApp.entity.LoginBean;
import com.my.resellerApp.entity.PackageListBean;
import com.my.resellerApp.entity.ProductDetailBean;
import com.my.resellerApp.entity.ProductListBean;
import com.my.resellerApp.entity.ServerListBean;
import com.my.resellerApp.entity.TansactionHistoryListBean;
import com.my.resellerApp.util.Obj_Dialog;
import com.my.resellerApp.util.Obj_InternetConnection;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Methods here return nothing and run asynchronously, so callers learn the outcome only through
 * Handler messages, the no-internet dialog or the error dialog, never through a return value or
 * exception.
 */
public class HttpApi {
    /**
     * Every callback reads this field when it runs, not when its request started, so it uses the
     * context stored by the most recent getInstance call. Every failure path casts it to Activity,
     * so it must be an Activity or those paths throw ClassCastException.
     */
    private Context context;
    /**
     * Created on the first getInstance call and then reused for every later request.
     */
    private static HttpApi httpApi;

    /**
     * Builds the instance once, then overwrites its context on every call, the first included. The
     * returned object therefore always targets the context passed last, and earlier requests still
     * in flight will also report through that newer context.
     */
    public static HttpApi getInstance(Context context){
        if(httpApi == null) {
            httpApi = new HttpApi(context);
        }
        // Reassigned even when the instance already exists, so dialogs and runOnUiThread go to the
        // screen that is asking now rather than to the one that first created the instance.
        httpApi.context = context;
        return httpApi;
    }

    /**
     * Private, so the only way to obtain an instance is getInstance.
     */
    private HttpApi(Context context) {
        this.context = context;
    }

    /**
     * Requests the product list. On a 200 reply it sends what 10002 with a List<ProductListBean>;
     * any other code, 123 and 567 included, sends 99999 with the server message, since this method
     * has no 88888 branch.
     */
    public void productList(JSONObject json, Handler mHandler){
        // The connectivity check runs before any dialog is created, so an offline return leaves
        // nothing to dismiss, sends no request and posts no Handler message; the caller sees only
        // the no-internet dialog.
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        // Created before the request and captured by both callbacks, which dismiss it as their
        // first step, so it closes whether the reply parses, fails to parse or never arrives.
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        // A new client is built for this single request; see getOkHttpClient for its 60-second
        // limits, which decide how long the loading dialog can stay up.
        OkHttpClient okHttpClient = getOkHttpClient();
        // Kept in a local so both callbacks can pass the same URL to the crash report.
        String url = Api.getProductList();
        // The media type given here is what OkHttp sends as the body's content type.
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        // Every endpoint in this class is called with POST and the caller's JSON as the body;
        // besides Content-Type no headers are added, so everything sent comes from json.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        Log.v("ssqq", "ssqq=param=>>"+json);
        // enqueue runs the call on an OkHttp background thread, so both callbacks below run off
        // the main thread; results reach the UI only through mHandler, which delivers on its own
        // Looper, or through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            // Runs on connection errors, timeouts or cancellation. No Handler message is sent on
            // this path, so a caller waiting for a what value gets none; the user sees the error
            // dialog instead.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=productList>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                // The dialog is dismissed first, then the report is posted to the Activity's UI
                // thread, because the error dialog it ends with must be built on a UI thread, not
                // on this OkHttp thread.
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, json, e));

            }

            // Runs for any HTTP reply the server sends, whatever its status code; only the JSON
            // inside decides what happens next.
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dialog.dismiss();
                // string() reads the whole body into memory and can be called only once, so the
                // text is kept here for both parsing and the crash report. The read sits before
                // the try, so an IOException here leaves onResponse instead of reaching the catch
                // below.
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=productList>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                // The catch covers both parsing and building the list, so any JSONException, or
                // any other exception thrown while reading the reply, ends in the crash report
                // rather than a Handler message.
                try {
                    JSONObject object = new JSONObject(responceString);
                    // getString throws when a key is missing, so a reply without ResponeCode or
                    // ResponeMessage goes straight to the catch. Android's getString also turns a
                    // JSON number into text, so a numeric 200 arrives as "200" and still matches
                    // below.
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    // Plain string equality: "200" matches, while " 200" or "200.0" would fall
                    // through to the 99999 branch.
                    if (respondCodeStr.equals("200")) {
                        // getJSONArray throws if Detail is missing or not an array. An empty array
                        // is accepted and produces an empty list, so the Handler can receive 10002
                        // with zero items.
                        JSONArray detailArray = object.getJSONArray("Detail");
                        List<ProductListBean> listItem = new ArrayList<>();
                        for (int i=0; i<detailArray.length(); i++){
                            // Image, Name and ProductIDN are read with getString and so are
                            // required: one element missing any of them aborts the whole list, and
                            // the Handler receives nothing for this request.
                            String Image = detailArray.getJSONObject(i).getString("Image");
                            String name = detailArray.getJSONObject(i).getString("Name");
                            String productIDN = detailArray.getJSONObject(i).getString("ProductIDN");
                            // Image is stored through setSmallImage; the list keeps the order of
                            // the Detail array.
                            ProductListBean bean = new ProductListBean();
                            bean.setSmallImage(Image);
                            bean.setName(name);
                            bean.setProductIDN(productIDN);
                            listItem.add(bean);
                        }
                        // sendMessage queues the message on mHandler's Looper; obj is the same
                        // list reference built on this thread, which is not touched again after
                        // the send.
                        Message message = new Message();
                        message.what = 10002;
                        message.obj = listItem;
                        mHandler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        // 99999 is the shared what value in this class for a failure reported by
                        // the server; obj holds ResponeMessage as text for the Handler to show.
                        message.what = 99999;
                        message.obj = respondMessageStr;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The four-argument form also stores the raw reply text in the crash
                            // report next to the URL and request JSON, which is why responceString
                            // was read outside the try.
                            sendFirebaseErrorReportAndShowError(url, json, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as productList, but the success what value is the caller's message_event, so one
     * Handler can tell several server-list requests apart. Failures still arrive as the fixed
     * 99999, and there is no 88888 branch.
     */
    public void serverList(JSONObject json, Handler mHandler, int message_event){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        OkHttpClient okHttpClient = getOkHttpClient();
        // The endpoint comes from Api; unlike productList, the request JSON is not logged before
        // sending.
        String url = Api.getServerList();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=serverList>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, json, e));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=serverList>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    if (respondCodeStr.equals("200")) {
                        JSONArray detailArray = object.getJSONArray("Detail");
                        List<ServerListBean> map_list = new ArrayList<>();
                        for (int i=0; i<detailArray.length(); i++){
                            // optString returns an empty string for a missing Name or Value, so
                            // incomplete entries still enter the list; only a Detail element that
                            // is not a JSON object throws and aborts the list.
                            String name = detailArray.getJSONObject(i).optString("Name");
                            String value = detailArray.getJSONObject(i).optString("Value");
                            ServerListBean bean = new ServerListBean();
                            bean.setName(name);
                            bean.setValue(value);
                            map_list.add(bean);
                        }
                        Message message = new Message();
                        // Example: passing 20001 as message_event delivers this list with what
                        // 20001. The value must not collide with 99999 or other codes the same
                        // Handler receives, or the Handler cannot tell the outcomes apart.
                        message.what = message_event;
                        message.obj = map_list;
                        mHandler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.what = 99999;
                        message.obj = respondMessageStr;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, json, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads a single product and sends what 10004 with one ProductDetailBean; only the first
     * Detail element is read and any further ones are ignored. Non-200 codes all become 99999.
     */
    public void productDetail(JSONObject json, Handler mHandler){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        String url = Api.getProductDetail();
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        // Logs the request JSON before the call is queued, under the same ssqq tag as the replies.
        Log.v("ssqq", "ssqq=param productDtail=>>"+json);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=productDetail>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, json, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=productDetail>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    if (respondCodeStr.equals("200")) {
                        JSONArray detailArray = object.getJSONArray("Detail");
                        // Element 0 must exist and carry all fourteen keys read here. An empty
                        // Detail array or any one missing key throws, so the Handler gets no
                        // message and the user sees the error dialog.
                        String name = detailArray.getJSONObject(0).getString("Name");
                        String description = detailArray.getJSONObject(0).getString("Description");
                        String image = detailArray.getJSONObject(0).getString("Image");
                        String inputTextbox1 = detailArray.getJSONObject(0).getString("InputTextbox1");
                        String inputTextbox2 = detailArray.getJSONObject(0).getString("InputTextbox2");
                        String inputTextbox3 = detailArray.getJSONObject(0).getString("InputTextbox3");
                        String inputTextbox4 = detailArray.getJSONObject(0).getString("InputTextbox4");
                        String inputTextbox5 = detailArray.getJSONObject(0).getString("InputTextbox5");
                        // The reply key is CheckName while the bean setter is setCheckGameName;
                        // keep both sides in step when either is renamed.
                        String checkGameName = detailArray.getJSONObject(0).getString("CheckName");
                        String inputDDL1 = detailArray.getJSONObject(0).getString("InputDDL1");
                        String inputDDL2 = detailArray.getJSONObject(0).getString("InputDDL2");
                        String inputDDL3 = detailArray.getJSONObject(0).getString("InputDDL3");
                        String inputDDL4 = detailArray.getJSONObject(0).getString("InputDDL4");
                        String inputDDL5 = detailArray.getJSONObject(0).getString("InputDDL5");

                        // Image goes to setSmallImage, matching the setter productList uses for
                        // its image field.
                        ProductDetailBean bean = new ProductDetailBean();
                        bean.setName(name);
                        bean.setDescription(description);
                        bean.setSmallImage(image);
                        bean.setInputTextbox1(inputTextbox1);
                        bean.setInputTextbox2(inputTextbox2);
                        bean.setInputTextbox3(inputTextbox3);
                        bean.setInputTextbox4(inputTextbox4);
                        bean.setInputTextbox5(inputTextbox5);
                        bean.setCheckGameName(checkGameName);
                        bean.setInputDDL1(inputDDL1);
                        bean.setInputDDL2(inputDDL2);
                        bean.setInputDDL3(inputDDL3);
                        bean.setInputDDL4(inputDDL4);
                        bean.setInputDDL5(inputDDL5);
                        // obj here is one bean, not a list as in 10002, so the Handler must cast
                        // it to ProductDetailBean.
                        Message message = new Message();
                        message.what = 10004;
                        message.obj = bean;
                        mHandler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.what = 99999;
                        message.obj = respondMessageStr;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, json, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks up a name. A 200 reply is split again on its message: "Successful" in any letter case
     * sends 10006 with the first Detail element's Name, and any other message sends 10007 with
     * that message. Non-200 codes, 123 and 567 included, send 99999.
     */
    public void checkGameName(JSONObject json, Handler mHandler){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        String url = Api.getCheckGameName();
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        Log.v("ssqq", "ssqq=json=>>"+json);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=checkGameName>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, json, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=checkGameName>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    // Both a found name and a rejected one arrive with code 200, so the message
                    // text below is the only thing that separates 10006 from 10007.
                    if (respondCodeStr.equals("200")) {

                        // Example: code "200" with message "SUCCESSFUL" takes this branch, while
                        // "200" with "Not found" skips it and sends 10007 without reading Detail
                        // at all.
                        if(respondMessageStr.equalsIgnoreCase("Successful")){
                            JSONArray detailArray = object.getJSONArray("Detail");
                            // Here Detail is needed only in the success branch; if it is empty or
                            // its first element lacks Name, the reply is reported as an error
                            // instead of sending 10006.
                            String getGameName = detailArray.getJSONObject(0).getString("Name");
                            Message message = new Message();
                            message.what = 10006;
                            message.obj = getGameName;
                            mHandler.sendMessage(message);
                        }else {
                            // 10007 carries the server's own text, so the Handler can show why the
                            // name lookup failed without a code of its own.
                            Message message = new Message();
                            message.what = 10007;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }
                    }else {
                        Message message = new Message();
                        message.what = 99999;
                        message.obj = respondMessageStr;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, json, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Places an order. A 200 reply sends 10008 with the server message, codes 123 and 567 send
     * 88888, and anything else sends 99999.
     */
    public void buy(JSONObject json, Handler mHandler){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        String url = Api.getOrderBuy();
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();

        Log.v("ssqq", "ssqq=jsonParams=>>"+json);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=buy>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, json, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=buy>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    if (respondCodeStr.equals("200")) {
                        // Detail must be an array with at least one object, or the success message
                        // is replaced by the error report.
                        JSONArray detailArray = object.getJSONArray("Detail");
                        // only checks that the response carries Column1; the value itself is not used
                        detailArray.getJSONObject(0).getString("Column1");
                        // obj is ResponeMessage, not a bean. purchase sends the same 10008, so a
                        // Handler used for both cannot tell them apart by what alone.
                        Message message = new Message();
                        message.what = 10008;
                        message.obj = respondMessageStr;
                        mHandler.sendMessage(message);
                    }else {
                        // These codes are all digits, so equalsIgnoreCase acts as an exact match.
                        // Grouping both under 88888 lets the Handler treat them apart from the
                        // ordinary 99999 failure.
                        if (respondCodeStr.equalsIgnoreCase("123") || respondCodeStr.equalsIgnoreCase("567")) {
                            Message message = new Message();
                            message.what = 88888;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 99999;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, json, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same outcome codes as buy, 10008 on success included, but a 200 reply is accepted without
     * reading Detail, so success here does not depend on the shape of Detail.
     */
    public void purchase(JSONObject json, Handler mHandler){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        String url = Api.getOrderPurchase();
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();

        Log.v("ssqq", "ssqq=jsonParams=>>"+json);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=purchase>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, json, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=purchase>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    // Nothing beyond ResponeCode and ResponeMessage is read, so a 200 reply with
                    // no Detail still sends 10008.
                    if (respondCodeStr.equals("200")) {
                        Message message = new Message();
                        message.what = 10008;
                        message.obj = respondMessageStr;
                        mHandler.sendMessage(message);
                    }else {
                        // Example: code "567" sends 88888 with its message, while code "500" sends
                        // 99999.
                        if (respondCodeStr.equalsIgnoreCase("123") || respondCodeStr.equalsIgnoreCase("567")) {
                            Message message = new Message();
                            message.what = 88888;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 99999;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, json, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads packages and sends what 10003 with a List<PackageListBean> on 200; non-200 codes
     * branch to 88888 or 99999 as in buy.
     */
    public void packageList(JSONObject json, Handler mHandler){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        // Unlike productList and the other logging methods, the request JSON is not written to the
        // log here.
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        String url = Api.getPackageList();
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=packageList>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, json, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=packageList>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    if (respondCodeStr.equals("200")) {
                        JSONArray detailArray = object.getJSONArray("Detail");
                        List<PackageListBean> map_list = new ArrayList<>();
                        for (int i=0; i<detailArray.length(); i++){
                            // IDN, Name and Price use getString and are required on every element.
                            // Price stays text as the server sent it; for example a JSON number
                            // 12.5 becomes "12.5" with no rounding here.
                            String IDN = detailArray.getJSONObject(i).getString("IDN");
                            String name = detailArray.getJSONObject(i).getString("Name");
                            String Price = detailArray.getJSONObject(i).getString("Price");
                            PackageListBean bean = new PackageListBean();
                            // The reply fields IDN, Name and Price map to setPackageIDN,
                            // setPackageName and setPackagePrice.
                            bean.setPackageIDN(IDN);
                            bean.setPackageName(name);
                            bean.setPackagePrice(Price);
                            map_list.add(bean);
                        }
                        // An empty Detail array still sends 10003 with an empty list, so the
                        // Handler must cope with zero packages.
                        Message message = new Message();
                        message.what = 10003;
                        message.obj = map_list;
                        mHandler.sendMessage(message);
                    }else {
                        if (respondCodeStr.equalsIgnoreCase("123") || respondCodeStr.equalsIgnoreCase("567")) {
                            Message message = new Message();
                            message.what = 88888;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 99999;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, json, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads transaction history and sends what 10005 with a List<TansactionHistoryListBean>;
     * non-200 codes branch to 88888 or 99999.
     */
    public void transactionHistory(JSONObject json, Handler mHandler){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        String url = Api.getTransactionListing();
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        Log.v("ssqq", "ssqq=json=transactionHistory>>"+json);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=transactionHistory>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, json, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=transactionHistory>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    if (respondCodeStr.equals("200")) {
                        JSONArray detailArray = object.getJSONArray("Detail");
                        List<TansactionHistoryListBean> map_list = new ArrayList<>();
                        for (int i=0; i<detailArray.length(); i++){
                            // Every field here uses optString, so a row missing any key is still
                            // kept, with an empty string in that field.
                            String input = detailArray.getJSONObject(i).optString("Input");
                            String status = detailArray.getJSONObject(i).optString("Status");
                            String feedback = detailArray.getJSONObject(i).optString("Feedback");
                            String packageName = detailArray.getJSONObject(i).optString("PackageName");
                            String voucherCode = detailArray.getJSONObject(i).optString("VoucherCode");
                            String serialNumber = detailArray.getJSONObject(i).optString("SerialNumber");
                            String transactionNumber = detailArray.getJSONObject(i).optString("TransactionNumber");
                            // The reply key Price is stored through setUserPrice, a different
                            // setter name from the field in the reply.
                            String price = detailArray.getJSONObject(i).optString("Price");
                            // CreateDate is copied as raw text; no date parsing or time-zone
                            // change happens here.
                            String createDateTime = detailArray.getJSONObject(i).optString("CreateDate");
                            TansactionHistoryListBean bean = new TansactionHistoryListBean();
                            bean.setInput(input);
                            bean.setStatus(status);
                            bean.setFeedback(feedback);
                            bean.setPackageName(packageName);
                            bean.setVoucherCode(voucherCode);
                            bean.setSerialNumber(serialNumber);
                            bean.setTransactionNumber(transactionNumber);
                            bean.setUserPrice(price);
                            bean.setCreateDate(createDateTime);
                            map_list.add(bean);
                        }
                        // The list keeps the server's row order; any sorting has to happen in the
                        // Handler.
                        Message message = new Message();
                        message.what = 10005;
                        message.obj = map_list;
                        mHandler.sendMessage(message);
                    }else {
                        if (respondCodeStr.equalsIgnoreCase("123") || respondCodeStr.equalsIgnoreCase("567")) {
                            Message message = new Message();
                            message.what = 88888;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 99999;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, json, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Changes the password. A 200 reply sends 10009 with the server message; codes 123 and 567
     * send 88888 and other codes 99999.
     */
    public void changePassword(JSONObject json, Handler mHandler){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        String url = Api.getChangePassword();
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=changePassword>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                // Both failure paths in this method pass null as params, so the report's params
                // key holds the text "null" rather than the request JSON; the request itself is
                // sent unchanged.
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=changePassword>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    // Only the code and message are read, so Detail may be absent on success.
                    if (respondCodeStr.equals("200")) {
                        Message message = new Message();
                        message.what = 10009;
                        message.obj = respondMessageStr;
                        mHandler.sendMessage(message);
                    }else {
                        if (respondCodeStr.equalsIgnoreCase("123") || respondCodeStr.equalsIgnoreCase("567")) {
                            Message message = new Message();
                            message.what = 88888;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 99999;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, null, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Logs in. The caller creates and shows the progress dialog; this method dismisses it on the
     * offline return and in either callback. On 200 it sends 10001 with a LoginBean built from the
     * first Detail element. Codes "123" and "567" send 88888; others send 99999.
     */
    public void getLogin(final ProgressDialog dialog, JSONObject json, Handler mHandler){
        if(!Obj_InternetConnection.isConneting(context)){
            dialog.dismiss();
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }

        // No loading dialog is created here; the passed-in dialog covers the whole request.
        String url = Api.getLogin();
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=getLogin>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                // Like changePassword, the login request JSON is not passed to the crash report;
                // params is recorded as "null".
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, null, e));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=getLogin>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    if (respondCodeStr.equals("200")) {
                        LoginBean bean = new LoginBean();
                        JSONArray detail = object.getJSONArray("Detail");
                        // Every field except Token is read with getString and must be present in
                        // the first Detail element. Token uses optString, so a reply without it
                        // still sends 10001 with an empty token.
                        bean.setAgentIDN(detail.getJSONObject(0).getString("AgentIDN"));
                        bean.setUserIDN(detail.getJSONObject(0).getString("UserIDN"));
                        bean.setBalance(detail.getJSONObject(0).getString("Balance"));
                        bean.setEmail(detail.getJSONObject(0).getString("Email"));
                        bean.setAgentName(detail.getJSONObject(0).getString("AgentName"));
                        bean.setAppHeader(detail.getJSONObject(0).getString("AppHeader"));
                        bean.setStatus(detail.getJSONObject(0).getString("Status"));
                        bean.setToken(detail.getJSONObject(0).optString("Token"));
                        // obj is the LoginBean; this method stores nothing itself, so persisting
                        // the login is left to whatever handles 10001.
                        Message message = new Message();
                        message.what = 10001;
                        message.obj = bean;
                        mHandler.sendMessage(message);
                    }else {
                        if (respondCodeStr.equalsIgnoreCase("123") || respondCodeStr.equalsIgnoreCase("567")) {
                            Message message = new Message();
                            message.what = 88888;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 99999;
                            message.obj = respondMessageStr;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, null, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Logs out. A 200 reply sends 10010 with no obj, so the Handler must not read obj for that
     * code. Every other code, 123 and 567 included, sends 99999 with the message.
     */
    public void getLogout(JSONObject json, Handler mHandler){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        String url = Api.getLogout();
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        Log.v("ssqq", "ssqq=param=>>"+json);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=getLogout>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, json, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=getLogout>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    // The message is read, and is required, even though the 200 branch does not
                    // use it; a reply without it goes to the error report.
                    String respondMessageStr = object.getString("ResponeMessage");
                    if (respondCodeStr.equals("200")) {
                        Message message = new Message();
                        message.what = 10010;
                        mHandler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.what = 99999;
                        message.obj = respondMessageStr;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, json, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the balance and sends what 10011 with a GetBalanceBean; the Handler parameter is
     * called handler here but plays the same role as mHandler elsewhere.
     */
    public void getBalance(JSONObject json, Handler handler){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        String url = Api.getBalance();
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        Log.v("ssqq", "ssqq=getBalance=jsonParams>>"+json);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Here the dialog is dismissed before logging, the reverse of most failure
                // handlers; the visible result is the same.
                dialog.dismiss();
                Log.v("ssqq", "ssqq=error=getBalance>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, json, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=getBalance>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    if (respondCodeStr.equals("200")) {
                        JSONArray detail = object.getJSONArray("Detail");
                        // All four keys use optString, so a first Detail element lacking them
                        // gives a bean of empty strings instead of an error; an empty Detail array
                        // still throws and is reported.
                        String token = detail.getJSONObject(0).optString("Token");
                        String balance = detail.getJSONObject(0).optString("Balance");
                        String status = detail.getJSONObject(0).optString("Status");
                        String notification = detail.getJSONObject(0).optString("Notification");
                        GetBalanceBean bean = new GetBalanceBean();
                        // Token goes to setTransactionToken and Balance to setGP_Balance, names
                        // that differ from the reply keys.
                        bean.setTransactionToken(token);
                        bean.setGP_Balance(balance);
                        bean.setStatus(status);
                        bean.setNotification(notification);
                        // The notification text is stored before the message is sent, so code
                        // reacting to 10011 already finds it in UserProfile. If this step throws,
                        // no message is sent and the reply is reported instead.
                        new UserProfile(context).setNotification(notification);
                        Message message = new Message();
                        message.what = 10011;
                        message.obj = bean;
                        handler.sendMessage(message);
                    }else {
                        if (respondCodeStr.equalsIgnoreCase("123") || respondCodeStr.equalsIgnoreCase("567")) {
                            Message message = new Message();
                            message.what = 88888;
                            message.obj = respondMessageStr;
                            handler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 99999;
                            message.obj = respondMessageStr;
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, json, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the notification on/off request and, on 200, sends 10012 with the server message.
     * Unlike getBalance, nothing is written to UserProfile here.
     */
    public void getSetNotificationOnOff(JSONObject json, Handler handler){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        String url = Api.getChangeNotification();
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSON = MediaType.get("application/json");
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();
        // The request JSON is logged before the call so the chosen setting can be seen in the log.
        Log.v("ssqq", "ssqq==notification==jsonParams=>>"+json);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("ssqq", "ssqq=error=getSetNotificationOnOff>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                dialog.dismiss();
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, json, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                String responceString = response.body().string();
                Log.v("ssqq", "ssqq=response=getSetNotificationOnOff>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+responceString);
                try {
                    JSONObject object = new JSONObject(responceString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    // obj is the server's text rather than the new setting, so the Handler must
                    // keep track of what it asked for.
                    if (respondCodeStr.equals("200")) {
                        Message message = new Message();
                        message.what = 10012;
                        message.obj = respondMessageStr;
                        handler.sendMessage(message);
                    }else {
                        if (respondCodeStr.equalsIgnoreCase("123") || respondCodeStr.equalsIgnoreCase("567")) {
                            Message message = new Message();
                            message.what = 88888;
                            message.obj = respondMessageStr;
                            handler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 99999;
                            message.obj = respondMessageStr;
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, json, e, responceString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks the app version. A 200 reply sends 10013 with no obj, code 199 sends 10014 with the
     * message, and anything else 99999; there is no 88888 branch.
     */
    public void checkVersion(JSONObject jsonParam, Handler mHandler){
        if(!Obj_InternetConnection.isConneting(context)){
            Obj_Dialog.showNoInternetDialog(context);
            return;
        }
        // The URL is read before the dialog is created, the reverse of most methods; neither step
        // depends on the other.
        String url = Api.getCheckVersion();
        final ProgressDialog dialog = Obj_Dialog.loadingDialog(context);
        OkHttpClient okHttpClient = getOkHttpClient();
        MediaType JSONMS = MediaType.get("application/json");
        RequestBody requestBody = RequestBody.create(jsonParam.toString(), JSONMS);
        // Building the Call first and enqueueing it afterwards works the same as the chained
        // newCall(...).enqueue used elsewhere.
        Call call = okHttpClient.newCall(new Request.Builder().url(url)
                .addHeader("Content-Type", "application/json")
                .post(requestBody).build());
        Log.v("ssqq", "ssqq=param=checkVersion>>"+jsonParam);
        call.enqueue(new Callback() {
            @Override
            public void onFailure( Call call,  IOException e) {
                dialog.dismiss();
                Log.v("ssqq", "ssqq=error=checkVersion>>"+call);
                Log.v("ssqq", "ssqq=error=>>"+e);
                ((Activity)context).runOnUiThread(()->sendFirebaseErrorReportAndShowError(url, jsonParam, e));
            }

            @Override
            public void onResponse( Call call,  final Response response) throws IOException {
                dialog.dismiss();
                // Named reponseString here, with the same role as responceString in the other
                // methods.
                String reponseString = response.body().string();
                Log.v("ssqq", "ssqq=response=checkVersion>>"+call);
                Log.v("ssqq", "ssqq=response=>>"+reponseString);
                try {
                    JSONObject object = new JSONObject(reponseString);
                    String respondCodeStr = object.getString("ResponeCode");
                    String respondMessageStr = object.getString("ResponeMessage");
                    if (respondCodeStr.equals("200")) {
                        Message message = new Message();
                        message.what = 10013;
                        mHandler.sendMessage(message);
                    }else if (respondCodeStr.equals("199")){
                        Message message = new Message();
                        message.what = 10014;
                        message.obj = respondMessageStr;
                        mHandler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.what = 99999;
                        message.obj = respondMessageStr;
                        mHandler.sendMessage(message);
                    }
                }catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendFirebaseErrorReportAndShowError(url, jsonParam, e, reponseString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns a new client on every call, and each endpoint method builds its own, so no two
     * requests share a connection pool or dispatcher. callTimeout limits the whole call, connect,
     * write and read together, to 60 seconds, so the three phase limits cannot add up to more than
     * that.
     */
    public OkHttpClient getOkHttpClient(){
        // uses the platform's default certificate and hostname verification
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .build();
        return okHttpClient;
    }

    private void showError(Handler handler, String obj){
        Message message = new Message();
        message.what = 99999;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Shows the app name as title and a fixed text ending in errorCode; callers pass the timestamp
     * from the crash report, so what the user sees can be matched to that report. The last
     * argument is passed to Obj_Dialog as null.
     */
    private void showHttpError(String errorCode) {
        Obj_Dialog.showCustomMessageDialog(context, context.getString(R.string.app_name), "Something error, Please contact your software vendor.\n"+errorCode, null);
    }

    /**
     * Used by the failure callbacks, which have no reply body; it forwards null, so no
     * responceString key is set for that report.
     */
    private void sendFirebaseErrorReportAndShowError(String url, JSONObject params, Exception e) {
        sendFirebaseErrorReportAndShowError(url, params, e, null);
    }

    /**
     * Records one failure in Crashlytics and then shows the error dialog. It has to run on the UI
     * thread because it ends by building a dialog, which is why every caller posts it through
     * runOnUiThread.
     */
    private void sendFirebaseErrorReportAndShowError(String url, JSONObject params, Exception e, String responceString) {
        Date currentTime = Calendar.getInstance().getTime();
        // yyMMddHHmmss gives twelve digits: two each for year, month, day, hour on a 24-hour
        // clock, minute and second, in the device's default time zone. Without milliseconds, two
        // failures in the same second get the same code.
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
        String date_time = format.format(currentTime);
        Log.v("ooaa", "ooaa==url>>"+url);
        Log.v("ooaa", "ooaa==responceString>>"+responceString);
        Log.v("ooaa", "ooaa==e>>"+e);
        Log.v("ooaa", "ooaa==>>-----------------------------------------");
        // The timestamp serves as the Crashlytics user id and as the date_time key, replacing any
        // earlier user id, so the code shown to the user can be matched to this report. The keys
        // are set before recordException so they are attached to it.
        FirebaseCrashlytics.getInstance().setUserId(date_time);
        FirebaseCrashlytics.getInstance().setCustomKey("url", url);
        // String concatenation turns a null params into the text "null" and a JSONObject into its
        // JSON text.
        FirebaseCrashlytics.getInstance().setCustomKey("params",params+"");
        // Set only when a reply body exists, which is the parse-error path; network failures reach
        // this method with null.
        if (responceString!=null)
            FirebaseCrashlytics.getInstance().setCustomKey("responceString", responceString);
        FirebaseCrashlytics.getInstance().setCustomKey("date_time", date_time);
        // recordException stores a non-fatal event with the stack trace, log adds a text line to
        // the session, and sendUnsentReports asks Crashlytics to upload queued reports now.
        FirebaseCrashlytics.getInstance().recordException(e);
        FirebaseCrashlytics.getInstance().log("exception==>>"+e);
        FirebaseCrashlytics.getInstance().sendUnsentReports();
        // The dialog comes last, after reporting, and shows the same timestamp code stored in the
        // report.
        showHttpError(date_time);
    }

    public class TrustAllCerts implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
