/*
 * Binds discovery articles into list rows that show an image, title, date, summary and a favourite
 * toggle label. The label text also serves as the toggle state. convert sets it from isFavorite,
 * and the click handler reads it to choose between the add and delete requests. Each successful
 * response flips the label again. After either request passes Common.verify, a ChoiceEvent is
 * posted on the default EventBus so subscribers such as the discovery list reload their data.
 */
package com.garmeto.garmeto.tab_find;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.FavoriteResponse;
import com.garmeto.garmeto.domain.entity.DiscoveryArticleData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.FavoriteDiscover;
import com.garmeto.garmeto.entity.ChoiceEvent;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DiscoveryItemAdapter extends BaseQuickAdapter<DiscoveryArticleData, BaseViewHolder> {

    public DiscoveryItemAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final DiscoveryArticleData data, int position) {
        EmptyUtils.setImageView(viewHolder.getView(R.id.iv_image), data.getImage());
        // The +"" turns a null getter result into the text "null" rather than passing null to
        // setText; the date-time value is written to both tv_dateTime and tv_date.
        viewHolder.setText(R.id.tv_dateTime, data.getDateTime()+"");
        viewHolder.setText(R.id.tv_title, data.getTitle()+"");
        viewHolder.setText(R.id.tv_date, data.getDateTime()+"");
        viewHolder.setText(R.id.tv_summary, data.getSummary()+"");

        final TextView tv_isFavorite = viewHolder.getView(R.id.tv_isFavorite);
        // An isFavorite of 0 means not yet collected, so canCollect is true and the prompt label
        // is shown; any other value shows the collected label.
        setIsCollected(tv_isFavorite, data.getIsFavorite() == 0);

        viewHolder.getView(R.id.tv_isFavorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView temp = (TextView) v;
                // The choice rests on the visible label, not on data.getIsFavorite(), so after a
                // toggle the next click sends the opposite request even though the bound entity is
                // unchanged.
                if (temp.getText().toString().trim().equals("点击收藏")) {
                    addCollect(data, tv_isFavorite);
                } else {
                    deleteCollect(data, tv_isFavorite);
                }
            }
        });
    }

    private void addCollect(DiscoveryArticleData data, final TextView temp) {
        // onError does nothing, so a failed request leaves the label as it was.
        FavoriteDiscover.add(data.getArticleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                FavoriteResponse favoriteResponse = FavoriteDiscover.format(response);

                if (favoriteResponse != null && Common.verify(favoriteResponse.getError(), favoriteResponse.getMsg(), mContext)) {
                    // The label is read again when the response arrives, and from the prompt label
                    // it switches to collected; deleteCollect has the same toggle, so each method
                    // flips the label rather than setting a fixed state.
                    if (temp.getText().toString().trim().equals("点击收藏")) {
                        setIsCollected(temp, false);
                    } else {
                        setIsCollected(temp, true);
                    }
                    // ChoiceEvent(0) makes DiscoveryListFragment reload, which rebinds the rows
                    // with fresh isFavorite values.
                    EventBus.getDefault().post(new ChoiceEvent(0));
                }
            }
        });
    }

    private void deleteCollect(final DiscoveryArticleData data, final TextView temp) {
        FavoriteDiscover.delete(data.getArticleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                FavoriteResponse favoriteResponse = FavoriteDiscover.format(response);

                if (favoriteResponse != null && Common.verify(favoriteResponse.getError(), favoriteResponse.getMsg(), mContext)) {
                    if (temp.getText().toString().trim().equals("点击收藏")) {
                        setIsCollected(temp, false);
                    } else {
                        setIsCollected(temp, true);
                    }
                    EventBus.getDefault().post(new ChoiceEvent(0));
                }
            }
        });
    }

    /**
     * A canCollect of true gives the prompt label in blue2 text on the stroked outline shape;
     * false gives the collected label in white on the filled blue shape.
     */
    private void setIsCollected(TextView temp, boolean canCollect){
        temp.setText(canCollect ? "点击收藏" : "已收藏");
        temp.setTextColor(canCollect ? mContext.getResources().getColor(R.color.blue2) : mContext.getResources().getColor(R.color.white));
        temp.setBackgroundResource(canCollect ? R.drawable.shape_blue_stroke_coner : R.drawable.shape_blue_bg_coner);
    }
}
