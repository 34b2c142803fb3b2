/*
 * Runs one request/response exchange and reports its outcome. execute optionally shows a
 * GiftProgressDialog, then runs process either on a new thread or inline. process serialises the
 * request to JSON, lets HttpHandler fill the supplied response bean, dismisses the dialog, and
 * calls onCompleted with that bean or onError with a message. Parse and CommonException failures
 * are caught in processRun and also end in onError.
 */
package com.talviza.bugukait.data.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talviza.bugukait.data.net.request.RequestCommonBean;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.debug.BGLog;
import com.talviza.bugukait.dialog.GiftProgressDialog;
import com.talviza.bugukait.exception.CommonException;
import com.talviza.bugukait.util.ErrorMsg;

import org.json.JSONException;

public class DataTask<T extends RequestCommonBean, E extends ResponseCommonBean>
		implements Runnable {

	public interface DataHandlerCallback {
		public void onInit();

		public void onError(String msg);

		public void onCompleted(ResponseCommonBean response);
	}

	private DataHandlerCallback callback; // 回调
	private T request; // 请求
	private E response; // 回复
	private Context mContext; // 上下文
	private GiftProgressDialog pd; // 对话框
	private boolean isShowPb; // 是否显示对话框
	private boolean isThread;
	/**
	 * This form always creates the dialog, always shows it and always runs on a new thread.
	 */
	public DataTask(Context context, T request,E response,DataHandlerCallback callback) {
		pd = new GiftProgressDialog (context);
		this.request = request;
		this.response = response;
		mContext = context;
		this.callback = callback;
		isShowPb = true;
		isThread = true;
	}

	/**
	 * The dialog exists only when isShowPb is true, which is why execute and cancelPb both check
	 * pd for null.
	 */
	public DataTask(Context context, T request,E response,DataHandlerCallback callback,boolean isShowPb,boolean isThread) {
		this.isShowPb = isShowPb;
		this.isThread = isThread;
		if(isShowPb){
			pd = new GiftProgressDialog(context);
		}
		this.request = request;
		this.response = response;
		mContext = context;
		this.callback = callback;
	}

	/**
	 * 执行请求
	 */
	public void execute() {
		if (isShowPb && pd!=null && !pd.isShowing()) {
			pd.show();
		}
		if(isThread){
			new Thread(this).start();
		}else{
			processRun();
		}
	}

	private void processRun() {
		try {
			process();
		} catch (JSONException e) {
			cancelPb();
			if (callback != null) {
				callback.onError(ErrorMsg.PARSEERROR);
			}
		} catch (CommonException e) {
			cancelPb();
			if (callback != null) {
				callback.onError(e.getMessage());
			}
		}
	}

	public void run() {
		processRun();
	}

	public void process() throws JSONException, CommonException {
		HttpHandler<E> handler = new HttpHandler<E>();

		String requestData = request.getJson(mContext);
		BGLog.d("RNR", requestData);

		handler.setResponse(response);

		handler.execute(requestData);
		// The dialog is dismissed before any callback runs. With isThread true, this and every
		// callback happen on the worker thread.
		cancelPb();
		if (response.isSuccess()) {
			if (callback != null) {
				callback.onCompleted(response);
			} else {
				Log.e("NULL", "callback == null");
			}
		} else if (!TextUtils.isEmpty(response.getErrorMsg())) {
			if (callback != null) {
				callback.onError(response.getErrorMsg());
				Log.e("DataTask", response.getErrorMsg());
			}
		} else {
			if (callback != null) {
				callback.onError(ErrorMsg.UNKNOWN);
			}
		}
	}

	public void cancelPb() {
		if (isShowPb&& pd!=null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
