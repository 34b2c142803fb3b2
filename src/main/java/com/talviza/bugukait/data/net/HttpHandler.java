/*
 * Posts a JSON string through HttpHelper and parses the reply into the response bean set
 * beforehand with setResponse. Network and parse failures are not thrown: they are recorded on
 * that bean as success false plus an ErrorMsg text, which DataTask then sends to onError.
 */
package com.talviza.bugukait.data.net;

import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.debug.BGLog;
import com.talviza.bugukait.exception.CommonException;
import com.talviza.bugukait.exception.HttpException;
import com.talviza.bugukait.util.ErrorMsg;
import com.talviza.bugukait.util.HttpHelper;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHandler<E extends ResponseCommonBean> {

	private E response;

	public void setResponse(E response) {
		this.response = response;
	}
	public E getResponse() {
		return response;
	}
	public  E execute(String reqjson) throws CommonException{
		// Without a response bean there is nothing to fill, so this case is reported by throwing a
		// CommonException instead.
		if(response==null){
			throw new CommonException(ErrorMsg.SYSTEMERROR);
		}
		try {
			String result = HttpHelper.doPost(reqjson);
			BGLog.i("RNR", result);
			JSONObject object = new JSONObject(result);
			response.parseJson(object);
		} catch (HttpException e) {
			e.printStackTrace();
			setErrorResult(ErrorMsg.CONNECTERROR);
		} catch (ParseException e) {
			e.printStackTrace();
			setErrorResult(ErrorMsg.PARSEERROR);
		} catch (JSONException e) {
			e.printStackTrace();
			setErrorResult(ErrorMsg.PARSEERROR);
		}
		return response;
	}
	private void setErrorResult(String errorMsg){
		response.setSuccess(false);
		response.setErrorMsg(errorMsg);
	}
}
