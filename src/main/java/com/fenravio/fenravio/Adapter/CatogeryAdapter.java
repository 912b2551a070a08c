/*
 * Shows a list of category cards in a RecyclerView and opens the job list for the category the
 * user taps. Each card comes from one layout. onCreateViewHolder fills it once from the entry at
 * index viewType, and onBindViewHolder then overwrites the name and count with the row at its
 * position. A tap checks connectivity through ConnectionManager before starting
 * JobListUnderCategoryActivity with the category's id and name; offline it only shows a toast.
 */
package com.fenravio.fenravio.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravio.fenravio.Activity.JobListUnderCategoryActivity;
import com.fenravio.fenravio.Model.CategoryModel;
import com.fenravio.fenravio.R;
import com.fenravio.fenravio.Utils.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class CatogeryAdapter extends RecyclerView.Adapter<CatogeryAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;

    /**
     * The constructor replaces this empty list with the caller's one, which the adapter then reads
     * directly, so getItemCount follows that list's size.
     */
    List<CategoryModel> list = new ArrayList<>();

    public CatogeryAdapter(
            Context context,
            List<CategoryModel> list
    ) {
        this.list = list;
        this.context = context;
        // Created once from the constructor's context and reused for every card.
        this.inflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout view;

        public ViewHolder(LinearLayout view) {
            super(view);
            this.view = view;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.sample_category, parent, false);

        ViewHolder vh = new ViewHolder((LinearLayout) view);

        CardView cardView = vh.view.findViewById(R.id.card_view_category);
        // Compat padding makes the card reserve room for its shadow the same way on all API
        // levels.
        cardView.setUseCompatPadding(true);
        TextView heading = cardView.findViewById(R.id.txt_category_name);
        heading.setText(list.get(viewType).getCategoryName());
        TextView itemNo = cardView.findViewById(R.id.txt_category_no_of_items);
        itemNo.setText(String.valueOf(list.get(viewType).getId()));




        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        TextView heading = holder.view.findViewById(R.id.txt_category_name);
        heading.setText(list.get(position).getCategoryName());
        TextView itemNo = holder.view.findViewById(R.id.txt_category_no_of_items);
        // The count text gets getItems here, and this bound value replaces the id written during
        // creation.
        itemNo.setText(String.valueOf(list.get(position).getItems()));
        CardView cardView = holder.view.findViewById(R.id.card_view_category);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time, not bind time, so a card bound while
                // offline still opens once the network returns.
                ConnectionManager cm = new ConnectionManager(context);
                if(cm.isNetworkConnected()){
                    Intent intents = new Intent(context, JobListUnderCategoryActivity.class);
                    // "id" and "cat" are the extra keys the opened activity receives; the position
                    // is the one captured when this row was bound.
                    intents.putExtra("id", list.get(position).getId());
                    intents.putExtra("cat", list.get(position).getCategoryName());
                    context.startActivity(intents);
                }else{
                    Toast.makeText(context, "Check Internet Connection!", Toast.LENGTH_SHORT).show();
                }

            }
        });




    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
