/*
 * Configures log4j console logging, sends through SMSSender, then prints the raw reply and whether
 * it is non-null and passes checkPhoneISSendSuccess.
 */
package xhl.common.sms;

import org.apache.log4j.BasicConfigurator;

/**
 * Sends one message: CONFIG TELNO MESSAGE.
 */
public class SMSSenderExample {
	public static void main(String[] args) {
		BasicConfigurator.configure();
		String ret = new SMSSender(args[0]).send(args[1], args[2]);
		System.out.println("reply: " + ret);
		System.out.println("accepted: " + (ret != null && SMSSender.checkPhoneISSendSuccess(ret)));
	}
}
