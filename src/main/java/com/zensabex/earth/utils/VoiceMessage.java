/*
 * Records microphone audio into an AMR file while also driving an AudioRecorder2Mp3Util, and
 * returns the recording's path once stopped. createVoiceMessage sets up path, recorder and util,
 * which stopVoiceMessage later stops, releases and clears, so the two calls must be paired in that
 * order.
 */
package com.zensabex.earth.utils;

import android.media.MediaRecorder;

import java.io.File;

public class VoiceMessage {
	AudioRecorder2Mp3Util util=null;
	MediaRecorder recorder;
	public String path;
	public void createVoiceMessage(String pathName, String saveName) {
		try {
			File parentDir = new File(pathName);
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			File tempFile = null;
			// The names are joined without a separator, so pathName needs a trailing one:
			// "/sdcard/voice/" + "a.amr" gives "/sdcard/voice/a.amr".
			tempFile = new File(pathName + saveName);
            path=tempFile.getAbsolutePath();
			tempFile.createNewFile();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setOutputFile(tempFile.getAbsolutePath());
			recorder.setAudioChannels(1);// 指定音频频道数
			recorder.setAudioSamplingRate(8000);// 指定音频采样率
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioEncodingBitRate(1);
			recorder.prepare();

            if (util==null){
                util = new AudioRecorder2Mp3Util(null, tempFile.getAbsolutePath(), parentDir.getAbsolutePath() + ".mp3");
            }
            util.startRecording();

		} catch (Exception e) {
			e.printStackTrace();
			// On any setup failure the recorder is released and path is cleared, so a later
			// stopVoiceMessage returns null.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			path = null;
		}
	}
	public String stopVoiceMessage() {
		try {
			// With no recorder the method only returns path, so a second stop call does nothing
			// else.
			if (recorder!=null){
				try {
					// An IllegalStateException from stop is caught here so that release and the
					// converter shutdown still run.
					recorder.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				recorder.release();
				recorder=null;

                util.stopRecordingAndConvertFile();
                util.cleanFile(1);
                util.close();
                util=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
}
