/*
 * Keeps a server session alive by sending a heartbeat request on a timer run by a main-thread
 * Handler. Each start command schedules the next heartbeat, and the response callback schedules
 * the one after it. A success reschedules at the normal interval and syncs cookies, while any
 * error or wrong code retries after one minute. A "stop" action posts a delayed stop message, and
 * onDestroy drops pending heartbeats and nulls the handler.
 */
package com.android.yucai17.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.LoginManager;
import com.tornerio.frame.net.HttpHelper;
import com.tornerio.frame.net.JsonResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerTaskService extends Service {

	/**
	 * Default interval of 28 minutes in milliseconds, used unless onCreate finds a positive cookie
	 * expiry time for the user.
	 */
	private static final int TIME_REPEAT = 28 * 60 * 1000;
	private static final int ERROR_RETRY_TIME = 1 * 60 * 1000;
	private static final int MSG_HEARTBEAT = 0;
	private static final int MSG_STOP = 1;
	private int timeRepeat = TIME_REPEAT;

	private JsonResponseHandler requestCallBack = new JsonResponseHandler(null) {

		@Override
		protected void requestOccurError(int statusCode) {
			setNextErrorRequestTime();
		}

		@Override
		protected void wrongCode(int code, String info) {
			setNextErrorRequestTime();
		}

		@Override
		protected void handleSuccess(JSONObject response, String info)
				throws JSONException {
			setNextNormalRequestTime();
			LoginManager.syncCookies(getApplicationContext());
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other message value, in practice MSG_STOP, ends the service.
			if (msg.what == MSG_HEARTBEAT) {
				sendRequest();
			} else {
				stopSelf(); // 停止服务
			}
		};

	};

	final void sendRequest() {
		RequestParams params = new RequestParams();
		UserEntity.addFixedParams(params);
		HttpHelper.post(getApplicationContext(),
				"https://www.service.example/api/login/verifyHeart", params, requestCallBack);
	}

	final void setNextErrorRequestTime() {
		setRequestTime(ERROR_RETRY_TIME);
	}

	final void setNextNormalRequestTime() {
		setRequestTime(timeRepeat);
	}

	private void setRequestTime(int time) {
		// a response may still arrive after the service was destroyed
		if (handler == null) {
			return;
		}
		// Clearing the pending heartbeat first keeps a single scheduled request. Otherwise each start
		// command or response would add another parallel chain.
		handler.removeMessages(MSG_HEARTBEAT);
		handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, time);

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		UserEntity user = LoginManager.getInstance().getUser();
		if (user != null) {
			// A zero or negative value keeps the 28-minute default.
			if (user.cookieExpiexTime > 0) {
				timeRepeat = user.cookieExpiexTime;
			}
		} else {
			// Without a logged-in user there is no session to keep alive.
			stopSelf();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getStringExtra("action");
		if ("stop".equals(action)) {
			// Stops after 2000 ms. stopSelf leads to onDestroy, which removes any pending heartbeat.
			handler.sendEmptyMessageDelayed(MSG_STOP, 2000);
		} else {
			setNextNormalRequestTime();
		}
		// The service is not recreated after being killed, so the heartbeat chain then ends until
		// the next start command.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeMessages(MSG_HEARTBEAT);
		// Nulling the handler turns later setRequestTime calls from late responses into no-ops.
		handler = null;
		super.onDestroy();
	}

}
