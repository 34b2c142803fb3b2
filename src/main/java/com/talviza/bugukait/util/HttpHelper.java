/*
 * Sends JSON to Config.SERVERURL over one shared HTTP client and checks device connectivity.
 * doPost gets the client from getHttpClient, which builds it lazily under a lock. doPost turns
 * every failure into an HttpException carrying an ErrorMsg code. getShortenUrl builds a query URL
 * from Config values and hands it to doGet.
 */
package com.talviza.bugukait.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talviza.bugukait.Config;
import com.talviza.bugukait.exception.HttpException;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * HttpRequest should be execute in background thread
 * 
 * 
 */
public class HttpHelper {
	/**
	 * Built once on first use, then reused for every request; getHttpClient is synchronized so two
	 * first requests share one.
	 */
	private static DefaultHttpClient httpClient = null;
	private static DefaultHttpClient httpClient2 = null;
	/**
	 * Twenty seconds, used as the connect timeout, the socket read timeout and the wait for a
	 * pooled connection.
	 */
	private static final int HTTP_REQUEST_TIMEOUT_MS = 20 * 1000;
	private static final int IO_BUFFER_SIZE = 8 * 1024;

	/**
	 * The ThreadSafeClientConnManager lets this single client serve requests from several threads
	 * at once. The registry maps http to port 80 and https to port 443.
	 */
	private static synchronized HttpClient getHttpClient() {
		if (httpClient != null) {
			return httpClient;
		}
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
		ConnManagerParams.setTimeout(params, HTTP_REQUEST_TIMEOUT_MS);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443)); 
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
			
		return httpClient;
	}

	/**
	 * Posts jsonInfo as a UTF-8 application/json body to Config.SERVERURL and returns the trimmed
	 * response body. A SocketException or a timeout (InterruptedIOException) becomes
	 * ErrorMsg.TIMEOUT and any other failure becomes ErrorMsg.UNKNOWN. Per the class note, this
	 * must run on a background thread.
	 */
	public static String doPost(String jsonInfo) throws HttpException {
		String ret = "";
		HttpClient client = getHttpClient();
		
		try {
			HttpPost httpRequest = new HttpPost(Config.SERVERURL);
			
			StringEntity outEntity = new StringEntity(jsonInfo, "UTF-8");
			outEntity.setContentEncoding("UTF-8");
			outEntity.setContentType("application/json");
			httpRequest.setEntity(outEntity);
			
			HttpResponse response = client.execute(httpRequest);
			System.out.println("statuscode=" + response.getStatusLine().getStatusCode() );
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				httpRequest.abort();
			}
			// EntityUtils.toString reads the entity to its end, which lets the connection manager
			// reuse the connection for the next request.
			ret = EntityUtils.toString(response.getEntity(), "utf-8").trim();
		} 
		catch (SocketException | InterruptedIOException e) {
			System.out.println(e.getMessage());
			System.out.println("SocketException error");
			e.getStackTrace();
			// Java requires this narrower catch to come before the Exception catch below, which is
			// how timeouts map to TIMEOUT rather than UNKNOWN.
			throw new HttpException(ErrorMsg.TIMEOUT);
		}		
		catch (Exception e) {
			System.out.println(e + "Exception error" + jsonInfo);
			e.getStackTrace();
			throw new HttpException(ErrorMsg.UNKNOWN);
		}

		return ret;
	}
	
	public static String doGet(String URL) throws Exception {
		String ret = "";

		return ret;
	}
	
    /**
     * Returns true if any network, not just the active one, is CONNECTED; a missing
     * ConnectivityManager or a null array gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

	public static void getShortenUrl(String longurl) {
		System.out.println("longurl=" + longurl);
		StringBuilder sBuilder = new StringBuilder();
		// The one-argument URLEncoder.encode uses the platform default charset, so the long URL
		// can sit inside the url_long query parameter.
		sBuilder.append(Config.SINASHORTEN).append("?source=").append(Config.APPKEYFORSINA).append("&url_long=").append(URLEncoder.encode(longurl));
		try {
			doGet(sBuilder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
