package com.pelribex.system.boss.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.database.MessageDispatcher;
import com.pelribex.system.boss.database.MessageStore;
import com.pelribex.system.boss.model.BaiduPushArrivedMessageModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

    /**
     * 绑定请求的结果通过onBind返回。
     *
     * @param context     BroadcastReceiver的执行Context
     * @param errorCode   绑定接口返回值，0 - 成功
     * @param appid       应用id
     * @param userId      应用user id
     * @param channelId   应用channel id
     * @param requestId   向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Logger.d("onBind:" + responseString);

        // Only a zero error code counts as a successful bind, and only then is the push user id
        // stored for this device; a failed bind leaves any earlier stored id untouched.
        if (errorCode == 0) {
            // 绑定成功
            Logger.d("onBind:绑定成功");
            AccountUtil.saveBaiduPushRegId(context, userId);
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Logger.d("onMessage:" + messageString);

        // 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                // A custom content string that is not valid JSON throws here and is only printed,
                // so a malformed payload never stops the receiver.
                JSONObject customJson = JSONObjectInstrumentation.init(customContentString);
                // isNull is true both when the key is absent and when it holds JSON null, so
                // getString is reached only for a present, non-null value.
                if (!customJson.isNull("mykey")){
                    String myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Logger.d("onNotificationClicked:" + notifyString);

        // 自定义内容获取方法
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                // Same parsing as in onMessage: a click with bad JSON in its custom content is
                // logged and otherwise ignored.
                JSONObject customJson = JSONObjectInstrumentation.init(customContentString);
                if (!customJson.isNull("mykey")){
                    String myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context  上下文
     * @param errorCode 错误码
     * @param successTags 设置成功的tag
     * @param failTags 设置失败的tag
     * @param requestId 请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.d("onSetTags:" + responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context  上下文
     * @param errorCode 错误码
     * @param successTags 成功删除的tag
     * @param failTags 删除失败的tag
     * @param requestId 请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.d("onDelTags:" + responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context  上下文
     * @param errorCode 错误码
     * @param tags 当前应用设置的所有tag。
     * @param requestId 请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Logger.d("onListTags:" + responseString);
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Logger.d("onNotificationArrived:" + notifyString);

        // 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject customJson = JSONObjectInstrumentation.init(customContentString);
                if (!customJson.isNull("mykey")){
                    String myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no stored user there is no account to keep the notification for, so it is not stored.
        if (AccountUtil.getUserInfo(context) == null) return;
        // The arrived notification is stored whether or not its custom content parsed, since the
        // raw string is passed on unchanged; -1 is passed as the first constructor argument.
        BaiduPushArrivedMessageModel arrivedMsgModel = new BaiduPushArrivedMessageModel(-1, title, description, customContentString);
        MessageStore messageStore = new MessageStore(context);
        // The message is tagged with the account of the current user.
        arrivedMsgModel.setAccount(AccountUtil.getUserInfo(context).getAccount());
        MessageDispatcher.insert(messageStore,arrivedMsgModel);

    }

    /**
     * unbind 的回调函数。
     * @param context  上下文
     * @param errorCode 错误码，0 - 成功
     * @param requestId 请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Logger.d("onUnbind:" + responseString);
        // Only a zero error code is logged as a successful unbind; the stored user id is not
        // cleared here.
        if (errorCode == 0) {
            // 解绑成功
            Logger.d("onUnbind:解绑成功");
        }
    }
}
