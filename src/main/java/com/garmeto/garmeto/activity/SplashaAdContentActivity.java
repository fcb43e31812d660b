/*
 * Displays an ad image passed in the "image" extra with a skip label counting down the "time"
 * extra in seconds, then opens MainActivity and finishes, either when the countdown ends or when
 * the label is tapped. intview uses ivAd and tvTime, so findViewById must run before it.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.common.utils.GlideEngine;

/**
 * 启动页广告详情页
 */
public class SplashaAdContentActivity extends BaseActivity {

    private Context mContext;
    //倒计时
    private CountDownTimer timer;

    private ImageView ivAd;
    private TextView tvTime;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.splash_ad_content_dialog);
        BarUtils.setStatusBarVisibility(this, false);
    }

    @Override
    public void processLogic() {



    }

    @Override
    public void findViewById() {
        ivAd=findViewById(R.id.iv_ad);
        tvTime=findViewById(R.id.tv_itme);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Cancelling here stops onFinish from starting MainActivity after this screen is
        // destroyed.
        if(timer!=null){
            timer.cancel();
        }
    }

    @Override
    public void intview() {
        GlideEngine.getInstance().loadPhoto(this,getIntent().getStringExtra("image"),ivAd);

        int time=getIntent().getIntExtra("time",0);
        // The extra second offsets integer truncation in onTick: with time=3 the timer runs 4000
        // ms, and values just under 4000 show as 3s. A missing extra gives a 1000 ms timer.
        timer=new CountDownTimer((time+1)*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //多一秒来处理
                tvTime.setText(millisUntilFinished/1000+"s | 跳过");
            }

            @Override
            public void onFinish() {
                startActivity(new Intent(SplashaAdContentActivity.this,MainActivity.class));
                finish();
            }
        };
        timer.start();

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps onFinish from opening MainActivity a second time.
                if(timer!=null){
                    timer.cancel();
                }
                startActivity(new Intent(SplashaAdContentActivity.this,MainActivity.class));
                finish();
            }
        });


    }

}
