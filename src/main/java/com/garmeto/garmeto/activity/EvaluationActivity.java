/*
 * Lets the user rate a finished order and submit the ratings. The order arrives as a JSON string
 * in the intent extra "orderData", and getParameter parses it with Gson. intview binds four
 * order-level StarBars to int fields, then inflates one row per ordered goods item into ll_list;
 * each row feeds a shared list of per-SKU GoodsComment objects. The tv_add click sends the four
 * scores plus that list, serialized to JSON, through Comment.add. A verified reply posts a
 * MyOrderAllEvent and closes the screen. intview relies on mContext and ll_list, so it must run
 * after loadViewLayout and findViewById.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.custominterface.MyTextWatcher;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.GoodsComment;
import com.garmeto.garmeto.domain.entity.OrderData;
import com.garmeto.garmeto.domain.entity.OrderDataGoods;
import com.garmeto.garmeto.engine.Comment;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.entity.MyOrderAllEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.view.StarBar;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class EvaluationActivity extends BaseActivity {


    private TextView tv_add;
    private StarBar sb_goodsSatisfaction;
    private StarBar sb_shopAttitude;
    private StarBar sb_deliverSpeed;
    private StarBar sb_deliverymanAttitude;
    private LinearLayout ll_list;



    private Context mContext;
    /**
     * Read from the "fromDetails" extra, defaulting to false; after a successful submit it decides
     * between removeTaskBefore(2) and a plain finish().
     */
    private boolean fromDetails;
    /**
     * Parsed once in getParameter; initEvaluated iterates its goods and the submit sends its order
     * id, so the "orderData" extra has to be present.
     */
    private OrderData orderData;
    private CommonResponse commonResponse;
    /**
     * The four order-level scores stay 0 until the matching StarBar reports a change, so an
     * untouched bar is submitted as 0.
     */
    private int goodsSatisfaction;//商品满意度
    private int shopAttitude;//超市态度
    private int deliverSpeed;// 配送速度
    private int deliverymanAttitude;//配送员态度
    /**
     * Each row listener first searches this list for an entry with the row's SKU id and updates
     * it, appending a new entry only when none matches; star and text input for one row therefore
     * land on the same object, and goods the user never touches get no entry.
     */
    private ArrayList<GoodsComment> goodsCommentlist=new ArrayList<GoodsComment>();//商品评论



    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_evaluation);
        // Fills orderData and fromDetails from the intent, for initEvaluated and the submit
        // handler to use later.
        getParameter();
        mContext = this;
    }

    public void getParameter(){
         fromDetails =getIntent().getBooleanExtra("fromDetails",false);
         String  orderDataJson=getIntent().getStringExtra("orderData");
        orderData=new Gson().fromJson(orderDataJson,OrderData.class);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        //商品满意度
        sb_goodsSatisfaction=findViewById(R.id.sb_goodsSatisfaction);
        //超市态度
        sb_shopAttitude=findViewById(R.id.sb_shopAttitude);
        // 配送速度
        sb_deliverSpeed=findViewById(R.id.sb_deliverSpeed);
        //配送员态度
        sb_deliverymanAttitude=findViewById(R.id.sb_deliverymanAttitude);
        //待评价商品列表
        ll_list=findViewById(R.id.ll_list);
        //添加
        tv_add=findViewById(R.id.tv_add);
    }



    @Override
    public void intview() {

    //商品满意度
       sb_goodsSatisfaction.setIntegerMark(true);//设置为整数星
       sb_goodsSatisfaction.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
           @Override
           public void onStarChange(float mark) {
               // The bar is set to whole stars and the float mark is cast to int, which truncates,
               // e.g. 3.0 becomes 3.
               goodsSatisfaction=(int)mark;

           }
       });
    //超市态度
        sb_shopAttitude.setIntegerMark(true);//设置为整数星
        sb_shopAttitude.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                shopAttitude=(int)mark;

            }
        });
    // 配送速度
        sb_deliverSpeed.setIntegerMark(true);//设置为整数星
        sb_deliverSpeed.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                deliverSpeed=(int)mark;

            }
        });
    //配送员态度
        sb_deliverymanAttitude.setIntegerMark(true);//设置为整数星
        sb_deliverymanAttitude.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float starCount) {
                deliverymanAttitude=(int)starCount;
            }
        });

        // Builds the per-goods rows after the order-level bars are wired; it reads orderData, so
        // getParameter must already have run.
        initEvaluated();
    }
    /**
     * 待评论
     */
    private void initEvaluated() {
        // One item_be_evaluated row is inflated per goods entry and appended to ll_list in order;
        // good is final because both row listeners capture it.
        for (final OrderDataGoods good : orderData.getGoods()) {

            View view = View.inflate(mContext, R.layout.item_be_evaluated, null);

            ImageView iv_image = view.findViewById(R.id.iv_image);//商品图片
            TextView tv_name= view.findViewById(R.id.tv_name);//商品名字
            StarBar sb_score=view.findViewById(R.id.sb_score);
            EditText et_comment= view.findViewById(R.id.et_comment);
            //设置商品星级评论监听
            sb_score.setIntegerMark(true);//设置为整数星
            sb_score.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
                @Override
                public void onStarChange(float mark) {
                    // Worked case: star 4 on a row whose SKU has no entry yet appends {goodsId,
                    // skuId, score 4}; typing in the same row later finds that entry by SKU id and
                    // only sets its comment.
                    int score=(int)mark;
                    if(goodsCommentlist!=null) {
                        // The non-empty branch searches first and falls through to an append when
                        // no SKU matches; the empty branch appends directly, so both end with the
                        // same kind of new entry.
                        if (goodsCommentlist.size() > 0) {//判断之前该商品是否有文本评论
                            for (int i = 0; i < goodsCommentlist.size(); i++) {
                                if (goodsCommentlist.get(i).getSkuId() == good.getSku().getSkuId()) {
                                    // The return leaves the listener once the existing entry is
                                    // updated, which keeps this change from also appending a
                                    // second entry for the SKU.
                                    goodsCommentlist.get(i).setScore(score);//已存在则更新评分
                                    return;
                                }
                            }
                            //如果之前没有文本评论操作(新建评论对象)
                            GoodsComment goodComment = new GoodsComment();
                            goodComment.setGoodsId(good.getGoodsId());
                            goodComment.setSkuId(good.getSku().getSkuId());
                            goodComment.setScore(score);
                            goodsCommentlist.add(goodComment);

                        } else if(goodsCommentlist.size()==0) {
                            //如果之前没有文本评论操作(新建评论对象)
                            GoodsComment goodComment = new GoodsComment();
                            goodComment.setGoodsId(good.getGoodsId());
                            goodComment.setSkuId(good.getSku().getSkuId());
                            goodComment.setScore(score);
                            goodsCommentlist.add(goodComment);
                        }
                    }
                }



            });
            //设置文本评论
           et_comment.addTextChangedListener(new MyTextWatcher() {
               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {
                   if(goodsCommentlist!=null) {
                       if (goodsCommentlist.size() > 0) {//判断之前该商品是否有星级评论操作
                           for (int i = 0; i < goodsCommentlist.size(); i++) {
                               if (goodsCommentlist.get(i).getSkuId() == good.getSku().getSkuId()) {
                                   // Each change overwrites the comment with the trimmed full
                                   // text; clearing the box leaves the entry in place with an
                                   // empty comment rather than removing it.
                                   goodsCommentlist.get(i).setComment(s.toString().trim());
                                   return;
                               }
                           }
                           //如果之前没有星级评论操作(新建评论对象)
                           GoodsComment goodComment = new GoodsComment();
                           goodComment.setGoodsId(good.getGoodsId());
                           goodComment.setSkuId(good.getSku().getSkuId());
                           goodComment.setComment(s.toString().trim());
                           goodsCommentlist.add(goodComment);


                       } else if (goodsCommentlist.size() == 0) {
                           //如果之前没有星级评论操作(新建评论对象)
                           GoodsComment goodComment = new GoodsComment();
                           goodComment.setGoodsId(good.getGoodsId());
                           goodComment.setSkuId(good.getSku().getSkuId());
                           goodComment.setComment(s.toString().trim());
                           goodsCommentlist.add(goodComment);
                       }
                   }
               }
           });


            //防空判断
            if (EmptyUtils.isNotEmpty(good) && EmptyUtils.isNotEmpty(good.getSku())) {
                // The SKU image loads only when both the goods item and its SKU pass
                // EmptyUtils.isNotEmpty; otherwise the else branch shows imageloader_default.
                EmptyUtils.setImageView(iv_image, good.getSku().getImage());//设置图片
            } else {
                iv_image.setImageResource(R.drawable.imageloader_default);//默认图片
            }

            tv_name.setText(good.getGoodsName());
            // The row is added to the container only after its listeners, image and name are set.
            ll_list.addView(view);
        }
    }



    @Override
    public void setBodyListener() {



    }


    @Override
    public void setBottomListener() {

    }

    @Override
    public void setHeaderListener() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment list is serialized to JSON at click time, so it holds every change
                // made so far; the four int scores are sent as they stand.
                Comment.add(orderData.getOrderId(), goodsSatisfaction, shopAttitude, deliverSpeed, deliverymanAttitude, new Gson().toJson(goodsCommentlist), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is logged and shown. The screen stays open with all
                        // input kept.
                        Log.i("devlog", "---msg====" + e.getMessage());
                        ToolAlert.toastShort("服务器出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Success needs a parsed, non-null reply that Common.verify accepts;
                        // otherwise nothing here reacts and the screen stays open with its input.
                        commonResponse = Comment.formatCommon(response);
                        if (commonResponse != null) {
                            if (Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                                ToolAlert.toastShort("评论成功");
                                // Posted on the default EventBus before the screen closes.
                                EventBus.getDefault().post(new MyOrderAllEvent(1));
                                // When opened from order details, removeTaskBefore(2) is called
                                // instead of finish(); the other path only closes this screen.
                                if (fromDetails) {
                                    removeTaskBefore(2);
                                } else {
                                    finish();
                                }
                            }
                        }
                    }
                });

            }
        });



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
