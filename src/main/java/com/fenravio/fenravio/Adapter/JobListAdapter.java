/*
 * Lists jobs as cards in a RecyclerView and opens the detail screen for the job the user taps.
 * Each card shows the job title, company name and post date. onCreateViewHolder fills them from
 * the entry at index viewType, and onBindViewHolder rewrites them for the row's position. Tapping
 * the card's relative layout checks connectivity, then starts JobDetailActivity with the job id,
 * the title and the myJobs flag given to the constructor; offline it shows a toast instead.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravio.fenravio.Activity.JobDetailActivity;
import com.fenravio.fenravio.Model.JobsListModel;
import com.fenravio.fenravio.R;
import com.fenravio.fenravio.Utils.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.ViewHolder> {
    Context context;
    /**
     * Only forwarded to the detail screen under the "myJobs" key; nothing else in the adapter
     * reads it.
     */
    Boolean myJobs;

    /**
     * The constructor replaces this empty list with the caller's one, read directly, so the item
     * count follows that list.
     */
    List<JobsListModel> jobsListModels = new ArrayList<>();

    public JobListAdapter(
            Context context,
            List<JobsListModel> list,
            Boolean myJobs
    ) {
        this.jobsListModels = list;
        this.context = context;
        this.myJobs = myJobs;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout view;

        public ViewHolder(LinearLayout view) {
            super(view);
            this.view = view;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent's context but not attached, because RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sample_hot_jobs, parent, false);


        ViewHolder vh = new ViewHolder((LinearLayout) view);
        CardView cardView = vh.view.findViewById(R.id.cardLayoutHotJobs);
        cardView.setUseCompatPadding(true);
        TextView heading = cardView.findViewById(R.id.headingHotJobs);
        heading.setText(jobsListModels.get(viewType).getJobTitle());

        TextView name = cardView.findViewById(R.id.companyNameHotJobs);
        name.setText(jobsListModels.get(viewType).getCompanyName());

        TextView deadline = cardView.findViewById(R.id.deadlineHotJobs);
        // The deadline view is filled with the post date, both here and during binding.
        deadline.setText(jobsListModels.get(viewType).getPostDate());








        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        TextView heading = holder.view.findViewById(R.id.headingHotJobs);
        heading.setText(jobsListModels.get(position).getJobTitle());


        TextView name = holder.view.findViewById(R.id.companyNameHotJobs);
        name.setText(jobsListModels.get(position).getCompanyName());


        TextView deadline = holder.view.findViewById(R.id.deadlineHotJobs);
        deadline.setText(jobsListModels.get(position).getPostDate());

        RelativeLayout relativeLayout = holder.view.findViewById(R.id.relativeLayoutHotJobs);
        // The listener sits on the inner relative layout, so only taps landing there open the
        // detail; position is fixed when the row is bound.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionManager cm = new ConnectionManager(context);
                // Connectivity is checked per tap; offline taps only show a toast and start
                // nothing.
                if(cm.isNetworkConnected()){
                    Intent intent = new Intent(context, JobDetailActivity.class);
                    intent.putExtra("id",jobsListModels.get(position).getJobId());
                    intent.putExtra("name", jobsListModels.get(position).getJobTitle());
                    intent.putExtra("myJobs", myJobs);

                    context.startActivity(intent);
                }else{
                    Toast.makeText(context, "Check Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return jobsListModels.size();
    }
}
