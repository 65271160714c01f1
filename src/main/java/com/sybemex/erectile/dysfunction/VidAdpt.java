/*
 * Binds a list of video rows, each a string map, to card views in a RecyclerView, loading each
 * row's thumbnail with Picasso and opening YouTubeVid when a card is tapped. The list passed to
 * the constructor is kept as the same reference, so later changes the caller makes to it show up
 * in getItemCount and in binding. Each row is read by the keys VTIT, VIMG, VID and DIS, and a tap
 * forwards VID, DIS and VTIT as the extras Vid, DIS and TIT.
 */
package com.sybemex.erectile.dysfunction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class VidAdpt extends RecyclerView.Adapter<VidAdpt.MyViewHolder> {
    Context context;
    ArrayList<HashMap<String, String>> Vids;
    /**
     * Scratch maps that every bind and every tap overwrite; they carry nothing between calls.
     */
    HashMap<String, String> display, click;
    UtilityClass utilityClass;

    public VidAdpt(Context context, ArrayList<HashMap<String, String>> vid) {
        this.context = context;
        this.Vids = vid;
        utilityClass = new UtilityClass(this.context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // applied against the RecyclerView.
        View view = inflater.inflate(R.layout.videos, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        display = Vids.get(i);
        myViewHolder.vtitle.setText(display.get("VTIT"));
        Log.e("video title in adpter", display.get("VTIT"));
        final String vimg = display.get("VIMG");
        // The placeholder shows while the image loads, and fit() scales the image to the
        // ImageView's measured size.
        Picasso.with(context)
                .load(vimg)
                .placeholder(R.drawable.ic_app)
                .noFade()
                .fit()
                .into(myViewHolder.vimg);

        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = Vids.get(i);
                Intent VidIntent = new Intent(context, YouTubeVid.class);
                Bundle VidBundle = new Bundle();
                VidBundle.putString("Vid", click.get("VID"));
                VidBundle.putString("DIS", click.get("DIS"));
                VidBundle.putString("TIT", click.get("VTIT"));
                VidIntent.putExtras(VidBundle);
                // Needed because the context may not be an Activity: VideoGuideActivity passes the
                // application context, and starting an activity from that context without this
                // flag throws.
                VidIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(VidIntent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return Vids.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView vimg;
        public TextView vtitle;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            vimg = view.findViewById(R.id.vimg);
            vtitle = view.findViewById(R.id.vtitle);
            cardView = view.findViewById(R.id.Videos);

        }
    }
}
