/*
 * Base for beans whose filterNull turns null or the literal text "null" into an empty string, and
 * returns any other value unchanged.
 */
package com.talviza.bugukait.data.net;

public abstract class BaseBean {
	
	public String filterNull(String source){
		String ret = source;
		if(ret == null){
			ret = "";
		}else if(source.equals("null")){
			ret = "";
		}
		return ret;
	}

}
