package com.mireno.earth;

import android.app.Activity;

import com.zensabex.earth.activity.GuideViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The README's start command (mvn test -Pstart): starts the server replacement, launches the
 * manifest's launcher activity, lets the splash hand over (on a first run the guide's start button is
 * pressed, as a user would), then prints the resumed screen and its visible texts, and saves a PNG where
 * Robolectric's native graphics run (x86_64 Linux; the pom's start profile picks the graphics mode).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppRunner.server();
		AppRunner run = new AppRunner();
		Activity screen = run.launchApp();
		for (Activity next; (next = run.next(screen instanceof GuideViewActivity ? 100 : 15000)) != null;) {
			screen = next;
			if (screen instanceof GuideViewActivity) {
				screen.findViewById(R.id.startBtn).performClick();
			}
		}
		AppRunner.waitFor(() -> false, 3000);
		System.out.println("Resumed activity: " + screen.getClass().getName());
		for (String text : AppRunner.visibleTexts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
			File png = AppRunner.screenshot(screen, new File("target/app-start.png"));
			System.out.println("Screen: " + png.getAbsolutePath());
		} else {
			System.out.println("No PNG: Robolectric's native graphics don't run on this machine.");
		}
	}
}
