/*
 * Builds the About screen: an optional banner ad, a return button, and a column of version, usage,
 * feedback and contact text, a privacy-policy button and a record link, all added in code to the
 * layout's container. The banner is created and loaded in onCreate only when AdState.enabled is
 * set, and released in onDestroy. The privacy button opens the policy in an AlertDialog and hands
 * its confirm button to PrivacyDialogListener.
 */
package com.com.eggmath24solverc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.common.AboutBannerListener;
import app.support.common.PrivacyDialogListener;
import app.ui.support.AdState;

import com.qq.e.ads.banner2.UnifiedBannerView;

public class AboutActivity extends Activity {

    public String className = AboutActivity.class.getSimpleName();
    /**
     * Both preference fields stay null until the privacy button is first clicked, since they are
     * assigned only in that click handler.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    /**
     * Set only when ads are enabled, so it can still be null when onDestroy runs.
     */
    public UnifiedBannerView bannerView;
    public ViewGroup adLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call has to come
        // before setContentView or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        if (AdState.enabled) {
            // The banner is built and attached only if none exists yet, but loadAD still runs
            // whenever ads are enabled.
            if (this.bannerView == null) {
                this.adLayout = ((ViewGroup) findViewById(R.id.adLayout_about_gdt));
                this.bannerView = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", new AboutBannerListener(this));
                // banner spans the screen width with a 6.4:1 aspect ratio
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getSize(point);
                // For a screen 1080 px wide the height is Math.round(1080 / 6.4) =
                // Math.round(168.75) = 169 px.
                this.adLayout.addView(this.bannerView, new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4F)));
            }
            // Loading runs asynchronously, and its outcome is reported to the AboutBannerListener
            // passed to the constructor.
            this.bannerView.loadAD();
        }

        ((Button) findViewById(R.id.about_rtnButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AboutActivity.this.getIntent();
                // The launching intent is passed back unchanged as the result data.
                AboutActivity.this.setResult(RESULT_CANCELED, intent);
                // The caller's onActivityResult receives RESULT_CANCELED together with the
                // original intent.
                AboutActivity.this.finish();
            }
        });
        LinearLayout replyLayout = (LinearLayout) findViewById(R.id.reply_Layout);
        // This literal is shown only if the package lookup below fails, because the exception is
        // just logged and the screen is still built.
        String versionName = "1.3";
        try {
            // Flags of 0 request no extra package details, and versionName is read from the
            // installed package.
            PackageInfo packageInfo = AboutActivity.this.getPackageManager().getPackageInfo(AboutActivity.this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView textViewVersion = new TextView(this);
        textViewVersion.setText(AboutActivity.this.getString(R.string.version_txt) + versionName + "\n");
        textViewVersion.setTextColor(0xff323232);
        TextView textViewAuthor = new TextView(this);
        textViewAuthor.setText("作者：sample" + "\n");
        textViewAuthor.setTextColor(0xff323232);
        TextView textViewUsage = new TextView(this);
        textViewUsage.setTextColor(0xff323232);
        textViewUsage.setText(AboutActivity.this.getString(R.string.usage_txt) + "\n");
        TextView textViewReply = new TextView(this);
        textViewReply.setTextColor(0xff323232);
        // The mask is set before setText because auto-linking is applied when the text is set, so
        // setting it afterwards would leave the text unlinked.
        textViewReply.setAutoLinkMask(Linkify.WEB_URLS);
        textViewReply.setText(AboutActivity.this.getString(R.string.reply_txt) + "\n");
        TextView textViewEmail = new TextView(this);
        textViewEmail.setTextColor(0xff323232);
        textViewEmail.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
        textViewEmail.setText(AboutActivity.this.getString(R.string.email_txt) + "author@mail.example" + "\n");

        Button originPrivateButton = new Button(this);
        originPrivateButton.setText("用户政策及隐私协议");
        originPrivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click reopens the private preferences file and takes a fresh editor,
                // storing both in the activity's fields.
                preferences = getSharedPreferences("myprivate", Context.MODE_PRIVATE);
                preferencesEditor = preferences.edit();

                // The dialog is built empty and then configured on the AlertDialog itself, so its
                // title, message and button are set before show.
                AlertDialog alertDialog = new AlertDialog.Builder(AboutActivity.this).create();
                alertDialog.setTitle("用户政策及隐私协议");
                // The policy sections are joined into one plain string with no separators between
                // them, and that string becomes the dialog message.
                StringBuffer writeBuff = new StringBuffer();
                writeBuff.append("《").append(AboutActivity.this.getString(R.string.app_name)).append("》（作者：张三）尊重并保护所有使用服务用户的个人隐私权。");
                writeBuff.append("1. 适用范围(a) 在您注册本应用帐号时，您根据本应用要求提供的个人注册信息；");
                writeBuff.append("(b) 在您使用本应用网络服务，或访问本应用平台网页时，本应用自动接收并记录的您的浏览器和计算机上的信息，包括但不限于您的IP地址、浏览器的类型、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；");
                writeBuff.append("(c) 本应用通过合法途径从商业伙伴处取得的用户个人数据。您了解并同意，以下信息不适用本隐私权政策：");
                writeBuff.append("(a) 您在使用本应用平台提供的搜索服务时输入的关键字信息；");
                writeBuff.append("(b) 本应用收集到的您在本应用发布的有关信息数据，包括但不限于参与活动、成交信息及评价详情；");
                writeBuff.append("(c) 违反法律规定或违反本应用规则行为及本应用已对您采取的措施。");
                writeBuff.append("2. 信息使用");
                writeBuff.append("(a)本应用不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和本应用（含本应用关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。");
                writeBuff.append("(b) 本应用亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何本应用平台用户如从事上述活动，一经发现，本应用有权立即终止与该用户的服务协议。");
                writeBuff.append("3. 信息披露");
                writeBuff.append("在如下情况下，本应用将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：");
                writeBuff.append("(a) 经您事先同意，向第三方披露；");
                writeBuff.append("(b)为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；");
                writeBuff.append("(c) 根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；");
                writeBuff.append("(d) 如您出现违反中国有关法律、法规或者本应用服务协议或相关规则的情况，需要向第三方披露；");
                writeBuff.append("(e) 如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；");
                writeBuff.append("(f) 在本应用平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，本应用有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。");
                writeBuff.append("(g) 其它本应用根据法律、法规或者网站政策认为合适的披露。");
                writeBuff.append("4. 信息存储和交换本应用收集的有关您的信息和资料将保存在本应用及（或）其关联公司的服务器上。");
                writeBuff.append("5. IMSI，ANDROID ID，陀螺仪传感器,加速度传感器，线性加速度传感器,手机号,软件安装列表(a)本应用搜集的IMSI,手机号和ANDROID ID，用来统计使用本应用的用户数。");
                writeBuff.append("(b)应用内集成的广点通SDK收集的IMSI，手机号和ANDROID ID,用来统计使用本应用的用户数。");
                writeBuff.append("(c)应用内集成的广点通SDK收集的用户的陀螺仪传感器,加速度传感器，线性加速度传感器信息，用来广告投放摇一摇功能。");
                writeBuff.append("(d)应用内集成的广点通SDK收集的用户的软件安装列表，用来广告投放和反作弊。");
                writeBuff.append("6. 信息安全本应用帐号均有安全保护功能，请妥善保管您的用户名及密码信息。本应用将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。尽管有前述安全措施，但同时也请您注意在信息网络上不存在“完善的安全措施”。");
                writeBuff.append("7.接入其他SDK声明软件接入了广点通SDK（现改名为优量汇SDK），用来展示广告信息。本软件没有授权广点通SDK收集任何用户隐私信息。广点通SDK的隐私保护声明链接：https://imgcache.qq.com/gdt/cdn/adn/uniondoc/ylh_sdk_privacy_statement.html  ");
                writeBuff.append("8.本隐私政策的更改(a)如果决定更改隐私政策，我们会在本政策中、网站中以及我们认为适当的位置发布这些更改，以便您了解我们如何收集、使用您的个人信息，哪些人可以访问这些信息，以及在什么情况下我们会透露这些信息。(b)本应用保留随时修改本政策的权利，因此请经常查看。如对本政策作出重大更改，本应用会通过网站通知的形式告知。");
                alertDialog.setMessage(writeBuff.toString());
                // The listener receives the activity, and only the positive button is given a
                // handler.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new PrivacyDialogListener(AboutActivity.this));
                alertDialog.show();
            }
        });

        TextView textViewIcp = new TextView(this);
        textViewIcp.setTextColor(0xff323232);
        // Html.fromHtml turns the anchor into a clickable span, but taps reach it only because of
        // the LinkMovementMethod set on the next line.
        textViewIcp.setText(Html.fromHtml("<a href='https://beian.miit.gov.cn/'>京ICP备0000000000号-0</a>"));
        textViewIcp.setMovementMethod(LinkMovementMethod.getInstance());

        TextView textViewSpace = new TextView(AboutActivity.this);
        textViewSpace.setText("\n");
        TextView textViewWebsite = new TextView(AboutActivity.this);
        textViewWebsite.setText(Html.fromHtml("<a href='http://www.site.example'>网站：欢迎访问“示例网站”。</a>"));
        textViewWebsite.setMovementMethod(LinkMovementMethod.getInstance());
        //添加
        replyLayout.addView(textViewVersion);
        replyLayout.addView(textViewUsage);
        replyLayout.addView(textViewReply);
        replyLayout.addView(textViewEmail);
        replyLayout.addView(originPrivateButton);
        // This view holds only a newline and serves as a blank gap between the privacy button and
        // the record link.
        replyLayout.addView(textViewSpace);
        replyLayout.addView(textViewIcp);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers launches where ads were disabled and no banner was created, and
        // destroy releases the ad view when the activity ends.
        if (this.bannerView != null) {
            bannerView.destroy();
        }
    }

}
