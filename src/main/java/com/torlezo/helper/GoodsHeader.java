/*
 * Builds a product header view. The constructor inflates the layout and binds its four views,
 * bindData fills in title, price and cover from a GoodsEntity, and getContentView hands the view
 * to the caller. The fields are bound during construction, which is why bindData works on any
 * built instance.
 */
package com.torlezo.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlezo.R;
import com.torlezo.entity.GoodsEntity;
import com.torlezo.entity.ImgsEntity;
import com.torlezo.glide.ImageLoader;

import java.util.List;

public class GoodsHeader {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    private View contentView;
    private Context context;

    public GoodsHeader(Context context) {
        this.context = context;
        // Inflating with a null parent ignores the root's layout parameters; the caller attaches
        // the view.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_goods_header, null);
        ButterKnife.bind(this, contentView);
    }

    public void bindData(GoodsEntity goodsEntity) {
        tvTitle.setText(goodsEntity.getTitle());
        tvIntegral.setText("赠送200金豆");
        // INVISIBLE keeps the bonus text's space in the layout while hiding it.
        tvIntegral.setVisibility(View.INVISIBLE);
        String content = "门市价：￥" + goodsEntity.getPrice();
        // Index 4 is the currency sign after the four-character label, so for price 99 the span
        // covers "￥99" in bold at 18 dp.
        tvPrice.setText(CommonUtils.styledSizedColorSpan(content, 4, content.length(),
                ContextCompat.getColor(context, R.color.M),
                18, true));

        //设置商品封面图片
        List<ImgsEntity> imgsEntities = goodsEntity.getImgs();
        // Only the first image is used; with no images the cover keeps whatever it showed before.
        if (imgsEntities != null && !imgsEntities.isEmpty()) {
            ImgsEntity imgsEntity = imgsEntities.get(0);
            ImageLoader.loadListImage(context, imgsEntity.getImage(), ivCover);
        }
    }

    public View getContentView() {
        return contentView;
    }

}
