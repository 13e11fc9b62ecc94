/*
 * Links an Android game's native engine to platform services through static state. Creating a Base
 * queues a background fetch of remote JSON config. That fetch fills the public config_* flags and
 * URLs that the android_* getters return; the constructor also creates the dialog handler and the
 * Fiap, Fad and QudaoUse objects. A redeem flow shows an input dialog and sends a signed GET
 * request. It checks an MD5 signature on the reply and hands the result to native code on the GL
 * thread. Facebook link and photo sharing records a pending action when it cannot proceed, and an
 * asset image can be saved to the media store. mActivity must be set before most methods run, and
 * handle_box exists only after a Base has been constructed.
 */
package com.fentavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.fentavik.ayc1en.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class Base {
	static File cache;
	public static List<String> config_walls = new ArrayList<String>();

	/**
	 * Fallback ad frequency; the config fetch sets it back to 10 when InterstitialAFrequency is
	 * missing, empty or not an integer.
	 */
	public static int config_VideoFrequency = 10;
	public static boolean config_update = false;
	/**
	 * msg_title and msg_txt are shared with BaseHandler: callers set them before sending a
	 * message, and the handler reads them when it builds the dialog.
	 */
	static String msg_title = "";

	static String msg_txt = "";

	/**
	 * Assigned only in the constructor; c2d_redeem and wraHandler case 2 dereference it, so a Base
	 * instance must exist before either runs.
	 */
	private static BaseHandler handle_box;
	public static boolean config_alipay = false; // 支付宝开关
	public static boolean config_weibo = false; // 分享开关
	public static boolean config_dayoff = false;
	public static boolean config_more = true; // 更多游戏开关
	public static boolean config_video = false; // 广告开关
	public static boolean config_daylogin = true;
	public static boolean config_FriendsSystem = false;
	public static boolean config_notice_switch = false; // 后台开关
	public static String config_ad = "";
	public static String config_fullscreen = "";
	public static String downurl;
	public static String sendurl;
	public static String moreGameurl = "http://games.example/google_play/";
	public static String noticeUrl;
	public static boolean config_weixinShare = false;
	public static boolean config_gl = false;
	/**
	 * Must be assigned before any method here that shows UI, reads package info or starts the
	 * config fetch.
	 */
	public static Activity mActivity;
	public static Fiap iap;
	public static Fad ad;
	public static int cand, cans;
	public static QudaoUse qudao_use;

	public static boolean iap_is_ok = true;

	/**
	 * A Handler made with no Looper argument binds to the Looper of the thread that initialises
	 * the class, so Base must first be loaded on a thread that has one, normally the main thread.
	 */
	public static Handler b_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				if (is_can_internet(mActivity)) {
					// The fetch runs on a new thread because Android rejects network calls on the
					// main thread; the flags it writes are read later by the getters.
					new Thread(new Runnable() {
						public void run() {
							try {
								// The query carries the package name, version name, version code
								// and channel, and ends with a trailing ampersand.
								String config_request_url = "http://config.example/deploy/aac.php?package_name=" + mActivity.getPackageName()
										+ "&version_number=" + android_get_game_version() + "&code_number=" + android_get_game_code()
										+ "&channel_code=" + android_get_umeng_channel() + "&";
								Log.e("config_request_url:", "config_request_url：" + config_request_url);
								// If getData returns null or a body that is not a JSON object, the
								// constructor below throws into the outer catch and every setting
								// keeps its earlier value.
								String strjson = getData(mActivity, config_request_url);
								Log.e("Parser :", "" + strjson);
								JSONObject jsonParser = new JSONObject(strjson);
								Log.e("Parser :", "" + jsonParser.length());
								// 广告Wall
								try {
									jsonParser.getString("Ad");
								} catch (Exception e) {
									Log.e("Parser", "ad failed");
								}
								// 插屏Fullscreen
								try {
									String isFullscreen = jsonParser.getString("fullscreenAd");
									// An empty value leaves config_fullscreen at its previous
									// value.
									if (isFullscreen != null && isFullscreen != "" && !isFullscreen.equals("")) {
										config_fullscreen = isFullscreen;
									}
								} catch (Exception e) {
									Log.e("Parser", "fullscreen failed");
								}
								// 微信分享开关
								try {
									// weixinShare
									if (jsonParser.getString("weixinShare").equals("1")) {
										config_weixinShare = true;
									} else {
										config_weixinShare = false;
									}
									Log.e("config_weixinShare", "config_weixinShare:" + config_weixinShare);
								} catch (Exception e) {
									Log.e("Parser", "downurl failed");
									config_weixinShare = false;
								}
								// 更多游戏开关
								try {
									// isMoregamesEnabled
									if (jsonParser.getString("isMoregamesEnabled").equals("1")) {
										config_more = true;
									} else {
										config_more = false;
									}
									Log.e("config_more", "config_more:" + config_more);
								} catch (Exception e) {
									Log.e("Parser", "downurl failed");
									config_more = true;
								}
								// 微博分享开关
								try {
									// weiboSwitch
									if (jsonParser.getString("weiboSwitch").equals("1")) {
										config_weibo = true;
									} else {
										config_weibo = false;
									}
									Log.e("config_weibo", "config_weibo:" + config_weibo);
								} catch (Exception e) {
									Log.e("Parser", "downurl failed");
									config_weibo = false;
								}
								// 每日登陆
								try {
									// dailyPromotion
									if (jsonParser.getString("dailyPromotion").equals("1")) {
										config_daylogin = true;
									} else {
										config_daylogin = false;
									}
									Log.e("config_daylogin", "config_daylogin:" + config_daylogin);
								} catch (Exception e) {
									Log.e("Parser", "downurl failed");
									config_daylogin = true;
								}
								// 视频广告开关
								try {
									String video = jsonParser.getString("isVideoEnabled");
									if (video.equals("1")) {
										config_video = true;
									} else {
										config_video = false;
										Log.e("Parser", "config_video true");
									}
								} catch (Exception e) {
									Log.e("Parser", "config_video failed");
									config_video = false;
								}
								// 送金币开关
								try {
									jsonParser.getString("freecoin");
								} catch (Exception e) {
									Log.e("Parser", "config_free failed");
								}
								// 抽好友
								try {
									// friendshipSwitch
									if (jsonParser.getString("friendshipSwitch").equals("1")) {
										config_FriendsSystem = true;
									} else {
										config_FriendsSystem = false;
									}
								} catch (Exception e) {
									Log.e("Parser", "config_free failed");
									config_FriendsSystem = false;
								}
								// 公告开关
								try {
									// This switch can still be forced off below when AnnounceUrl
									// is empty or missing, so that block must stay after this one.
									String noticeSwitch = jsonParser.getString("android_notice_switch");
									if (noticeSwitch.equals("1")) {
										config_notice_switch = true;
									} else {
										config_notice_switch = false;
									}
								} catch (Exception e) {
									Log.e("Parser", "config_notice_switch failed");
									config_notice_switch = false;
								}
								// weiboURL
								try {
									// GoWeiboURL
									String url = jsonParser.getString("GoWeiboURL");
									// An empty URL falls back to the fixed profile address, as
									// does a missing key in the catch.
									if (url.isEmpty()) {
										sendurl = "http://weibo.com/u/1000000000";
									} else {
										sendurl = url;
									}
									Log.e("sendurl", "sendurl:" + sendurl);
								} catch (Exception e) {
									sendurl = "http://weibo.com/u/1000000000";
									Log.e("Parser", "weibo failed");
								}
								// moretURL MoreGameURL
								try {
									String url = jsonParser.getString("MoreGameURL");
									if (url.isEmpty()) {
										moreGameurl = "http://games.example/google_play/";
									} else {
										moreGameurl = url;
									}
									Log.e("moreURL", "moreURL:" + moreGameurl);
								} catch (Exception e) {
									moreGameurl = "http://games.example/google_play/";
									Log.e("Parser", "moreURL failed");
								}
								// noticeUrl
								try {
									// AnnounceUrl
									String url = jsonParser.getString("AnnounceUrl");
									// Without an announcement URL the notice cannot be shown, so
									// the notice switch is turned off here as well.
									if (url.isEmpty()) {
										noticeUrl = "";
										config_notice_switch = false;
									} else {
										noticeUrl = url;
									}
									Log.e("noticeUrl", "noticeUrl:" + noticeUrl);
								} catch (Exception e) {
									noticeUrl = "";
									config_notice_switch = false;
									Log.e("Parser", "noticeUrl failed");
								}
								// config_frequency InterstitialAFrequency
								try {
									// parseInt throws for non-integers and the catch restores 10;
									// for example "5" gives 5, while "five" or "" gives 10.
									String config_frequency = jsonParser.getString("InterstitialAFrequency");
									if (config_frequency.isEmpty()) {
										config_VideoFrequency = 10;
									} else {
										config_VideoFrequency = Integer.parseInt(config_frequency);
										Log.e("Parser", "config_frequency ->" + config_VideoFrequency);
									}
								} catch (Exception e) {
									config_VideoFrequency = 10;
									Log.e("Parser", "config_frequency failed");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("Parser", "parse failed");
								
							}

						}
					}).start();

				}
				break;
			}
			case 5:
				Toast.makeText(mActivity, "您输入的内容含敏感词汇请修改！", Toast.LENGTH_LONG).show();
				break;

			}
		}
	};

	private static final String PERMISSION = "publish_actions";

	/**
	 * Message 0 asks whether to exit, 2 opens the redeem prompt, and 111 is posted by
	 * android_savepic after a successful save.
	 */
	public static Handler wraHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				new AlertDialog.Builder(mActivity).setIcon(android.R.drawable.ic_dialog_info).setTitle("提示")
						.setMessage("您真的要离开了吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮
							public void onClick(DialogInterface dialog, int which) {
								// Confirming kills the process outright rather than finishing the
								// activity.
								android.os.Process.killProcess(android.os.Process.myPid());
							}

						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 设置取消按钮
							public void onClick(DialogInterface dialog, int which) {
								QudaoUse.isExit = false;
							}
						}).setCancelable(false).create().show();
				break;
			case 2:
				// Performs the same connectivity check as c2d_redeem before opening the code
				// prompt.
				if (!is_can_internet(mActivity)) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("连接不到网络。").setPositiveButton("确定", null).create()
									.show();
						}
					});

					return;
				}
				msg_title = "请输入兑换码";
				handle_box.sendEmptyMessage(2);
				break;
			case 111:
				Fiap.showMessage("Love Story : My Girl","Saved!");
				break;
			
			}
		}
	};

	/**
	 * Either shows the offline alert on the UI thread or sets the title and asks handle_box for
	 * the input dialog (case 2); it only posts work, so it may be called from the engine's thread.
	 */
	public static void c2d_redeem() {
		if (!is_can_internet(mActivity)) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("连接不到网络。").setPositiveButton("确定", null).create().show();
				}
			});

			return;
		}
		msg_title = "请输入兑换码";
		handle_box.sendEmptyMessage(2);

	}

	/**
	 * Returns true only when an active network exists and reports connected; a missing service or
	 * any exception yields false. The Activity overload below is picked for Activity arguments
	 * such as mActivity.
	 */
	public static boolean is_can_internet(Context activity) {
		boolean tmp = false;
		try {
			ConnectivityManager mgrConn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = mgrConn.getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.isConnected())) {
				tmp = true;
			}
		} catch (Exception e) {

		}

		return tmp;
	}

	public static boolean is_can_internet(Activity activity) {
		boolean tmp = false;
		try {
			ConnectivityManager mgrConn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = mgrConn.getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.isConnected())) {
				tmp = true;
			}
		} catch (Exception e) {

		}

		return tmp;
	}

	/**
	 * The config fetch is only queued here and runs later on b_handler's looper; it does not use
	 * handle_box, so assigning handle_box afterwards is fine. Because handle_box is static, the
	 * most recently created Base serves the redeem dialogs.
	 */
	public Base() {
		
		b_handler.sendEmptyMessage(0);
		handle_box = new BaseHandler();
		iap = new Fiap();
		ad = new Fad();
		qudao_use = new QudaoUse();
	}

	/**
	 * Reads the UMENG_CHANNEL meta-data entry; a missing meta-data bundle throws inside the try,
	 * and both that case and a missing key give "".
	 */
	public static String android_get_umeng_channel() {
		String tmp = "";
		try {
			ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			tmp = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
		}

		if (tmp == null) {
			return "";
		}
		return tmp.equals("") ? "" : tmp;
	}

	public static String android_get_channel() {
		String tmp = "";
		try {
			ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			tmp = appInfo.metaData.getString("CHANNEL");
		} catch (Exception e) {
		}

		if (tmp == null) {
			return "";
		}
		return tmp.equals("") ? "" : tmp;
	}

	/**
	 * Splits versionName on dots and rejoins the parts with dots. "1.2.3" comes back unchanged,
	 * but split drops trailing empty parts, so "1.2." becomes "1.2".
	 */
	public static String android_get_game_version() {
		String tmp = "";
		try {
			PackageManager manager = mActivity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
			tmp = info.versionName;
			if (tmp == null || tmp.equals("")) {
				return "";
			}
			tmp = "";
			String[] tmptempArry = info.versionName.split("\\.");
			for (int index = 0; index < tmptempArry.length; index++) {
				tmp += tmptempArry[index];
				if (index < tmptempArry.length - 1) {
					tmp += ".";
				}
			}
		} catch (Exception e) {
		}
		if (tmp == null) {
			return "";
		}
		return tmp.equals("") ? "" : tmp;
	}

	/**
	 * Version code as a decimal string, or "" if the package lookup fails.
	 */
	public static String android_get_game_code() {
		String tmp = "";
		try {
			PackageManager manager = mActivity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
			tmp = String.valueOf(info.versionCode);
		} catch (Exception e) {
		}
		if (tmp == null) {
			return "";
		}
		return tmp.equals("") ? "" : tmp;
	}

	/**
	 * getDeviceId needs the phone-state permission and is outside any try; a null id becomes a
	 * fixed marker string.
	 */
	public static String android_get_only_id() {
		String tmp;
		TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		tmp = telephonyManager.getDeviceId();
		if (tmp == null) {
			tmp = "cannotgetimei";
		}
		return tmp;
	}

	/**
	 * Builds channel + "_" + a random 4-digit number + current millis + another 4-digit number;
	 * with channel "abc" and draws 1234 and 5678 this gives "abc_1234" followed by the millis and
	 * then "5678".
	 */
	public static String get_order_id() {
		long round = get_round(1111, 9999);
		long round2 = get_round(1111, 9999);
		return (android_get_umeng_channel() + "_" + round + System.currentTimeMillis() + round2);
	}

	/**
	 * Math.random lies in [0,1), so the scaled value lies in [min,max) and rounding makes max
	 * reachable too. For 1111..9999, a draw of 0.5 gives 0.5*8888+1111 = 5555.
	 */
	public static long get_round(int min, int max) {
		return Math.round(Math.random() * (max - min) + min);
	}

	/**
	 * Hashes the string's default-charset bytes and writes each of the 16 digest bytes as two
	 * lowercase hex digits, 32 characters in total. The & 0xf masks off the sign bits that
	 * byte-to-int promotion brings in. Any exception, including a null input, returns null.
	 */
	public static String md5(String string) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte[] btInput = string.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Blocking GET that must run off the main thread. It returns the whole body decoded with the
	 * platform charset, or null on any exception; an HTTP error status makes getInputStream throw,
	 * which also leads to null.
	 */
	public static String getData(Context cx, String path) {
		try {
			// 创建一个URL对象
			URL url = new URL(path);
			// 定义一个字节数组输出流
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// 定义字节组每次缓存的数据
			byte[] buffer = new byte[1024 * 10];
			// 获取URL连接对象
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 设置连接超时时长10秒
			connection.setConnectTimeout(10 * 1000);
			// 设置连接方式
			connection.setRequestMethod("GET");
			// 获取连接资源的输入流
			InputStream is = connection.getInputStream();
			// 获取连接超时时间
			int time = connection.getConnectTimeout();
			// 判断是否连接超时
			if (time > 10000) {
				return "0";
			}
			// 定义临时数字
			int len;
			// 开始循环读取
			while ((len = is.read(buffer)) != -1) {
				// 每次读取出来的数据都要写道字节数组输出流中
				bos.write(buffer, 0, len);

			}
			// 关闭输入流
			is.close();
			// 返回一个String类型的数据
			return new String(bos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * POSTs params as a UTF-8 form and returns the reply lines joined without line breaks, or null
	 * when the request fails.
	 */
	public static class Wra_send {
		public static String send(String link, List<NameValuePair> params, int timeout) {
			String jsonStr = "";
			try {
				// http url
				HttpPost httpPost = new HttpPost(link);
				// 生成表单参数
				UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(params, "UTF-8");
				// 设置到请求的http对象中
				httpPost.setEntity(urlEntity);

				// 以下是执行请求
				// 设置timeout
				HttpParams httpParameters = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParameters);
				HttpConnectionParams.setSoTimeout(httpParameters, timeout);

				// 执行请求
				org.apache.http.HttpResponse response = client.execute(httpPost);

				// 响应输出为字符串
				jsonStr = generateString(response.getEntity().getContent());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return jsonStr;
		}

		/**
		 * readLine strips line terminators, so "a\nb" becomes "ab". Both the reader and the stream
		 * are closed in finally, whether reading succeeds or fails.
		 */
		private static String generateString(InputStream stream) {
			InputStreamReader reader = null;
			StringBuilder sb = new StringBuilder();

			try {
				reader = new InputStreamReader(stream, "utf-8");
				BufferedReader br = new BufferedReader(reader);
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (stream != null) {
						stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return sb.toString();
		}

	}

	/**
	 * pay and restorePay reach these native functions only through queueEvent, so they run on the
	 * GL render thread; the second argument is always 1.
	 */
	static native void cpay(int i,int Active);

	static native void crestorePay(int i,int Active);

	public static void pay(final int i) {
		GLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
		view.queueEvent(new Runnable() {
			public void run() {

				cpay(i,1);
			}
		});
	}

	public static void restorePay(final int i) {
		GLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
		view.queueEvent(new Runnable() {
			public void run() {

				crestorePay(i,1);
			}
		});
	}

	static native void egg(int errorCode, int getNum);

	/**
	 * Hands the redeem outcome to native code on the GL thread. For type 0 the second value is the
	 * coin amount, otherwise it is 1.
	 */
	public static void RedeemCallback(final int errorCode, final int result) {

		GLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
		view.queueEvent(new Runnable() {
			public void run() {

				egg(errorCode, result);

			}
		});
	}

	/**
	 * An inner, non-static class, so it reaches the result, type and msg_edit fields of the Base
	 * that created it. Case 1 shows a plain message, 2 the code prompt, 3 the error and 4 the
	 * success text.
	 */
	class BaseHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				AlertDialog.Builder show = new AlertDialog.Builder(mActivity);
				show.setTitle(msg_title);
				show.setMessage(msg_txt);
				show.setPositiveButton("确定", null);
				show.show();

				break;
			}
			case 2: {
				// 请输入兑换码
				layout = new LinearLayout(mActivity);
				layout.setOrientation(LinearLayout.VERTICAL);
				msg_edit = new EditText(mActivity);
				layout.addView(msg_edit);
				new AlertDialog.Builder(mActivity).setTitle(msg_title).setIcon(android.R.drawable.ic_dialog_info).setView(layout)
						.setPositiveButton("确定", new OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// An empty entry just closes the dialog; no request is sent.
								String str = msg_edit.getText().toString();
								if (str != null && !str.equals("")) {
									final BA_dialog loadingDialog = new BA_dialog();
									loadingDialog.loading_no_title(mActivity, "请稍候 ...");
									new Thread(new Runnable() {

										@Override
										public void run() {
											String str = msg_edit.getText().toString();

											List<NameValuePair> params = new ArrayList<NameValuePair>();
											// The request signature is md5 of app id, code, device
											// id, timestamp and secret; the same ts and hash are
											// reused below to check the reply.
											String ts = String.valueOf(System.currentTimeMillis());
											String udid = android_get_only_id();
											String hash = md5(String.format("%s%s%s%s%s", "YOUR_APP_ID", str, udid, ts, "YOUR_REDEEM_SECRET"));
											params.add(new BasicNameValuePair("hash", hash));
											params.add(new BasicNameValuePair("ts", ts));
											params.add(new BasicNameValuePair("code", str));
											params.add(new BasicNameValuePair("udid", udid));
											params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));

											String send_data = getData(mActivity,"http://redeem.example/redeemcode.php?" + "appid=" + appid
													+ "&code=" + str + "&udid=" + udid + "&ts=" + ts + "&hash=" + hash);

											System.out.println("发送连接为："+"http://redeem.example/redeemcode.php?" + "appid=" + appid
													+ "&code=" + str + "&udid=" + udid + "&ts=" + ts + "&hash=" + hash);
											loadingDialog.close();
											
											System.out.println("返回json为："+send_data);
											// A network failure or a "key wrong" body both end in
											// the error dialog.
											if (send_data == null || send_data.equals("key wrong")) {
												handle_box.sendEmptyMessage(3);
												return;
											}
											try {
												// The reply is parsed as a flat string map; a body
												// that is not a JSON object throws into the catch
												// and shows the error dialog.
												Map<String, String> parame = JSON.parseObject(send_data, new TypeReference<HashMap<String, String>>() {
												});
												result = parame.get("result");

												type = parame.get("type");

												String zip = parame.get("zip");
												if (result == null || zip == null || result.equals("") || zip.equals("")) {
													handle_box.sendEmptyMessage(3);
													return;
												}
												// Reply check: md5 of type, result, ts, secret and
												// the request hash must equal zip. Only a match
												// calls RedeemCallback; a parsed reply reaches
												// message 4 either way.
												String zip_str = md5(String.format("%s%s%s%s%s", type, result, ts, "YOUR_REDEEM_SECRET", hash));
												System.out.println("返回来的数据加密为：" + zip_str);
												if (zip_str.equals(zip)) {
													if (type.equals("0")) {
														// parseInt on a non-numeric type or result throws
														// into the catch, which shows the error dialog.
														RedeemCallback(Integer.parseInt(type), Integer.parseInt(result));
													} else {
														RedeemCallback(Integer.parseInt(type), 1);
													}
												}
											} catch (Exception e) {
												handle_box.sendEmptyMessage(3);
												return;
											}
											handle_box.sendEmptyMessage(4);
										}
									}

									).start();

								}

							}
						}).setNegativeButton("取消", null).show();
				break;
			}
			case 3: {
				// 兑换码错误
				AlertDialog.Builder show2 = new AlertDialog.Builder(mActivity);
				show2.setMessage("兑换码错误!");
				show2.setPositiveButton("确定", null);
				show2.show();
				break;
			}
			case 4: {
				// 兑换成功
				AlertDialog.Builder show3 = new AlertDialog.Builder(mActivity);
				// get_result_title reads the type and result fields, so result is reset to "0"
				// only after the text has been built.
				show3.setMessage(get_result_title(result));
				result = "0";
				show3.setPositiveButton("确定", null);
				show3.show();
				break;
			}

			}
		}
	}

	public LinearLayout layout;
	EditText msg_edit;
	String result = "0";
	public String appid = "YOUR_APP_ID";
	private String type;
	private int redeem_int;
	/**
	 * Indexed by the reply type; entry 0 is the coin case, which get_result_title handles
	 * separately.
	 */
	private String reedemName[] = { "coins", "Wig Combo", "Color Contact Combo", "Swimsuit Combo", "New Ending Combo", "The Ultimate Combo",
			"Double the earnings", "No Ads", "Reward for Sebastian", "Progress 1", "Progress 2", "Progress 3" };

	/**
	 * Reads the type and result fields, not its argument. Type "0" with result "100" gives "Get
	 * 100Coins!", and type "7" gives "Get No Ads!".
	 */
	public String get_result_title(String str) {
		if (type.equals("0")) {
			return ("Get " + result + "Coins!");
		} else {
			return ("Get " + reedemName[Integer.parseInt(type)] + "!");
		}
	}

	/**
	 * Opens moreGameurl in whatever app handles VIEW; if none exists, the error message is shown
	 * instead.
	 */
	public static void android_showMore() {
		try {
			Uri uri = Uri.parse(moreGameurl);
			final Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mActivity.startActivity(it);
		} catch (ActivityNotFoundException e) {
			Fiap.showMessage("提示", "无内容！");
		}
		
	}

	/**
	 * Posts to wraHandler, so the exit dialog is built on the handler's thread even when called
	 * from the engine thread.
	 */
	public static void android_exitGame() {
		Message msg = wraHandler.obtainMessage(0);
		msg.sendToTarget();
	}

	/**
	 * The getters below return whatever the config fetch last wrote, or the field initialisers
	 * before it finishes or when it fails.
	 */
	public static boolean android_canShowMore() {
		return config_more;
	}

	public static boolean android_canShowTV() {
		return config_video;
	}

	public static boolean android_canShare() {
		return config_weixinShare;
	}

	public static boolean android_DailReward() {
		return config_daylogin;
	}

	public static int and_dayVideoFrequency() {
		return config_VideoFrequency;
	}

	/**
	 * Uniform integer from 0 to 9.
	 */
	public static int randomShow() {
		int num = (int) (Math.random() * 10);
		return num;
	}

	/**
	 * SNS stuff
	 */
	public enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	public static CallbackManager callbackManager;
	public static ShareDialog shareDialog;
	/**
	 * Holds a share that could not proceed yet; handlePendingAction replays it and clears it.
	 */
	public static PendingAction pendingAction = PendingAction.NONE;
	public static int photoTag;
	public static boolean canPresentShareDialog;
	public static boolean canPresentShareDialogWithPhotos;

	public static void handlePendingAction() {
		// The field is cleared before dispatch, so a share that is still blocked can set it again
		// without being overwritten.
		PendingAction previouslyPendingAction = pendingAction;
		// these actions may re-set pendingAction if they are still pending, but
		// we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;
		switch (previouslyPendingAction) {
		case NONE:
			break;
		case POST_PHOTO:
			android_goShare(photoTag);
			break;
		case POST_STATUS_UPDATE:
			android_goSharelink();
			break;
		}
	}

	/**
	 * Uses the share dialog if it can be shown, else the direct API when a profile and publish
	 * permission exist, else only records the pending action. Unlike the photo path, it does not
	 * request a login here.
	 */
	public static void android_goSharelink() {
		Profile profile = Profile.getCurrentProfile();
		ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle("Love Story : My Girl")
				.setContentDescription("The most popular otome simulation game on the App Store!")
				.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=cn.fentavik.ayc1en")).build();

		if (canPresentShareDialog) {
			shareDialog.show(linkContent);
		} else if (profile != null && hasPublishPermission()) {
			ShareApi.share(linkContent, shareCallback);
		} else {
			pendingAction = PendingAction.POST_STATUS_UPDATE;
		}
	}

	/**
	 * Loads asset cg/cg_<tag>.jpg, so tag 3 reads "cg/cg_3.jpg". If the asset cannot be read,
	 * bitmap stays null and the photo is built without an image.
	 */
	public static void android_goShare(int tag) {

		photoTag = tag;
		AssetManager am = mActivity.getAssets();
		Bitmap bitmap = null;
		String path = "cg/cg_" + String.valueOf(tag) + ".jpg";

		try {
			InputStream is = am.open(path);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
		List<SharePhoto> photos = new ArrayList<SharePhoto>();
		photos.add(photo);

		SharePhotoContent content = new SharePhotoContent.Builder().setPhotos(photos).build();
		if (canPresentShareDialogWithPhotos) {
			shareDialog.show(content);
		} else if (hasPublishPermission()) {
			ShareApi.share(content, shareCallback);
		} else {
			// photoTag was stored above, so replaying POST_PHOTO after the login shares the same
			// asset.
			pendingAction = PendingAction.POST_PHOTO;
			LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(PERMISSION));
		}

	}

	/**
	 * Shares the app icon. A pending POST_PHOTO set here is replayed through
	 * android_goShare(photoTag), so the replay shares the last tagged asset, not the icon.
	 */
	public static void android_goShare() {
		Bitmap image = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon);
		SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
		List<SharePhoto> photos = new ArrayList<SharePhoto>();
		photos.add(photo);

		SharePhotoContent content = new SharePhotoContent.Builder().setPhotos(photos).build();
		if (canPresentShareDialogWithPhotos) {
			shareDialog.show(content);
		} else if (hasPublishPermission()) {
			ShareApi.share(content, shareCallback);
		} else {
			pendingAction = PendingAction.POST_PHOTO;
			LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(PERMISSION));
		}
	}

	/**
	 * Reports each share result in a dialog on mActivity; success is shown only when the result
	 * carries a post id.
	 */
	public static FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			Log.d("HelloFacebook", "Canceled");
			showResult("取消", "無法執行選定的操作，因為未授予權限。");

		}

		@Override
		public void onError(FacebookException error) {
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
			showResult("Error", "無法執行選定的操作，因為未授予權限。");
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			Log.d("HelloFacebook", "Success!");
			if (result.getPostId() != null) {
				showResult("成功", "分享成功。");
			}
		}

		private void showResult(String title, String alertMessage) {
			new AlertDialog.Builder(mActivity).setTitle(title).setMessage(alertMessage).setPositiveButton(R.string.ok, null).show();
		}
	};

	/**
	 * Sets the pending action and replays it at once through handlePendingAction.
	 */
	public static void performPublish(PendingAction action, boolean allowNoToken) {
		pendingAction = action;
		handlePendingAction();
	}

	/**
	 * True only when a current access token exists and includes publish_actions.
	 */
	private static boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null && accessToken.getPermissions().contains("publish_actions");
	}

	/**
	 * Decoding and the media-store insert run on a worker thread; the "Saved" notice is posted to
	 * wraHandler (111) so it is shown on the handler's thread.
	 */
	public static void android_savepic(final int sign) {
		new Thread(new Runnable() {
			public void run() {
				AssetManager am = mActivity.getAssets();
				Bitmap bitmap = null;
				String path = "cg/cg_" + String.valueOf(sign) + ".jpg";

				try {
					InputStream is = am.open(path);
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				if (addBitmapToAlbum(mActivity,bitmap)) {
					wraHandler.sendEmptyMessage(111);
				}
			}
		}).start();
	}

	static String LOG_TAG = "android_savepic";

	/**
	 * Returns the DATA column of the single matching row. It returns null for a null uri or when
	 * the row count is not exactly one, and throws when the query gives no cursor.
	 */
	private static String getFilePathByContentResolver(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		String filePath = null;
		Cursor c = context.getContentResolver().query(uri, null, null, null, null);
		if (null == c) {
			throw new IllegalArgumentException("Query on " + uri + " returns null result.");
		}
		try {
			if ((c.getCount() != 1) || !c.moveToFirst()) {
			} else {
				filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			c.close();
		}
		return filePath;
	}

	/**
	 * insertImage writes the bitmap and creates its row; the row's file path is then looked up and
	 * its date, MIME type, orientation and a time-stamped title are updated. It returns false when
	 * the insert or the path lookup gives null.
	 */
	private static boolean addBitmapToAlbum(Context context, Bitmap bitmap) {

		String uriStr = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
		Log.e(LOG_TAG, "local album uriStr = " + uriStr);
		if (null == uriStr) {
			return false;
		}

		String picPath = getFilePathByContentResolver(mActivity, Uri.parse(uriStr));
		Log.e(LOG_TAG, "begin to add to album, picture path = " + picPath);
		if (null == picPath) {
			return false;
		}

		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues(4);
		values.put(Images.ImageColumns.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
		values.put(Images.ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(Images.ImageColumns.ORIENTATION, Integer.valueOf(0));
		values.put("_data", picPath);
		values.put(Images.ImageColumns.TITLE, "pic_qhta_" + System.currentTimeMillis());
		resolver.update(Uri.parse(uriStr), values, null, null);
		return true;
	}

	/**
	 * Wraps a ProgressDialog; close must follow loading_no_title because the dialog stays null
	 * until then.
	 */
	public class BA_dialog {
		private ProgressDialog dialog;

		@SuppressWarnings("deprecation")
		public void loading_no_title(Context con, String str) {
			dialog = new ProgressDialog(con);
			// requestWindowFeature must run before show, which is why it comes first.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage(str);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIndeterminate(true);
			dialog.show();
		}

		public void close() {
			dialog.dismiss();
		}
	}
}
