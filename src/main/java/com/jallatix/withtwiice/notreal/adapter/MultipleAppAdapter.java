/*
 * Binds each MultipleApp to a grid cell holding its name and an icon that Glide loads from the
 * icon string, caching both source and resized images on disk. A tap on a cell passes the app's
 * link to openStore. openStore tries the store app through the market: scheme and falls back to
 * the web address only when no activity can take that intent.
 */
package com.jallatix.withtwiice.notreal.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallatix.withtwiice.notreal.MultipleApp;
import com.jallatix.withtwiice.notreal.R;

import java.util.List;

/**
 * The cells of the promo grid dialog: the app's icon and name. A tap opens the app's store page.
 */
public class MultipleAppAdapter extends RecyclerView.Adapter<MultipleAppAdapter.AppViewHolder> {
    public Context context;
    public List<MultipleApp> apps;

    public MultipleAppAdapter(Context context, List<MultipleApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView attaches the cell
        // itself.
        return new AppViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multiple_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // final so the click listener can capture this position's app; the listener is set again
        // on every bind, so a recycled cell opens the app it now shows.
        final MultipleApp app = apps.get(position);
        holder.name.setText(app.name);
        Glide.with(context).load(app.icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(app.link);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * As the screens' openStore: the market: scheme first, the web page when nothing handles it.
     * The context is the application's, so the store opens in a new task.
     */
    public void openStore(String link) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Finds the two child views once per inflated cell, so binding does no view lookup.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_mult);
            name = itemView.findViewById(R.id.name_mult);
        }
    }
}
