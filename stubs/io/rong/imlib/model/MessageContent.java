// Stand-in for the RongCloud IMKit/IMLib SDK 2.x (io.rong.*), which no registry serves.
// Own code written from the app's calls: a small in-process IM, no network.
package io.rong.imlib.model;

/** 各种消息内容（io.rong.message.*）的基类。 */
public abstract class MessageContent {
}
