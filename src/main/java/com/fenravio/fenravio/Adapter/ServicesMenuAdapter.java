/*
 * Feeds a grid with service tiles, each showing an image and a heading from a ServicesMenuModel,
 * and decides what a tap does from the tile's position. Positions 0, 2 and 3 look up a link in
 * string resources and open WebViewActivity with it. Position 1 opens JobCategoryActivity, but
 * only when ConnectionManager reports a network. The constructor builds one ConnectionManager, and
 * every tile's listener reuses it.
 */
package com.fenravio.fenravio.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravio.fenravio.Activity.JobCategoryActivity;
import com.fenravio.fenravio.Activity.WebViewActivity;
import com.fenravio.fenravio.Model.ServicesMenuModel;
import com.fenravio.fenravio.R;
import com.fenravio.fenravio.Utils.ConnectionManager;

import java.util.List;

public class ServicesMenuAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ConnectionManager connectionManager;
    List<ServicesMenuModel> list;

    public ServicesMenuAdapter(
            List<ServicesMenuModel> list,
            Context context
    ) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        connectionManager = new ConnectionManager(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so tiles are told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call; the view passed in is not reused.
        view = inflater.inflate(R.layout.sample_services, null);

        ImageView imageView = view.findViewById(R.id.imageServices);
        imageView.setImageResource(list.get(i).getImage());

        TextView textView = view.findViewById(R.id.headingServices);
        textView.setText(list.get(i).getHeading());

        CardView cardView = view.findViewById(R.id.cardViewServices);
        cardView.setUseCompatPadding(true);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = null;
                // The cases follow the list order built in ServiceFragment: 0 IT, 1 HR, 2
                // Internship, 3 Consultancy. Position 1 leaves link null and navigates on its own.
                switch (i) {
                    case 0:
                        link = view.getContext().getResources().getString(R.string.service_link_it);
                        break;
                    case 1: {
                        if (connectionManager.isNetworkConnected()) {
                            Intent hr = new Intent(view.getContext(), JobCategoryActivity.class);
                            view.getContext().startActivity(hr);
                        } else {
                            Toast.makeText(context, "No internet connection!", Toast.LENGTH_SHORT).show();

                        }
                        break;
                    }
                    case 2:
                        link = view.getContext().getResources().getString(R.string.service_link_intern);
                        break;
                    case 3:
                        link = view.getContext().getResources().getString(R.string.service_link_consultancy);
                        break;
                }
                // Only the three link cases reach the web view, so the null link from position 1
                // or from any position above 3 is never sent; web tiles skip the connectivity
                // check.
                if (i == 0 || i == 2 || i == 3) {
                    Intent servIntent = new Intent(view.getContext(), WebViewActivity.class);
                    servIntent.putExtra("webUrl", link);
                    view.getContext().startActivity(servIntent);
                }
            }
        });

        return view;
    }
}
