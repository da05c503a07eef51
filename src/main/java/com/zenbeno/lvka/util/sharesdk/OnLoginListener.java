package com.zenbeno.lvka.util.sharesdk;

import java.util.HashMap;

/**
 * Loginlistener
 */
public interface OnLoginListener {
    /**
     * Login verification
     */
    boolean onLogin(String platform, HashMap<String, Object> res);


    /**
     * The user information verification perfect
     */
    boolean onRegister(UserInfo info);
}
