/*
 * Sends a text message by building a URL-encoded form body from credentials read out of a
 * properties file and handing it, with the post URL, to Send.SMS, or printing it instead in debug
 * mode. The constructor loads all settings; if the file is missing or unreadable, every field
 * stays null and isDebug stays true. The static checker parses an XML status reply on its own.
 */
package xhl.common.sms;

import cn.umob.sms.Send;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 功能：短信发送类
 * 
 */
public class SMSSender {
	private Logger _logger = Logger.getLogger(SMSSender.class);

	private String sname;
	private String spwd;
	private String scorpid;
	private String sprdid;
	private String posturl;
	private boolean isDebug = true;
	/**
	 * Matches 11 digits: 13 plus any digit, 15 plus any digit but 4, or 18 plus 0 or 5-9, then
	 * eight digits; 13812345678 matches, 15412345678 does not.
	 */
	private Pattern phonePattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");

	public SMSSender(String config) {
		try (InputStream is = new FileInputStream(config)) {
			Properties pps = new Properties();
			pps.load(is);
			sname = pps.getProperty("sname");
			spwd = pps.getProperty("spwd");
			scorpid = pps.getProperty("scorpid");
			sprdid = pps.getProperty("sprdid");
			posturl = pps.getProperty("posturl");
			String isdebug = pps.getProperty("isDebug");
			// Any value other than exactly "true", including a missing key, switches debug off so
			// messages are really sent.
			this.isDebug = "true".equals(isdebug);

		} catch (FileNotFoundException e) {
			_logger.info("config is not foud...");
			e.printStackTrace();
		} catch (IOException e) {
			_logger.info("read file exception...");
			e.printStackTrace();
		}
	}

	public String send(String telNo, String message) {

		// String.valueOf turns null into "null", so a null number fails the match instead of
		// throwing; the null check below then returns.
		Matcher matcher = phonePattern.matcher(String.valueOf(telNo));
		if (!matcher.matches()) {
			// an invalid number is only logged; sending still goes on
			_logger.info("error telNo:" + telNo + " and  message:" + message);
		}
		_logger.info("telNo:" + telNo + " " + "message:" + message);

		if (telNo == null || telNo.isEmpty()) {
			return "mobile num is null";
		}
		if (message == null || message.isEmpty()) {
			return "mobile num is null";
		}
		String postData = null;
		try {
			// Only the number and message are URL-encoded; the credentials go in as loaded.
			postData = "sname=" + sname + "&spwd=" + spwd + "&scorpid="
					+ scorpid + "&sprdid=" + sprdid + "&sdst=" + URLEncoder.encode(telNo, "utf-8")
					+ "&smsg=" + URLEncoder.encode(message, "utf-8");

			_logger.info("PostData:" + postData.replace("&spwd=" + spwd, "&spwd=***"));
			_logger.info("posturl:" + posturl);

		} catch (UnsupportedEncodingException e) {
			_logger.error(e);
		}
		String ret = null;
		// In debug mode, or when Send.SMS throws, ret stays null and null is returned.
		if (!isDebug) {
			try {
				ret = Send.SMS(postData, posturl);
			} catch (IOException e) {
				_logger.error(e);
			}
		} else {
			System.out.println("---SMS in debug mode---");
			System.out.println("PostData:" + postData);
			System.out.println("posturl:" + posturl);
			System.out.println("---");
		}
		_logger.info("ret:" + ret + " ");
		return ret;
	}

	/**
	 * Returns true once any MsgState child of the root has exactly the given text; unparsable XML
	 * or no match gives false.
	 */
	public static boolean checkPhoneISSendSuccess(String state) {
		try {
			Document document = DocumentHelper.parseText(state);

			Element root = document.getRootElement();
			for (Iterator<Element> i = root.elementIterator("MsgState"); i.hasNext();) {
				Element element = i.next();
				if ("审查".equals(element.getText()))
					return true;
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return false;
	}
}
