/*
 * Binds Favorites to row_favorite rows and reuses recycled rows through a tagged Holder. Each row
 * shows its price as "Free" or per hour. The fragment passed to the constructor supplies both the
 * context, from its activity, and the onRemoveFavorite listener. The public constructor shows the
 * remove icon. Subclasses use the protected one with false to hide it.
 */
package com.rennefen.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennefen.Models.Favorites;
import com.rennefen.R;
import com.rennefen.interfaces.onRemoveFavorite;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of places: image, title, address and price ("Free" for a free listing). The fragment is the
 * onRemoveFavorite listener: a tap on the row calls onExpandFavorite, and where removing is
 * offered the favourite icon calls onRemoveFvrt.
 */
public class FavoriteAdapter extends BaseAdapter {

    public ArrayList<Favorites> fArr = new ArrayList<>();
    public Context ct;
    public onRemoveFavorite listener;
    public boolean isRemovable;
    Holder holder;

    public FavoriteAdapter(Fragment fragment, ArrayList<Favorites> fArr) {
        this(fragment, fArr, true);
    }

    protected FavoriteAdapter(Fragment fragment, ArrayList<Favorites> fArr, boolean isRemovable) {
        // The fragment must be attached when this runs: getActivity() supplies the context that
        // inflation and Picasso use later.
        this.ct = fragment.getActivity();
        this.fArr = fArr;
        this.isRemovable = isRemovable;
        // If the fragment does not implement onRemoveFavorite, this cast throws ClassCastException
        // as soon as the adapter is built.
        listener = (onRemoveFavorite) fragment;
    }

    @Override
    public int getCount() {
        return fArr.size();
    }

    @Override
    public Favorites getItem(int i) {
        return fArr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(ct).inflate(R.layout.row_favorite, null);
            holder = new Holder();
            holder.imgPlace = (ImageView) view.findViewById(R.id.imgPlace);
            holder.imgFvrt = (ImageView) view.findViewById(R.id.imgFvrt);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        final Favorites f = fArr.get(i);
        holder.tvTitle.setText("" + f.getTitle());
        holder.tvAddress.setText("" + f.getAddress());
        // Only the text "true", in any case, counts as free. "false", "" or anything else falls to
        // the price branch, so a price "12" shows as "$12/hr".
        if (f.getFreeListing().equalsIgnoreCase("true")) {
            holder.tvPrice.setText("Free");
        } else {
            holder.tvPrice.setText("$" + f.getPrice() + "/hr");
        }
        Picasso.with(ct).load("" + f.getpImage())
                .placeholder(R.drawable.default_img)
                .into(holder.imgPlace);

        // Visibility is reset on every bind because recycled rows keep their last state. The click
        // listener stays attached, but a GONE icon receives no taps.
        holder.imgFvrt.setVisibility(isRemovable ? View.VISIBLE : View.GONE);
        holder.imgFvrt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemoveFvrt(f);
            }
        });
        // The row tap reports the Favorites object captured at bind time, not one looked up again
        // by position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExpandFavorite(f);
            }
        });
        return view;
    }

    class Holder {
        public ImageView imgPlace, imgFvrt;
        public TextView tvTitle, tvAddress, tvPrice;
    }
}
