package com.talviza.bugukait.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/** 
 * 发短信类 
 */
public class SmsSend {	   
	/**
	 * 自带短信发送
	 * <p>	   
	 * @param c				: 环境
	 * @param mobiles		: 发送对象
	 * @param msg			: 信息内容
	 */
   public static void startComposeMessageActivity(Context c,ArrayList<String> mobiles,String msg){
		StringBuffer smsTo= new StringBuffer();
		// Samsung devices get commas between numbers, others semicolons, and the trailing
		// separator is dropped. For example, ["123","456"] gives "smsto:123;456".
		if(mobiles!=null && !mobiles.isEmpty()){
			smsTo.append("smsto:");
			for(String s:mobiles){
				if(Helper.getMobileManufacturer().indexOf("SAMSUNG")>=0){
					smsTo.append(s+",");//三星机型用逗号分隔
				}else{
					smsTo.append(s+";");
				}			
			}
			smsTo.deleteCharAt(smsTo.length()-1);//去掉最后一个分号/逗号
		}	
		
		// With no recipients the URI is just "sms:".
		if(smsTo.length()==0){
			smsTo.append("sms:");
		}
		Uri smsToUri = Uri.parse(smsTo.toString());		
	    Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
    	intent.putExtra("sms_body", msg);
    	intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
		intent.putExtra(Intent.EXTRA_TEXT, "Message body");
        c.startActivity(intent);		
    }
}
