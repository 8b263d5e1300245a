/*
 * Shows a privacy dialog on first use, tracks the first-launch date, and then either goes straight
 * to MainActivity or shows a splash ad before going there. onCreate reads SharedPreferences
 * "myprivate" to pick the path, and AdState.enabled carries the same-day decision out of this
 * class. When ads are shown, loadSplashAd starts the SDK request, and the SplashADListener
 * callbacks end in MainActivity. Either jumpToMain does this after dismissal, or onNoAD does it
 * after a minimum delay. readyToJump, flipped by onResume and onPause, makes sure the jump only
 * happens while the activity is in the foreground.
 */
package com.com.eggmath24solverc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.ui.PrivacyAgreeListener;
import app.common.ui.PrivacyRefuseListener;
import app.ui.support.AdState;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SplashActivity extends Activity implements SplashADListener {

  public SplashAD splashAd;
  public ViewGroup splashContainer;
  public TextView skipView;
  public ImageView splashHolder;


  public SharedPreferences preferences;
  public SharedPreferences.Editor editor;
  public SplashActivity activity;

  public boolean readyToJump = false;  // 在广点通广告点击后会回退应用引发onResume，不希望在此种情况下跳转MainActivity
  /**
   * Minimum time in milliseconds the splash stays up when no ad arrives, measured from
   * fetchStartTime.
   */
  public int minDisplayMs = 2000;
  /**
   * Set by loadSplashAd; onNoAD subtracts it from the current time to find how long the user has
   * already waited.
   */
  public long fetchStartTime = 0;
  /**
   * Main-looper handler, so the delayed jump in onNoAD runs on the UI thread; onDestroy clears its
   * queue.
   */
  public Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.activity_splash);
    splashContainer = findViewById(R.id.splash_container);
    skipView = findViewById(R.id.skip_view);
    splashHolder = findViewById(R.id.splash_holder);
    activity = this;

    //判断隐私政策是否读过，并获取日期
    preferences = getSharedPreferences("myprivate", Context.MODE_PRIVATE);
    editor = preferences.edit();
    // The "NoInstallDate" default marks a first launch, when no date has been saved yet.
    String installDateFromStorage = preferences.getString("firstInstallDate", "NoInstallDate");
    Date installDateFromSys = Calendar.getInstance().getTime();
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    String nowDateString = df.format(installDateFromSys);
    // True only when a saved date exists and differs from today; on the first launch and on the
    // rest of that first day it is false.
    boolean notFirstDay = !installDateFromStorage.equals(nowDateString)&&!installDateFromStorage.equals("NoInstallDate");
    // Saves today's date once, and commit writes it synchronously, so later launches compare
    // against this first day.
    if(installDateFromStorage.equals("NoInstallDate")){
      editor.putString("firstInstallDate",nowDateString);
      editor.commit();
    }
    // Publishes the decision so that other code reading AdState sees the same ad on/off state.
    AdState.enabled=notFirstDay;
    preferences = getSharedPreferences("myprivate", Context.MODE_PRIVATE);
    editor = preferences.edit();
    // "N" is the default, so a missing key is treated as the policy not yet accepted.
    String hasRead = preferences.getString("hasRead", "N");

      if(hasRead.equals("N")){
        AlertDialog alertDialog=new AlertDialog.Builder(this).create();
        // Non-cancelable, so the dialog can only close through the two buttons, whose listeners
        // receive this activity.
        alertDialog.setCancelable(false);
        alertDialog.setTitle("用户政策及隐私协议");

        alertDialog.setMessage("《24点计算器》（作者：林晓）尊重并保护所有使用服务用户的个人隐私权。1. 适用范围(a) 在您注册本应用帐号时，您根据本应用要求提供的个人注册信息；(b) 在您使用本应用网络服务，或访问本应用平台网页时，本应用自动接收并记录的您的浏览器和计算机上的信息，包括但不限于您的IP地址、浏览器的类型、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；(c) 本应用通过合法途径从商业伙伴处取得的用户个人数据。您了解并同意，以下信息不适用本隐私权政策：(a) 您在使用本应用平台提供的搜索服务时输入的关键字信息；(b) 本应用收集到的您在本应用发布的有关信息数据，包括但不限于参与活动、成交信息及评价详情；(c) 违反法律规定或违反本应用规则行为及本应用已对您采取的措施。2. 信息使用(a)本应用不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和本应用（含本应用关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。(b) 本应用亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何本应用平台用户如从事上述活动，一经发现，本应用有权立即终止与该用户的服务协议。3. 信息披露在如下情况下，本应用将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：(a) 经您事先同意，向第三方披露；(b)为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；(c) 根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；(d) 如您出现违反中国有关法律、法规或者本应用服务协议或相关规则的情况，需要向第三方披露；(e) 如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；(f) 在本应用平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，本应用有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。(g) 其它本应用根据法律、法规或者网站政策认为合适的披露。4. 信息存储和交换本应用收集的有关您的信息和资料将保存在本应用及（或）其关联公司的服务器上。5. IMSI，ANDROID ID，陀螺仪传感器,加速度传感器，线性加速度传感器，手机号，软件安装列表(a)本应用搜集的IMSI,手机号和ANDROID ID，用来统计使用本应用的用户数。(b)应用内集成的广点通SDK收集的IMSI,手机号和ANDROID ID，用来统计使用本应用的用户数。(c)应用内集成的广点通SDK收集的用户的陀螺仪传感器,加速度传感器，线性加速度传感器信息，用来广告投放摇一摇功能。(d)应用内集成的广点通SDK收集的用户的软件安装列表，用来广告投放和反作弊。6. 信息安全本应用帐号均有安全保护功能，请妥善保管您的用户名及密码信息。本应用将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。尽管有前述安全措施，但同时也请您注意在信息网络上不存在“完善的安全措施”。7.接入其他SDK声明软件接入了广点通SDK（现改名为优量汇SDK），用来展示广告信息。本软件没有授权广点通SDK收集任何用户隐私信息。广点通SDK的隐私保护声明链接：https://imgcache.qq.com/gdt/cdn/adn/uniondoc/ylh_sdk_privacy_statement.html  8.本隐私政策的更改(a)如果决定更改隐私政策，我们会在本政策中、网站中以及我们认为适当的位置发布这些更改，以便您了解我们如何收集、使用您的个人信息，哪些人可以访问这些信息，以及在什么情况下我们会透露这些信息。(b)本应用保留随时修改本政策的权利，因此请经常查看。如对本政策作出重大更改，本应用会通过网站通知的形式告知。");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "同意",new PrivacyAgreeListener(this));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "拒绝",new PrivacyRefuseListener(this));
        alertDialog.show();
      }else{
        notFirstDay=AdState.enabled;     //两个日期不是同一天，且原有内容
        // Ads load only after the first day; on the install day the app goes directly to
        // MainActivity.
        if(notFirstDay){
          // 用户同意隐私政策后才可初始化SDK，将appId替换成你自己的应用ID
          GDTAdSdk.init(activity, "YOUR_GDT_APP_ID");

          // From API 23 (M) runtime permissions apply, so the permission check runs first; older
          // versions load the ad directly.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionsAndLoad();
          } else {
            loadSplashAd(activity , splashContainer , skipView , "YOUR_SPLASH_POS_ID" , this , 0);
          }
        }else{
          Intent intent = new Intent(activity , MainActivity.class);
          activity.startActivity(intent);
          activity.finish();
        }
      }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode , String[] permissions , int[] grantResults) {
    super.onRequestPermissionsResult(requestCode , permissions , grantResults);
    // 1024 matches the request code used in checkPermissionsAndLoad; any other code falls through
    // to the settings redirect.
    if (requestCode == 1024) {
      boolean noPermission = false;
      for (int grant : grantResults) {
        if (grant == PackageManager.PERMISSION_DENIED) {
          noPermission = true;
          break;
        }
      }
      // The ad loads only if no entry in grantResults is PERMISSION_DENIED; an empty result array
      // also counts as granted.
      if(!noPermission) {
        loadSplashAd(this , splashContainer , skipView , "YOUR_SPLASH_POS_ID" , this , 0);
        return;
      }
    }
    // On denial, or on an unknown request code, the user is sent to this app's system settings
    // page and the splash closes.
    Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
            Toast.LENGTH_LONG).show();

    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.parse("package:" + getPackageName()));
    startActivity(intent);
    finish();
  }

  /**
   * Builds the list of permissions still needed. If the list is empty, the ad loads at once;
   * otherwise the permissions are requested and the answer arrives in onRequestPermissionsResult.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public final void checkPermissionsAndLoad() {
    List<String> needPermissions = new ArrayList<>();

    if (needPermissions.size() == 0) {
      loadSplashAd(this , splashContainer , skipView , "YOUR_SPLASH_POS_ID" , this , 0);
    } else {
      String[] temp = new String[needPermissions.size()];
      needPermissions.toArray(temp);
      requestPermissions(temp , 1024);
    }
  }

  /*
   * 开屏页屏蔽返回键和Home键
   */
  @Override
  public boolean onKeyDown(int keyCode , KeyEvent event) {
    // Returning true consumes the key, so the splash cannot be left while the ad is loading or
    // showing.
    if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
      return true;
    }
    return super.onKeyDown(keyCode , event);
  }



  /**
   * 拉取并展示开屏广告。
   *
   * @param activity       展示广告的Activity
   * @param adContainer    展示广告的大容器
   * @param skipContainer  跳过按钮，拉取广告前会被隐藏
   * @param posId          广告位ID
   * @param adListener     广告状态监听器
   * @param fetchDelay     拉取广告的超时时长
   */
  public final void loadSplashAd(Activity activity , ViewGroup adContainer , View skipContainer , String posId , SplashADListener adListener , int fetchDelay) {
    // Timestamp taken before the request, so the time onNoAD measures includes network time.
    fetchStartTime = System.currentTimeMillis();
    skipContainer.setVisibility(View.GONE); //隐藏传入的跳过按钮
    splashAd = new SplashAD(activity , posId , adListener , fetchDelay);
    // Fetches and then shows in the given container; the results come back through this activity's
    // SplashADListener methods.
    splashAd.fetchAdOnly();
    splashAd.showAd(adContainer);
  }

  /**
   * Two-step gate: when called while paused (readyToJump false), it only arms the flag, and the
   * jump then happens in the next onResume. For example, a clicked ad leaves the app, onPause
   * clears the flag, dismissal arms it, and returning to the app triggers the jump.
   */
  public final void jumpToMain() {
    if (readyToJump) {
      startActivity(new Intent(this , MainActivity.class));
      SplashActivity.this.finish();
    } else {
      readyToJump = true;
    }
  }

  @Override
  public void onADPresent() {
    Log.i("AD_DEMO" , "SplashADPresent");
    // Hides the placeholder image so it does not cover the ad.
    splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
  }

  @Override
  public void onADDismissed() {
    Log.i("AD_DEMO" , "SplashADDismissed");
   jumpToMain();
  }

  @Override
  public void onNoAD(AdError error) {
    Log.i("AD_DEMO" , String.format("LoadSplashADFail, eCode=%d, errorMsg=%s" , error.getErrorCode() , error.getErrorMsg()));
    long alreadyDelayMills = System.currentTimeMillis() - fetchStartTime;//已经等待的时长
    // For example, a failure after 500 ms waits another 1500 ms, while a failure after 2500 ms
    // jumps at once with a delay of 0.
    long shouldDelayMills = alreadyDelayMills > minDisplayMs ? 0 : minDisplayMs - alreadyDelayMills;//还需要额外等待的时长
    // Goes to MainActivity without the readyToJump gate.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        SplashActivity.this.startActivity(new Intent(SplashActivity.this , MainActivity.class));
        SplashActivity.this.finish();
      }
    } , shouldDelayMills);
  }

  @Override
  public void onADClicked() {
    Log.i("AD_DEMO" , "SplashADClicked");
  }

  /**
   * 倒计时回调，返回广告还将被展示的剩余时间。
   *
   * @param millisUntilFinished 剩余毫秒数
   */
  @Override
  public void onADTick(long millisUntilFinished) {
    Log.i("AD_DEMO" , "SplashADTick " + millisUntilFinished + "ms");
    // Sets a fixed label; the remaining milliseconds are only logged.
    skipView.setText("跳过");
  }

  @Override
  public void onADExposure() {
    Log.i("AD_DEMO" , "SplashADExposure");
  }

  @Override
  public void onADLoaded(long expireTimestamp) {
    Log.i("AD_DEMO" , "SplashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = ");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resuming with the flag already set means a dismissal happened while paused, so the deferred
    // jump runs now.
    if (readyToJump) {
      jumpToMain();
    }
    // After this, a later dismissal jumps immediately.
    readyToJump = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cleared so that a dismissal arriving while the app is in the background only arms
    // jumpToMain.
    readyToJump = false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes a pending onNoAD jump, so it cannot start MainActivity after this activity is
    // destroyed.
    handler.removeCallbacksAndMessages(null);
  }
}
