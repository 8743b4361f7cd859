/*
 * Demo screen that builds one Client describing this app and drives the PushManager API from six
 * buttons. onCreate must run first. It wires the buttons and creates the shared client that the
 * start and bind handlers pass along. The unbind, tag and destroy calls pass only the app id. The
 * callback-style methods show pushed text in a dialog and bind again once a server connection is
 * reported.
 */
package com.evtanix.android.push.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.push.R;
import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.PushManager;
import com.evtanix.android.pushservice.message.PushMessage;

public class TestActivity extends Activity implements View.OnClickListener {

    private static final String TAG         = "TestActivity";

    /**
     * Every PushManager call here uses this same app id, so binding, unbinding and tag changes all
     * refer to one registration.
     */
    public static final String  THS_APP_ID  = "56";

    public static String        ACTION_MSG_RECEIVER = "com.evtanix.android.push.action.test1";

    /**
     * Fully qualified name of TestMessageReceiver in this package, handed to the client as the
     * receiver class name.
     */
    public static String        ACTION_MSG_RECEIVER_NAME = "com.evtanix.android.push.test.TestMessageReceiver";

    private Button mStartButton = null;
    private Button mStopButton = null;
    private Button mBindButton = null;
    private Button mUnbindButton = null;
    private Button mAddTagButton = null;
    private Button mDelTagButton = null;

    /**
     * Created in onCreate and reused by the start handler, the bind handler and the connect
     * callback; it is null before onCreate.
     */
    Client         client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mStartButton = (Button) findViewById(R.id.start);
        mStopButton = (Button) findViewById(R.id.stop);
        mBindButton = (Button) findViewById(R.id.bind);
        mUnbindButton = (Button) findViewById(R.id.unbind);
        mAddTagButton = (Button) findViewById(R.id.addTag);
        mDelTagButton = (Button) findViewById(R.id.deltag);
        mStartButton.setOnClickListener(this);
        mStopButton.setOnClickListener(this);
        mBindButton.setOnClickListener(this);
        mUnbindButton.setOnClickListener(this);
        mAddTagButton.setOnClickListener(this);
        mDelTagButton.setOnClickListener(this);
        // The client is filled in after the listeners are set, but clicks cannot arrive before
        // onCreate returns, so onClick always sees a built client.
        client = new Client();
        client.setAppId(THS_APP_ID);
        client.setMessageReceiverAction(ACTION_MSG_RECEIVER);
        client.setMessageReceiverName(ACTION_MSG_RECEIVER_NAME);
        client.setUid("1234");
        client.setTags("abc");
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields filled in onCreate, so any other view
        // falls through every branch and nothing happens.
        if (v == mStartButton)
        {
            Logcat.d(TAG, "点击了Start");
            PushManager.startWork(this,client);
        }
        else if(v == mStopButton)
        {
            // 停止按钮不做处理
        }
        else if(v == mBindButton)
        {
            PushManager.bind(this, client);
        }
        else if(v == mUnbindButton)
        {
            PushManager.unBind(this, THS_APP_ID);
        }
        else if(v == mAddTagButton)
        {
            // Tags travel as one comma-separated string; this call adds a single tag.
            PushManager.addTags(this, THS_APP_ID, "12");
        }
        else if(v == mDelTagButton)
        {
            // Two tags in one comma-separated string, the same format that Client.delTags splits
            // on.
            PushManager.delTags(this, THS_APP_ID, "12,34212");
        }
    }

    // 接收推送消息的接口
    public void onReceiveMessage(PushMessage message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
        final String s = message.getMsg();
        builder.setMessage(s);
        builder.setCancelable(true);
        builder.create().show();
    }

    // 连接服务器成功的接口
    public void onConnectedPushServer() {
        Toast.makeText(TestActivity.this, "onConnectedPushServer",Toast.LENGTH_SHORT).show();
        // Binding on every successful connection renews the registration after a reconnect without
        // a button press.
        PushManager.bind(this, client);
    }

    // 连接服务器失败的接口
    public void onConnectPushServerFaild() {
    }

    // 绑定成功的接口
    public void onBindAppSucess() {
        Toast.makeText(TestActivity.this, "onBindAppSucess",Toast.LENGTH_SHORT).show();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this app id's push work when the activity is destroyed; it runs after
        // super.onDestroy.
        PushManager.destory(this, THS_APP_ID);
    }
}
