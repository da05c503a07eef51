// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** 语音消息。应用只用它做 instanceof 判断，故不带内容。 */
public class VoiceMessage extends MessageContent {
}
