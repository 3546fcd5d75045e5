// Stand-in for the Baidu push SDK's PushMessageReceiver (a push service, not served by any
// registry, and not rebuilt here): a BroadcastReceiver base that hands each delivered broadcast to
// the matching callback with the values the intent carries. Actions and extras:
//   ACTION_MESSAGE              extras "message", "custom_content"            -> onMessage
//   ACTION_NOTIFICATION_ARRIVED extras "title", "description", "custom_content" -> onNotificationArrived
//   ACTION_NOTIFICATION_CLICK   extras "title", "description", "custom_content" -> onNotificationClicked
//   ACTION_RECEIVE              extras "method", "error_code" (int), "content" (a JSON object):
//     method "bind"      content {"app_id", "user_id", "channel_id", "request_id"} -> onBind
//     method "unbind"    content {"request_id"}                                    -> onUnbind
//     method "set_tags"  content {"success_tags": [..], "fail_tags": [..], "request_id"} -> onSetTags
//     method "del_tags"  content {"success_tags": [..], "fail_tags": [..], "request_id"} -> onDelTags
//     method "list_tags" content {"tags": [..], "request_id"}                      -> onListTags
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_CONTENT = "content";

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
                                String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_RECEIVE.equals(action)) {
            onMethodResult(context, intent.getStringExtra(EXTRA_METHOD),
                    intent.getIntExtra(EXTRA_ERROR_CODE, 0), content(intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    private void onMethodResult(Context context, String method, int errorCode, JSONObject content) {
        String requestId = content.optString("request_id", null);
        if ("bind".equals(method)) {
            onBind(context, errorCode, content.optString("app_id", null), content.optString("user_id", null),
                    content.optString("channel_id", null), requestId);
        } else if ("unbind".equals(method)) {
            onUnbind(context, errorCode, requestId);
        } else if ("set_tags".equals(method)) {
            onSetTags(context, errorCode, list(content, "success_tags"), list(content, "fail_tags"), requestId);
        } else if ("del_tags".equals(method)) {
            onDelTags(context, errorCode, list(content, "success_tags"), list(content, "fail_tags"), requestId);
        } else if ("list_tags".equals(method)) {
            onListTags(context, errorCode, list(content, "tags"), requestId);
        }
    }

    /** The content extra as a JSON object; a missing or malformed one reads as empty. */
    private static JSONObject content(String json) {
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                // falls through to an empty content
            }
        }
        return new JSONObject();
    }

    private static List<String> list(JSONObject content, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = content.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
