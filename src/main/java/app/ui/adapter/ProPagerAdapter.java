/*
 * Pages through a list of ProBean items in a ViewPager, inflating one image page per item and
 * loading its getSrc value into it with Glide. instantiateItem adds the page to the container and
 * returns the view itself as the page key. That is why isViewFromObject compares by identity and
 * destroyItem removes that same object.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.ProBean;

import java.util.ArrayList;
import java.util.List;

public class ProPagerAdapter extends PagerAdapter {
    public List<ProBean> proList = new ArrayList<>();

    public Context context;
    public LayoutInflater inflater = null;

    public ProPagerAdapter(List<ProBean> proList, Context context) {
        this.proList = proList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * One page per list entry; an empty list shows no pages.
     */
    @Override
    public int getCount() {//最大数量
        return proList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {//绑定view
        View pageView = inflater.inflate(R.layout.layout_pro_vp, null);
        ImageView item_pro_iv = pageView.findViewById(R.id.iv_pro_item);
        Glide.with(context).load(proList.get(position).getSrc()).into(item_pro_iv);


        container.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
