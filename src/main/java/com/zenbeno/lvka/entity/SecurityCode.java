/*
 * Wraps a single SMS verification code string with a getter and setter and no checks on its
 * format.
 */
package com.zenbeno.lvka.entity;

import java.io.Serializable;

/**
 * 短信验证码。
 */
public class SecurityCode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String securityCode;

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}
}
