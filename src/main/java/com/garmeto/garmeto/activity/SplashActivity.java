/*
 * Splash screen that chooses where to go at launch. The first launch goes to LoginActivity after 3
 * seconds; a later launch with no stored uid goes there at once; a stored uid triggers a request
 * for the splash ad. The ad reply either shows a ViewPager of images with one dot per image, or
 * goes to MainActivity after 3 seconds on a request error, a non-zero error code, a first-item
 * status other than 1 or an unparsable body. Reaching the last image starts a single countdown;
 * its end, or a tap on the skip text, opens MainActivity and finishes this activity.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.SplashViewPagerAdapter;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.common.base.GsonUtils;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.SplashAdContentBean;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SplashActivity extends BaseActivity {


    @BindView(R.id.viewpager_point)
    ViewPager viewPagerPoint;
    @BindView(R.id.linear_point)
    LinearLayout linearPoint;
    @BindView(R.id.tv_itme)
    TextView tvTime;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    /**
     * Created at most once by showCountdown; cancelled on skip and in onDestroy so that onFinish
     * does not fire afterwards.
     */
    private CountDownTimer timer;
    /**
     * Cleared after the first timer starts, so returning to the last page, or a page event after
     * the single-image case, does not start a second countdown.
     */
    private boolean canStartCountdown = true;
    private Context mContext;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_splash);
        BarUtils.setStatusBarVisibility(this, false);//隐藏状态栏
        mContext = this;
    }

    @Override
    public void findViewById() {
    }

    @Override
    public void intview() {
    }

    @Override
    public void processLogic() {
        check();
    }

    /**
     * 选择跳转到登录页面还是主页
     */
    private void check() {
        // Defaults to true, so a missing key counts as the first launch.
        boolean first_coming = (boolean) ToolSharedPreferences.get(this, "first_coming", true);
        if (first_coming) {
            // Cleared before navigating, so only the first launch takes this branch.
            ToolSharedPreferences.put(this, "first_coming", false);
            waitToMain(LoginActivity.class, 3000);
        } else {
            // Copies the stored uid into the static Constants.uid before branching on it.
            Constants.uid = (String) ToolSharedPreferences.get(mContext, "uid", "");
            if (EmptyUtils.isNotEmpty(Constants.uid)) {
                //已登录，请求广告位并显示
                getAdContent();
            } else {
                // A delay of 0 still posts to the Handler, so navigation happens after check
                // returns rather than inside it.
                waitToMain(LoginActivity.class, 0);
            }
        }
    }

    private void getAdContent() {
        String url_start = Constants.url_start;
        // CalcOpaque is given the path; its opaque, timestamp, rand and token values become the
        // query string appended to url_base + url_start.
        CalcOpaque operate = new CalcOpaque();
        operate.setPath(url_start);
        String route = "?opaque=" + operate.getOpaque() + "&timestamp=" + operate.getTimestamp() + "&rand=" + operate.getRand() + "&token=" + operate.getToken();

        OkHttpUtils
                .get()
                .url(Constants.url_base + url_start + route)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    // Dot views indexed by page; onPageSelected uses them to highlight the current
                    // dot and uses their count to find the last page.
                    private ImageView[] imagePosition;
                    private LinearLayout.LayoutParams params;
                    private List<String> viewData;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        waitToMain(MainActivity.class, 3000);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("applog", "开机启动页===" + response);
                        try {
                            final SplashAdContentBean adContentBean = GsonUtils.getGson(response, SplashAdContentBean.class);
                            // Any failure while parsing or indexing, including a null or empty
                            // data list at get(0), lands in the catch below and falls back to
                            // MainActivity after 3 seconds.
                            if (adContentBean.getError() == 0) {
                                //广告页status状态为1，显示，否者跳转主页面
                                if (adContentBean.getData().get(0).getStatus() == 1) {
                                    viewPagerPoint.setVisibility(View.VISIBLE);
                                    linearPoint.setVisibility(View.VISIBLE);
                                    ivIcon.setVisibility(View.GONE);
                                    viewData = new ArrayList<>();
                                    //添加多个图片，创建点
                                    params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.setMargins(10, 0, 10, 0);
                                    // One dot per item: for example, 3 items give dots 0 to 2 with
                                    // dot 0 selected.
                                    imagePosition = new ImageView[adContentBean.getData().size()];
                                    for (int i = 0; i < adContentBean.getData().size(); i++) {
                                        viewData.add(adContentBean.getData().get(i).getImage());
                                        //创建点
                                        ImageView pointDot = new ImageView(mContext);
                                        pointDot.setLayoutParams(params);
                                        pointDot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        pointDot.setBackgroundResource(R.drawable.selector_splash_dot);
                                        if (i == 0) {
                                            //默认选中第一个点
                                            pointDot.setSelected(true);
                                        }
                                        imagePosition[i] = pointDot;
                                        linearPoint.addView(pointDot);
                                    }
                                    //如果只有一张图片，显示跳过按钮，隐藏点
                                    if (imagePosition.length == 1) {
                                        tvTime.setVisibility(View.VISIBLE);
                                        linearPoint.setVisibility(View.GONE);
                                        // With one image, the only page is already the last one,
                                        // so the countdown starts now using the last item's time.
                                        showCountdown(adContentBean.getData().get(adContentBean.getData().size() - 1).getTime());
                                    }
                                    SplashViewPagerAdapter viewPagerAdapter = new SplashViewPagerAdapter(mContext, viewData);
                                    viewPagerPoint.setAdapter(viewPagerAdapter);

                                    //viewpage监听事件
                                    viewPagerPoint.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            // Reaching the last page shows the skip text and
                                            // starts the countdown; canStartCountdown prevents
                                            // repeat starts when the user swipes back and forth.
                                            if (imagePosition.length - 1 == position) {
                                                //显示跳过
                                                tvTime.setVisibility(View.VISIBLE);
                                                showCountdown(adContentBean.getData().get(adContentBean.getData().size() - 1).getTime());
                                            }

                                            for (int i = 0; i < imagePosition.length; i++) {
                                                if (i == position) {
                                                    //被选中的位置显示选中的点
                                                    imagePosition[i].setBackgroundResource(R.mipmap.dian_hover);
                                                } else {
                                                    imagePosition[i].setBackgroundResource(R.mipmap.dian);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });


                                } else {
                                    //跳过=====广告页
                                    waitToMain(MainActivity.class, 3000);
                                }

                            } else {
                                //跳过=====广告页
                                waitToMain(MainActivity.class, 3000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //无法读取的回复，同样跳过广告页
                            waitToMain(MainActivity.class, 3000);
                        }
                    }
                });
    }

    /**
     * 显示倒计时，到时间跳转主页面
     */
    private void showCountdown(int time) {
        if (canStartCountdown) {
            // One extra second is added: time 3 gives a 4000 ms timer ticking every 1000 ms, and
            // the label shows millisUntilFinished divided by 1000 using integer division.
            timer = new CountDownTimer((time + 1) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvTime.setText(millisUntilFinished / 1000 + "s | 跳过");
                }

                @Override
                public void onFinish() {
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                }
            };
            timer.start();
            canStartCountdown = false;
        }

    }

    /**
     * 延时跳过
     */
    private void waitToMain(final Class<?> cl, long time) {
        // The runnable starts the chosen activity and finishes this one once the delay has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, cl);
                startActivity(intent);
                finish();
            }
        }, time);
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null when no countdown was started, for example on a first launch or after a
        // failed ad request.
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick(R.id.tv_itme)
    public void onViewClicked() {
        // Cancelling first stops onFinish from starting MainActivity a second time.
        if (timer != null) {
            timer.cancel();
        }
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }
}
