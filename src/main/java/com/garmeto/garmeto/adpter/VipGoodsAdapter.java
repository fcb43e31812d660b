/*
 * Fills a list or grid with goods rows, each showing an image, name, specification, current price
 * and a struck-through original price. getView reuses row views through a holder kept in the
 * view's tag, and the text fields come from the first SKU of each item. setdata replaces the list
 * and adddata appends to it, and both redraw the rows.
 */
package com.garmeto.garmeto.adpter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.domain.entity.TopicRecommendDataGoods;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.utils.ImageUtils;

import java.util.ArrayList;

public class VipGoodsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must not be null, because getCount and getItem read it directly.
	 */
	private ArrayList<TopicRecommendDataGoods> list;

	public VipGoodsAdapter(Context context, ArrayList<TopicRecommendDataGoods> list) {
		this.context = context;
		this.list = list;
	}

	public void setdata(ArrayList<TopicRecommendDataGoods> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	public void adddata(ArrayList<TopicRecommendDataGoods> list) {
		// Appends into the held list object, so the list the caller first passed in grows as well.
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, final ViewGroup parent) {
		final TopicRecommendDataGoods goods = list.get(position);
		ViewHolder holder;
		if (view == null) {
			// The row is inflated with no parent and its views are looked up once here; recycled
			// rows get their holder back from the tag.
			view = View.inflate(context, R.layout.item_vip_goods, null);
			holder = new ViewHolder();
			holder.iv_image = view.findViewById(R.id.iv_image);
			holder.tv_name = view.findViewById(R.id.tv_name);
			holder.tv_specification = view.findViewById(R.id.tv_specification);
			holder.tv_price = view.findViewById(R.id.tv_price);
			holder.tv_curPrice = view.findViewById(R.id.tv_curPrice);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 图片
		if(EmptyUtils.isNotEmpty(goods)&&EmptyUtils.isNotEmpty(goods.getSku())){
			// The image is only loaded when the goods entry and its SKU list are non-empty.
			ImageUtils.setRealImageView(holder.iv_image, goods.getThumbnail());
		}
		holder.tv_name.setText(goods.getName());
		holder.tv_specification.setText(goods.getSku().get(0).getSpecification());
		holder.tv_curPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(goods.getSku().get(0).getCurPrice())));
		holder.tv_price.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(goods.getSku().get(0).getPrice())));
		// The original price is drawn with a line through it, beside curPrice.
		holder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return view;
	}

	static class ViewHolder {
		ImageView iv_image;
		TextView tv_name;
		TextView tv_specification;
		TextView tv_price;
		TextView tv_curPrice;
		GridView gv_goods;
	}
}
