/*
 * Shows the activity_feedback layout with the left button from setLeftButton and nothing else;
 * every other lifecycle hook is empty.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {


    private Context mContext;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_feedback);
        mContext = this;
    }

    @Override
    public void findViewById() {
        // setLeftButton, inherited from BaseActivity, is the only view setup this screen does.
        setLeftButton();
    }

    @Override
    public void intview() {

    }

    @Override
    public void setHeaderListener() {

    }

    @Override
    public void setBodyListener() {

    }

    @Override
    public void setBottomListener() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

}
