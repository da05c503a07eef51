package com.draritix.jslibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView that talks to its page through a JavaScript bridge.
 * <p>
 * Page side: after each page load a small script defines {@code window.WebViewJavascriptBridge}
 * with {@code registerHandler(name, fn)}, {@code callHandler(name, data, callback)},
 * {@code send(data, callback)} and {@code init(defaultFn)}, and fires the document event
 * {@code WebViewJavascriptBridgeReady}. Its calls reach this view through the JavascriptInterface
 * object {@value #JS_INTERFACE} ({@code send(handlerName, data, callbackId)} and
 * {@code response(responseId, responseData)}).
 * <p>
 * Native side: {@link #registerHandler} handlers receive the page's calls, an empty handler name
 * goes to the default handler, and {@link #callHandler} / {@link #send} reach the page through
 * evaluateJavascript. Messages sent before the page has loaded wait until it has.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

	/** Name of the JavascriptInterface object the page script calls. */
	public static final String JS_INTERFACE = "DraritixJsBridge";

	private static final String BRIDGE_SCRIPT = "(function(){"
			+ "if(window.WebViewJavascriptBridge){return;}"
			+ "var handlers={},callbacks={},uid=1,defaultHandler=null;"
			+ "function str(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
			+ "function doSend(name,data,cb){var id='';"
			+ "if(cb){id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;}"
			+ "window." + JS_INTERFACE + ".send(name||'',str(data),id);}"
			+ "function handle(json){var m=JSON.parse(json);"
			+ "if(m.responseId){var c=callbacks[m.responseId];if(c){delete callbacks[m.responseId];c(m.responseData);}return;}"
			+ "var reply=function(d){if(m.callbackId){window." + JS_INTERFACE + ".response(m.callbackId,str(d));}};"
			+ "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;"
			+ "if(h){h(m.data,reply);}else{reply('');}}"
			+ "window.WebViewJavascriptBridge={"
			+ "init:function(fn){defaultHandler=fn;},"
			+ "registerHandler:function(n,fn){handlers[n]=fn;},"
			+ "callHandler:function(n,d,cb){doSend(n,d,cb);},"
			+ "send:function(d,cb){doSend('',d,cb);},"
			+ "_handleMessageFromNative:handle};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
			+ "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
			+ "})();";

	private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
	private final Map<String, CallBackFunction> responseCallbacks = Collections.synchronizedMap(new HashMap<String, CallBackFunction>());
	private BridgeHandler defaultHandler = new DefaultHandler();
	/** Messages for the page that wait until the bridge script is in place. */
	private List<String> startupMessages = new ArrayList<String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private long uniqueId = 0;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void init() {
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new JsInterface(), JS_INTERFACE);
		setWebViewClient(new BridgeWebViewClient());
	}

	/** Handler for page messages that name no handler. */
	public void setDefaultHandler(BridgeHandler handler) {
		this.defaultHandler = handler;
	}

	/** Registers the native handler the page reaches with callHandler(handlerName, ...). */
	public void registerHandler(String handlerName, BridgeHandler handler) {
		if (handler != null) {
			messageHandlers.put(handlerName, handler);
		}
	}

	/** Calls the page's handler registered under handlerName; its answer goes to callBack. */
	public void callHandler(String handlerName, String data, CallBackFunction callBack) {
		doSend(handlerName, data, callBack);
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	@Override
	public void send(String data, CallBackFunction responseCallback) {
		doSend(null, data, responseCallback);
	}

	private synchronized void doSend(String handlerName, String data, CallBackFunction responseCallback) {
		JSONObject message = new JSONObject();
		try {
			if (!TextUtils.isEmpty(handlerName)) {
				message.put("handlerName", handlerName);
			}
			message.put("data", data == null ? "" : data);
			if (responseCallback != null) {
				String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
				responseCallbacks.put(callbackId, responseCallback);
				message.put("callbackId", callbackId);
			}
		} catch (JSONException e) {
			return;
		}
		queueMessage(message.toString());
	}

	private synchronized void queueMessage(String json) {
		if (startupMessages != null) {
			startupMessages.add(json);
		} else {
			dispatchMessage(json);
		}
	}

	private void dispatchMessage(final String json) {
		final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");";
		runOnMain(new Runnable() {
			@Override
			public void run() {
				evaluateJavascript(script, null);
			}
		});
	}

	private void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}

	/** A call from the page: hand it to the named (or default) handler and answer if asked. */
	private void handleFromPage(String handlerName, String data, final String callbackId) {
		CallBackFunction reply = new CallBackFunction() {
			@Override
			public void onCallBack(String responseData) {
				if (TextUtils.isEmpty(callbackId)) {
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("responseId", callbackId);
					response.put("responseData", responseData == null ? "" : responseData);
				} catch (JSONException e) {
					return;
				}
				queueMessage(response.toString());
			}
		};
		BridgeHandler handler = TextUtils.isEmpty(handlerName) ? defaultHandler : messageHandlers.get(handlerName);
		if (handler != null) {
			handler.handler(data, reply);
		} else {
			reply.onCallBack("");
		}
	}

	/** The page's answer to one of callHandler / send. */
	private void handleResponse(String responseId, String responseData) {
		CallBackFunction function = responseCallbacks.remove(responseId);
		if (function != null) {
			function.onCallBack(responseData);
		}
	}

	/** Called by the page script; JavaScript runs these on a binder thread, so work moves to the main thread. */
	public class JsInterface {

		@JavascriptInterface
		public void send(final String handlerName, final String data, final String callbackId) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					handleFromPage(handlerName, data, callbackId);
				}
			});
		}

		@JavascriptInterface
		public void response(final String responseId, final String responseData) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					handleResponse(responseId, responseData);
				}
			});
		}
	}

	/** Puts the bridge script into every loaded page, then sends what waited for it. */
	class BridgeWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			synchronized (BridgeWebView.this) {
				if (startupMessages == null) {
					startupMessages = new ArrayList<String>();
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			evaluateJavascript(BRIDGE_SCRIPT, null);
			List<String> waiting;
			synchronized (BridgeWebView.this) {
				waiting = startupMessages;
				startupMessages = null;
			}
			if (waiting != null) {
				for (String json : waiting) {
					dispatchMessage(json);
				}
			}
		}
	}
}
