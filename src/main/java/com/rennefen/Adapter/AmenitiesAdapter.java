/*
 * Binds a list of Amenities to row_amenity cells and reuses recycled cells through a tagged
 * Holder. Each cell gets its title, an image loaded by Picasso, and a highlight when isSelectable
 * is on and the item is selected. The adapter never changes an item's selected flag; it only reads
 * it. Taps are handed to the context, which must implement OnAmenitiesSelector.
 */
package com.rennefen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennefen.Models.Amenities;
import com.rennefen.R;
import com.rennefen.interfaces.OnAmenitiesSelector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid cells of categories or amenities: image and title, and with isSelectable the selected ones
 * highlighted. A tap goes to the context as OnAmenitiesSelector: onCateogorySelect when type is 1,
 * onAmenitiesSelect otherwise.
 */
public class AmenitiesAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list itself, so the adapter reads the
     * caller's items directly.
     */
    public ArrayList<Amenities> aArr = new ArrayList<>();
    public Context ct;
    public boolean isSelectable;
    public int type;
    public OnAmenitiesSelector listener;
    Holder holder;

    public AmenitiesAdapter(Context ct, ArrayList<Amenities> aArr, boolean isSelectable, int type) {
        this.ct = ct;
        this.aArr = aArr;
        this.isSelectable = isSelectable;
        this.type = type;
        // If the context does not implement OnAmenitiesSelector, this cast throws
        // ClassCastException as soon as the adapter is built.
        listener = (OnAmenitiesSelector) ct;
    }

    @Override
    public int getCount() {
        return aArr.size();
    }

    @Override
    public Amenities getItem(int i) {
        return aArr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(ct).inflate(R.layout.row_amenity, null);
            holder = new Holder();
            holder.imgAmenity = (ImageView) view.findViewById(R.id.imgAmenity);
            holder.tvAmenityName = (TextView) view.findViewById(R.id.tvAmenityName);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // String concatenation turns a null title into the text "null" instead of throwing.
        holder.tvAmenityName.setText("" + aArr.get(i).getTitle());
        Picasso.with(ct).load("" + aArr.get(i).getImage())
                .placeholder(R.drawable.default_img)
                .into(holder.imgAmenity);

        // Both branches set a background, because a recycled cell still carries the colour of the
        // item it showed before.
        if (isSelectable && aArr.get(i).isSelected()) {
            view.setBackgroundColor(ct.getResources().getColor(R.color.transcolorPrimary));
        } else {
            view.setBackgroundColor(ct.getResources().getColor(android.R.color.transparent));
        }

        // A new listener is attached on every bind; the final i ties the tap to the position this
        // cell was bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    listener.onCateogorySelect(aArr.get(i), i);
                } else {
                    listener.onAmenitiesSelect(aArr.get(i), i);
                }
            }
        });
        return view;
    }

    class Holder {
        public ImageView imgAmenity;
        public TextView tvAmenityName;
    }
}
