/*
 * Robolectric tests of features that reach other apps or the server: the sign-in redirect in
 * TaobaoAuthActivity, the SMS signature dialog and compose intents, third-party login and binding,
 * network detection, message popularity, and assorted DataAction requests. Server checks issue a
 * DataAction request with an Answer, then read the reply with get, or the failure message with
 * error.
 */
package com.talviza.bugukait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;

import com.talviza.bugukait.StubServerRule.Answer;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.response.ResponseDoGetNoReadReplyBean;
import com.talviza.bugukait.data.net.response.ResponseInsertRemind;
import com.talviza.bugukait.data.net.response.ResponseInterestList;
import com.talviza.bugukait.data.net.response.ResponseNumMsg;
import com.talviza.bugukait.data.net.response.ResponsePopularityBean;
import com.talviza.bugukait.data.net.response.ResponseYunLoginBean;
import com.talviza.bugukait.dialog.MessageSignDialog;
import com.talviza.bugukait.entity.Receiver;
import com.talviza.bugukait.util.SmsSend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallerJobsTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Packs positional request arguments into the Vector that DataAction methods take.
	 */
	private static Vector<String> v(String... values) {
		return new Vector<String>(Arrays.asList(values));
	}

	/** A screen that lets its user edit the SMS signature. */
	public static class SignHost extends FragmentActivity implements MessageSignDialog.OnSignChangeListener {
		/**
		 * Holds the last text the dialog delivered; null until the positive button is pressed.
		 */
		String sign;

		@Override
		public void onSignChanged(String text) {
			sign = text;
		}
	}

	@Test
	public void taobaoSignInReturnsTheRedirectsToken() {
		TaobaoAuthActivity auth = Robolectric.buildActivity(TaobaoAuthActivity.class).setup().get();
		WebView web = (WebView) auth.findViewById(R.id.webView);
		// Feeding onPageStarted a redirect whose fragment carries the token must finish with
		// RESULT_OK and each fragment value as a same-named extra.
		shadowOf(web).getWebViewClient().onPageStarted(web,
				"https://oauth.example/callback#access_token=T123&taobao_user_id=88&taobao_user_nick=tb", null);
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		Intent result = shadowOf(auth).getResultIntent();
		assertEquals("T123", result.getStringExtra("access_token"));
		assertEquals("88", result.getStringExtra("taobao_user_id"));
		assertEquals("tb", result.getStringExtra("taobao_user_nick"));
	}

	@Test
	public void signDialogHandsTheEditedSignatureToItsHost() throws Exception {
		SignHost host = Robolectric.buildActivity(SignHost.class).setup().get();
		// The dialog opens with the text passed to newInstance and hands the edited text to its
		// host through onSignChanged.
		MessageSignDialog.newInstance("小明").show(host.getSupportFragmentManager(), "sign");
		Screens.settle(host);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The shadow returns the view set on the dialog, here the EditText.
		EditText text = (EditText) shadowOf(dialog).getView();
		assertEquals("小明", text.getText().toString());
		text.setText("小明敬上");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(host);
		assertEquals("小明敬上", host.sign);
	}

	@Test
	public void smsComposeGoesToTheNumbersOrToNone() {
		SignHost host = Robolectric.buildActivity(SignHost.class).setup().get();
		SmsSend.startComposeMessageActivity(host, new ArrayList<String>(Arrays.asList("123", "456")), "生日快乐");
		Intent sms = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Numbers are joined with semicolons after smsto:, and the message goes in the sms_body
		// extra.
		assertEquals("smsto:123;456", sms.getData().toString());
		assertEquals("生日快乐", sms.getStringExtra("sms_body"));
		// An empty list still opens a composer, with the bare sms: URI and no recipients.
		SmsSend.startComposeMessageActivity(host, new ArrayList<String>(), "生日快乐");
		assertEquals("sms:", shadowOf(host).getNextStartedActivity().getData().toString());
	}

	@Test
	public void thirdPartyLoginFindsOrMakesTheAccountAndBindingJoinsIt() throws Exception {
		Answer first = new Answer();
		// Two logins with the same first argument must return the same user id, so the second
		// finds the account the first created.
		DataAction.yunLogin(context, first, v("weibo42", "tok", "open", "1", "小新", "app"));
		String made = first.<ResponseYunLoginBean>get().getUserId();
		Answer again = new Answer();
		DataAction.yunLogin(context, again, v("weibo42", "tok2", "open", "1", "小新", "app"));
		assertEquals(made, again.<ResponseYunLoginBean>get().getUserId());

		Answer bind = new Answer();
		// Binding qq77 to user 1 makes a later login with qq77 resolve to user 1.
		DataAction.doBindAfterLogin(context, bind, v("1", "qq77", "汤姆", "", "tok", "open", "2"));
		bind.get();
		Answer bound = new Answer();
		DataAction.yunLogin(context, bound, v("qq77", "tok", "open", "2", "", ""));
		assertEquals("1", bound.<ResponseYunLoginBean>get().getUserId());
	}

	@Test
	public void deviceDataOnADeviceWithNoNetworkSaysUnknown() {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi off, and no mobile radio at all
		shadowOf(manager).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI,
				org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
						android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
		// A null entry leaves the device with no mobile network; with Wi-Fi disconnected too, the
		// first element of getNetworkInfo is Unknown.
		shadowOf(manager).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
		assertEquals("Unknown", com.talviza.bugukait.util.Helper.getNetworkInfo(context)[0]);
	}

	@Test
	public void messagesCountTowardsTheirPopularity() throws Exception {
		// Registers the device with gatherUserData before any message is gathered.
		DataAction.gatherUserData(context, "push-client-1");
		Answer sent = new Answer();
		DataAction.gatherMessage(context, sent, v("m1", "2"),
				new ArrayList<Receiver>(Arrays.asList(new Receiver("妈妈", "13800000000"))));
		assertNotNull(sent.get());
		Answer popularity = new Answer();
		DataAction.getPopularity(context, popularity, v("m1", "m2"));
		ResponsePopularityBean counted = popularity.get();
		// Sending m1 to one receiver counts one toward its popularity; m2, never sent, stays at
		// zero.
		assertEquals(1, counted.getPopularity("m1"));
		assertEquals(0, counted.getPopularity("m2"));
	}

	@Test
	public void storiesPageAndShareAndTheRestAnswer() throws Exception {
		Answer stories = new Answer();
		DataAction.getInterestList(context, stories, v("1", "1"));
		ResponseInterestList list = stories.get();
		// The first page reports two stories in total.
		assertEquals(2, list.getTotal());
		assertEquals("元宵节的来历", list.getList().get(0).getTitle());
		Answer share = new Answer();
		DataAction.doSendInterest(context, share, v("1"));
		share.get();
		Answer missing = new Answer();
		// Sharing an id the server lacks yields the 趣闻不存在 error instead of a reply.
		DataAction.doSendInterest(context, missing, v("99"));
		assertEquals("趣闻不存在", missing.error());

		Answer unread = new Answer();
		DataAction.doGetNoReadReplay(context, unread);
		assertEquals(1, unread.<ResponseDoGetNoReadReplyBean>get().getNum());

		ReminderJobsTest.login(context);
		Answer counts = new Answer();
		DataAction.numMsg(context, counts, 2);
		ResponseNumMsg num = counts.get();
		// numMsg for user 2 returns that user's nickname and fan count.
		assertEquals("莉莉", num.getNickname());
		assertEquals(1, num.getFansNum());
		Answer subscribe = new Answer();
		DataAction.insertRemind(context, subscribe, v("7", "107", "3", "2030-02-28 08:00:00"));
		ResponseInsertRemind inserted = subscribe.get();
		// The reply's id matches the first argument, 7, and its remind id is non-empty.
		assertEquals(7, inserted.getId());
		assertTrue(inserted.getRemindId().length() > 0);
	}
}
