/*
 * Lazily created singleton that makes random codes and sends each one on a new background thread,
 * reporting back through the caller's Handler.
 */
package cn.dradario.news;

import android.os.Handler;
import android.os.Message;

import java.util.Random;

import stubs.sms.SmsGateway;

/**
 * Makes the verification code and sends it to the phone through the SMS gateway.
 */
public class SmsCodeManager {
	private static SmsCodeManager instance;
	private final Random random = new Random();

	public static synchronized SmsCodeManager getInstance() {
		if (instance == null) {
			instance = new SmsCodeManager();
		}
		return instance;
	}

	/**
	 * A random 4-digit code.
	 */
	public String generateCode() {
		// nextInt(9000) gives 0 to 8999, so the code runs from 1000 to 9999 and always has four
		// digits.
		return String.valueOf(1000 + random.nextInt(9000));
	}

	/**
	 * Sends the code off the main thread, then posts what=1 on success or what=2 with the error
	 * text as obj.
	 */
	public void sendCode(final String phone, final Handler handler, final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Obtained from the handler so the message is delivered on that handler's thread.
				Message msg = handler.obtainMessage();
				try {
					SmsGateway.send(phone, "验证码：" + code + "，请勿告诉他人。");
					msg.what = 1;
				} catch (Exception e) {
					msg.what = 2;
					// May be null when the exception carries no message.
					msg.obj = e.getMessage();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
