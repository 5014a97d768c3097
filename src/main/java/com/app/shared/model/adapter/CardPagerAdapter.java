/*
 * Feeds a ViewPager one inflated card per PagerItem. instantiateItem fills the card from the item
 * at that position, adds it to the container and returns the card view itself as the page key.
 * isViewFromObject then matches that key by identity, and destroyItem removes it. Each card's
 * button starts Main2Activity from the stored context.
 */
package com.app.shared.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.shared.model.PagerItem;
import com.jallatix.withtwiice.notreal.Main2Activity;
import com.jallatix.withtwiice.notreal.R;

import java.util.List;

/**
 * The home screen's cards, one page per item. Every card's button opens the menu.
 */
public class CardPagerAdapter extends PagerAdapter {
    public List<PagerItem> items;
    public Context context;

    public CardPagerAdapter(List<PagerItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the card view returned by instantiateItem, so identity is the whole
        // check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the card is added to the container below by hand, which
        // the pager expects instantiateItem to do.
        View card = LayoutInflater.from(context).inflate(R.layout.card_item, container, false);
        PagerItem item = items.get(position);
        ((ImageView) card.findViewById(R.id.card_image)).setImageResource(item.image);
        ((TextView) card.findViewById(R.id.card_title)).setText(item.title);
        Button button = card.findViewById(R.id.card_button);
        button.setText(item.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No new-task flag is added here, unlike MultipleAppAdapter.openStore, so this
                // start relies on context being an activity.
                context.startActivity(new Intent(context, Main2Activity.class));
            }
        });
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
