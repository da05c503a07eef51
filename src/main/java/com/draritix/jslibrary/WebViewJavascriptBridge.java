/*
 * Declares two send overloads, one taking string data alone and one also taking a response
 * CallBackFunction.
 */
package com.draritix.jslibrary;

public interface WebViewJavascriptBridge {
	
	public void send(String data);
	public void send(String data, CallBackFunction responseCallback);
}
