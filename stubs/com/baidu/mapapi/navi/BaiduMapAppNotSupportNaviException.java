// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: the installed map app
// cannot navigate (unchecked: the screens catch it around code that never declares it).
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
}
