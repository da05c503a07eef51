// Stand-in for SMSSDK's EventHandler (cn.smssdk), which no registry serves: own code written from
// the app's calls. Subclasses override afterEvent; it is called on the main looper.
package cn.smssdk;

public class EventHandler {

    /** event: SMSSDK.EVENT_*, result: SMSSDK.RESULT_*. */
    public void afterEvent(int event, int result, Object data) {
    }
}
