/*
 * Builds one banner page for a BannerBean. It inflates the page layout, hides both text views and
 * uses Glide to load the bean's picture URL into the image view, passing it through
 * CornerTransform(context, 6). A tap anywhere on the page calls BFYMethod.openUrl with
 * UrlType.UrlTypeMoreApp.
 */
package com.vr9.cv62.tvl.wighet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.BannerBean;
import com.vr9.cv62.tvl.util.CornerTransform;

import com.bumptech.glide.Glide;
import f.i.a.b.a;

public class ProViewHolder implements a<BannerBean> {

    @Override
    public View createView( final Context context, int position, BannerBean bannerBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pro_vp2, null);
        ImageView ivProItem = view.findViewById(R.id.iv_pro_item);
        TextView tvProItemTitle = view.findViewById(R.id.tv_pro_item_title);
        tvProItemTitle.setVisibility(View.GONE);
        TextView tvProItemContent = view.findViewById(R.id.tv_pro_item_content);
        tvProItemContent.setVisibility(View.GONE);
        Glide.with(context).load(bannerBean.getPicUrl())
                .transform(new CornerTransform(context, 6))
                .into(ivProItem);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to BFYBaseActivity only at tap time, so a page built with
                // any other context fails with ClassCastException on click, not at creation.
                BFYMethod.openUrl((BFYBaseActivity) context, UrlType.UrlTypeMoreApp);
            }
        });

        return view;
    }
}
