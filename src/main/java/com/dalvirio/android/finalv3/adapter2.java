/*
 * Renders customlist entries into rows of the customlist layout for the history screen, which
 * builds a new instance on every snapshot. It differs from adapter in two ways: the total is shown
 * as stored, with no currency prefix, and the tId view is never written.
 */
package com.dalvirio.android.finalv3;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class adapter2 extends ArrayAdapter<customlist> {
    private Context mContext;
    private List<customlist> reqList = new ArrayList<>();

    public adapter2(@Nullable Context context,  ArrayList<customlist> order) {
        super(context, 0, order);
        mContext = context;
        reqList = order;

    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, @Nullable ViewGroup parent) {
        View listItem = convertView;
        // A row is inflated only when there is no recycled view. On reuse every field set below is
        // overwritten, while tId keeps whatever text the layout gave it.
        if(listItem == null)
            listItem = LayoutInflater.from(mContext).inflate(R.layout.customlist,parent,false);

        customlist currentOrder = reqList.get(position);
        TextView tnama = (TextView) listItem.findViewById(R.id.tName);
        tnama.setText(currentOrder.getNama());

        TextView ttanggal = (TextView) listItem.findViewById(R.id.tTgl);
        ttanggal.setText(currentOrder.getTanggal());

        TextView tan = (TextView) listItem.findViewById(R.id.tAN);
        tan.setText(currentOrder.getAn());

        TextView ttotal = (TextView) listItem.findViewById(R.id.tTotal);
        ttotal.setText(currentOrder.getTotal());


        TextView tstatus = (TextView) listItem.findViewById(R.id.tStatus);
        tstatus.setText(currentOrder.getStatuss());

        return  listItem;
    }

}
