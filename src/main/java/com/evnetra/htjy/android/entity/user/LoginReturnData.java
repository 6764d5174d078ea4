/*
 * Adds an HtUserInfo to the result code and message. The constructor creates an empty user, so a
 * freshly built instance returns a non-null user.
 */
package com.evnetra.htjy.android.entity.user;

public class LoginReturnData extends BaseReturnData{
	
	HtUserInfo user;

	public LoginReturnData() {
		super();
		user=new HtUserInfo();
	}

	public HtUserInfo getUser() {
		return user;
	}

	@Override
	public String toString() {
		return "YHGLHtLoginReturnData [user=" + user + "]";
	}
	
}
