package com.zenbeno.lvka.util.sharesdk;

/**
 * 第三方登录后待完善的用户资料，OnLoginListener.onRegister 的参数。
 * 目前没有代码实现 OnLoginListener，也没有读写它的字段。
 */
public class UserInfo {
}
