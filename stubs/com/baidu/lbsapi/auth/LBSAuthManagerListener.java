// Stand-in for the Baidu lbsapi auth SDK's LBSAuthManagerListener: told the outcome of the key check (0 = passed).
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {

	void onAuthResult(int status, String msg);
}
