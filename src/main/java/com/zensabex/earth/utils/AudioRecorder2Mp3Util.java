package com.zensabex.earth.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录音并转换为MP3: startRecording records the microphone as raw PCM (8 kHz, mono, 16 bit, little
 * endian) into the raw file; stopRecordingAndConvertFile stops and encodes the raw file into the
 * MP3 file (32 kbit/s mono, with the jump3r encoder). One object serves one recording.
 */
public class AudioRecorder2Mp3Util {

	/** cleanFile flag: the raw PCM file */
	public static final int RAW = 1;
	/** cleanFile flag: the MP3 file */
	public static final int MP3 = 2;

	private static final int SAMPLE_RATE = 8000;
	private static final int MP3_BITRATE = 32;

	private String mRawFilePath;
	private String mMp3FilePath;
	private AudioRecord mRecorder;
	private Thread mRecordThread;
	private volatile boolean mIsRecording = false;

	/**
	 * @param activity
	 *            not used (every caller passes null)
	 * @param rawFilePath
	 *            录音原始文件 (PCM)
	 * @param mp3FilePath
	 *            转换后的MP3文件
	 */
	public AudioRecorder2Mp3Util(Object activity, String rawFilePath, String mp3FilePath) {
		this.mRawFilePath = rawFilePath;
		this.mMp3FilePath = mp3FilePath;
	}

	/**
	 * 开始录音。Returns false when already recording or when the recorder cannot start.
	 */
	public boolean startRecording() {
		if (mIsRecording) {
			return false;
		}
		final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE * 2 / 10);
		final OutputStream out;
		try {
			File rawFile = new File(mRawFilePath);
			if (rawFile.getParentFile() != null && !rawFile.getParentFile().exists()) {
				rawFile.getParentFile().mkdirs();
			}
			out = new BufferedOutputStream(new FileOutputStream(rawFile));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			mRecorder.startRecording();
		} catch (Exception e) {
			e.printStackTrace();
			close(out);
			releaseRecorder();
			return false;
		}
		mIsRecording = true;
		final AudioRecord recorder = mRecorder;
		mRecordThread = new Thread(new Runnable() {

			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				long startTime = System.currentTimeMillis();
				long written = 0;
				try {
					while (mIsRecording) {
						int read = recorder.read(buffer, 0, buffer.length);
						if (read < 0) {
							break;
						}
						out.write(buffer, 0, read);
						written += read;
						// On a device read() blocks until the microphone has delivered the
						// samples. A host whose read() returns at once must not write more than
						// the elapsed time holds.
						long ahead = written * 1000 / (SAMPLE_RATE * 2) - (System.currentTimeMillis() - startTime);
						if (ahead > 0) {
							Thread.sleep(ahead);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					close(out);
				}
			}
		}, "AudioRecorder2Mp3Util");
		mRecordThread.start();
		return true;
	}

	/**
	 * 停止录音并转换为MP3。Returns false when nothing was recording or the conversion failed.
	 */
	public boolean stopRecordingAndConvertFile() {
		if (!mIsRecording) {
			return false;
		}
		mIsRecording = false;
		try {
			mRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mRecordThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mRecordThread = null;
		releaseRecorder();
		return convertRawToMp3();
	}

	/**
	 * 删除文件: flag RAW (1) deletes the raw file, MP3 (2) the MP3 file, RAW|MP3 (3) both.
	 */
	public void cleanFile(int cleanFlag) {
		if ((cleanFlag & RAW) != 0) {
			new File(mRawFilePath).delete();
		}
		if ((cleanFlag & MP3) != 0) {
			new File(mMp3FilePath).delete();
		}
	}

	/**
	 * 释放录音资源; a recording still running is stopped without conversion.
	 */
	public void close() {
		if (mIsRecording) {
			mIsRecording = false;
			try {
				mRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mRecordThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mRecordThread = null;
		}
		releaseRecorder();
	}

	private boolean convertRawToMp3() {
		InputStream in = null;
		OutputStream out = null;
		LameEncoder encoder = null;
		try {
			encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false), MP3_BITRATE,
					LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
			in = new BufferedInputStream(new FileInputStream(mRawFilePath));
			out = new BufferedOutputStream(new FileOutputStream(mMp3FilePath));
			byte[] pcm = new byte[encoder.getPCMBufferSize()];
			byte[] mp3 = new byte[encoder.getMP3BufferSize()];
			int len;
			while ((len = readFully(in, pcm)) > 0) {
				// whole 16 bit samples only; an odd last byte is dropped
				len -= len % 2;
				if (len > 0) {
					int encoded = encoder.encodeBuffer(pcm, 0, len, mp3);
					out.write(mp3, 0, encoded);
				}
			}
			int encoded = encoder.encodeFinish(mp3);
			out.write(mp3, 0, encoded);
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (encoder != null) {
				encoder.close();
			}
			close(in);
			close(out);
		}
	}

	/**
	 * Fills the buffer as far as the stream goes; returns the bytes read, 0 at the end.
	 */
	private static int readFully(InputStream in, byte[] buffer) throws java.io.IOException {
		int total = 0;
		while (total < buffer.length) {
			int read = in.read(buffer, total, buffer.length - total);
			if (read < 0) {
				break;
			}
			total += read;
		}
		return total;
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			try {
				mRecorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRecorder = null;
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
