// Stand-in for the Baidu map SDK's UiSettings: keeps the compass switch.
package com.baidu.mapapi.map;

public class UiSettings {

	boolean compassEnabled;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
