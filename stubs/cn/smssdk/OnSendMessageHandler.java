// Stand-in for SMSSDK's OnSendMessageHandler (cn.smssdk), which no registry serves: the app only
// declares fields of this type (always null) and passes them on, so it has no members.
package cn.smssdk;

public interface OnSendMessageHandler {
}
