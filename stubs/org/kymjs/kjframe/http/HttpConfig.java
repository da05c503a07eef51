// Stand-in for kjframe's HttpConfig (org.kymjs.kjframe), which no registry serves: written from
// the app's calls. Only the shared timeout, used by KJHttp as connect and read timeout.
package org.kymjs.kjframe.http;

public class HttpConfig {

    /** Connect and read timeout in ms; the app assigns it through an instance (config.TIMEOUT = ...). */
    public static int TIMEOUT = 10000;
}
