package com.draritix.jslibrary;

/**
 * Handles messages no registered handler claims: it only answers the caller, so a page waiting
 * on a reply is not left hanging.
 */
public class DefaultHandler implements BridgeHandler {

	String TAG = "DefaultHandler";

	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack("DefaultHandler response data");
		}
	}
}
